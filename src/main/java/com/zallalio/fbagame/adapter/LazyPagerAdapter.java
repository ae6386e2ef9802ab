/*
 * Base for pager adapters that build a page object each time a position becomes the primary one
 * and keep it as the current page. Subclasses create pages and may cache them in pages, which is
 * what hasItem checks.
 */
package com.zallalio.fbagame.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class LazyPagerAdapter<T> extends PagerAdapter {

    protected SparseArray<T> pages = new SparseArray<T>();
    private T currentItem;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentItem = createPage(container, position);
    }

    public T getCurrent() {
        return currentItem;
    }

    public boolean hasItem(int position) {
        return pages.get(position) != null;
    }

    public abstract T createPage(ViewGroup container, int position);

    protected abstract T newPage(ViewGroup container, int position);
}
