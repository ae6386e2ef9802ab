/*
 * A star rating widget built from an inflated layout whose container holds star images with
 * padding views between them for spacing. Views are looked up once by resource id and cached in
 * two SparseArrays, which are later used to resize them and to map clicks back to positions. A
 * star click calls setRating in scale mode with the star's child index. That selects every child
 * up to it and reports a star number to the listener. ratingClickable, exposed through the
 * overridden setClickable and isClickable, decides whether the stars get this click listener at
 * all.
 */
package com.zallalio.fbagame.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallalio.fbagame.R;

public class SimpleRatingBar extends FrameLayout implements View.OnClickListener {


    public interface RatingClickListener {
        void onRating(int stars);
    }

    private View root;

    private LinearLayout container;

    private int starCount = 5; //设置几个星星

    private RatingClickListener clickListener;

    private boolean ratingClickable = true; //设置星星是否可以点击的


    private int margin = 0;//星星的默认间距

    private int imageLength = ViewGroup.LayoutParams.WRAP_CONTENT;// 图片大小默认自适应

    private SparseArray<ImageView> imageViews = new SparseArray<>();
    private SparseArray<View> paddingViews = new SparseArray<>();

    public SimpleRatingBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SimpleRatingBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleRatingBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // Inflated without a parent, then added as this FrameLayout's child.
        root = LayoutInflater.from(context).inflate(R.layout.ratingbar, null);
        container = root.findViewById(R.id.container);
        bindClicks(); //注册  需要监听的控件
        layoutPaddings();
        addView(root);
    }


    private void bindClicks() {
        // Passing null instead of this removes the listener, so a non-clickable bar ignores taps.
        findImageView(R.id.image1).setOnClickListener(ratingClickable ? this : null);
        findImageView(R.id.image2).setOnClickListener(ratingClickable ? this : null);
        findImageView(R.id.image3).setOnClickListener(ratingClickable ? this : null);
        findImageView(R.id.image4).setOnClickListener(ratingClickable ? this : null);
        findImageView(R.id.image5).setOnClickListener(ratingClickable ? this : null);
        applyImageLength();
    }

    private void layoutPaddings() {
        findPaddingView(R.id.padding1);
        findPaddingView(R.id.padding2);
        findPaddingView(R.id.padding3);
        findPaddingView(R.id.padding4);
        applyPaddingLength();
    }


    /**
     * Width and height are both set to imageLength, so stars stay square. Views already at that
     * width are skipped.
     */
    private void applyImageLength() {
        for (int i = 0; i < imageViews.size(); i++) {
            int key = imageViews.keyAt(i);
            ImageView view = imageViews.get(key);
            if (view.getLayoutParams().width != imageLength) {
                view.getLayoutParams().width = imageLength;
                view.getLayoutParams().height = imageLength;
                view.requestLayout();
            }
        }
    }

    /**
     * Only widths change, and those widths set the horizontal spacing between stars.
     */
    private void applyPaddingLength() {
        for (int i = 0; i < paddingViews.size(); i++) {
            int key = paddingViews.keyAt(i);
            View view = paddingViews.get(key);
            if (view.getLayoutParams().width != margin) {
                view.getLayoutParams().width = margin;
                view.requestLayout();
            }

        }
    }

    /**
     * Returns the cached view for resId, looking it up in root and caching it on first use. An id
     * that is not in the layout is cached and returned as null.
     */
    public ImageView findImageView(int resId) {
        ImageView view = imageViews.get(resId);
        if (view == null) {
            view = root.findViewById(resId);
            imageViews.put(resId, view);
        }
        return view;
    }

    public View findPaddingView(int resId) {
        View view = paddingViews.get(resId);
        if (view == null) {
            view = root.findViewById(resId);
            paddingViews.put(resId, view);
        }
        return view;
    }

    public SimpleRatingBar setMargin(int margin) {
        this.margin = margin;
        applyPaddingLength();
        return this;
    }

    public int getImageLength() {
        return imageLength;
    }

    public int getMargin() {
        return margin;
    }

    public RatingClickListener getOnRatingClickListener() {
        return clickListener;
    }


    /**
     * In scale mode, rating is a container child index; in the other mode, it is a star count.
     */
    public void setRating(int rating, boolean scale) {
        if (scale) {


            // Scale mode selects every child from 0 to rating, paddings included, and deselects
            // the rest. (rating + 2) / 2 turns an even child index into a star number: index 4
            // gives 3.
            for (int i = 0; i <= rating; i++) {
                container.getChildAt(i).setSelected(true);
            }

            for (int i = container.getChildCount() - 1; i > rating; i--) {
                container.getChildAt(i).setSelected(false);
            }
            if (clickListener != null) clickListener.onRating((rating + 2) / 2);
        } else {

            // The other mode clamps the count to 5 and converts it to that star's child index. 3
            // stars gives (3 - 1) * 2 = 4, so children 0, 2 and 4 are selected, and children above
            // 4 are cleared stepping down by two from the last child. A count of 0 gives -2 and
            // selects nothing.
            int length = rating > 5 ? 5 : rating;
            length = (length - 1) * 2;

            for (int i = 0; i <= length; i += 2) {
                container.getChildAt(i).setSelected(true);
            }

            for (int i = container.getChildCount() - 1; i > length; i -= 2) {
                container.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public boolean isClickable() {
        return ratingClickable;
    }


    @Override
    public void onClick(View v) {
        // indexOfChild gives the star's position in container, which setRating then uses as the
        // scale-mode index.
        int index = container.indexOfChild(imageViews.get(v.getId()));

        setRating(index, true);
    }


    @Override
    public void setClickable(boolean clickable) {
        // Rebinding applies the new flag to each star's listener at once.
        this.ratingClickable = clickable;
        bindClicks();
    }


    public void setImageLength(int imageLength) {
        this.imageLength = imageLength;
        applyImageLength();
    }

    public void setOnRatingClickListener(RatingClickListener onRatingClickListener) {
        clickListener = onRatingClickListener;
    }


}
