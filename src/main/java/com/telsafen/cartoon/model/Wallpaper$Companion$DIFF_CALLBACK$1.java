package com.telsafen.cartoon.model;

import androidx.recyclerview.widget.s_2;

import check.Checks;

public final class Wallpaper$Companion$DIFF_CALLBACK$1 extends s_2 {

    // Compares image and title
    @Override
    public final boolean a(Object oldItem, Object newItem) {
        Wallpaper oldItem2 = (Wallpaper) oldItem;
        Wallpaper newItem2 = (Wallpaper) newItem;
        return Checks.areEqual(oldItem2.getImage(), newItem2.getImage())
                && Checks.areEqual(oldItem2.getTitle(), newItem2.getTitle());
    }

    // Compares ids
    @Override
    public final boolean b(Object oldItem, Object newItem) {
        Wallpaper oldItem2 = (Wallpaper) oldItem;
        Wallpaper newItem2 = (Wallpaper) newItem;
        return oldItem2.getId() == newItem2.getId();
    }
}
