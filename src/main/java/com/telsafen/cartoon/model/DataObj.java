/*
 * Holds four string values. mh_start, cartoon_configuration and cartoon_banner have getters, while
 * cq_id only takes part in equality, hashing and the string form.
 */
package com.telsafen.cartoon.model;

import kotlin.jvm.internal.Intrinsics;

public final class DataObj {
    private String mh_start;
    private String cartoon_configuration;
    private String cq_id;
    private String cartoon_banner;

    public final String getCartoonBanner() {
        return cartoon_banner;
    }

    public final String getCartoonConfiguration() {
        return cartoon_configuration;
    }

    public final String getMhStart() {
        return mh_start;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DataObj)) return false;
        DataObj dataObj = (DataObj) other;
        if (!Intrinsics.areEqual(mh_start, dataObj.mh_start)) return false;
        if (!Intrinsics.areEqual(cartoon_configuration, dataObj.cartoon_configuration)) return false;
        if (!Intrinsics.areEqual(cq_id, dataObj.cq_id)) return false;
        if (!Intrinsics.areEqual(cartoon_banner, dataObj.cartoon_banner)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds fields in declaration order, multiplying the running total by 31 before
        // adding the next hash. With hashes 1, 2, 3 and 4 for mh_start, cartoon_configuration,
        // cq_id and cartoon_banner: ((1 * 31 + 2) * 31 + 3) * 31 + 4 = 31810.
        return cartoon_banner.hashCode() + ((cq_id.hashCode() + ((cartoon_configuration.hashCode() + (mh_start.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "DataObj(mh_start=" + mh_start + ", cartoon_configuration=" + cartoon_configuration + ", cq_id=" + cq_id + ", cartoon_banner=" + cartoon_banner + ")";
    }
}
