/*
 * Backs a swipeable, selectable list of downloaded games, where each row shows a game's logo,
 * name, summary and tags plus a progress button, and can be opened, long-pressed, checked or
 * swiped to its delete action. Bound holders are remembered by download url for emulator items and
 * by source url for others, so download clicks and EventBus AppDownloadState events can find the
 * row to restyle. Selection is kept both in each item's isSelected flag and in selectedItems, and
 * the check handler, clearSelection, selectAll and deleteSelected keep the two in step.
 * deleteSelected removes the chosen games on a pool thread and hands every list change back to the
 * main thread.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.DownloadHelper;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.Logger;
import com.zallalio.fbagame.view.CustomProgressDialog;
import com.zallalio.fbagame.view.ItemProgress;
import com.zallalio.fbagame.view.swipe.SwipeLayout;
import com.zallalio.fbagame.view.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecycleViewDownloadAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder{
        SwipeLayout swipeLayout;
        TextView deleteText;
        //游戏信息
        ImageView cornerLogo;
        ImageView logo;
        TextView name;
        TextView bottomLeft;
        TextView tag;
        ItemProgress progressBar;
        LinearLayout itemLayout;
        FrameLayout checkLayout;
        ImageView checkBox;
        TextView title;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            logo = (ImageView) view.findViewById(R.id.soft_logo);
            checkBox = (ImageView) view.findViewById(R.id.iv_check);
            checkLayout = (FrameLayout) view.findViewById(R.id.fl_check);
            name = (TextView) view.findViewById(R.id.soft_name);
            bottomLeft = (TextView) view.findViewById(R.id.bottom_left);
            tag = (TextView) view.findViewById(R.id.tagView);
            progressBar = (ItemProgress) view.findViewById(R.id.rank_ip_bar);
            itemLayout = (LinearLayout) view.findViewById(R.id.soft_item_layout);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            deleteText = (TextView) view.findViewById(R.id.tv_delete);
            cornerLogo = (ImageView) view.findViewById(R.id.soft_logo_jiaobiao);
        }
    }

    private Context context;
    /**
     * Last holder bound for each url key, overwritten on every bind of that key; onEvent uses it
     * only to check that the key has been shown, and DownloadClickListener reads the progress bar
     * from it.
     */
    private Map<String, ViewHolder> holders = new HashMap<>();
    /**
     * Shared list the adapter renders; it must be non-null, and deleteSelected removes entries
     * from it on the main thread.
     */
    public List<AppInfo> datas = null;
    /**
     * Items whose checkbox is ticked, kept free of duplicates by the check handler and returned as
     * is by getSelectedItems.
     */
    public List<AppInfo> selectedItems = new ArrayList<>();
    /**
     * Rows shown above the list items; onEvent adds it to a list index before notifying, e.g.
     * index 2 with one header refreshes adapter position 3.
     */
    public int headerCount = 0;
    private ItemListener itemListener;
    private CustomProgressDialog progressDialog;

    public void setItemListener(ItemListener listener){
        this.itemListener = listener;
    }

    public RecycleViewDownloadAdapter(List<AppInfo> list, Context context) {
        this.datas = list;
        this.context = context;
        // Created once and reused for every deleteSelected run; a tap outside it cannot close it
        // while deletion runs.
        progressDialog = CustomProgressDialog.create(context);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private AppInfoDaoHelper daoHelper = new AppInfoDaoHelper();

    @Override
    public int getItemCount() {
        // Counts only list items; headerCount is not added here.
        return datas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecycleViewDownloadAdapter.ViewHolder) {
            RecycleViewDownloadAdapter.ViewHolder hh = (RecycleViewDownloadAdapter.ViewHolder) holder;
            final AppInfo appInfo = datas.get(position);

            if (appInfo.isEmu()) {
                hh.cornerLogo.setVisibility(View.VISIBLE);
            } else {
                hh.cornerLogo.setVisibility(View.GONE);
            }
            // Same key rule that onEvent and DownloadClickListener use: download url for emulator
            // items, source url otherwise.
            String key = appInfo.isIsEmu() ? appInfo.getDownurl() : appInfo.getSourceurl();
            holders.put(key, hh);
            ImageLoader2.loadRoundedImage(context, appInfo.getLogo(), R.drawable.icon_default, R.drawable.icon_default,hh.logo);
            hh.name.setText(appInfo.getName());
            String tag = GameUtils.trimSafe(GameUtils.formatTags(appInfo.getTagname()));
            hh.bottomLeft.setText(appInfo.getBriefsummary());
            hh.checkBox.setEnabled(!appInfo.isSelected);
            // A non-empty statueTitle shows a header above the row; an empty or null one hides it.
            if(TextUtils.isEmpty(appInfo.statueTitle)){
                hh.title.setVisibility(View.GONE);
            }else{
                hh.title.setVisibility(View.VISIBLE);
                hh.title.setText(appInfo.statueTitle);
            }
            hh.tag.setText(tag);
            hh.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Any open swipe row is closed before a tap is handled, here and in the other
                    // row handlers.
                    swipeItemManager.closeAllItems();
                    // The item whose source url equals Constants.AU_DOWN_GAME gets no detail page
                    // but still reaches the listener; the label passed is 1-based, e.g. row 0
                    // gives "w1".
                    if(!appInfo.getSourceurl().equals(Constants.AU_DOWN_GAME)){
                        GameUtils.openAppDetail(RecycleViewDownloadAdapter.this.context, appInfo, 960, "","","w" + (position + 1));
                    }
                    if (itemListener != null) {
                        itemListener.onItemClick(view, position);
                    }
                }
            });

            hh.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    swipeItemManager.closeAllItems();
                    if (itemListener != null) {
                        itemListener.onItemLongClick(v, position);
                    }
                    return true;
                }
            });

            // The swipe delete action reports through onItemLongClick, the same callback as a long
            // press.
            hh.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeItemManager.closeAllItems();
                    if (itemListener != null) {
                        itemListener.onItemLongClick(v, position);
                    }
                }
            });

            hh.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeItemManager.closeAllItems();
                    // Toggles the flag and mirrors it in selectedItems; the contains checks keep
                    // duplicates out and make removal a no-op when the item is absent.
                    appInfo.isSelected = !appInfo.isSelected;
                    if(appInfo.isSelected){
                        if(!selectedItems.contains(appInfo)){
                            selectedItems.add(appInfo);
                        }
                    }else{
                        if(selectedItems.contains(appInfo)){
                            selectedItems.remove(appInfo);
                        }
                    }
                    if(itemListener != null){
                        // The listener learns only whether any item is still selected.
                        itemListener.onSelectionChanged(selectedItems.size() > 0);
                    }
                    // A full refresh redraws every row's checkbox after the change.
                    notifyDataSetChanged();
                }
            });

            // A new listener is made on each bind; its label is the 1-based row number with no
            // prefix, e.g. "3" for row 2.
            hh.progressBar.setOnClickListener(new DownloadClickListener(appInfo, (position + 1) + ""));
            GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), hh.progressBar, appInfo);
            // Lets the swipe manager track this view's open state for the row.
            swipeItemManager.bindView(hh.itemView, position);
        }
    }

    /**
     * Starts the item's download or launch, then restyles the progress bar it finds through
     * holders under the same url key used at bind time; emulator items first get their emulator
     * library prepared.
     */
    private class DownloadClickListener implements View.OnClickListener {
        private AppInfo info;
        private String position;

        public DownloadClickListener(AppInfo tempInfo, String position) {
            this.info = tempInfo;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            swipeItemManager.closeAllItems();
            if (info.isIsEmu()) {
                GameUtils.prepareEmuLibrary(context, info);
                GameLaunchUtils.onItemClick(info, context, 960, "", position);
                GameLaunchUtils.applyProgressStyle(info.getAppStatus(), info.getProgress(), holders.get(info.getDownurl()).progressBar, info);
            } else {
                GameLaunchUtils.onItemClick(info, context, 960, "", position);
                GameLaunchUtils.applyProgressStyle(info.getAppStatus(), info.getProgress(), holders.get(info.getSourceurl()).progressBar, info);
            }
        }
    }

    @Override
    public int getSwipeLayoutResId(int position) {
        return R.id.swipe;
    }

    @Override
    public RecycleViewDownloadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_view, parent, false);
        return new RecycleViewDownloadAdapter.ViewHolder(view);
    }


    /**
     * EventBus delivers this on the main thread, as adapter notifications require. Events for keys
     * never bound are dropped; otherwise the matching item is updated and its row refreshed with
     * payload 0, which goes through the payload bind that only restyles the progress bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState event) {
        Logger.info("getPosition=onEvent");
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
            notifyItemChanged(p + headerCount, 0);
        }
    }

    /**
     * Copies status, progress and download id from the event into the first matching list item and
     * returns its index, or -1 when none matches. The url field compared is chosen by the event
     * item's emulator flag, and both urls are trimmed.
     */
    private int findPosition(String name, AppInfo eventInfo) {
        Logger.info("getPosition=" + name);
        for (AppInfo info : datas) {
            if (GameUtils.trimSafe(eventInfo.isIsEmu() ? info.getDownurl() : info.getSourceurl()).equals(GameUtils.trimSafe(name))) {
                Logger.info("getPosition statueTitle=" + eventInfo.statueTitle + " statue=" + eventInfo.getAppStatus());
                info.setAppStatus(eventInfo.getAppStatus());
                info.setProgress(eventInfo.getProgress());
                info.setDownloadId(eventInfo.getDownloadId());
                return datas.indexOf(info);
            }
        }
        return -1;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof RecycleViewDownloadAdapter.ViewHolder) {
            RecycleViewDownloadAdapter.ViewHolder hh = (RecycleViewDownloadAdapter.ViewHolder) holder;
            if (hh.swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                holder.setIsRecyclable(false);
            }
        }
    }

    public void setHeaderCount(int hearderNum) {
        this.headerCount = hearderNum;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof RecycleViewDownloadAdapter.ViewHolder) {
                AppInfo appInfo = datas.get(position);
                RecycleViewDownloadAdapter.ViewHolder hh = (RecycleViewDownloadAdapter.ViewHolder) holder;
                GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), hh.progressBar, appInfo);
            }
        }
    }

    /**
     * Does nothing when nothing is selected, so no callback or refresh fires then.
     */
    public void clearSelection(){
        if(selectedItems.size() > 0){
            for(AppInfo info: selectedItems){
                info.isSelected = false;
            }
            selectedItems.clear();
            if(itemListener != null){
                itemListener.onSelectionChanged(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Clearing first keeps selectedItems free of duplicates when some items were already selected.
     */
    public void selectAll(){
        selectedItems.clear();
        for(AppInfo info: datas){
            info.isSelected = true;
            selectedItems.add(info);
        }
        notifyDataSetChanged();
    }

    /**
     * Deletion runs on a pool thread, and every UI or datas change is posted to the main handler;
     * those posts run in the order they were made, so the final dismiss follows all removals.
     */
    public void deleteSelected(){
        progressDialog.setMessage("删除中");
        progressDialog.show();
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {
                // count is 1-based for the progress text, e.g. the third of five items shows 3/5.
                int count = 1;
                int total = selectedItems.size();
                for(AppInfo info: selectedItems){
                    // A final copy is captured because the posted Runnable cannot read the
                    // changing count.
                    final int current = count;
                    App.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setMessage("删除中(" +current +"/" + total +")");
                        }
                    });
                    // The download and, for non-H5 items, the saved file or zip are removed before
                    // the item is reset to progress 0 and status 1 and its database row is
                    // deleted.
                    DownloadHelper.deleteDownload(info.getDownloadId(), info.getSavePath());
                    if (!info.isIsh5()) {
                        GameUtils.deleteFileOrZip(info.getSavePath());
                    }
                    info.setProgress(0f);
                    info.setAppStatus(1);
                    daoHelper.deleteApp(info, 960);
                    final AppInfo removed = info;
                    // datas is changed only on the main thread, next to the notify that reads it.
                    App.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            datas.remove(removed);
                            notifyDataSetChanged();
                        }
                    });
                    count ++;
                }
                // After all deletions an AppDownloadState is posted for each deleted item, so
                // subscribers, onEvent here among them, can refresh rows that still show it.
                for(AppInfo info:selectedItems){
                    if(!info.isIsh5() && !info.isIsEmu()){
                        EventBus.getDefault().post(new AppDownloadState(info));
                    }else{
                        EventBus.getDefault().post(new AppDownloadState(info));
                    }
                }
                // Runs after all earlier posts: it closes the dialog, empties the selection and
                // tells the listener whether the list is now empty.
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        selectedItems.clear();
                        if(itemListener != null){
                            itemListener.onEmptyChanged(datas.size() <= 0);
                        }
                    }
                });
            }
        });
    }
    public List<AppInfo> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Callbacks to the host; every call site in the adapter checks for a null listener first.
     */
    public interface ItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onEmptyChanged(boolean empty);

        void onSelectionChanged(boolean hasSelected);
    }
}
