/*
 * An ImageView that carries a string name. The name is set from the first KeyImageView styleable
 * attribute when inflated through the two-argument constructor, or later through setName.
 */
package com.zallalio.fbagame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zallalio.fbagame.R;

@SuppressLint("AppCompatCustomView")
public class KeyImageView extends ImageView{
    String name;
    public KeyImageView(Context context) {
        super(context);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public KeyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KeyImageView);
        // Index 0 is the first attribute in the styleable; the result is null when the XML omits
        // it.
        String keyname = ta.getString(0);
        name = keyname;
        ta.recycle();
    }

    public KeyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Reads no attributes, so name stays null unless setName is called.
        super(context, attrs, defStyleAttr);
    }
}
