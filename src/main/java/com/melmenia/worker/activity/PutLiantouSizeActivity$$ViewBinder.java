/*
 * Binds the views that PutLiantouSizeActivity marks with @Bind and wires its click handler. bind
 * finds the list and the two buttons in source and stores them on the target. Taps on addOne and
 * save go through a debouncing listener to target.onClick. unbind clears the three fields.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class PutLiantouSizeActivity$$ViewBinder<T extends PutLiantouSizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source; the quoted text names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.addOne, "field 'addOne' and method 'onClick'");
    target.addOne = finder.castView(view, R.id.addOne, "field 'addOne'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.addOne = null;
    target.save = null;
  }
}
