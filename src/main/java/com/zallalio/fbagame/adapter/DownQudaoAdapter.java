/*
 * Shows download channels as rows with an icon, a name, a fixed coin reward label and a progress
 * button. Download state arrives through an EventBus subscriber. onEvent finds the matching entry
 * by URL, copies its status, progress and download id into it, and asks for that row to be
 * redrawn, which restyles the button from the updated entry. A click starts the flow in
 * GameLaunchUtils and restyles the button at once from the clicked entry. Entries and holders are
 * matched by downurl for emulator items and by sourceurl for others.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.view.ItemProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownQudaoAdapter extends RecyclerView.Adapter<DownQudaoAdapter.ViewHolder> {
    private Context context;
    private List<AppInfo> appInfos;
    /**
     * Holders are keyed at bind time by downurl for emulator items and sourceurl otherwise. onEvent
     * and the click handler look them up by that URL, so those keys must match for either one to
     * find a holder.
     */
    private Map<String, ViewHolder> holderMap = new HashMap<>();

    public DownQudaoAdapter(Context activity, List<AppInfo> data) {
        context = activity;
        appInfos = data;
    }

    /**
     * Returns the index of the first entry whose key URL equals packageName after trimming, or -1
     * if none matches. Which URL of each entry is compared depends on the event's isEmu flag, not
     * on the entry's own flag.
     */
    private int updateItemStatus(String packageName, AppInfo eventInfo) {
        for (AppInfo info : appInfos) {
            if ((GameUtils.trimSafe(eventInfo.isIsEmu() ? info.getDownurl() : info.getSourceurl()).equals(GameUtils.trimSafe(packageName)))) {
                info.setAppStatus(eventInfo.getAppStatus());
                info.setProgress(eventInfo.getProgress());
                info.setDownloadId(eventInfo.getDownloadId());
                return appInfos.indexOf(info);
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AppInfo info = appInfos.get(position);
        String holderKey = info.isIsEmu() ? info.getDownurl() : info.getSourceurl();
        holderMap.put(holderKey, holder);
        ImageLoader2.loadRoundedImage(context, info.getLogo(), R.drawable.icon_default, R.drawable.icon_default, holder.icon);
        holder.nameView.setText(info.getName());
        // Position is passed one-based as text, so row 0 becomes "1".
        holder.progress.setOnClickListener(new ItemClickListener(info, "" + (position+1)));
        // The label reads "reward", then the coin constant, then "coins".
        holder.coinView.setText("奖励" + Constants.PLAY_GAME+"金币");
        // Draws the button from the entry's stored status and progress, so a rebind after onEvent
        // shows the new state.
        GameLaunchUtils.applyProgressStyle(info.getAppStatus(), info.getProgress(), holder.progress, info);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState event) {
        String downurl;
        if (event.getAppInfo().isIsEmu()){
            downurl = event.getAppInfo().getDownurl();
        }else {
            downurl = event.getAppInfo().getSourceurl();
        }
        // Events for URLs that were never bound in this adapter are dropped before any entry is
        // searched.
        if (!holderMap.containsKey(downurl)) {
            return;
        }
        int index = updateItemStatus(downurl, event.getAppInfo());

        if (index >= 0) {
            // No payload-aware bind is overridden, so RecyclerView's default passes this payload-0
            // change through to the full onBindViewHolder.
            notifyItemChanged(index, 0);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_qudao_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    private class ItemClickListener implements View.OnClickListener {
        /**
         * Holds the entry object itself, so state copied in by onEvent is visible here at click
         * time.
         */
        private AppInfo appInfo;
        private String position;

        public ItemClickListener(AppInfo tempInfo, String position) {
            this.appInfo = tempInfo;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Restyles the bar from appInfo right after the click. The holder is looked up by
            // the same URL it was bound under and must exist, or get returns null.
            GameLaunchUtils.onItemClick(appInfo, context, 960, "", position);
            GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), holderMap.get(appInfo.isIsEmu() ? appInfo.getDownurl() : appInfo.getSourceurl()).progress, appInfo);
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameView;
        private TextView coinView;
        private ItemProgress progress;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.item_down_icon);
            nameView = (TextView) view.findViewById(R.id.item_down_name);
            progress = (ItemProgress) view.findViewById(R.id.rank_ip_bar);
            coinView = (TextView) view.findViewById(R.id.tv_qudao_jinbi);
        }

    }
}
