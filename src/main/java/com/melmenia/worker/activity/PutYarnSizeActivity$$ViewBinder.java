/*
 * Binds the yarn-size screen's list view and its add and save buttons into the activity's fields.
 * Taps on either button go to the activity's single onClick. findRequiredView fails when an id is
 * missing from the inflated layout. The DebouncingOnClickListener wrappers ignore a second tap
 * that arrives before the first has been handled.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class PutYarnSizeActivity$$ViewBinder<T extends PutYarnSizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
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
   * Nulls every bound field, so the activity keeps no view references once it is unbound.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.addOne = null;
    target.save = null;
  }
}
