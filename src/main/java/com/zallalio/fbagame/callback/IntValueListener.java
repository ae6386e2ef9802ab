/*
 * Callback that passes a single int value through onIntValue.
 */
package com.zallalio.fbagame.callback;

public interface IntValueListener {
    void onIntValue(int value);
}
