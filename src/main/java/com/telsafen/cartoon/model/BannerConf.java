/*
 * Holds one banner entry: an image URL, a recommendation URL and an integer status, with equality,
 * hashing and a string form over all three. No constructor or setters are declared, so the fields
 * are only read here.
 */
package com.telsafen.cartoon.model;

import kotlin.jvm.internal.Intrinsics;

public final class BannerConf {
    private String image_url;
    private String recom_url;
    private int status;

    public final String getImageUrl() {
        return image_url;
    }

    public final String getRecomUrl() {
        return recom_url;
    }

    public final int getStatus() {
        return status;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BannerConf)) return false;
        BannerConf bannerConf = (BannerConf) other;
        // The int status is checked before the string fields, and Intrinsics.areEqual treats two
        // null strings as equal.
        if (status != bannerConf.status) return false;
        if (!Intrinsics.areEqual(image_url, bannerConf.image_url)) return false;
        if (!Intrinsics.areEqual(recom_url, bannerConf.recom_url)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, with status 1, an image hash of 10 and a recom hash of 5: (10 + 31) * 31 +
        // 5 = 1276.
        return recom_url.hashCode() + ((image_url.hashCode() + (status * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "BannerConf(status=" + status + ", image_url=" + image_url + ", recom_url=" + recom_url + ")";
    }
}
