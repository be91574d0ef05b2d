/*
 * Binds the four views of ChangePhoneTwoActivity to its fields and routes clicks on the timer and
 * sure views to the activity's onClick; unbind clears the same four fields.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class ChangePhoneTwoActivity$$ViewBinder<T extends ChangePhoneTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so every view
    // bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.phoneNum, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.phoneNum, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.authCode, "field 'authCode'");
    target.authCode = finder.castView(view, R.id.authCode, "field 'authCode'");
    view = finder.findRequiredView(source, R.id.timer, "field 'timer' and method 'onClick'");
    target.timer = finder.castView(view, R.id.timer, "field 'timer'");
    // The debouncing listener drops rapid repeated taps before passing the view to onClick, which
    // then dispatches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.phoneNum = null;
    target.authCode = null;
    target.timer = null;
    target.sure = null;
  }
}
