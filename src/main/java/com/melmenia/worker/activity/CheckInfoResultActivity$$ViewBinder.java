/*
 * Binds CheckInfoResultActivity's result text, icon, re-enter link and refused layout, and routes
 * clicks on the link to the activity's onClick; unbind clears the four fields.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class CheckInfoResultActivity$$ViewBinder<T extends CheckInfoResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkResult, "field 'checkResult'");
    target.checkResult = finder.castView(view, R.id.checkResult, "field 'checkResult'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    // The re-enter view is stored in a field and also given a debouncing listener that ignores
    // rapid repeated taps.
    view = finder.findRequiredView(source, R.id.reInput, "field 'reInput' and method 'onClick'");
    target.reInput = finder.castView(view, R.id.reInput, "field 'reInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    // The layout id haha is bound to the refusedLayout field, so the field name and the id differ.
    view = finder.findRequiredView(source, R.id.haha, "field 'refusedLayout'");
    target.refusedLayout = finder.castView(view, R.id.haha, "field 'refusedLayout'");
  }

  @Override public void unbind(T target) {
    target.checkResult = null;
    target.icon = null;
    target.reInput = null;
    target.refusedLayout = null;
  }
}
