/*
 * Connects BrandIntroductionEditActivity to its layout: bind stores the description field found by
 * id and routes clicks on the back and save views to goback and save, and unbind clears the field.
 */
package com.lorsaria.xklite.brand.addedit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;

public class BrandIntroductionEditActivity$$ViewBinder<T extends com.lorsaria.xklite.brand.addedit.BrandIntroductionEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brand_desc, "field 'mDescText'");
    target.mDescText = finder.castView(view, R.id.brand_desc, "field 'mDescText'");
    // Both click handlers ignore rapid repeat taps, and like the field lookup they require their
    // ids to exist in the layout.
    view = finder.findRequiredView(source, R.id.goback, "method 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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

  @Override public void unbind(T target) {
    target.mDescText = null;
  }
}
