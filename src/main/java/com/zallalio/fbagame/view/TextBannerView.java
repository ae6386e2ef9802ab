/*
 * Rotates a list of text items inside a ViewFlipper, one child per ScrollbarBean.DataBean, and
 * reports taps on the shown item. Construction reads styled attributes, adds the flipper and
 * queues AutoScrollTask, which flips to the next child and reposts itself while isScrolling is
 * set. Attaching to a window restarts the cycle and detaching stops it, with isScrolling and
 * isDetached keeping a second task from being queued. The setDatas methods rebuild the children so
 * that child i shows datas entry i, which the click handler depends on.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.OnDownloadStatusListener;
import com.zallalio.fbagame.model.ScrollbarBean;
import com.zallalio.fbagame.util.ScreenUtil;

import java.util.List;

/**
 * 文字轮播控件
 */

public class TextBannerView extends RelativeLayout {
    /**
     * 对齐方式 左对齐
     */
    private static final int GRAVITY_START = 0;
    /**
     * 对齐方式 居中对齐
     */
    private static final int GRAVITY_CENTER = 1;
    /**
     * 对齐方式 右对齐
     */
    private static final int GRAVITY_END = 2;

    /**
     * 删除线扩展
     */
    private static final int PAINT_FLAG_STRIKE = 0;
    /**
     * 下划线扩展
     */
    private static final int PAINT_FLAG_UNDERLINE = 1;
    /**
     * 无修饰扩展
     */
    private static final int PAINT_FLAG_NONE = 2;
    /**
     * No case in initAttributes handles 3, so this value gets the default anti-alias-only flags.
     */
    private static final int PAINT_FLAG_BOLD = 3;

    /**
     * 从底部到顶部的动画
     */
    private static final int ANIM_BOTTOM_TOP = 0;
    /**
     * 从顶部到底部的动画
     */
    private static final int ANIM_TOP_BOTTOM = 1;

    /**
     * 文字普通
     */
    private static final int STYLE_NORMAL = 0;
    /**
     * 文字加粗
     */
    private static final int STYLE_BOLD = 1;
    /**
     * 文字倾斜
     */
    private static final int STYLE_ITALIC = 2;
    /**
     * 文字加粗倾斜
     */
    private static final int STYLE_BOLD_ITALIC = 3;

    /**
     * 文本滚动时间间隔
     */
    private int interval = 3000;

    /**
     * 单行展示
     */
    private boolean singleLine = false;

    /**
     * 字体颜色
     */
    private int textColor = Color.BLACK;

    /**
     * 字体大小
     */
    private int textSize = 5;

    /**
     * 字体对齐方式
     */
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    /**
     * Child index i of the flipper shows entry i of this list; the click handler looks entries up
     * by the displayed child index.
     */
    private List<ScrollbarBean.DataBean> datas;

    /**
     * 是否自定义动画
     */
    private boolean hasAnimation = false;

    /**
     * 动画类型
     */
    private int animType = ANIM_BOTTOM_TOP;

    /**
     * 入场动画
     */
    @AnimRes
    private int inAnim = R.anim.anim_right_in;

    /**
     * 出场动画
     */
    @AnimRes
    private int outAnim = R.anim.anim_left_out;

    /**
     * 是否自定义时间
     */
    private boolean hasDuration = false;

    /**
     * 动画的时间
     */
    private int animDuration = 1500;

    /**
     * 字体扩展样式
     */
    private int paintFlags = -1;

    /**
     * 字体格式
     */
    private int typefaceStyle = STYLE_NORMAL;

    /**
     * ViewFlipper
     */
    private ViewFlipper flipper;

    /**
     * True while autoScrollTask is queued or cycling; startScroll checks it so a second copy is
     * not queued.
     */
    private boolean isScrolling;
    /**
     * Set while off the window so startScroll does nothing until onAttachedToWindow clears it.
     */
    private boolean isDetached;

    /**
     * One shared instance, so removeCallbacks in stopScroll can cancel whatever is queued.
     */
    private AutoScrollTask autoScrollTask = new AutoScrollTask();

