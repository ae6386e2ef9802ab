/*
 * openPositions holds the stored state. bindView applies it to whichever SwipeLayout a row
 * currently shows, and each layout's RowListener updates it when the user swipes. openItem and
 * closeItem change only the set and ask the adapter to refresh, so the change shows once the rows
 * are bound again. shownLayouts gathers every layout bound so far, until removeShownLayout or
 * setMode. Single mode uses it to close the other rows.
 */
package com.zallalio.fbagame.view.swipe.manager;

import android.view.View;

import com.zallalio.fbagame.view.swipe.SwipeLayout;
import com.zallalio.fbagame.view.swipe.SwipeListenerAdapter;
import com.zallalio.fbagame.view.swipe.interfaces.SwipeAdapterListener;
import com.zallalio.fbagame.view.swipe.interfaces.SwipeItemControl;
import com.zallalio.fbagame.view.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Remembers which rows are open, so a recycled row shows the state of the position it is bound
 * to. In Single mode opening one row closes the others.
 */
public class SwipeItemManager implements SwipeItemControl {

    private final SwipeAdapterListener adapter;
    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> openPositions = new HashSet<>();
    /**
     * Grows with each distinct layout passed to bindView; recycled views are added once because it
     * is a set.
     */
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    public SwipeItemManager(SwipeAdapterListener adapter) {
        this.adapter = adapter;
    }

    /**
     * Hooks the row's SwipeLayout to this manager and shows the stored state of the position.
     */
    public void bindView(View target, int position) {
        int resId = adapter.getSwipeLayoutResId(position);
        SwipeLayout layout = (SwipeLayout) target.findViewById(resId);
        if (layout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        // The listener is stored as a tag keyed by the layout id, so a recycled row reuses one
        // listener instead of stacking a new one at every bind.
        RowListener listener = (RowListener) layout.getTag(resId);
        if (listener == null) {
            listener = new RowListener();
            layout.addSwipeListener(listener);
            layout.setTag(resId, listener);
        }
        // Set before the open or close below, so the events that move fires are recorded against
        // the new position. The position the recycled view showed before keeps its stored state.
        listener.position = position;
        shownLayouts.add(layout);
        if (openPositions.contains(position)) {
            // Jumps without animation. In Single mode this open also fires onStartOpen, which
            // closes the other shown rows.
            layout.open(false);
        } else {
            layout.close(false);
        }
    }

    private class RowListener extends SwipeListenerAdapter {
        int position;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Closing the others with animation means the user sees only one row open at a time in
            // Single mode.
            if (mode == Attributes.Mode.Single) {
                for (SwipeLayout other : shownLayouts) {
                    if (other != layout) {
                        other.close();
                    }
                }
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                // Clearing before the add keeps at most one stored position in Single mode.
                openPositions.clear();
            }
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            openPositions.clear();
        }
        openPositions.add(position);
        // The set changes at once, but the rows show it only after the adapter's refresh rebinds
        // them.
        adapter.refreshItems();
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        adapter.refreshItems();
    }

    @Override
    public void closeLayout(SwipeLayout layout) {
        layout.close();
    }

    @Override
    public void closeAllItems() {
        openPositions.clear();
        // Animates every shown row closed. Their onClose calls only remove positions that are
        // already cleared.
        for (SwipeLayout layout : shownLayouts) {
            layout.close();
        }
    }

    @Override
    public List<Integer> getOpenPositions() {
        // A copy in HashSet order, which is not the order the rows appear in.
        return new ArrayList<>(openPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout layout : shownLayouts) {
            // Reads each view's actual status, which can differ from openPositions during an
            // animation or before a refresh.
            if (layout.getOpenStatus() == SwipeLayout.Status.Open) {
                open.add(layout);
            }
        }
        return open;
    }

    @Override
    public void removeShownLayout(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        // Clears both sets. Layouts register again at their next bindView, and their listeners
        // stay attached through the tags.
        openPositions.clear();
        shownLayouts.clear();
    }
}
