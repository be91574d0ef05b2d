/*
 * Connects the password-change screen's views to the activity's public fields for ButterKnife.
 * bind finds each view in source by its resource id and casts it into the matching field. It gives
 * timer and confirm a debouncing listener that forwards the click to the activity's single
 * onClick, which tells the two apart by view id. unbind sets the same six fields back to null, and
 * bind has to run before any of these fields is read.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmenia.worker.R;

public class ChangePasswordActivity$$ViewBinder<T extends com.melmenia.worker.activity.ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the layout has no view with
    // this id, so every bound id must exist in the layout.
    view = finder.findRequiredView(source, R.id.phoneNum, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.phoneNum, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.authCode, "field 'authCode'");
    target.authCode = finder.castView(view, R.id.authCode, "field 'authCode'");
    view = finder.findRequiredView(source, R.id.timer, "field 'timer' and method 'onClick'");
    target.timer = finder.castView(view, R.id.timer, "field 'timer'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.new_password1, "field 'new_password1'");
    target.new_password1 = finder.castView(view, R.id.new_password1, "field 'new_password1'");
    view = finder.findRequiredView(source, R.id.new_password2, "field 'new_password2'");
    target.new_password2 = finder.castView(view, R.id.new_password2, "field 'new_password2'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every field that bind set, so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.phoneNum = null;
    target.authCode = null;
    target.timer = null;
    target.new_password1 = null;
    target.new_password2 = null;
    target.confirm = null;
  }
}
