/*
 * Empty implementations of the swipe-layout listener callbacks, so a subclass overrides only the
 * events it needs.
 */
package com.zallalio.fbagame.view.swipe;

/**
 * An adapter of SwipeListener to faster your implementation speed.
 */
public class SwipeListenerAdapter implements SwipeLayout.SwipeListener {

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
    }

}
