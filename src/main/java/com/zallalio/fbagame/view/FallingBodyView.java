package com.zallalio.fbagame.view;

import android.animation.Animator;
import android.content.Context;
import android.widget.ImageView;

/**
 * One falling item (a red envelope) of FallingLayout. clearAnimation also stops the fall that
 * FallingAnimator runs on it, which takes the view away.
 */
public class FallingBodyView extends ImageView {

    private Animator animator;

    public FallingBodyView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setDrawable(int resId) {
        setImageResource(resId);
    }

    void setAnimator(Animator animator) {
        this.animator = animator;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (animator != null) {
            animator.cancel();
        }
    }
}
