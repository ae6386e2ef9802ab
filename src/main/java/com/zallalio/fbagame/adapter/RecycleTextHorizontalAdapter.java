/*
 * Shows a horizontal list of games as a logo with an optional headline badge, a name and an
 * optional category, and keeps each row's progress button in step with AppDownloadState events.
 * Each bind stores the holder in holderMap under the entry's download URL for emulator entries or
 * its source URL otherwise. onEvent uses that map to skip unknown keys, lets updateItem copy
 * status, progress and download id onto the matching entry, and asks RecyclerView to rebind that
 * row. A click on the row opens the detail page, and a click on the button goes through
 * TextClickListener, which acts by the kind of entry. mid and location are read at click time.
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
import com.zallalio.fbagame.view.TextImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecycleTextHorizontalAdapter extends RecyclerView.Adapter<RecycleTextHorizontalAdapter.ViewHolder> {
    /**
     * The hosting activity, used for image loading and for opening detail or game screens.
     */
    private Activity context;
    public List<AppInfo> datas = null;
    private RecyclerView recyclerView;

    private String mid;
    private String listId;
    private int location;
    private boolean showCategory = true;//是否显示游戏类别
    /**
     * Download key to the last holder bound for it; a later bind of the same key replaces the
     * earlier holder.
     */
    private Map<String, RecycleTextHorizontalAdapter.ViewHolder> holderMap = new HashMap<String, RecycleTextHorizontalAdapter.ViewHolder>();

    /**
     * Holds the caller's list itself, not a copy; changes to it appear once the adapter is
     * notified.
     */
    public RecycleTextHorizontalAdapter(List<AppInfo> datas, Activity context) {
        this.datas = datas;
        this.context = context;
    }

    //更新对应条目的下载状态，返回其位置，没有则返回-1
    private int updateItem(String key, AppInfo info) {
        // The event's isIsEmu decides which URL of each entry is compared, trimmed on both sides;
        // only the first match receives the new status, progress and download id.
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
     * EventBus calls this on the main thread once the adapter is registered, so RecyclerView is
     * notified from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState state) {
        String key;
        if (state.getAppInfo().isIsEmu()) {
            key = state.getAppInfo().getDownurl();
        } else {
            key = state.getAppInfo().getSourceurl();
        }
        // Events for entries never bound in this list end here without scanning datas.
        if (!holderMap.containsKey(key)) {
            return;
        }
        int index = updateItem(key, state.getAppInfo());
        if (index >= 0) {
            // A payload marks a partial change; since only the two-argument bind is overridden,
            // that bind runs again in full.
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
        // Has to match the key used in onEvent, or download updates for this row would be ignored.
        if (appInfo.isIsEmu()) {
            key = appInfo.getDownurl();
        } else {
            key = appInfo.getSourceurl();
        }
        holderMap.put(key, holder);
        // The corner tag image shows only for emulator entries.
        if (appInfo.isEmu()) {
            holder.tagImage.setVisibility(View.VISIBLE);
        } else {
            holder.tagImage.setVisibility(View.GONE);
        }

        // A logoRes other than -1 is a bundled drawable; otherwise the logo URL is loaded with
        // rounded corners.
        if (appInfo.logoRes != -1) {
            ImageLoader2.loadResourceImage(context, appInfo.logoRes, R.drawable.icon_default, R.drawable.icon_default, holder.logoImage);
        } else {
            ImageLoader2.loadRoundedImage(context, appInfo.getLogo(), R.drawable.icon_default, R.drawable.icon_default, holder.logoImage);
        }

        // The headline tip is drawn as a badge on the logo view. The badge is cleared when
        // there is no tip.
        if (appInfo.getHeadtips() != null) {
            holder.logoImage.setHaveMesage(true);
            holder.logoImage.setMessage(appInfo.getHeadtips());
            holder.logoImage.setPointMode(3);
        } else {
            holder.logoImage.setHaveMesage(false);
        }

        holder.nameText.setText(appInfo.getName());

        // With showCategory false the category line is collapsed with GONE and gets no text.
        if (showCategory)
            holder.introText.setText(appInfo.getCategoryname());
        else
            holder.introText.setVisibility(View.GONE);


        // The 1-based position is fixed at bind time with a w prefix, so position 0 reports "w1".
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameUtils.openAppDetail(context, appInfo, location, "", mid, "w" + (position + 1));
            }
        });
        holder.progressBar.setOnClickListener(new RecycleTextHorizontalAdapter.TextClickListener(appInfo, "w" + (position + 1)));
        // Styles the button from the entry's current status and progress, which onEvent keeps
        // updated.
        GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), holder.progressBar, appInfo);
    }


    @Override
    public RecycleTextHorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so RecyclerView can add the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycleview_textimg_horizontal, viewGroup, false);
        RecycleTextHorizontalAdapter.ViewHolder viewHolder = new RecycleTextHorizontalAdapter.ViewHolder(view);
        return viewHolder;
    }

    public void setHasGameType(boolean showCategory) {
        this.showCategory = showCategory;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView introText;
        /**
         * A TextImageView rather than a plain ImageView, since binding draws the headline tip on
         * it.
         */
        TextImageView logoImage;
        ImageView tagImage;
        ItemProgress progressBar;
        LinearLayout containerLayout;

        public ViewHolder(View v) {
            super(v);
            tagImage = (ImageView) v.findViewById(R.id.soft_jiaobiao);
            logoImage = (TextImageView) v.findViewById(R.id.soft_logo);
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
     * Read by the listeners when clicked, so a later change also applies to rows already bound.
     */
    public void setLocation(int location) {
        this.location = location;
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so it changes when an entry moves.
        return position;
    }

    /**
     * Handles the progress button; the kind of entry decides what the click does.
     */
    private class TextClickListener implements View.OnClickListener {

        private AppInfo info;
        private String position;

        public TextClickListener(AppInfo tempInfo, String positon) {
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
            // The emulator library is prepared before launch; the holder stored under the download
            // URL then has its button restyled with the status the launch left on info.
            if (info.isIsEmu()) {
                GameUtils.prepareEmuLibrary(context, info);
                GameLaunchUtils.onItemClick(info, context, location, mid, position);
                RecycleTextHorizontalAdapter.ViewHolder holder = holderMap.get(info.getDownurl());
                GameLaunchUtils.applyProgressStyle(info.getAppStatus(), info.getProgress(), holder.progressBar, info);
            } else if (info.isH5()) {
                info.setPosition(position);
                info.setMid(mid);
                GameUtils.openH5Game(context, location, info);
            } else {
                // Other entries launch through onItemClick, then the button of the holder stored
                // under the source URL is restyled.
                GameLaunchUtils.onItemClick(info, context, location, mid, position);
                RecycleTextHorizontalAdapter.ViewHolder holder = holderMap.get(info.getSourceurl());
                GameLaunchUtils.applyProgressStyle(info.getAppStatus(), info.getProgress(), holder.progressBar, info);
            }
        }
    }

}
