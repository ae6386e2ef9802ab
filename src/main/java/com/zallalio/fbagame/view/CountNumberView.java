/*
 * A TextView that animates its shown number from 0 up to a target over 800 ms with ease-in and
 * ease-out. Both animate methods store a format and start an ObjectAnimator on the "number"
 * property. The animator repeatedly calls setNumber(float), which writes the formatted value as
 * the text. An animate method must run before setNumber(float) is called directly, because the
 * format starts out null.
 */
package com.zallalio.fbagame.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class CountNumberView extends TextView {

    /**
     * Whole number with no decimals: 12.6 is shown as "13".
     */
    public static final String FORMAT_INTEGER = "%1$01.0f";
    /**
     * Two decimals: 3.14159 is shown as "3.14".
     */
    public static final String FORMAT_TWO_DECIMALS = "%1$01.2f";
    /**
     * Animation length in milliseconds.
     */
    private int duration = 800;
    private String format;
    private float number;

    public CountNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateFloat(float number, String format) {
        // A null or empty format falls back to the integer format.
        if (TextUtils.isEmpty(format)) {
            this.format = FORMAT_INTEGER;
        } else {
            this.format = format;
        }
        // The animator reaches setNumber by the property name "number" through reflection; @Keep
        // stops shrinking tools from removing those setters.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "number", 0, number);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }

    public void animateInt(int number, String format) {
        if (TextUtils.isEmpty(format)) {
            this.format = FORMAT_INTEGER;
        } else {
            this.format = format;
        }
        ObjectAnimator anim;
        // Counts up from 0 through setNumber(float) with the format, like animateFloat: animators
        // cache one setter per property name, so every "number" animation takes the float one.
        if (Build.VERSION.SDK_INT < 21) {
            anim = ObjectAnimator.ofFloat(this, "number", 0, number);
        } else {
            anim = ObjectAnimator.ofFloat(this, "number", 0, number);
        }
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }

    public float getNumber() {
        return number;
    }

    @Keep
    public void setNumber(int number) {
        // Writes the plain integer text and ignores format.
        this.number = number;
        setText(number + "");
    }

    @Keep
    public void setNumber(float number) {
        this.number = number;
        // Uses the format stored by the last animate call.
        setText(String.format(format, number));
    }
}
