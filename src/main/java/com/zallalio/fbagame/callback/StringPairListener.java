package com.zallalio.fbagame.callback;

public interface StringPairListener {
    void onStringPair(String first, String second);
}
