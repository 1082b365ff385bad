/*
 * Binds the detail-edit screen: it finds the detail EditText and assigns it to mDetailText, and it
 * routes back and save clicks through debounced listeners to goback and save. A missing id makes
 * findRequiredView throw, and unbind clears only the text field.
 */
package com.lorsaria.xklite.xiaoku.product.add;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;

public class ProductAddDetailActivity$$ViewBinder<T extends ProductAddDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_detail, "field 'mDetailText'");
    target.mDetailText = finder.castView(view, R.id.product_detail, "field 'mDetailText'");
    view = finder.findRequiredView(source, R.id.goback, "method 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This goback takes no view, unlike the add screen's handler.
        target.goback();
      }
    });
    view = finder.findRequiredView(source, R.id.action_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mDetailText = null;
  }
}
