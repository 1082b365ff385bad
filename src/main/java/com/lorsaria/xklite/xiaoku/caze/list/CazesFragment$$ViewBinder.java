/*
 * Connects a CazesFragment to its layout. bind finds the recycler and the swipe container by id in
 * the given source, casts them and stores them in the fragment's fields, and unbind clears those
 * fields again.
 */
package com.lorsaria.xklite.xiaoku.caze.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorsaria.xklite.R;

public class CazesFragment$$ViewBinder<T extends com.lorsaria.xklite.xiaoku.caze.list.CazesFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the target field in the error raised when the view cannot be
        // found.
        view = finder.findRequiredView(source, R.id.product_recycler, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.product_recycler, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.swipeLayout = null;
    }
}
