/*
 * Callback that takes no arguments and returns nothing.
 */
package com.zallalio.fbagame.callback;

public interface ActionListener {
    void onAction();
}
