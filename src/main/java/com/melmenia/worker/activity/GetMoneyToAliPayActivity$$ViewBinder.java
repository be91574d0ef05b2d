/*
 * Binds the views of the Alipay withdrawal screen to the activity's fields by id, and wires the
 * withdraw button to the activity's onViewClicked. Each view is looked up as required, so a layout
 * missing any of these ids fails in bind with the given field description. unbind clears the same
 * six fields, so the activity no longer holds these views.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class GetMoneyToAliPayActivity$$ViewBinder<T extends GetMoneyToAliPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.aliPayNum, "field 'aliPayNum'");
    target.aliPayNum = finder.castView(view, R.id.aliPayNum, "field 'aliPayNum'");
    view = finder.findRequiredView(source, R.id.canGetMoney, "field 'canGetMoney'");
    target.canGetMoney = finder.castView(view, R.id.canGetMoney, "field 'canGetMoney'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.getMoney, "field 'getMoney' and method 'onViewClicked'");
    target.getMoney = finder.castView(view, R.id.getMoney, "field 'getMoney'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // has been handled. A quick double tap therefore starts at most one withdrawal request from
    // here.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The click listener set in bind stays attached to the button
    // view.
    target.name = null;
    target.aliPayNum = null;
    target.canGetMoney = null;
    target.money = null;
    target.password = null;
    target.getMoney = null;
  }
}
