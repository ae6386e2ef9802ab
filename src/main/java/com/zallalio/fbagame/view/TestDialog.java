/*
 * Shows a non-cancelable dialog whose text counts 3, 2, 1 over about three seconds and then calls
 * App.getInstance().exit().
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;

public class TestDialog extends Dialog {

    TextView countText;


    public TestDialog(Context context) {
        super(context, R.style.PlayDialog);

    }

    private void startCountdownAnimation(){
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setRepeatMode(AlphaAnimation.RESTART);
        // A repeat count of 2 plays the animation three times in all, 1000 ms each, giving one run
        // per number.
        animation.setRepeatCount(2);
        animation.setInterpolator(new LinearInterpolator());

        ScaleAnimation scale4show = new ScaleAnimation(0.5f,1f,0.5f,1f,ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        scale4show.setDuration(1000);
        scale4show.setRepeatMode(AlphaAnimation.RESTART);
        scale4show.setRepeatCount(2);
        scale4show.setInterpolator(new LinearInterpolator());

        // false lets each child keep its own linear interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(animation);
        set.addAnimation(scale4show);

        countText.startAnimation(set);

        // The listener is attached after startAnimation but before the first frame, which is drawn
        // only after onCreate returns; the start shows 3, each of the two repeats shows the next
        // lower number, and the end exits.
        animation.setAnimationListener(new Animation.AnimationListener() {
            // Decremented after each display: 3 at start, 2 at the first repeat, 1 at the second.
            int count = 3;
            @Override
            public void onAnimationStart(Animation animation) {
                countText.setVisibility(View.VISIBLE);
                countText.setText(count+"");
                count--;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                App.getInstance().exit();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                countText.setText(count+"");
                count--;
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_test);

        countText = findViewById(R.id.ttt1);

        startCountdownAnimation();


        // Neither back nor outside touches close the dialog, so the user cannot stop the countdown
        // before the exit call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
