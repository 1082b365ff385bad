/*
 * Wires CazeDetailActivity's bound fields and click methods. bind looks up each view id in source,
 * casts the view into its field and attaches click listeners; unbind sets the fields back to null.
 * The header image routes to imageClick, the share button to btn_share and the back button to
 * goback.
 */
package com.lorsaria.xklite.xiaoku.caze.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;

public class CazeDetailActivity$$ViewBinder<T extends com.lorsaria.xklite.xiaoku.caze.detail.CazeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field and the method and goes into the error raised when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.caze_image, "field 'cazeImageView' and method 'imageClick'");
    target.cazeImageView = finder.castView(view, R.id.caze_image, "field 'cazeImageView'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap opens one gallery.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.caze_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.caze_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.caze_likes, "field 'likesTextView'");
    target.likesTextView = finder.castView(view, R.id.caze_likes, "field 'likesTextView'");
    view = finder.findRequiredView(source, R.id.caze_images_layout, "field 'mImagesLayout'");
    target.mImagesLayout = finder.castView(view, R.id.caze_images_layout, "field 'mImagesLayout'");
    view = finder.findRequiredView(source, R.id.caze_images_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.caze_images_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.caze_share, "field 'shareButton' and method 'btn_share'");
    target.shareButton = finder.castView(view, R.id.caze_share, "field 'shareButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_share();
      }
    });
    view = finder.findRequiredView(source, R.id.brand_title, "field 'caze_detail_title'");
    target.caze_detail_title = finder.castView(view, R.id.brand_title, "field 'caze_detail_title'");
    // The back button has only a click handler and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.goback, "method 'goback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goback(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.cazeImageView = null;
    target.nameTextView = null;
    target.likesTextView = null;
    target.mImagesLayout = null;
    target.mRecyclerView = null;
    target.shareButton = null;
    target.caze_detail_title = null;
  }
}
