/*
 * Exercises the customer tab: customers grouped under their tags, search, the detail screen with
 * its images, the add and edit screen, the tag editor, and a try session that works on the local
 * Realm store. Owner tests seed tags and customers on the server through customers() before
 * signing in, keeping the id of the tag that holds the customers in the tag field. Child screens
 * are built from the requests their opener started, and each result is handed back by hand from
 * the innermost screen outward, which is how a change reaches the list. Assertions read both the
 * list's adapter and the server's customer shelf.
 */
package com.lorsaria.xklite.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.customer.addedit.CustomerAddEditActivity;
import com.lorsaria.xklite.customer.detail.CustomerDetailActivity;
import com.lorsaria.xklite.customer.tag.CustomerTagActivity;
import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.main.MainActivity;
import com.lorsaria.xklite.util.GalleryViewActivity;
import com.lorsaria.xklite.xiaoku.XiaokuTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Consumer;

import io.realm.Realm;

public class CustomersTest extends XiaokuTestCase {

    /**
     * Server id of the tag the seeded customers go under; a seed callback sets it because
     * addCustomer reads it right after.
     */
    private int tag;

    /** An owner with the tag "意向" holding 王五 and 李四, on the customer tab. */
    private MainActivity customers() {
        return customers(merchant -> tag = server.addCustomerTag(merchant, "意向"), true);
    }

    /**
     * Seeds the account between sign-up and sign-in, so the first list load already sees the data.
     * The seed runs before any customer is added, so the tag it sets decides where they go; with
     * withCustomers false the server holds no customers.
     */
    private MainActivity customers(Consumer<com.lorsaria.xklite.server.ApiServer.Merchant> seed, boolean withCustomers) {
        mobile = newMobile();
        signUpAndOut(mobile);
        seed.accept(server.merchantOf(mobile));
        if (withCustomers) {
            server.addCustomer(mobile, "王五", "13900000001", tag);
            server.addCustomer(mobile, "李四", "13900000002", tag);
        }
        MainActivity main = signIn(mobile);
        main.findViewById(R.id.tab_customer).performClick();
        // Runs the work the tab switch queued before the test reads the list.
        settle();
        return main;
    }

    private static ExpandableListView list(MainActivity main) {
        return (ExpandableListView) main.findViewById(R.id.customer_list);
    }

