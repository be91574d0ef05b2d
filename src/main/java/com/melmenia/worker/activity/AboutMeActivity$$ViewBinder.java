/*
 * Connects an AboutMeActivity to its inflated views: bind looks up seven views by resource id,
 * stores each in the matching public field and, for four of them, routes clicks to the activity's
 * single onClick handler; unbind clears the same fields. The view binding library calls bind after
 * the layout is set and unbind when the binding is released, so bind needs the layout already
 * present in the source.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class AboutMeActivity$$ViewBinder<T extends AboutMeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids fails here with the
   * description string naming the field, instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_name, "field 'app_name'");
    target.app_name = finder.castView(view, R.id.app_name, "field 'app_name'");
    view = finder.findRequiredView(source, R.id.app_version, "field 'app_version'");
    target.app_version = finder.castView(view, R.id.app_version, "field 'app_version'");
    view = finder.findRequiredView(source, R.id.copy_right_info, "field 'copy_right_info' and method 'onClick'");
    target.copy_right_info = finder.castView(view, R.id.copy_right_info, "field 'copy_right_info'");
    // Clicks are wrapped in a debouncing listener, which drops repeat clicks arriving in quick
    // succession so one tap opens one detail screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.use_deal, "field 'use_deal' and method 'onClick'");
    target.use_deal = finder.castView(view, R.id.use_deal, "field 'use_deal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.explain, "field 'explain' and method 'onClick'");
    target.explain = finder.castView(view, R.id.explain, "field 'explain'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.serve_deal, "field 'serve_deal' and method 'onClick'");
    target.serve_deal = finder.castView(view, R.id.serve_deal, "field 'serve_deal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.app_update, "field 'app_update'");
    target.app_update = finder.castView(view, R.id.app_update, "field 'app_update'");
  }

  /**
   * Dropping the references lets the views be collected once the activity is gone.
   */
  @Override public void unbind(T target) {
    target.app_name = null;
    target.app_version = null;
    target.copy_right_info = null;
    target.use_deal = null;
    target.explain = null;
    target.serve_deal = null;
    target.app_update = null;
  }
}
