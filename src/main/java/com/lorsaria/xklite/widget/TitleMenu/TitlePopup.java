/*
 * The content view is a vertical LinearLayout, and each call to addAction appends one TextView row
 * to it. A row's position is the number of rows that existed before it was added, so positions
 * follow the order items were added. cleanAction empties the list, so numbering starts again at 0.
 * A tap on a row closes the menu first, then reports the row. Outside touches close the menu too.
 */
package com.lorsaria.xklite.widget.TitleMenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsaria.xklite.R;

/**
 * A drop-down menu under its anchor: one row of icon and title per action, in the order added. A
 * tap reports the row's action and position, then closes the menu; a touch outside closes it.
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final Context context;
    private final LinearLayout list;
    private OnItemOnClickListener listener;

    public TitlePopup(Context context, int width, int height) {
        super(new LinearLayout(context), width, height, true);
        this.context = context;
        // This is the same LinearLayout passed to the constructor, kept in its own field so rows
        // can be added to it.
        list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.color.app_theme);
        // Touches outside the popup reach it and close it, instead of being passed to the screen
        // underneath.
        setOutsideTouchable(true);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    public void cleanAction() {
        list.removeAllViews();
    }

    public void addAction(final ActionItem item) {
        // The index is captured before the row is added. The first row is 0, the second is 1, and
        // so on.
        final int position = list.getChildCount();
        TextView row = new TextView(context);
        row.setText(item.title);
        row.setTextColor(context.getResources().getColor(R.color.white));
        row.setCompoundDrawablesWithIntrinsicBounds(item.drawable, null, null, null);
        row.setCompoundDrawablePadding(16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Padding and the icon gap are raw pixels, not dips.
        row.setPadding(32, 24, 48, 24);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the listener runs, so a handler that opens another window
                // does not have to close this one.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
        list.addView(row);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
