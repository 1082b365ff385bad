/*
 * Inflates the popup layout and wires three buttons. Replace and delete report their index to the
 * listener after closing the popup. Cancel only closes it. The popup is focusable and has a fully
 * transparent background, so only the layout's own views show.
 */
package com.lorsaria.xklite.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lorsaria.xklite.R;

/**
 * The choices for a picked image, shown at the bottom of the window: item 0 replaces it, item 1
 * deletes it. A choice dismisses the popup.
 */
public class SelectImagePopupWindow extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemOnClickListener listener;

    public SelectImagePopupWindow(Context context, int width, int height) {
        // The final true makes the popup focusable, so it takes key input such as back while it is
        // open.
        super(LayoutInflater.from(context).inflate(R.layout.select_image_popup, null), width, height, true);
        setBackgroundDrawable(new ColorDrawable(0));
        int[] items = {R.id.select_image_replace, R.id.select_image_delete};
        for (int i = 0; i < items.length; i++) {
            // Each button keeps its index in items, which becomes the position it reports: 0 for
            // replace, 1 for delete.
            final int position = i;
            getContentView().findViewById(items[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs first, so the popup is already closed when the listener runs.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
        // Cancel reports nothing to the listener.
        getContentView().findViewById(R.id.select_image_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnItemOnClickListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    public void show(View parent) {
        // parent only supplies the window to attach to. The popup sits at the bottom edge, with no
        // offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
