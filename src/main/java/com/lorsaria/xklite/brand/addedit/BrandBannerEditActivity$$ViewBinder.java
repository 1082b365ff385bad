/*
 * Wires BrandBannerEditActivity to its layout: bind looks up the content container, the banner
 * list and the add button by id, stores them in the activity's fields, and routes clicks on the
 * add, back and save views to bannerAddClick, goback and save; unbind clears the three fields
 * again.
 */
package com.lorsaria.xklite.brand.addedit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;

public class BrandBannerEditActivity$$ViewBinder<T extends com.lorsaria.xklite.brand.addedit.BrandBannerEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids fails here rather than
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brand_banner_main, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.brand_banner_main, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.brand_banner_linear, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.brand_banner_linear, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.brand_banner_add, "field 'bannerAddButton' and method 'bannerAddClick'");
    target.bannerAddButton = finder.castView(view, R.id.brand_banner_add, "field 'bannerAddButton'");
    // The same add-button view both fills the field and gets the click handler, which ignores
    // rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bannerAddClick();
      }
    });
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
    target.mContentView = null;
    target.linearLayout = null;
    target.bannerAddButton = null;
  }
}
