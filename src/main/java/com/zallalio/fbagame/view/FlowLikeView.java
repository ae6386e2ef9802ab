/*
 * Each addLike call builds its own TextView, cubic path and animator, so several items can be in
 * flight at once; the calls share only the Random. The animator's value is turned into a distance
 * along the path, the item is placed by translation from the layout's top-left corner, and it is
 * removed from the layout when its animator ends.
 */
package com.zallalio.fbagame.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;

import java.util.Random;

/**
 * Floats a red envelope with a "+N" label up from the bottom centre along a random curve, fading
 * out, each time addLike is called.
 */
public class FlowLikeView extends RelativeLayout {

    private static final long DURATION = 3000L;
    private final Random random = new Random();

    public FlowLikeView(Context context) {
        super(context);
    }

    public FlowLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLike(String text) {
        final TextView item = new TextView(getContext());
        item.setText("+" + text);
        item.setTextColor(Color.WHITE);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundResource(R.drawable.icon_red_envelope);
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero specs are UNSPECIFIED, so this yields the label's natural size before any layout
        // pass, which the start point below needs.
        item.measure(0, 0);

        // Before this layout is laid out its size is 0, so a box four items wide and eight tall is
        // assumed; a 40x40 item gives 160x320.
        float width = getWidth() > 0 ? getWidth() : item.getMeasuredWidth() * 4;
        float height = getHeight() > 0 ? getHeight() : item.getMeasuredHeight() * 8;
        // With that 160x320 box, startX is 60 and startY is 280, so the item starts centred on the
        // bottom edge.
        float startX = (width - item.getMeasuredWidth()) / 2f;
        float startY = height - item.getMeasuredHeight();
        // Every control and end x falls in [0, range), keeping the item inside the width; the
        // floor of 1 covers an item as wide as the layout.
        float range = Math.max(1f, width - item.getMeasuredWidth());
        Path path = new Path();
        path.moveTo(startX, startY);
        path.cubicTo(random.nextFloat() * range, startY * 2 / 3f, random.nextFloat() * range, startY / 3f,
                random.nextFloat() * range, 0);
        final PathMeasure measure = new PathMeasure(path, false);
        final float[] pos = new float[2];

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // ValueAnimator's default interpolator accelerates then decelerates, so both the
                // travel and the fade ease in and out.
                measure.getPosTan(measure.getLength() * fraction, pos, null);
                item.setTranslationX(pos[0]);
                item.setTranslationY(pos[1]);
                item.setAlpha(1f - fraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so a cancelled item is removed as well.
                removeView(item);
            }
        });
        // Placed before start so the first frame does not draw the item at the top-left corner.
        item.setTranslationX(startX);
        item.setTranslationY(startY);
        animator.start();
    }
}
