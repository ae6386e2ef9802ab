// Stand-in for the youth Banner library 1.4 (com.youth.banner): the click callback of a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
