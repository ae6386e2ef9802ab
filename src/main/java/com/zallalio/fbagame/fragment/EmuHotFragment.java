/*
 * Shows a list fragment whose XRecyclerView starts with a header holding a recommended list, a
 * horizontal tips strip and up to two advert images. loadContent calls initHeader, which inflates
 * the header once, binds its views through HeaderView, registers a data listener and adds the
 * header to recyclerView. Each time the parent reports a data change, the listener reveals each
 * section whose list (recommendList, tipsList, adverts) has entries and gives it a fresh adapter.
 * That adapter is registered with EventBusHelper and unregistered again before it is replaced or
 * in onDestroyView. action, set through a chained setter, reaches the parent only when the parent
 * calls prepareRequest.
 */
package com.zallalio.fbagame.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.SoftDetailActivity;
import com.zallalio.fbagame.adapter.LazyFragmentPagerAdapter;
import com.zallalio.fbagame.adapter.RecycleViewHorizontalAdapter;
import com.zallalio.fbagame.adapter.RecycleViewVerticalAdapter;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.callback.IntValueListener;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.util.Logger;

import java.util.List;

public class EmuHotFragment extends CommonListFragment implements LazyFragmentPagerAdapter.LazyLoadable {

    /**
     * Rebuilt on each data change that brings a non-empty recommendList. The previous instance is
     * unregistered from EventBusHelper first, and the current one is unregistered again in
     * onDestroyView.
     */
    private RecycleViewVerticalAdapter verticalAdapter;
    /**
     * Same lifecycle as verticalAdapter, but driven by tipsList.
     */
    private RecycleViewHorizontalAdapter horizontalAdapter;
    private static final String TAG3 = "EmuHotFragment";

    /**
     * Request type handed to the parent by prepareRequest; it stays 0 until setAction is called.
     */
    private int action;

    /**
     * Null until the first initHeader; once set, it stops the header from being inflated and added
     * twice.
     */
    private View headerRoot;

    private HeaderView header;

    private void initHeader() {
        if (headerRoot == null) {
            // Inflated with no parent; the header is attached later by recyclerView.addHeaderView.
            headerRoot = View.inflate(activity, R.layout.tingwan_emu_hot_header, null);
            header = new HeaderView(headerRoot);
            // Runs whenever the parent reports new data. It only ever makes sections visible, so a
            // section shown once stays shown even if a later list is empty.
            setDataListener(new OnDataChangedListener() {
                @Override
                public void onDataChanged() {
                    if (recommendList != null && recommendList.size() > 0) {
                        header.viewSeparate.setVisibility(View.VISIBLE);
                        header.tvEmuHotTitle.setVisibility(View.VISIBLE);
                        header.vLineOne.setVisibility(View.VISIBLE);
                        header.lvEmuRecommend.setVisibility(View.VISIBLE);
                        LinearLayoutManager verticalLayout = new LinearLayoutManager(activity.getApplication());
                        verticalLayout.setOrientation(LinearLayoutManager.VERTICAL);
                        header.lvEmuRecommend.setLayoutManager(verticalLayout);
                        // The old adapter is unsubscribed before it is replaced; without this, it
                        // would keep receiving events after it is no longer attached to the list.
                        if (verticalAdapter != null && EventBusHelper.isSubscribed(verticalAdapter)) {
                            EventBusHelper.unregister(verticalAdapter);
                        }
                        verticalAdapter = new RecycleViewVerticalAdapter(recommendList, activity);
                        EventBusHelper.ensureRegistered(verticalAdapter);
                        header.lvEmuRecommend.setAdapter(verticalAdapter);
                        header.lvEmuRecommend.getItemAnimator().setChangeDuration(0L);//设置刷新消除动画

                    }

                    if (tipsList != null && tipsList.size() > 0) {
                        header.vLineTips.setVisibility(View.VISIBLE);
                        header.tvEmuTips.setVisibility(View.VISIBLE);
                        header.rvEmuHot.setVisibility(View.VISIBLE);
                        header.rvEmuHot.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false));
                        if (horizontalAdapter != null && EventBusHelper.isSubscribed(horizontalAdapter)) {
                            EventBusHelper.unregister(horizontalAdapter);
                        }
                        horizontalAdapter = new RecycleViewHorizontalAdapter(tipsList, activity);
                        EventBusHelper.ensureRegistered(horizontalAdapter);
                        header.rvEmuHot.setAdapter(horizontalAdapter);
                        header.rvEmuHot.getItemAnimator().setChangeDuration(0L);//设置刷新消除动画
                    }
                    // Only null is checked here; showAds itself shows nothing for an empty list.
                    if (adverts != null) {
                        showAds();
                    }
                }
            });

