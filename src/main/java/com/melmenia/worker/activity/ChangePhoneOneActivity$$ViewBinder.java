/*
 * Connects the first phone-change screen's views to the activity's package-visible fields for
 * ButterKnife. bind looks up each view by resource id and casts it into its field. It gives timer
 * and next a debouncing listener that passes the click to the activity's shared onClick. unbind
 * sets all five fields back to null.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmenia.worker.R;

public class ChangePhoneOneActivity$$ViewBinder<T extends com.melmenia.worker.activity.ChangePhoneOneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the layout has no view with
    // this id.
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
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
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
   * Drops the view references that bind stored.
   */
  @Override public void unbind(T target) {
    target.phoneNum = null;
    target.authCode = null;
    target.timer = null;
    target.password = null;
    target.next = null;
  }
}
