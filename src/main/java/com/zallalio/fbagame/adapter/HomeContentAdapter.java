/*
 * Drives a home list in which each ModelBean is one section, and its actiontype picks both the row
 * layout and how the row is filled. onCreateViewHolder inflates a layout and holder per type, and
 * onBindViewHolder sets the title and calls loadSection. loadSection requests that section's
 * content by actiontype and id and, on success, fills the holder with an inner list, grid, banner
 * or image. The holder's view tag carries the requested id, so replies for a row rebound in the
 * meantime are dropped. Some fields are shared by all sections and overwritten on each bind: the
 * last inner adapters built and the label paging counters.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.ModelListActivity;
import com.zallalio.fbagame.activity.TittleFragmentActivity;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.model.HomeAdverBean;
import com.zallalio.fbagame.model.HomeLabelBean;
import com.zallalio.fbagame.model.ModelInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.view.GridSpacingItemDecoration;
import com.zallalio.fbagame.view.HomeCustBanner;
import com.zallalio.fbagame.view.HomeSpecialBanner;
import com.zallalio.fbagame.view.HomeVideoBanner;
import com.zallalio.fbagame.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Because getItemViewType returns the actiontype itself, RecyclerView keeps holders of different
 * actiontypes in separate pools. A holder is therefore only rebound to sections of the type it was
 * created for, and the casts in both switches depend on that.
 */
