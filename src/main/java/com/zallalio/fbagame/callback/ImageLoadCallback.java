/*
 * Two callbacks that each take a URL string and a target ImageView.
 */
package com.zallalio.fbagame.callback;

import android.widget.ImageView;

public interface ImageLoadCallback {
    void loadImage(String url, ImageView imageView);
    void displayImage(String url, ImageView imageView);
}
