/*
 * Binds 21 views of PutRoomDescActivity: each grid, layout, tip text and button is found in source
 * and cast onto the target field of the same name. Seven of them (putClothSize, putYarnSize,
 * putLiantouSize, putSize, commit, deleteImg, putFinishSize) also get a debouncing listener that
 * passes the tapped view to target.onClick. unbind sets each of the 21 fields back to null, so the
 * activity must not use them after unbinding.
 */
package com.melmenia.worker.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmenia.worker.R;

public class PutRoomDescActivity$$ViewBinder<T extends PutRoomDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source; the quoted text names the field,
    // and for clickable views also the method, in that error.
    view = finder.findRequiredView(source, R.id.roomGridView, "field 'roomGridView'");
    target.roomGridView = finder.castView(view, R.id.roomGridView, "field 'roomGridView'");
    view = finder.findRequiredView(source, R.id.otherRoom, "field 'otherRoom'");
    target.otherRoom = finder.castView(view, R.id.otherRoom, "field 'otherRoom'");
    view = finder.findRequiredView(source, R.id.curtainTypeGridView, "field 'curtainTypeGridView'");
    target.curtainTypeGridView = finder.castView(view, R.id.curtainTypeGridView, "field 'curtainTypeGridView'");
    view = finder.findRequiredView(source, R.id.structureGridView, "field 'structureGridView'");
    target.structureGridView = finder.castView(view, R.id.structureGridView, "field 'structureGridView'");
    view = finder.findRequiredView(source, R.id.typeGridView, "field 'typeGridView'");
    target.typeGridView = finder.castView(view, R.id.typeGridView, "field 'typeGridView'");
    view = finder.findRequiredView(source, R.id.locationTypeGridView, "field 'locationTypeGridView'");
    target.locationTypeGridView = finder.castView(view, R.id.locationTypeGridView, "field 'locationTypeGridView'");
    view = finder.findRequiredView(source, R.id.location_layout, "field 'locationLayout'");
    target.locationLayout = finder.castView(view, R.id.location_layout, "field 'locationLayout'");
    // Each clickable view is cast onto its field first and then given a listener; all seven share
    // target.onClick, which has to tell them apart by view id.
    view = finder.findRequiredView(source, R.id.putClothSize, "field 'putClothSize' and method 'onClick'");
    target.putClothSize = finder.castView(view, R.id.putClothSize, "field 'putClothSize'");
    // DebouncingOnClickListener drops further taps until the first one has been handled, then
    // calls doClick with the tapped view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.putYarnSize, "field 'putYarnSize' and method 'onClick'");
    target.putYarnSize = finder.castView(view, R.id.putYarnSize, "field 'putYarnSize'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.putLiantouSize, "field 'putLiantouSize' and method 'onClick'");
    target.putLiantouSize = finder.castView(view, R.id.putLiantouSize, "field 'putLiantouSize'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.putSize, "field 'putSize' and method 'onClick'");
    target.putSize = finder.castView(view, R.id.putSize, "field 'putSize'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The tip views and the cloth and finish layouts are bound only as fields, with no listener.
    view = finder.findRequiredView(source, R.id.clothTip, "field 'clothTip'");
    target.clothTip = finder.castView(view, R.id.clothTip, "field 'clothTip'");
    view = finder.findRequiredView(source, R.id.yarnTip, "field 'yarnTip'");
    target.yarnTip = finder.castView(view, R.id.yarnTip, "field 'yarnTip'");
    view = finder.findRequiredView(source, R.id.clothAndYarnTip, "field 'clothAndYarnTip'");
    target.clothAndYarnTip = finder.castView(view, R.id.clothAndYarnTip, "field 'clothAndYarnTip'");
    view = finder.findRequiredView(source, R.id.liantouTip, "field 'liantouTip'");
    target.liantouTip = finder.castView(view, R.id.liantouTip, "field 'liantouTip'");
    view = finder.findRequiredView(source, R.id.cloth_layout, "field 'cloth_layout'");
    target.cloth_layout = finder.castView(view, R.id.cloth_layout, "field 'cloth_layout'");
    view = finder.findRequiredView(source, R.id.finish_layout, "field 'finish_layout'");
    target.finish_layout = finder.castView(view, R.id.finish_layout, "field 'finish_layout'");
    // commit and deleteImg go to the same onClick as the size buttons.
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.deleteImg, "field 'deleteImg' and method 'onClick'");
    target.deleteImg = finder.castView(view, R.id.deleteImg, "field 'deleteImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.finishTip, "field 'finishTip'");
    target.finishTip = finder.castView(view, R.id.finishTip, "field 'finishTip'");
    // putFinishSize is bound last, so a missing id here throws only after every earlier field has
    // already been set on the target.
    view = finder.findRequiredView(source, R.id.putFinishSize, "field 'putFinishSize' and method 'onClick'");
    target.putFinishSize = finder.castView(view, R.id.putFinishSize, "field 'putFinishSize'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.roomGridView = null;
    target.otherRoom = null;
    target.curtainTypeGridView = null;
    target.structureGridView = null;
    target.typeGridView = null;
    target.locationTypeGridView = null;
    target.locationLayout = null;
    target.putClothSize = null;
    target.putYarnSize = null;
    target.putLiantouSize = null;
    target.putSize = null;
    target.clothTip = null;
    target.yarnTip = null;
    target.clothAndYarnTip = null;
    target.liantouTip = null;
    target.cloth_layout = null;
    target.finish_layout = null;
    target.commit = null;
    target.deleteImg = null;
    target.finishTip = null;
    target.putFinishSize = null;
  }
}
