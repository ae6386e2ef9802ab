/*
 * Binds the three view fields of TingwanHomeSubjectAdapter.ViewHolder from a row view by id and
 * clears them again on unbind. The constructor is marked for the UI thread. It fails if any of
 * tv_subject_title, iv_subject_advert or ll_subject_item_root is missing or has another type.
 */
package com.zallalio.fbagame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class TingwanHomeSubjectAdapter$ViewHolder_ViewBinding<T extends TingwanHomeSubjectAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TingwanHomeSubjectAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.subjectTitle = Utils.findRequiredViewAsType(source, R.id.tv_subject_title, "field 'subjectTitle'", TextView.class);
    target.ivSubjectAdvert = Utils.findRequiredViewAsType(source, R.id.iv_subject_advert, "field 'ivSubjectAdvert'", ImageView.class);
    target.ll_subject_item_root = Utils.findRequiredViewAsType(source, R.id.ll_subject_item_root, "field 'll_subject_item_root'", RelativeLayout.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subjectTitle = null;
    target.ivSubjectAdvert = null;
    target.ll_subject_item_root = null;

    this.target = null;
  }
}
