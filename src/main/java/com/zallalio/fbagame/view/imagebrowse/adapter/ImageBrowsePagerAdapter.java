/*
 * Supplies the gallery pages from a list of image locations, adding one blank page before and one
 * after the real images. Page p holds list entry p-1 and reports taps with that index. Because
 * `getItemPosition` always answers `POSITION_NONE`, every `notifyDataSetChanged` from `removeItem`
 * or `setResources` makes the pager rebuild all of its pages from the current list.
 */
package com.zallalio.fbagame.view.imagebrowse.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.androidquery.AQuery;

import com.zallalio.fbagame.common.cache.FileCache;
import com.zallalio.fbagame.view.imagebrowse.view.TouchImageView;

import java.io.File;
import java.util.List;

public class ImageBrowsePagerAdapter extends PagerAdapter {
    protected Context context;
    protected List<String> resources;
    private OnItemClickListener itemClickListener;

    private AQuery aQuery;
    private FileCache fileQuery;

    private String cacheFileDir;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up here.
     */
    public ImageBrowsePagerAdapter(Context context,String cacheFileDir,List<String> resources) {
        super();
        this.context = context;
        this.resources = resources;
        this.cacheFileDir = cacheFileDir;
        aQuery = new AQuery(context);
        fileQuery = new FileCache(aQuery);
    }

    public  void removeItem(int position) {
        resources.remove(position);
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setResources(List<String> resources) {
        this.resources = resources;
        this.notifyDataSetChanged();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    // 首尾各多一个空白占位页
    @Override
    public int getCount() {
        // Two more than the list size, to count the blank leading and trailing pages.
        return resources.size() + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The blank pages are plain empty views and have no click listener.
        if (position == 0 || position == (resources.size() + 1)) {
            View nullView = new View(context);
            container.addView(nullView, 0);
            return nullView;
        }
        final TouchImageView imageView = new TouchImageView(context);

        // Locations with a network scheme go through the URL loader with the cache directory;
        // anything else is treated as a local file path.
        if (URLUtil.isNetworkUrl(resources.get(position-1))){
            imageView.loadUrl(fileQuery, resources.get(position-1),cacheFileDir, null);
        }else {
            File file = new File(resources.get(position-1));
            imageView.loadFile(aQuery,file, null);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(imageView, position - 1);
                }
            }
        });

        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone forces a rebuild, so pages never keep a stale index after an
        // item is removed.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
