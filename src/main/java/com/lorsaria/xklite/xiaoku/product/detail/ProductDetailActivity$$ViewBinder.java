/*
 * Connects ProductDetailActivity's annotated fields and click methods to the views of its layout.
 * bind looks up each required view by id and casts it into the matching target field. For the
 * header image, the share button and the back button it also installs a click listener that calls
 * the target's method. unbind later nulls every field again. The target must already have its
 * content view set, since every lookup is for a view that must be present.
 */
package com.lorsaria.xklite.xiaoku.product.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;

public class ProductDetailActivity$$ViewBinder<T extends com.lorsaria.xklite.xiaoku.product.detail.ProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, so a missing id produces an error
    // that says what could not be bound.
    view = finder.findRequiredView(source, R.id.product_image, "field 'productImageView' and method 'imageClick'");
    target.productImageView = finder.castView(view, R.id.product_image, "field 'productImageView'");
    // The debouncing listener guards against rapid repeat taps before calling the activity's
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.product_price, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.product_price, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.product_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.product_detail_layout, "field 'mDetailLayout'");
    target.mDetailLayout = finder.castView(view, R.id.product_detail_layout, "field 'mDetailLayout'");
    view = finder.findRequiredView(source, R.id.product_detail_title, "field 'mDetailTitleTextView'");
    target.mDetailTitleTextView = finder.castView(view, R.id.product_detail_title, "field 'mDetailTitleTextView'");
    view = finder.findRequiredView(source, R.id.product_detail_text, "field 'mDetailContentTextView'");
    target.mDetailContentTextView = finder.castView(view, R.id.product_detail_text, "field 'mDetailContentTextView'");
    view = finder.findRequiredView(source, R.id.product_images_layout, "field 'mImagesLayout'");
    target.mImagesLayout = finder.castView(view, R.id.product_images_layout, "field 'mImagesLayout'");
    view = finder.findRequiredView(source, R.id.product_images_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.product_images_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.product_share, "field 'ib_Product_Share' and method 'btn_share'");
    target.ib_Product_Share = finder.castView(view, R.id.product_share, "field 'ib_Product_Share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_share();
      }
    });
    view = finder.findRequiredView(source, R.id.brand_title, "field 'product_detail_title'");
    target.product_detail_title = finder.castView(view, R.id.brand_title, "field 'product_detail_title'");
    // The back button has no field, so it is looked up only for its listener, which passes the
    // clicked view on to goback.
    view = finder.findRequiredView(source, R.id.goback, "method 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goback(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to views the activity no longer
   * references.
   */
  @Override public void unbind(T target) {
    target.productImageView = null;
    target.priceTextView = null;
    target.nameTextView = null;
    target.mDetailLayout = null;
    target.mDetailTitleTextView = null;
    target.mDetailContentTextView = null;
    target.mImagesLayout = null;
    target.mRecyclerView = null;
    target.ib_Product_Share = null;
    target.product_detail_title = null;
  }
}
