/*
 * Binds PutSizeActivity's list view and its two buttons from the inflated layout, and sends clicks
 * on both buttons to the activity's single onClick handler. bind must run before the fields are
 * used, and unbind clears them afterwards.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class PutSizeActivity$$ViewBinder<T extends PutSizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.addOne, "field 'addOne' and method 'onClick'");
    target.addOne = finder.castView(view, R.id.addOne, "field 'addOne'");
    // The listener forwards the click to the activity's onClick, where the view id selects add or
    // save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Drops the references to the three views so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.addOne = null;
    target.save = null;
  }
}
