package com.telsafen.cartoon.model;

import check.Checks;

public final class IDConf {
    private String splash;
    private String interstitial;
    private String reward;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IDConf)) return false;
        IDConf idConf = (IDConf) other;
        if (!Checks.areEqual(splash, idConf.splash)) return false;
        if (!Checks.areEqual(interstitial, idConf.interstitial)) return false;
        if (!Checks.areEqual(reward, idConf.reward)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return reward.hashCode() + ((interstitial.hashCode() + (splash.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "IDConf(splash=" + splash + ", interstitial=" + interstitial + ", reward=" + reward + ")";
    }
}
