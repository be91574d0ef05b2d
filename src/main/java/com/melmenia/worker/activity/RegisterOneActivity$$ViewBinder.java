/*
 * Binds the registration screen's views to the activity's fields by resource id. It also routes
 * clicks on timer, next, agree and customer_agreement to the activity's single onClick, which
 * tells them apart by view id. findRequiredView throws when a view is absent from the layout, and
 * the description string names the field in that error. unbind clears all eight fields so the
 * activity stops holding the bound views.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class RegisterOneActivity$$ViewBinder<T extends RegisterOneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phoneNum, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.phoneNum, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.authCode, "field 'authCode'");
    target.authCode = finder.castView(view, R.id.authCode, "field 'authCode'");
    // The same view object is used both for the field assignment and for attaching the listener,
    // so the field and the clickable view are always the same.
    view = finder.findRequiredView(source, R.id.timer, "field 'timer' and method 'onClick'");
    target.timer = finder.castView(view, R.id.timer, "field 'timer'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.password1, "field 'password1'");
    target.password1 = finder.castView(view, R.id.password1, "field 'password1'");
    view = finder.findRequiredView(source, R.id.password2, "field 'password2'");
    target.password2 = finder.castView(view, R.id.password2, "field 'password2'");
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.agree, "field 'agree' and method 'onClick'");
    target.agree = finder.castView(view, R.id.agree, "field 'agree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.customer_agreement, "field 'customerAgreement' and method 'onClick'");
    target.customerAgreement = finder.castView(view, R.id.customer_agreement, "field 'customerAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the views and their listeners are left as they are.
    target.phoneNum = null;
    target.authCode = null;
    target.timer = null;
    target.password1 = null;
    target.password2 = null;
    target.next = null;
    target.agree = null;
    target.customerAgreement = null;
  }
}
