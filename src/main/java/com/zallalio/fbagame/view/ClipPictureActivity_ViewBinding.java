/*
 * Binds the views of a ClipPictureActivity from a source view hierarchy into the activity's
 * fields. It routes clicks on the back and save buttons to the activity's onViewClicked, and
 * touches on the source picture to its onViewTouched. The views that carry listeners are also kept
 * here, so unbind can detach them after the activity's fields have been nulled. The constructor
 * runs first and unbind afterwards. A second unbind throws.
 */
package com.zallalio.fbagame.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalio.fbagame.R;

public class ClipPictureActivity_ViewBinding<T extends ClipPictureActivity> implements Unbinder {
  /**
   * Null here marks the bindings as already cleared; unbind checks it before doing anything else.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener even after target.backBtn has been set to null.
   */
  private View backBtnView;

  private View saveBtnView;

  private View srcPicView;

  @UiThread
  public ClipPictureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", Button.class);
    backBtnView = view;
    // ButterKnife's debouncing listener drops a rapid repeat click instead of delivering it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    // Both buttons call the same onViewClicked, so that method must tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.src_pic, "field 'srcPic' and method 'onViewTouched'");
    target.srcPic = Utils.castView(view, R.id.src_pic, "field 'srcPic'", ImageView.class);
    srcPicView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The boolean returned by onViewTouched decides whether the touch event counts as
        // consumed.
        return target.onViewTouched(p0, p1);
      }
    });
    target.srcLayout = Utils.findRequiredViewAsType(source, R.id.src_layout, "field 'srcLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.saveBtn = null;
    target.titleTxt = null;
    target.srcPic = null;
    target.srcLayout = null;

    // Listeners are detached through the stored views, because the target's fields were just
    // cleared.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    srcPicView.setOnTouchListener(null);
    srcPicView = null;

    // Cleared last, so the null check above catches any later call.
    this.target = null;
  }
}
