/*
 * Holds one cartoon entry: a URL, a name, a package name and an integer status, each exposed
 * through a getter. Equality, hashing and the string form cover all four fields, and no setters
 * are declared.
 */
package com.telsafen.cartoon.model;

import kotlin.jvm.internal.Intrinsics;

public final class CartoonConf {
    private String url;
    private String name;
    private String package_name;
    private int status;

    public final String getName() {
        return name;
    }

    public final String getPackageName() {
        return package_name;
    }

    public final int getStatus() {
        return status;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CartoonConf)) return false;
        CartoonConf cartoonConf = (CartoonConf) other;
        if (status != cartoonConf.status) return false;
        if (!Intrinsics.areEqual(url, cartoonConf.url)) return false;
        if (!Intrinsics.areEqual(name, cartoonConf.name)) return false;
        if (!Intrinsics.areEqual(package_name, cartoonConf.package_name)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes fold in the order status, url, name, package_name. With status 0 and url, name
        // and package hashes 1, 2 and 3: (1 * 31 + 2) * 31 + 3 = 1026.
        return package_name.hashCode() + ((name.hashCode() + ((url.hashCode() + (status * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "CartoonConf(status=" + status + ", url=" + url + ", name=" + name + ", package_name=" + package_name + ")";
    }
}
