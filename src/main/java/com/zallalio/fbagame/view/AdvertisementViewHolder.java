package com.zallalio.fbagame.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zallalio.fbagame.R;

/**
 * A list row (item_advertisement) whose container the adapters fill with a banner ad.
 */
public class AdvertisementViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup adContainer;

    public AdvertisementViewHolder(View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.item_advertisement_container);
    }
}
