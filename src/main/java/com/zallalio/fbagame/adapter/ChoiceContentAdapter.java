/*
 * Feeds a RecyclerView of home-page sections, one for each ModelBean, and the bean's actiontype
 * picks both the view type and the layout. onCreateViewHolder inflates a layout and holder for
 * each type. onBindViewHolder sets the title and calls loadSection, which fetches the section's
 * content through ApiClient. When the response arrives and the holder still carries the same mid
 * tag, the callback fills it with a nested list, a banner, an ad image or a label grid. The list
 * types get a fresh child adapter and layout manager on every bind, while item decorations are
 * added only once for each RecyclerView. Label sections page through groups of six using fields
 * shared by the whole adapter plus pageHandler. Type 8 loads a background bitmap on a pool thread
 * and applies it through backgroundHandler.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.ModelListActivity;
import com.zallalio.fbagame.activity.TittleFragmentActivity;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.model.DataListBean;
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

public class ChoiceContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the list passed to the constructor, kept by reference. updateModels empties and
     * refills this same list, and each entry's actiontype serves as its view type.
     */
    private List<ModelInfo.ModelBean> models;
    /**
     * Used to inflate layouts, to build child adapters and layout managers, and to start
     * activities from click listeners.
     */
    private Activity activity;

    /**
     * Pages of at most six labels, cut by bindLabels from the last type 6 response. A single set
     * of paging fields serves the whole adapter, and each bindLabels call replaces it.
     */
    List<List<HomeLabelBean>> labelGroups;
    /**
     * Index of the next page pageHandler will show. bindLabels leaves it at 1, because page 0 is
     * already shown on bind.
     */
    int                       pageIndex  = 0;
    /**
     * pageStart and pageCount are counters for the splitting loop in bindLabels, and that method
     * resets both at the start of each call.
     */
    int                       pageStart  = 0;
    int                       pageCount  = 0;
    /**
     * Child adapter of the label section bound most recently; pageHandler swaps its data.
     */
    HomeItemLabelAdapter      labelAdapter;

    /**
     * Created on the thread that builds the adapter, so what is posted to it runs there: case 8
     * applies the bitmap loaded on the pool thread.
     */
    Handler backgroundHandler = new Handler();

    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * adapter. Message 0 shows the page at pageIndex and then advances the index, wrapping to 0
     * once it reaches the page count. For example, with 3 pages and pageIndex 1 after bind,
     * successive clicks show pages 1, 2, 0, 1 and so on.
     */
    Handler pageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){

                if(pageIndex == labelGroups.size()){
                    pageIndex = 0;
                }

                // Both labelAdapter and labelGroups must already have been set by bindLabels
                // before the first message arrives.
                labelAdapter.setData(labelGroups.get(pageIndex));
                labelAdapter.notifyDataSetChanged();

                pageIndex++;

            }

        }
    };

    /**
     * Stores data by reference without copying it.
     */
    public ChoiceContentAdapter(Activity activity, List<ModelInfo.ModelBean> data) {
        this.activity = activity;
        this.models = data;
    }

    /**
     * Replaces the contents of the shared list in place and redraws every row, so each visible
     * section reloads through onBindViewHolder and loadSection.
     */
    public void updateModels(List<ModelInfo.ModelBean> data){
        models.clear();
        models.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * The section's actiontype is the view type, so onCreateViewHolder and onBindViewHolder must
     * map each number to the same holder class.
     */
    @Override
    public int getItemViewType(int position) {

        if (models.size() > 0) {
            return models.get(position).getActiontype();
        }

        return super.getItemViewType(position);
    }

   /**
    * Sets the title for each type that has one, then starts loadSection with the type and id
    * converted to strings. Each cast relies on onCreateViewHolder having built the matching holder
    * for that actiontype. An actiontype outside 1 to 10 binds nothing.
    */
   @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        switch (models.get(position).getActiontype()) {
            case 1:
            case 2:
                ((HorViewHolder) viewHolder).mTvHomeTitle.setText(models.get(position).getTitle());
                loadSection(models.get(position).getActiontype() + "",
                        models.get(position).getId() + "",
                        models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
            case 3:
                ((ImgViewHolder) viewHolder).mTvHomeTitle.setText(models.get(position).getTitle());
                loadSection(models.get(position).getActiontype() + "",
                        models.get(position).getId() + "",
                        models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
            case 4:
                ((BannerViewHolder) viewHolder).mTvHomeTitle.setText(models.get(position).getTitle());
                loadSection(models.get(position).getActiontype() + "",
                        models.get(position).getId() + "",
                        models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;

            // Ad sections have no title view, so only the load is started.
            case 5:
                loadSection(models.get(position).getActiontype() + "",
                        models.get(position).getId() + "",
                        models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);

                break;
            case 6:
                ((LableViewHolder) viewHolder).mTvHomeTitle.setText(models.get(position).getTitle());
                loadSection(models.get(position).getActiontype() + "",
                        models.get(position).getId() + "",
                        models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
            case 7:
                ((VideoViewHolder) viewHolder).mTvHomeTitle.setText(models.get(position).getTitle());
                loadSection(models.get(position).getActiontype() + "",
                        models.get(position).getId() + "",
                        models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
            case 8:
                ((NewHorViewHolder) viewHolder).mTvHomeTitle.setText(models.get(position).getTitle());
                loadSection(models.get(position).getActiontype() + "",
                        models.get(position).getId() + "",
                        models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
            case 9:
                ((NewImgViewHolder) viewHolder).mTvHomeTitle.setText(models.get(position).getTitle());
                loadSection(models.get(position).getActiontype() + "",
                        models.get(position).getId() + "",
                        models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;

            case 10:
                ((XYXHolder) viewHolder).mTvHomeTitle.setText(models.get(position).getTitle());

                loadSection(models.get(position).getActiontype() + "",
                        models.get(position).getId() + "",
                        models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
        }
    }

    /**
     * Inflates each layout with a null parent, which drops the root's layout params from the XML.
     * Most holders therefore set MATCH_PARENT by WRAP_CONTENT params in their constructors. Types
     * 1 and 2 share one layout and holder and differ only in how loadSection lays out the list,
     * and any unknown type also gets that holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1:

            case 2:

                view = View.inflate(activity, R.layout.item_choice_horizontal, null);

                return new HorViewHolder(view, activity);

            case 3:

                view = View.inflate(activity, R.layout.item_choice_custbanner, null);

                return new ImgViewHolder(view);

            case 4:

                view = View.inflate(activity, R.layout.item_choice_special, null);

                return new BannerViewHolder(view);

            case 5:

                view = View.inflate(activity, R.layout.item_choice_adver, null);

                return new AdverViewHolder(view);

            case 6:

                view = View.inflate(activity, R.layout.item_choice_lable, null);

                return new LableViewHolder(view);

            case 7:

                view = View.inflate(activity, R.layout.item_choice_video_banner, null);

                return new VideoViewHolder(view);
            case 8:

                view = View.inflate(activity, R.layout.item_choice_new_hor, null);

                return new NewHorViewHolder(view);
            case 9:

                view = View.inflate(activity, R.layout.item_choice_new_img, null);

                return new NewImgViewHolder(view);
            case 10:

                view = View.inflate(activity, R.layout.choice_item_xyx, null);

                return new XYXHolder(view,activity);

            default:

                view = View.inflate(activity, R.layout.item_choice_horizontal, null);

                return new HorViewHolder(view, activity);
        }
    }

    /**
     * Tags the item view with mid before the request, so the callback can tell whether the holder
     * was rebound to another section in the meantime. For example, if a holder is recycled from
     * mid 12 to mid 15, the late response for 12 finds tag 15 and is dropped, and a null response
     * is dropped too. A failed request leaves the holder's views as they were last bound.
     */
    private void loadSection(final String type, final String mid, final String title, final String showTitle, final RecyclerView.ViewHolder holder) {

        holder.itemView.setTag(mid);
        ApiClient.getInstance(activity).getActionList(new ResponseCallback<DataListBean>() {
            @Override
            public void onFailure(String errorResponse) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(final DataListBean response) {
                if (response == null || !mid.equals(holder.itemView.getTag())) {
                    return;
                }

                // type is the actiontype turned into a string by onBindViewHolder, so parsing it
                // back gives the same case number.
                switch (Integer.parseInt(type)) {
                    case 1:
                        bindTitleVisibility(((HorViewHolder) holder).mLlChoiceTitle, showTitle);
                        bindMoreButton(((HorViewHolder) holder).mTvHomeMore, response.getIsMore(), type, mid, title);
                        bindHorizontalList(response.getData(), ((HorViewHolder) holder), mid);
                        break;
                    case 2:
                        bindTitleVisibility(((HorViewHolder) holder).mLlChoiceTitle, showTitle);
                        bindMoreButton(((HorViewHolder) holder).mTvHomeMore, response.getIsMore(), type, mid, title);
                        bindVerticalList(response.getData(), ((HorViewHolder) holder), mid);
                        break;
                    case 3:
                        bindTitleVisibility(((ImgViewHolder) holder).mLlChoiceTitle, showTitle);
                        bindMoreButton(((ImgViewHolder) holder).mTvHomeMore, response.getIsMore(), type, mid, title);
                        EventBusHelper.ensureRegistered(((ImgViewHolder) holder).mCustBanner);
                        ((ImgViewHolder) holder).mCustBanner.setLocation(200, mid);
                        ((ImgViewHolder) holder).mCustBanner.setImageData(response.getData());
                        break;
                    case 4:
                        bindTitleVisibility(((BannerViewHolder) holder).mLlChoiceTitle, showTitle);
                        // type is "4" here, so bindMoreButton sends the more button to
                        // TittleFragmentActivity instead of ModelListActivity.
                        bindMoreButton(((BannerViewHolder) holder).mTvHomeMore, response.getIsMore(), type, mid, title);
                        ((BannerViewHolder) holder).homeSpecialBanner.setData(response.getSlist(), activity, mid);
                        break;
                    case 5:

                        // Only the first alist entry is used. An empty alist leaves the image and
                        // any earlier click listener untouched.
                        if (response.getAlist().size() > 0) {

                            ((AdverViewHolder) holder).mIvAdver.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppInfo appInfo = new AppInfo();
                                    appInfo.setId(response.getAlist().get(0).getGid() + "");
                                    appInfo.setName(response.getAlist().get(0).getTitle());
                                    appInfo.setActiontype(response.getAlist().get(0).getActiontype());
                                    appInfo.setActionvalue(response.getAlist().get(0).getActionvalue());

                                    GameUtils.handleAppAction(appInfo, activity, "200", mid, "");
                                }
                            });

                            // Loads the entry's logo into the ad view with a corner radius of 8.
                            ImageLoader2.loadRoundedRadius(response.getAlist().get(0).getLogo(), ((AdverViewHolder) holder).mIvAdver, 8);

                        }

                        break;
                    case 6:
                        // Label sections skip bindMoreButton, because their more view pages
                        // through labels instead of opening a list.
                        bindTitleVisibility(((LableViewHolder) holder).mLlChoiceTitle, showTitle);
                        bindLabels(response.getKlist(), ((LableViewHolder) holder), mid);
                        break;
                    case 7:
                        bindTitleVisibility(((VideoViewHolder) holder).mLlChoiceTitle, showTitle);
                        bindMoreButton(((VideoViewHolder) holder).mTvHomeMore, response.getIsMore(), type, mid, title);
                        EventBusHelper.ensureRegistered(((VideoViewHolder) holder).mVideoBanner);
                        ((VideoViewHolder) holder).mVideoBanner.setLocation(200, mid);
                        ((VideoViewHolder) holder).mVideoBanner.setData(response.getData(), activity, mid);
                        break;
                    case 8:
                        bindTitleVisibility(((NewHorViewHolder) holder).mLlChoiceTitle, showTitle);
                        bindMoreButton(((NewHorViewHolder) holder).mTvHomeMore, response.getIsMore(), type, mid, title);

                        // Each load keeps its own layout, so every type 8 section gets its own
                        // background.
                        final LinearLayout layout = ((NewHorViewHolder) holder).mLlBg;

                        // Load the background bitmap off the main thread, then apply it via the handler
                        ThreadPools.getFixedPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The finishing and destroyed checks run on the pool thread, so no
                                // bitmap is fetched for an activity that is closing. The first
                                // item's thumb is read, so data must hold at least one item.
                                if (!activity.isFinishing()&&!activity.isDestroyed()) {
                                    final Bitmap bitmap = ImageLoader2.loadBitmap(activity,response.getData().get(0).getThumb());
                                    backgroundHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null bitmap leaves the background unchanged.
                                            if (bitmap != null) {
                                                layout.setBackground(new BitmapDrawable(bitmap));
                                            }
                                        }
                                    });
                                }
                            }
                        });

                        // The list is bound at once, while the background arrives later on its own
                        // schedule.
                        bindNewHorList(response.getData(), ((NewHorViewHolder) holder), mid);
                        break;
                    case 9:
                        bindTitleVisibility(((NewImgViewHolder) holder).mLlChoiceTitle, showTitle);
                        bindMoreButton(((NewImgViewHolder) holder).mTvHomeMore, response.getIsMore(), type, mid, title);
                        bindNewImgList(response.getData(), ((NewImgViewHolder) holder), mid);
                        break;

                    case 10:

                        bindTitleVisibility(((XYXHolder) holder).mLlModeTitle,showTitle);
                        // For this type a null isMore is treated as "0", which hides the more
                        // button. The other types call equals on isMore directly.
                        bindMoreButton(((XYXHolder) holder).mTvHomeMore,response.getIsMore()==null?"0":response.getIsMore(), type, mid, title);
                        bindXyxList(response.getData(), ((XYXHolder) holder), mid);
                        break;
                }

            }
        }, type, mid);
    }

    /**
     * Lays out the section's items in a three-column grid with a new HomeXyxAdapter. The
     * decoration is added only while the RecyclerView has none, because a recycled holder is bound
     * again and each extra decoration would add its spacing once more.
     */
    private void bindXyxList(List<AppInfo> data, XYXHolder holder, String mid) {

        GridLayoutManager xyxLayoutManager = new GridLayoutManager(activity,3);
        if(holder.mRvXYX.getItemDecorationCount()==0) {
            holder.mRvXYX.addItemDecoration(new GridSpacingItemDecoration(3,30,false));
        }
        holder.mRvXYX.setLayoutManager(xyxLayoutManager);

        HomeXyxAdapter homeXyxAdapter = new HomeXyxAdapter(data,activity);
        holder.mRvXYX.setAdapter(homeXyxAdapter);
    }

    /**
     * Shows the more button only when isMore is "1" and hides it otherwise, so isMore must be
     * non-null. location is the section type: "4" opens TittleFragmentActivity with the tag
     * subject_fragment and that location, and any other type opens ModelListActivity with location
     * "100". Both branches pass listId and title and report a view to StatReporter first. Setting
     * the listener again replaces the one left from the holder's previous section.
     */
    private void bindMoreButton(ImageView moreTextView, String isMore, final String location, final String listId, final String title) {

        if (isMore.equals("1")) {

            moreTextView.setVisibility(View.VISIBLE);

            if (!location.equals("4")) {
                moreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatReporter.reportItemView(200,"","",listId,"w0");
                        Intent intent = new Intent(activity, ModelListActivity.class);
                        intent.putExtra("location", "100");
                        intent.putExtra("list_id", listId);
                        intent.putExtra("title", title);
                        activity.startActivity(intent);
                    }
                });
            } else {
                moreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatReporter.reportItemView(200,"","",listId,"w0");
                        Intent intent = new Intent(activity, TittleFragmentActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("location", location);
                        intent.putExtra("tag", "subject_fragment");
                        intent.putExtra("list_id", listId);
                        activity.startActivity(intent);
                    }
                });
            }
        } else {
            moreTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the title bar only when the section's isshowtitle string is "1", so s must not be
     * null.
     */
    private void bindTitleVisibility(RelativeLayout mLlChoiceTitle, String s) {

        if (s.equals("1")) {
            mLlChoiceTitle.setVisibility(View.VISIBLE);
        } else {
            mLlChoiceTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the type 9 horizontal strip with list id "9" and location 200. The layout manager and
     * adapter are new on every bind, while the spacing decoration of 5 dp converted to pixels is
     * added only once.
     */
    private void bindNewImgList(List<AppInfo> data, NewImgViewHolder holder, String mid) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvNewImg.setLayoutManager(linearLayoutManager);

        GameLaunchUtils.prepareAppList(data);

        RecycleImgHorizontalAdapter recycleViewHorizontalAdapter = new RecycleImgHorizontalAdapter(data, activity);
        recycleViewHorizontalAdapter.setListId("9");
        recycleViewHorizontalAdapter.setMid(mid);
        recycleViewHorizontalAdapter.setLocation(200);
        EventBusHelper.ensureRegistered(recycleViewHorizontalAdapter);
        holder.mRvNewImg.setAdapter(recycleViewHorizontalAdapter);

        if (holder.mRvNewImg.getItemDecorationCount() == 0) {

            holder.mRvNewImg.addItemDecoration(new SpacesItemDecoration(DensityUtil.dipToPx(activity,5.0F)));

        }

    }

    /**
     * Splits the labels into pages of six for a three-column grid, shows page 0, and wires the
     * more view so that it shows the next page through pageHandler. It overwrites the paging
     * fields shared by the whole adapter, so paging follows the label section bound last.
     */
    private void bindLabels(List<HomeLabelBean> data, LableViewHolder holder, String mid) {


        pageIndex  = 0;
        pageStart  = 0;
        pageCount  = 0;
        labelGroups = new ArrayList<>();


        // The more view appears only when there is a second page. For example, 6 labels fit on one
        // page and hide it, while 7 labels give pages of 6 and 1 and show it.
        if (data.size() < 7){
            holder.mTvMore.setVisibility(View.GONE);
        } else {
            holder.mTvMore.setVisibility(View.VISIBLE);
        }

        // Split the labels into pages of six, keeping any remainder as a last page
        for (int i = 0; i <= data.size(); i++) {
            // Each nonzero multiple of six closes a page. For 14 labels, i = 6 adds [0,6) and i =
            // 12 adds [6,12), which raises pageCount to 2.
            if (i % 6 == 0 && i != 0) {
                labelGroups.add(data.subList(pageStart, i));
                pageStart = i;
                pageCount++;
            }
            // At the end, once pageCount equals the number of full pages, the leftover range
            // [pageStart, size) is added if it is not empty. So 14 labels add [12,14) for 3 pages,
            // while 12 labels leave out [12,12) and keep 2 pages. The pages are subList views of
            // data, not copies.
            if (pageCount == (data.size()/6) && i == data.size()){
                if (data.subList(pageStart, i).size() != 0){
                    labelGroups.add(data.subList(pageStart, i));
                }
            }

        }



        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 3);

        holder.mRvLable.setLayoutManager(linearLayoutManager);

        // Uses the same once-only guard as the other grids, here with the arguments 3, 25, false.
        if (holder.mRvLable.getItemDecorationCount() == 0) {

            holder.mRvLable.addItemDecoration(new GridSpacingItemDecoration(3, 25, false));

        }

        // Creates a new child adapter on each bind and shows page 0 now, so pageIndex becomes 1
        // and the first click shows page 1.
        labelAdapter = new HomeItemLabelAdapter(activity, mid, 200);
        labelAdapter.setData(labelGroups.get(pageIndex));
        pageIndex++;
        holder.mRvLable.setAdapter(labelAdapter);

        // 更多 点击事件

        holder.mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                  // Sends message 0, which pageHandler handles by showing the page at pageIndex in
                  // labelAdapter.
                  pageHandler.sendEmptyMessage(0);
            }
        });

    }

    /**
     * Builds the type 8 horizontal list with list id "8" and location 100, where the other list
     * helpers pass 200. Its spacing decoration is added only once.
     */
    private void bindNewHorList(List<AppInfo> data, NewHorViewHolder holder, String mid) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvChioceContent.setLayoutManager(linearLayoutManager);

        GameLaunchUtils.prepareAppList(data);

        RecycleNewViewHorizontalAdapter recycleViewHorizontalAdapter = new RecycleNewViewHorizontalAdapter(data, activity);
        recycleViewHorizontalAdapter.setListId("8");
        recycleViewHorizontalAdapter.setMid(mid);
        recycleViewHorizontalAdapter.setLocation(100);
        EventBusHelper.ensureRegistered(recycleViewHorizontalAdapter);
        holder.mRvChioceContent.setAdapter(recycleViewHorizontalAdapter);

        if (holder.mRvChioceContent.getItemDecorationCount() == 0) {

            holder.mRvChioceContent.addItemDecoration(new SpacesItemDecoration(DensityUtil.dipToPx(activity,5.0F)));

        }

    }

    /**
     * Builds the type 2 list with a vertical layout, list id "2" and location 200; no decoration
     * is added.
     */
    private void bindVerticalList(List<AppInfo> data, HorViewHolder holder, String mid) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRvChioceContent.setLayoutManager(linearLayoutManager);

        GameLaunchUtils.prepareAppList(data);

        RecycleViewVerticalAdapter recycleViewVerticalAdapter = new RecycleViewVerticalAdapter(data, activity);
        recycleViewVerticalAdapter.setListId("2");
        recycleViewVerticalAdapter.setLocation(200);
        recycleViewVerticalAdapter.setMid(mid);
        EventBusHelper.ensureRegistered(recycleViewVerticalAdapter);
        holder.mRvChioceContent.setAdapter(recycleViewVerticalAdapter);
    }

    /**
     * Builds the type 1 list with a horizontal layout, list id "1" and location 200; no decoration
     * is added.
     */
    private void bindHorizontalList(List<AppInfo> data, HorViewHolder holder, String mid) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvChioceContent.setLayoutManager(linearLayoutManager);

        GameLaunchUtils.prepareAppList(data);

        RecycleViewHorizontalAdapter recycleViewHorizontalAdapter = new RecycleViewHorizontalAdapter(data, activity);
        recycleViewHorizontalAdapter.setListId("1");
        recycleViewHorizontalAdapter.setMid(mid);
        recycleViewHorizontalAdapter.setLocation(200);
        EventBusHelper.ensureRegistered(recycleViewHorizontalAdapter);
        holder.mRvChioceContent.setAdapter(recycleViewHorizontalAdapter);
    }

    public static class HorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rv_choice_content)
        RecyclerView  mRvChioceContent;
        @BindView(R.id.tv_item_choice_title)
        TextView      mTvHomeTitle;
        @BindView(R.id.icon_more)
        ImageView     mTvHomeMore;
        @BindView(R.id.ll_choice_title)
        RelativeLayout mLlChoiceTitle;

        public HorViewHolder(View itemView, Activity activity) {
            super(itemView);

            // Gives the view full width and wrapping height, because it was inflated without a
            // parent.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 3, the custom image banner.
     */
    public static class ImgViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_choice_title)
        TextView            mTvHomeTitle;
        @BindView(R.id.icon_more)
        ImageView           mTvHomeMore;
        @BindView(R.id.choicecustbanner)
        HomeCustBanner      mCustBanner;
        @BindView(R.id.ll_choice_title)
        RelativeLayout      mLlChoiceTitle;

        public ImgViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 4, the special banner. It sets RecyclerView.LayoutParams, where some other
     * holders use LinearLayout.LayoutParams.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_choice_title)
        TextView             mTvHomeTitle;
        @BindView(R.id.icon_more)
        ImageView            mTvHomeMore;
        @BindView(R.id.choicespecial)
        HomeSpecialBanner    homeSpecialBanner;
        @BindView(R.id.ll_choice_title)
        RelativeLayout       mLlChoiceTitle;

        public BannerViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 5. It has only the ad image, so no title or more button is bound.
     */
    public static class AdverViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_choice_item_adver)
        ImageView      mIvAdver;

        public AdverViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 6. Its icon_more view is bound as a TextView and serves as the paging
     * button.
     */
    public static class LableViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rv_choice_item_label)
        RecyclerView     mRvLable;
        @BindView(R.id.tv_item_choice_title)
        TextView         mTvHomeTitle;
        @BindView(R.id.icon_more)
        TextView         mTvMore;
        @BindView(R.id.ll_choice_title)
        RelativeLayout   mLlChoiceTitle;

        public LableViewHolder(View itemView) {
            super(itemView);

            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 7, the video banner.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_choice_title)
        TextView             mTvHomeTitle;
        @BindView(R.id.icon_more)
        ImageView            mTvHomeMore;
        @BindView(R.id.choicevideobanner)
        HomeVideoBanner      mVideoBanner;
        @BindView(R.id.ll_choice_title)
        RelativeLayout       mLlChoiceTitle;

        public VideoViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 8, where mLlBg is the layout that receives the loaded background bitmap.
     * Unlike most holders, it sets no layout params of its own.
     */
    public static class NewHorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chiose_item_hor)
        RecyclerView mRvChioceContent;
        @BindView(R.id.tv_item_choice_title)
        TextView     mTvHomeTitle;
        @BindView(R.id.icon_more)
        ImageView    mTvHomeMore;
        @BindView(R.id.chiose_item_new_horr)
        LinearLayout      mLlBg;
        @BindView(R.id.ll_choice_title)
        RelativeLayout    mLlChoiceTitle;

        public NewHorViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 9, the horizontal image strip.
     */
    public static class NewImgViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.choice_item_new_img)
        RecyclerView    mRvNewImg;
        @BindView(R.id.tv_item_choice_title)
        TextView        mTvHomeTitle;
        @BindView(R.id.icon_more)
        ImageView       mTvHomeMore;
        @BindView(R.id.ll_choice_title)
        RelativeLayout  mLlChoiceTitle;

        public NewImgViewHolder(View itemView) {
            super(itemView);

            itemView.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type 10. Its title bar field is named mLlModeTitle, and it sets no layout params
     * of its own.
     */
    public static class XYXHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_item_choice_title)
        TextView mTvHomeTitle;
        @BindView(R.id.icon_more)
        ImageView        mTvHomeMore;
        @BindView(R.id.rv_home_item_xyx)
        RecyclerView mRvXYX;
        @BindView(R.id.ll_choice_title)
        RelativeLayout mLlModeTitle;

        public XYXHolder(View item, Activity activity){
            super(item);
            ButterKnife.bind(this,item);
        }

    }

}
