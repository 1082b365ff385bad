/*
 * Tests the Cases page of the Xiaoku tab through the XiaokuTestCase helpers. Covered are list
 * refresh and grid switching, the empty state, type filtering, adding with field checks, the
 * detail screen, the type editor, deletion and sorting. Most tests seed a new owner on the server
 * before login. Try-session tests rely on the single demo case shown there. Lists are compared by
 * adapter item count, and deletions and additions are checked on the server's case shelf for the
 * current mobile.
 */
package com.lorsaria.xklite.xiaoku.caze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.model.Caze;
import com.lorsaria.xklite.main.MainActivity;
import com.lorsaria.xklite.server.ApiServer;
import com.lorsaria.xklite.util.GalleryViewActivity;
import com.lorsaria.xklite.xiaoku.XiaokuTestCase;
import com.lorsaria.xklite.xiaoku.caze.add.CazeAddActivity;
import com.lorsaria.xklite.xiaoku.caze.detail.CazeDetailActivity;
import com.lorsaria.xklite.xiaoku.caze.list.CazesFragment;
import com.lorsaria.xklite.xiaoku.caze.tag.CazeTagActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import io.realm.Realm;

public class CazesTest extends XiaokuTestCase {

    /** The owner's Xiaoku tab on its Cases page. */
    private MainActivity cases(MainActivity main) {
        main.findViewById(R.id.xk_tab_caze).performClick();
        settle();
        return main;
    }

    /**
     * Counts adapter items, so rows not laid out on screen are included.
     */
    private static int shown(MainActivity main) {
        return list(page(main, CazesFragment.class)).getAdapter().getItemCount();
    }

    /**
     * Uses the mobile set by owner, so it only works after owner has run.
     */
    private Map<Integer, JsonObject> serverCases() {
        return server.merchantOf(mobile).shelf("case").items;
    }

