/*
 * Binds a horizontal list of game cards, each with a logo, name, tag line, brief text and a wide
 * thumbnail sized from the screen width, and keeps each card's progress button in step with
 * download events. onBindViewHolder fills a card and records its holder in holderMap under the
 * entry's download URL for emulator entries or its source URL otherwise. onEvent uses that map to
 * skip events it has no card for; updateItem then copies the new status onto the matching list
 * entry, and the card is bound again. A click on the card opens the detail page, while a click on
 * the progress button goes through ImgClickListener, which acts by the kind of entry. The values
 * given to setMid and setLocation are read when a click happens, not when a card is bound.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class RecycleImgHorizontalAdapter extends RecyclerView.Adapter<RecycleImgHorizontalAdapter.ViewHolder> {
    /**
     * The hosting activity, used to reach the window service, to load images and to open detail or
     * game screens.
     */
    private Activity context;
    public List<AppInfo> datas = null;
    private RecyclerView recyclerView;

    private int screenWidth;
    private int screenHeight;
    private String mid;
    private String listId;
    private int location;
    private boolean showCategory = true;//是否显示游戏类别
    /**
     * Filled on every bind and read by onEvent and by the click listener; binding the same key
     * again replaces the holder stored before.
     */
    private Map<String, RecycleImgHorizontalAdapter.ViewHolder> holderMap = new HashMap<String, RecycleImgHorizontalAdapter.ViewHolder>();

    /**
     * Stores the caller's list itself, not a copy, so later changes to it show up after a notify
     * call; the screen size is read here so binding can size the cards.
     */
    public RecycleImgHorizontalAdapter(List<AppInfo> datas, Activity context) {
        this.datas = datas;
        this.context = context;
        initScreenSize();
    }

    //更新对应条目的下载状态，返回其位置，没有则返回-1
    private int updateItem(String key, AppInfo info) {
        // The event's isIsEmu picks which URL of each entry is compared, and trimSafe is applied
        // to both sides so surrounding whitespace does not stop a match; only the first matching
        // entry gets the status, progress and download id.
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
     * Once this adapter is registered with EventBus, events arrive on the main thread, so
     * RecyclerView can be notified directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppDownloadState state) {
        String key;
        if (state.getAppInfo().isIsEmu()) {
            key = state.getAppInfo().getDownurl();
        } else {
            key = state.getAppInfo().getSourceurl();
        }
        // Events for entries that were never bound in this list are dropped before datas is
        // scanned.
        if (!holderMap.containsKey(key)) {
            return;
        }
        int index = updateItem(key, state.getAppInfo());
        if (index >= 0) {
            // The non-null payload marks a partial change; the payload overload of
            // onBindViewHolder is not overridden, so the full bind below runs again with the
            // updated status.
            notifyItemChanged(index, 0);
        }
    }

    /**
     * Called from the constructor; keeps the display size in pixels, which onBindViewHolder uses
     * for the card width.
     */
    public void initScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    public String getMid() {
        return mid;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecycleImgHorizontalAdapter.ViewHolder holder, final int position) {
        // The key choice has to match onEvent: the download URL for emulator entries, the source
        // URL for all others.
        final AppInfo appInfo = datas.get(position);
        String key;
        if (appInfo.isIsEmu()) {
            key = appInfo.getDownurl();
        } else {
            key = appInfo.getSourceurl();
        }
        holderMap.put(key, holder);

        // Recommendation text shows only for entries that are neither emulator nor H5 and have a
        // tip; emulator entries show the corner tag image instead.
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
        // A logoRes other than -1 means the logo is a bundled drawable; otherwise the logo is
        // loaded from its URL with rounded corners.
        if (appInfo.logoRes != -1) {
            ImageLoader2.loadResourceImage(context, appInfo.logoRes, R.drawable.icon_default, R.drawable.icon_default, holder.logoImage);
        } else {
            ImageLoader2.loadRoundedImage(context, appInfo.getLogo(), R.drawable.icon_default, R.drawable.icon_default, holder.logoImage);
        }

        holder.nameText.setText(appInfo.getName());

        if (showCategory)
            holder.introText.setText(appInfo.getCategoryname());
        else
            holder.introText.setVisibility(View.GONE);


        // The card is screen width divided by 1.4 at a 2:1 ratio; a 1080 px wide screen gives 771
        // px by 385 px, since both casts and integer division drop fractions.
        int tempWidth = (int) (screenWidth / 1.4);
        int tempHeight = tempWidth / 2;

        holder.itemRootLayout.getLayoutParams().height = tempHeight;
        holder.itemRootLayout.getLayoutParams().width = tempWidth;

        holder.thumbImage.getLayoutParams().width = tempWidth;
        holder.thumbImage.getLayoutParams().height = tempHeight;
        holder.briefText.setText(appInfo.getBriefsummary());

        ImageLoader2.loadTopRoundedImage(context, appInfo.getThumb(), holder.thumbImage);

        String tagname = GameUtils.formatTags(appInfo.getTagname());
        // Replaces the text set by the showCategory branch with the tags and size; the visibility
        // set in that branch stays as it was.
        holder.introText.setText(tagname + " | " + appInfo.getSize());
        // The position is captured at bind time and reported 1-based with a w prefix, so the first
        // card reports "w1".
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameUtils.openAppDetail(context, appInfo, location, "", mid, "w" + (position + 1));
            }
        });
        holder.progressBar.setOnClickListener(new ImgClickListener(appInfo, "w" + (position + 1)));
        // Draws the button from the entry's current status and progress, which onEvent keeps up to
        // date through updateItem.
        GameLaunchUtils.applyProgressStyle(appInfo.getAppStatus(), appInfo.getProgress(), holder.progressBar, appInfo);

    }


    @Override
    @NonNull
    public RecycleImgHorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so that RecyclerView can attach the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycleview_img_horizontal, viewGroup, false);
        RecycleImgHorizontalAdapter.ViewHolder viewHolder = new RecycleImgHorizontalAdapter.ViewHolder(view);
        return viewHolder;
    }

    public void setHasGameType(boolean showCategory) {
        this.showCategory = showCategory;
    }

    /**
     * Looks up the item views once per holder; the layout has to contain each id with a matching
     * view type, or the cast or a later call fails.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView introText;
        TextView recommendText;
        ImageView logoImage;
        ImageView thumbImage;
        TextView briefText;
        ImageView tagImage;
        RelativeLayout itemRootLayout;
        ItemProgress progressBar;
        LinearLayout containerLayout;

        public ViewHolder(View v) {
            super(v);
            recommendText = (TextView) v.findViewById(R.id.tv_tuijian);
            itemRootLayout = (RelativeLayout) v.findViewById(R.id.item_recy_rl);
            briefText = (TextView) v.findViewById(R.id.item_recy_txt);
            thumbImage = (ImageView) v.findViewById(R.id.item_recy_img);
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
     * Read at click time by both listeners and passed on to the detail and launch calls.
     */
    public void setLocation(int location) {
        this.location = location;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so an entry's id changes when it moves in the list.
        return position;
    }

    private class ImgClickListener implements View.OnClickListener {

        private AppInfo info;
        private String position;

        public ImgClickListener(AppInfo tempInfo, String positon) {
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
            // Emulator entries get the emulator library prepared before launch; afterwards the
            // holder stored under the download URL is redrawn with the status the launch left on
            // info.
            if (info.isIsEmu()) {
                GameUtils.prepareEmuLibrary(context, info);
                GameLaunchUtils.onItemClick(info, context, location, mid, position);
                ViewHolder holder = holderMap.get(info.getDownurl());
                GameLaunchUtils.applyProgressStyle(info.getAppStatus(), info.getProgress(), holder.progressBar, info);
            } else if (info.isH5()) {
                info.setPosition(position);
                info.setMid(mid);
                GameUtils.openH5Game(context, location, info);
            } else {
                // Other entries start through onItemClick, and then the button of the holder
                // stored under the source URL is redrawn.
                GameLaunchUtils.onItemClick(info, context, location, mid, position);
                ViewHolder holder = holderMap.get(info.getSourceurl());
                GameLaunchUtils.applyProgressStyle(info.getAppStatus(), info.getProgress(), holder.progressBar, info);
            }
        }
    }

}
