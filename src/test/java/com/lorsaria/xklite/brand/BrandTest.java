/*
 * Drives the brand tab and its editors for brand details, banners and the introduction through
 * real clicks under Robolectric, checking both what the screens show and what the server holds.
 * Most tests seed a complete brand with owner(), which also records the account in the mobile
 * field that serverBanners() and the server lookups read later. A child screen is opened with
 * open(), which only peeks at the started request, so that returnResult() can later take that same
 * request and hand the child's result code and intent back to its opener. Try-session tests check
 * that edits stay in the local repository and leave the server's demo brand as it was.
 */
package com.lorsaria.xklite.brand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorsaria.xklite.AppTestCase;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.brand.addedit.BrandAddEditActivity;
import com.lorsaria.xklite.brand.addedit.BrandBannerEditActivity;
import com.lorsaria.xklite.brand.addedit.BrandIntroductionEditActivity;
import com.lorsaria.xklite.data.source.repository.BrandRepository;
import com.lorsaria.xklite.main.MainActivity;
import com.lorsaria.xklite.widget.LoopImageViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class BrandTest extends AppTestCase {

    /**
     * Account of the current test; only owner() sets it, so tests that sign up another way must
     * not read it.
     */
    private String mobile;

    /** An owner whose brand on the server is complete, on the brand tab. */
    private MainActivity owner() {
        mobile = newMobile();
        signUpAndOut(mobile);
        // The server's brand object is changed in place after signing out, so the sign-in below
        // loads these values.
        JsonObject brand = server.merchantOf(mobile).brand;
        brand.addProperty("name", "好家居");
        brand.addProperty("logo", server.url() + "xklite/logo.png");
        brand.addProperty("introduction", "十年老店");
        brand.addProperty("address", "广州");
        brand.addProperty("phone", "020-1234");
        JsonArray banners = new JsonArray();
        banners.add(server.url() + "xklite/banner1.png");
        // A single banner, which is why the brand tab's pager later counts exactly one page.
        brand.add("mimgs", banners);
        MainActivity main = signIn(mobile);
        // Waiting on the title lets the brand answer reach the tab before any test reads its
        // fields.
        waitUntil(() -> "好家居".equals(text(main, R.id.brand_title)));
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        // Peeks rather than takes the request, so it stays queued for returnResult() or for the
        // test to discard it.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void returnResult(Activity from, Activity screen) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // Takes the request that open() left queued and delivers the child's result code and data
        // to the opener, as the system would once the child finishes.
        shadowOf(from).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void choose(int item) {
        // Options such as replace and delete appear in a popup window, so the latest one the
        // application shows is the one the last tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    private JsonArray serverBanners() {
        return server.merchantOf(mobile).brand.getAsJsonArray("mimgs");
    }

    @Test
    public void ownerSeesBrandWithEditButton() {
        MainActivity main = owner();
        assertEquals("十年老店", text(main, R.id.brand_desc));
        assertEquals("广州", text(main, R.id.brand_address));
        assertEquals("020-1234", text(main, R.id.brand_mobile));
        // One banner was seeded in owner(), so the pager's adapter counts 1.
        assertEquals(1, ((LoopImageViewPager) main.findViewById(R.id.brand_banner)).getAdapter().getCount());
        // An owner gets the edit button; the try test below expects it INVISIBLE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.brand_edit_button).getVisibility());
    }

    @Test
    public void trySeesDemoBrandWithoutEditButton() {
        MainActivity main = tryOut();
        waitUntil(() -> "演示品牌".equals(text(main, R.id.brand_title)));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.brand_edit_button).getVisibility());
        // The demo logo must come through Glide, faded in or not, for loaded() to hold.
        waitUntil(() -> loaded((ImageView) main.findViewById(R.id.brand_logo)));
    }

    @Test
    public void editedFieldsAreSavedAndShown() {
        MainActivity main = owner();
        BrandAddEditActivity editor = open(main, R.id.brand_edit_button, BrandAddEditActivity.class);
        assertEquals("好家居", text(editor, R.id.brand_name));
        type(editor, R.id.brand_name, "新家居");
        // With the address emptied, saving stops at the address check even though the name is
        // valid.
        type(editor, R.id.brand_address, "");
        editor.findViewById(R.id.action_save).performClick();
        assertEquals(editor.getString(R.string.brand_address_tips), ShadowToast.getTextOfLatestToast());

        type(editor, R.id.brand_address, "深圳");
        // Runs the queued re-enabling of clicks after the first save tap; without it the second
        // tap would be ignored.
        settle();
        editor.findViewById(R.id.action_save).performClick();
        // The editor finishes only after the save, so the server check below sees the new name.
        waitUntil(editor::isFinishing);
        assertEquals("新家居", server.merchantOf(mobile).brand.get("name").getAsString());
        // Hands the editor's result to the brand tab, which then shows the new name and address.
        returnResult(main, editor);
        waitUntil(() -> "新家居".equals(text(main, R.id.brand_title)));
        assertEquals("深圳", text(main, R.id.brand_address));
    }

    @Test
    public void savedChecksLogoThenBanners() throws Exception {
        signUp(newMobile());
        // Built without an intent, so the editor starts with no logo and no banners.
        BrandAddEditActivity editor = Robolectric.buildActivity(BrandAddEditActivity.class).setup().get();
        // Lets the main screen's calls finish before the editor's checks are exercised.
        waitForServer();
        editor.findViewById(R.id.action_save).performClick();
        // With nothing filled in, the logo check is the first to fail.
        assertEquals(editor.getString(R.string.brand_logo_tips), ShadowToast.getTextOfLatestToast());
        // The file has to be in the pictures folder before the picker is built, since that is
        // where it lists pictures.
        pictureFile("logo.png");
        settle();
        editor.findViewById(R.id.brand_logo).performClick();
        pick(editor, "logo.png");
        settle();
        editor.findViewById(R.id.action_save).performClick();
        // Once a logo is set, the next check to fail is the banners one.
        assertEquals(editor.getString(R.string.brand_banner_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedLogoIsUploadedAndKept() throws Exception {
        MainActivity main = owner();
        String file = pictureFile("shop-logo.png");
        BrandAddEditActivity editor = open(main, R.id.brand_edit_button, BrandAddEditActivity.class);
        // Discards the main screen's queued request, which this test never answers.
        shadowOf(main).getNextStartedActivityForResult();
        editor.findViewById(R.id.brand_logo).performClick();
        pick(editor, "shop-logo.png");
        waitUntil(() -> loaded((ImageView) editor.findViewById(R.id.brand_logo)));
        editor.findViewById(R.id.action_save).performClick();
        waitUntil(editor::isFinishing);
        String logo = server.merchantOf(mobile).brand.get("logo").getAsString();
        // The saved logo URL points at the server, and the bytes stored there equal the picked
        // file, so the picture was uploaded rather than saved as a local path.
        assertTrue(logo.startsWith(server.url()));
        assertArrayEquals(Files.readAllBytes(Paths.get(file)), server.object(logo));
        // The untouched banner keeps its original server URL.
        assertEquals(server.url() + "xklite/banner1.png", serverBanners().get(0).getAsString());
    }

    @Test
    public void bannersAreAddedReplacedDeletedAndUploadedInOrder() throws Exception {
        MainActivity main = owner();
        pictureFile("b2.png");
        pictureFile("b3.png");
        String b4 = pictureFile("b4.png");
        BrandAddEditActivity editor = open(main, R.id.brand_edit_button, BrandAddEditActivity.class);
        shadowOf(main).getNextStartedActivityForResult();
        BrandBannerEditActivity banners = open(editor, R.id.brand_banner_edit, BrandBannerEditActivity.class);
        ViewGroup list = (ViewGroup) banners.findViewById(R.id.brand_banner_linear);
        // Adds b2 then b3; settle() lets the add button take the next click.
        for (String name : new String[]{"b2.png", "b3.png"}) {
            banners.findViewById(R.id.brand_banner_add).performClick();
            pick(banners, name);
            settle();
        }
        // Rows now hold banner1, b2 and b3; tapping index 1 opens the options for b2, which is
        // replaced with b4.
        list.getChildAt(1).performClick();
        choose(R.id.select_image_replace);
        pick(banners, "b4.png");
        settle();
        // Index 2 is b3, which is deleted; the row list then counts 3 children while holding two
        // pictures, banner1 and b4.
        list.getChildAt(2).performClick();
        choose(R.id.select_image_delete);
        assertEquals(3, list.getChildCount());
        banners.findViewById(R.id.action_save).performClick();
        // Hands the edited banner list back to the brand editor, which saves it with the brand.
        returnResult(editor, banners);

        settle();
        editor.findViewById(R.id.action_save).performClick();
        waitUntil(editor::isFinishing);
        // Saved order follows the rows: banner1 keeps its URL and b4 is uploaded second.
        assertEquals(2, serverBanners().size());
        assertEquals(server.url() + "xklite/banner1.png", serverBanners().get(0).getAsString());
        assertArrayEquals(Files.readAllBytes(Paths.get(b4)), server.object(serverBanners().get(1).getAsString()));
    }

    @Test
    public void bannerPickedAfterTheEditorIsRecreatedIsAdded() throws Exception {
        pictureFile("b5.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandBannerEditActivity.class)
                .putStringArrayListExtra(BrandBannerEditActivity.BRAND_BANNER_URLS, new ArrayList<>());
        ActivityController<BrandBannerEditActivity> banners = Robolectric.buildActivity(BrandBannerEditActivity.class, intent).setup();
        banners.get().findViewById(R.id.brand_banner_add).performClick();
        // Recreating between opening the picker and its answer checks that the answer still
        // reaches the new banner editor.
        banners.recreate();
        pick(banners.get(), "b5.png");
        // One picture picked into an empty list gives two children, the same count rule as the
        // banner test above.
        assertEquals(2, ((ViewGroup) banners.get().findViewById(R.id.brand_banner_linear)).getChildCount());
    }

    @Test
    public void introductionIsReturnedOnSaveAndKeptOnBack() {
        MainActivity main = owner();
        BrandAddEditActivity editor = open(main, R.id.brand_edit_button, BrandAddEditActivity.class);
        shadowOf(main).getNextStartedActivityForResult();
        BrandIntroductionEditActivity intro = open(editor, R.id.brand_desc_edit, BrandIntroductionEditActivity.class);
        assertEquals("十年老店", text(intro, R.id.brand_desc));
        type(intro, R.id.brand_desc, "二十年老店");
        // Going back drops the edit, so the brand editor keeps the old introduction.
        intro.findViewById(R.id.goback).performClick();
        returnResult(editor, intro);
        assertEquals("十年老店", text(editor, R.id.brand_desc));

        // Re-enables clicks before opening the introduction editor a second time.
        settle();
        intro = open(editor, R.id.brand_desc_edit, BrandIntroductionEditActivity.class);
        type(intro, R.id.brand_desc, "二十年老店");
        // Saving returns the new text, which the brand editor then shows.
        intro.findViewById(R.id.action_save).performClick();
        returnResult(editor, intro);
        assertEquals("二十年老店", text(editor, R.id.brand_desc));
    }

    @Test
    public void trySavesLocallyWithoutUpload() throws Exception {
        tryOut();
        String file = pictureFile("try-logo.png");
        BrandAddEditActivity editor = Robolectric.buildActivity(BrandAddEditActivity.class).setup().get();
        editor.findViewById(R.id.brand_logo).performClick();
        pick(editor, "try-logo.png");
        settle();
        editor.findViewById(R.id.action_save).performClick();
        waitUntil(editor::isFinishing);
        // In a try session the saved logo is the local file path, not a server URL.
        assertEquals(file, BrandRepository.getInstance().currBrand().getLogo());
        // The server's demo brand keeps its logo, so nothing was uploaded.
        assertEquals(server.url() + "xklite/demo/logo.png", server.demoBrand().get("logo").getAsString());
    }
}
