/*
 * Binds CustomerMsgActivity's annotated fields to the views found in the given source, and sends
 * clicks on the two selector rows to the activity's onClick. bind looks up each view by id as
 * required, casts it to the field's type and stores it. unbind clears the same seven fields.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;
import com.melmenia.worker.views.RectImageView;

public class CustomerMsgActivity$$ViewBinder<T extends com.melmenia.worker.activity.CustomerMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field gets a required lookup, which fails with an error naming the field if the id is
    // absent. A cast to the field's declared type follows.
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.select_area, "field 'select_area' and method 'onClick'");
    target.select_area = finder.castView(view, R.id.select_area, "field 'select_area'");
    // Both selector rows share target.onClick, which tells them apart by view id. The debouncing
    // listener ignores a click that follows too soon after one it has already accepted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.select_address, "field 'select_address' and method 'onClick'");
    target.select_address = finder.castView(view, R.id.select_address, "field 'select_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.show_area, "field 'show_area'");
    target.show_area = finder.castView(view, R.id.show_area, "field 'show_area'");
    view = finder.findRequiredView(source, R.id.show_address, "field 'show_address'");
    target.show_address = finder.castView(view, R.id.show_address, "field 'show_address'");
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.header = null;
    target.name = null;
    target.phone = null;
    target.select_area = null;
    target.select_address = null;
    target.show_area = null;
    target.show_address = null;
  }
}
