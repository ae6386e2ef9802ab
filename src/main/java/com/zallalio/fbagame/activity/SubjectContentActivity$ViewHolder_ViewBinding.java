/*
 * Binds the four header views of SubjectContentActivity.ViewHolder by id into the holder's fields
 * and clears them again on unbind. The constructor looks up each view in the given source and
 * fails if it is missing or has the wrong type.
 */
package com.zallalio.fbagame.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class SubjectContentActivity$ViewHolder_ViewBinding<T extends SubjectContentActivity.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SubjectContentActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivSubjectAdvert = Utils.findRequiredViewAsType(source, R.id.iv_subject_advert, "field 'ivSubjectAdvert'", ImageView.class);
    target.subBreifSummary = Utils.findRequiredViewAsType(source, R.id.summary_soft, "field 'subBreifSummary'", TextView.class);
    target.shortSummary = Utils.findRequiredViewAsType(source, R.id.soft_summary_short, "field 'shortSummary'", TextView.class);
    target.openCloseTv = Utils.findRequiredViewAsType(source, R.id.iv_open_close, "field 'openCloseTv'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSubjectAdvert = null;
    target.subBreifSummary = null;
    target.shortSummary = null;
    target.openCloseTv = null;

    this.target = null;
  }
}
