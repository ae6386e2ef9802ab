/*
 * Lists app-download tasks, each showing logo, title, end time, a "+reward" label and either an
 * action button or an end flag, depending on isexist. Tapping the button checks whether the task's
 * package is installed. If it is, the adapter submits completeTask with a request token and the
 * task id, and calls the PlayTaskListener only when the response status is "1". If it is not, the
 * adapter shows a TaskTipDialog whose refresh callback opens SoftDetailActivity for the app. The
 * completion response's message, or the failure text, is always shown as a bottom toast.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.SoftDetailActivity;
import com.zallalio.fbagame.callback.OnRefreshListener;
import com.zallalio.fbagame.callback.PlayTaskListener;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.PlayTaskInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ImageLoader2;
import com.zallalio.fbagame.view.TaskTipDialog;

import java.util.ArrayList;

//应用下载任务适配器
public class AppDownloadAdapter extends RecyclerView.Adapter<AppDownloadAdapter.ViewHolder> {

    /**
     * Used for the dialog, toasts, the API client, the installed-package check and starting the
     * detail page.
     */
    private Activity activity;
    private ArrayList<PlayTaskInfo.PlayTaskBean> dataList;
    /**
     * Notified through onTaskStart only after a completion response with status "1".
     */
    private PlayTaskListener taskReceiveListener;

    //构造函数
    public AppDownloadAdapter(Activity activity, ArrayList<PlayTaskInfo.PlayTaskBean> dataList, PlayTaskListener taskReceiveListener) {
        this.activity = activity;
        this.dataList = dataList;
        this.taskReceiveListener = taskReceiveListener;
    }

    //显示任务提示对话框
    private void showTipDialog(String title,String text,OnRefreshListener onRefreshListener) {
        // A new dialog is made on each call and given the listener; when the listener runs is
        // decided by TaskTipDialog.
        TaskTipDialog taskTipDialog = new TaskTipDialog(activity, title, text, onRefreshListener);
        taskTipDialog.show();
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    //绑定视图
    @Override
    public void onBindViewHolder(final AppDownloadAdapter.ViewHolder viewHolder, final int position) {
        // Each field is read with dataList.get(position) again rather than from a cached item. The
        // end time is parsed as seconds and multiplied by 1000 for TimeUtils.timeFormat, e.g. "90"
        // becomes 90000 ms.
        ImageLoader2.loadDefaultImage(this.dataList.get(position).getLogo(), viewHolder.gameIconView);
        viewHolder.gameNameView.setText(this.dataList.get(position).getTitle());

        //结束时间
        viewHolder.endTimeView.setText(" 任务时间：" + me.nereo.multi_image_selector.utils.TimeUtils.timeFormat(Long.parseLong(this.dataList.get(position).getEndtime()) * 1000L) + "结束");

        // The consume value gets a plus prefix, e.g. 50 is shown as "+50".
        viewHolder.remarkView.setText("+" + this.dataList.get(position).getConsume());

        //任务状态
        if (this.dataList.get(position).getIsexist().equals("0")) {
            // Only isexist "0" shows the button and hides the end flag; any other value, including
            // an empty string, shows the end flag. Both visibilities are set in each branch
            // because holders are reused.
            viewHolder.endFlagView.setVisibility(View.GONE);
            viewHolder.stateButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.endFlagView.setVisibility(View.VISIBLE);
            viewHolder.stateButton.setVisibility(View.GONE);
        }

        //状态按钮
        viewHolder.stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //已安装
                if (AppUtils.isPackageInstalled(activity, dataList.get(position).getBaoname())) {
                    //提交任务
                    ApiClient.getInstance(activity).completeTask(new ResponseCallback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean response) {
                            // Status is compared as the string "1"; any other status only shows
                            // the server message.
                            if (response.getStatus().equals("1")) {
                                // The listener is told before the toast appears, so it may refresh
                                // the list while the message is still showing.
                                taskReceiveListener.onTaskStart();
                                BottomToast.showShort(activity, response.getMsg());
                            }else {
                                BottomToast.showShort(activity, response.getMsg());
                            }
                        }
                        // A failed request shows the error message; the listener is not called.
                        @Override
                        public void onFailure(String errorResponse) {
                            BottomToast.showShort(activity, errorResponse);
                        }
                    }, GameUtils.buildRequestToken(activity), dataList.get(position).getId());
                } else {
                    //未安装（跳转到详情页）
                    showTipDialog("安装游戏", "下载游戏，并成功安装游戏", new OnRefreshListener() {
                        @Override
                        public void onRefresh(){
                            // The detail page gets getIds() under "appid", while completion sends
                            // getId(); the two fields are used for different purposes.
                            Intent intent = new Intent(activity, SoftDetailActivity.class);
                            intent.putExtra("appid", dataList.get(position).getIds());
                            activity.startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public AppDownloadAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches it.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app_download, viewGroup, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Button stateButton;
        TextView remarkView, gameNameView, endTimeView;
        ImageView gameIconView, endFlagView;

        public ViewHolder(View view) {
            super(view);
            // View ids are looked up once per holder and reused across binds.
            this.stateButton = view.findViewById(R.id.btn_navice_tast_state);
            this.remarkView = view.findViewById(R.id.tv_remart);
            this.gameNameView = view.findViewById(R.id.tv_game_name);
            this.gameIconView = view.findViewById(R.id.iv_game_icon);
            this.endTimeView = view.findViewById(R.id.tv_end_time);
            this.endFlagView = view.findViewById(R.id.iv_navice_tast_end);
        }
    }
}
