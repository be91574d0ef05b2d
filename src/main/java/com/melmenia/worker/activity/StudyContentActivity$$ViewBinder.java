/*
 * Looks up the title and content text views in the activity's layout, casts them into the
 * activity's fields, and clears both fields again on unbind. A missing view fails with the given
 * field description.
 */
package com.melmenia.worker.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmenia.worker.R;

public class StudyContentActivity$$ViewBinder<T extends StudyContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.content = null;
  }
}
