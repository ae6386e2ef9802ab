/*
 * Callback that passes a single int index through onIndex.
 */
package com.zallalio.fbagame.callback;

public interface IndexListener {
    void onIndex(int index);
}
