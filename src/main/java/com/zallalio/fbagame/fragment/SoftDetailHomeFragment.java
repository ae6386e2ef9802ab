/*
 * Fills a game detail tab from an AppInfo passed in the fragment arguments. It shows a screenshot
 * strip, an HTML intro with an expand toggle, coloured tag chips, type and network labels, a star
 * rating, a banner ad, and three API-backed sections. loadData sends the cheats, recommendations
 * and comments requests, then fills the static parts only if the AppInfo passes its check.
 * loadRecommends fills the recommendation lists and shownRecommendCount, and onClick pages through
 * them five at a time. Tapping the comment link switches the host activity to its last tab, and a
 * CommentEnabledEvent hides the comment summary.
 */
package com.zallalio.fbagame.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.ModelListActivity;
import com.zallalio.fbagame.activity.SoftDetailActivity;
import com.zallalio.fbagame.adapter.DetailCommentAdapter;
import com.zallalio.fbagame.adapter.NewSoftDetailHomeRecommendListAdapter;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.event.CommentEnabledEvent;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.event.ReleaseVideoEvent;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.CheatsBean;
import com.zallalio.fbagame.model.CheatsInfo;
import com.zallalio.fbagame.model.CommentBean;
import com.zallalio.fbagame.model.CommentInfoBean;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.DensityUtil;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.view.GridSpacingItemDecoration;
import com.zallalio.fbagame.view.imagebrowse.activity.ImageBrowseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoftDetailHomeFragment extends BaseFragment implements View.OnClickListener {

    // 引用父类Activity
    private SoftDetailActivity activity10;

    // 图片轮播layout
    private LinearLayout imageBannerContainer;
    // 特色标签TextView的container
    private LinearLayout tagContainer;
    // 短简介TextView
    private TextView shortIntroText;
    // 长简介TextView
    private TextView fullIntroText;
    // 展开标志
    private boolean introExpanded;
    // 游戏类型TextView
    private TextView gameTypeText;
    // 模拟器类型TextView的Label
    private TextView emulatorTypeLabel;
    // 模拟器类型TextView
    private TextView emulatorTypeText;
    // 联网信息类型TextView
    private TextView netTypeText;
    // 可用金手指类型TextView的Label
    private TextView goldFingerLabel;
    // 可用金手指类型TextView
    private TextView goldFingerText;
    // 评分条
    private RatingBar ratingBar;
    // 评论总结TextView
    private TextView commentSummaryText;
    // 评论列表
    private RecyclerView commentList;
    // 相关推荐按钮
    private TextView refreshButton;
    // 推荐列表
    private RecyclerView recommendList;
    // 展示给用户的推荐游戏
    private final List<AppInfo> shownRecommends = new ArrayList<>();
    // 接口返回的所有推荐游戏
    private final List<AppInfo> allRecommends = new ArrayList<>();
    // 相关推荐view
    private View relevantRecommendView;
    // 推荐游戏Adapter
    private NewSoftDetailHomeRecommendListAdapter recommendAdapter;
    // 标记展示的推荐游戏个数
    private int shownRecommendCount;

    // 文章详情
    private AppInfo appInfo;
    // 游戏id
    private String appId;

    // 加载修改器列表
    private void loadCheats() {
        // A failure, a status other than "1" or an empty list hides both the label and the text.
        ApiClient.getInstance(activity).getCheats(new ResponseCallback<CheatsInfo>() {
            @Override
            public void onFailure(String error) {
                goldFingerLabel.setVisibility(View.GONE);
                goldFingerText.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(CheatsInfo response) {
                if (response != null && "1".equals(response.getStatus())) {
                    List<CheatsBean> list = response.getData();
                    if (list != null && list.size() > 0) {
                        // 去标题重复
                        Set<String> titleSet = new HashSet<>();
                        for (int i = 0; i < list.size(); i++) {
                            titleSet.add(list.get(i).getTitle());
                        }
                        StringBuilder titleBuilder = new StringBuilder();
                        for (String title : titleSet) {
                            titleBuilder.append(title).append("    ");
                        }
                        // trim removes the four spaces left after the last title.
                        goldFingerText.setText(titleBuilder.toString().trim());
                    } else {
                        goldFingerLabel.setVisibility(View.GONE);
                        goldFingerText.setVisibility(View.GONE);
                    }
                } else {
                    goldFingerLabel.setVisibility(View.GONE);
                    goldFingerText.setVisibility(View.GONE);
                }
            }
        }, appId);
    }

    // 加载评论列表
    private void loadComments() {
        // Only page "1" is requested. A failure leaves the comment list without an adapter.
        ApiClient.getInstance(activity).getCommentInfo(new ResponseCallback<CommentInfoBean>() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess(CommentInfoBean response) {
                if (response != null && "1".equals(response.getStatus())) {
                    List<CommentBean> list = response.getData();
                    if (list != null && !list.isEmpty()) {
                        commentList.setLayoutManager(new LinearLayoutManager(activity));
                        // Shows at most the first three comments as a subList view: a response of
                        // 7 shows 3, and a response of 2 shows both.
                        if (list.size() >= 3) {
                            commentList.setAdapter(new DetailCommentAdapter(activity, list.subList(0, 3)));
                        } else {
                            commentList.setAdapter(new DetailCommentAdapter(activity, list));
                        }
                    }
                }
            }
        }, appId, "1");
    }

    // 加载相关推荐列表
    private void loadRecommends() {
        // The request filters by the game's tag name, so without an AppInfo the whole section is
        // hidden.
        if (appInfo == null) {
            relevantRecommendView.setVisibility(View.GONE);
            return;
        }
        ApiClient.getInstance(activity).getTagGames(new ResponseCallback<DataListBean>() {
            @Override
            public void onFailure(String error) {
                relevantRecommendView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(DataListBean response) {
                if (response != null && "1".equals(response.getStatus())) {
                    // A "1" status must come with a non-null data list, since both this loop and
                    // addAll below read it.
                    for (int i = 0; i < response.getData().size(); i++) {
                        Log.d("lytest", "recommend[" + i + "]'s isnetwork: " + response.getData().get(i).getIsnetwork());
                    }
                    // Results replace what earlier calls loaded.
                    allRecommends.clear();
                    shownRecommends.clear();
                    allRecommends.addAll(response.getData());
                    if (!allRecommends.isEmpty()) {
                        // Five columns with 12 dp gaps, which matches the five-item pages that the
                        // refresh button steps through.
                        recommendList.setLayoutManager(new GridLayoutManager(activity, 5));
                        recommendList.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtil.dipToPx(activity, 12), false));
                        // With more than five results, only the first five go into shownRecommends
                        // and the refresh button is made visible. With five or fewer, the adapter
                        // reads allRecommends directly and the button's visibility is not touched
                        // here.
                        if (allRecommends.size() > 5) {
                            refreshButton.setVisibility(View.VISIBLE);
                            shownRecommends.addAll(allRecommends.subList(0, 5));
                            // shownRecommendCount is the index in allRecommends just past the last
                            // item shown; onClick uses it to pick the next page.
                            shownRecommendCount = 5;
                            recommendAdapter = new NewSoftDetailHomeRecommendListAdapter(activity, shownRecommends);
                        } else {
                            recommendAdapter = new NewSoftDetailHomeRecommendListAdapter(activity, allRecommends);
                        }
                        recommendList.setAdapter(recommendAdapter);
                    } else {
                        relevantRecommendView.setVisibility(View.GONE);
                    }
                } else {
                    relevantRecommendView.setVisibility(View.GONE);
                }
            }
        }, appId, appInfo.getTagname());
    }

    @Override
    public void loadData() {
        // All three requests go out before the check below, so cheats, recommendations and
        // comments load even when the static fields are skipped.
        loadCheats();
        loadRecommends();
        loadComments();

        // 参数检查
        if (appInfo == null || TextUtils.isEmpty(!TextUtils.isEmpty(appInfo.getSourceurl())
                ? appInfo.getSourceurl() : appInfo.getId()) || appInfo.summary == null) {
            // The ternary picks the source URL when it is set and the id otherwise, so this fails
            // only when both are empty. A null summary also stops here, because Html.fromHtml
            // reads it below.
            return;
        }

        // 图片轮播
        if (!TextUtils.isEmpty(appInfo.imgurl)) {
            imageBannerContainer.setVisibility(View.VISIBLE);
            // Screenshot URLs are joined with "@@@". A value made only of separators, such as
            // "@@@", splits into zero elements because String.split drops trailing empty strings,
            // and the length check catches that case.
            String[] picUrls = appInfo.imgurl.split("@@@");
            if (picUrls.length != 0) {
                // 生成缓存文件路径
                final String cacheFilePath = GameUtils.buildExternalFilePath("OEM_jieji_game", "img");
                // 生成请求图片的url
                final ArrayList<String> imageUrls = new ArrayList<>();
                for (String picUrl : picUrls) {
                    imageUrls.add(GameUtils.toFullUrl(picUrl));
                }
                for (int i = 0; i < imageUrls.size(); i++) {
                    ImageView image = new ImageView(activity);
                    // Each image wraps its width and fills the strip's height. adjustViewBounds
                    // keeps the aspect ratio, and each image has a 12 dp gap on its right.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.rightMargin = DensityUtil.dipToPx(activity, 12);
                    image.setLayoutParams(params);
                    image.setAdjustViewBounds(true);
                    // The loop index is copied into a final local so that each click opens the
                    // browser at its own image. All listeners share the same URL list and cache
                    // path.
                    final int index = i;
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), ImageBrowseActivity.class);
                            intent.putStringArrayListExtra("image_urls", imageUrls);
                            intent.putExtra("cache_file_path", cacheFilePath);
                            intent.putExtra("current_page", index);
                            getContext().startActivity(intent);
                        }
                    });
                    // 加载图片
                    ImageLoader2.loadPlainImage(imageUrls.get(i), image);
                    imageBannerContainer.addView(image);
                }
            }
        } else {
            imageBannerContainer.setVisibility(View.GONE);
        }

        // 短简介
        shortIntroText.setText(Html.fromHtml(appInfo.summary).toString().trim());
        // 长简介
        fullIntroText.setText(Html.fromHtml(appInfo.summary).toString().trim());

        // 特色标签
        String tagName = appInfo.getTagname();
        if (!TextUtils.isEmpty(tagName)) {
            final String[] specialTagColors = {"#FF4747", "#29A2FF", "#FAAE0D", "#C149FF", "#67D04A"};
            final Random random = new Random();
            int tagMargin = DensityUtil.dipToPx(activity, 5);
            // Each comma-separated tag gets a chip with a 5 dp right margin. A tag name without a
            // comma gets a single chip with no margin. Chip colours are drawn at random, so they
            // can change between loads.
            if (tagName.contains(",")) {
                String[] tags = tagName.split(",");
                if (tags.length != 0) {
                    for (final String tag : tags) {
                        TextView specialTag = new TextView(activity);
                        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tagParams.rightMargin = tagMargin;
                        specialTag.setLayoutParams(tagParams);
                        specialTag.setBackgroundResource(R.drawable.bg_new_soft_detail_home_special_tag);
                        specialTag.setGravity(Gravity.CENTER);
                        specialTag.setText(tag);
                        specialTag.setTextSize(12);
                        // nextInt(5) returns 0 to 4, so the index always lands inside the five
                        // colours.
                        specialTag.setTextColor(Color.parseColor(specialTagColors[random.nextInt(5)]));
                        specialTag.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 跳转到游戏列表
                                Intent taglist = new Intent(activity, ModelListActivity.class);
                                // The chip opens the game list for this tag and category, then
                                // posts ReleaseVideoEvent.
                                taglist.putExtra("location", "700");
                                taglist.putExtra("title", tag);
                                taglist.putExtra("catid", appInfo.getCategoryid());
                                startActivity(taglist);
                                EventBus.getDefault().post(new ReleaseVideoEvent());
                            }
                        });
                        tagContainer.addView(specialTag);
                    }
                }
            } else {
                TextView specialTag = new TextView(activity);
                specialTag.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                specialTag.setBackgroundResource(R.drawable.bg_new_soft_detail_home_special_tag);
                specialTag.setGravity(Gravity.CENTER);
                specialTag.setText(tagName);
                specialTag.setTextSize(12);
                specialTag.setTextColor(Color.parseColor(specialTagColors[random.nextInt(5)]));
                specialTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 跳转到游戏列表
                        Intent intent = new Intent(activity, ModelListActivity.class);
                        intent.putExtra("location", "700");
                        intent.putExtra("title", tagName);
                        intent.putExtra("catid", appInfo.getCategoryid());
                        startActivity(intent);
                        EventBus.getDefault().post(new ReleaseVideoEvent());
                    }
                });
                tagContainer.addView(specialTag);
            }
        }
        // 游戏类型
        gameTypeText.setText(appInfo.getCategoryname());
        // 模拟器类型
        if (!TextUtils.isEmpty(appInfo.getMoniqileixing())) {
            emulatorTypeLabel.setVisibility(View.VISIBLE);
            emulatorTypeText.setVisibility(View.VISIBLE);
            emulatorTypeText.setText(appInfo.getMoniqileixing());
        } else {
            emulatorTypeLabel.setVisibility(View.GONE);
            emulatorTypeText.setVisibility(View.GONE);
        }
        // 联网信息
        if (appInfo.isIsEmu()) {
            if (appInfo.getIsnetwork()) {
                netTypeText.setText("联网");
            } else {
                netTypeText.setText("单机");
            }
        } else {
            netTypeText.setText("网游");
        }

        // 评论总结
        if (!TextUtils.isEmpty(appInfo.getPingfen())) {
            // The score is out of 10 and the bar out of 5, so "8.6" sets 4.3 stars. The string
            // must parse as a number.
            float score = Float.parseFloat(appInfo.getPingfen());
            ratingBar.setRating(score / 10 * 5);
        }
    }

    @Override
    public void initViews() {
        // The host must be a SoftDetailActivity, because onClick calls its showLastTab.
        activity10 = (SoftDetailActivity) activity;

        // 图片轮播layout
        imageBannerContainer = rootView.findViewById(R.id.newSoftDetailHomeImageBanner);
        // 特色标签container
        tagContainer = rootView.findViewById(R.id.specialTags);
        // 短简介与详简介切换按钮
        rootView.findViewById(R.id.newSoftDetailHomeIntroductionExpand).setOnClickListener(this);
        // 短简介
        shortIntroText = rootView.findViewById(R.id.newSoftDetailHomeShortIntroduction);
        // 详简介
        fullIntroText = rootView.findViewById(R.id.newSoftDetailHomeFullIntroduction);
        // 游戏类型
        gameTypeText = rootView.findViewById(R.id.newSoftDetailHomeDetailGameTypeContent);
        // 模拟器类型Label
        emulatorTypeLabel = rootView.findViewById(R.id.newSoftDetailHomeDetailEmulatorType);
        // 模拟器类型
        emulatorTypeText = rootView.findViewById(R.id.newSoftDetailHomeDetailEmulatorTypeContent);
        // 联网信息
        netTypeText = rootView.findViewById(R.id.newSoftDetailHomeDetailNetContent);
        // 可用金手指类型Label
        goldFingerLabel = rootView.findViewById(R.id.newSoftDetailHomeDetailAvailableGoldFinger);
        // 可用金手指类型
        goldFingerText = rootView.findViewById(R.id.newSoftDetailHomeDetailAvailableGoldFingerContent);

        // The banner height is the screen width minus 48, divided by 4, and the ad width is four
        // times that. A width of 1080 gives a height of (1080 - 48) / 4 = 258 and a width of 1032.
        // The truncation to int happens after the float division.
        int bannerHeight = (int) ((ScreenUtil.getScreenWidth(activity) - 48.0F) / 4.0F);

        // 显示广告
        AdDispatcher.showBannerAd(activity, rootView.findViewById(R.id.newSoftDetailHomeAdContainer), bannerHeight * 4, bannerHeight);

        // 评论总结评分星星
        ratingBar = rootView.findViewById(R.id.newSoftDetailHomeRatingBar);
        // 评论内容
        commentSummaryText = rootView.findViewById(R.id.newSoftDetailHomeCommentText);
        // 具体评论内容
        commentList = rootView.findViewById(R.id.newSoftDetailHomeCommentList);
        // “看法”按钮
        rootView.findViewById(R.id.newSoftDetailHomeCommentLook).setOnClickListener(this);

        // 推荐刷新按钮
        refreshButton = rootView.findViewById(R.id.newSoftDetailHomeRefreshRecommend);
        refreshButton.setOnClickListener(this);
        // 相关推荐列表
        recommendList = rootView.findViewById(R.id.newSoftDetailHomeRecommendList);
        // 相关推荐view
        relevantRecommendView = rootView.findViewById(R.id.newSoftDetailHomeRelevantRecommend);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens before the arguments check; onDestroyView unregisters.
        EventBusHelper.ensureRegistered(this);

        Bundle args = getArguments();
        if (args != null) {
            // 获取文章详情
            appInfo = (AppInfo) args.getSerializable("appInfo");
            appId = args.getString("appid");

            rootView = inflater.inflate(R.layout.fragment_new_soft_detail_home, container, false);
            initViews();
            loadData();
            return rootView;
        }

        // Without arguments, no view is inflated and none of the views are looked up.
        return null;
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentEnabledEvent holder) {
        commentSummaryText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids switch to the host's last tab. In initViews only the comment link is given
            // this listener.
            case R.id.newSoftDetailHomeRatingBar:
            case R.id.newSoftDetailHomeCommentLook:
                activity10.showLastTab();
                break;
            case R.id.newSoftDetailHomeIntroductionExpand:
                // introExpanded flips on each tap, and the short and full views always have
                // opposite visibility.
                if (introExpanded) {
                    shortIntroText.setVisibility(View.VISIBLE);
                    fullIntroText.setVisibility(View.GONE);
                    introExpanded = false;
                } else {
                    shortIntroText.setVisibility(View.GONE);
                    fullIntroText.setVisibility(View.VISIBLE);
                    introExpanded = true;
                }
                break;
            case R.id.newSoftDetailHomeRefreshRecommend:
                // Refresh steps through allRecommends five at a time and wraps to the start. With
                // 12 results, a count of 5 shows items 5–9 and becomes 10. Then 12 - 10 = 2 is not
                // above 5, so items 10–11 show and the count becomes 12. The next tap restarts at
                // items 0–4 with a count of 5.
                if (shownRecommendCount < allRecommends.size()) {
                    // When exactly five remain, the else branch runs; it shows those five and sets
                    // the count to the list size, the same outcome as this branch.
                    if (allRecommends.size() - shownRecommendCount > 5) {
                        shownRecommends.clear();
                        shownRecommends.addAll(allRecommends.subList(shownRecommendCount, shownRecommendCount + 5));
                        recommendAdapter.notifyDataSetChanged();
                        shownRecommendCount += 5;
                    } else {
                        shownRecommends.clear();
                        shownRecommends.addAll(allRecommends.subList(shownRecommendCount, allRecommends.size()));
                        recommendAdapter.notifyDataSetChanged();
                        shownRecommendCount = allRecommends.size();
                    }
                } else {
                    shownRecommends.clear();
                    shownRecommends.addAll(allRecommends.subList(0, 5));
                    recommendAdapter.notifyDataSetChanged();
                    shownRecommendCount = 5;
                }
                break;
        }
    }
}
