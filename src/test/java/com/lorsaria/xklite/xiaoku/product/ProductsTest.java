/*
 * Robolectric tests that drive the products page of the Xiaoku tab through the real activities:
 * listing, refresh, filtering, adding, detail, sharing, editing types, deleting and sorting. Each
 * test builds a MainActivity with owner, whose lambda seeds the merchant's data on `server` before
 * start, or with xiaoku(tryOut()) for the try mode. Because the list fills asynchronously, tests
 * poll with waitUntil and then click views by id. They then check views, toasts, started intents,
 * the server's shelves, or the local Realm. Child activities are built by hand from the intent the
 * parent started, and their results are passed back with receiveResult.
 */
package com.lorsaria.xklite.xiaoku.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.model.Product;
import com.lorsaria.xklite.data.model.ProductType;
import com.lorsaria.xklite.main.MainActivity;
import com.lorsaria.xklite.server.ApiServer;
import com.lorsaria.xklite.util.GalleryViewActivity;
import com.lorsaria.xklite.xiaoku.XiaokuFragment;
import com.lorsaria.xklite.xiaoku.XiaokuTestCase;
import com.lorsaria.xklite.xiaoku.product.add.ProductAddActivity;
import com.lorsaria.xklite.xiaoku.product.add.ProductAddDetailActivity;
import com.lorsaria.xklite.xiaoku.product.detail.ProductDetailActivity;
import com.lorsaria.xklite.xiaoku.product.list.ProductsFragment;
import com.lorsaria.xklite.xiaoku.product.tag.ProductTagActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import io.realm.Realm;

public class ProductsTest extends XiaokuTestCase {

    /**
     * Server ids of types A and A1, set by seedTypes each time it runs; A1 is created with typeA
     * as its parent.
     */
    private int typeA;
    private int typeA1;

    /** Types A (with sub-type A1) and B, and products "a" in A, "a1" in A1 and "b" in B. */
    private void seedTypes(ApiServer.Merchant merchant) {
        ApiServer.Shelf shelf = merchant.shelf("product");
        // A parent id of 0 makes a top-level type, as for A and B; A1 passes typeA and so becomes
        // A's sub-type.
        typeA = server.addType(shelf, "A", 0);
        typeA1 = server.addType(shelf, "A1", typeA);
        int typeB = server.addType(shelf, "B", 0);
        item(merchant, "product", "a", typeA);
        item(merchant, "product", "a1", typeA1);
        item(merchant, "product", "b", typeB);
    }

    private static ProductsFragment products(MainActivity main) {
        return page(main, ProductsFragment.class);
    }

    /**
     * Counts the rows the product list's adapter holds now, so callers poll it with waitUntil
     * instead of asserting it once.
     */
    private static int shown(MainActivity main) {
        return list(products(main)).getAdapter().getItemCount();
    }

    /**
     * The merchant's product items as the server holds them, keyed by id, which lets tests check
     * what the app actually sent.
     */
    private Map<Integer, JsonObject> serverProducts() {
        return server.merchantOf(mobile).shelf("product").items;
    }

