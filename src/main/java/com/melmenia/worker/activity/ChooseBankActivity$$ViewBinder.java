/*
 * Looks up the list view and the add-card button in the bank-choosing screen's layout and stores
 * them in that activity's fields. Clicks on the button are passed to the activity's onClick, and
 * unbind clears both fields.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class ChooseBankActivity$$ViewBinder<T extends com.melmenia.worker.activity.ChooseBankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.addNewBank, "field 'addNewBank' and method 'onClick'");
    target.addNewBank = finder.castView(view, R.id.addNewBank, "field 'addNewBank'");
    // Butter Knife's debouncing listener ignores a repeated tap that comes right after the first,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the two fields are cleared; the listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.addNewBank = null;
  }
}
