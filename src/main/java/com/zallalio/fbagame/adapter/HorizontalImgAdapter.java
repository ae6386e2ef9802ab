/*
 * Shows a horizontal strip of images from a list of URLs and forwards taps to an
 * OnItemClickListener with the tapped index. A null URL list counts as empty, so no rows are
 * created. Each image goes through ImageLoader2, with two drawables passed along as fallbacks.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.util.ImageLoader2;

import java.util.List;

public class HorizontalImgAdapter extends RecyclerView.Adapter<HorizontalImgAdapter.ImageViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<String> imageUrls;
    private OnItemClickListener onItemClickListener;

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public ImageViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.app_detail_horizontal_reminder);
        }
    }


    public HorizontalImgAdapter(Context context, List<String> imgurls) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageUrls = imgurls;
    }

    @Override
    public int getItemCount() {
        if (imageUrls != null) {
            return imageUrls.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, final int position) {
        ImageLoader2.loadImageIfEnabled(context, imageUrls.get(position), R.drawable.tingwan_item_detail_horizontal, R.drawable.icon_default_rect, viewHolder.image);
        // The listener is installed on each bind and captures that bind's position.
        // setOnItemClickListener must have been called before any row is tapped, because the field
        // is dereferenced directly when a tap arrives.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The parent is passed with attachToRoot false, so the item keeps its XML layout params
        // while RecyclerView does the attaching.
        View view = inflater.inflate(R.layout.app_detail_horizontal_item, parent, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        return imageViewHolder;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener=onItemClickListener;
    }
    public void releaseResources() {
    }

    /**
     * Receives the tapped item view and its index in the URL list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