    @Test
    public void xiaokuShowsBrandAndPagesWithTheirButtons() {
        // The brand name set on the server before start must reach the brand title.
        MainActivity main = owner(merchant -> merchant.brand.addProperty("name", "好家居"));
        View xiaoku = tab(main, XiaokuFragment.class).getView();
        assertEquals("好家居", ((TextView) xiaoku.findViewById(R.id.brand_title)).getText().toString());
        ViewPager pager = (ViewPager) main.findViewById(R.id.xk_viewpager);
        // Each tab button maps to one pager index: cases is 1, video is 2 and products is 0.
        main.findViewById(R.id.xk_tab_caze).performClick();
        assertEquals(1, pager.getCurrentItem());
        settle();
        main.findViewById(R.id.xk_tab_video).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The product type and add buttons belong to the products page, so they are hidden on the
        // video page and shown again back on products.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.product_type).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.product_add).getVisibility());
        settle();
        main.findViewById(R.id.xk_tab_product).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.product_add).getVisibility());
    }

    @Test
    public void listSyncsAddedAndRemovedProductsOnRefresh() throws Exception {
        MainActivity main = owner(merchant -> item(merchant, "product", "first", 0));
        waitUntil(() -> shown(main) == 1);
        // Added straight to the server after the list loaded, so only a refresh can bring it in.
        JsonObject second = item(server.merchantOf(mobile), "product", "second", 0);
        // An empty imgs array gives a product with no images, which row 1 must still bind.
        second.add("imgs", new JsonArray());
        pullToRefresh(products(main));
        waitUntil(() -> shown(main) == 2);
        // The row of a product without images binds, showing its placeholder.
        row(list(products(main)), 1);

        // Removes the second product through the same API call the app uses, signed with the
        // logged-in user's token.
        JsonObject removal = new JsonObject();
        removal.addProperty("ids", second.get("id").getAsString());
        removal.addProperty("access_token", AppConfig.getInstance().getUserInfo().getAccess_token());
        server.call("product/remove", removal);
        // A server error on refresh leaves the list as it was.
        whileFailing("product/list", () -> {
            pullToRefresh(products(main));
            waitForServer();
        });
        // Still two rows: the failed refresh neither cleared the list nor applied the removal.
        assertEquals(2, shown(main));
        pullToRefresh(products(main));
        waitUntil(() -> shown(main) == 1);
    }

    @Test
    public void emptyListOffersAddButton() {
        // No products are seeded, so the list stays empty and the empty view with its own add
        // button is shown.
        MainActivity main = owner(merchant -> { });
        View empty = products(main).getView().findViewById(R.id.relative_product);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        products(main).getView().findViewById(R.id.ib_add_product).performClick();
        // The add button starts the editor for a result, so the list can react when it returns.
        assertEquals(ProductAddActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void styleButtonSwitchesBetweenListAndGrid() {
        MainActivity main = owner(merchant -> item(merchant, "product", "p", 0));
        RecyclerView list = list(products(main));
        // The sidebar button toggles the layout: the first click gives a grid, the second goes
        // back to a non-grid layout.
        main.findViewById(R.id.xk_sidebar).performClick();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        settle();
        main.findViewById(R.id.xk_sidebar).performClick();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void filterShowsTypeWithSubTypesOrOneSubType() {
        MainActivity main = owner(merchant -> {
            seedTypes(merchant);
            int living = server.addType(merchant.shelf("case"), "客厅", 0);
            server.addType(merchant.shelf("case"), "现代", living);
        });
        // The three seeded products a, a1 and b are all shown before any filter.
        waitUntil(() -> shown(main) == 3);
        filter(main, 1, 0);
        // Two rows fit choosing type A together with its sub-type A1, that is products a and a1;
        // b, in type B, is filtered out.
        waitUntil(() -> shown(main) == 2);
        filter(main, 1, 1);
        // Narrowing to one sub-type leaves one row, which the next line checks is a1.
        waitUntil(() -> shown(main) == 1);
        assertEquals("a1", ((TextView) row(list(products(main)), 0).findViewById(R.id.product_name)).getText().toString());
        // The cases page shares the popup, with fewer types than the one chosen here.
        filter(main, 2, -1);
        main.findViewById(R.id.xk_tab_caze).performClick();
        settle();
        filter(main, 1, -1);
    }

    @Test
    public void addChecksFieldsThenUploadsAndListShowsNewProduct() throws Exception {
        MainActivity main = owner(merchant -> server.addType(merchant.shelf("product"), "沙发", 0));
        String file = pictureFile("sofa.png");
        // Waits until the type has been copied into the local Realm, because the editor's type
        // dialog offers types from there.
        waitUntil(() -> Realm.getDefaultInstance().where(ProductType.class).count() == 1);
        menu(main, 0);
        // The intent is kept so the editor's result can be handed back to the main activity at the
        // end.
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        ProductAddActivity editor = Robolectric.buildActivity(ProductAddActivity.class, add).setup().get();
        // Saving with every field empty is refused, and the toast names the missing product name.
        editor.findViewById(R.id.action_save).performClick();
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());

        type(editor, R.id.product_name, "新沙发");
        type(editor, R.id.product_price, "1999");
        settle();
        editor.findViewById(R.id.product_type_select).performClick();
        // With one type stored, confirming the dialog picks 沙发, which the select field then shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("沙发", ((TextView) editor.findViewById(R.id.product_type_select)).getText().toString());
        ViewGroup gallery = (ViewGroup) editor.findViewById(R.id.gallery_operation);
        // The last child of the gallery strip is the add-picture cell.
        gallery.getChildAt(gallery.getChildCount() - 1).performClick();
        pick(editor, "sofa.png");
        settle();
        editor.findViewById(R.id.product_detail_edit).performClick();
        Intent detailEdit = shadowOf(editor).getNextStartedActivityForResult().intent;
        ProductAddDetailActivity detail = Robolectric.buildActivity(ProductAddDetailActivity.class, detailEdit).setup().get();
        type(detail, R.id.product_detail, "真皮面料");
        detail.findViewById(R.id.action_save).performClick();
        // Robolectric does not deliver results between activities built by hand, so the detail
        // editor's result is passed back explicitly.
        shadowOf(editor).receiveResult(detailEdit, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        settle();
        // A failed upload, then a failed save, are told and leave the editor open.
        java.nio.file.Files.delete(java.nio.file.Paths.get(file));
        editor.findViewById(R.id.action_save).performClick();
        waitUntil(() -> "图片上传失败，请重试。".equals(ShadowToast.getTextOfLatestToast()));
        // The file is written again so the next save gets past the upload and fails only at
        // product/add.
        pictureFile("sofa.png");
        whileFailing("product/add", () -> {
            editor.findViewById(R.id.action_save).performClick();
            waitUntil(() -> "产品添加失败，请稍候重试。".equals(ShadowToast.getTextOfLatestToast()));
        });
        // After both failures the editor stays open and no dialog is left showing, so the user can
        // save again.
        assertFalse(editor.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        editor.findViewById(R.id.action_save).performClick();
        waitUntil(editor::isFinishing);

        JsonObject saved = serverProducts().values().iterator().next();
        assertEquals("新沙发", saved.get("name").getAsString());
        assertEquals("真皮面料", saved.get("detail").getAsString());
        assertEquals(1999, saved.get("price").getAsDouble(), 0);
        // The first stored image id must hold exactly the bytes of the picked file, which shows
        // the upload sent the file's content.
        assertEquals(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file))),
                new String(server.object(saved.getAsJsonArray("imgs").get(0).getAsString())));
        // Returning the editor's result code to the main activity makes the list reload and show
        // the new product.
        shadowOf(main).receiveResult(add, shadowOf(editor).getResultCode(), null);
        waitUntil(() -> shown(main) == 1);
    }

    @Test
    public void trySavesNewProductLocally() throws Exception {
        MainActivity main = xiaoku(tryOut());
        String file = pictureFile("try.png");
        // The try mode starts with one demo product, before anything is added.
        waitUntil(() -> shown(main) == 1);
        // The demo product's row shows its image, as a sized copy from the image store.
        waitUntil(() -> loaded((ImageView) row(list(products(main)), 0).findViewById(R.id.product_image)));
        // Built without an intent, the editor opens as a new product.
        ProductAddActivity editor = Robolectric.buildActivity(ProductAddActivity.class).setup().get();
        type(editor, R.id.product_name, "试用产品");
        // A price typed and then switched off is not saved.
        type(editor, R.id.product_price, "88");
        // Switching the price off after typing 88 must leave the saved price at 0, as asserted
        // below.
        editor.findViewById(R.id.product_price_switch).performClick();
        editor.findViewById(R.id.product_type_select).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ViewGroup gallery = (ViewGroup) editor.findViewById(R.id.gallery_operation);
        gallery.getChildAt(gallery.getChildCount() - 1).performClick();
        pick(editor, "try.png");
        settle();
        editor.findViewById(R.id.action_save).performClick();
        waitUntil(editor::isFinishing);
        Product saved = Realm.getDefaultInstance().where(Product.class).equalTo("name", "试用产品").findFirst();
        // In try mode the product keeps the local file path as its image instead of an uploaded
        // id.
        assertEquals(file, saved.getImgs());
        assertEquals(0, saved.getPrice(), 0);
        // The server's demo shelf still has only its one item, so nothing was sent to the server.
        assertEquals(1, server.demoShelf("product").items.size());
    }

    @Test
    public void detailShowsProductAndOpensGalleryAtTappedImage() {
        MainActivity main = owner(merchant -> item(merchant, "product", "p", 0));
        waitUntil(() -> shown(main) == 1);
        row(list(products(main)), 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
        assertEquals("p", ((TextView) detail.findViewById(R.id.product_name)).getText().toString());
        // The seeded product has no price shown, so the price view is GONE, not empty.
        assertEquals(View.GONE, detail.findViewById(R.id.product_price).getVisibility());
        detail.findViewById(R.id.product_image).performClick();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryViewActivity.class.getName(), gallery.getComponent().getClassName());
        // Tapping the first image opens the gallery at index 0 with both of the product's image
        // URLs.
        assertEquals(0, gallery.getIntExtra("GALLERY_INDEX", -1));
        assertEquals(2, gallery.getStringArrayListExtra("GALLERY_RESOURCE_URL").size());
        GalleryViewActivity viewer = Robolectric.buildActivity(GalleryViewActivity.class, gallery).setup().get();
        // The gallery's pager has one page for each URL passed in the intent.
        assertEquals(2, find(viewer.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());
    }

    @Test
    public void shareSendsProductForAccountsOnly() {
        MainActivity main = owner(merchant -> item(merchant, "product", "p", 0));
        waitUntil(() -> shown(main) == 1);
        row(list(products(main)), 0).performClick();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.product_share).performClick();
        // Sharing starts a chooser, so the actual send intent is read from its EXTRA_INTENT.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("p"));

        MainActivity tryMain = xiaoku(tryOut());
        waitUntil(() -> shown(tryMain) == 1);
        row(list(products(tryMain)), 0).performClick();
        detail = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(tryMain).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.product_share).performClick();
        // In try mode the share button starts no activity at all.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private ProductTagActivity typeEditor(MainActivity main) {
        // The editor is opened only after AppConfig has its limit loaded, which the type editor
        // depends on.
        waitUntil(() -> AppConfig.getInstance().getLimit() != null);
        menu(main, 0);
        ProductAddActivity editor = Robolectric.buildActivity(ProductAddActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        editor.findViewById(R.id.product_type_manager).performClick();
        ProductTagActivity tags = Robolectric.buildActivity(ProductTagActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        // Lets the type editor's request to the server finish before tests read its rows.
        waitForServer();
        return tags;
    }

    private static void name(RecyclerView tags, int position, String name) {
        TextView field = (TextView) row(tags, position).findViewById(R.id.tag_name);
        // The text is set between gaining and losing focus, so a handler that reads the field when
        // focus leaves sees the new name.
        field.requestFocus();
        field.setText(name);
        field.clearFocus();
    }

    private Map<Integer, JsonObject> serverTypes() {
        return server.merchantOf(mobile).shelf("product").types;
    }

    @Test
    public void typeEditorSavesNewTypeAndRefusesSubTypeWithoutVip() {
        ProductTagActivity tags = typeEditor(owner(merchant -> { }));
        RecyclerView rows = (RecyclerView) tags.findViewById(R.id.tag_recycler_view);
        tags.findViewById(R.id.action_add).performClick();
        name(rows, 0, "沙发");
        // Without VIP, adding a sub-type is refused with a toast, and no row is added.
        row(rows, 0).findViewById(R.id.tag_add).performClick();
        assertEquals("开通VIP后才能创建二级分类哦", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getAdapter().getItemCount());
        settle();
        tags.findViewById(R.id.action_save).performClick();
        waitUntil(tags::isFinishing);
        assertEquals("沙发", serverTypes().values().iterator().next().get("name").getAsString());
    }

    @Test
    public void vipAddsSubTypeUnderItsType() {
        ProductTagActivity tags = typeEditor(owner(merchant -> {
            // pro marks the merchant as VIP, which allows sub-types.
            merchant.pro = true;
            server.addType(merchant.shelf("product"), "沙发", 0);
        }));
        RecyclerView rows = (RecyclerView) tags.findViewById(R.id.tag_recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Each tag_add on row 0 inserts a sub-type row under it, so two clicks give rows 1 and 2
        // below 沙发 at row 0.
        row(rows, 0).findViewById(R.id.tag_add).performClick();
        // A second sub-type is deleted while its name has focus.
        row(rows, 0).findViewById(R.id.tag_add).performClick();
        settle();
        row(rows, 2).findViewById(R.id.tag_name).requestFocus();
        row(rows, 2).findViewById(R.id.tag_delete).performClick();
        settle();
        // Row 1 is the sub-type that remains after row 2 is deleted.
        name(rows, 1, "布艺沙发");
        tags.findViewById(R.id.action_save).performClick();
        waitUntil(tags::isFinishing);
        int parent = serverTypes().values().stream().filter(t -> t.get("name").getAsString().equals("沙发"))
                .findFirst().get().get("id").getAsInt();
        // The new sub-type must be saved with 沙发's server id as its parent_id.
        assertTrue(serverTypes().values().stream().anyMatch(t -> t.get("name").getAsString().equals("布艺沙发")
                && t.get("parent_id").getAsInt() == parent));
    }

    @Test
    public void deleteRemovesOnlyWhatIsTickedAfterCancel() {
        MainActivity main = owner(merchant -> {
            item(merchant, "product", "first", 0);
            item(merchant, "product", "second", 0);
        });
        waitUntil(() -> shown(main) == 2);
        deleteSecondAfterCancellingFirst(main, list(products(main)));
        waitUntil(() -> shown(main) == 1);
        assertEquals("second", serverProducts().values().iterator().next().get("name").getAsString());
    }

    @Test
    public void sortSavesDraggedOrder() {
        MainActivity main = owner(merchant -> {
            item(merchant, "product", "first", 0);
            item(merchant, "product", "second", 0);
        });
        waitUntil(() -> shown(main) == 2);
        RecyclerView list = list(products(main));
        // Back from the video page, the list still has one drag helper.
        turnTo(main, R.id.xk_tab_video);
        turnTo(main, R.id.xk_tab_product);
        // ItemTouchHelper attaches itself as an item decoration, so a count of 1 means coming back
        // to the page did not attach a second helper.
        assertEquals(1, list.getItemDecorationCount());
        menu(main, 2);
        drag(list, 0, 1);
        main.findViewById(R.id.action_confirm).performClick();
        // With two products, dragging first from position 0 to 1 puts it second, which is saved as
        // sort 2.
        waitUntil(() -> serverProducts().values().stream().anyMatch(p -> p.get("name").getAsString().equals("first")
                && p.get("sort").getAsInt() == 2));
    }

    private static void drag(RecyclerView list, int from, int to) {
        // Binding a row first makes the list lay out its rows; findViewHolderForAdapterPosition
        // returns null for a position with no laid-out holder.
        row(list, 0);
        ((com.lorsaria.xklite.adapter.ProductRecyclerAdapter) list.getAdapter()).getMoveCallback()
                .onMove(list, list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
    }

    @Test
    public void sortInsideTypeFilterKeepsAlbum() {
        MainActivity main = xiaoku(tryOut());
        waitUntil(() -> shown(main) == 1);
        sortInsideFirstType(main);
        // Sorting inside a type filter must not clear the album flag of the locally stored demo
        // product.
        assertTrue(Realm.getDefaultInstance().where(Product.class).findFirst().isAlbum());
    }
}
