/*
 * Lists play tasks fetched from ApiClient in a vertical RecyclerView and fetches the list again
 * whenever the adapter reports that a task has started or is ready. BaseActivity.onCreate drives
 * the sequence: initView finds the list and wires the back button, then loadData sends the first
 * request. That request's success callback builds a fresh adapter around the returned data.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.AppDownloadAdapter;
import com.zallalio.fbagame.callback.PlayTaskListener;
import com.zallalio.fbagame.model.PlayTaskInfo;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

public class AppDownloadActivity extends BaseActivity implements PlayTaskListener {

    private RecyclerView taskList;

    private void initBackButton() {
        this.findViewById(R.id.app_download_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDownloadActivity.this.finish();
            }
        });
    }

    /**
     * Each call builds a new layout manager and a new adapter, so a refresh replaces the whole
     * list rather than updating rows in place. Passing this as the listener lets the adapter call
     * back into onTaskStart and onTaskReady.
     */
    private void showTasks(PlayTaskInfo response) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        taskList.setLayoutManager(layoutManager);

        AppDownloadAdapter downloadAdapter = new AppDownloadAdapter(this, response.getData(), this);
        taskList.setAdapter(downloadAdapter);
    }

    @Override
    public void onTaskStart() {
        requestDownloadTasks();
    }

    @Override
    public void onTaskReady(PlayTaskInfo response) {
        requestDownloadTasks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before super.onCreate, because the base class calls initView from
        // there. Otherwise findViewById would return null for the task list.
        setContentView(R.layout.activity_app_download);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadData() {
        requestDownloadTasks();
    }

    @Override
    protected void initView() {
        taskList = findViewById(R.id.app_download_task);
        taskList.setHasFixedSize(true);
        initBackButton();
    }

    public void requestDownloadTasks() {
        ApiClient.getInstance(activity)
                .getPlayTask(new ResponseCallback<PlayTaskInfo>() {
                    @Override
                    public void onSuccess(PlayTaskInfo response) {
                        showTasks(response);
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        BottomToast.showShort(activity, errorResponse);
                    }
                }, GameUtils.buildRequestToken(activity), "12", "");
    }

}
