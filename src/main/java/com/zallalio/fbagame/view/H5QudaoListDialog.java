/*
 * Shows a dialog with a horizontal list of channel entries fetched from the server. The
 * constructor only stores the context and the refresh listener. The layout, the button handlers
 * and the network request all happen in onCreate, so the list is requested when the dialog is
 * first created. A successful reply with non-null data gets a new H5QudaoAdapter on the
 * RecyclerView. One button hands control back to the caller through OnRefreshListener, and the
 * other two dismiss the dialog.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.H5QudaoAdapter;
import com.zallalio.fbagame.callback.OnRefreshListener;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class H5QudaoListDialog extends Dialog {


    ArrayList<AppInfo> channelList;
    /**
     * Assigned in onCreate before loadChannels runs, so the callback in setChannelData always
     * finds it set.
     */
    RecyclerView recyclerView;
    OnRefreshListener downListener;
    Context context;


    public H5QudaoListDialog(Context context, OnRefreshListener downListener) {
        // 父类的构造方法 样式是来自style文件的  dialog 默认样式
        super(context, R.style.PlayDialog);
        this.context = context;
        this.downListener = downListener;
    }

    /**
     * Asks the shared ApiClient for the list and passes the items on only when data is non-null. A
     * failed request, or a reply with null data, leaves the list empty.
     */
    private void loadChannels() {
        ApiClient.getInstance(context).getDataListByType(new ResponseCallback<DataListBean>() {
            @Override
            public void onSuccess(DataListBean response) {
                if (response.getData() != null) {
                    setChannelData(response.getData());
                }

            }

            @Override
            public void onFailure(String response) {
            }
        }, "12", null);
    }


    /**
     * Builds a fresh adapter on every call instead of updating one, so each reply replaces the
     * whole list.
     */
    private void setChannelData(List<AppInfo> list) {
        H5QudaoAdapter h5QudaoAdapter = new H5QudaoAdapter(context, list);
        recyclerView.setAdapter(h5QudaoAdapter);
    }

    /**
     * 初始化dialog 显示的布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qudaoh5_list);
        recyclerView = findViewById(R.id.recylerView);
        // 对话框 中的控件的点击事件  这里关闭自己
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5QudaoListDialog.this.dismiss();
            }
        });
        // This button only notifies the caller. Unlike the other two, it does not dismiss the
        // dialog, so the listener decides whether to close it.
        findViewById(R.id.btn_dilog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downListener.onRefresh();
            }
        });

        findViewById(R.id.btn_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5QudaoListDialog.this.dismiss();
            }
        });


        // 点击外部是否能够取消dialog
        setCanceledOnTouchOutside(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal orientation places the entries side by side in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Runs last so that recyclerView and its layout manager are ready before the callback can
        // set an adapter.
        loadChannels();
    }


}
