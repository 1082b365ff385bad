package com.lorsaria.xklite.xiaoku;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.lorsaria.xklite.AppTestCase;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.main.MainActivity;
import com.lorsaria.xklite.server.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;

/**
 * Drives the Xiaoku tab's pages as a user does: its lists, menus and popups.
 */
public abstract class XiaokuTestCase extends AppTestCase {

    protected String mobile;

    /** A new owner whose server data the seed fills before logging in, on the Xiaoku tab. */
    protected MainActivity owner(Consumer<ApiServer.Merchant> seed) {
        mobile = newMobile();
        signUpAndOut(mobile);
        seed.accept(server.merchantOf(mobile));
        return xiaoku(signIn(mobile));
    }

    protected static MainActivity xiaoku(MainActivity main) {
        main.findViewById(R.id.tab_xiaoku).performClick();
        settle();
        return main;
    }

    /** Adds an item with two images to a merchant's "product" or "case" shelf on the server. */
    protected JsonObject item(ApiServer.Merchant merchant, String shelf, String name, int typeId) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("imgs", server.url() + "xklite/" + name + "-1.png," + server.url() + "xklite/" + name + "-2.png");
        body.addProperty("type_ids", String.valueOf(typeId));
        return server.addItem(merchant.shelf(shelf), body);
    }

    /** The main screen's fragment of the given class. */
    protected static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return type.cast(tab);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The Xiaoku page fragment of the given class. */
    protected static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment child : tab(main, XiaokuFragment.class).getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    protected static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.product_recycler);
    }

    /** The row at the position, laid out as the screen shows it. */
    protected static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a page button and lets the pager scroll there over the frames the screen draws. */
    protected static void turnTo(MainActivity main, int pageButton) {
        main.findViewById(pageButton).performClick();
        View root = main.getWindow().getDecorView();
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Pulls the page's list down to refresh it. */
    protected static void pullToRefresh(Fragment page) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.getView().findViewById(R.id.swipe_container);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the operation button and then the menu's item (0 add, 1 delete, 2 sort). */
    protected static void menu(MainActivity main, int item) {
        main.findViewById(R.id.product_add).performClick();
        settle();
        ViewGroup items = (ViewGroup) latestPopup().getContentView();
        items.getChildAt(item).performClick();
        settle();
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the type button, then the type at the position (0 is "all") and, in two columns, its sub-type. */
    protected static void filter(MainActivity main, int type, int subType) {
        main.findViewById(R.id.product_type).performClick();
        settle();
        View popup = latestPopup().getContentView();
        RecyclerView parents = (RecyclerView) popup.findViewById(R.id.tag_parent);
        row(parents, type).performClick();
        settle();
        if (subType >= 0) {
            row((RecyclerView) popup.findViewById(R.id.tag_children), subType).performClick();
            settle();
        }
    }

    /** Ticks the first row, cancels delete mode, then ticks the second row and confirms. */
    protected static void deleteSecondAfterCancellingFirst(MainActivity main, RecyclerView list) {
        menu(main, 1);
        row(list, 0).findViewById(R.id.product_check).performClick();
        main.findViewById(R.id.action_cancel).performClick();
        settle();
        menu(main, 1);
        row(list, 1).findViewById(R.id.product_check).performClick();
        main.findViewById(R.id.action_confirm).performClick();
    }

    /** Shows just the first type, then saves the order in sort mode as it stands. */
    protected static void sortInsideFirstType(MainActivity main) {
        filter(main, 1, -1);
        menu(main, 2);
        main.findViewById(R.id.action_confirm).performClick();
        settle();
    }
}
