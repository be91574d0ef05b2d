/*
 * Binds the change_info_result input and the save view of SingleInfoUpdateActivity by id, sends
 * save clicks to its OnClick method through a debouncing listener, and nulls both fields on
 * unbind.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class SingleInfoUpdateActivity$$ViewBinder<T extends SingleInfoUpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_info_result, "field 'change_info_result'");
    target.change_info_result = finder.castView(view, R.id.change_info_result, "field 'change_info_result'");
    // Save is both a field and a click source, so a missing view breaks both; the listener
    // forwards the clicked view to target.OnClick.
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'OnClick'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.change_info_result = null;
    target.save = null;
  }
}
