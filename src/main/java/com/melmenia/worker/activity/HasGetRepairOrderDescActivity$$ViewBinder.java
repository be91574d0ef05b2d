/*
 * Connects the repair-order detail screen's views to its activity. bind looks up each view by
 * resource id in source and casts it into the matching field of target. It also gives the sure
 * button a debounced click listener that forwards to onViewClicked. unbind clears the same fifteen
 * fields, so it belongs after bind, once the views are no longer needed.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

/**
 * T is bounded by the activity type so the binder can write straight to its package-private fields
 * and call onViewClicked.
 */
public class HasGetRepairOrderDescActivity$$ViewBinder<T extends HasGetRepairOrderDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent from the inflated layout; the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.extra, "field 'extra'");
    // castView casts to the declared type of the target field, so a layout view of another class
    // fails here rather than at first use.
    target.extra = finder.castView(view, R.id.extra, "field 'extra'");
    view = finder.findRequiredView(source, R.id.orderId, "field 'orderId'");
    target.orderId = finder.castView(view, R.id.orderId, "field 'orderId'");
    view = finder.findRequiredView(source, R.id.orderPay, "field 'orderPay'");
    target.orderPay = finder.castView(view, R.id.orderPay, "field 'orderPay'");
    view = finder.findRequiredView(source, R.id.addPrice, "field 'addPrice'");
    target.addPrice = finder.castView(view, R.id.addPrice, "field 'addPrice'");
    view = finder.findRequiredView(source, R.id.addPrice_layout, "field 'addPriceLayout'");
    target.addPriceLayout = finder.castView(view, R.id.addPrice_layout, "field 'addPriceLayout'");
    view = finder.findRequiredView(source, R.id.getOrderTime, "field 'getOrderTime'");
    target.getOrderTime = finder.castView(view, R.id.getOrderTime, "field 'getOrderTime'");
    view = finder.findRequiredView(source, R.id.remainTime, "field 'remainTime'");
    target.remainTime = finder.castView(view, R.id.remainTime, "field 'remainTime'");
    view = finder.findRequiredView(source, R.id.orderName, "field 'orderName'");
    target.orderName = finder.castView(view, R.id.orderName, "field 'orderName'");
    view = finder.findRequiredView(source, R.id.orderPhone, "field 'orderPhone'");
    target.orderPhone = finder.castView(view, R.id.orderPhone, "field 'orderPhone'");
    view = finder.findRequiredView(source, R.id.orderTime, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.orderTime, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.orderDesc, "field 'orderDesc'");
    target.orderDesc = finder.castView(view, R.id.orderDesc, "field 'orderDesc'");
    view = finder.findRequiredView(source, R.id.goodsAddress, "field 'goodsAddress'");
    target.goodsAddress = finder.castView(view, R.id.goodsAddress, "field 'goodsAddress'");
    view = finder.findRequiredView(source, R.id.orderAddress, "field 'orderAddress'");
    target.orderAddress = finder.castView(view, R.id.orderAddress, "field 'orderAddress'");
    view = finder.findRequiredView(source, R.id.orderRemark, "field 'orderRemark'");
    target.orderRemark = finder.castView(view, R.id.orderRemark, "field 'orderRemark'");
    // The description names both the field and the click method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    // A debouncing listener drops a click that arrives before the main thread re-enables clicks,
    // so a double tap does not open two confirmation flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every bound field so the activity stops referencing its views; the click listener set in
   * bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.extra = null;
    target.orderId = null;
    target.orderPay = null;
    target.addPrice = null;
    target.addPriceLayout = null;
    target.getOrderTime = null;
    target.remainTime = null;
    target.orderName = null;
    target.orderPhone = null;
    target.orderTime = null;
    target.orderDesc = null;
    target.goodsAddress = null;
    target.orderAddress = null;
    target.orderRemark = null;
    target.sure = null;
  }
}
