/*
 * Tells DiffUtil that two Wallpaper entries are the same item when their ids match, and that the
 * item is unchanged when its image and title also match.
 */
package com.telsafen.cartoon.model;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class Wallpaper$Companion$DIFF_CALLBACK$1 extends DiffUtil.ItemCallback<Wallpaper> {

    // Compares image and title
    @Override
    public final boolean areContentsTheSame(Wallpaper oldItem, Wallpaper newItem) {
        // DiffUtil calls this only for pairs that areItemsTheSame has already matched, so the id
        // is not checked again.
        return Intrinsics.areEqual(oldItem.getImage(), newItem.getImage())
                && Intrinsics.areEqual(oldItem.getTitle(), newItem.getTitle());
    }

    // Compares ids
    @Override
    public final boolean areItemsTheSame(Wallpaper oldItem, Wallpaper newItem) {
        // The id is a primitive int, so == compares values.
        return oldItem.getId() == newItem.getId();
    }
}
