/*
 * Shows a ranked, swipe-to-reveal list of AppInfo games in a RecyclerView, with an optional header
 * and footer view, and keeps each row's progress button in step with download events.
 * onBindViewHolder turns the adapter position into a dataList index, fills the row and records the
 * holder in holderMap under the game's download URL. onEvent runs on the main thread through
 * EventBus. It looks that URL up, copies status, progress and download id into the matching
 * AppInfo through updateAppInfo, and asks for a rebind of that row. Taps on the button go to
 * startSoft, and other row taps go to the MyGameItemListener given to setItemListener.
 */
package com.zallalio.fbagame.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.ResourceUtils;
import com.zallalio.fbagame.view.FlowTagView;
import com.zallalio.fbagame.view.ItemProgress;
import com.zallalio.fbagame.view.swipe.SwipeLayout;
import com.zallalio.fbagame.view.swipe.adapters.RecyclerSwipeAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏列表  可以进行查看、删除
 */
public class TingWanMyGameAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, stored by reference. The adapter reads it and changes its AppInfo
     * elements in place.
     */
    private List<AppInfo> dataList;
    private Context context;
    private MyGameItemListener itemListener;
    /**
     * Keyed by download URL: Downurl for emulator games, Sourceurl for the others. onEvent only
     * checks whether a key is present, to skip events for games this list has not bound.
     */
    private Map<String, ViewHolder> holderMap = new HashMap<>();

    public TingWanMyGameAdapter(List<AppInfo> commentlists, Context context) {
        this.dataList = commentlists;
        this.context = context;
    }


    /**
     * Finds the first entry whose URL matches resUrl after GameUtils.trimSafe on both sides. The
     * URL kind (Downurl or Sourceurl) is picked by app.isIsEmu() for every entry. The method
     * copies status, progress and download id from app into that entry and returns its dataList
     * index, or -1 when no entry matches.
     */
    private int updateAppInfo(String resUrl, AppInfo app) {
        for (AppInfo appInfo : dataList) {
            String url = app.isIsEmu() ? appInfo.getDownurl() : appInfo.getSourceurl();
            if (GameUtils.trimSafe(url).equals(GameUtils.trimSafe(resUrl))) {
                appInfo.setAppStatus(app.getAppStatus());
                appInfo.setProgress(app.getProgress());
                appInfo.setDownloadId(app.getDownloadId());
                return dataList.indexOf(appInfo);
            }
        }
        return -1;
    }

    /**
     * 实际的数据数量加上headView  和  footerView
     */
    @Override
    public int getItemCount() {
        // The header and the footer each add one row. For example, 10 games give 12 rows with both
        // set and 11 rows with only one of them.
        if (headerView == null && footerView == null) {
            return dataList.size();
        } else if (headerView == null && footerView != null) {
            return dataList.size() + 1;
        } else if (headerView != null && footerView == null) {
            return dataList.size() + 1;
        } else
            return dataList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With neither header nor footer, every row is an item row.
        if (headerView == null && footerView == null) {
            return TYPE_ITEM;
        }
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // The footer takes the last row. For example, with both views set and 10 games, position 0
        // is the header, positions 1 to 10 are games and position 11 is the footer.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        // Header and footer rows show the view passed in as is, so nothing is bound for them.
        if (viewType != TYPE_ITEM){
            return ;
        }
        // 走到这里就是 item 数据部分
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // position is shifted past the header, if set, to index into dataList.
            final int dataIndex = headerView != null ? position - 1 : position;
            final AppInfo appInfo = dataList.get(dataIndex);
            // This is the same URL choice that onEvent and updateAppInfo make, so download events
            // can find this holder.
            String downloadUrl = appInfo.isIsEmu() ? appInfo.getDownurl() : appInfo.getSourceurl();
            holderMap.put(downloadUrl, holder);
            String url = appInfo.getLogo();
            // A null or empty logo URL shows icon_default directly instead of starting a load.
            if (TextUtils.isEmpty(url)) {
                holder.ivSoftLogo.setImageResource(R.drawable.icon_default);
            } else {
                ImageLoader2.loadRoundedImage(context, url, R.drawable.icon_default, R.drawable.icon_default, holder.ivSoftLogo);
            }
            // Ranks start at 1. Indexes 0 to 2 (ranks 1 to 3) get the highlight colour.
            holder.tv_rank.setText(String.valueOf(dataIndex + 1));
            if (dataIndex <= 2) {
                holder.tv_rank.setTextColor(ResourceUtils.getColor2(R.color.main_color_style));
            } else {
                holder.tv_rank.setTextColor(ResourceUtils.getColor2(R.color.gray_91));
            }
            setTextOrHide(holder.tvItemAppName, appInfo.getName());
            setTextOrHide(holder.tvItemAppIntro, appInfo.getBriefsummary());
            String tagName = appInfo.getTagname();
            String specialtips = appInfo.getSpecialtips();
            // The row shows either the intro text or a tag flow. A non-empty specialtips hides the
            // intro and shows its comma-separated parts as tags, so "a,b" gives two tags.
            if (TextUtils.isEmpty(specialtips)) {
                holder.tvItemAppIntro.setVisibility(View.VISIBLE);
                holder.ftv.setVisibility(View.GONE);
            } else {
                holder.tvItemAppIntro.setVisibility(View.GONE);
                holder.ftv.setVisibility(View.VISIBLE);
                String[] tags;
                // Without a comma, the whole string becomes a single tag.
                if(specialtips.indexOf(",")==-1){
                    tags=new String[]{specialtips};
                }else{
                    tags = specialtips.split(",");
                }
                holder.ftv.setTags(tags).refresh();
            }
            // tagView is cleared when tagName is empty.
            if (!TextUtils.isEmpty(tagName)) {
                holder.tagView.setText(GameUtils.formatTags(tagName));
            } else {
                holder.tagView.setText("");
            }


            final ItemProgress homeMoreIpBar = holder.homeMoreIpBar;
            // H5 games get the normal background and the launch label here, before
            // applyProgressStyle is given the same bar below.
            if (appInfo.isH5()) {
                homeMoreIpBar.setFontColor(App.getContext().getResources().getColor(R.color.item_progress_end_text_color));
                homeMoreIpBar.setBackground(App.getContext().getResources().getDrawable(R.drawable.item_progress_normal));
                homeMoreIpBar.setText("启动");
            }
            // The listener captures this row's appInfo, and the next bind of the holder replaces
            // it.
            homeMoreIpBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSoft(appInfo);
                }
            });
            int status = appInfo.getAppStatus();
            float progress = appInfo.getProgress();
            // Styles the button from the status and progress stored on the AppInfo, which onEvent
            // updates before it requests the rebind.
            GameLaunchUtils.applyProgressStyle(status, progress, homeMoreIpBar, appInfo);

            holder.softItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap first closes any open swipe rows. The position passed on is the
                    // adapter position, so it counts the header row when one is set.
                    swipeItemManager.closeAllItems();
                    if (itemListener != null) {
                        itemListener.onItemClick(v, position);
                    }
                }
            });
            holder.softItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    swipeItemManager.closeAllItems();
                    if (itemListener != null) {
                        itemListener.onItemLongClick(v, position);
                    }
                    return true;
                }
            });
            // The delete action behind the swipe reports through onItemLongClick with the same
            // position, as a long press does.
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swipeItemManager.closeAllItems();
                    if (itemListener != null) {
                        itemListener.onItemLongClick(v, position);
                    }
                }
            });

            // 这里条目的绑定
            swipeItemManager.bindView(holder.itemView, position);
        }
    }

    /**
     * Holder for header and footer rows. It wraps the view given to addHeaderView or addFooterView
     * without inflating anything.
     */
    public class HeaderFooterHolder extends RecyclerView.ViewHolder {

        public HeaderFooterHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) {
                return;
            }
            if (itemView == footerView) {
                return;
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /**
         * 正常的item  加  头  加  尾
         */
        if (headerView != null && viewType == TYPE_HEADER) {
            return new HeaderFooterHolder(headerView);
        }
        if (footerView != null && viewType == TYPE_FOOTER) {
            return new HeaderFooterHolder(footerView);
        }
        // 走到这里说明这里是默认的item，所以布局是一样的
        View view = LayoutInflater.from(context).inflate(R.layout.item_swipe_home_more_view, null);
        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // 侧滑未关闭的条目不回收
        if (holder instanceof ViewHolder && ((ViewHolder) holder).swipe.getOpenStatus() != SwipeLayout.Status.Close) {
            holder.setIsRecyclable(false);
        }
    }

    @Override
    public int getSwipeLayoutResId(int i) {
        // Every position uses the same SwipeLayout id, the swipe view bound in each game row.
        return R.id.swipe;
    }

    /**
     * Views of one game row. The constructor binds them by the ids in the annotations.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_soft_logo)
        ImageView ivSoftLogo;
        @BindView(R.id.tv_item_app_name)
        TextView tvItemAppName;
        @BindView(R.id.tv_version_name)
        TextView tvVersionName;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tagView)
        TextView tagView;
        @BindView(R.id.tv_item_app_intro)
        TextView tvItemAppIntro;
        @BindView(R.id.tv_rank) // 排名
        TextView tv_rank;
        @BindView(R.id.home_more_ip_bar)
        ItemProgress homeMoreIpBar;
        @BindView(R.id.soft_item_layout)
        LinearLayout softItemLayout;
        @BindView(R.id.swipe)
        SwipeLayout swipe;
        @BindView(R.id.sepView)
        FlowTagView ftv;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the inflated row and fails if a required id is
            // missing.
            ButterKnife.bind(this, view);
        }

    }


    /**
     * Picks how to open the game. Emulator games first get their emulator library prepared and
     * then go through GameLaunchUtils.onItemClick, H5 games open through openH5Game, and all
     * others go straight to onItemClick. The 350 is passed unchanged to each path.
     */
    private void startSoft(AppInfo softInfo) {
        if (softInfo.isEmu()) {
            GameUtils.prepareEmuLibrary(context, softInfo);
            GameLaunchUtils.onItemClick(softInfo, context, 350, "", "");
        } else if (softInfo.isH5()) {
            GameUtils.openH5Game(context, 350, softInfo);
        } else {
            GameLaunchUtils.onItemClick(softInfo, context, 350, "", "");
        }
    }

    /**
     * Restyles a progress button. Status 5 gets the complete background and the launch label, and
     * status 4 gets the normal background and the download_install string. Any other status leaves
     * the bar unchanged.
     */
    private void updateProgressButton(ItemProgress bar, int newStatus) {
        switch (newStatus) {
            case 5:
                bar.setFontColor(App.getContext().getResources().getColor(R.color.item_progress_end_text_color));
                bar.setBackground(App.getContext().getResources().getDrawable(R.drawable.item_progress_complete));
                bar.setText("启动");
                break;
            case 4:
                bar.setFontColor(App.getContext().getResources().getColor(R.color.item_progress_text_color));
                bar.setBackground(App.getContext().getResources().getDrawable(R.drawable.item_progress_normal));
                bar.setText(App.getContext().getResources().getString(R.string.download_install));
                break;
        }
    }


    /**
     * Set by addFooterView. Null means there is no footer row, which getItemCount and
     * getItemViewType both check.
     */
    private View footerView;

    /**
     * Set by addHeaderView. Null means there is no header row and no one-row shift between adapter
     * positions and dataList indexes.
     */
    private View headerView;

    public View getFooterView() {
        return footerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Main-thread delivery lets notifyItemChanged be called directly on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.zallalio.fbagame.bean.AppDownloadState event) {
        String resUrl = event.getAppInfo().isIsEmu() ? event.getAppInfo().getDownurl() : event.getAppInfo().getSourceurl();
        // Events for games that were never bound in this list return before the list is searched.
        if (!holderMap.containsKey(resUrl)) {
            return;
        }
        int position = updateAppInfo(resUrl, event.getAppInfo());
        if (position >= 0) {
            // The dataList index moves up by one past the header to give the adapter position. For
            // example, index 0 becomes row 1 when a header is set. The non-null payload lets
            // RecyclerView rebind the existing holder in place.
            notifyItemChanged(headerView != null ? position + 1 : position, 0);
        }
    }


    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_ITEM = 2;


    /**
     * Returns a whole-number percent done. A total of -1 or a complete size of 0 gives 0, and 250
     * of 1000 gives 25. It multiplies before dividing so the long integer division keeps the whole
     * percent.
     */
    public int calcPercent(long totalSize, long completeSize) {
        if (totalSize == -1) {
            return 0;
        }
        if (completeSize == 0) {
            return 0;
        } else {
            return (int) (completeSize * 100 / totalSize);
        }

    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
        // The footer already counts in getItemCount at this point, so its row is the last index.
        notifyItemInserted(getItemCount() - 1);
    }

    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        // The header is inserted at position 0, which moves every game row down by one.
        notifyItemInserted(0);
    }

    /**
     * Hides the view for null or empty text instead of showing a blank line.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }

    }

    /**
     * Row tap callbacks. The position is the adapter position, including any header row.
     */
    public interface MyGameItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setItemListener(MyGameItemListener itemListener) {
        // May stay null. Row taps then only close open swipe rows.
        this.itemListener = itemListener;
    }


}
