/*
 * Binds the image viewer's pager and its two counter labels to the activity's fields by resource
 * id. findRequiredView throws if any of them is absent, and unbind clears all three fields. No
 * click handling is attached here.
 */
package com.melmenia.worker.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmenia.worker.R;

public class ScanImgActivity$$ViewBinder<T extends ScanImgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.which, "field 'which'");
    target.which = finder.castView(view, R.id.which, "field 'which'");
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = finder.castView(view, R.id.total, "field 'total'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.which = null;
    target.total = null;
  }
}
