/*
 * Connects a PutFinishActivity to its layout: bind finds the list view and the two buttons by id
 * and stores them in the activity's fields. It sends clicks on both buttons to the activity's
 * onViewClicked. unbind clears the three fields again.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class PutFinishActivity$$ViewBinder<T extends com.melmenia.worker.activity.PutFinishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.addOne, "field 'addOne' and method 'onViewClicked'");
    target.addOne = finder.castView(view, R.id.addOne, "field 'addOne'");
    // This is a debouncing listener, so a rapid repeat tap is not passed on. Both buttons share
    // one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.addOne = null;
    target.save = null;
  }
}
