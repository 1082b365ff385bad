/*
 * Wires the profile fragment's layout into its public fields and click handlers. It looks up each
 * view by id, casts it to the field's type, and stores it on the target. Buttons that have
 * handlers also get a debounced click listener that calls the matching fragment method. unbind
 * later clears the stored references so the fragment stops holding those views.
 */
package com.lorsaria.xklite.personal.info;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsaria.xklite.R;

public class PersonalFragment$$ViewBinder<T extends com.lorsaria.xklite.personal.info.PersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each lookup is assigned to a field or given a
    // listener before the next one replaces it.
    View view;
    // findRequiredView fails at once if the id is not in the inflated layout. The quoted text
    // names the field, so the error points to what was missing.
    view = finder.findRequiredView(source, R.id.personal_avatar, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.personal_avatar, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.personal_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.personal_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.personal_mobile, "field 'mobileText'");
    target.mobileText = finder.castView(view, R.id.personal_mobile, "field 'mobileText'");
    view = finder.findRequiredView(source, R.id.personal_qq, "field 'qqText'");
    target.qqText = finder.castView(view, R.id.personal_qq, "field 'qqText'");
    view = finder.findRequiredView(source, R.id.personal_position, "field 'positionText'");
    target.positionText = finder.castView(view, R.id.personal_position, "field 'positionText'");
    view = finder.findRequiredView(source, R.id.personal_sharetimes, "field 'mSharetimesTextView'");
    target.mSharetimesTextView = finder.castView(view, R.id.personal_sharetimes, "field 'mSharetimesTextView'");
    view = finder.findRequiredView(source, R.id.personal_intro, "field 'introText'");
    target.introText = finder.castView(view, R.id.personal_intro, "field 'introText'");
    // This view is both stored in a field and given a click listener, which is why its description
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.btn_dial, "field 'btn_dial' and method 'dial'");
    target.btn_dial = finder.castView(view, R.id.btn_dial, "field 'btn_dial'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so one tap cannot launch the dialer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dial();
      }
    });
    view = finder.findRequiredView(source, R.id.person_btn_share, "field 'share' and method 'person_share'");
    target.share = finder.castView(view, R.id.person_btn_share, "field 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.person_share();
      }
    });
    view = finder.findRequiredView(source, R.id.person_btn_advice, "field 'btn_advice' and method 'advice'");
    target.btn_advice = finder.castView(view, R.id.person_btn_advice, "field 'btn_advice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.advice();
      }
    });
    // This view is only looked up to attach the listener; no field keeps it, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.personal_edit, "method 'personalEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam narrows the clicked View to ImageButton to match personalEdit's parameter
        // type, and names the method and argument position in case the cast fails.
        target.personalEdit(
          finder.<ImageButton>castParam(p0, "doClick", 0, "personalEdit", 0)
        );
      }
    });
    // The about and logout buttons are bound like the edit button: they get a listener and no
    // field.
    view = finder.findRequiredView(source, R.id.about_btn, "method 'aboutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.logout_btn, "method 'logoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutClick();
      }
    });
  }

  /**
   * Only fields are nulled here. Listeners stay on the views, and views that had no field are
   * untouched.
   */
  @Override
  public void unbind(T target) {
    target.avatarImageView = null;
    target.nameText = null;
    target.mobileText = null;
    target.qqText = null;
    target.positionText = null;
    target.mSharetimesTextView = null;
    target.introText = null;
    target.btn_dial = null;
    target.share = null;
    target.btn_advice = null;
  }
}
