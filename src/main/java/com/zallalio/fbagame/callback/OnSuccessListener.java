/*
 * Callback that passes one string, named rom, through onSuccess.
 */
package com.zallalio.fbagame.callback;

public interface OnSuccessListener {
    void onSuccess(String rom);
}
