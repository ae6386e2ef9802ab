/*
 * Callback that passes a title and a body text through publish.
 */
package com.zallalio.fbagame.callback;

public interface PublishListener {
    void publish(String title, String text);
}
