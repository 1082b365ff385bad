/*
 * Binds a CazeTagActivity to its layout. bind looks up the recycler view by id and stores it in
 * the activity's tagRecyclerView field. It then gives the back, add and save buttons debounced
 * click listeners, which call goback, addTagClick and saveTagClick on the activity. unbind clears
 * only the recycler view field and leaves the listeners on their views.
 */
package com.lorsaria.xklite.xiaoku.caze.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;

public class CazeTagActivity$$ViewBinder<T extends com.lorsaria.xklite.xiaoku.caze.tag.CazeTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field or method in the error ButterKnife raises when a
    // required id is absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.tag_recycler_view, "field 'tagRecyclerView'");
    target.tagRecyclerView = finder.castView(view, R.id.tag_recycler_view, "field 'tagRecyclerView'");
    view = finder.findRequiredView(source, R.id.goback, "method 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goback();
      }
    });
    view = finder.findRequiredView(source, R.id.action_add, "method 'addTagClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTagClick();
      }
    });
    view = finder.findRequiredView(source, R.id.action_save, "method 'saveTagClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveTagClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tagRecyclerView = null;
  }
}
