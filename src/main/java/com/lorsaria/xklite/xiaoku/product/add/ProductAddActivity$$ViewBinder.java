/*
 * Finds each view of the product-add layout by resource id, casts it into the matching field of
 * the target activity, and attaches click listeners that forward taps to the activity's handler
 * methods. findRequiredView throws when an id is missing from the layout, so every id used here
 * must exist in product_add_act. ButterKnife.bind runs bind from onCreate, and ButterKnife.unbind
 * runs unbind from onDestroy. unbind clears only the fields, so the views keep their listeners.
 */
package com.lorsaria.xklite.xiaoku.product.add;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;
import com.lorsaria.xklite.widget.GalleryOperationView;

/**
 * The type bound lets bind and unbind reach the activity's package-private fields and handlers
 * directly.
 */
public class ProductAddActivity$$ViewBinder<T extends ProductAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so the field cast and the listener for an id always
    // act on the same view object.
    View view;
    view = finder.findRequiredView(source, R.id.product_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.product_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.product_album_switch, "field 'albumSwitch'");
    target.albumSwitch = finder.castView(view, R.id.product_album_switch, "field 'albumSwitch'");
    // The description names both the field and the method, so a missing-view error says everything
    // that depends on this id.
    view = finder.findRequiredView(source, R.id.product_type_select, "field 'typeSelectButton' and method 'selectTypeClick'");
    target.typeSelectButton = finder.castView(view, R.id.product_type_select, "field 'typeSelectButton'");
    // DebouncingOnClickListener ignores further clicks until its reset is posted on the main
    // thread, so a quick double tap calls selectTypeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTypeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.gallery_operation, "field 'galleryOperationView'");
    target.galleryOperationView = finder.castView(view, R.id.gallery_operation, "field 'galleryOperationView'");
    view = finder.findRequiredView(source, R.id.product_price_switch, "field 'priceSwitch'");
    target.priceSwitch = finder.castView(view, R.id.product_price_switch, "field 'priceSwitch'");
    view = finder.findRequiredView(source, R.id.product_price_layout, "field 'priceLayout'");
    target.priceLayout = finder.castView(view, R.id.product_price_layout, "field 'priceLayout'");
    view = finder.findRequiredView(source, R.id.product_price, "field 'priceText'");
    target.priceText = finder.castView(view, R.id.product_price, "field 'priceText'");
    view = finder.findRequiredView(source, R.id.product_detail, "field 'detailText'");
    target.detailText = finder.castView(view, R.id.product_detail, "field 'detailText'");
    view = finder.findRequiredView(source, R.id.product_detail_edit, "field 'detailEditButton' and method 'detailEditClick'");
    target.detailEditButton = finder.castView(view, R.id.product_detail_edit, "field 'detailEditButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.detailEditClick();
      }
    });
    // goback, action_save and product_type_manager get only listeners and no field, which is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.goback, "method 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // goback is the only handler here that is handed the clicked view.
        target.goback(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.product_type_manager, "method 'managerTypeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.managerTypeClick();
      }
    });
  }

  /**
   * Nulling the fields stops the activity object from holding on to its views after they are torn
   * down.
   */
  @Override
  public void unbind(T target) {
    target.nameText = null;
    target.albumSwitch = null;
    target.typeSelectButton = null;
    target.galleryOperationView = null;
    target.priceSwitch = null;
    target.priceLayout = null;
    target.priceText = null;
    target.detailText = null;
    target.detailEditButton = null;
  }
}
