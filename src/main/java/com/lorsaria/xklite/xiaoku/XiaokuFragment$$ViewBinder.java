/*
 * Binds the fragment's view fields and click handlers to the views found in a source layout, and
 * later drops those references. `bind` runs the same steps for each id in turn: it looks up a
 * required view, casts it to the field's type, stores it on the target, and for clickable views
 * attaches a debouncing listener that forwards the click to a target method. `unbind` must run
 * after `bind` on the same target; it clears the same 13 fields `bind` set, and leaves the
 * listeners on the views.
 */
package com.lorsaria.xklite.xiaoku;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;
import com.lorsaria.xklite.widget.ScrollableViewPager;

public class XiaokuFragment$$ViewBinder<T extends XiaokuFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Any missing id or wrong view type stops binding at that id with an exception that carries the
   * description string. Fields after that id stay unassigned. The descriptions name the field and
   * handler so such a failure points at the declaration.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` returns the view only if the id exists under `source`; `castView` then
    // checks that it matches the field's declared type (here `ScrollableViewPager`).
    view = (View) finder.findRequiredView(source, R.id.xk_viewpager, "field 'viewPager'");
    target.viewPager = (ScrollableViewPager) finder.castView(view, R.id.xk_viewpager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.xk_indicator, "field 'indicator'");
    // The field is declared as a plain `View`, so the found view is stored without a `castView`
    // check.
    target.indicator = (View) view;
    view = (View) finder.findRequiredView(source, R.id.nav_bar_layout, "field 'navbar'");
    target.navbar = (RelativeLayout) finder.castView(view, R.id.nav_bar_layout, "field 'navbar'");
    view = (View) finder.findRequiredView(source, R.id.xk_tab_layout, "field 'tabLinearLayout'");
    target.tabLinearLayout = (LinearLayout) finder.castView(view, R.id.xk_tab_layout, "field 'tabLinearLayout'");
    view = (View) finder.findRequiredView(source, R.id.xk_tab_product, "field 'productTabButton' and method 'xkProductTabClick'");
    target.productTabButton = (Button) finder.castView(view, R.id.xk_tab_product, "field 'productTabButton'");
    // ButterKnife's `DebouncingOnClickListener` ignores repeat clicks that arrive in quick
    // succession, so a double tap on a tab calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // `castParam` casts the clicked view to the handler's parameter type (`Button` here); the
        // numbers say which listener argument maps to which handler parameter, which keeps error
        // messages precise.
        target.xkProductTabClick(finder.<Button>castParam(p0, "doClick", 0, "xkProductTabClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.xk_tab_caze, "field 'cazeTabButton' and method 'xkCazeTabClick'");
    target.cazeTabButton = (Button) finder.castView(view, R.id.xk_tab_caze, "field 'cazeTabButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.xkCazeTabClick(finder.<Button>castParam(p0, "doClick", 0, "xkCazeTabClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.xk_tab_video, "field 'videoTabButton' and method 'xkVideoTabClick'");
    target.videoTabButton = (Button) finder.castView(view, R.id.xk_tab_video, "field 'videoTabButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.xkVideoTabClick(finder.<Button>castParam(p0, "doClick", 0, "xkVideoTabClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.xk_sidebar, "field 'sidebar' and method 'styleSwitch'");
    target.sidebar = (ImageButton) finder.castView(view, R.id.xk_sidebar, "field 'sidebar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.styleSwitch(finder.<ImageButton>castParam(p0, "doClick", 0, "styleSwitch", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.product_type, "field 'typeButton' and method 'typeClick'");
    target.typeButton = (ImageButton) finder.castView(view, R.id.product_type, "field 'typeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // `typeClick` takes no parameter, so the click is forwarded without a `castParam` step;
        // the same holds for the cancel and confirm handlers below.
        target.typeClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.product_add, "field 'opButton' and method 'actionMenu'");
    target.opButton = (ImageButton) finder.castView(view, R.id.product_add, "field 'opButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionMenu(finder.<ImageButton>castParam(p0, "doClick", 0, "actionMenu", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.action_cancel, "field 'cancelButton' and method 'operationCancelClick'");
    target.cancelButton = (Button) finder.castView(view, R.id.action_cancel, "field 'cancelButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.operationCancelClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.action_confirm, "field 'confirmButton' and method 'operationConfirmClick'");
    target.confirmButton = (Button) finder.castView(view, R.id.action_confirm, "field 'confirmButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.operationConfirmClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.brand_title, "field 'brand_title'");
    target.brand_title = (TextView) finder.castView(view, R.id.brand_title, "field 'brand_title'");
  }

  /**
   * Only the field references are cleared; the click listeners set in `bind` remain on the views
   * and still hold `target`.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.indicator = null;
    target.navbar = null;
    target.tabLinearLayout = null;
    target.productTabButton = null;
    target.cazeTabButton = null;
    target.videoTabButton = null;
    target.sidebar = null;
    target.typeButton = null;
    target.opButton = null;
    target.cancelButton = null;
    target.confirmButton = null;
    target.brand_title = null;
  }
}
