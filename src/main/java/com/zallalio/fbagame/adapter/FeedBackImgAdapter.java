/*
 * Shows feedback images as tiles. An entry with no image path renders as an "add picture" tile
 * instead of a photo. Taps are forwarded to the PositionListener, with the delete icon, the photo
 * and the add tile each calling a different callback. The listener decides what to do with the
 * list that getImages exposes.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.PositionListener;
import com.zallalio.fbagame.model.ImageItem;

import java.io.File;
import java.util.List;

public class FeedBackImgAdapter extends RecyclerView.Adapter<FeedBackImgAdapter.ViewHolder> {

    private Activity activity;
    private PositionListener listener;
    private List<ImageItem> images;

    public FeedBackImgAdapter(Activity activity, List<ImageItem> list, PositionListener listener) {
        this.activity = activity;
        this.images = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Returns the live list, so any change the caller makes shows only after a notify call.
     */
    public List<ImageItem> getImages() {
        return images;
    }

    @Override
    public void onBindViewHolder(final FeedBackImgAdapter.ViewHolder holder, final int position) {
        // A null path marks the add tile. A set path is decoded from disk into a full bitmap on
        // every bind.
        if (images.get(position).getImageUrl() != null) {
            holder.photoContainer.setVisibility(View.VISIBLE);
            holder.addPicLayout.setVisibility(View.GONE);
            File file = new File(images.get(position).getImageUrl());
            holder.imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            holder.photoContainer.setVisibility(View.GONE);
            holder.addPicLayout.setVisibility(View.VISIBLE);
        }
        // The delete icon reports this row through onPageSelected, using the position captured at
        // this bind.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPageSelected(position);
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onOrderChanged(position);
                }
            }
        });
        holder.addPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Reports the last index of the list rather than this row's, so with three
                    // entries it passes 2 wherever the add tile sits.
                    listener.onPageDeleted(images.size() - 1);
                }
            }
        });
    }

    @Override
    public FeedBackImgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the item's root XML element are not
        // applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.image_item, null);
        FeedBackImgAdapter.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        FrameLayout photoContainer;
        ImageView imageView;
        LinearLayout addPicLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.delete);
            this.photoContainer = (FrameLayout) itemView.findViewById(R.id.photo_container);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            this.addPicLayout = (LinearLayout) itemView.findViewById(R.id.add_pic);
        }
    }
}
