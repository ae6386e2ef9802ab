/*
 * Builds the home screen list, where each row is one section described by a ModelInfo.ModelBean
 * whose actiontype picks both the row layout and how the row is filled. getItemViewType returns
 * that actiontype, onCreateViewHolder inflates the matching layout and holder class, and
 * onBindViewHolder sets the title and calls loadSection. loadSection requests the section's
 * content through ApiClient and, on success, switches on the same type to set the title bar, the
 * "more" link and one of the bind helpers. Responses arrive after binding, so each one is matched
 * to its holder through the item view's tag, and the adapter must be built on the main thread
 * because of backgroundHandler.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.ModelListActivity;
import com.zallalio.fbagame.activity.TittleFragmentActivity;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.model.HomeLabelBean;
import com.zallalio.fbagame.model.ModelInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.view.GridSpacingItemDecoration;
import com.zallalio.fbagame.view.HomeCustBanner;
import com.zallalio.fbagame.view.HomeSpecialBanner;
import com.zallalio.fbagame.view.HomeVideoBanner;
import com.zallalio.fbagame.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The type numbers 1 to 11 appear in four switches (getItemViewType's value, onCreateViewHolder,
 * onBindViewHolder and loadSection), and each switch casts the holder to the class that
 * onCreateViewHolder made for that number, so a type must be changed in all four together.
 */
