package com.zallalio.fbagame.callback;

public interface VoidListener {
    void onTrigger();
}
