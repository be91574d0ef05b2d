/*
 * Connects the activity's list, room label and confirm button from the inflated layout to the
 * target's fields, and sends clicks on the confirm button to the target's OnClick method. unbind
 * clears the same three fields, so the target stops holding those views.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class PreviewFinishCurtainActivity$$ViewBinder<T extends PreviewFinishCurtainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.room, "field 'room'");
    target.room = finder.castView(view, R.id.room, "field 'room'");
    // The description names both the field and the click method because one view serves both.
    // findRequiredView fails when this id is missing from the layout.
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'OnClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.room = null;
    target.sure = null;
  }
}
