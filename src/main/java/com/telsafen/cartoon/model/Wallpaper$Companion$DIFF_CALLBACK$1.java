package com.telsafen.cartoon.model;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class Wallpaper$Companion$DIFF_CALLBACK$1 extends DiffUtil.ItemCallback<Wallpaper> {

    // Compares image and title
    @Override
    public final boolean areContentsTheSame(Wallpaper oldItem, Wallpaper newItem) {
        Wallpaper oldItem2 = (Wallpaper) oldItem;
        Wallpaper newItem2 = (Wallpaper) newItem;
        return Intrinsics.areEqual(oldItem2.getImage(), newItem2.getImage())
                && Intrinsics.areEqual(oldItem2.getTitle(), newItem2.getTitle());
    }

    // Compares ids
    @Override
    public final boolean areItemsTheSame(Wallpaper oldItem, Wallpaper newItem) {
        Wallpaper oldItem2 = (Wallpaper) oldItem;
        Wallpaper newItem2 = (Wallpaper) newItem;
        return oldItem2.getId() == newItem2.getId();
    }
}
