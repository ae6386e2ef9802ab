package com.zallalio.fbagame.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * Drops a view from a random point above the top edge of its parent to below the bottom edge,
 * swaying along a bezier curve, then removes it. The item moves by translation, so a tap on it
 * lands where it is drawn.
 */
public class FallingAnimator {

    private final FallingLayout.FallingParams params;
    private final Random random = new Random();

    public FallingAnimator(FallingLayout.FallingParams params) {
        this.params = params;
    }

    public void start(final View child, final ViewGroup parent) {
        parent.addView(child, new ViewGroup.LayoutParams(params.rainWidth, params.rainHeight));

        float startX = random.nextInt(Math.max(1, params.endX + 1));
        float startY = -params.rainHeight;
        // The fall covers the parent's height; before the parent is measured the configured
        // length (plus a random part) is used.
        float fall = parent.getHeight() > 0 ? parent.getHeight() + params.rainHeight
                : params.length + random.nextInt(Math.max(1, params.lengthRand + 1));
        float endY = startY + fall;
        int factor = params.bezierFactor > 0 ? params.bezierFactor : 3;
        Path path = new Path();
        path.moveTo(startX, startY);
        path.cubicTo(sway(startX), startY + fall / factor, sway(startX), endY - fall / factor, sway(startX), endY);
        final PathMeasure measure = new PathMeasure(path, false);
        final float[] pos = new float[2];

        ValueAnimator animator = ValueAnimator.ofFloat(0f, measure.getLength());
        animator.setDuration(params.duration > 0 ? params.duration : 3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                measure.getPosTan((Float) animation.getAnimatedValue(), pos, null);
                child.setTranslationX(pos[0]);
                child.setTranslationY(pos[1]);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(child);
                    }
                });
            }
        });
        if (child instanceof FallingBodyView) {
            ((FallingBodyView) child).setAnimator(animator);
        }
        child.setTranslationX(startX);
        child.setTranslationY(startY);
        animator.start();
    }

    /**
     * A control or end x up to bezierXRand away from x, kept inside the parent's range.
     */
    private float sway(float x) {
        int range = Math.max(0, params.bezierXRand);
        float value = x + random.nextInt(2 * range + 1) - range;
        return Math.max(0, Math.min(params.endX, value));
    }
}
