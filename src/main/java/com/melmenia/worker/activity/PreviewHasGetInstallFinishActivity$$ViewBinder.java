/*
 * Binds the list, room label and confirm button onto the activity's fields and sends taps on the
 * confirm button to its OnClick method; unbind clears the same three fields.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

/**
 * bind must run before the activity touches listView, room or sure, and findRequiredView throws
 * when the inflated layout lacks one of these ids.
 */
public class PreviewHasGetInstallFinishActivity$$ViewBinder<T extends PreviewHasGetInstallFinishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.room, "field 'room'");
    target.room = finder.castView(view, R.id.room, "field 'room'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'OnClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    // The debouncing listener ignores a second tap that arrives before the first one is
    // dispatched, so a quick double tap on sure reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the views once the layout is gone.
    target.listView = null;
    target.room = null;
    target.sure = null;
  }
}
