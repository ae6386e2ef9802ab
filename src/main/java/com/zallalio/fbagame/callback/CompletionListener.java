/*
 * Callback that takes no arguments and is fired through onComplete.
 */
package com.zallalio.fbagame.callback;

public interface CompletionListener {
    void onComplete();
}
