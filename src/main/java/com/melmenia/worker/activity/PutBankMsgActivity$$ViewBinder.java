/*
 * Connects PutBankMsgActivity's annotated fields to their views. bind looks up each id in source
 * and casts it into the matching target field. Taps on change and getMoney are routed to
 * target.onClick through a debouncing listener. unbind clears the same nine fields so the activity
 * no longer holds the views.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class PutBankMsgActivity$$ViewBinder<T extends PutBankMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain every view listed here.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.change, "field 'change' and method 'onClick'");
    target.change = finder.castView(view, R.id.change, "field 'change'");
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not start two
    // bank choosers or two withdrawal requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bankName, "field 'bankName'");
    target.bankName = finder.castView(view, R.id.bankName, "field 'bankName'");
    // changeBank is bound without a listener; only the change layout opens the bank chooser.
    view = finder.findRequiredView(source, R.id.changeBank, "field 'changeBank'");
    target.changeBank = finder.castView(view, R.id.changeBank, "field 'changeBank'");
    view = finder.findRequiredView(source, R.id.bankNum, "field 'bankNum'");
    target.bankNum = finder.castView(view, R.id.bankNum, "field 'bankNum'");
    view = finder.findRequiredView(source, R.id.canGetMoney, "field 'canGetMoney'");
    target.canGetMoney = finder.castView(view, R.id.canGetMoney, "field 'canGetMoney'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.getMoney, "field 'getMoney' and method 'onClick'");
    target.getMoney = finder.castView(view, R.id.getMoney, "field 'getMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
  }

  /**
   * unbind only nulls the fields; the click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.change = null;
    target.bankName = null;
    target.changeBank = null;
    target.bankNum = null;
    target.canGetMoney = null;
    target.money = null;
    target.getMoney = null;
    target.code = null;
  }
}
