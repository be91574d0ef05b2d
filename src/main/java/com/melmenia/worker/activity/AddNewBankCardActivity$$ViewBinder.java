/*
 * Connects an AddNewBankCardActivity to its views: bind finds five views by id, assigns them to
 * the activity's fields, and attaches debounced click listeners to the bank picker row and the
 * confirm button, both forwarding to the activity's onClick, which tells them apart by view id;
 * unbind nulls the fields again.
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

public class AddNewBankCardActivity$$ViewBinder<T extends AddNewBankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout lacks the id, so each
    // field is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.select_bank, "field 'select_bank' and method 'onClick'");
    target.select_bank = finder.castView(view, R.id.select_bank, "field 'select_bank'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bankName, "field 'bankName'");
    target.bankName = finder.castView(view, R.id.bankName, "field 'bankName'");
    view = finder.findRequiredView(source, R.id.bankCardNum, "field 'bankCardNum'");
    target.bankCardNum = finder.castView(view, R.id.bankCardNum, "field 'bankCardNum'");
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only fields are cleared; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.select_bank = null;
    target.bankName = null;
    target.bankCardNum = null;
    target.sure = null;
  }
}
