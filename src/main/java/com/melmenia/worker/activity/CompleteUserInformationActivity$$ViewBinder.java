/*
 * Binds the views of CompleteUserInformationActivity to its fields, routes clicks on five of them
 * to the activity's single onClick method, and later clears those fields. bind looks up each view
 * by id in the source, casts it to the field's type and stores it on the target. unbind nulls the
 * same nine fields so the activity stops holding its views. bind must run after the layout is set,
 * because findRequiredView fails when an id is not present.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;
import com.melmenia.worker.views.RectImageView;

/**
 * ButterKnife uses this binder when the activity calls ButterKnife.bind(this). That call passes
 * the activity as both the target and the source of views.
 */
public class CompleteUserInformationActivity$$ViewBinder<T extends CompleteUserInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup. The description string in each call only appears
    // in the error message when an id is missing or has the wrong type.
    View view;
    view = (View) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (EditText) finder.castView(view, R.id.name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.worker_address_select, "field 'worker_address_select' and method 'onClick'");
    target.worker_address_select = (LinearLayout) finder.castView(view, R.id.worker_address_select, "field 'worker_address_select'");
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap on these controls reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same target.onClick, and the activity tells the controls
        // apart by view id.
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.worker_address_show, "field 'worker_address_show'");
    target.worker_address_show = (TextView) finder.castView(view, R.id.worker_address_show, "field 'worker_address_show'");
    view = (View) finder.findRequiredView(source, R.id.working_area_select, "field 'working_area_select' and method 'onClick'");
    target.working_area_select = (LinearLayout) finder.castView(view, R.id.working_area_select, "field 'working_area_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.working_area_show, "field 'working_area_show'");
    target.working_area_show = (TextView) finder.castView(view, R.id.working_area_show, "field 'working_area_show'");
    view = (View) finder.findRequiredView(source, R.id.working_age_select, "field 'working_age_select' and method 'onClick'");
    target.working_age_select = (LinearLayout) finder.castView(view, R.id.working_age_select, "field 'working_age_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.working_age_show, "field 'working_age_show'");
    target.working_age_show = (TextView) finder.castView(view, R.id.working_age_show, "field 'working_age_show'");
    // header is the custom RectImageView and is cast like the stock widgets. Tapping it starts
    // photo picking in the activity.
    view = (View) finder.findRequiredView(source, R.id.header, "field 'header' and method 'onClick'");
    target.header = (RectImageView) finder.castView(view, R.id.header, "field 'header'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = (Button) finder.castView(view, R.id.commit, "field 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here. The click listeners stay on the views and still reference
    // the target.
    target.name = null;
    target.worker_address_select = null;
    target.worker_address_show = null;
    target.working_area_select = null;
    target.working_area_show = null;
    target.working_age_select = null;
    target.working_age_show = null;
    target.header = null;
    target.commit = null;
  }
}
