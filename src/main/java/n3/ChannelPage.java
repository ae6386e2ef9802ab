/*
 * Fills the channel tab from the config values held in Constants. A banner and a start-reading row
 * appear only when the config supplied them, followed by six fixed channel rows. The banner and
 * start row open H5Activity with a "url" extra; channel rows open ContentActivity with a "title"
 * extra.
 */
package n3;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.telsafen.cartoon.activity.ContentActivity;
import com.telsafen.cartoon.activity.H5Activity;
import com.telsafen.cartoon.model.BannerConf;

import p3.Constants;

/** Tab 1: the cartoon channels, with the config's banner and start page when it has them. */
public final class ChannelPage extends Page {
    private static final String[] CHANNELS = {"热血", "恋爱", "搞笑", "悬疑", "校园", "古风"};

    @Override
    public final void bindListeners() {
        getBinding().header.setText("漫画");
    }

    @Override
    public final void initData() {
        final BannerConf banner = Constants.banner;
        // Status 1 is the only value that shows the banner; a null banner leaves the view as the
        // layout has it.
        if (banner != null && banner.getStatus() == 1) {
            getBinding().banner.setVisibility(View.VISIBLE);
            Glide.with(getBinding().banner).load(banner.getImageUrl()).into(getBinding().banner);
            getBinding().banner.setOnClickListener(v -> open(H5Activity.class, "url", banner.getRecomUrl()));
        }
        final String start = Constants.mhStart;
        // isEmpty is also true for null, so a missing start page adds no row and the first channel
        // row comes first.
        if (!TextUtils.isEmpty(start)) {
            addRow("开始阅读", v -> open(H5Activity.class, "url", start));
        }
        for (final String channel : CHANNELS) {
            addRow(channel, v -> open(ContentActivity.class, "title", channel));
        }
    }
}
