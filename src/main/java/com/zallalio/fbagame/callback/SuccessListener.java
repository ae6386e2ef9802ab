package com.zallalio.fbagame.callback;

public interface SuccessListener {
    void success();
}
