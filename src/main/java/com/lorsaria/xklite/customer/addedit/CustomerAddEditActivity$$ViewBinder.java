/*
 * Connects CustomerAddEditActivity's annotated fields and click methods to views in its layout.
 * bind looks up each view by id and casts it; when a view is missing or of the wrong type, it
 * fails with the quoted field or method description. unbind clears the fields again when the
 * activity calls ButterKnife.unbind in onDestroy.
 */
package com.lorsaria.xklite.customer.addedit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;
import com.lorsaria.xklite.widget.GalleryOperationView;

/**
 * The type parameter lets the same binder serve the activity or any subclass of it.
 */
public class CustomerAddEditActivity$$ViewBinder<T extends com.lorsaria.xklite.customer.addedit.CustomerAddEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each field is cast and assigned before its click
    // listener is attached.
    View view;
    view = (View) finder.findRequiredView(source, R.id.customer_name, "field 'nameText'");
    target.nameText = (EditText) finder.castView(view, R.id.customer_name, "field 'nameText'");
    view = (View) finder.findRequiredView(source, R.id.customer_mobile, "field 'mobileText'");
    target.mobileText = (EditText) finder.castView(view, R.id.customer_mobile, "field 'mobileText'");
    view = (View) finder.findRequiredView(source, R.id.customer_tag_select, "field 'tagButton' and method 'selectTypeClick'");
    target.tagButton = (Button) finder.castView(view, R.id.customer_tag_select, "field 'tagButton'");
    // The debouncing listener drops a click that arrives while a previous click is still pending,
    // so a double tap does not fire selectTypeClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selectTypeClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.customer_address, "field 'addressText'");
    target.addressText = (EditText) finder.castView(view, R.id.customer_address, "field 'addressText'");
    view = (View) finder.findRequiredView(source, R.id.customer_remark, "field 'remarkText'");
    target.remarkText = (EditText) finder.castView(view, R.id.customer_remark, "field 'remarkText'");
    view = (View) finder.findRequiredView(source, R.id.gallery_operation, "field 'galleryOperationView'");
    target.galleryOperationView = (GalleryOperationView) finder.castView(view, R.id.gallery_operation, "field 'galleryOperationView'");
    view = (View) finder.findRequiredView(source, R.id.customer_tag_management, "field 'tagManagementButton' and method 'tagManagerClick'");
    target.tagManagementButton = (Button) finder.castView(view, R.id.customer_tag_management, "field 'tagManagementButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.tagManagerClick();
      }
    });
    // goback and saveClick have no fields. Their views are looked up only to attach listeners, and
    // goback receives the clicked view.
    view = (View) finder.findRequiredView(source, R.id.goback, "method 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goback(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.action_save, "method 'saveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.saveClick();
      }
    });
  }

  /**
   * Only the fields are reset to null; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.nameText = null;
    target.mobileText = null;
    target.tagButton = null;
    target.addressText = null;
    target.remarkText = null;
    target.galleryOperationView = null;
    target.tagManagementButton = null;
  }
}
