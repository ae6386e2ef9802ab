package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.adapter.DownQudaoAdapter;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.callback.PointDialogListener;
import com.zallalio.fbagame.common.DownloadHelper;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.event.ListRefreshEvent;
import com.zallalio.fbagame.model.QudaoAdInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载渠道列表弹窗
 */
public class ChannelRecommendDialog extends Dialog {
    RecyclerView recyclerView;
    PointDialogListener dataHelper;
    ArrayList<AppInfo> adList;
    Context context;

    /**
     * The context must be an Activity, because both the token request and the reward video cast
     * it.
     */
    public ChannelRecommendDialog(Context context) {
        super(context, R.style.PlayDialog);
        this.context = context;
    }

    private void loadAds() {
        ApiClient.getInstance(context).getChannelAd(new ResponseCallback<QudaoAdInfo>() {
            @Override
            public void onSuccess(QudaoAdInfo response) {
                // Null data leaves the shown list and adList unchanged.
                if (response.getData() != null) {
                    // The objects stored on App are the same ones flagged and shown, so the qudao
                    // flag is visible there too.
                    App.getInstance().setChannelRecommend(response.getData());
                    ArrayList<AppInfo> list = markAsQudao(response.getData());
                    showAds(list);
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken((Activity) context));
    }

    /**
     * Each call builds a fresh adapter over the given list and registers it for events in place of
     * the previous one.
     */
    private void showAds(ArrayList<AppInfo> adList) {
        GameLaunchUtils.prepareAppList(adList);
        DownQudaoAdapter adapter = new DownQudaoAdapter(context, adList);
        if (recyclerView.getAdapter() != null && EventBusHelper.isSubscribed(recyclerView.getAdapter())) {
            EventBusHelper.unregister(recyclerView.getAdapter());
        }
        EventBusHelper.ensureRegistered(adapter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Flags each item in place and replaces adList with a new list holding the same objects.
     */
    private ArrayList<AppInfo> markAsQudao(ArrayList<AppInfo> adLintBeans) {
        adList = new ArrayList<>();
        for (int i = 0; i < adLintBeans.size(); i++) {
            adLintBeans.get(i).setIsqudao(true);
            adList.add(adLintBeans.get(i));
        }
        return adList;
    }

    @Override
    public void dismiss() {
        // Every listed download with nonzero progress is cancelled before closing. Dialog.cancel
        // also goes through dismiss, so this runs on back presses too.
        if (adList != null) {
            for (AppInfo appInfo : adList) {
                if (appInfo.getProgress() != 0) {
                    DownloadHelper.cancelDownload(appInfo.getDownloadId());
                }
            }
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qudao_list);
        recyclerView = (RecyclerView) findViewById(R.id.recylerView);
        findViewById(R.id.ll_btn_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdDispatcher.requestRewardVideo((Activity) context, 9, 100, new AdListener() {
                    @Override
                    public void onAdClosed(String from) {

                    }

                    @Override
                    public void onAdFailed(String erromsg) {

                    }
                });
            }
        });
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ll_get_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GameUtils.isLoggedIn(context)) {
                    GameUtils.showVipDiscount(context);
                } else {
                    GameUtils.launchActivity(context, LoginActivity.class);
                }
            }
        });
        setCanceledOnTouchOutside(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        loadAds();
        // Registration comes after loadAds starts; a refresh event arriving before the first load
        // finishes passes a null adList to showAds.
        EventBusHelper.ensureRegistered(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListRefreshEvent event) {
        // Rebuilds the whole list and adapter from the current adList rather than updating rows.
        showAds(adList);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusHelper.ensureRegistered(this);
        if (recyclerView.getAdapter() != null) {
            EventBusHelper.ensureRegistered(recyclerView.getAdapter());
        }
    }

    @Override
    protected void onStop() {
        if (EventBusHelper.isSubscribed(this)) {
            EventBusHelper.unregister(this);
        }
        if (recyclerView.getAdapter() != null && EventBusHelper.isSubscribed(recyclerView.getAdapter())) {
            EventBusHelper.unregister(recyclerView.getAdapter());
        }
        super.onStop();
    }

}