    /**
     * Receives the name and act of the tapped item.
     */
    private OnDownloadStatusListener itemClickListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * Reads attributes by raw index, so each number must match that attribute's position in the
     * TextBannerView styleable. isDetached is still false at the end, so startScroll queues the
     * task during construction and the later onAttachedToWindow call finds isScrolling already
     * set.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextBannerView, defStyleAttr, 0);
        // 滚动的间隔
        interval = typedArray.getInteger(4, interval);
        // 是否单行显示
        singleLine = typedArray.getBoolean(5, false);
        // item 字体颜色
        textColor = typedArray.getColor(6, textColor);
        // item 字体大小
        if (typedArray.hasValue(7)) {
            textSize = (int) typedArray.getDimension(7, textSize);
            // TextView.setTextSize(float) treats its argument as sp, so the pixel dimension is
            // turned into sp here.
            textSize = ScreenUtil.px2sp(context, textSize);
        }
        // item 字体对齐
        int centerValue = typedArray.getInt(3, GRAVITY_START);
        switch (centerValue) {
            // default sits with GRAVITY_START, so any unknown value aligns left.
            default:
            case GRAVITY_START:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case GRAVITY_CENTER:
                gravity = Gravity.CENTER;
                break;
            case GRAVITY_END:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        // 动画执行时间
        hasDuration = typedArray.hasValue(0);
        // getInt returns the 1500 ms default when the attribute is absent.
        animDuration = typedArray.getInt(0, animDuration);
        // 是否自定义动画
        hasAnimation = typedArray.hasValue(1);
        animType = typedArray.getInt(1, animType);
        // Values 0 and 1 slide vertically; 2 gives right-in/left-out and 3 left-in/right-out.
        // Other values keep the field defaults, which are also right-in/left-out, the same choice
        // made when the attribute is missing.
        if (hasAnimation) {
            switch (animType) {
                case ANIM_BOTTOM_TOP:
                    inAnim = R.anim.anim_bottom_in;
                    outAnim = R.anim.anim_top_out;
                    break;
                case ANIM_TOP_BOTTOM:
                    inAnim = R.anim.anim_top_in;
                    outAnim = R.anim.anim_bottom_out;
                    break;
                case GRAVITY_END:
                    inAnim = R.anim.anim_right_in;
                    outAnim = R.anim.anim_left_out;
                    break;
                case 3:
                    inAnim = R.anim.anim_left_in;
                    outAnim = R.anim.anim_right_out;
                    break;
            }
        } else {
            inAnim = R.anim.anim_right_in;
            outAnim = R.anim.anim_left_out;
        }
        // 字体扩展样式
        paintFlags = typedArray.getInt(2, paintFlags);
        // Turns the enum value into real Paint flags; the result replaces every flag on each
        // item's paint, so anti-aliasing is added in every branch. Example: 1 becomes
        // UNDERLINE_TEXT_FLAG | ANTI_ALIAS_FLAG, while the unset default -1 becomes
        // ANTI_ALIAS_FLAG alone.
        switch (paintFlags) {
            case PAINT_FLAG_STRIKE:
                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                break;
            case PAINT_FLAG_UNDERLINE:
                paintFlags = Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
                break;
            default:
                paintFlags = Paint.ANTI_ALIAS_FLAG;
                break;
        }
        // item 字体格式
        typefaceStyle = typedArray.getInt(8, typefaceStyle);
        // Each case maps to the Typeface constant of the same meaning; 0 is kept as it is,
        // matching Typeface.NORMAL, and any other value passes through unchanged.
        switch (typefaceStyle) {
            case STYLE_NORMAL:
                break;
            case STYLE_BOLD:
                typefaceStyle = Typeface.BOLD;
                break;
            case STYLE_ITALIC:
                typefaceStyle = Typeface.ITALIC;
                break;
            case STYLE_BOLD_ITALIC:
                typefaceStyle = Typeface.BOLD_ITALIC;
                break;
        }
        typedArray.recycle();
        flipper = new ViewFlipper(getContext());
        flipper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(flipper);
        startScroll();
        flipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap lands on the flipper, so the shown child's index identifies the item;
                // the null and bounds checks drop taps when the list is missing or shorter than
                // the children, as after setDatas with an empty list.
                int disChild = flipper.getDisplayedChild();
                if (itemClickListener != null && datas != null && disChild < datas.size()) {
                    itemClickListener.onStatusChanged(datas.get(disChild).getName(), datas.get(disChild).getAct());
                }

            }
        });
    }

    /**
     * Reloads both animations on every flip and overrides their durations with animDuration, so
     * the durations in the animation resources do not apply.
     */
    private void setAnimations(@AnimRes int inAnimResId, @AnimRes int outAnimResID) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        animation.setDuration(animDuration);
        flipper.setInAnimation(animation);
        animation = AnimationUtils.loadAnimation(getContext(), outAnimResID);
        animation.setDuration(animDuration);
        flipper.setOutAnimation(animation);
    }

    /**
     * Always single-line, using the R.color.title_scorllbar color rather than textColor or
     * singleLine; styleItemWithColor below honours singleLine and takes the color as an argument.
     */
    private void styleItem(TextView textView, int index) {
        textView.setText(datas.get(index).getName());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getContext().getResources().getColor(R.color.title_scorllbar));
        textView.setTextSize(textSize);
        textView.setGravity(gravity);
        textView.getPaint().setFlags(paintFlags);
        textView.setTypeface(null, typefaceStyle);
    }

    private void styleItemWithColor(TextView textView, int index, int color) {
        textView.setText(datas.get(index).getName());
        textView.setSingleLine(singleLine);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(color);
        textView.setTextSize(textSize);
        textView.setGravity(gravity);
        textView.getPaint().setFlags(paintFlags);
        textView.setTypeface(null, typefaceStyle);
    }

    /**
     * A null or empty list keeps the old children while datas is still replaced, so taps on those
     * children are then dropped.
     */
    public void setDatasWithColor(List<ScrollbarBean.DataBean> datas, int color) {
        this.datas = datas;
        if (ScreenUtil.isNotEmpty(this.datas)) {
            flipper.removeAllViews();
            for (int i = 0; i < this.datas.size(); i++) {
                TextView textView = new TextView(getContext());
                styleItemWithColor(textView, i, color);
                flipper.addView(textView, i);
            }
        }
    }

    /**
     * Each item's TextView is wrapped in a horizontal LinearLayout aligned by gravity. textSize is
     * set to size before styling, and that value remains for later setDatas calls. An empty list
     * returns before removing old children.
     */
    public void setDatasWithLayout(List<ScrollbarBean.DataBean> datas, Drawable drawable, int size, int textGravity) {
        this.datas = datas;
        if (ScreenUtil.isEmpty(datas))
            return;
        flipper.removeAllViews();
        for (int i = 0; i < this.datas.size(); i++) {
            TextView textView = new TextView(getContext());
            textSize=size;
            styleItem(textView, i);
            //layout
            final float scale = getResources().getDisplayMetrics().density;
            LinearLayout linDes = new LinearLayout(getContext());
            linDes.setOrientation(LinearLayout.HORIZONTAL);
            linDes.setGravity(gravity);
            linDes.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            flipper.addView(linDes, i);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetached = false;
        // Restarts the cycle after a detach; does nothing if the task queued at construction is
        // still pending.
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetached = true;
        // Setting isDetached first stops startScroll from queuing a task while the view is off the
        // window.
        stopScroll();
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        if (!isScrolling && !isDetached) {
            isScrolling = true;
            postDelayed(autoScrollTask, interval);
        }
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        if (isScrolling) {
            removeCallbacks(autoScrollTask);
            isScrolling = false;
        }
    }

    public void setDatas(List<ScrollbarBean.DataBean> datas) {
        this.datas = datas;
        if (ScreenUtil.isNotEmpty(this.datas)) {
            flipper.removeAllViews();
            for (int i = 0; i < this.datas.size(); i++) {
                TextView textView = new TextView(getContext());
                styleItem(textView, i);
                flipper.addView(textView, i);
            }
        }
    }

    /**
     * 设置条目点击监听
     */
    public void setItemOnClickListener(OnDownloadStatusListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * Each run flips once and reposts itself after interval + animDuration, so animation time is
     * not taken from the pause. With defaults a flip comes every 4500 ms, 1500 of them animating
     * and 3000 resting.
     */
    private class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            if (isScrolling) {
                setAnimations(inAnim, outAnim);
                flipper.showNext();
                postDelayed(this, interval + animDuration);
            } else {
                // Reached only if a run happens after isScrolling was cleared; stopScroll then
                // finds the flag already false and does nothing.
                stopScroll();
            }
        }
    }


}
