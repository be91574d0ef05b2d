/*
 * Connects the annotated view fields of HasCompleteRepairDescActivity to the views in its layout
 * for ButterKnife. bind looks up each view by id in source, fails if it is absent, casts it to the
 * field's type and stores it on target. unbind sets the same thirteen fields back to null. This
 * field list must stay in step with the @Bind annotations, and those fields cannot be private
 * because they are assigned directly.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmenia.worker.R;

public class HasCompleteRepairDescActivity$$ViewBinder<T extends HasCompleteRepairDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error raised when no view with this id exists in source.
    view = finder.findRequiredView(source, R.id.extra, "field 'extra'");
    // castView converts the view to the field's declared type through generics, so a view of a
    // different class makes this cast fail.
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
  }

  /**
   * Clearing these references stops the target from holding on to the view hierarchy. It changes
   * only the fields, never the views themselves.
   */
  @Override public void unbind(T target) {
    target.extra = null;
    target.orderId = null;
    target.orderPay = null;
    target.addPrice = null;
    target.addPriceLayout = null;
    target.getOrderTime = null;
    target.orderName = null;
    target.orderPhone = null;
    target.orderTime = null;
    target.orderDesc = null;
    target.goodsAddress = null;
    target.orderAddress = null;
    target.orderRemark = null;
  }
}
