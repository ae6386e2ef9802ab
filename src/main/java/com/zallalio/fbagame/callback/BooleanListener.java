/*
 * Callback that reports a single boolean state through onToggle.
 */
package com.zallalio.fbagame.callback;

public interface BooleanListener {
    void onToggle(boolean isChecked);
}
