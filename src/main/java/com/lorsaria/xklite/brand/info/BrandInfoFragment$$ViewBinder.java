/*
 * Connects BrandInfoFragment to its inflated view: bind fills the title, logo, banner pager,
 * description, address, mobile and edit-button fields by id, and sends edit-button clicks to
 * showEditBrandUi; unbind clears all seven fields.
 */
package com.lorsaria.xklite.brand.info;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;

public class BrandInfoFragment$$ViewBinder<T extends com.lorsaria.xklite.brand.info.BrandInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id fails during binding; source is the root view that
   * the fragment passes to ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.brand_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.brand_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.brand_logo, "field 'mLogoImage'");
    target.mLogoImage = finder.castView(view, R.id.brand_logo, "field 'mLogoImage'");
    view = finder.findRequiredView(source, R.id.brand_banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.brand_banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.brand_desc, "field 'mDescText'");
    target.mDescText = finder.castView(view, R.id.brand_desc, "field 'mDescText'");
    view = finder.findRequiredView(source, R.id.brand_address, "field 'mAddressText'");
    target.mAddressText = finder.castView(view, R.id.brand_address, "field 'mAddressText'");
    view = finder.findRequiredView(source, R.id.brand_mobile, "field 'mMobileText'");
    target.mMobileText = finder.castView(view, R.id.brand_mobile, "field 'mMobileText'");
    view = finder.findRequiredView(source, R.id.brand_edit_button, "field 'mEditButton' and method 'showEditBrandUi'");
    target.mEditButton = finder.castView(view, R.id.brand_edit_button, "field 'mEditButton'");
    // Clicks pass through a listener that drops rapid repeats before it calls showEditBrandUi.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditBrandUi();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.mLogoImage = null;
    target.mBanner = null;
    target.mDescText = null;
    target.mAddressText = null;
    target.mMobileText = null;
    target.mEditButton = null;
  }
}
