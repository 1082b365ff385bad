/*
 * Wires a ProductTagActivity to its layout: bind finds the tag recycler view and stores it in the
 * activity's field, then attaches debouncing click listeners that forward the back, add and save
 * views to goback, addTagClick and saveTagClick. unbind clears only that field and leaves the
 * listeners on their views.
 */
package com.lorsaria.xklite.xiaoku.product.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;

public class ProductTagActivity$$ViewBinder<T extends com.lorsaria.xklite.xiaoku.product.tag.ProductTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the layout the activity inflates must contain all four ids; the
    // quoted text names the field or method in the failure message.
    view = finder.findRequiredView(source, R.id.tag_recycler_view, "field 'tagRecyclerView'");
    target.tagRecyclerView = finder.castView(view, R.id.tag_recycler_view, "field 'tagRecyclerView'");
    view = finder.findRequiredView(source, R.id.goback, "method 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.goback();
      }
    });
    view = finder.findRequiredView(source, R.id.action_add, "method 'addTagClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.addTagClick();
      }
    });
    view = finder.findRequiredView(source, R.id.action_save, "method 'saveTagClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.saveTagClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tagRecyclerView = null;
  }
}
