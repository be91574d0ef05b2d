/*
 * Connects the withdrawal-info screen's views to FirstWithdrawDepositActivity for ButterKnife.
 * bind finds each required view by resource id in source and casts it into the field of the same
 * name on target. The three tappable views, the front and back ID card images and the confirm
 * button, each get a debounced listener that forwards to the single target.onClick, which tells
 * them apart by view id. unbind nulls all seven fields and leaves the listeners on the views.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class FirstWithdrawDepositActivity$$ViewBinder<T extends com.melmenia.worker.activity.FirstWithdrawDepositActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the field if the id is missing, so the
    // layout must contain all seven views.
    view = finder.findRequiredView(source, R.id.alipay_num, "field 'alipay_num'");
    target.alipay_num = finder.castView(view, R.id.alipay_num, "field 'alipay_num'");
    view = finder.findRequiredView(source, R.id.id_card_num, "field 'id_card_num'");
    target.id_card_num = finder.castView(view, R.id.id_card_num, "field 'id_card_num'");
    view = finder.findRequiredView(source, R.id.id_card_front, "field 'id_card_front' and method 'onClick'");
    target.id_card_front = finder.castView(view, R.id.id_card_front, "field 'id_card_front'");
    // The debouncing listener ignores a rapid repeat tap, which keeps a double tap from opening
    // the photo picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_card_front_tip, "field 'id_card_front_tip'");
    target.id_card_front_tip = finder.castView(view, R.id.id_card_front_tip, "field 'id_card_front_tip'");
    view = finder.findRequiredView(source, R.id.id_card_back, "field 'id_card_back' and method 'onClick'");
    target.id_card_back = finder.castView(view, R.id.id_card_back, "field 'id_card_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_card_back_tip, "field 'id_card_back_tip'");
    target.id_card_back_tip = finder.castView(view, R.id.id_card_back_tip, "field 'id_card_back_tip'");
    // The confirm button's tap runs validation and submission in the activity through the same
    // onClick.
    view = finder.findRequiredView(source, R.id.confirm_info, "field 'confirm_info' and method 'onClick'");
    target.confirm_info = finder.castView(view, R.id.confirm_info, "field 'confirm_info'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the views themselves and their listeners are not touched.
    target.alipay_num = null;
    target.id_card_num = null;
    target.id_card_front = null;
    target.id_card_front_tip = null;
    target.id_card_back = null;
    target.id_card_back_tip = null;
    target.confirm_info = null;
  }
}
