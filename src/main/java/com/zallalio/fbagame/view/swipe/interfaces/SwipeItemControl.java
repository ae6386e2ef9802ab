/*
 * Item methods take adapter positions; the layout methods take the SwipeLayout views themselves.
 * The mode decides whether several rows may stay open at once.
 */
package com.zallalio.fbagame.view.swipe.interfaces;

import com.zallalio.fbagame.view.swipe.SwipeLayout;
import com.zallalio.fbagame.view.swipe.util.Attributes;

import java.util.List;

/**
 * Opens and closes the swipe rows of an adapter.
 */
public interface SwipeItemControl {

    void openItem(int position);

    void closeItem(int position);

    void closeLayout(SwipeLayout layout);

    void closeAllItems();

    List<Integer> getOpenPositions();

    List<SwipeLayout> getOpenLayouts();

    void removeShownLayout(SwipeLayout layout);

    boolean isOpen(int position);

    Attributes.Mode getMode();

    void setMode(Attributes.Mode mode);
}
