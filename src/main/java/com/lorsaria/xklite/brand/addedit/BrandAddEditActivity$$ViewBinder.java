/*
 * Connects BrandAddEditActivity's layout to its fields and click handlers. bind looks up each view
 * by id and casts it into the matching activity field. It also wraps handler calls in debounced
 * click listeners, so quick repeated taps fire only once. bind must run after the layout is set.
 * unbind clears only the stored view fields and leaves the listeners attached to the views.
 */
package com.lorsaria.xklite.brand.addedit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;
import com.lorsaria.xklite.widget.LoopImageViewPager;

public class BrandAddEditActivity$$ViewBinder<T extends BrandAddEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method in the error raised if the id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.brand_banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.brand_banner, "field 'mBanner'");
    // brand_logo is both stored in mLogoButton and wired to logoButtonClick, so the same view
    // variable carries the listener below.
    view = finder.findRequiredView(source, R.id.brand_logo, "field 'mLogoButton' and method 'logoButtonClick'");
    target.mLogoButton = finder.castView(view, R.id.brand_logo, "field 'mLogoButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logoButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.brand_name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.brand_name, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.brand_mobile, "field 'mMobileText'");
    target.mMobileText = finder.castView(view, R.id.brand_mobile, "field 'mMobileText'");
    view = finder.findRequiredView(source, R.id.brand_address, "field 'mAddressText'");
    target.mAddressText = finder.castView(view, R.id.brand_address, "field 'mAddressText'");
    view = finder.findRequiredView(source, R.id.brand_desc, "field 'mDescText'");
    target.mDescText = finder.castView(view, R.id.brand_desc, "field 'mDescText'");
    // This id and the next three are only given listeners and are not stored, which is why unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.goback, "method 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // goback is the only handler that receives the clicked view.
        target.goback(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.brand_desc_edit, "method 'introductionButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.introductionButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.brand_banner_edit, "method 'bannerEditButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bannerEditButtonClick();
      }
    });
  }

  /**
   * Nulling the fields drops references to the views once the activity unbinds in onDestroy.
   */
  @Override public void unbind(T target) {
    target.mBanner = null;
    target.mLogoButton = null;
    target.mNameText = null;
    target.mMobileText = null;
    target.mAddressText = null;
    target.mDescText = null;
  }
}
