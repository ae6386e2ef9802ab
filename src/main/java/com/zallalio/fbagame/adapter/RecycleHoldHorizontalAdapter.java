/*
 * Shows a horizontal row of game entries with logo, tag, time, heat count and a download progress
 * control, and keeps that control in step with download events. Each bind records the holder in
 * holderMap under the item's download key: the download URL for emulator games and the source URL
 * otherwise. onEvent runs on the main thread for each AppDownloadState and ignores keys that were
 * never bound. It copies status, progress and download id into the matching list item through
 * updateItem, then asks for that row to be redrawn. Taps on the row open the detail screen, and
 * taps on the progress control go to ItemClickListener, which routes by the game's kind and then
 * restyles the control.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.view.ItemProgress;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecycleHoldHorizontalAdapter extends RecyclerView.Adapter<RecycleHoldHorizontalAdapter.ViewHolder> {
    public List<AppInfo> datas = null;
    private boolean showGameType = true;
    private Activity activity;
    private String listId;
    private String mid;
    private RecyclerView recyclerView;
    /**
     * Maps a download key to the holder most recently bound for it. onEvent uses it as a filter,
     * and ItemClickListener uses it to find the progress control to restyle.
     */
    private Map<String, ViewHolder> holderMap = new HashMap<>();
    /**
     * Location value passed to every detail, H5 and launch call; it is set through setLocation.
     */
    private int location;

    public RecycleHoldHorizontalAdapter(List<AppInfo> datas, Activity context) {
        this.datas = datas;
        this.activity = context;
    }

    /**
     * Walks the list in order and updates only the first item whose key matches. The event's own
     * emulator flag decides which URL of each item is compared, and both sides are trimmed.
     * Returns that item's index, or -1 when none matches.
     */
    private int updateItem(String key, AppInfo eventAppInfo) {
        for (AppInfo info : datas) {
            if (GameUtils.trimSafe(eventAppInfo.isIsEmu() ? info.getDownurl() : info.getSourceurl()).equals(GameUtils.trimSafe(key))) {
                info.setAppStatus(eventAppInfo.getAppStatus());
                info.setProgress(eventAppInfo.getProgress());
                info.setDownloadId(eventAppInfo.getDownloadId());
                // indexOf searches again from the start using equals, so it returns the first
                // equal item.
                return datas.indexOf(info);
            }
        }
        return -1;
    }

    private String formatDownloadCount(String downloadnum) {
        // The count is parsed as an int and shown in ten-thousands with at most one decimal. For
        // example, "12345" becomes "1.2". A non-numeric string throws NumberFormatException.
        double data = Integer.parseInt(downloadnum) * 1d;
        // A whole result drops the decimal, so "10000" gives "1" and "0" gives "0".
        return new DecimalFormat("#.#").format(data / 10000);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState event) {
        String key = event.getAppInfo().isIsEmu() ? event.getAppInfo().getDownurl() : event.getAppInfo().getSourceurl();
        // Events for apps not bound in this list stop here, before the list is searched.
        if (!holderMap.containsKey(key)) return;
        int index = updateItem(key, event.getAppInfo());
        if (index >= 0) {
            // The non-null payload asks for a partial update, but only the two-argument
            // onBindViewHolder is overridden, so the row is bound again in full.
            notifyItemChanged(index, 0);
        }
    }

    public String getMid() {
        return mid;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final AppInfo tempInfo = datas.get(position);
        String key = tempInfo.isIsEmu() ? tempInfo.getDownurl() : tempInfo.getSourceurl();
        // Overwrites any earlier holder for the same key, so the map points at the latest holder
        // bound for that app.
        holderMap.put(key, viewHolder);
        // Only the first comma-separated tag is shown; a tag string without commas is shown whole.
        String[] tags = tempInfo.getTagname().split(",");
        viewHolder.tagText.setText(tags[0]);
        viewHolder.timeText.setText(tempInfo.getExts());
        viewHolder.downloadCountText.setText(formatDownloadCount(tempInfo.getDownloadcount()) + "万热度");

        // Emulator items show the corner badge and no recommendation, and H5 items show neither.
        // Other items show the head tip when it is non-null.
        if (tempInfo.isEmu()) {
            viewHolder.recommendText.setVisibility(View.GONE);
            viewHolder.badgeImage.setVisibility(View.VISIBLE);
        } else {
            if (tempInfo.isIsh5()) {
                viewHolder.recommendText.setVisibility(View.GONE);
            } else {
                if (tempInfo.getHeadtips() != null) {
                    viewHolder.recommendText.setVisibility(View.VISIBLE);
                    viewHolder.recommendText.setText(tempInfo.getHeadtips());
                } else {
                    viewHolder.recommendText.setVisibility(View.GONE);
                }
            }
            viewHolder.badgeImage.setVisibility(View.GONE);
        }
        // A logoRes other than -1 means a bundled drawable; otherwise the logo URL is loaded with
        // rounded corners. Both fall back to the default icon.
        if (tempInfo.logoRes != -1) {
            ImageLoader2.loadResourceImage(activity, tempInfo.logoRes, R.drawable.icon_default, R.drawable.icon_default, viewHolder.logoImage);
        } else {
            ImageLoader2.loadRoundedImage(activity, tempInfo.getLogo(), R.drawable.icon_default, R.drawable.icon_default, viewHolder.logoImage);
        }
        viewHolder.nameText.setText(tempInfo.getName());
        if (showGameType) {
            viewHolder.introText.setText(tempInfo.getCategoryname());
        } else {
            // Hidden when game types are off. The other branch sets the text without making the
            // view visible again.
            viewHolder.introText.setVisibility(View.GONE);
        }
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking label is "w" plus the one-based position, so the first item reports
                // "w1". The position is fixed at bind time.
                GameUtils.openAppDetail(activity, tempInfo, location, "", mid, "w" + (position + 1));
            }
        });

        viewHolder.progressBar.setOnClickListener(new ItemClickListener(tempInfo, "w" + (position + 1)));
        // Draws the control from the item's stored status and progress, which onEvent keeps up to
        // date.
        GameLaunchUtils.applyProgressStyle(tempInfo.getAppStatus(), tempInfo.getProgress(), viewHolder.progressBar, tempInfo);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycleview_hot_horizontal, viewGroup, false);
        return new ViewHolder(view);
    }


    public void setShowGameType(boolean showGameType) {
        this.showGameType = showGameType;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the slot rather than the game.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView downloadCountText;
        TextView tagText;
        TextView recommendText;
        ImageView badgeImage;
        ImageView logoImage;
        TextView nameText;
        TextView introText;
        ItemProgress progressBar;
        LinearLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_home_hot_time);
            downloadCountText = (TextView) view.findViewById(R.id.tv_home_hot_txt);
            tagText = (TextView) view.findViewById(R.id.soft_name_tag);
            recommendText = (TextView) view.findViewById(R.id.tv_tuijian);
            badgeImage = (ImageView) view.findViewById(R.id.soft_jiaobiao);
            logoImage = (ImageView) view.findViewById(R.id.soft_logo);
            nameText = (TextView) view.findViewById(R.id.soft_name);
            introText = (TextView) view.findViewById(R.id.tv_item_app_intro);
            progressBar = (ItemProgress) view.findViewById(R.id.ip_bar);
            itemLayout = (LinearLayout) view.findViewById(R.id.soft_item_layout);
        }
    }

    /**
     * Handles taps on the progress control for one item and its tracking label, both fixed when
     * the row is bound.
     */
    private class ItemClickListener implements View.OnClickListener {
        private AppInfo appInfo;
        private String position;

        public ItemClickListener(AppInfo tempInfo, String position) {
            this.appInfo = tempInfo;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Items with a bundled logo only open the detail screen.
            if (appInfo.logoRes != -1) {
                GameUtils.openAppDetail(activity, appInfo, location, "", mid, position);
            } else {
                if (appInfo.isIsEmu()) {//emu game
                    GameUtils.prepareEmuLibrary(activity, appInfo);
                    GameLaunchUtils.onItemClick(appInfo, activity, location, mid, position);
                    // After the click is handled, the control is restyled at once from the item's
                    // status. The holder is looked up through holderMap by the same download-URL
                    // key used when binding.
                    ViewHolder holder = holderMap.get(appInfo.getDownurl());
                    GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), holder.progressBar, appInfo);
                } else if (appInfo.isH5()) {
                    // H5 games carry the tracking label and mid on the item itself before it is
                    // opened.
                    appInfo.setPosition(position);
                    appInfo.setMid(mid);
                    GameUtils.openH5Game(activity, location, appInfo);
                } else {
                    GameLaunchUtils.onItemClick(appInfo, activity, location, mid, position);
                    // The same immediate restyle, keyed by the source URL for non-emulator games.
                    ViewHolder holder = holderMap.get(appInfo.getSourceurl());
                    GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), holder.progressBar, appInfo);
                }
            }
        }
    }
}
