/*
 * Horizontal scrolling tab strip kept in step with a ViewPager. setViewPager attaches an internal
 * page listener and calls populateTabs, which builds one tab per adapter page. Pages get image
 * tabs if the adapter implements TabIconProvider; otherwise each tab is a FrameLayout holding a
 * TextView tagged with its index and a hidden BadgeView tagged "bv". Page-scroll events store the
 * position and offset, scroll the strip, restyle the selected tab and trigger onDraw, which slides
 * an indicator bar between the current and next tab. Events are then forwarded to an optional
 * external listener. setViewPager must be called before any tab, badge or drawing method has tabs
 * to act on.
 */
package com.zallalio.fbagame.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.util.DensityUtil;

import java.util.Locale;

public class PagerMustSlidingTabStrip extends HorizontalScrollView {

    /**
     * An adapter implementing this gets image tabs built from the returned drawable ids instead of
     * text tabs.
     */
    public interface TabIconProvider {
        public int getIconResId(int index);
    }

    /**
     * Called when the tab for the page already showing is clicked again, instead of changing page.
     */
    public interface OnTabReselectedListener {
        public void onTabReselected(int position);
    }

    // @formatter:off
    private static final int[] tabAttrs = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };
    // @formatter:on

    private final int tabPaddingDefault = 8;
    /**
     * Chooses the badge margins in addTextTab, so it only affects tabs built after it is set.
     */
    private boolean isDetail = true;
    /**
     * A single instance is attached to the pager; it updates this strip and then forwards each
     * event to pageChangeListener.
     */
    private final InternalPageChangeListener internalPageListener = new InternalPageChangeListener();

    private LinearLayout tabsContainer;
    private ViewPager viewPager;

    /**
     * The adapter's page count from the last populateTabs; while it is 0, scrollToTab and onDraw
     * do nothing.
     */
    private int tabCount;

    /**
     * Left page and fraction toward the next page (0 to 1) from the latest onPageScrolled; onDraw
     * places the indicator from these.
     */
    private int currentPosition = 0;
    private float positionOffset = 0f;

    private Paint rectPaint;
    private Paint dividerPaint;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;

    private boolean shouldExpand = false;
    private boolean allCaps = true;

    /**
     * The size fields start as dp values and are converted to px in the constructor; XML
     * attributes can then override them with px values. scrollOffset is how far left of a tab's
     * left edge the strip scrolls, keeping part of the previous tab visible.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int tabPaddingLeftRight = 10;
    private int tabMargin = 0;
    private int strokeWidth = 1;

    private int textSize = 12;
    private int textColor = 0xFF666666;

    private Typeface typeface = null;
    private int typefaceStyle = Typeface.NORMAL;

    /**
     * Last scroll target; scrollToTab skips both the scroll and the restyle when the target has
     * not changed.
     */
    private int lastScrollX = 0;

    private int tabBackground = R.drawable.background_tab;

    private Locale locale;

    private LinearLayout.LayoutParams tabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    public ViewPager.OnPageChangeListener pageChangeListener;

    private OnTabReselectedListener onReClickedListener;

    /**
     * The tab last styled as selected; updateTabSelection uses it to restyle the previous tab
     * before recording the new one.
     */
    private int selectedPosition = 0;//选择的位置

    /**
     * When set, the selected tab gets a solid blue background with white text instead of a text
     * colour change only.
     */
    private boolean isTabHighlighted = false;

    public PagerMustSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerMustSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerMustSlidingTabStrip(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport makes the container at least as wide as the strip, so a few narrow tabs
        // still stretch the strip's width.
        setFillViewport(true);
        // Without this the scroll view, as a ViewGroup, would skip onDraw and no indicator or
        // underline would appear.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(layoutParams);
        // The container is the only child, which HorizontalScrollView requires.
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // dp to px by display density; for example, 52 dp at density 2.0 gives 104 px.
        scrollOffset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        strokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, strokeWidth, dm);

        // COMPLEX_UNIT_PX returns the value unchanged, so this only truncates the h4 dimension to
        // whole pixels.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.h4), dm);

        // get system attrs (android:textSize and android:textColor)
        TypedArray a = context.obtainStyledAttributes(attrs, tabAttrs);
        // An android:textSize or android:textColor set on the view in XML overrides the defaults
        // above.
        textSize = a.getDimensionPixelSize(0, textSize);
        textColor = a.getColor(1, textColor);
        a.recycle();

        // get custom attrs
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerMustSlidingTabStrip);

        // The integer indices pick entries of the PagerMustSlidingTabStrip styleable by position;
        // each lookup falls back to the current field value when the attribute is absent.
        indicatorColor = a.getColor(3, indicatorColor);
        underlineColor = a.getColor(12, underlineColor);
        dividerColor = a.getColor(0, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(4, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(13, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(1, dividerPadding);
        tabPaddingLeftRight = a.getDimensionPixelSize(10, tabPaddingLeftRight);
        tabMargin = a.getDimensionPixelSize(9, tabMargin);
        tabBackground = a.getResourceId(7, tabBackground);
        shouldExpand = a.getBoolean(6, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(5, scrollOffset);
        allCaps = a.getBoolean(11, allCaps);
        // Defaults to false regardless of the field's initial value.
        isTabHighlighted = a.getBoolean(8, false);
        a.recycle();

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(strokeWidth);

        tabLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Expanded tabs get a fixed width of 20% of the display width, so 1080 px gives 216 px, or
        // five tabs per screen width; tabMargin is added on both sides.
        expandedTabLayoutParams = new LinearLayout.LayoutParams(
                (int) (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.2),
                LinearLayout.LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams.setMargins(tabMargin, 0, tabMargin, 0);

        // Used only to upper-case titles on devices below API 14.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * ViewPager切换内部类
     */
    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // These are kept for onDraw, which interpolates the indicator from them.
            currentPosition = position;
            PagerMustSlidingTabStrip.this.positionOffset = positionOffset;

            // The pixel offset is the fraction times the current tab's width; for example, 0.5
            // across a 200 px tab scrolls 100 px past its left edge.
            scrollToTab(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));

            invalidate();

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the strip snaps to the current item with zero offset, so it
            // settles exactly on that tab.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(viewPager.getCurrentItem(), 0);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection styling is not done here; it happens in scrollToTab as the scroll target
            // changes.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * 添加tab到容器
     *
     * @param position 当前tab的下标
     * @param resId    tab的图片资源id
     */
    private void addIconTab(final int position, int resId) {
        ImageButton tab = new ImageButton(getContext());
        tab.setImageResource(resId);
        addTab(position, tab);
    }

    /**
     * 添加tab，点击切换ViewPager页面，重复点击时通知监听器
     */
    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on another tab switches the page, and the resulting scroll events
                // restyle the strip; a click on the current tab reaches only the reselect
                // listener.
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                } else {
                    if (onReClickedListener != null) {
                        onReClickedListener.onTabReselected(position);
                    }
                }
            }
        });
        // The layout params are chosen when the tab is added, so changing shouldExpand later does
        // not resize existing tabs until populateTabs runs again.
        tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams : tabLayoutParams);
    }

    //带标签的tab
    private void addTextTab(final int position, String title) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        TextView textView = new TextView(getContext());
        BadgeView badgeView = new BadgeView(getContext());
        frameLayout.addView(textView);
        frameLayout.addView(badgeView);
        textView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        // The integer tag lets updateTabSelection and updateTabTextStyles find this TextView with
        // findViewWithTag(index).
        textView.setTag(position);
        if (isDetail) {
            badgeView.setBadgeMargin(DensityUtil.dipToPx(App.getContext(), 16f), DensityUtil.dipToPx(App.getContext(), -5f), 7);
        } else {
            badgeView.setBadgeMargin(DensityUtil.dipToPx(App.getContext(), 0f), DensityUtil.dipToPx(App.getContext(), 0f), 3);
        }
        // The "bv" tag is how the badge and selection methods find this badge later.
        badgeView.setTag("bv");
        badgeView.hide();
        addTab(position, frameLayout);
    }

    /**
     * 隐藏已显示的角标
     */
    public void refreshBadge(int position) {
        // The tab at position must be a text tab, since image tabs contain no view tagged "bv".
        final BadgeView badgeView = ((BadgeView) tabsContainer.getChildAt(position).findViewWithTag("bv"));
        if (badgeView.isShown()) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    badgeView.hide();
                }
            });
        }
    }

    /**
     * 刷新选中tab的样式
     */
    private void updateTabSelection(int position) {
        // Both the new tab and the previously selected tab are looked up by index, and their inner
        // text and badge views by tag.
        View view_p = tabsContainer.getChildAt(position);
        View view_br = tabsContainer.getChildAt(position).findViewWithTag("bv");
        View view_pre_p = tabsContainer.getChildAt(selectedPosition);
        View view_pt = tabsContainer.getChildAt(position).findViewWithTag(position);
        View view_ptp = tabsContainer.getChildAt(selectedPosition).findViewWithTag(selectedPosition);
        View view_pre_bv = tabsContainer.getChildAt(selectedPosition).findViewWithTag("bv");
        // In highlight mode, the previous tab gets blue text on the stroke background and the new
        // tab gets white text on solid blue.
        if(isTabHighlighted){
            if (view_ptp instanceof TextView) {
                TextView view = (TextView) view_ptp;
                view.setTextColor(getResources().getColor(R.color.blue));
                view_pre_p.setBackgroundResource(R.drawable.point_tab_stroke);
            }
            if (view_pt instanceof TextView) {
                TextView view = (TextView) view_pt;
                view.setTextColor(getResources().getColor(R.color.white));
                view_p.setBackgroundColor(Color.BLUE);
            }
        }else{
            if (view_ptp instanceof TextView) {
                TextView view = (TextView) view_ptp;
                view.setTextColor(getResources().getColor(R.color.ask_gray));
            }
            if (view_pt instanceof TextView) {
                TextView view = (TextView) view_pt;
                view.setTextColor(getResources().getColor(R.color.main_color_style));
            }

            if (view_br instanceof BadgeView) {
                BadgeView view = (BadgeView) view_br;
                view.setSelected(true);
            }

            if (view_pre_bv instanceof BadgeView) {
                BadgeView view = (BadgeView) view_pre_bv;
                // The guard stops a reselect of the same tab from clearing the selected flag that
                // was just set on its badge.
                if (position != selectedPosition)
                    view.setSelected(false);
            }
        }
        selectedPosition = position;
    }

    private void scrollToTab(int tabPosition, int positionOffset) {
        // Returns early when there are no tabs, before getChildAt would return null.
        if (tabCount == 0) {
            return;
        }

        int newScrollX = tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;
        // The offset is left out only at the very start (tab 0, no drag), so the first tab sits
        // flush left. For example, a tab at left 600 with scrollOffset 104 gives a scroll of 496.
        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            // Restyling is tied to changes in the scroll target, so during a drag the selection
            // follows the left page reported by the pager.
            updateTabSelection(tabPosition);
            scrollTo(newScrollX, 0);
        }
    }

    public void setBadgeCount(int position, final int count) {
        final BadgeView badgeView = ((BadgeView) tabsContainer.getChildAt(position).findViewWithTag("bv"));
        // While the badge is hidden, setting its text and showing it are posted to the main
        // handler. When it is already shown, only the text is set, on the calling thread. A count
        // of 5 shows "5".
        if (!badgeView.isShown()) {
            App.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    badgeView.setText(count + "");
                    badgeView.show();
                }
            });

        } else {
            badgeView.setText(count + "");
        }
    }

    /**
     * The tab at selectedPosition is styled as selected and the rest gray, so the colours keep
     * matching the current selection.
     */
    private void updateTabTextStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            // Every tab's background is reset first, so the highlight colour set below lands only
            // on the selected tab.
            v.setBackgroundResource(tabBackground);
            View ptab = v.findViewWithTag(i);
            if (ptab instanceof TextView) {
                TextView view = (TextView) ptab;
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                view.setTypeface(typeface, typefaceStyle);
                view.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
                if (i == selectedPosition) {
                    if (isTabHighlighted) {
                        view.setTextColor(getResources().getColor(R.color.white));
                        v.setBackgroundColor(Color.BLUE);
                    } else {
                        view.setTextColor(getResources().getColor(R.color.main_color_style));
                    }
                } else {
                    view.setTextColor(getResources().getColor(R.color.ask_gray));
                }

                // setAllCaps() is only available from API 14, so the upper case is made manually if we are on a
                // pre-ICS-build
                if (allCaps) {
                    // Below API 14, the text is upper-cased once with the view's locale, and the
                    // change stays in the view's text.
                    if (Build.VERSION.SDK_INT >= 14) {
                        view.setAllCaps(true);
                    } else {
                        view.setText(view.getText().toString().toUpperCase(locale));
                    }
                }

            }
        }
    }

    /**
     * 根据ViewPager的适配器重新生成所有tab
     */
    public void populateTabs() {
        // Existing tabs are removed and rebuilt from scratch, so this can be called again after
        // the adapter's pages change.
        tabsContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) {
            if (viewPager.getAdapter() instanceof TabIconProvider) {
                addIconTab(i, ((TabIconProvider) viewPager.getAdapter()).getIconResId(i));
            } else {
                // A text tab needs a non-null page title from the adapter.
                addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
            }

        }

        updateTabTextStyles();
        // Tab positions from getLeft are only valid after layout, so the first scroll to the
        // current item waits for the next layout pass. The listener removes itself so it runs once
        // per populateTabs.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The removal method was renamed in API 16, so the older name is used on earlier
                // versions.
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                currentPosition = viewPager.getCurrentItem();
                scrollToTab(currentPosition, 0);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor preview or when there are no tabs.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // draw indicator line
        rectPaint.setColor(indicatorColor);

        // default: line below current tab
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // if there is an offset, start interpolating left and right coordinates between current and next
        // tab
        if (positionOffset > 0f && currentPosition < tabCount - 1) {

            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
        }

        // The indicator fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // draw underline
        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab container and is drawn after the indicator, so it
        // covers the indicator's bottom underlineHeight pixels.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;

        if (pager.getAdapter() == null) {
            // The adapter must be set on the pager before calling this, because populateTabs reads
            // its count and titles.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // This replaces any listener already set on the pager; other listeners should be
        // registered through this class's setOnPageChangeListener so they receive forwarded
        // events.
        pager.setOnPageChangeListener(internalPageListener);
        populateTabs();
    }

    /**
     * 设置监听
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnReClickedListener(OnTabReselectedListener listener) {
        this.onReClickedListener = listener;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIsDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Only new tabs pick up the new params; the tabs already added keep their current ones.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    /**
     * Takes effect at the next updateTabTextStyles call, such as the next populateTabs.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    /**
     * Applied to the existing tabs immediately, through updateTabTextStyles.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabTextStyles();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabTextStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabTextStyles();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabTextStyles();
    }

    /**
     * Unlike the text setters, this does not restyle; the new background appears at the next
     * updateTabTextStyles call.
     */
    public void setTabBackground(int resId) {
        this.tabBackground = resId;
    }

    public int getTabBackground() {
        return tabBackground;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabTextStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only the indicator position is restored; the scroll position and tab styles follow from
        // later page events or populateTabs.
        currentPosition = savedState.scrollPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.scrollPosition = currentPosition;
        return savedState;
    }

    /**
     * Stores the indicator position alongside the scroll view's own state.
     */
    static class SavedState extends BaseSavedState {
        int scrollPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Fields are read in the same order writeToParcel writes them: the superclass state
            // first, then the int.
            scrollPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollPosition);
        }

        /**
         * Android rebuilds the saved state from a Parcel through this CREATOR field.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
