/*
 * Wires ShowMapActivity's map view after its layout is set: bind looks up the required view by id
 * and stores it on the target, and unbind clears that reference again.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmenia.worker.R;

public class ShowMapActivity$$ViewBinder<T extends ShowMapActivity> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = (View) finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    }

    @Override
    public void unbind(T target)
    {
        target.mapView = null;
    }
}
