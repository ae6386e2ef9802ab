/*
 * Holds three string values named splash, interstitial and reward. No getters are declared, so the
 * class provides only equality, hashing and a string form over them.
 */
package com.telsafen.cartoon.model;

import kotlin.jvm.internal.Intrinsics;

public final class IDConf {
    private String splash;
    private String interstitial;
    private String reward;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IDConf)) return false;
        IDConf idConf = (IDConf) other;
        if (!Intrinsics.areEqual(splash, idConf.splash)) return false;
        if (!Intrinsics.areEqual(interstitial, idConf.interstitial)) return false;
        if (!Intrinsics.areEqual(reward, idConf.reward)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, with splash, interstitial and reward hashes of 1, 2 and 3: (1 * 31 + 2) *
        // 31 + 3 = 1026.
        return reward.hashCode() + ((interstitial.hashCode() + (splash.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "IDConf(splash=" + splash + ", interstitial=" + interstitial + ", reward=" + reward + ")";
    }
}