public class HomeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference: setItems clears and refills this same list object, so the list the caller
     * passed to the constructor changes too.
     */
    private List<ModelInfo.ModelBean> items;
    private Activity activity;

    public HomeContentAdapter(Activity activity, List<ModelInfo.ModelBean> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Copies the new sections in and redraws every row; each bound row then calls loadSection
     * again and issues a fresh request.
     */
    public void setItems(List<ModelInfo.ModelBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Serves actiontypes 1 and 2 and any unknown type, all inflated from the same horizontal
     * layout; loadSection later decides whether its inner list runs horizontally or vertically.
     */
    public static class HorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rv_home_content)
        RecyclerView mRvHomeContent;
        @BindView(R.id.tv_item_home_title)
        TextView mTvHomeTitle;
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.mode_title)
        LinearLayout mLlModeTitle;

        public HorViewHolder(View itemView, Activity activity) {
            super(itemView);
            // View.inflate with a null parent leaves the row without layout params from its XML,
            // so full width and content height are set here.
            itemView.setLayoutParams(createMatchParentParams(activity));
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Builds params of full width and content height for a row placed in the list.
     */
    private static LinearLayout.LayoutParams createMatchParentParams(Activity activity) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    /**
     * Row for actiontype 4, holding a HomeSpecialBanner filled from the response's slist.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_home_title)
        TextView mTvHomeTitle;
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.homespecial)
        HomeSpecialBanner homeSpecialBanner;
        @BindView(R.id.mode_title)
        LinearLayout mLlModeTitle;

        public BannerViewHolder(View itemView, Activity activity) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for actiontype 3; its HomeCustBanner gets the response's data list.
     */
    public static class ImgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_home_title)
        TextView mTvHomeTitle;
        @BindView(R.id.homecustbanner)
        HomeCustBanner mCustBanner;
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.mode_title)
        LinearLayout mLlModeTitle;

        public ImgViewHolder(View itemView, Activity activity) {
            super(itemView);
            itemView.setLayoutParams(createMatchParentParams(activity));
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for actiontype 7, showing the response's data in a HomeVideoBanner.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_home_title)
        TextView mTvHomeTitle;
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.mode_title)
        LinearLayout mLlModeTitle;
        @BindView(R.id.homevideobanner)
        HomeVideoBanner mVideoBanner;

        public VideoViewHolder(View itemView, Activity activity) {
            super(itemView);
            itemView.setLayoutParams(createMatchParentParams(activity));
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Row for actiontype 5: a single image with no title bar, which shows the first entry of the
     * response's alist.
     */
    public static class AdverViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_home_item_adver)
        ImageView mIvAdver;

        public AdverViewHolder(View itemView, Activity activity) {
            super(itemView);
            itemView.setLayoutParams(createMatchParentParams(activity));
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Row for actiontype 6; its more button pages through the labels, and its title bar uses
     * mode_title_label.
     */
    public static class LableViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_home_title)
        TextView mTvHomeTitle;
        @BindView(R.id.icon_more)
        TextView mTvMore;
        @BindView(R.id.rv_home_item_label)
        RecyclerView mRvLable;
        @BindView(R.id.mode_title_label)
        LinearLayout mLlModeTitle;

        public LableViewHolder(View itemView, Activity activity) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Row for actiontype 8; mLlBg receives the first item's thumbnail as its background.
     */
    public static class NewHorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_home_title)
        TextView mTvHomeTitle;
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.home_item_hor)
        RecyclerView mRvHomeContent;
        @BindView(R.id.mode_title)
        LinearLayout mLlModeTitle;
        @BindView(R.id.hone_item_new_horr)
        LinearLayout mLlBg;

        public NewHorViewHolder(View itemView, Activity activity) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for actiontype 9; unlike the other holders it takes no activity and sets its full-width
     * params inline.
     */
    public static class NewImgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_home_title)
        TextView mTvHomeTitle;
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.home_item_new_img)
        RecyclerView mRvNewImg;
        @BindView(R.id.mode_title)
        LinearLayout mLlModeTitle;

        public NewImgViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for actiontype 10, showing the response's data in a three-column grid.
     */
    public static class XYXHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rv_home_item_xyx)
        RecyclerView mRvXYX;
        @BindView(R.id.tv_item_home_title)
        TextView mTvHomeTitle;
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.mode_title)
        LinearLayout mLlModeTitle;

        public XYXHolder(View itemView, Activity activity) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The actiontype is returned unchanged as the view type and is handed to onCreateViewHolder.
     * The size check guards items.get; with no items getItemCount is 0, so no row asks for a type.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size() > 0) {
            int type = items.get(position).getActiontype();
            return type;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Each case casts the holder to the class that onCreateViewHolder built for the same
        // actiontype, so a type added to one switch must be added to the other or the cast fails.
        // The title text is set at once, but everything else waits for loadSection's reply, so a
        // recycled row shows its old inner content until then.
        switch (items.get(position).getActiontype()) {
            case 1:
                ((HorViewHolder) holder).mTvHomeTitle.setText(items.get(position).getTitle());
                // actiontype and id are turned into strings here and parsed back in the reply; the
                // id string also becomes the row's tag.
                loadSection("" + items.get(position).getActiontype(), "" + items.get(position).getId(), items.get(position).getTitle(), items.get(position).getIsshowtitle(), holder);
                break;
            case 2:
                ((HorViewHolder) holder).mTvHomeTitle.setText(items.get(position).getTitle());
                loadSection("" + items.get(position).getActiontype(), "" + items.get(position).getId(), items.get(position).getTitle(), items.get(position).getIsshowtitle(), holder);
                break;
            case 3:
                ((ImgViewHolder) holder).mTvHomeTitle.setText(items.get(position).getTitle());
                loadSection("" + items.get(position).getActiontype(), "" + items.get(position).getId(), items.get(position).getTitle(), items.get(position).getIsshowtitle(), holder);
                break;
            case 4:
                ((BannerViewHolder) holder).mTvHomeTitle.setText(items.get(position).getTitle());
                loadSection("" + items.get(position).getActiontype(), "" + items.get(position).getId(), items.get(position).getTitle(), items.get(position).getIsshowtitle(), holder);
                break;
            // The image row has no title view, so only the request is made.
            case 5:
                loadSection("" + items.get(position).getActiontype(), "" + items.get(position).getId(), items.get(position).getTitle(), items.get(position).getIsshowtitle(), holder);
                break;
            case 6:
                ((LableViewHolder) holder).mTvHomeTitle.setText(items.get(position).getTitle());
                loadSection("" + items.get(position).getActiontype(), "" + items.get(position).getId(), items.get(position).getTitle(), items.get(position).getIsshowtitle(), holder);
                break;
            case 7:
                ((VideoViewHolder) holder).mTvHomeTitle.setText(items.get(position).getTitle());
                loadSection("" + items.get(position).getActiontype(), "" + items.get(position).getId(), items.get(position).getTitle(), items.get(position).getIsshowtitle(), holder);
                break;
            case 8:
                ((NewHorViewHolder) holder).mTvHomeTitle.setText(items.get(position).getTitle());
                loadSection("" + items.get(position).getActiontype(), "" + items.get(position).getId(), items.get(position).getTitle(), items.get(position).getIsshowtitle(), holder);
                break;
            case 9:
                ((NewImgViewHolder) holder).mTvHomeTitle.setText(items.get(position).getTitle());
                loadSection("" + items.get(position).getActiontype(), "" + items.get(position).getId(), items.get(position).getTitle(), items.get(position).getIsshowtitle(), holder);
                break;
            case 10:
                ((XYXHolder)holder).mTvHomeTitle.setText(items.get(position).getTitle());
                loadSection(items.get(position).getActiontype()+"",items.get(position).getId()+"",items.get(position).getTitle(),items.get(position).getIsshowtitle(),holder);
                break;
            // Unknown types were given a HorViewHolder, but nothing is bound or requested for
            // them, so the row keeps its inflated layout.
            default:

                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 uses the same layout and holder as type 1, and unknown types fall back to it as
        // well. Every row is inflated against the activity without a parent.
        switch (viewType) {
            case 1:
                View horizontalView = View.inflate(activity, R.layout.item_home_horizontal, null);
                return new HorViewHolder(horizontalView, activity);
            case 2:
                View verticalView = View.inflate(activity, R.layout.item_home_horizontal, null);
                return new HorViewHolder(verticalView, activity);
            case 3:
                View itemView = View.inflate(activity, R.layout.home_item_custbanner, null);
                return new ImgViewHolder(itemView, activity);
            case 4:
                View bannerView = View.inflate(activity, R.layout.item_home_special, null);
                return new BannerViewHolder(bannerView, activity);
            case 5:
                View adverView = View.inflate(activity, R.layout.home_item_adver, null);
                return new AdverViewHolder(adverView, activity);
            case 6:
                View labelView = View.inflate(activity, R.layout.home_item_lable, null);
                return new LableViewHolder(labelView, activity);
            case 7:
                View videoView = View.inflate(activity, R.layout.home_item_video_banner, null);
                return new VideoViewHolder(videoView, activity);
            case 8:
                View newHorView = View.inflate(activity, R.layout.home_item_new_horr, null);
                return new NewHorViewHolder(newHorView, activity);
            case 9:
                View newImgView = View.inflate(activity, R.layout.item_home_new_img, null);
                return new NewImgViewHolder(newImgView);
            case 10:
                View xyxView = View.inflate(activity,R.layout.home_item_xyx,null);
                return new XYXHolder(xyxView,activity);
            default:
                View view = View.inflate(activity, R.layout.item_home_horizontal, null);
                return new HorViewHolder(view, activity);
        }
    }

    /**
     * Requests one section by actiontype and id, then fills the holder that was captured when the
     * request started, unless that holder has since been bound to another section. Each bind
     * sends a new request.
     */
    private void loadSection(final String actionTyep, final String id, final String title, final String isShowTitle, final RecyclerView.ViewHolder holder) {
        // The tag marks which section this holder is now waiting for; a later bind of the same
        // holder overwrites it before its own request goes out.
        holder.itemView.setTag(id);
        ApiClient.getInstance(activity).getActionList(new ResponseCallback<DataListBean>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onSuccess(final DataListBean response) {
                // A reply can arrive after the row has scrolled away and been rebound, so if the
                // tag no longer equals this request's id the reply is dropped. Example: the holder
                // binds id "12" and is then rebound to "30"; when the reply for "12" arrives, it
                // returns here and changes nothing.
                if (!id.equals(holder.itemView.getTag())) {
                    return;
                }
                // The number parsed here is the actiontype that chose the holder class, so each
                // cast below matches the holder built for it.
                switch (Integer.parseInt(actionTyep)) {
                    case 1:
                        setTitleVisible(((HorViewHolder) holder).mLlModeTitle,isShowTitle);
                        // A missing isMore counts as "0", which bindMoreButton treats like any
                        // value other than "1" and hides the button.
                        String isMore1 ;
                        if(response.getIsMore()!=null){
                            isMore1 = response.getIsMore();
                        }else{
                            isMore1 = "0";
                        }
                        bindMoreButton(((HorViewHolder) holder).mTvHomeMore, isMore1, actionTyep, id, title);
                        bindHorizontalList(response.getData(), (HorViewHolder) holder, id);
                        break;
                    case 2:
                        setTitleVisible(((HorViewHolder) holder).mLlModeTitle,isShowTitle);
                        String  isMore2 ;
                        if(response.getIsMore()!=null){
                            isMore2 = response.getIsMore();
                        }else{
                            isMore2 = "0";
                        }
                        bindMoreButton(((HorViewHolder) holder).mTvHomeMore, isMore2, actionTyep, id, title);
                        bindVerticalList(response.getData(), (HorViewHolder) holder, id);
                        break;
                    case 3:
                        setTitleVisible(((ImgViewHolder) holder).mLlModeTitle,isShowTitle);
                        String isMore5 ;
                        if(response.getIsMore()!=null){
                            isMore5 = response.getIsMore();
                        }else{
                            isMore5 = "0";
                        }
                        bindMoreButton(((ImgViewHolder) holder).mTvHomeMore, isMore5, actionTyep, id, title);
                        // The banner is registered with EventBusHelper and given location 100 and
                        // the section id before its images are set.
                        EventBusHelper.ensureRegistered(((ImgViewHolder) holder).mCustBanner);
                        ((ImgViewHolder) holder).mCustBanner.setLocation(100, id);
                        ((ImgViewHolder) holder).mCustBanner.setImageData(response.getData());
                        break;
                    case 4:
                        setTitleVisible(((BannerViewHolder) holder).mLlModeTitle,isShowTitle);
                        String isMore8 ;
                        if(response.getIsMore()!=null){
                            isMore8 = response.getIsMore();
                        }else{
                            isMore8 = "0";
                        }
                        bindMoreButton(((BannerViewHolder) holder).mTvHomeMore, isMore8, actionTyep, id, title);
                        ((BannerViewHolder) holder).homeSpecialBanner.setData(response.getSlist(), activity, id);
                        break;
                    case 5:
                        // With an empty alist nothing is changed, so a recycled image row keeps
                        // the picture and click listener of its previous section.
                        if (response.getAlist().size() > 0) {
                            ((AdverViewHolder) holder).mIvAdver.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click handler reads the first alist entry at tap time
                                    // and builds an AppInfo from its gid, title, actiontype and
                                    // actionvalue. It then hands that AppInfo to GameUtils with
                                    // location "100" and the section id.
                                    AppInfo info = new AppInfo();
                                    info.setId(response.getAlist().get(0).getGid());
                                    info.setName(response.getAlist().get(0).getTitle());
                                    info.setActiontype(response.getAlist().get(0).getActiontype());
                                    info.setActionvalue(response.getAlist().get(0).getActionvalue());
                                    GameUtils.handleAppAction(info, activity, "100", id, "");
                                }
                            });
                            // The logo is loaded with icon_default as placeholder and a corner
                            // radius of 8.
                            ImageLoader2.loadImageWithRadius(activity, response.getAlist().get(0).getLogo(), R.drawable.icon_default, ((AdverViewHolder) holder).mIvAdver, 8);
                        }
                        break;
                    case 6:
                        // There is no isMore handling here; bindLabels sets the more button's
                        // visibility from the label count.
                        setTitleVisible(((LableViewHolder) holder).mLlModeTitle,isShowTitle);
                        bindLabels(response.getKlist(), (LableViewHolder) holder, id);
                        break;
                    case 7:
                        setTitleVisible(((VideoViewHolder) holder).mLlModeTitle,isShowTitle);
                        String isMore10 ;
                        if(response.getIsMore()!=null){
                            isMore10 = response.getIsMore();
                        }else{
                            isMore10 = "0";
                        }
                        bindMoreButton(((VideoViewHolder) holder).mTvHomeMore, isMore10, actionTyep, id, title);
                        EventBusHelper.ensureRegistered(((VideoViewHolder) holder).mVideoBanner);
                        ((VideoViewHolder) holder).mVideoBanner.setLocation(100, id);
                        ((VideoViewHolder) holder).mVideoBanner.setData(response.getData(), activity, id);
                        break;
                    case 8:
                        setTitleVisible(((NewHorViewHolder) holder).mLlModeTitle,isShowTitle);
                        String isMore11 ;
                        if(response.getIsMore()!=null){
                            isMore11 = response.getIsMore();
                        }else{
                            isMore11 = "0";
                        }
                        bindMoreButton(((NewHorViewHolder) holder).mTvHomeMore, isMore11, actionTyep, id, title);
                        // The target layout is captured locally for this row.
                        final LinearLayout bgTarget = ((NewHorViewHolder) holder).mLlBg;
                        // The background is only fetched when the section has at least one item;
                        // otherwise mLlBg keeps its current background.
                        if (response.getData().size() > 0) {
                            // The first item's thumbnail is loaded as a bitmap on a pool thread.
                            // The result is then posted to bgHandler, so the background is set on
                            // that handler's looper.
                            ThreadPools.getFixedPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    final Bitmap bitmap = ImageLoader2.loadBitmap(activity, response.getData().get(0).getThumb());
                                    // By the time the bitmap is ready the row may serve another
                                    // section, so the tag is compared with this id once more
                                    // before the background changes.
                                    bgHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null bitmap leaves the current background
                                            // unchanged. The drawable is built without Resources,
                                            // so the bitmap is not scaled to the screen density.
                                            if (bitmap != null && id.equals(holder.itemView.getTag())) {
                                                bgTarget.setBackground(new BitmapDrawable(bitmap));
                                            }
                                        }
                                    });
                                }
                            });
                        }
                        // The inner list is bound straight away, without waiting for the
                        // background.
                        bindNewHorizontal(response.getData(), (NewHorViewHolder) holder, id);
                        break;
                    case 9:
                        setTitleVisible(((NewImgViewHolder) holder).mLlModeTitle,isShowTitle);
                        String isMore12 ;
                        if(response.getIsMore()!=null){
                            isMore12 = response.getIsMore();
                        }else{
                            isMore12 = "0";
                        }
                        bindMoreButton(((NewImgViewHolder) holder).mTvHomeMore, isMore12, actionTyep, id, title);
                        bindNewImgList(response.getData(), (NewImgViewHolder) holder, id);
                        break;
                    case 10:
                        setTitleVisible(((XYXHolder)holder).mLlModeTitle,isShowTitle);
                        String isMore15;
                        if(response.getIsMore() != null){
                            isMore15 = response.getIsMore();
                        }else {
                            isMore15 = "0";
                        }
                        bindMoreButton(((XYXHolder)holder).mTvHomeMore,isMore15,actionTyep,id,title);
                        bindGameGrid(response.getData(),(XYXHolder) holder,id);
                        break;
                    default:

                        break;
                }
            }

            // Failures are ignored: the row keeps the title set in onBindViewHolder and whatever
            // inner content it had before.
            @Override
            public void onFailure(String errorResponse) {

            }
        }, actionTyep, id);
    }

    /**
     * These hold the last adapter of each kind that was built. Every bind of a matching section
     * replaces the reference, so they do not track any one row.
     */
    RecycleViewHorizontalAdapter horizontalAdapter;
    RecycleViewVerticalAdapter verticalAdapter;
    RecycleNewViewHorizontalAdapter newHorizontalAdapter;

    /**
     * On every bind, builds a horizontal LinearLayoutManager and a fresh
     * RecycleViewHorizontalAdapter for the row, tagged with list id "1", the section id and
     * location 100.
     */
    private void bindHorizontalList(List<AppInfo> data, HorViewHolder holder, String id) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvHomeContent.setLayoutManager(linearLayoutManager);

        GameLaunchUtils.prepareAppList(data);
        horizontalAdapter = new RecycleViewHorizontalAdapter(data, activity);
        horizontalAdapter.setListId("1");
        horizontalAdapter.setMid(id);
        horizontalAdapter.setLocation(100);
        EventBusHelper.ensureRegistered(horizontalAdapter);
        holder.mRvHomeContent.setAdapter(horizontalAdapter);

    }

    /**
     * Works like the horizontal list but lays items out vertically, with list id "2".
     */
    private void bindVerticalList(List<AppInfo> data, HorViewHolder holder, String id) {
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(activity.getApplication());
        verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRvHomeContent.setLayoutManager(verticalLayoutManager);

        // The cast needs the RecyclerView's parent in item_home_horizontal to be a LinearLayout;
        // the margins are zeroed for vertical sections.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mRvHomeContent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        holder.mRvHomeContent.setLayoutParams(layoutParams);

        GameLaunchUtils.prepareAppList(data);
        verticalAdapter = new RecycleViewVerticalAdapter(data, activity);
        verticalAdapter.setListId("2");
        verticalAdapter.setLocation(100);
        verticalAdapter.setMid(id);
        EventBusHelper.ensureRegistered(verticalAdapter);
        holder.mRvHomeContent.setAdapter(verticalAdapter);

    }

    /**
     * Shows the more button only when ishow is "1". Its listener calls StatReporter.reportItemView
     * with location 100 and the section id, then opens a list screen. Any other value hides the
     * button, and a listener set by an earlier bind stays attached while the button is hidden.
     */
    private void bindMoreButton(TextView tvHomeMore, String ishow, final String actionTyep, final String id, final String title) {
        if (ishow.equals("1")) {
            tvHomeMore.setVisibility(View.VISIBLE);
            // Actiontype 4 opens TittleFragmentActivity with the subject_fragment tag and the
            // actiontype as location; every other type opens ModelListActivity with location
            // "100".
            if (!actionTyep.equals("4")) {
                tvHomeMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatReporter.reportItemView(100, "", "", id, "w0");
                        Intent intent = new Intent(activity, ModelListActivity.class);
                        intent.putExtra("location", "100");
                        intent.putExtra("list_id", id);
                        intent.putExtra("title", title);
                        activity.startActivity(intent);
                    }
                });
            } else {
                tvHomeMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatReporter.reportItemView(100, "", "", id, "w0");
                        Intent intent = new Intent(activity, TittleFragmentActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("location", actionTyep);
                        intent.putExtra("tag", "subject_fragment");
                        intent.putExtra("list_id", id);
                        activity.startActivity((intent));
                    }
                });
            }

        } else {
            tvHomeMore.setVisibility(View.GONE);
        }

    }

    /**
     * Paging state shared by all label sections. bindLabels resets it each time, and only
     * labelGroups and labelAdapter reach the click listener, through local copies.
     */
    HomeItemLabelAdapter labelAdapter;
    List<List<HomeLabelBean>> labelGroups;
    int labelIndex = 0;
    int labelStart = 0;
    int groupIndex = 0;

    /**
     * Splits the labels into pages of six, shows the first page in a three-column grid, and wires
     * the more button to step through the pages.
     */
    private void bindLabels(List<HomeLabelBean> data, LableViewHolder holder, String mid) {
        labelIndex = 0;
        labelStart = 0;
        groupIndex = 0;
        labelGroups = new ArrayList<>();
        // The more button appears only with seven or more labels, which is when a second page
        // exists.
        if (data.size() < 7) {
            holder.mTvMore.setVisibility(View.GONE);
        } else {
            holder.mTvMore.setVisibility(View.VISIBLE);
        }
        // Split the labels into pages of six; the remainder becomes the last page
        for (int i = 0; i <= data.size(); i++) {
            // Example with 14 labels: at i = 6 the page [0, 6) is added, at i = 12 the page [6,
            // 12), and at i = 14 the check below adds [12, 14), giving three pages.
            if (i % 6 == 0 && i != 0) {
                labelGroups.add(data.subList(labelStart, i));
                labelStart = i;
                groupIndex += 1;
            }
            // Runs only at the final index, after all full pages are cut. With 12 labels the
            // remainder [12, 12) is empty and skipped, leaving two pages; with no labels no page
            // is made.
            if (groupIndex == data.size() / 6 && i == data.size()) {
                List list = data.subList(labelStart, i);
                if (list.size() != 0) {
                    labelGroups.add(data.subList(labelStart, i));
                }
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        holder.mRvLable.setLayoutManager(gridLayoutManager);
        // The spacing decoration is added only to a grid that has none, so rebinding a recycled
        // row does not stack spacing.
        if(holder.mRvLable.getItemDecorationCount()==0){
            holder.mRvLable.addItemDecoration(new GridSpacingItemDecoration(3,25,false));
        }

        // A fresh label adapter is made on every bind, with the section id and location 100.
        labelAdapter = new HomeItemLabelAdapter(activity, mid, 100);
        // The first page is shown on bind while labelIndex is still 0. No labels show an empty
        // grid.
        labelAdapter.setData(labelGroups.isEmpty() ? new ArrayList<HomeLabelBean>() : labelGroups.get(labelIndex));
        holder.mRvLable.setAdapter(labelAdapter);
        // Local copies pin this section's pages and adapter, because the shared fields are
        // replaced when another label section binds.
        final HomeItemLabelAdapter sectionAdapter = labelAdapter;
        final List<List<HomeLabelBean>> sectionGroups = labelGroups;

        // Each tap shows this section's next page, wrapping around after the last one. With three
        // pages, taps show 1, 2, 0, 1, and so on.
        holder.mTvMore.setOnClickListener(new View.OnClickListener() {
            // The page counter lives in the listener, which each bind replaces, so paging restarts
            // from the first page after a rebind.
            private int page = 0;

            @Override
            public void onClick(View v) {
                page = (page + 1) % sectionGroups.size();
                sectionAdapter.setData(sectionGroups.get(page));
                sectionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Horizontal list for actiontype 8 with list id "8", the section id and location 100; the 5dp
     * spacing is added only once per RecyclerView.
     */
    private void bindNewHorizontal(List<AppInfo> data,NewHorViewHolder holder,String id){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvHomeContent.setLayoutManager(linearLayoutManager);

        GameLaunchUtils.prepareAppList(data);
        newHorizontalAdapter = new RecycleNewViewHorizontalAdapter(data,activity);
        newHorizontalAdapter.setListId("8");
        newHorizontalAdapter.setMid(id);
        newHorizontalAdapter.setLocation(100);
        EventBusHelper.ensureRegistered(newHorizontalAdapter);
        holder.mRvHomeContent.setAdapter(newHorizontalAdapter);
        if(holder.mRvHomeContent.getItemDecorationCount() == 0){
            holder.mRvHomeContent.addItemDecoration(new SpacesItemDecoration(DensityUtil.dipToPx(activity,5.0F)));

        }
    }

    /**
     * Horizontal image list for actiontype 9 with list id "9" and location 200 rather than 100;
     * spacing is added once, as in bindNewHorizontal.
     */
    private void bindNewImgList(List<AppInfo> data, NewImgViewHolder holder, String id){
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(activity);
        verticalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvNewImg.setLayoutManager(verticalLayoutManager);

        GameLaunchUtils.prepareAppList(data);
        RecycleImgHorizontalAdapter adapter = new RecycleImgHorizontalAdapter(data,activity);
        adapter.setListId("9");
        adapter.setMid(id);
        adapter.setLocation(200);
        EventBusHelper.ensureRegistered(adapter);
        holder.mRvNewImg.setAdapter(adapter);
        if(holder.mRvNewImg.getItemDecorationCount() == 0){
            holder.mRvNewImg.addItemDecoration(new SpacesItemDecoration(DensityUtil.dipToPx(activity,5.0F)));

        }
    }

    /**
     * Three-column grid for actiontype 10, backed by a new HomeXyxAdapter on each bind; the grid
     * spacing of 30 is added only once per RecyclerView.
     */
    private void bindGameGrid(List<AppInfo> data,XYXHolder holder,String id){
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,3);
        if(holder.mRvXYX.getItemDecorationCount() == 0){
            holder.mRvXYX.addItemDecoration(new GridSpacingItemDecoration(3,30,false));
        }
        holder.mRvXYX.setLayoutManager(gridLayoutManager);
        HomeXyxAdapter adapter = new HomeXyxAdapter(data,activity);
        holder.mRvXYX.setAdapter(adapter);
    }

    /**
     * Case 8 posts its background to this handler, which runs on the looper of the thread that
     * created the adapter.
     */
    Handler bgHandler = new Handler();

    /**
     * Shows the title bar only when the flag is "1"; any other string hides it.
     */
    private void setTitleVisible(LinearLayout Layout,String isVisible){
        if(isVisible.equals("1")){
            Layout.setVisibility(View.VISIBLE);
        }else{
            Layout.setVisibility(View.GONE);
        }
    }
}
