/*
 * Connects the activity's layout to its fields and click handlers. bind looks up each required
 * view by id, casts and assigns the four view fields, and attaches debouncing click listeners that
 * call selectTypeClick, goback, save and managerTypeClick. The caze_type_select view is both the
 * typeSelectButton field and the trigger for the type picker. unbind clears the same four fields
 * but leaves the click listeners on the views.
 */
package com.lorsaria.xklite.xiaoku.caze.add;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;

public class CazeAddActivity$$ViewBinder<T extends com.lorsaria.xklite.xiaoku.caze.add.CazeAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so every view named
    // here must exist in the layout the activity sets before binding.
    view = finder.findRequiredView(source, R.id.caze_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.caze_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.caze_album_switch, "field 'albumSwitch'");
    target.albumSwitch = finder.castView(view, R.id.caze_album_switch, "field 'albumSwitch'");
    view = finder.findRequiredView(source, R.id.caze_type_select, "field 'typeSelectButton' and method 'selectTypeClick'");
    target.typeSelectButton = finder.castView(view, R.id.caze_type_select, "field 'typeSelectButton'");
    // Debouncing keeps a rapid double tap from running the handler twice in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectTypeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.gallery_operation, "field 'galleryOperationView'");
    target.galleryOperationView = finder.castView(view, R.id.gallery_operation, "field 'galleryOperationView'");
    view = finder.findRequiredView(source, R.id.goback, "method 'goback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goback(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.action_save, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.save();
        }
      });
    view = finder.findRequiredView(source, R.id.caze_type_manager, "method 'managerTypeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.managerTypeClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Called from the activity's onDestroy; after this the activity must not touch these fields.
    target.nameText = null;
    target.albumSwitch = null;
    target.typeSelectButton = null;
    target.galleryOperationView = null;
  }
}
