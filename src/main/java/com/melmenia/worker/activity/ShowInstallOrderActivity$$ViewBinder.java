/*
 * Connects ShowInstallOrderActivity's annotated view fields to its inflated layout and detaches
 * them again. ButterKnife.bind locates this class from the target class name plus $$ViewBinder and
 * calls bind. bind finds each view by id, casts it to the field's type and stores it in the
 * target. The close and sure buttons also get a click listener that forwards to the target's
 * onClick. unbind sets the same 24 fields back to null.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.melmenia.worker.R;
import com.melmenia.worker.views.CustomScrollView;

/**
 * T is bounded by ShowInstallOrderActivity, so bind can write that class's package-private fields
 * directly.
 */
public class ShowInstallOrderActivity$$ViewBinder<T extends ShowInstallOrderActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        // This one variable is reused for every lookup; each castView reads it before the next
        // findRequiredView overwrites it.
        View view;
        // findRequiredView searches source for the id. The text argument names the field in the
        // error raised when the view is absent, so a layout without any of these ids fails at bind
        // time rather than later.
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
        // close is both stored as a field and given a listener, which is why its description names
        // the field and the method.
        view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
        target.close = finder.castView(view, R.id.close, "field 'close'");
        // DebouncingOnClickListener filters repeated rapid clicks and calls doClick for an
        // accepted one; doClick hands the view to target.onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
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
        view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.timer, "field 'timer'");
        target.timer = finder.castView(view, R.id.timer, "field 'timer'");
        // sure gets the same forwarding listener as close. These are the two ids listed in the
        // target's @OnClick.
        view = finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
        target.sure = finder.castView(view, R.id.sure, "field 'sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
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
