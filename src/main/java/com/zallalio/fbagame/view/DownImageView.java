/*
 * An ImageView that carries an AppInfo and an index for whoever uses it. When inflated from XML,
 * it parses the first DownImageView styleable attribute as JSON into that AppInfo. The one- and
 * three-argument constructors leave it null until setUrl is called.
 */
package com.zallalio.fbagame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.dao.AppInfo;

@SuppressLint("AppCompatCustomView")
public class DownImageView extends ImageView {
    AppInfo url;
    /**
     * Only stored and returned through the getter and setter here.
     */
    private int index;

    public DownImageView(Context context) {
        super(context);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public DownImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownImageView);
        // Attribute 0 of R.styleable.DownImageView is parsed as JSON into AppInfo, and the TypedArray is
        // recycled right after.
        url = JSON.parseObject(typedArray.getString(0), AppInfo.class);
        typedArray.recycle();
    }

    /**
     * Unlike the two-argument constructor, this one skips the JSON attribute, so url stays null.
     */
    public DownImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppInfo getUrl() {
        return url;
    }

    public void setUrl(AppInfo url) {
        this.url = url;
    }
}
