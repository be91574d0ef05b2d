/*
 * A ButterKnife binder for StudyCenterActivity. bind looks up the two views by id in source and
 * casts them into the activity's fields. If a view is missing or has the wrong type, the error
 * carries the quoted field name. unbind sets both fields back to null.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.mylhyl.crlayout.SwipeRefreshRecyclerView;
import com.melmenia.worker.R;

public class StudyCenterActivity$$ViewBinder<T extends StudyCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.luke_college_list, "field 'luke_college_list'");
    target.luke_college_list = (SwipeRefreshRecyclerView) finder.castView(view, R.id.luke_college_list, "field 'luke_college_list'");
    view = (View) finder.findRequiredView(source, R.id.luke_college_tip, "field 'luke_college_tip'");
    target.luke_college_tip = (RadioButton) finder.castView(view, R.id.luke_college_tip, "field 'luke_college_tip'");
  }

  @Override public void unbind(T target) {
    target.luke_college_list = null;
    target.luke_college_tip = null;
  }
}
