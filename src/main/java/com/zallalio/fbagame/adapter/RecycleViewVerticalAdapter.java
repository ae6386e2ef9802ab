/*
 * Binds a vertical list of AppInfo games into rows showing logo, name, rank number, tags, size and
 * a download progress button. onBindViewHolder fills each row and records its holder in
 * viewHolders under the app's download key, which is the downurl for emulator items and the
 * sourceurl otherwise. Taps on the row open the detail page. Taps on the progress button go
 * through ItemClickListener, which starts the launch or download and restyles the bar at once.
 * Download state events arrive in onEvent, which copies status, progress and download id into the
 * matching data item and refreshes that row, offset by headerNum and locationCount.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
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
import com.zallalio.fbagame.util.ResourceUtils;
import com.zallalio.fbagame.view.FlowTagView;
import com.zallalio.fbagame.view.ItemProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecycleViewVerticalAdapter extends RecyclerView.Adapter<RecycleViewVerticalAdapter.ViewHolder> {
    public List<AppInfo> data;
    public int headerNum = 0;//header的个数默认是0
    /**
     * Together with headerNum, this is added to a data index in onEvent to get the adapter
     * position to refresh.
     */
    public int locationCount = 0;
    private final Context context;
    /**
     * Source location passed on to openAppDetail, GameLaunchUtils.onItemClick and openH5Game.
     */
    private int location;
    /**
     * Source id for clicks; when it is null, row clicks send listId instead.
     */
    private String mid;
    private String listId;
    /**
     * When true, numbers start at 4 and are always gray; otherwise they start at 1 with the first
     * three highlighted.
     */
    private boolean rank = false;

    public RecycleViewVerticalAdapter(List<AppInfo> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public RecycleViewVerticalAdapter(List<AppInfo> data, Context context, int locationCount) {
        this.data = data;
        this.context = context;
        this.locationCount = locationCount;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setLocationCount(int count) {
        this.locationCount = count;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setItemListener(RecycleViewDownloadAdapter.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    private RecycleViewDownloadAdapter.ItemListener itemListener;
    /**
     * Maps a download key to the holder last bound for it; onEvent uses it to skip apps not shown
     * here, and ItemClickListener uses it to reach the progress bar.
     */
    private final Map<String, ViewHolder> viewHolders = new HashMap<>();

    public void setRank(boolean rank) {
        this.rank = rank;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final AppInfo appInfo = data.get(position);
        String key;
        // Emulator items are keyed by downurl and others by sourceurl; onEvent and
        // ItemClickListener build the same key.
        if (appInfo.isIsEmu()) {
            key = appInfo.getDownurl();
        } else {
            key = appInfo.getSourceurl();
        }
        viewHolders.put(key, holder);
        ImageLoader2.loadRoundedRadius(appInfo.getLogo(), holder.logo, 4);
        //判断加载角标
        if (appInfo.isEmu()) {
            holder.recommendTag.setVisibility(View.GONE);
            holder.cornerTag.setVisibility(View.VISIBLE);
        } else {
            if (appInfo.isIsh5()) {
                holder.recommendTag.setVisibility(View.GONE);
            } else {
                if (appInfo.getHeadtips() != null) {
                    holder.recommendTag.setVisibility(View.VISIBLE);
                    holder.recommendTag.setText(appInfo.getHeadtips());
                } else {
                    holder.recommendTag.setVisibility(View.GONE);
                }
            }
            holder.cornerTag.setVisibility(View.GONE);
        }
        if (rank) {//如果是排行榜列表类型，需要从第四个开始显示index
            holder.rank.setVisibility(View.VISIBLE);
            // For example, position 0 shows 4 and position 5 shows 9.
            holder.rank.setText(String.valueOf(position + 4));
            holder.rank.setTextColor(ResourceUtils.getColor2(R.color.gray_91));
        } else {
            holder.rank.setText(String.valueOf(position + 1));
            // Positions 0 to 2 show 1 to 3 in the main color.
            if (position <= 2) {
                holder.rank.setTextColor(ResourceUtils.getColor2(R.color.main_color_style));
            } else {
                holder.rank.setTextColor(ResourceUtils.getColor2(R.color.gray_91));
            }
        }
        holder.name.setText(appInfo.getName());
        String specialTips = GameUtils.trimSafe(appInfo.getSpecialtips());
        String tagName = GameUtils.trimSafe(appInfo.getTagname());
        String bottomLeft = GameUtils.formatTags(appInfo.getTagname());
        holder.bottomLeft.setText(bottomLeft);
        // H5 items show no size.
        if (!appInfo.isIsh5()) {
            holder.size.setText(appInfo.getSize());
        } else {
            holder.size.setText("");
        }
        // Rows with special tips show the tag view in place of the brief summary.
        if (specialTips.length() < 1) {
            holder.tagView.setVisibility(View.GONE);
            holder.bottomCenter.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.bottomCenter.setVisibility(View.GONE);
        }
        if (tagName.length() == 0) {
            // INVISIBLE rather than GONE keeps the space of the left text.
            holder.bottomLeft.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLeft.setVisibility(View.VISIBLE);
        }
        String[] values;
        // "a,b" gives two tags; text without a comma becomes one tag, empty text included, though
        // the tag view is hidden in that case.
        if (specialTips.indexOf(",") == -1) {
            values = new String[]{specialTips};
        } else {
            values = specialTips.split(",");
        }
        holder.tagView.setTags(values).refresh();
        holder.bottomCenter.setText(appInfo.getBriefsummary());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matches the number shown on the row, so rank position 0 sends "w4" and normal
                // position 0 sends "w1".
                int tempLocation;
                if (rank) {
                    tempLocation = position + 4;
                } else {
                    tempLocation = position + 1;
                }
                GameUtils.openAppDetail(context, appInfo, location, "", mid == null ? listId : mid, "w" + tempLocation);
                if (itemListener != null) {
                    itemListener.onItemClick(view, position);
                }
            }
        });
        // The button's position label is always position + 1, even in rank mode.
        holder.progressBar.setOnClickListener(new ItemClickListener(appInfo, "w" + (position + 1)));
        // Restores the bar from the stored status and progress, because recycled holders keep the
        // previous row's look.
        GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), holder.progressBar, appInfo);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Handles the progress button. Emulator items prepare the emulator library first and then
     * launch or download; H5 items get position and mid set on the AppInfo and go to openH5Game;
     * the rest launch or download directly. The non-H5 branches restyle the bar at once through
     * the holder stored under the item's key.
     */
    private class ItemClickListener implements View.OnClickListener {
        private final AppInfo appInfo;
        private final String position;

        public ItemClickListener(AppInfo tempInfo, String position) {
            this.appInfo = tempInfo;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (appInfo.isIsEmu()) {
                GameUtils.prepareEmuLibrary(context, appInfo);
                GameLaunchUtils.onItemClick(appInfo, context, location, mid, position);
                GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), viewHolders.get(appInfo.getDownurl()).progressBar, appInfo);
            } else if (appInfo.isH5()) {
                appInfo.setPosition(position);
                appInfo.setMid(mid);
                GameUtils.openH5Game(context, location, appInfo);
            } else {
                GameLaunchUtils.onItemClick(appInfo, context, location, mid, position);
                GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), viewHolders.get(appInfo.getSourceurl()).progressBar, appInfo);
            }
        }
    }

    /**
     * EventBus calls this on the main thread while this adapter is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState object) {
        int index = -1;
        String key;
        if (object.getAppInfo().isIsEmu()) {
            key = object.getAppInfo().getDownurl();
        } else {
            key = object.getAppInfo().getSourceurl();
        }
        // Apps never bound here are ignored, so events for other lists do no work.
        if (viewHolders.containsKey(key)) {
            index = updateAppStatus(key, object.getAppInfo());
        } else {
            return;
        }
        if (index >= 0) {
            // For example, data index 2 with one header and locationCount 3 refreshes adapter
            // position 6. The payload 0 still leads to a full rebind, because only the
            // two-argument onBindViewHolder is implemented.
            notifyItemChanged(index + headerNum + locationCount, 0);
        }
    }

    /**
     * Scans data for the first item whose trimmed URL equals the key, copies status, progress and
     * download id into it, and returns its index, or -1 when none match.
     */
    private int updateAppStatus(String str, AppInfo object) {
        for (AppInfo appInfo : data) {
            // The URL field is chosen by the event's app type, not by each item's.
            String temp = GameUtils.trimSafe(object.isIsEmu() ? appInfo.getDownurl() : appInfo.getSourceurl());
            if (temp.equals(str)) {
                appInfo.setAppStatus(object.getAppStatus());
                appInfo.setProgress(object.getProgress());
                appInfo.setDownloadId(object.getDownloadId());
                return data.indexOf(appInfo);
            }
        }
        return -1;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emu_game_view, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setHeaderNum(int num) {
        this.headerNum = num;
    }

    /**
     * Appends and rebinds everything; when data is null, the given list itself becomes data, so
     * later changes touch that list.
     */
    public void addData(List<AppInfo> dataList) {
        if (data != null) {
            data.addAll(dataList);
        } else {
            this.data = dataList;
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing when data is null.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public String getMid() {
        return mid;
    }

    /**
     * Looks up every row view once by id, so binding does no searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView bottomLeft;
        TextView size;
        TextView bottomCenter;
        ImageView logo;
        TextView name;
        TextView rank;
        FlowTagView tagView;
        ItemProgress progressBar;
        TextView recommendTag;
        ImageView cornerTag;

        public ViewHolder(View itemView) {
            super(itemView);
            recommendTag = itemView.findViewById(R.id.tv_tuijian);
            cornerTag = itemView.findViewById(R.id.iv_jieji_jiaobiao);
            logo = itemView.findViewById(R.id.soft_logo);
            name = itemView.findViewById(R.id.soft_name);
            bottomLeft = itemView.findViewById(R.id.bottom_left);
            rank = itemView.findViewById(R.id.tv_rank);
            tagView = itemView.findViewById(R.id.tagView);
            progressBar = itemView.findViewById(R.id.rank_ip_bar);
            itemLayout = itemView.findViewById(R.id.soft_item_layout);
            size = itemView.findViewById(R.id.bottom_size);
            bottomCenter = itemView.findViewById(R.id.bottom_center);
        }
    }
}
