/*
 * Holds a menu row's title and icon, both resolved from resource ids when the item is made.
 */
package com.lorsaria.xklite.widget.TitleMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One row of a TitlePopup: its title and icon.
 */
public class ActionItem {
    public final CharSequence title;
    public final Drawable drawable;

    public ActionItem(Context context, int titleId, int drawableId) {
        // getText keeps any styling in the title string, which getString would drop.
        title = context.getText(titleId);
        drawable = ContextCompat.getDrawable(context, drawableId);
    }
}