            // 设置header
            recyclerView.addHeaderView(headerRoot);
        }
    }

    /**
     * Holds the header's child views; ButterKnife.bind fills the package-private fields through
     * EmuHotFragment$HeaderView_ViewBinding.
     */
    public static class HeaderView {
        @BindView(R.id.iv_top_ad)
        ImageView ivTopAd;
        @BindView(R.id.v_line_one)
        View vLineOne;
        @BindView(R.id.tv_emu_hot_title)
        TextView tvEmuHotTitle;
        @BindView(R.id.rv_emu_recommend)
        RecyclerView lvEmuRecommend;
        @BindView(R.id.view_separate)
        View viewSeparate;
        @BindView(R.id.rv_emu_hot)
        RecyclerView rvEmuHot;
        @BindView(R.id.iv_bottom_ad)
        ImageView ivBottomAd;
        @BindView(R.id.view_separate_two)
        View viewSeparateTwo;
        @BindView(R.id.v_line_two)
        View vLineTwo;
        @BindView(R.id.tv_hot_game_title)
        TextView tvHotGameTitle;
        @BindView(R.id.v_line_tips)
        View vLineTips;
        @BindView(R.id.tv_emu_tips)
        TextView tvEmuTips;


        public HeaderView(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    protected void prepareRequest() {
        Logger.info("EmuHotFragment***setRequestCode action=" + action);
        requestType = action;
    }

    /**
     * Advert 0 fills the top image, and advert 1 fills the bottom image with its separator;
     * further adverts are ignored. With one advert, only the top image appears and the bottom one
     * stays hidden.
     */
    public void showAds() {
        if (adverts.size() >= 1) {
            header.ivTopAd.setVisibility(View.VISIBLE);
            ImageLoader2.loadOvalImage(adverts.get(0).getLogo(), R.drawable.icon_default, R.drawable.icon_default, header.ivTopAd, 48, 20);
            header.ivTopAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The advert is read from adverts at click time, so if the list has been
                    // replaced, the click opens whatever entry 0 is then, passing its appid and
                    // its word as appname.
                    Bundle bundle = new Bundle();
                    bundle.putString("appid", adverts.get(0).getAppid());
                    bundle.putString("appname", adverts.get(0).getWord());
                    GameUtils.startActivityWithExtras(activity, SoftDetailActivity.class, bundle);
                }
            });
        }
        if (adverts.size() >= 2) {
            header.ivBottomAd.setVisibility(View.VISIBLE);
            header.viewSeparateTwo.setVisibility(View.VISIBLE);
            ImageLoader2.loadOvalImage(adverts.get(1).getLogo(), R.drawable.icon_default, R.drawable.icon_default, header.ivBottomAd, 48, 20);
            header.ivBottomAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("appid", adverts.get(1).getAppid());
                    bundle.putString("appname", adverts.get(1).getWord());
                    GameUtils.startActivityWithExtras(activity, SoftDetailActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Returns this so that setAction, setLabel and setRank can be chained on one new instance.
     */
    public EmuHotFragment setAction(int action) {
        Logger.info("EmuHotFragment***setAction action=" + action);
        this.action = action;
        return this;
    }

    public EmuHotFragment setLabel(String label) {
        super.setStatistics(label);
        return this;
    }

    /**
     * Writes the parent's rankMode directly and, like the other setters, returns this.
     */
    public EmuHotFragment setRank(boolean rank) {
        super.rankMode = rank;
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * After the parent tears the view down, both adapters lose their EventBusHelper subscriptions.
     * The adapter objects themselves stay referenced until the next data change replaces them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (verticalAdapter != null && EventBusHelper.isSubscribed(verticalAdapter)) {
            EventBusHelper.unregister(verticalAdapter);
        }
        if (horizontalAdapter != null && EventBusHelper.isSubscribed(horizontalAdapter)) {
            EventBusHelper.unregister(horizontalAdapter);
        }

    }

    /**
     * Only makes sure the header exists; because initHeader checks headerRoot, calls after the
     * first one change nothing here.
     */
    @Override
    protected void loadContent(XRecyclerView rvGame, IntValueListener onRankFootListener) {
        initHeader();
    }
}
