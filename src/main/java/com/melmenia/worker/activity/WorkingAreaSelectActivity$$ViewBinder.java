/*
 * Binds the area chip container and the refresh and confirm buttons of WorkingAreaSelectActivity
 * into its public fields. Clicks on both buttons go to the single target.OnClick method, which
 * tells them apart by view id. Unbind clears only the three fields.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;
import com.melmenia.worker.views.FlowLayout;

public class WorkingAreaSelectActivity$$ViewBinder<T extends WorkingAreaSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area_show, "field 'area_show'");
    target.area_show = finder.castView(view, R.id.area_show, "field 'area_show'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'OnClick'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'OnClick'");
    target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.area_show = null;
    target.refresh = null;
    target.confirm = null;
  }
}
