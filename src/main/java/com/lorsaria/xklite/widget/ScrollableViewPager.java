/*
 * Overrides both touch hooks so a flag can stop the pager reacting to finger drags.
 */
package com.lorsaria.xklite.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still moves it.
 */
public class ScrollableViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When swiping is off, the pager does not consume its own touches. The && also skips
        // super, so no drag is tracked.
        return scrollEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When swiping is off, the pager never takes touches away from its children, so their own
        // taps and scrolls still work.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }
}
