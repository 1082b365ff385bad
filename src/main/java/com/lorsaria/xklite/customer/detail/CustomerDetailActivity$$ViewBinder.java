/*
 * Wires the views of a CustomerDetailActivity to its fields and click handlers through
 * ButterKnife, and clears those fields again. bind looks up each view by resource id in the given
 * source and casts it into the matching field of the target. It then attaches debounced click
 * listeners that call goback, editClick and deleteClick on the target. unbind nulls the seven view
 * fields.
 */
package com.lorsaria.xklite.customer.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;
import com.lorsaria.xklite.widget.GalleryOperationView;

public class CustomerDetailActivity$$ViewBinder<T extends CustomerDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the source has no view with this id; the quoted text only labels
    // the member in that error message.
    view = finder.findRequiredView(source, R.id.customer_name, "field 'nameText'");
    target.nameText = finder.<TextView>castView(view, R.id.customer_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.customer_mobile, "field 'mobileText'");
    target.mobileText = finder.<TextView>castView(view, R.id.customer_mobile, "field 'mobileText'");
    view = finder.findRequiredView(source, R.id.customer_address, "field 'addressText'");
    target.addressText = finder.<TextView>castView(view, R.id.customer_address, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.customer_tag, "field 'tagText'");
    target.tagText = finder.<TextView>castView(view, R.id.customer_tag, "field 'tagText'");
    view = finder.findRequiredView(source, R.id.customer_remark, "field 'remarkText'");
    target.remarkText = finder.<TextView>castView(view, R.id.customer_remark, "field 'remarkText'");
    view = finder.findRequiredView(source, R.id.customer_image_empty, "field 'imageText'");
    target.imageText = finder.<TextView>castView(view, R.id.customer_image_empty, "field 'imageText'");
    view = finder.findRequiredView(source, R.id.gallery_operation, "field 'galleryOperationView'");
    target.galleryOperationView = finder.<GalleryOperationView>castView(view, R.id.gallery_operation, "field 'galleryOperationView'");
    view = finder.findRequiredView(source, R.id.goback, "method 'goback'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // goback receives the clicked view, while editClick and deleteClick take no argument.
        target.goback(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_edit, "method 'editClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editClick();
      }
    });
    view = finder.findRequiredView(source, R.id.action_delete, "method 'deleteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteClick();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.nameText = null;
    target.mobileText = null;
    target.addressText = null;
    target.tagText = null;
    target.remarkText = null;
    target.imageText = null;
    target.galleryOperationView = null;
  }
}
