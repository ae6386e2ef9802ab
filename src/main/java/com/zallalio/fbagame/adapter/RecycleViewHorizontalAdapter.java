/*
 * Shows a horizontal strip of game cards, each with its first tag, a recommendation badge or
 * emulator corner icon, a logo, name, optional category and a progress button. Bound holders are
 * kept by download url for emulator items and by source url for others, so the progress click
 * handler can restyle the bar and onEvent can skip events for keys never shown. The values given
 * to setLocation and setMid are read at click time and passed to the detail, launch and H5 calls.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecycleViewHorizontalAdapter extends RecyclerView.Adapter<RecycleViewHorizontalAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tagName;
        TextView recommendText;
        ImageView cornerIcon;
        ImageView logo;
        TextView name;
        TextView intro;
        ItemProgress progressBar;
        LinearLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            tagName = (TextView) view.findViewById(R.id.soft_name_tag);
            recommendText = (TextView) view.findViewById(R.id.tv_tuijian);
            cornerIcon = (ImageView) view.findViewById(R.id.soft_jiaobiao);
            logo = (ImageView) view.findViewById(R.id.soft_logo);
            name = (TextView) view.findViewById(R.id.soft_name);
            intro = (TextView) view.findViewById(R.id.tv_item_app_intro);
            progressBar = (ItemProgress) view.findViewById(R.id.ip_bar);
            itemLayout = (LinearLayout) view.findViewById(R.id.soft_item_layout);
        }
    }

    private Activity activity;
    /**
     * Last holder bound for each url key; the progress click handler reads its bar from here.
     */
    private Map<String, ViewHolder> holders = new HashMap<>();
    public List<AppInfo> datas = null;
    private RecyclerView recyclerView;

    private String listId;

    /**
     * Passed with location to the detail, launch and H5 calls; getMid returns it.
     */
    private String mid;
    private boolean showCategory = true;
    /**
     * Passed as the location argument to the detail, launch and H5 calls.
     */
    private int location;


    public RecycleViewHorizontalAdapter(List<AppInfo> list, Activity context) {
        this.datas = list;
        this.activity = context;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    /**
     * Delivered on the main thread. The matching item takes the event's status, progress and
     * download id, and since this adapter has no payload bind of its own, notifyItemChanged with a
     * payload ends in a full rebind of that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState event) {
        String key;
        if (event.getAppInfo().isIsEmu()) {
            key = event.getAppInfo().getDownurl();
        } else {
            key = event.getAppInfo().getSourceurl();
        }

        if (!holders.containsKey(key)) {
            return;
        }
        int p = findPosition(key, event.getAppInfo());
        if (p >= 0) {
            notifyItemChanged(p, 0);
        }
    }

    /**
     * Copies status, progress and download id into the first matching item. Both urls are
     * trimmed, and it returns -1 when nothing matches.
     */
    private int findPosition(String name, AppInfo eventInfo) {
        for (AppInfo info : datas) {
            if (GameUtils.trimSafe(eventInfo.isIsEmu() ? info.getDownurl() : info.getSourceurl()).equals(GameUtils.trimSafe(name))) {
                info.setAppStatus(eventInfo.getAppStatus());
                info.setProgress(eventInfo.getProgress());
                info.setDownloadId(eventInfo.getDownloadId());
                return datas.indexOf(info);
            }
        }
        return -1;
    }

    public String getMid() {
        return mid;
    }


    @Override
    public void onBindViewHolder(@NonNull RecycleViewHorizontalAdapter.ViewHolder holder, final int position) {
        final AppInfo appInfo = datas.get(position);

        // Same key rule that onEvent and the click handler use.
        String key = appInfo.isIsEmu() ? appInfo.getDownurl() : appInfo.getSourceurl();
        holders.put(key, holder);
        // Only the first comma-separated tag is shown, e.g. "RPG,Action" gives "RPG"; a tagname
        // without commas is shown whole.
        String s[] = appInfo.getTagname().split(",");
        holder.tagName.setText(s[0]);
        // Emulator items show the corner icon and no badge; H5 items and items without headtips
        // hide the badge, and all other items show headtips in it.
        if(appInfo.isEmu()){
            holder.recommendText.setVisibility(View.GONE);
            holder.cornerIcon.setVisibility(View.VISIBLE);
        } else {
            if(appInfo.isIsh5()){
                holder.recommendText.setVisibility(View.GONE);
            } else {
                if(appInfo.getHeadtips() != null) {
                    holder.recommendText.setVisibility(View.VISIBLE);
                    holder.recommendText.setText(appInfo.getHeadtips());
                } else {
                    holder.recommendText.setVisibility(View.GONE);
                }
            }
            holder.cornerIcon.setVisibility(View.GONE);
        }


        // A logoRes other than -1 names a bundled drawable, which is loaded in place of the url
        // logo.
        if (appInfo.logoRes != -1) {
            ImageLoader2.loadResourceImage(activity, appInfo.logoRes, R.drawable.icon_default, R.drawable.icon_default, holder.logo);
        } else {
            ImageLoader2.loadRoundedImage(activity, appInfo.getLogo(), R.drawable.icon_default, R.drawable.icon_default, holder.logo);
        }

        holder.name.setText(appInfo.getName());
        // When showCategory is false the intro view is hidden, not just left empty.
        if (showCategory) {
            holder.intro.setText(appInfo.getCategoryname());
        } else {
            holder.intro.setVisibility(View.GONE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is 1-based with a "w" prefix, e.g. row 0 gives "w1"; the progress
                // button gets the same label.
                GameUtils.openAppDetail(RecycleViewHorizontalAdapter.this.activity, appInfo, location, "", mid,"w" + (position + 1));
            }
        });

        holder.progressBar.setOnClickListener(new HorizontalClickListener(appInfo, "w" + (position + 1)));
        GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), holder.progressBar, appInfo);
    }

    /**
     * Takes one action per click: items with a bundled logo open the detail page, emulator items
     * prepare the emulator library then download or launch, H5 items get position and mid set and
     * open as H5, and the rest download or launch. After a download or launch, the bar is restyled
     * from the item's new state.
     */
    private class HorizontalClickListener implements View.OnClickListener {
        private AppInfo info;
        private String position;

        public HorizontalClickListener(AppInfo tempInfo, String position) {
            this.info = tempInfo;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (info.logoRes != -1) {
                GameUtils.openAppDetail(RecycleViewHorizontalAdapter.this.activity, info, location, "", mid, position);
            }else if (info.isIsEmu()) {
                GameUtils.prepareEmuLibrary(activity, info);
                GameLaunchUtils.onItemClick(info, activity, location, mid, position);
                GameLaunchUtils.applyProgressStyle(info.getAppStatus(), info.getProgress(), holders.get(info.getDownurl()).progressBar, info);
            }else if(info.isH5()){
                info.setPosition(position);
                info.setMid(mid);
                GameUtils.openH5Game(activity, location, info);
            }
            else {
                GameLaunchUtils.onItemClick(info, activity, location, mid, position);
                GameLaunchUtils.applyProgressStyle(info.getAppStatus(), info.getProgress(), holders.get(info.getSourceurl()).progressBar, info);
            }
        }
    }

    @Override
    public
    @NonNull
    RecycleViewHorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview_horizontal, parent, false);
        return new RecycleViewHorizontalAdapter.ViewHolder(view);
    }

    public void setShowCategory(boolean hasGameType) {
        this.showCategory = hasGameType;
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
}
