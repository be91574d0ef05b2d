/*
 * Connects each view field of ShowRepairOrderActivity to the layout view with the same id and
 * routes clicks on the close and sure views to the activity's onClick. unbind later clears the
 * fields again. Every lookup uses findRequiredView, so a missing id makes bind fail with the
 * quoted field description instead of leaving a null field behind. castView then converts the
 * found view to the declared type of the field it is stored in. Both click listeners extend
 * DebouncingOnClickListener, so a burst of taps that arrives before the main thread re-enables
 * clicks produces a single onClick call.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class ShowRepairOrderActivity$$ViewBinder<T extends ShowRepairOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder and target parameters are final because the anonymous click listeners below capture
   * target and call its onClick long after bind returns. The single view variable is reused for
   * every lookup, so each castView must directly follow its own findRequiredView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is filled in two steps: find the view by id in source, then cast it to the
    // field's declared type. The string names the field so a failed lookup or a wrong type can be
    // traced to the right member.
    view = finder.findRequiredView(source, R.id.type_order, "field 'typeOrder'");
    target.typeOrder = finder.castView(view, R.id.type_order, "field 'typeOrder'");
    view = finder.findRequiredView(source, R.id.obtain_machine, "field 'obtainMachine'");
    target.obtainMachine = finder.castView(view, R.id.obtain_machine, "field 'obtainMachine'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.addPrice, "field 'addPrice'");
    target.addPrice = finder.castView(view, R.id.addPrice, "field 'addPrice'");
    view = finder.findRequiredView(source, R.id.addPrice_layout, "field 'addPriceLayout'");
    target.addPriceLayout = finder.castView(view, R.id.addPrice_layout, "field 'addPriceLayout'");
    // The description names both the field and the method, because a missing close view would
    // break both the field assignment and the click binding below.
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // The listener is attached to the same view just stored in target.close, and it forwards the
    // clicked view so onClick can tell close and sure apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.type_time, "field 'typeTime'");
    target.typeTime = finder.castView(view, R.id.type_time, "field 'typeTime'");
    view = finder.findRequiredView(source, R.id.time_order, "field 'timeOrder'");
    target.timeOrder = finder.castView(view, R.id.time_order, "field 'timeOrder'");
    view = finder.findRequiredView(source, R.id.type_task, "field 'typeTask'");
    target.typeTask = finder.castView(view, R.id.type_task, "field 'typeTask'");
    view = finder.findRequiredView(source, R.id.task_order, "field 'taskOrder'");
    target.taskOrder = finder.castView(view, R.id.task_order, "field 'taskOrder'");
    view = finder.findRequiredView(source, R.id.lookDesc, "field 'lookDesc'");
    target.lookDesc = finder.castView(view, R.id.lookDesc, "field 'lookDesc'");
    view = finder.findRequiredView(source, R.id.type_address, "field 'typeAddress'");
    target.typeAddress = finder.castView(view, R.id.type_address, "field 'typeAddress'");
    view = finder.findRequiredView(source, R.id.address_order, "field 'addressOrder'");
    target.addressOrder = finder.castView(view, R.id.address_order, "field 'addressOrder'");
    view = finder.findRequiredView(source, R.id.type_address_obtainGoods, "field 'typeAddressObtainGoods'");
    target.typeAddressObtainGoods = finder.castView(view, R.id.type_address_obtainGoods, "field 'typeAddressObtainGoods'");
    view = finder.findRequiredView(source, R.id.address_order_obtainGoods, "field 'addressOrderObtainGoods'");
    target.addressOrderObtainGoods = finder.castView(view, R.id.address_order_obtainGoods, "field 'addressOrderObtainGoods'");
    view = finder.findRequiredView(source, R.id.obtainGoods_layout, "field 'obtainGoodsLayout'");
    target.obtainGoodsLayout = finder.castView(view, R.id.obtainGoods_layout, "field 'obtainGoodsLayout'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.up, "field 'up'");
    target.up = finder.castView(view, R.id.up, "field 'up'");
    view = finder.findRequiredView(source, R.id.down, "field 'down'");
    target.down = finder.castView(view, R.id.down, "field 'down'");
    // mapView is cast to whatever type the activity declares for it, so the layout must hold a
    // view of that type under this id or castView fails.
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.timer, "field 'timer'");
    target.timer = finder.castView(view, R.id.timer, "field 'timer'");
    // The sure view follows the same pattern as close: it is stored in its field and forwards
    // clicks to the same onClick method.
    view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets to null each of the 24 fields that bind assigned, so the activity no longer holds
   * references to them. The views themselves and their listeners are not touched here.
   */
  @Override public void unbind(T target) {
    target.typeOrder = null;
    target.obtainMachine = null;
    target.price = null;
    target.addPrice = null;
    target.addPriceLayout = null;
    target.close = null;
    target.title = null;
    target.typeTime = null;
    target.timeOrder = null;
    target.typeTask = null;
    target.taskOrder = null;
    target.lookDesc = null;
    target.typeAddress = null;
    target.addressOrder = null;
    target.typeAddressObtainGoods = null;
    target.addressOrderObtainGoods = null;
    target.obtainGoodsLayout = null;
    target.remark = null;
    target.up = null;
    target.down = null;
    target.mapView = null;
    target.scrollView = null;
    target.timer = null;
    target.sure = null;
  }
}
