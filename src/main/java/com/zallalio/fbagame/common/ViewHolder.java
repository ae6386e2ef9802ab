/*
 * Caches child view lookups for adapter item views. obtain and obtainForClass build a holder for a
 * new row, either by inflating a layout or by constructing a View subclass through its Context
 * constructor, and store it as the root view's tag; for a recycled row they read it back from the
 * tag and update only the position. findChildView keeps lookups in SoftReferences, so a cleared
 * entry is searched again, and the chainable set helpers build on it. The static findView keeps a
 * SparseArray of children in a view's tag instead of a ViewHolder.
 */
package com.zallalio.fbagame.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;

public class ViewHolder {

    /**
     * viewCache holds findChildView results; childCache holds views registered through
     * setChildView and is read only by getChildView.
     */
    private final SparseArray<SoftReference<View>> viewCache;
    private final SparseArray<SoftReference<View>> childCache;
    private int position;
    private ViewGroup parent;
    private View rootView;
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.parent = parent;
        this.viewCache = new SparseArray<>();
        this.childCache = new SparseArray<>();
        // With attachToRoot false the parent supplies layout params, and the returned root is not
        // added to it here.
        this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the root back to this holder; obtain and obtainForClass read it for
        // recycled views.
        this.rootView.setTag(this);
    }
    private ViewHolder(Context context, ViewGroup parent, View view, int position) {
        this.position = position;
        this.parent = parent;
        this.viewCache = new SparseArray<>();
        this.childCache = new SparseArray<>();
        this.rootView = view;
        this.rootView.setTag(this);
    }


    /**
     * 从convertView中获取一个view
     */
    public static <T extends View> T findView(View view, int id) {
        // Expects the tag to be null or a SparseArray; the first call on a view creates one and
        // stores it.
        SparseArray<View> viewSparseArray = (SparseArray<View>) view.getTag();//首先查找SparseArray是否有这个View的存在
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<>();
            view.setTag(viewSparseArray);
        }
        View childView = viewSparseArray.get(id);
        if (childView == null) {//如果没有,就去找出该View,并存入到这个View的Tag中
            childView = view.findViewById(id);
            // A missing id stores null, so the next call searches for it again.
            viewSparseArray.put(id, childView);
        }

        return (T) childView;
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // convertView must carry a holder created here in its tag; it is cast back without
            // checks.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public static ViewHolder obtainForClass(Context context, View convertView, ViewGroup parent, Class<? extends View> clzzz, int position) throws Exception {
        ViewHolder holder;
        if (convertView == null) {
            // The class needs a public constructor taking only a Context; otherwise reflection
            // throws and the exception goes to the caller.
            View view = clzzz.getConstructor(Context.class).newInstance(context);
            holder = new ViewHolder(context, parent, view, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public <T extends View> T getChildView(int viewId) {
        // Returns null both when nothing was registered and when the soft reference was cleared.
        return this.childCache.get(viewId)!=null?(T) this.childCache.get(viewId).get():null;
    }

    public View getRootView() {
        return rootView;
    }

    public ViewGroup getParent() {
        return parent;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T findChildView(int viewId) {
        // A cleared SoftReference also yields null and falls through to a fresh findViewById.
        View view = (this.viewCache.get(viewId) != null) ? this.viewCache.get(viewId).get() : null;
        if (view == null) {
            view = rootView.findViewById(viewId);
            // A null result is wrapped and stored too, so a missing id is searched again next
            // time.
            viewCache.put(viewId, new SoftReference<View>(view));
        }
        return (T) view;
    }

    /**
     * 设置child view，仅当viewId对应的控件存在时保存
     */
    public void setChildView(int viewId, View childView) {
        // Only ids with an existing view under the root are accepted; otherwise the call is
        // ignored. The view stored is childView, not the one found.
        if (findChildView(viewId) == null) {
            return;
        }
        this.childCache.put(viewId, new SoftReference<View>(childView));
    }

    public ViewHolder setImageBitmap2(int viewId, Bitmap bm) {
        // The id must name an ImageView under the root; an absent id throws NullPointerException
        // and a view of another type ClassCastException.
        ImageView view = findChildView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public ViewHolder setImageResource2(int viewId, int drawableId) {
        ImageView view = findChildView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setText2(int viewId, String text) {
        TextView view = findChildView(viewId);
        view.setText(text);
        return this;
    }

}
