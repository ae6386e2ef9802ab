/*
 * Callback that passes two strings together through onTextPair.
 */
package com.zallalio.fbagame.callback;

public interface OnTextPairListener {
    void onTextPair(String text1, String text2);
}
