/*
 * Wraps a response with a status string, a message and a nested DataObj. Only the data is exposed,
 * and equality, hashing and the string form cover all three fields.
 */
package com.telsafen.cartoon.model;

import kotlin.jvm.internal.Intrinsics;

public final class ConfObj {
    private String status;
    private String msg;
    private DataObj data;

    public final DataObj getData() {
        return data;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConfObj)) return false;
        ConfObj confObj = (ConfObj) other;
        if (!Intrinsics.areEqual(status, confObj.status)) return false;
        if (!Intrinsics.areEqual(msg, confObj.msg)) return false;
        // This delegates to DataObj.equals, so two wrappers match only when every nested field
        // matches too.
        if (!Intrinsics.areEqual(data, confObj.data)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return data.hashCode() + ((msg.hashCode() + (status.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ConfObj(status=" + status + ", msg=" + msg + ", data=" + data + ")";
    }
}