    /**
     * Number of customer rows, as the sum of children over all groups; a search that hides rows
     * lowers it.
     */
    private static int shown(MainActivity main) {
        ExpandableListView list = list(main);
        int count = 0;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            count += list.getExpandableListAdapter().getChildrenCount(g);
        }
        return count;
    }

    private static String childName(MainActivity main, int child) {
        // Reads from the first group only.
        return ((Customer) list(main).getExpandableListAdapter().getChild(0, child)).getName();
    }

    /**
     * Request that started the detail screen, kept so a test can later hand the detail's result
     * back to the list with it.
     */
    private Intent detailIntent;

    /** Taps the customer in the first tag and opens the detail screen that this started. */
    private CustomerDetailActivity openCustomer(MainActivity main, int child) {
        ExpandableListView list = list(main);
        // The list clicks by flat position, so the group and child pair is packed and converted;
        // child 0 of an expanded group 0 is flat position 1, just after the header.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
        detailIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CustomerDetailActivity.class, detailIntent).setup().get();
    }

    private Map<Integer, JsonObject> serverCustomers() {
        // The server's stored customers keyed by id.
        return server.merchantOf(mobile).shelf("customer").items;
    }

    private static void pickTag(Activity editor) {
        editor.findViewById(R.id.customer_tag_select).performClick();
        // Confirms the tag dialog with its positive button; with one tag seeded, the saved
        // customer gets that tag's id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void listShowsTagsWithTheirCustomers() {
        MainActivity main = customers();
        waitUntil(() -> shown(main) == 2);
        // Both customers share the one tag, so there is a single group.
        assertEquals(1, list(main).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void searchFiltersByNameAndOpensTheRightCustomer() {
        MainActivity main = customers();
        waitUntil(() -> shown(main) == 2);
        // Typing 李 leaves only 李四, so child 0 is that customer.
        type(main, R.id.customer_search, "李");
        assertEquals(1, shown(main));
        CustomerDetailActivity detail = openCustomer(main, 0);
        assertEquals("李四", ((TextView) detail.findViewById(R.id.customer_name)).getText().toString());
        assertEquals("意向", ((TextView) detail.findViewById(R.id.customer_tag)).getText().toString());
    }

    @Test
    public void detailShowsImagesAndDeleteRemovesCustomer() {
        MainActivity main = customers();
        waitUntil(() -> shown(main) == 2);
        Customer local = Realm.getDefaultInstance().where(Customer.class).findFirst();
        // Writes two comma-separated image URLs onto a stored customer inside a Realm transaction.
        Realm.getDefaultInstance().beginTransaction();
        local.setImgs(server.url() + "xklite/c1.png," + server.url() + "xklite/c2.png");
        Realm.getDefaultInstance().commitTransaction();
        String name = childName(main, 0);
        CustomerDetailActivity detail = openCustomer(main, 0);
        ViewGroup gallery = (ViewGroup) detail.findViewById(R.id.gallery_operation);
        // One gallery child per URL.
        assertEquals(2, gallery.getChildCount());
        gallery.getChildAt(1).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is told which image was tapped: index 1 for the second child.
        assertEquals(1, viewer.getIntExtra("GALLERY_INDEX", -1));

        detail.findViewById(R.id.action_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail finishes once the delete is done, so the server count that follows is
        // settled.
        waitUntil(detail::isFinishing);
        // Two seeded customers minus the deleted one.
        assertEquals(1, serverCustomers().size());
        // After the detail's result the list shows one row, and it is not the customer that was
        // opened.
        shadowOf(main).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        waitUntil(() -> shown(main) == 1);
        assertFalse(name.equals(childName(main, 0)));
    }

    @Test
    public void addChecksNameFirstThenSavesWithUploadedImages() throws Exception {
        MainActivity main = customers();
        String file = pictureFile("visit.png");
        waitUntil(() -> shown(main) == 2);
        main.findViewById(R.id.customer_add).performClick();
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        CustomerAddEditActivity editor = Robolectric.buildActivity(CustomerAddEditActivity.class, add).setup().get();
        editor.findViewById(R.id.action_save).performClick();
        // With nothing typed, the name check comes first.
        assertEquals("请输入客户姓名", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.customer_name, "赵六");
        // Re-enables clicks so the second save tap registers.
        settle();
        editor.findViewById(R.id.action_save).performClick();
        // The tag check comes after the name check.
        assertEquals("请选择所属标签", ShadowToast.getTextOfLatestToast());
        settle();
        pickTag(editor);
        type(editor, R.id.customer_mobile, "13900000003");
        ViewGroup gallery = (ViewGroup) editor.findViewById(R.id.gallery_operation);
        // The gallery's last child is the one that opens the picker.
        gallery.getChildAt(gallery.getChildCount() - 1).performClick();
        pick(editor, "visit.png");
        settle();
        // While the picture is missing its upload fails, and the editor says so.
        java.nio.file.Files.delete(java.nio.file.Paths.get(file));
        editor.findViewById(R.id.action_save).performClick();
        waitUntil(() -> "图片上传失败，请重试。".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed upload no dialog is left showing, so the user can save again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Rewrites the picture with the same name and contents so the retry's upload succeeds.
        pictureFile("visit.png");
        editor.findViewById(R.id.action_save).performClick();
        waitUntil(editor::isFinishing);
        // Picks the new customer out of the shelf by name.
        JsonObject saved = serverCustomers().values().stream()
                .filter(c -> c.get("name").getAsString().equals("赵六")).findFirst().get();
        assertEquals(tag, saved.get("tag_id").getAsInt());
        // The uploaded object matches the file the retry read, compared as text.
        assertEquals(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file))),
                new String(server.object(saved.getAsJsonArray("imgList").get(0).getAsString())));
        shadowOf(main).receiveResult(add, shadowOf(editor).getResultCode(), null);
        // Two seeded customers plus the new one.
        waitUntil(() -> shown(main) == 3);
    }

    @Test
    public void addWithoutTagsLeadsToTagManagement() {
        // No tags and no customers, so the tag picker has nothing to offer.
        MainActivity main = customers(merchant -> { }, false);
        main.findViewById(R.id.customer_add).performClick();
        CustomerAddEditActivity editor = Robolectric.buildActivity(CustomerAddEditActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        editor.findViewById(R.id.customer_tag_select).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(CustomerTagActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void editSavesChangesShownByDetailAndList() {
        MainActivity main = customers();
        waitUntil(() -> shown(main) == 2);
        CustomerDetailActivity detail = openCustomer(main, 0);
        detail.findViewById(R.id.action_edit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        CustomerAddEditActivity editor = Robolectric.buildActivity(CustomerAddEditActivity.class, edit).setup().get();
        // The editor opens prefilled with the customer that was tapped.
        assertEquals(childName(main, 0), ((TextView) editor.findViewById(R.id.customer_name)).getText().toString());
        type(editor, R.id.customer_name, "王老五");
        editor.findViewById(R.id.action_save).performClick();
        waitUntil(editor::isFinishing);
        // Results go back editor to detail, then detail to list, so both show the new name.
        shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        waitUntil(() -> "王老五".equals(((TextView) detail.findViewById(R.id.customer_name)).getText().toString()));
        shadowOf(main).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        // Accepts either row, as the test does not fix where the renamed customer lands.
        waitUntil(() -> "王老五".equals(childName(main, 0)) || "王老五".equals(childName(main, 1)));
    }

    @Test
    public void tagEditorAddsRenamesDeletesAndKeepsTagsWithCustomers() {
        // An array so the seed lambda can hand out the id it gets back.
        int[] doomed = new int[1];
        // 待删 is added before 意向; the rows show them in that order with an empty add row last,
        // which is why 2 tags give 3 rows.
        MainActivity main = customers(merchant -> {
            doomed[0] = server.addCustomerTag(merchant, "待删");
            tag = server.addCustomerTag(merchant, "意向");
        }, true);
        waitUntil(() -> shown(main) == 2);
        main.findViewById(R.id.customer_add).performClick();
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        CustomerAddEditActivity editor = Robolectric.buildActivity(CustomerAddEditActivity.class, add).setup().get();
        editor.findViewById(R.id.customer_tag_management).performClick();
        Intent manage = shadowOf(editor).getNextStartedActivityForResult().intent;
        CustomerTagActivity tags = Robolectric.buildActivity(CustomerTagActivity.class, manage).setup().get();
        RecyclerView rows = (RecyclerView) tags.findViewById(R.id.customer_tag_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        // The action on 意向, which holds both customers, leaves all three rows in place.
        row(rows, 1).findViewById(R.id.tag_action).performClick();
        assertEquals(3, rows.getAdapter().getItemCount());
        // The action on 待删, which holds none, removes its row, so 意向 moves to row 0 and the add
        // row to row 1.
        row(rows, 0).findViewById(R.id.tag_action).performClick();
        settle();
        ((TextView) row(rows, 1).findViewById(R.id.tag_name)).setText("老客户");
        row(rows, 1).findViewById(R.id.tag_action).performClick();
        settle();
        // 意向, now row 0, is renamed between gaining and losing focus, the way a user edits a name.
        TextView rename = (TextView) row(rows, 0).findViewById(R.id.tag_name);
        rename.requestFocus();
        rename.setText("重点");
        rename.clearFocus();
        // The delete fails once, after the add and the rename were sent; saving again sends
        // only what is left.
        Map<Integer, JsonObject> serverTags = server.merchantOf(mobile).shelf("customer").types;
        // Keeps the removed tag so it can be put back once the first save has failed.
        JsonObject away = serverTags.remove(doomed[0]);
        tags.findViewById(R.id.action_save).performClick();
        // Waits for the rename to land, then for every call to be answered; the failed delete
        // keeps the tag editor open.
        waitUntil(() -> "重点".equals(serverTags.get(tag).get("name").getAsString()));
        waitForServer();
        assertFalse(tags.isFinishing());
        // With the tag back on the server, the second save's delete can succeed.
        serverTags.put(doomed[0], away);
        tags.findViewById(R.id.action_save).performClick();
        waitUntil(tags::isFinishing);
        // Exactly one 老客户, so the second save did not send the add again.
        assertEquals(1, serverTags.values().stream().filter(t -> t.get("name").getAsString().equals("老客户")).count());
        assertEquals("重点", serverTags.get(tag).get("name").getAsString());
        assertTrue(serverTags.values().stream().noneMatch(t -> t.get("name").getAsString().equals("待删")));

        // Back from the editor without adding a customer, the list shows the tags as saved, and
        // a tap on a customer's row opens that customer.
        shadowOf(editor).receiveResult(manage, shadowOf(tags).getResultCode(), null);
        editor.findViewById(R.id.goback).performClick();
        // Going back without a new customer still hands a result to the list, which then reloads
        // the tags.
        shadowOf(main).receiveResult(add, shadowOf(editor).getResultCode(), null);
        waitForServer();
        ExpandableListView list = list(main);
        // The list's first view is the tag header, showing the renamed tag.
        assertEquals("重点", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // View position 1 is the first customer under that header.
        list.performItemClick(list.getChildAt(1), 1, 0);
        CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("重点", ((TextView) detail.findViewById(R.id.customer_tag)).getText().toString());
    }

    @Test
    public void tagEditorAddRowStartsEmptyBelowALongList() {
        // 30 tags and no customers, so the tag editor shows 31 rows, the last one empty for
        // adding.
        customers(merchant -> {
            for (int i = 0; i < 30; i++) {
                server.addCustomerTag(merchant, "标签" + i);
            }
        }, false);
        CustomerTagActivity tags = Robolectric.buildActivity(CustomerTagActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) tags.findViewById(R.id.customer_tag_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 31);
        row(rows, 0);
        // Forty scrolls of 100 pixels reach the bottom, so the add row can be bound to a view
        // recycled from a row that held a tag name; its name must still read empty.
        for (int i = 0; i < 40; i++) {
            rows.scrollBy(0, 100);
        }
        assertEquals("", ((TextView) row(rows, 30).findViewById(R.id.tag_name)).getText().toString());
    }

    @Test
    public void trySessionWorksFromLocalStore() {
        MainActivity main = tryOut();
        main.findViewById(R.id.tab_customer).performClick();
        // The try session's local data holds one customer.
        waitUntil(() -> shown(main) == 1);
        CustomerDetailActivity detail = openCustomer(main, 0);
        detail.findViewById(R.id.action_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(detail::isFinishing);
        // The delete empties the local store while the server's demo shelf keeps its one customer.
        assertEquals(0, Realm.getDefaultInstance().where(Customer.class).count());
        assertEquals(1, server.demoShelf("customer").items.size());
    }
}
