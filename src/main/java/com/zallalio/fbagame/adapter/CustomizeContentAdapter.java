/*
 * Feeds a RecyclerView of home-page sections, one row per ModelBean, where each bean's actiontype
 * (1 to 9) is both the row's view type and the key that picks its layout, holder, request and
 * binding. onCreateViewHolder inflates the layout for the type. onBindViewHolder writes the title
 * and calls requestSection, which tags the row with the section id and starts an ApiClient
 * request. Its callback passes the response to bindResponse, which drops it if the row's tag has
 * changed and otherwise fills the holder through the bind helpers. The label fields are shared by
 * all type 6 rows, and bghandler carries type 8 backgrounds from a pool thread back to the main
 * thread.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

public class CustomizeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the Context for inflating, image loading and the ApiClient instance, and to start
     * the activities opened from more links and ad taps.
     */
    private final Activity activity;
    /**
     * Held by reference, not copied, so replaceData clears and refills the caller's own list;
     * entry i of this list is row i.
     */
    private final List<ModelInfo.ModelBean> models;
    /**
     * Used only as the AppInfo name in the ad click of bindResponse type 5.
     */
    private String title;
    /**
     * These fields exist once per adapter, not once per row. labelAdapter, labelGroups and the page
     * counters belong to the type 6 section bound last.
     */
    HomeItemLabelAdapter labelAdapter;
    List<List<HomeLabelBean>> labelGroups;
    /**
     * Reset to 0 by bindLabels and used only to pick the first page shown; later page changes are
     * tracked by each click listener's own counter.
     */
    int pageIndex = 0;
    /**
     * pageStart and count are scratch state for the split loop in bindLabels, reset at the start
     * of each call.
     */
    int pageStart = 0;
    int count = 0;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the adapter. That must be the main thread, since case 8 sets a view background through it.
     */
    Handler bghandler = new Handler();

    /**
     * No request starts here; each section loads when its row is first bound.
     */
    public CustomizeContentAdapter(Activity app, List<ModelInfo.ModelBean> date, String title) {
        this.activity = app;
        this.models = date;
        this.title = title;
    }

    /********
     * 请求查询板块内容
     ********/
    private void requestSection(final String titleId, final String sectionId, final String title, final String titleIsShow, final RecyclerView.ViewHolder holder) {
        // The tag is the section id a reply must match; it is written before the request starts,
        // so a rebind of this holder to another section replaces it before the older reply is
        // checked.
        holder.itemView.setTag(sectionId);
        // titleId is built from an int actiontype in onBindViewHolder, so it parses; each case
        // calls an ApiClient method with the same titleId and sectionId and routes onSuccess into
        // bindResponse.
        switch (Integer.parseInt(titleId)) {
            case 1:
                // Every onFailure in this switch is empty, so a failed request leaves the row's
                // views as they were, with only the title from onBindViewHolder updated.
                ApiClient.getInstance(activity).getActionListForGame(new ResponseCallback<DataListBean>() {
                    // Marked API 16 because bindResponse can reach View.setBackground, which needs
                    // API 16.
                    @Override
                    @RequiresApi(api = 16)
                    public void onSuccess(final DataListBean response) {
                        bindResponse(titleId, sectionId, title, titleIsShow, holder, response);
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }, titleId, sectionId);
                break;
            case 2:
                ApiClient.getInstance(activity).getActionListForUser(new ResponseCallback<DataListBean>() {
                    @Override
                    @RequiresApi(api = 16)
                    public void onSuccess(final DataListBean response) {
                        bindResponse(titleId, sectionId, title, titleIsShow, holder, response);

                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }, titleId, sectionId);
                break;
            case 3:
                ApiClient.getInstance(activity).getActionListByMid(new ResponseCallback<DataListBean>() {
                    @Override
                    @RequiresApi(api = 16)
                    public void onSuccess(final DataListBean response) {
                        bindResponse(titleId, sectionId, title, titleIsShow, holder, response);


                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }, titleId, sectionId);
                break;
            case 4:
                ApiClient.getInstance(activity).getActionListAlt(new ResponseCallback<DataListBean>() {
                    @Override
                    @RequiresApi(api = 16)
                    public void onSuccess(final DataListBean response) {
                        bindResponse(titleId, sectionId, title, titleIsShow, holder, response);

                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }, titleId, sectionId);
                break;
            case 5:
                ApiClient.getInstance(activity).getActionListByAction(new ResponseCallback<DataListBean>() {
                    @Override
                    @RequiresApi(api = 16)
                    public void onSuccess(final DataListBean response) {
                        bindResponse(titleId, sectionId, title, titleIsShow, holder, response);

                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }, titleId, sectionId);
                break;
            case 6:
                ApiClient.getInstance(activity).getActionListForTask(new ResponseCallback<DataListBean>() {
                    @Override
                    @RequiresApi(api = 16)
                    public void onSuccess(final DataListBean response) {
                        bindResponse(titleId, sectionId, title, titleIsShow, holder, response);

                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }, titleId, sectionId);
                break;

            case 7:
                ApiClient.getInstance(activity).getActionListByType(new ResponseCallback<DataListBean>() {
                    @Override
                    @RequiresApi(api = 16)
                    public void onSuccess(final DataListBean response) {
                        bindResponse(titleId, sectionId, title, titleIsShow, holder, response);

                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }, titleId, sectionId);
                break;
            case 8:
                // Type 8 uses the same request as type 2, and type 9 below the same as type 3;
                // only bindResponse treats them differently.
                ApiClient.getInstance(activity).getActionListForUser(new ResponseCallback<DataListBean>() {
                    @Override
                    @RequiresApi(api = 16)
                    public void onSuccess(final DataListBean response) {
                        bindResponse(titleId, sectionId, title, titleIsShow, holder, response);

                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }, titleId, sectionId);

                break;
            case 9:
                ApiClient.getInstance(activity).getActionListByMid(new ResponseCallback<DataListBean>() {
                    @Override
                    @RequiresApi(api = 16)
                    public void onSuccess(final DataListBean response) {
                        bindResponse(titleId, sectionId, title, titleIsShow, holder, response);

                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }, titleId, sectionId);

                break;
            // Other values start no request; onBindViewHolder only calls this for types 1 to 9.
            default:
        }

    }

    /********
     * 绑定数据
     ********/
    private void bindResponse(final String titleId, final String sectionId, final String title, final String titleIsShow, final RecyclerView.ViewHolder holder, final DataListBean response) {
        // A response for a section the holder no longer shows is dropped.
        if (!sectionId.equals(holder.itemView.getTag())) return;
        // The cast in each case matches the holder's class because both the holder and titleId
        // come from the same actiontype, through getItemViewType and onCreateViewHolder.
        switch (Integer.parseInt(titleId)) {
            case 1:  //横向列表
                // Types 1 and 2 share HorViewHolder and its layout; only the list orientation set
                // by the bind helper differs.
                HorViewHolder holder1 = (HorViewHolder) holder;
                setTitleVisible(holder1.mLlCustomizeTitle, titleIsShow);
                // The more link gets titleId as its action type and sectionId as its list id.
                bindMoreLink(holder1.mTvHomeMore, response.getIsMore(), titleId, sectionId, title);
                bindHorizontalList(response.getData(), holder1, sectionId);

                break;
            case 2:  //竖向列表
                HorViewHolder holder2 = (HorViewHolder) holder;
                setTitleVisible(holder2.mLlCustomizeTitle, titleIsShow);
                bindMoreLink(holder2.mTvHomeMore, response.getIsMore(), titleId, sectionId, title);
                bindVerticalList(response.getData(), holder2, sectionId);
                break;
            case 3:  //图片轮播
                ImgViewHolder holder3 = (ImgViewHolder) holder;
                setTitleVisible(holder3.mLlCustomizeTitle, titleIsShow);
                bindMoreLink(holder3.mTvHomeMore, response.getIsMore(), titleId, sectionId, title);
                EventBusHelper.ensureRegistered(holder3.mCustBanner);
                holder3.mCustBanner.setLocation(250, sectionId);
                holder3.mCustBanner.setImageData(response.getData());
                break;
            case 4: // 专辑
                BannerViewHolder holder4 = (BannerViewHolder) holder;
                setTitleVisible(holder4.mLlCustomizeTitle, titleIsShow);
                bindMoreLink(holder4.mTvHomeMore, response.getIsMore(), titleId, sectionId, title);
                // Type 4 binds the Slist part of the response rather than getData.
                holder4.homeSpecialBanner.setData(response.getSlist(), activity, sectionId);
                break;

            case 5: //广告位
                // Only the first Alist entry is used; an empty Alist leaves the image and any
                // click listener from an earlier bind unchanged.
                if (response.getAlist().size() > 0) {
                    final AdverViewHolder holder5 = (AdverViewHolder) holder;
                    // The click builds an AppInfo from the first Alist entry of this response and
                    // hands it to GameUtils.handleAppAction with location "250" and this section
                    // id.
                    holder5.mIvAdver.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppInfo item = new AppInfo();
                            item.setId("" + response.getAlist().get(0).getGid());
                            item.setName(response.getAlist().get(0).getTitle());
                            item.setActiontype(response.getAlist().get(0).getActiontype());
                            item.setActionvalue(response.getAlist().get(0).getActionvalue());
                            item.setName(CustomizeContentAdapter.this.title);
                            GameUtils.handleAppAction(item, activity, "250", sectionId, "");
                        }
                    });
                    ImageLoader2.loadImageWithRadius(activity, response.getAlist().get(0).getLogo(), R.drawable.icon_default, holder5.mIvAdver, 8);
                }
                break;

            case 6: //标签列表
                // Type 6 gets no bindMoreLink call; its more view pages through labels instead, as
                // set up in bindLabels.
                LableViewHolder holder6 = (LableViewHolder) holder;
                setTitleVisible(holder6.mLlCustomizeTitle, titleIsShow);
                bindLabels(response.getKlist(), holder6, sectionId);
                break;
            case 7: //视频轮播
                VideoViewHolder holder7 = (VideoViewHolder) holder;
                setTitleVisible(holder7.mLlCustomizeTitle, titleIsShow);
                bindMoreLink(holder7.mTvHomeMore, response.getIsMore(), titleId, sectionId, title);
                EventBusHelper.ensureRegistered(holder7.mVideoBanner);
                holder7.mVideoBanner.setLocation(250, sectionId);
                holder7.mVideoBanner.setData(response.getData(), activity, sectionId);
                break;
            case 8: //新横向板块
                final NewHorViewHolder holder8 = (NewHorViewHolder) holder;
                setTitleVisible(holder8.mLlCustomizeTitle, titleIsShow);
                bindMoreLink(holder8.mTvHomeMore, response.getIsMore(), titleId, sectionId, title);
                // Each bind tags the layout with a new token, so a load applies only to the holder
                // it was started for and only while no later bind has replaced it.
                final Object bgToken = new Object();
                // The tag key is the layout's own id, as setTag(int, Object) needs a resource id.
                // With an empty data list the token still changes, so a load still pending from an
                // earlier bind is ignored and the old background stays.
                holder8.mLlBg.setTag(R.id.customize_item_new_horr, bgToken);
                // Loads the first item's thumb off the main thread, then hands it to bghandler to
                // apply. An empty data list loads no background.
                if (response.getData().size() > 0) {
                    ThreadPools.getFixedPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a pool thread; only the load happens here, and the view is
                            // touched only inside the posted Runnable.
                            final Bitmap loaded = ImageLoader2.loadBitmap(activity, response.getData().get(0).getThumb());
                            bghandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null bitmap leaves the old background.
                                    if (loaded != null && holder8.mLlBg.getTag(R.id.customize_item_new_horr) == bgToken) {
                                        holder8.mLlBg.setBackground(new BitmapDrawable(loaded));
                                    }
                                }
                            });
                        }
                    });
                }

                // The list is bound right away and does not wait for the background load.
                bindNewHorList(response.getData(), holder8, sectionId);
                break;
            case 9: //新竖版专辑
                NewImgViewHolder holder9 = (NewImgViewHolder) holder;
                setTitleVisible(holder9.mLlCustomizeTitle, titleIsShow);
                bindMoreLink(holder9.mTvHomeMore, response.getIsMore(), titleId, sectionId, title);
                bindNewImgList(response.getData(), holder9, sectionId);
                break;
            default:

                break;
        }

    }

    /**
     * 绑定列表数据（横向）
     */
    private void bindHorizontalList(final List<AppInfo> data, HorViewHolder holder, String id) {
        // A new layout manager and adapter are made on every bind, so nothing from the section the
        // holder showed before is kept in the list.
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvChioceContent.setLayoutManager(manager);
        //设置数据
        GameLaunchUtils.prepareAppList(data);
        RecycleViewHorizontalAdapter mHorizontalAdpater = new RecycleViewHorizontalAdapter(data, activity);
        // The list id matches the section type: "1" here, "2" for the vertical list, "8" and "9"
        // for the new horizontal and image lists.
        mHorizontalAdpater.setListId("1");//专题位置
        mHorizontalAdpater.setMid(id);//id
        mHorizontalAdpater.setLocation(250);//入口id
        EventBusHelper.ensureRegistered(mHorizontalAdpater);
        holder.mRvChioceContent.setAdapter(mHorizontalAdpater);
    }

    /**
     * 绑定列表数据 （新图片）
     */
    private void bindNewImgList(final List<AppInfo> data, NewImgViewHolder holder, String id) {
        // Same steps as bindHorizontalList, but with RecycleImgHorizontalAdapter, list id "9" and
        // location 200 instead of 250.
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvNewImg.setLayoutManager(manager);
        //设置数据
        GameLaunchUtils.prepareAppList(data);
        RecycleImgHorizontalAdapter mHorizontalAdpater = new RecycleImgHorizontalAdapter(data, activity);
        mHorizontalAdpater.setListId("9");//专题位置
        mHorizontalAdpater.setMid(id);//id
        mHorizontalAdpater.setLocation(200);//入口id
        EventBusHelper.ensureRegistered(mHorizontalAdpater);
        holder.mRvNewImg.setAdapter(mHorizontalAdpater);
        // A recycled holder keeps its decorations, and RecyclerView adds up the offsets of every
        // decoration, so the 5 dp spacing is added only once per RecyclerView.
        if (holder.mRvNewImg.getItemDecorationCount() == 0) {
            holder.mRvNewImg.addItemDecoration(new SpacesItemDecoration(DensityUtil.dipToPx(activity, 5.0F)));
        }
    }

    /**
     * 绑定列表数据（新横向）
     */
    private void bindNewHorList(final List<AppInfo> data, final NewHorViewHolder holder, String id) {
        // Same steps as bindNewImgList, with RecycleNewViewHorizontalAdapter, list id "8" and
        // location 250.
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRvChioceContent.setLayoutManager(manager);
        //设置数据
        GameLaunchUtils.prepareAppList(data);
        RecycleNewViewHorizontalAdapter mHorizontalAdpater = new RecycleNewViewHorizontalAdapter(data, activity);
        mHorizontalAdpater.setListId("8");//专题位置
        mHorizontalAdpater.setMid(id);//id
        mHorizontalAdpater.setLocation(250);//入口id
        EventBusHelper.ensureRegistered(mHorizontalAdpater);
        holder.mRvChioceContent.setAdapter(mHorizontalAdpater);
        // Same once-only spacing rule as in bindNewImgList.
        if (holder.mRvChioceContent.getItemDecorationCount() == 0) {
            holder.mRvChioceContent.addItemDecoration(new SpacesItemDecoration(DensityUtil.dipToPx(activity, 5.0F)));
        }
    }

    /**
     * 绑定列表数据（竖向）
     */
    private void bindVerticalList(final List<AppInfo> data, HorViewHolder holder, String id) {
        // Vertical form of bindHorizontalList for type 2; no spacing decoration is added.
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRvChioceContent.setLayoutManager(manager);
        //设置数据
        GameLaunchUtils.prepareAppList(data);
        RecycleViewVerticalAdapter mVerticalAdpater = new RecycleViewVerticalAdapter(data, activity);
        mVerticalAdpater.setListId("2");//专题位置
        mVerticalAdpater.setLocation(250);//入口位置
        mVerticalAdpater.setMid(id);//id
        EventBusHelper.ensureRegistered(mVerticalAdpater);
        holder.mRvChioceContent.setAdapter(mVerticalAdpater);
    }

    /**
     * 显示或隐藏“更多”入口，并设置点击跳转
     */
    private void bindMoreLink(TextView view, final String isMore, final String actionType, final String actionVale, final String title) {
        // isMore must not be null; only "1" shows the link, and any other value hides it. Example:
        // a type 4 section with id "37" and isMore "1" opens TittleFragmentActivity with list_id
        // "37" and location "4", while a type 1 section opens ModelListActivity with location
        // "250".
        if (isMore.equals("1")) {//专题更多
            view.setVisibility(View.VISIBLE);
            if (actionType.equals("4")) {//专辑
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both branches report the tap with the section id before starting the
                        // activity.
                        StatReporter.reportItemView(250, "", "", actionVale, "w0");
                        Intent i = new Intent(activity, TittleFragmentActivity.class);
                        i.putExtra("title", title);
                        i.putExtra("location", actionType);
                        i.putExtra("tag", "subject_fragment");
                        i.putExtra("list_id", actionVale);
                        activity.startActivity(i);
                    }
                });
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatReporter.reportItemView(250, "", "", actionVale, "w0");
                        Intent i = new Intent(activity, ModelListActivity.class);
                        i.putExtra("location", "250");
                        i.putExtra("list_id", actionVale);
                        i.putExtra("title", title);
                        activity.startActivity(i);
                    }
                });
            }

        } else {
            // A hidden link keeps any listener from an earlier bind, but a GONE view receives no
            // taps.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置布局显示或隐藏
     *
     * @param isshow 是否显示
     */
    private void setLinearVisible(LinearLayout view, String isshow) {
        if (isshow.equals("1")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setTitleVisible(RelativeLayout view, String isshow) {
        // Only the exact string "1" shows the title bar; "0" or any other value hides it, and null
        // throws NullPointerException.
        if (isshow.equals("1")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定标签列表（每6个标签一页，点击“更多”切换到下一页）
     */
    private void bindLabels(List<HomeLabelBean> data, LableViewHolder holder, String sectionId) {
        // Resets the shared split state, which serves only this call; each section keeps its own
        // pages in the click listener below.
        count = 0;
        pageIndex = 0;
        pageStart = 0;
        labelGroups = new ArrayList<>();
        // Six labels fit one page, so the more view shows only from 7 labels on, when there are at
        // least two pages; this also keeps the listener's modulo from dividing by zero.
        if (data.size() < 7) {
            holder.mTvMore.setVisibility(View.GONE);
        } else {
            holder.mTvMore.setVisibility(View.VISIBLE);
        }
        // Cuts data into pages of six. Trace with 14 labels: at i=6 and i=12 the pages [0,6) and
        // [6,12) are added and count reaches 2; at i=14 count equals 14/6=2, so the remainder
        // [12,14) becomes a third page. With 12 labels the remainder [12,12) is empty and skipped,
        // and with 0 labels no page is made.
        for (int i = 0; i <= data.size(); i++) {
            if (i % 6 == 0 && i != 0) {
                // subList returns views backed by data, so data must not be structurally changed
                // while these pages are in use.
                labelGroups.add(data.subList(pageStart, i));
                pageStart = i;
                count++;
            }
            if (count == data.size() / 6 && i == data.size()) {
                if (data.subList(pageStart, i).size() != 0)
                    labelGroups.add(data.subList(pageStart, i));
            }
        }
        // Three labels per row, so a full page of six fills two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        holder.mRvLable.setLayoutManager(gridLayoutManager);
        // Added only once, as a recycled holder keeps its decorations across binds.
        if (holder.mRvLable.getItemDecorationCount() == 0) {
            //添加Item分割线
            holder.mRvLable.addItemDecoration(new GridSpacingItemDecoration(3, 25, false));
        }
        // A new adapter on each bind; the labelAdapter field then refers to the type 6 section
        // bound most recently.
        labelAdapter = new HomeItemLabelAdapter(activity, sectionId, 250);
        // No labels show an empty grid.
        labelAdapter.setData(labelGroups.isEmpty() ? new ArrayList<HomeLabelBean>() : labelGroups.get(pageIndex));
        holder.mRvLable.setAdapter(labelAdapter);
        // Copied into locals so this section's listener keeps its own adapter and pages after a
        // later type 6 bind replaces the shared fields.
        final HomeItemLabelAdapter sectionAdapter = labelAdapter;
        final List<List<HomeLabelBean>> sectionGroups = labelGroups;
        // Each "more" tap shows this section's next page, wrapping to 0 after the last one; with 3
        // pages the taps show 1, 2, then back to 0.
        holder.mTvMore.setOnClickListener(new View.OnClickListener() {
            // Starts at 0 because the first page is shown on bind; a rebind installs a new
            // listener, so paging starts over.
            private int page = 0;

            @Override
            public void onClick(View v) {
                page = (page + 1) % sectionGroups.size();
                sectionAdapter.setData(sectionGroups.get(page));
                sectionAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The actiontype is used as the view type unchanged, so the switches in onCreateViewHolder
        // and onBindViewHolder must handle the same numbers.
        if (models.size() > 0) {
            return models.get(position).getActiontype();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Writes the title right away from the bean, then starts the section request. A type 5 row
        // has no title view, so it only starts the request, and types outside 1 to 9 get neither.
        switch (models.get(position).getActiontype()) {
            case 1: //横向列表
                HorViewHolder holder1 = (HorViewHolder) viewHolder;
                holder1.mTvHomeTitle.setText(models.get(position).getTitle());
                // actiontype and id are passed as strings; requestSection parses the type back to
                // an int.
                requestSection("" + models.get(position).getActiontype(), "" + models.get(position).getId(), models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
            case 2: //竖向列表
                HorViewHolder holder2 = (HorViewHolder) viewHolder;
                holder2.mTvHomeTitle.setText(models.get(position).getTitle());
                requestSection("" + models.get(position).getActiontype(), "" + models.get(position).getId(), models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
            case 3: //图片轮播
                ImgViewHolder holder3 = (ImgViewHolder) viewHolder;
                holder3.mTvHomeTitle.setText(models.get(position).getTitle());
                requestSection("" + models.get(position).getActiontype(), "" + models.get(position).getId(), models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
            case 4: // 专辑
                BannerViewHolder holder4 = (BannerViewHolder) viewHolder;
                holder4.mTvHomeTitle.setText(models.get(position).getTitle());
                requestSection("" + models.get(position).getActiontype(), "" + models.get(position).getId(), models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
            case 5: //广告位
                requestSection("" + models.get(position).getActiontype(), "" + models.get(position).getId(), models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;

            case 6: //标签列表
                LableViewHolder holder6 = (LableViewHolder) viewHolder;
                holder6.mTvHomeTitle.setText(models.get(position).getTitle());
                requestSection("" + models.get(position).getActiontype(), "" + models.get(position).getId(), models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
            case 7: //视频轮播
                VideoViewHolder holder7 = (VideoViewHolder) viewHolder;
                holder7.mTvHomeTitle.setText(models.get(position).getTitle());
                requestSection("" + models.get(position).getActiontype(), "" + models.get(position).getId(), models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
            case 8: //新横向版
                NewHorViewHolder holder8 = (NewHorViewHolder) viewHolder;
                holder8.mTvHomeTitle.setText(models.get(position).getTitle());
                requestSection("" + models.get(position).getActiontype(), "" + models.get(position).getId(), models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;
            case 9: //竖版专辑
                NewImgViewHolder holder9 = (NewImgViewHolder) viewHolder;
                holder9.mTvHomeTitle.setText(models.get(position).getTitle());
                requestSection("" + models.get(position).getActiontype(), "" + models.get(position).getId(), models.get(position).getTitle(), models.get(position).getIsshowtitle(), viewHolder);
                break;

            default:
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View pView;
        HorViewHolder holder;
        // View.inflate gets a null root, so each holder constructor sets its own MATCH_PARENT by
        // WRAP_CONTENT layout params. Types 1 and 2 and any unknown type share
        // item_customize_horizontal and HorViewHolder.
        switch (viewType) {
            case 1: //横向列表
                pView = View.inflate(activity, R.layout.item_customize_horizontal, null);
                holder = new HorViewHolder(pView, activity);
                return holder;

            case 2:  //竖向列表
                pView = View.inflate(activity, R.layout.item_customize_horizontal, null);
                holder = new HorViewHolder(pView, activity);
                return holder;

            case 3:  //图片轮播
                pView = View.inflate(activity, R.layout.item_customize_custbanner, null);
                ImgViewHolder holder2 = new ImgViewHolder(pView);
                return holder2;

            case 4: // 专辑
                pView = View.inflate(activity, R.layout.item_customize_special, null);
                BannerViewHolder viewHolder3 = new BannerViewHolder(pView);
                return viewHolder3;

            case 5: //广告位
                pView = View.inflate(activity, R.layout.item_customize_adver, null);
                AdverViewHolder viewHolder5 = new AdverViewHolder(pView);
                return viewHolder5;

            case 6: //标签列表
                pView = View.inflate(activity, R.layout.item_customize_lable, null);
                LableViewHolder viewHolder6 = new LableViewHolder(pView);
                return viewHolder6;
            case 7: //视频轮播
                pView = View.inflate(activity, R.layout.item_customize_video_banner, null);
                VideoViewHolder viewHolder7 = new VideoViewHolder(pView);
                return viewHolder7;
            case 8: //新横向版
                pView = View.inflate(activity, R.layout.item_customize_new_hor, null);
                NewHorViewHolder viewHolder8 = new NewHorViewHolder(pView);
                return viewHolder8;
            case 9: //竖版专辑
                pView = View.inflate(activity, R.layout.item_customize_new_img, null);
                NewImgViewHolder viewHolder9 = new NewImgViewHolder(pView);
                return viewHolder9;
            // An unknown type still gets a holder, since this method must return one;
            // onBindViewHolder then leaves it untouched.
            default:
                pView = View.inflate(activity, R.layout.item_customize_horizontal, null);
                holder = new HorViewHolder(pView, activity);
                return holder;
        }
    }

    /**
     * Clears before copying, so data must be a different list from the one given to the
     * constructor, or the rows end up empty. notifyDataSetChanged rebinds every row, and each
     * rebind starts a new request.
     */
    public void replaceData(List<ModelInfo.ModelBean> data) {
        models.clear();
        models.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Holder for types 1 and 2; the bind helpers set its RecyclerView up horizontally or
     * vertically.
     */
    public static class HorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rv_choice_content)//RecyclerView 内容
        RecyclerView mRvChioceContent;
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.tv_item_choice_title)
        TextView mTvHomeTitle;
        @BindView(R.id.ll_customozi_title)
        RelativeLayout mLlCustomizeTitle;


        public HorViewHolder(View view, Activity app) {
            super(view);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ButterKnife.bind fills the @BindView fields by id and throws if a required view is
            // missing, so it runs after super and before any field is read.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for type 3, with a HomeCustBanner carousel.
     */
    public static class ImgViewHolder extends RecyclerView.ViewHolder {//自定义轮播图
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.tv_item_choice_title)
        TextView mTvHomeTitle;
        @BindView(R.id.choicecustbanner)
        HomeCustBanner mCustBanner;
        @BindView(R.id.ll_customozi_title)
        RelativeLayout mLlCustomizeTitle;

        public ImgViewHolder(View view) {
            super(view);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for type 4; its banner takes the response's Slist.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {//专辑
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.tv_item_choice_title)
        TextView mTvHomeTitle;
        @BindView(R.id.choicespecial)
        HomeSpecialBanner homeSpecialBanner;
        @BindView(R.id.ll_customozi_title)
        RelativeLayout mLlCustomizeTitle;

        public BannerViewHolder(View view) {
            super(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for type 5; it has only the image, with no title or more view.
     */
    public static class AdverViewHolder extends RecyclerView.ViewHolder {//广告
        @BindView(R.id.iv_choice_item_adver)
        ImageView mIvAdver;

        public AdverViewHolder(View view) {
            super(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for type 6; its more view pages through labels instead of opening a list.
     */
    public static class LableViewHolder extends RecyclerView.ViewHolder {//专题位置  标签列表
        @BindView(R.id.icon_more)
        TextView mTvMore;
        @BindView(R.id.tv_item_choice_title)
        TextView mTvHomeTitle;
        @BindView(R.id.rv_choice_item_label)
        RecyclerView mRvLable;
        @BindView(R.id.ll_customozi_title)
        RelativeLayout mLlCustomizeTitle;


        public LableViewHolder(View view) {
            super(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for type 7, with a HomeVideoBanner.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {//视频轮播
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.tv_item_choice_title)
        TextView mTvHomeTitle;
        @BindView(R.id.choicevideobanner)
        HomeVideoBanner mVideoBanner;
        @BindView(R.id.ll_customozi_title)
        RelativeLayout mLlCustomizeTitle;


        public VideoViewHolder(View view) {
            super(view);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for type 8; mLlBg carries the token tag and the background set in bindResponse.
     */
    public static class NewHorViewHolder extends RecyclerView.ViewHolder {//新横向版
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.tv_item_choice_title)
        TextView mTvHomeTitle;
        @BindView(R.id.cust_item_hor)
        RecyclerView mRvChioceContent;//RecyclerView 内容
        @BindView(R.id.ll_customozi_title)
        RelativeLayout mLlCustomizeTitle;
        @BindView(R.id.customize_item_new_horr)
        LinearLayout mLlBg;

        public NewHorViewHolder(View view) {
            super(view);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for type 9, with a horizontal image list.
     */
    public static class NewImgViewHolder extends RecyclerView.ViewHolder {//新竖版专辑
        @BindView(R.id.icon_more)
        TextView mTvHomeMore;
        @BindView(R.id.tv_item_choice_title)
        TextView mTvHomeTitle;
        @BindView(R.id.cust_item_new_img)
        RecyclerView mRvNewImg;//RecyclerView 内容
        @BindView(R.id.ll_customozi_title)
        RelativeLayout mLlCustomizeTitle;


        public NewImgViewHolder(View view) {
            super(view);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ButterKnife.bind(this, view);
        }
    }


}
