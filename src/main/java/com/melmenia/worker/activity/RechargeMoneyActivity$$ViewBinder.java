/*
 * Binds the recharge screen's six views into the activity's fields. Taps on the Alipay icon, the
 * confirm button and the two payment-method rows are sent to the activity's onViewClicked. The
 * amount field and the WeChat icon are bound as fields only, with no listener. Each listener is a
 * DebouncingOnClickListener, which ignores a tap that arrives while an earlier one is still
 * pending. findRequiredView fails when an id is missing from the layout, so every view here must
 * exist.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class RechargeMoneyActivity$$ViewBinder<T extends RechargeMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sum, "field 'sum'");
    target.sum = finder.castView(view, R.id.sum, "field 'sum'");
    view = finder.findRequiredView(source, R.id.chooseAliPay, "field 'chooseAliPay' and method 'onViewClicked'");
    target.chooseAliPay = finder.castView(view, R.id.chooseAliPay, "field 'chooseAliPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chooseWX_layout, "field 'chooseWXLayout' and method 'onViewClicked'");
    target.chooseWXLayout = finder.castView(view, R.id.chooseWX_layout, "field 'chooseWXLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chooseAliPay_layout, "field 'chooseAliPayLayout' and method 'onViewClicked'");
    target.chooseAliPayLayout = finder.castView(view, R.id.chooseAliPay_layout, "field 'chooseAliPayLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Only the row layout, not this icon, has a click listener for choosing WeChat Pay.
    view = finder.findRequiredView(source, R.id.chooseWX, "field 'chooseWX'");
    target.chooseWX = finder.castView(view, R.id.chooseWX, "field 'chooseWX'");
  }

  /**
   * Nulls all six fields so no view stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.sum = null;
    target.chooseAliPay = null;
    target.sure = null;
    target.chooseWXLayout = null;
    target.chooseAliPayLayout = null;
    target.chooseWX = null;
  }
}
