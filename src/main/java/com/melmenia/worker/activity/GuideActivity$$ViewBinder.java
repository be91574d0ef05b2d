/*
 * Finds the guide screen's tab bar and view pager by id and assigns them to the activity's fields,
 * failing with the field description if either is missing. unbind clears both fields.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmenia.worker.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override
  public void unbind(T target) {
    target.bar = null;
    target.viewpager = null;
  }
}
