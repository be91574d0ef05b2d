/*
 * Connects ShowMeasureOrderActivity's layout to its annotated fields and its click handler. bind
 * looks up each required view by id, casts it to the field's type and assigns it. It also
 * registers debounced click listeners on the close and sure views, and these forward to
 * target.onClick. unbind sets every bound field back to null so the activity no longer holds those
 * views, while the click listeners stay attached to the views themselves.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class ShowMeasureOrderActivity$$ViewBinder<T extends ShowMeasureOrderActivity>
        implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView throws when the id is absent from the layout, and the descriptive
        // string names the field in that error, so every view bound here must exist in the
        // inflated layout.
        view = (View) finder.findRequiredView(source, R.id.type_order, "field 'typeOrder'");
        // castView fails if the found view cannot be cast to the field's declared type, so
        // changing a widget type in the layout requires changing the field as well.
        target.typeOrder = finder.castView(view, R.id.type_order, "field 'typeOrder'");
        view = (View) finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = finder.castView(view, R.id.price, "field 'price'");
        view = (View) finder.findRequiredView(source, R.id.addPrice, "field 'addPrice'");
        target.addPrice = finder.castView(view, R.id.addPrice, "field 'addPrice'");
        view = (View) finder.findRequiredView(source, R.id.addPrice_layout, "field 'addPriceLayout'");
        target.addPriceLayout = finder.castView(view, R.id.addPrice_layout, "field 'addPriceLayout'");
        // One lookup feeds both the field and the listener, so the close view found here is reused
        // below for the click registration.
        view = (View) finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
        target.close = finder.castView(view, R.id.close, "field 'close'");
        // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap on close
        // results in a single onClick call.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.type_time, "field 'typeTime'");
        target.typeTime = finder.castView(view, R.id.type_time, "field 'typeTime'");
        view = (View) finder.findRequiredView(source, R.id.time_order, "field 'timeOrder'");
        target.timeOrder = finder.castView(view, R.id.time_order, "field 'timeOrder'");
        view = (View) finder.findRequiredView(source, R.id.type_task, "field 'typeTask'");
        target.typeTask = finder.castView(view, R.id.type_task, "field 'typeTask'");
        view = (View) finder.findRequiredView(source, R.id.task_order, "field 'taskOrder'");
        target.taskOrder = finder.castView(view, R.id.task_order, "field 'taskOrder'");
        view = (View) finder.findRequiredView(source, R.id.type_address, "field 'typeAddress'");
        target.typeAddress = finder.castView(view, R.id.type_address, "field 'typeAddress'");
        view = (View) finder.findRequiredView(source, R.id.address_order, "field 'addressOrder'");
        target.addressOrder = finder.castView(view, R.id.address_order, "field 'addressOrder'");
        view = (View) finder.findRequiredView(source, R.id.remark, "field 'remark'");
        target.remark = finder.castView(view, R.id.remark, "field 'remark'");
        view = (View) finder.findRequiredView(source, R.id.up, "field 'up'");
        target.up = finder.castView(view, R.id.up, "field 'up'");
        view = (View) finder.findRequiredView(source, R.id.down, "field 'down'");
        target.down = finder.castView(view, R.id.down, "field 'down'");
        view = (View) finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
        view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = (View) finder.findRequiredView(source, R.id.timer, "field 'timer'");
        target.timer = finder.castView(view, R.id.timer, "field 'timer'");
        // sure is bound like close; a debounced tap on it reaches onClick, where the view id
        // selects the grab-order branch.
        view = (View) finder.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
        target.sure = finder.castView(view, R.id.sure, "field 'sure'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        // Clears all nineteen fields bound above; any field added to bind needs a matching null
        // here, or the view is kept after unbind.
        target.typeOrder = null;
        target.price = null;
        target.addPrice = null;
        target.addPriceLayout = null;
        target.close = null;
        target.title = null;
        target.typeTime = null;
        target.timeOrder = null;
        target.typeTask = null;
        target.taskOrder = null;
        target.typeAddress = null;
        target.addressOrder = null;
        target.remark = null;
        target.up = null;
        target.down = null;
        target.mapView = null;
        target.scrollView = null;
        target.timer = null;
        target.sure = null;
    }
}
