/*
 * An immutable wallpaper entry: an int id, a title and an image string. Equality, hashing and the
 * string form cover all three fields. A static DiffUtil callback is exposed for list diffing, and
 * it keys item identity on the id alone.
 */
package com.telsafen.cartoon.model;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class Wallpaper {

    public static final Companion Companion = new Companion();

    /**
     * One callback instance is shared by every caller of getDiffCallback. It holds no state, so
     * sharing it is harmless.
     */
    private static final DiffUtil.ItemCallback<Wallpaper> DIFF_CALLBACK = new Wallpaper$Companion$DIFF_CALLBACK$1();
    private final int id;
    private final String title;
    private final String image;

    public static final class Companion {
    }

    public static final DiffUtil.ItemCallback<Wallpaper> getDiffCallback() {
        return DIFF_CALLBACK;
    }

    public final int getId() {
        return id;
    }

    public final String getImage() {
        return image;
    }

    public final String getTitle() {
        return title;
    }

    public Wallpaper(int id, String title, String image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Wallpaper)) return false;
        Wallpaper wallpaper = (Wallpaper) other;
        if (id != wallpaper.id) return false;
        if (!Intrinsics.areEqual(title, wallpaper.title)) return false;
        if (!Intrinsics.areEqual(image, wallpaper.image)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, with id 2 and title and image hashes of 5 and 7: (5 + 62) * 31 + 7 = 2084.
        return image.hashCode() + ((title.hashCode() + (id * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Wallpaper(id=" + id + ", title=" + title + ", image=" + image + ")";
    }
}