    @Test
    public void listSyncsOnRefreshAndSwitchesStyle() throws Exception {
        // The seed adds one case before login; the second is added on the server only, so the
        // count reaches 2 only after the pull to refresh.
        MainActivity main = cases(owner(merchant -> item(merchant, "case", "first", 0)));
        waitUntil(() -> shown(main) == 1);
        item(server.merchantOf(mobile), "case", "second", 0);
        pullToRefresh(page(main, CazesFragment.class));
        waitUntil(() -> shown(main) == 2);
        main.findViewById(R.id.xk_sidebar).performClick();
        // Tapping the sidebar switches the list to a grid layout.
        assertTrue(list(page(main, CazesFragment.class)).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void emptyListOffersAddButton() {
        MainActivity main = cases(owner(merchant -> { }));
        View empty = page(main, CazesFragment.class).getView().findViewById(R.id.relative_case);
        // With no cases, the page shows its empty view with an add button.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        page(main, CazesFragment.class).getView().findViewById(R.id.ib_add_case).performClick();
        assertEquals(CazeAddActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void filterShowsOneSubType() {
        MainActivity main = cases(owner(merchant -> {
            ApiServer.Shelf shelf = merchant.shelf("case");
            int living = server.addType(shelf, "客厅", 0);
            // The id returned for the living-room type is passed as the third argument, putting
            // the second type under it.
            int modern = server.addType(shelf, "现代", living);
            item(merchant, "case", "parent", living);
            item(merchant, "case", "child", modern);
        }));
        waitUntil(() -> shown(main) == 2);
        // Sub-type position 1 leaves only the case under the second type; position 0 brings back
        // both cases.
        filter(main, 1, 1);
        waitUntil(() -> shown(main) == 1);
        filter(main, 1, 0);
        waitUntil(() -> shown(main) == 2);
        // A type's cases keep the list's order, the latest first.
        assertEquals("child", ((TextView) row(list(page(main, CazesFragment.class)), 0).findViewById(R.id.product_name)).getText().toString());
    }

    @Test
    public void addChecksFieldsThenUploadsAndListShowsNewCase() throws Exception {
        MainActivity main = cases(owner(merchant -> server.addType(merchant.shelf("case"), "客厅", 0)));
        // Prepares the picture file that pick selects further down.
        pictureFile("room.png");
        waitUntil(() -> shown(main) == 0 && AppConfig.getInstance().getLimit() != null);
        waitForServer();
        menu(main, 0);
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        CazeAddActivity editor = Robolectric.buildActivity(CazeAddActivity.class, add).setup().get();
        // Saving with an empty name is refused with a toast and keeps the editor open.
        editor.findViewById(R.id.action_save).performClick();
        assertEquals("请输入案例名称", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.caze_name, "样板间");
        settle();
        editor.findViewById(R.id.caze_type_select).performClick();
        // Accepting the type dialog's positive button takes its default choice, the one seeded
        // type.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ViewGroup gallery = (ViewGroup) editor.findViewById(R.id.gallery_operation);
        // The gallery's last child is the tile that starts picking an image.
        gallery.getChildAt(gallery.getChildCount() - 1).performClick();
        pick(editor, "room.png");
        settle();
        // One tap on the album switch leads to a saved case that is not an album, so the switch
        // starts on.
        editor.findViewById(R.id.caze_album_switch).performClick();
        editor.findViewById(R.id.action_save).performClick();
        waitUntil(editor::isFinishing);
        assertEquals("样板间", serverCases().values().iterator().next().get("name").getAsString());
        // Passes the editor's result code to the main screen, which then reloads the list to show
        // the new case.
        shadowOf(main).receiveResult(add, shadowOf(editor).getResultCode(), null);
        waitUntil(() -> shown(main) == 1);
        assertFalse(Realm.getDefaultInstance().where(Caze.class).findFirst().isAlbum());
    }

    @Test
    public void detailOpensGalleryAndShareIsForAccountsOnly() {
        MainActivity main = cases(owner(merchant -> item(merchant, "case", "样板间", 0)));
        waitUntil(() -> shown(main) == 1);
        row(list(page(main, CazesFragment.class)), 0).performClick();
        CazeDetailActivity detail = Robolectric.buildActivity(CazeDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("样板间", ((TextView) detail.findViewById(R.id.caze_name)).getText().toString());
        detail.findViewById(R.id.caze_image).performClick();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryViewActivity.class.getName(), gallery.getComponent().getClassName());
        // Tapping the detail image opens the gallery at index 0.
        assertEquals(0, gallery.getIntExtra("GALLERY_INDEX", -1));
        settle();
        detail.findViewById(R.id.caze_share).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("样板间"));

        // The try session shows one demo case, and its share button starts nothing.
        MainActivity tryMain = cases(xiaoku(tryOut()));
        waitUntil(() -> shown(tryMain) == 1);
        row(list(page(tryMain, CazesFragment.class)), 0).performClick();
        detail = Robolectric.buildActivity(CazeDetailActivity.class, shadowOf(tryMain).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.caze_share).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void typeEditorSavesNewType() {
        MainActivity main = cases(owner(merchant -> { }));
        waitUntil(() -> AppConfig.getInstance().getLimit() != null);
        menu(main, 0);
        CazeAddActivity editor = Robolectric.buildActivity(CazeAddActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        editor.findViewById(R.id.caze_type_manager).performClick();
        CazeTagActivity tags = Robolectric.buildActivity(CazeTagActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = (RecyclerView) tags.findViewById(R.id.tag_recycler_view);
        waitForServer();
        tags.findViewById(R.id.action_add).performClick();
        // The added type becomes row 0 of the editor list.
        TextView name = (TextView) row(rows, 0).findViewById(R.id.tag_name);
        // The name is set between gaining and losing focus, as typing by a user would.
        name.requestFocus();
        name.setText("卧室");
        name.clearFocus();
        row(rows, 0).findViewById(R.id.tag_add).performClick();
        // A new account cannot add sub-types and gets a toast instead; the top-level type is still
        // saved.
        assertEquals("开通VIP后才能创建二级分类哦", ShadowToast.getTextOfLatestToast());
        settle();
        tags.findViewById(R.id.action_save).performClick();
        waitUntil(tags::isFinishing);
        assertEquals("卧室", server.merchantOf(mobile).shelf("case").types.values().iterator().next().get("name").getAsString());
    }

    @Test
    public void deleteRemovesOnlyWhatIsTickedAfterCancel() {
        MainActivity main = cases(owner(merchant -> {
            item(merchant, "case", "first", 0);
            item(merchant, "case", "second", 0);
        }));
        waitUntil(() -> shown(main) == 2);
        // Latest first, row 0 is "second" and row 1 is "first". The tick on row 0 is cancelled, so
        // only "first" is deleted and the server keeps "second".
        deleteSecondAfterCancellingFirst(main, list(page(main, CazesFragment.class)));
        waitUntil(() -> shown(main) == 1);
        assertEquals("second", serverCases().values().iterator().next().get("name").getAsString());
    }

    @Test
    public void sortInsideTypeFilterKeepsAlbum() {
        // The try session's single demo case is an album, and saving the order under a type filter
        // must keep that flag.
        MainActivity main = cases(xiaoku(tryOut()));
        waitUntil(() -> shown(main) == 1);
        sortInsideFirstType(main);
        assertTrue(Realm.getDefaultInstance().where(Caze.class).findFirst().isAlbum());
    }
}
