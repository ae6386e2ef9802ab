/*
 * Shows a subject's item list with an optional header fetched from the server. The first entry of
 * the returned subject list supplies the header image, the summary text and the screen title. The
 * intent's appid drives both the header request and the list ids, so it is read before the base
 * class's onCreate runs. The header holds a full and a short copy of the summary, and the arrow in
 * it swaps which copy is visible, tracked by expanded.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.callback.ActionListener;
import com.zallalio.fbagame.model.HomeSubjectInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.ImageLoader2;

public class SubjectContentActivity extends CommonListActivity {
    @Override
    protected void setupHeaderListener(final XRecyclerView recyclerView, final ActionListener listener) {
        ApiClient.getInstance(activity).getSubjectInfo(new ResponseCallback<HomeSubjectInfo>() {
            @Override
            public void onSuccess(HomeSubjectInfo subjectInfo) {

                // With an empty list no header is built and headerHolder stays null. The click
                // listener that uses headerHolder is attached only inside this branch.
                if(subjectInfo.getSlist().size()>0){
                    headerView = getLayoutInflater().inflate(R.layout.tingwan_subject_detail_header, null);
                    headerHolder = new ViewHolder(headerView);
                    //设置头部背景
                    ImageLoader2.loadImage(activity, subjectInfo.getSlist().get(0).getLogo(), R.drawable.icon_default, R.drawable.icon_default, headerHolder.ivSubjectAdvert, false);
                    // Both text views get the same HTML summary; only their visibility, switched
                    // in onClick, tells the full view from the short one.
                    headerHolder.subBreifSummary.setText(Html.fromHtml(subjectInfo.getSlist().get(0).getSummary()));
                    headerHolder.shortSummary.setText(Html.fromHtml(subjectInfo.getSlist().get(0).getSummary()));
                    headerHolder.openCloseTv.setOnClickListener(SubjectContentActivity.this);
                    setTitle(subjectInfo.getSlist().get(0).getName());
                    recyclerView.addHeaderView(headerView);
                }
                // The listener fires on success whether or not a header was added, and again on
                // failure, so the base list continues loading either way.
                listener.onAction();
            }

            @Override
            public void onFailure(String errorResponse) {
                listener.onAction();
            }
        }, appId,1 );
    }

    @Override
    protected void initExtraViews() {
        listType = 2;
        // Fixes listType at 2 and passes appId with a null second id.
        setIds(appId, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_open_close) {
            // Each tap flips expanded: true shows the full summary with the close arrow, and false
            // shows the short one with the open arrow.
            if (expanded) {
                headerHolder.subBreifSummary.setVisibility(View.GONE);
                headerHolder.shortSummary.setVisibility(View.VISIBLE);
                headerHolder.openCloseTv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_open));
                expanded = false;
            } else {
                headerHolder.openCloseTv.setImageDrawable(getResources().getDrawable(R.drawable.arrow_close));
                headerHolder.subBreifSummary.setVisibility(View.VISIBLE);
                headerHolder.shortSummary.setVisibility(View.GONE);
                expanded = true;
            }
        }
    }

    public static class ViewHolder {
        @BindView(R.id.iv_subject_advert) ImageView ivSubjectAdvert;
        @BindView(R.id.summary_soft) TextView subBreifSummary;
        @BindView(R.id.soft_summary_short) TextView shortSummary;
        @BindView(R.id.iv_open_close) ImageView openCloseTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private String appId;
    private String appName;
    private String summary;
    private String appLogo;
    private String dateLine;
    private boolean expanded = false;
    private View headerView;
    private SubjectContentActivity.ViewHolder headerHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            appId = intent.getStringExtra("appid");
            appName = intent.getStringExtra("appname");
            summary = intent.getStringExtra("summary");
            appLogo = intent.getStringExtra("applogo");
            dateLine = intent.getStringExtra("dateline");
        }

        // The extras are read first so that appId is already set if the base onCreate calls
        // initExtraViews or setupHeaderListener.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
