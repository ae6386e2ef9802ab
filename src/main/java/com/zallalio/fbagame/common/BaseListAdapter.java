/*
 * Base class for ListView adapters that map a list of items onto one item layout. getView asks
 * ViewHolder.obtain for a holder built from the layout id, the passed-in view and the position,
 * hands it with the item to the subclass's convert, and returns the holder's root view.
 */
package com.zallalio.fbagame.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected final int itemLayoutId;

    /**
     * Starts with an empty list that subclasses fill through the protected items field.
     */
    public BaseListAdapter(Context context, int mLayoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<T>();
        this.itemLayoutId = mLayoutId;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list are what the adapter
     * reads; a null list makes getCount return 0.
     */
    public BaseListAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = mDatas;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        ViewHolder holder = createViewHolder( position, convertView,
                parent);
        convert( holder, getItem(position));
        return holder.getRootView();
    }

    public abstract void convert( ViewHolder helper, T mItem);

    private ViewHolder createViewHolder( int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain( context, convertView, parent, itemLayoutId, position);
        return holder;
    }

}
