/*
 * Shows a compact horizontal list of games, each with a logo, a name and formatted tags, and keeps
 * each row's progress button in step with AppDownloadState events. Binding records each holder in
 * holderMap under the entry's download URL for emulator entries or its source URL otherwise.
 * onEvent ignores keys that are not in that map, lets updateItem copy status, progress and
 * download id onto the matching entry, and has RecyclerView bind that row again. A click on the
 * row opens the detail page, and a click on the button goes through NewClickListener, which picks
 * an action by the kind of entry. mid and location are read when a click happens.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecycleNewViewHorizontalAdapter extends RecyclerView.Adapter<RecycleNewViewHorizontalAdapter.ViewHolder> {
    /**
     * The hosting activity, used to load images and to open detail or game screens.
     */
    private Activity context;
    public List<AppInfo> datas = null;
    private RecyclerView recyclerView;

    private String mid;
    private String listId;
    private int location;
    /**
     * Download key to the last holder bound for it; written on each bind and read by onEvent and
     * NewClickListener.
     */
    private Map<String, RecycleNewViewHorizontalAdapter.ViewHolder> holderMap = new HashMap<String, RecycleNewViewHorizontalAdapter.ViewHolder>();

    /**
     * Keeps the caller's list itself, so changes made to it show up once the adapter is notified.
     */
    public RecycleNewViewHorizontalAdapter(List<AppInfo> datas, Activity context) {
        this.datas = datas;
        this.context = context;
    }

    //更新对应条目的下载状态，返回其位置，没有则返回-1
    private int updateItem(String key, AppInfo info) {
        // Which URL of each entry is compared depends on the event's isIsEmu; both sides are
        // trimmed, and only the first match takes the new status, progress and download id.
        int index = -1;
        for (AppInfo i : datas) {
            String downloadUrl = info.isIsEmu() ? i.getDownurl() : i.getSourceurl();
            if (GameUtils.trimSafe(downloadUrl).equals(GameUtils.trimSafe(key))) {
                i.setAppStatus(info.getAppStatus());
                i.setProgress(info.getProgress());
                i.setDownloadId(info.getDownloadId());
                index = datas.indexOf(i);
                break;
            }
        }
        return index;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Delivered on the main thread by EventBus once the adapter is registered, so notifying
     * RecyclerView here is done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState state) {
        String key;
        if (state.getAppInfo().isIsEmu()) {
            key = state.getAppInfo().getDownurl();
        } else {
            key = state.getAppInfo().getSourceurl();
        }
        // Skips events for entries no row in this list has been bound for.
        if (!holderMap.containsKey(key)) {
            return;
        }
        int index = updateItem(key, state.getAppInfo());
        if (index >= 0) {
            // The payload flags a partial change; the payload overload of onBindViewHolder is not
            // overridden, so the full bind runs again.
            notifyItemChanged(index, 0);
        }
    }


    public String getMid() {
        return mid;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AppInfo appInfo = datas.get(position);
        String key;
        // The key has to be chosen the same way as in onEvent, or events for this row would be
        // dropped.
        if (appInfo.isIsEmu()) {
            key = appInfo.getDownurl();
        } else {
            key = appInfo.getSourceurl();
        }
        holderMap.put(key, holder);
        // The tip text is shown only for non-emulator, non-H5 entries that have one; emulator
        // entries show the corner tag image instead.
        if (appInfo.isEmu()) {
            holder.recommendText.setVisibility(View.GONE);
            holder.tagImage.setVisibility(View.VISIBLE);
        } else {
            if (appInfo.isIsh5()) {
                holder.recommendText.setVisibility(View.GONE);
            } else {
                if (appInfo.getHeadtips() != null) {
                    holder.recommendText.setVisibility(View.VISIBLE);
                    holder.recommendText.setText(appInfo.getHeadtips());
                } else {
                    holder.recommendText.setVisibility(View.GONE);
                }
            }
            holder.tagImage.setVisibility(View.GONE);
        }
        // A logoRes other than -1 selects a bundled drawable; otherwise the logo URL is loaded
        // with rounded corners.
        if (appInfo.logoRes != -1) {
            ImageLoader2.loadResourceImage(context, appInfo.logoRes, R.drawable.icon_default, R.drawable.icon_default, holder.logoImage);
        } else {
            ImageLoader2.loadRoundedImage(context, appInfo.getLogo(), R.drawable.icon_default, R.drawable.icon_default, holder.logoImage);
        }

        holder.nameText.setText(appInfo.getName());
        // The second line shows only the formatted tags, with no size or category.
        holder.introText.setText(GameUtils.formatTags(appInfo.getTagname()));

        // The position is fixed at bind time and reported 1-based with a w prefix, so the row at
        // position 2 reports "w3".
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameUtils.openAppDetail(context, appInfo, location, "", mid, "w" + (position + 1));
            }
        });
        holder.progressBar.setOnClickListener(new RecycleNewViewHorizontalAdapter.NewClickListener(appInfo, "w" + (position + 1)));
        // Styles the button from the entry's current status and progress, which onEvent updates.
        GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), holder.progressBar, appInfo);
    }


    @Override
    public RecycleNewViewHorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view to the list itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycleview_new_horizontal, viewGroup, false);
        RecycleNewViewHorizontalAdapter.ViewHolder viewHolder = new RecycleNewViewHorizontalAdapter.ViewHolder(view);
        return viewHolder;
    }


    /**
     * Caches the item views; each id has to exist in the layout with the type it is cast to.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView introText;
        TextView recommendText;
        ImageView logoImage;
        ImageView tagImage;
        ItemProgress progressBar;
        LinearLayout containerLayout;

        public ViewHolder(View v) {
            super(v);
            recommendText = (TextView) v.findViewById(R.id.tv_tuijian);
            tagImage = (ImageView) v.findViewById(R.id.soft_jiaobiao);
            logoImage = (ImageView) v.findViewById(R.id.soft_logo);
            nameText = (TextView) v.findViewById(R.id.soft_name);
            introText = (TextView) v.findViewById(R.id.tv_item_app_intro);//游戏类别 游戏大小
            progressBar = (ItemProgress) v.findViewById(R.id.ip_bar);
            containerLayout = (LinearLayout) v.findViewById(R.id.soft_item_layout);

        }
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }


    /**
     * Not captured by the listeners; they read the current value when clicked.
     */
    public void setLocation(int location) {
        this.location = location;
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so it follows the row's place rather than the entry.
        return position;
    }

    /**
     * Click handler for the progress button, choosing the action by the kind of entry.
     */
    private class NewClickListener implements View.OnClickListener {

        private AppInfo info;
        private String position;

        public NewClickListener(AppInfo tempInfo, String positon) {
            this.info = tempInfo;
            this.position = positon;
        }

        @Override
        public void onClick(View v) {

            // Entries with a bundled logo only open the detail page.
            if (info.logoRes != -1) {
                GameUtils.openAppDetail(context, info, location, "", mid, position);
                return;
            }
            // The emulator library is prepared before launch, then the button of the holder stored
            // under the download URL is restyled with the status the launch left on info.
            if (info.isIsEmu()) {
                GameUtils.prepareEmuLibrary(context, info);
                GameLaunchUtils.onItemClick(info, context, location, mid, position);
                RecycleNewViewHorizontalAdapter.ViewHolder holder = holderMap.get(info.getDownurl());
                GameLaunchUtils.applyProgressStyle(info.getAppStatus(), info.getProgress(), holder.progressBar, info);
            } else if (info.isH5()) {
                info.setPosition(position);
                info.setMid(mid);
                GameUtils.openH5Game(context, location, info);
            } else {
                // Other entries launch through onItemClick, then the holder stored under the
                // source URL has its button restyled.
                GameLaunchUtils.onItemClick(info, context, location, mid, position);
                RecycleNewViewHorizontalAdapter.ViewHolder holder = holderMap.get(info.getSourceurl());
                GameLaunchUtils.applyProgressStyle(info.getAppStatus(), info.getProgress(), holder.progressBar, info);
            }
        }
    }

}
