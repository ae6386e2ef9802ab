/*
 * Base class for the app's fragments. It keeps the attached Activity and a rootView for
 * subclasses, reports each page to UmengHelper on resume and pause, and turns pager visibility
 * hints into onUserVisibilityChanged calls. Subclasses supply initViews and loadData and fill
 * rootView, because setUserVisibleHint ignores hints while rootView is null. Two flags make a
 * hidden notice follow only a visible one, and they let onViewCreated send a visible notice for a
 * hint that arrived before the view existed.
 */
package com.zallalio.fbagame.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zallalio.fbagame.util.UmengHelper;

public abstract class BaseFragment extends Fragment {
    private static final String LOG_TAG = "BaseFragment";
    public View rootView;
    public Activity activity;
    /**
     * Suffix joined to the class name to form the page name. onResume and onPause build the name
     * the same way so that startPage and endPage pair up.
     */
    private String statistics;
    private boolean dataLoaded;//标识视图存在后是否已收到过可见性设置
    private boolean visibilityNotified;//是否已经通知过可见状态

    private void resetState() {
        dataLoaded = false;
        visibilityNotified = false;
    }

    public void setStatistics(String statisticsStr) {
        this.statistics = statisticsStr;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengHelper.endPage(getClass().getName() + statistics);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengHelper.startPage(getClass().getName() + statistics);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 尝试在视图创建完成后通知可见状态
        if (!dataLoaded && getUserVisibleHint()) {
            // Reached only when the hint is visible and no hint has arrived since rootView was
            // set. This sends the visible notice that setUserVisibleHint skipped while the view
            // was missing.
            onUserVisibilityChanged(true);
            visibilityNotified = true;
        }
    }

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 加载数据
     */
    public abstract void loadData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // 视图未创建完成时直接返回
        if (rootView == null) {
            return;
        }

        dataLoaded = true;

        // 页面可见时通知可见
        if (isVisibleToUser) {
            onUserVisibilityChanged(true);
            visibilityNotified = true;
        } else {
            // 页面不可见且之前通知过可见时通知不可见
            if (visibilityNotified) {
                onUserVisibilityChanged(false);
                visibilityNotified = false;
            }
        }
    }

    /**
     * 用户可见性变化回调
     *
     * @param isVisible 是否可见
     */
    protected void onUserVisibilityChanged(boolean isVisible) {
        // 默认实现为空，子类需要时覆写
    }
}