public class NewHomeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the context for inflating layouts, loading images, building layout managers and
     * starting activities, and as the host for every click handler set here.
     */
    private final Activity activity;
    /**
     * The same list object the caller passed in, so updateModels and the caller see each other's
     * changes.
     */
    private final List<ModelInfo.ModelBean> modelList;

    /**
     * The list reference is stored as given, not copied, so the adapter reads whatever the
     * caller's list holds at the time of each call.
     */
    public NewHomeContentAdapter(Activity activity, List<ModelInfo.ModelBean> data) {
        this.activity = activity;
        modelList = data;
    }

    /**
     * 更新数据
     */
    public void updateModels(List<ModelInfo.ModelBean> data) {
        // Clearing and refilling the shared list in place keeps the reference held since the
        // constructor; notifyDataSetChanged then rebinds every row, so each visible section sends
        // a new request through loadSection.
        this.modelList.clear();
        modelList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Fetches one section's content and fills the holder according to actionType. The holder must
     * be the class that onCreateViewHolder created for the same type. A response for a section the
     * holder no longer shows is dropped.
     */
    private void loadSection(final String actionType, final String mid, final String title, final String showTitle, final RecyclerView.ViewHolder holder) {
        // The section id is written to the item view before the request goes out so that onSuccess
        // can tell whether this holder still shows the same section when the response arrives.
        holder.itemView.setTag(mid);
        // The request is keyed by the section's actionType and mid, passed as the last two
        // arguments after the callback.
        ApiClient.getInstance(activity).getActionList(new ResponseCallback<DataListBean>() {
            @RequiresApi(api = 16)
            @Override
            public void onSuccess(final DataListBean response) {
                // Holders are recycled while a request is in flight. For example, a holder bound
                // to mid "5" and then rebound to mid "9" has tag "9", so the late response for "5"
                // fails this check and is discarded instead of overwriting the newer section.
                if (!mid.equals(holder.itemView.getTag())) {
                    return;
                }
                // actionType was built in onBindViewHolder from an int, so parseInt cannot fail
                // here; a type with no case below leaves the row with only the title set by
                // onBindViewHolder.
                switch (Integer.parseInt(actionType)) {
                    case 1: {
                        HorViewHolder collectionHolder = (HorViewHolder) holder;
                        setSectionVisible(((HorViewHolder) holder).titleLayout, showTitle);
                        // A null isMore counts as "0", which makes setMoreLink hide the link; the
                        // same default is applied for every type that has a more link.
                        setMoreLink(collectionHolder.moreView, response.getIsMore() != null ? response.getIsMore() : "0", actionType, mid, title);
                        bindHorizontalList(response.getData(), (HorViewHolder) holder, mid);
                    }
                    break;
                    case 2: {
                        setSectionVisible(((HorViewHolder) holder).titleLayout, showTitle);
                        HorViewHolder collectionHolder = (HorViewHolder) holder;
                        setMoreLink(collectionHolder.moreView, response.getIsMore() != null ? response.getIsMore() : "0", actionType, mid, title);
                        bindVerticalList(response.getData(), (HorViewHolder) holder, mid);
                    }
                    break;
                    case 3: {
                        setSectionVisible(((ImgViewHolder) holder).titleLayout, showTitle);
                        ImgViewHolder imgHolder = (ImgViewHolder) holder;
                        setMoreLink(imgHolder.moreView, response.getIsMore() != null ? response.getIsMore() : "0", actionType, mid, title);
                        // The banner is registered before it receives its location and data, in
                        // the same order as for the video banner in type 7.
                        EventBusHelper.ensureRegistered(imgHolder.bannerView);
                        imgHolder.bannerView.setLocation(100, mid);
                        imgHolder.bannerView.setImageData(response.getData());
                    }
                    break;
                    case 4: {
                        BannerViewHolder imgHolder = (BannerViewHolder) holder;
                        setSectionVisible(((BannerViewHolder) holder).titleLayout, showTitle);
                        setMoreLink(imgHolder.moreView, response.getIsMore() != null ? response.getIsMore() : "0", actionType, mid, title);
                        // Type 4 reads getSlist, not getData like the other list types, and hands
                        // the activity to the banner along with the section id.
                        imgHolder.bannerView.setData(response.getSlist(), activity, mid);
                    }
                    break;
                    case 5: {
                        // Only the first element of alist is used; when alist is empty neither the
                        // click handler nor the image is set, so the image view keeps whatever a
                        // previous binding of this holder gave it.
                        if (response.getAlist().size() > 0) {
                            ((AdvertViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The AppInfo is built from the response's first advert at
                                    // click time, so each click passes a fresh object to
                                    // GameUtils.handleAppAction.
                                    AppInfo appInfo = new AppInfo();
                                    appInfo.setId(response.getAlist().get(0).getGid());
                                    appInfo.setName(response.getAlist().get(0).getTitle());
                                    appInfo.setActiontype(response.getAlist().get(0).getActiontype());
                                    appInfo.setActionvalue(response.getAlist().get(0).getActionvalue());
                                    GameUtils.handleAppAction(appInfo, activity, "100", mid, "");
                                }
                            });
                            ImageLoader2.loadImageWithRadius(activity, response.getAlist().get(0).getLogo(), R.drawable.icon_default, ((AdvertViewHolder) holder).imageView, 8);
                        }

                    }
                    break;
                    case 6: {
                        // Type 6 uses labelTitleLayout and getKlist, and skips setMoreLink because
                        // bindLabelGrid decides the more view's visibility and click handling
                        // itself.
                        setSectionVisible(((LabelViewHolder) holder).labelTitleLayout, showTitle);
                        LabelViewHolder labelHolder = (LabelViewHolder) holder;
                        bindLabelGrid(response.getKlist(), labelHolder, mid);
                    }
                    break;
                    case 7: {
                        setSectionVisible(((VideoViewHolder) holder).titleLayout, showTitle);
                        VideoViewHolder videoHolder = (VideoViewHolder) holder;
                        setMoreLink(videoHolder.moreView, response.getIsMore() != null ? response.getIsMore() : "0", actionType, mid, title);
                        EventBusHelper.ensureRegistered(videoHolder.bannerView);
                        videoHolder.bannerView.setLocation(100, mid);
                        videoHolder.bannerView.setData(response.getData(), activity, mid);
                    }
                    break;
                    case 8: {
                        NewHorViewHolder collectionHolder = (NewHorViewHolder) holder;
                        setSectionVisible(collectionHolder.titleLayout, showTitle);
                        setMoreLink(collectionHolder.moreView, response.getIsMore() != null ? response.getIsMore() : "0", actionType, mid, title);

                        // 后台加载第一项的缩略图作为背景
                        final LinearLayout sectionLayout = collectionHolder.horLayout;
                        // A fresh token per binding marks which request may set the background. If
                        // the holder is rebound before the bitmap arrives, the layout gets a newer
                        // token, the identity check in the posted runnable fails, and the older
                        // bitmap is dropped.
                        final Object loadToken = new Object();
                        sectionLayout.setTag(loadToken);
                        if (response.getData().size() > 0) {
                            // The bitmap is loaded on a pool thread and the view is only touched
                            // from the runnable posted to backgroundHandler, which runs on the
                            // thread that built the adapter.
                            ThreadPools.getFixedPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the first item's thumbnail is used as the section
                                    // background; an empty data list skips the load and leaves the
                                    // current background.
                                    final Bitmap bitmap = ImageLoader2.loadBitmap(activity, response.getData().get(0).getThumb());
                                    backgroundHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A failed load leaves the current background.
                                            if (bitmap != null && sectionLayout.getTag() == loadToken) {
                                                sectionLayout.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                                            }
                                        }
                                    });
                                }
                            });
                        }

                        // The horizontal list is bound at once, without waiting for the background
                        // bitmap.
                        bindNewHorList(response.getData(), (NewHorViewHolder) holder, mid);
                    }
                    break;
                    // The order of the cases does not matter; types 9, 10 and 11 follow the same
                    // pattern of title bar, more link, then a bind helper.
                    case 11:
                        ThreeImgHolder threeImgHolder = (ThreeImgHolder) holder;
                        setSectionVisible(threeImgHolder.titleLayout, showTitle);
                        setMoreLink(threeImgHolder.moreView, response.getIsMore() != null ? response.getIsMore() : "0", actionType, mid, title);
                        bindThreeImages(response.getData(), threeImgHolder, mid);
                        break;
                    case 10:
                        XYXHolder xyxHolder = (XYXHolder) holder;
                        setSectionVisible(xyxHolder.titleLayout, showTitle);
                        setMoreLink(xyxHolder.moreView, response.getIsMore() != null ? response.getIsMore() : "0", actionType, mid, title);
                        bindXyxGrid(response.getData(), xyxHolder, mid);
                        break;
                    case 9:
                        NewImgViewHolder newImgViewHolder = (NewImgViewHolder) holder;
                        setSectionVisible(newImgViewHolder.titleLayout, showTitle);
                        setMoreLink(newImgViewHolder.moreView, response.getIsMore() != null ? response.getIsMore() : "0", actionType, mid, title);
                        bindImgList(response.getData(), newImgViewHolder, mid);
                        break;
                }
            }

            // A failed request leaves the row as it was, with only the title set in
            // onBindViewHolder and any content from an earlier binding of the holder.
            @Override
            public void onFailure(String errorResponse) {

            }
        }, actionType, mid);
    }

    /**
     * Binds a type 8 row: a horizontal list with a new adapter on every bind, whose list id "8"
     * matches the section type, plus 5 dp spacing between items.
     */
    private void bindNewHorList(List<AppInfo> data, NewHorViewHolder holder, String mid) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);

        // The list is passed through GameLaunchUtils.prepareAppList before any adapter sees it, as
        // in bindHorizontalList, bindVerticalList and bindImgList; bindXyxGrid skips this step.
        GameLaunchUtils.prepareAppList(data);
        RecycleNewViewHorizontalAdapter adapter = new RecycleNewViewHorizontalAdapter(data, activity);
        adapter.setListId("8");
        adapter.setMid(mid);
        adapter.setLocation(100);
        EventBusHelper.ensureRegistered(adapter);
        holder.recyclerView.setAdapter(adapter);
        // Decorations survive rebinding of a recycled holder, so without this check every rebind
        // would add another spacing decoration and the gaps would grow each time.
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            holder.recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dipToPx(activity, 5.0F)));
        }
    }

    /**
     * Binds a type 1 row as a horizontal list with list id "1"; unlike types 8 and 9 it adds no
     * item spacing.
     */
    private void bindHorizontalList(List<AppInfo> data, HorViewHolder holder, String mid) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);

        GameLaunchUtils.prepareAppList(data);

        RecycleViewHorizontalAdapter adapter = new RecycleViewHorizontalAdapter(data, activity);
        adapter.setListId("1");
        adapter.setMid(mid);
        adapter.setLocation(100);
        EventBusHelper.ensureRegistered(adapter);
        holder.recyclerView.setAdapter(adapter);
    }

    /**
     * Binds a type 2 row as a vertical list with list id "2" in the same item_home_horizontal
     * layout that type 1 uses.
     */
    private void bindVerticalList(List<AppInfo> data, HorViewHolder holder, String mid) {
        // The layout manager gets the application context here, while the other bind helpers pass
        // the activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplication());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(layoutManager);

        // The cast needs the RecyclerView's parent in item_home_horizontal to be a LinearLayout.
        // Types 1 and 2 have separate view types and so never share a holder, which means zeroing
        // margins here leaves type 1 rows as the layout defines them.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.recyclerView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);//4个参数按顺序分别是左上右下
        holder.recyclerView.setLayoutParams(lp);

        GameLaunchUtils.prepareAppList(data);
        RecycleViewVerticalAdapter adapter = new RecycleViewVerticalAdapter(data, activity);
        adapter.setListId("2");
        adapter.setLocation(100);
        adapter.setMid(mid);
        EventBusHelper.ensureRegistered(adapter);
        holder.recyclerView.setAdapter(adapter);
    }

    /**
     * Binds a type 10 row as a three-column grid; the spacing value 30 is passed to the decoration
     * as it stands, not converted from dp like the spacing in the other helpers.
     */
    private void bindXyxGrid(List<AppInfo> data, XYXHolder holder, String mid) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            holder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        }
        // A new adapter is set on each bind, so a rebound holder shows only the latest response's
        // items.
        holder.recyclerView.setLayoutManager(gridLayoutManager);
        HomeXyxAdapter homeXyxAdapter = new HomeXyxAdapter(data, activity);
        holder.recyclerView.setAdapter(homeXyxAdapter);
    }

    /**
     * Binds a type 9 row as a horizontal list with list id "9", location 200 rather than the 100
     * the other lists use, and 5 dp spacing added once per holder.
     */
    private void bindImgList(List<AppInfo> data, NewImgViewHolder holder, String mid) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        GameLaunchUtils.prepareAppList(data);
        RecycleImgHorizontalAdapter adapter = new RecycleImgHorizontalAdapter(data, activity);
        adapter.setListId("9");
        adapter.setMid(mid);
        adapter.setLocation(200);
        EventBusHelper.ensureRegistered(adapter);
        holder.recyclerView.setAdapter(adapter);
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            holder.recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dipToPx(activity, 5.0F)));
        }
    }

    /**
     * Fills a type 11 row with exactly three weighted cells built from the first three items, each
     * opening that item's detail page on click.
     */
    private void bindThreeImages(final List<AppInfo> data, final ThreeImgHolder holder, final String mid) {
        if (data == null) {
            return;
        }
        // With fewer than three items the method returns before touching the container, so a
        // recycled holder keeps the cells of its previous binding.
        if (data.size() < 3) {
            return;
        }
        // This runs after setMoreLink in case 11 and overrides the visibility it chose: exactly
        // three items hide the more view, more than three show it, with whatever click handler
        // setMoreLink installed.
        if (data.size() == 3)
            holder.moreView.setVisibility(View.GONE);
        else
            holder.moreView.setVisibility(View.VISIBLE);

        // The 6 dp margin goes on both sides of the middle cell only, so the three equal-weight
        // cells get two equal gaps and no outer padding.
        int margin = DensityUtil.dipToPx(activity, 6.0F);

        // Removing old cells first makes a rebind replace the three cells instead of adding three
        // more.
        holder.imageContainer.removeAllViews();
        for (int i = 0; i < 3; i++) {
            // Width 0 with weight 1 splits the container's width evenly among the three cells.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            if (i == 1) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
            }

            // The 1-based position of the cell, passed to openAppDetail; for example the middle
            // cell sends "2".
            final String indexText = String.valueOf(i + 1);
            final AppInfo appInfo = data.get(i);
            // Inflated without a parent, so the layout parameters come only from the ones passed
            // to addView below.
            View layout = LayoutInflater.from(activity).inflate(R.layout.home_three_img_item, null);
            ImageView contentImg = (ImageView) layout.findViewById(R.id.homeThreeImgItemImg);
            TextView contentTags = (TextView) layout.findViewById(R.id.homeThreeImgItemTags);
            TextView contentName = (TextView) layout.findViewById(R.id.homeThreeImgItemName);

            ImageLoader2.loadDefaultImage(appInfo.getAdlogo(), contentImg);

            // 最多显示前两个标签
            String tags = appInfo.getTagname();
            if (tags != null) {
                if (tags.contains(",")) {
                    int position = tags.indexOf(",");
                    int lastPosition = tags.lastIndexOf(",");
                    if (position != lastPosition)
                        tags = tags.substring(0, tags.indexOf(",", position + 1)).replace(",", "  ");
                    else
                        tags = tags.replace(",", "  ");
                }
                contentTags.setText(tags);
            }
            contentName.setText(appInfo.getName());

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click passes location 100, the section id and the cell's 1-based
                    // index.
                    GameUtils.openAppDetail(activity, appInfo, 100, "", mid, indexText);
                }
            });
            holder.imageContainer.addView(layout, layoutParams);
        }
    }

    /**
     * Binds a type 6 row as a four-column label grid, either as one page or as pages of eight that
     * the more view cycles through.
     */
    private void bindLabelGrid(@NonNull List<HomeLabelBean> data, LabelViewHolder holder, String mid) {

        // An empty list returns before any layout manager or adapter is set; data must not be null
        // because size is called on it.
        if (data.size() == 0) return;
        holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        // Added once per holder so rebinding does not stack the 8 dp grid spacing.
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            holder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dipToPx(activity, 8.0F), false));
        }
        // Eight labels or fewer fit on one page, so the more view is hidden and the full list goes
        // straight to the adapter.
        if (data.size() <= 8) {
            holder.moreView.setVisibility(View.GONE);
            HomeItemLabelAdapter adapter = new HomeItemLabelAdapter(activity, data, mid, 100);
            holder.recyclerView.setAdapter(adapter);
        } else {
            holder.moreView.setVisibility(View.VISIBLE);

            // 每 8 个标签分为一页，点击“更多”轮换显示
            int start = 0;
            int num = 0;
            final List<List<HomeLabelBean>> labels = new ArrayList<>();
            for (int i = 0; i <= data.size(); i++) {
                if (i % 8 == 0 && i != 0) {
                    labels.add(data.subList(start, i));
                    num++;
                    start = i;
                    if (num == data.size() / 8 && i < data.size()) {
                        labels.add(data.subList(start, data.size()));
                    }
                }
            }
            // This adapter is built without a list and gets the first page through setData, so it
            // starts on page 0.
            final HomeItemLabelAdapter adapter = new HomeItemLabelAdapter(activity, mid, 100);
            adapter.setData(labels.get(0));
            holder.recyclerView.setAdapter(adapter);
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                // The page index lives in the listener, and each bind installs a new listener, so
                // rebinding starts again at page 0.
                private int index = 0;

                @Override
                public void onClick(View v) {
                    // Advances one page per click and wraps after the last; with three pages the
                    // clicks show pages 1, 2, 0, 1 and so on.
                    if (index < labels.size() - 1)
                        index++;
                    else
                        index = 0;
                    adapter.setData(labels.get(index));
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Shows the more view only when visibality is exactly "1" and gives it a click handler that
     * reports the click and opens the full list; any other value hides it. visibality must not be
     * null, which callers ensure by passing "0" in its place.
     */
    private void setMoreLink(TextView view, String visibality, final String actionType, final String mid, final String title) {
        if (visibality.equals("1")) {
            view.setVisibility(View.VISIBLE);
            // Type 4 sections open TittleFragmentActivity with location set to the action type "4"
            // and a fragment tag, while all other types open ModelListActivity with location
            // "100"; both pass the section id as list_id and the title.
            if (!actionType.equals("4")) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatReporter.reportItemView(100, "", "", mid, "w0");
                        Intent intent = new Intent(activity, ModelListActivity.class);
                        intent.putExtra("location", "100");
                        intent.putExtra("list_id", mid);
                        intent.putExtra("title", title);
                        activity.startActivity(intent);
                    }
                });
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatReporter.reportItemView(100, "", "", mid, "w0");
                        Intent intent = new Intent(activity, TittleFragmentActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("location", actionType);
                        intent.putExtra("tag", "subject_fragment");
                        intent.putExtra("list_id", mid);
                        activity.startActivity(intent);
                    }
                });
            }
        } else {
            // Hiding leaves any click handler from an earlier binding attached, but a view that is
            // GONE receives no clicks.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Created with the no-argument constructor, so what is posted runs on the looper of the
     * thread that builds the adapter. The adapter must be built on the main thread so that the
     * background is set on the UI thread.
     */
    private final Handler backgroundHandler = new Handler();

    /**
     * Shows the title bar only when isshowtitle is exactly "1"; any other value hides it, and a
     * null value would throw because equals is called on it.
     */
    private void setSectionVisible(LinearLayout titleLayout, String isshowtitle) {
        if (isshowtitle.equals("1")) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per section in the shared list.
        return modelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type is the section's actiontype, the number that onCreateViewHolder and
        // onBindViewHolder switch on; the size check is only a guard, since RecyclerView asks for
        // types only at positions below getItemCount.
        if (modelList.size() > 0) {
            return modelList.get(position).getActiontype();
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each case sets the title on the holder class created for its type and then starts the
        // request; action types outside 1 to 11 share case 1 and are bound as HorViewHolder, which
        // onCreateViewHolder's fallback supplies for them.
        switch (modelList.get(position).getActiontype()) {
            case 1:
            default:
                ((HorViewHolder) holder).titleView.setText(modelList.get(position).getTitle());
                // The type and id are turned into strings with "" + so loadSection can pass them
                // to the request and compare the id with the view tag.
                loadSection("" + modelList.get(position).getActiontype(), "" + modelList.get(position).getId(), modelList.get(position).getTitle(), modelList.get(position).getIsshowtitle(), holder);
                break;
            case 2:
                ((HorViewHolder) holder).titleView.setText(modelList.get(position).getTitle());
                loadSection("" + modelList.get(position).getActiontype(), "" + modelList.get(position).getId(), modelList.get(position).getTitle(), modelList.get(position).getIsshowtitle(), holder);
                break;
            case 3:
                ((ImgViewHolder) holder).titleView.setText(modelList.get(position).getTitle());
                loadSection("" + modelList.get(position).getActiontype(), "" + modelList.get(position).getId(), modelList.get(position).getTitle(), modelList.get(position).getIsshowtitle(), holder);
                break;
            case 4:
                ((BannerViewHolder) holder).titleView.setText(modelList.get(position).getTitle());
                loadSection("" + modelList.get(position).getActiontype(), "" + modelList.get(position).getId(), modelList.get(position).getTitle(), modelList.get(position).getIsshowtitle(), holder);
                break;
            case 5:
                // The advert row has no title view, so only the request is started.
                loadSection("" + modelList.get(position).getActiontype(), "" + modelList.get(position).getId(), modelList.get(position).getTitle(), modelList.get(position).getIsshowtitle(), holder);
                break;
            case 6:
                ((LabelViewHolder) holder).titleView.setText(modelList.get(position).getTitle());
                loadSection("" + modelList.get(position).getActiontype(), "" + modelList.get(position).getId(), modelList.get(position).getTitle(), modelList.get(position).getIsshowtitle(), holder);
                break;
            case 7:
                ((VideoViewHolder) holder).titleView.setText(modelList.get(position).getTitle());
                loadSection("" + modelList.get(position).getActiontype(), "" + modelList.get(position).getId(), modelList.get(position).getTitle(), modelList.get(position).getIsshowtitle(), holder);
                break;
            case 8:
                ((NewHorViewHolder) holder).titleView.setText(modelList.get(position).getTitle());
                loadSection("" + modelList.get(position).getActiontype(), "" + modelList.get(position).getId(), modelList.get(position).getTitle(), modelList.get(position).getIsshowtitle(), holder);
                break;
            case 11:
                ((ThreeImgHolder) holder).titleView.setText(modelList.get(position).getTitle());
                loadSection("" + modelList.get(position).getActiontype(), "" + modelList.get(position).getId(), modelList.get(position).getTitle(), modelList.get(position).getIsshowtitle(), holder);
                break;
            case 10:
                ((XYXHolder) holder).titleView.setText(modelList.get(position).getTitle());
                loadSection("" + modelList.get(position).getActiontype(), "" + modelList.get(position).getId(), modelList.get(position).getTitle(), modelList.get(position).getIsshowtitle(), holder);
                break;
            case 9:
                ((NewImgViewHolder) holder).titleView.setText(modelList.get(position).getTitle());
                loadSection("" + modelList.get(position).getActiontype(), "" + modelList.get(position).getId(), modelList.get(position).getTitle(), modelList.get(position).getIsshowtitle(), holder);
                break;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Each type gets its own holder class, except types 1 and 2, which share
        // item_home_horizontal and HorViewHolder and differ only in how bindHorizontalList and
        // bindVerticalList lay out the list.
        switch (type) {
            case 1: {
                View view4 = LayoutInflater.from(activity).inflate(R.layout.item_home_horizontal, parent, false);
                final HorViewHolder holder = new HorViewHolder(view4);
                return holder;
            }
            case 2: {
                View view0 = LayoutInflater.from(activity).inflate(R.layout.item_home_horizontal, parent, false);
                final HorViewHolder holder = new HorViewHolder(view0);
                return holder;
            }
            case 3: {
                View view3 = LayoutInflater.from(activity).inflate(R.layout.home_item_custbanner, parent, false);
                final ImgViewHolder holder = new ImgViewHolder(view3);
                return holder;
            }
            case 4: {
                View view1 = LayoutInflater.from(activity).inflate(R.layout.item_home_special, parent, false);
                final BannerViewHolder holder = new BannerViewHolder(view1);
                return holder;
            }
            case 5: {
                View view5 = LayoutInflater.from(activity).inflate(R.layout.home_item_adver, parent, false);
                final AdvertViewHolder holder = new AdvertViewHolder(view5);
                return holder;
            }
            case 6: {
                View view6 = LayoutInflater.from(activity).inflate(R.layout.home_item_lable, parent, false);
                final LabelViewHolder holder = new LabelViewHolder(view6);
                return holder;
            }
            case 7: {
                View view8 = LayoutInflater.from(activity).inflate(R.layout.home_item_video_banner, parent, false);
                final VideoViewHolder holder = new VideoViewHolder(view8);
                return holder;
            }
            case 8: {
                View view7 = LayoutInflater.from(activity).inflate(R.layout.home_item_new_horr, parent, false);
                NewHorViewHolder holder = new NewHorViewHolder(view7);
                return holder;
            }
            case 11: {
                View view = LayoutInflater.from(activity).inflate(R.layout.home_item_three_img, parent, false);
                ThreeImgHolder holder = new ThreeImgHolder(view);
                return holder;
            }
            case 10: {
                View view = LayoutInflater.from(activity).inflate(R.layout.home_item_xyx, parent, false);
                return new XYXHolder(view);
            }
            case 9: {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_home_new_img, parent, false);
                return new NewImgViewHolder(view);
            }
        }
        {
            // Any type not listed above falls through to a horizontal row, matching the default
            // case in onBindViewHolder, which casts the holder to HorViewHolder.
            View view4 = LayoutInflater.from(activity).inflate(R.layout.item_home_horizontal, parent, false);
            return new HorViewHolder(view4);
        }
    }


    /**
     * Holder for types 1 and 2, and for any unknown type: title bar, title text, more link and the
     * inner list that the bind helpers configure.
     */
    public static class HorViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView moreView;
        private final RecyclerView recyclerView;
        private final LinearLayout titleLayout;

        public HorViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item_home_title);
            moreView = (TextView) view.findViewById(R.id.icon_more);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_home_content);
            titleLayout = (LinearLayout) view.findViewById(R.id.mode_title);
        }
    }

    /**
     * Holder for type 3, whose content is a HomeCustBanner instead of a list.
     */
    public static class ImgViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView moreView;
        private final HomeCustBanner bannerView;
        private final LinearLayout titleLayout;

        public ImgViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item_home_title);
            moreView = (TextView) view.findViewById(R.id.icon_more);
            bannerView = (HomeCustBanner) view.findViewById(R.id.homecustbanner);
            titleLayout = (LinearLayout) view.findViewById(R.id.mode_title);
        }
    }

    /**
     * Holder for type 4, whose content is a HomeSpecialBanner fed from the response's slist.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView moreView;
        private final HomeSpecialBanner bannerView;
        private final LinearLayout titleLayout;

        public BannerViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item_home_title);
            moreView = (TextView) view.findViewById(R.id.icon_more);
            bannerView = (HomeSpecialBanner) view.findViewById(R.id.homespecial);
            titleLayout = (LinearLayout) view.findViewById(R.id.mode_title);
        }
    }

    /**
     * Holder for type 5, an advert row with a single image and no title bar or more link.
     */
    public static class AdvertViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public AdvertViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.iv_home_item_adver);

        }
    }

    /**
     * Holder for type 6; its title bar uses the id mode_title_label instead of the mode_title used
     * by the other holders, which is why loadSection reads labelTitleLayout for this type.
     */
    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView moreView;
        private final RecyclerView recyclerView;
        private final LinearLayout labelTitleLayout;

        public LabelViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item_home_title);
            moreView = (TextView) view.findViewById(R.id.icon_more);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_home_item_label);
            labelTitleLayout = (LinearLayout) view.findViewById(R.id.mode_title_label);
        }
    }

    /**
     * Holder for type 7, whose content is a HomeVideoBanner.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView moreView;
        private final HomeVideoBanner bannerView;
        private final LinearLayout titleLayout;

        public VideoViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item_home_title);
            moreView = (TextView) view.findViewById(R.id.icon_more);
            bannerView = (HomeVideoBanner) view.findViewById(R.id.homevideobanner);
            titleLayout = (LinearLayout) view.findViewById(R.id.mode_title);
        }
    }

    /**
     * Holder for type 8; horLayout is the container whose background is set from the first item's
     * thumbnail and whose tag carries the load token.
     */
    public static class NewHorViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView moreView;
        private final RecyclerView recyclerView;
        private final LinearLayout titleLayout;
        private final LinearLayout horLayout;

        public NewHorViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item_home_title);
            moreView = (TextView) view.findViewById(R.id.icon_more);
            recyclerView = (RecyclerView) view.findViewById(R.id.home_item_hor);
            titleLayout = (LinearLayout) view.findViewById(R.id.mode_title);
            horLayout = (LinearLayout) view.findViewById(R.id.hone_item_new_horr);
        }
    }

    /**
     * Holder for type 11; imageContainer receives the three weighted cells built in
     * bindThreeImages.
     */
    public static class ThreeImgHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView moreView;
        private final LinearLayout titleLayout;
        private final LinearLayout imageContainer;

        public ThreeImgHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item_home_title);
            moreView = (TextView) view.findViewById(R.id.icon_more);
            titleLayout = (LinearLayout) view.findViewById(R.id.mode_title);
            imageContainer = (LinearLayout) view.findViewById(R.id.homeItemThreeImgContainer);
        }
    }

    /**
     * Holder for type 10, whose inner list is laid out as a three-column grid.
     */
    public static class XYXHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView moreView;
        private final RecyclerView recyclerView;
        private final LinearLayout titleLayout;

        public XYXHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item_home_title);
            moreView = (TextView) view.findViewById(R.id.icon_more);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_home_item_xyx);
            titleLayout = (LinearLayout) view.findViewById(R.id.mode_title);
        }
    }

    /**
     * Holder for type 9, whose inner list shows the horizontal image items bound in bindImgList.
     */
    public static class NewImgViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        private final TextView moreView;

        private final RecyclerView recyclerView;

        private final LinearLayout titleLayout;

        public NewImgViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item_home_title);
            moreView = (TextView) view.findViewById(R.id.icon_more);
            recyclerView = (RecyclerView) view.findViewById(R.id.home_item_new_img);
            titleLayout = (LinearLayout) view.findViewById(R.id.mode_title);
        }
    }
}
