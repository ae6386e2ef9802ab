/*
 * surfaceLeft holds the surface's left edge, from 0 (closed) to minus the bottom view's width
 * (open). Drags and animated slides run through ViewDragHelper: computeScroll drives each
 * animation frame and onViewPositionChanged reports the new position. onLayout places the bottom
 * view at the right edge and re-applies surfaceLeft, so a layout pass does not snap the surface
 * back. Every move goes through onSurfaceMoved, which stores the position, works out the Status
 * and sends listeners the start, update and end events of each change.
 */
package com.zallalio.fbagame.view.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose last child (the surface) slides left to uncover the first child (the bottom view,
 * e.g. a delete button) laid against the right edge.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    /**
     * Kept here rather than read from the view, because onLayout has to restore it after every
     * measure.
     */
    private int surfaceLeft = 0;
    /**
     * The status before the latest move. It is compared with the new one to decide which start and
     * end events fire.
     */
    private Status lastStatus = Status.Close;
    // An open(false) before the first measure is applied once the bottom view's width is known.
    private boolean openOnLayout = false;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    private View getSurfaceView() {
        // The last child is the surface, since FrameLayout draws later children on top of earlier
        // ones.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        // With a single child there is no bottom view, so the drag distance is 0 and the row
        // cannot be dragged.
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    /**
     * How far the surface can slide: the width of the bottom view.
     */
    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public Status getOpenStatus() {
        // This check comes first. When the drag distance is 0, surfaceLeft 0 also equals minus the
        // distance, and the row must count as closed.
        if (surfaceLeft == 0) {
            return Status.Close;
        }
        if (surfaceLeft == -getDragDistance()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View bottomView = getBottomView();
        if (bottomView != null) {
            int width = getMeasuredWidth();
            // The bottom view sits against the right edge. For example, a row 1080 wide with a
            // 200-wide bottom view lays it from 880 to 1080.
            bottomView.layout(width - bottomView.getMeasuredWidth(), 0, width, bottomView.getMeasuredHeight());
        }
        View surface = getSurfaceView();
        if (surface != null) {
            // Applies an open requested before measuring, without animation, once the bottom view
            // has a width.
            if (openOnLayout && getDragDistance() > 0) {
                openOnLayout = false;
                onSurfaceMoved(-getDragDistance(), 0);
            }
            // Clamps without telling listeners when the bottom view has shrunk. For example, -200
            // becomes -150 if it is now 150 wide.
            if (surfaceLeft < -getDragDistance()) {
                surfaceLeft = -getDragDistance();
            }
            surface.layout(surfaceLeft, 0, surfaceLeft + surface.getMeasuredWidth(), surface.getMeasuredHeight());
        }
    }

    public void open(boolean smooth) {
        if (getDragDistance() == 0) {
            // Before the first measure there is no distance to slide, so the request waits for
            // onLayout. This happens whether or not smooth was asked for.
            openOnLayout = true;
            return;
        }
        moveSurfaceTo(-getDragDistance(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        // Clears a pending open, so a close that follows an early open still wins.
        openOnLayout = false;
        moveSurfaceTo(0, smooth);
    }

    private void moveSurfaceTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Animates only when the surface has been laid out. Otherwise the helper would have no
        // position to slide from.
        if (smooth && surface.getWidth() > 0) {
            // smoothSlideViewTo returns true while motion remains, and the invalidate starts the
            // computeScroll frames.
            if (dragHelper.smoothSlideViewTo(surface, left, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Stops any slide that is still running, so it cannot overwrite this jump on its next
            // frame.
            dragHelper.abort();
            surface.offsetLeftAndRight(left - surface.getLeft());
            onSurfaceMoved(left, 0);
            // The offset alone is lost on the next layout, so onLayout must place the surface
            // again from the new surfaceLeft.
            requestLayout();
        }
    }

    /**
     * Tells the listeners about the move and about every change of state it causes.
     */
    private void onSurfaceMoved(int left, int top) {
        surfaceLeft = left;
        Status status = getOpenStatus();
        // Iterates a copy, so a listener can add listeners during its callback without breaking
        // the loop. Each listener gets its events in order: start, update, then end. A jump from
        // Close straight to Open gives onStartOpen, onUpdate and onOpen.
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (lastStatus == Status.Close && status != Status.Close) {
                listener.onStartOpen(this);
            } else if (lastStatus == Status.Open && status != Status.Open) {
                listener.onStartClose(this);
            }
            listener.onUpdate(this, left, top);
            if (status == Status.Open && lastStatus != Status.Open) {
                listener.onOpen(this);
            } else if (status == Status.Close && lastStatus != Status.Close) {
                listener.onClose(this);
            }
        }
        lastStatus = status;
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be grabbed, and only when there is a bottom view with a width
            // to uncover.
            return child == getSurfaceView() && getDragDistance() > 0;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // A row being dragged sideways keeps the list from scrolling.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the surface between open and closed. With a distance of 200, a left of 30
            // becomes 0 and a left of -250 becomes -200.
            return Math.max(-getDragDistance(), Math.min(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onSurfaceMoved(left, top);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            // Any leftward fling opens and any rightward fling closes. With no velocity the
            // half-way mark decides: with a distance of 200, -120 opens and -80 closes.
            boolean open = xvel < 0 || (xvel == 0 && surfaceLeft < -getDragDistance() / 2);
            dragHelper.settleCapturedViewAt(open ? -getDragDistance() : 0, 0);
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returns true even for events the helper ignores, so the rest of the gesture keeps
        // arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the slide on. The helper reports positions through
        // onViewPositionChanged, so listeners follow the animation too.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
