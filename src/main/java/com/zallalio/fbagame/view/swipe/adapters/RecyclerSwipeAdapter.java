/*
 * RecyclerView adapter base for rows that hold swipe layouts. Every open, close and mode call is
 * passed to a `SwipeItemManager` built around this adapter, which tracks open rows and open
 * layouts. Subclasses only create and bind the view holders.
 */
package com.zallalio.fbagame.view.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zallalio.fbagame.view.swipe.SwipeLayout;
import com.zallalio.fbagame.view.swipe.interfaces.SwipeAdapterListener;
import com.zallalio.fbagame.view.swipe.interfaces.SwipeItemControl;
import com.zallalio.fbagame.view.swipe.util.Attributes;

import java.util.List;

/**
 * This adapter is written specificly for
 * RecyclerView to fulfill the need of swiping layouts.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeItemControl, SwipeAdapterListener {

    /**
     * Created with this adapter as its argument, so the manager and the adapter are tied
     * one-to-one.
     */
    public com.zallalio.fbagame.view.swipe.manager.SwipeItemManager swipeItemManager = new com.zallalio.fbagame.view.swipe.manager.SwipeItemManager(this);

    @Override
    public Attributes.Mode getMode() {
        return swipeItemManager.getMode();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return swipeItemManager.getOpenLayouts();
    }

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Subclasses bind each row here.
     */
    @Override
    public abstract void onBindViewHolder(VH holder, final int position);


    @Override
    public void setMode(Attributes.Mode mode) {
        swipeItemManager.setMode(mode);
    }

    @Override
    public void closeItem(int position) {
        swipeItemManager.closeItem(position);
    }

    @Override
    public void closeLayout(SwipeLayout swipeLayout) {
        swipeItemManager.closeLayout(swipeLayout);
    }

    @Override
    public void closeAllItems() {
        swipeItemManager.closeAllItems();
    }

    @Override
    public void openItem(int position) {
        swipeItemManager.openItem(position);
    }

    @Override
    public boolean isOpen(int position) {
        return swipeItemManager.isOpen(position);
    }

    @Override
    public void removeShownLayout(SwipeLayout layout) {
        swipeItemManager.removeShownLayout(layout);
    }

    /**
     * Rebinds every row through the RecyclerView adapter's full data-changed notice.
     */
    @Override
    public void refreshItems(){
        super.notifyDataSetChanged();
    }
    @Override
    public List<Integer> getOpenPositions() {
        return swipeItemManager.getOpenPositions();
    }
}
