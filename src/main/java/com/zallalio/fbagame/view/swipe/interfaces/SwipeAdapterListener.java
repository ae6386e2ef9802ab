package com.zallalio.fbagame.view.swipe.interfaces;

/**
 * What the swipe manager needs from its adapter.
 */
public interface SwipeAdapterListener {

    /**
     * Id of the SwipeLayout inside the row at this position.
     */
    int getSwipeLayoutResId(int position);

    void refreshItems();
}
