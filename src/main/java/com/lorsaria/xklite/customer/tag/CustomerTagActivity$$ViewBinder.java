/*
 * Binds the tag screen's views for Butter Knife. bind finds the tag list by id and stores it on
 * the activity, then attaches debounced click listeners that call goback and save on it. unbind
 * only clears the stored list field; the listeners stay on their views.
 */
package com.lorsaria.xklite.customer.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;

// Generated code from Butter Knife. Do not modify!
public class CustomerTagActivity$$ViewBinder<T extends com.lorsaria.xklite.customer.tag.CustomerTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an exception naming the field or method if the layout lacks the
    // id.
    view = finder.findRequiredView(source, R.id.customer_tag_list, "field 'mTagRecyclerView'");
    target.mTagRecyclerView = finder.castView(view, R.id.customer_tag_list, "field 'mTagRecyclerView'");
    view = finder.findRequiredView(source, R.id.goback, "method 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        final View p0
      ) {
        target.goback();
      }
    });
    view = finder.findRequiredView(source, R.id.action_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        final View p0
      ) {
        target.save();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTagRecyclerView = null;
  }
}
