/*
 * Shows a list of tasks in a RecyclerView and lets the user claim each task's coin reward. The
 * constructor parses the stored login JSON once. Each bind fills a row from its PlayTaskBean,
 * picks an icon by the task's ids string and wires the claim button. A tap checks the matching
 * profile field in that login snapshot. When the field is filled, requestReceiveTask calls the
 * server, shows a reward dialog and, once it closes, tells the host through PlayTaskListener;
 * otherwise the tap shows a hint, a toast or the profile editor.
 */
package com.zallalio.fbagame.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.EditPersonalActivity;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.callback.OnRefreshListener;
import com.zallalio.fbagame.callback.PlayTaskListener;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.LoginInfo;
import com.zallalio.fbagame.model.PlayTaskInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.view.EveryDayTaskTipDialog;
import com.zallalio.fbagame.view.TaskRewardDialog;
import com.zallalio.fbagame.view.TaskTipDialog;

import java.util.ArrayList;

public class NoviceAdapter extends RecyclerView.Adapter<NoviceAdapter.ViewHolder> {


    private final ArrayList<PlayTaskInfo.PlayTaskBean> tasks;
    private final Activity activity;
    private final PlayTaskListener receiveListener;
    /**
     * Parsed once in the constructor, so the click checks see the profile as it was when the
     * adapter was built; a null result sends every claim tap to LoginActivity.
     */
    private final LoginInfo loginInfo;
    /**
     * Index of the last row, taken from the list size at construction; for example 3 tasks give 2.
     * Only that row hides its divider.
     */
    private final int lastPosition;

    public NoviceAdapter(Activity activity, ArrayList<PlayTaskInfo.PlayTaskBean> tasks, PlayTaskListener receiveListener) {
        this.activity = activity;
        this.tasks = tasks;
        this.receiveListener = receiveListener;
        loginInfo = JsonUtils.fromJson(AppPrefs.getUserInfo(activity), LoginInfo.class);
        lastPosition = tasks.size() - 1;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameView.setText(tasks.get(position).getTitle());
        holder.detailView.setText(tasks.get(position).getRemarks());
        holder.remarkView.setText(tasks.get(position).getConsume());
        setTaskIcon(tasks.get(position), holder);
        // An isexist value of "0" shows the claim label in the accent colour; any other value
        // shows the finished label in gray.
        if (tasks.get(position).getIsexist().equals("0")) {
            holder.getButton.setText("领取");
            holder.getButton.setTextColor(activity.getResources().getColor(R.color.tag_indicator));

        } else {
            holder.getButton.setText("已完成");
            holder.getButton.setTextColor(activity.getResources().getColor(R.color.gray_69));

        }
        // no divider below the last item
        if (position == lastPosition) {
            // INVISIBLE rather than GONE keeps the last row the same height as the others. The
            // else branch is needed because a recycled holder may have been the last row before.
            holder.barrierView.setVisibility(View.INVISIBLE);
        } else {
            holder.barrierView.setVisibility(View.VISIBLE);
        }
        holder.getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without parsed login data no profile field can be checked, so the tap opens the
                // login screen instead.
                if (loginInfo == null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                // The ids string chooses which profile field proves the task done: logo here, then
                // phone and username in the next two branches. An ids value matching none of the
                // three makes the tap do nothing after the login check.
                if (tasks.get(position).getIds().equals("修改头像")) {
                    StatReporter.reportItemView(81, "", "", "", "");
                    if (loginInfo.getData().getLogo() != null && loginInfo.getData().getLogo().length() > 0) {
                        // The consume text shown in the row also serves as the reward amount
                        // passed to the dialog; it must parse as an int, or parseInt throws.
                        requestReceiveTask(position, Integer.parseInt(tasks.get(position).getConsume()));
                    } else {
                        // The hint dialog's refresh callback opens EditPersonalActivity so the
                        // user can set the missing field.
                        showTaskTip("修改头像", "成功修改头像及完成任务", new OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                activity.startActivity(new Intent(activity, EditPersonalActivity.class));
                            }
                        });
                    }
                } else if (tasks.get(position).getIds().equals("注册")) {
                    StatReporter.reportItemView(82, "", "", "", "");
                    if (loginInfo.getData().getPhone() != null && loginInfo.getData().getPhone().length() > 0) {
                        requestReceiveTask(position, Integer.parseInt(tasks.get(position).getConsume()));
                    } else {
                        // A missing phone only gets a toast; no editor is offered for this task.
                        BottomToast.showShort(activity, "任务未完成");
                    }
                } else if (tasks.get(position).getIds().equals("修改昵称")) {
                    StatReporter.reportItemView(84, "", "", "", "");
                    if (loginInfo.getData().getUsername() != null && loginInfo.getData().getUsername().length() > 0) {
                        requestReceiveTask(position, Integer.parseInt(tasks.get(position).getConsume()));
                    } else {
                        showTaskTip("修改昵称", "成功修改昵称及完成任务", new OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                activity.startActivity(new Intent(activity, EditPersonalActivity.class));
                            }
                        });
                    }
                }


            }
        });

    }


    /**
     * Sends the task's id with a fresh request token to completeTask. The coins value is used only
     * for the reward dialog, not sent to the server.
     */
    private void requestReceiveTask(int position, final int coins) {
        ApiClient.getInstance(activity).completeTask(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean success) {
                // Only status "1" shows the reward dialog; any other status gets just the toast
                // below.
                if (success.getStatus().equals("1")) {
                    Dialog dialog = new TaskRewardDialog(activity, coins, 11);
                    // The reward dialog cannot be cancelled. Its dismissal calls onTaskStart,
                    // which lets the host react only after the user has seen the reward.
                    dialog.setCancelable(false);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            receiveListener.onTaskStart();
                        }
                    });
                }
                // Runs on every successful response, so the server's message also appears
                // alongside the reward dialog.
                BottomToast.showShort(activity, success.getMsg());
            }

            @Override
            public void onFailure(String error) {
                BottomToast.showShort(activity, error);
            }
        }, GameUtils.buildRequestToken(activity), tasks.get(position).getId());
    }

    /**
     * The three checks are independent ifs on the same ids string, so at most one sets an image.
     */
    private void setTaskIcon(PlayTaskInfo.PlayTaskBean task, ViewHolder holder) {
        if (task.getIds().equals("修改头像")) {
            holder.iconView.setImageResource(R.drawable.new_new_change_avatar);
        }
        if (task.getIds().equals("注册")) {
            holder.iconView.setImageResource(R.drawable.new_new_bind_phone);
        }
        if (task.getIds().equals("修改昵称")) {
            holder.iconView.setImageResource(R.drawable.new_new_change_nickname);
        }
    }

    private void showEveryDayTip(String title, String message) {
        new EveryDayTaskTipDialog(activity, title, message).show();
    }

    private void showTaskTip(String title, String message, OnRefreshListener listener) {
        new TaskTipDialog(activity, title, message, listener).show();
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds only set values on the cached
     * references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView getButton;
        private final TextView nameView;
        private final TextView remarkView;
        private final TextView detailView;

        private final View barrierView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_task_icon);
            getButton = itemView.findViewById(R.id.tv_task_get);
            nameView = itemView.findViewById(R.id.tv_task_update_name);
            remarkView = itemView.findViewById(R.id.tv_task_remark);
            detailView = itemView.findViewById(R.id.tv_task_detail);
            barrierView = itemView.findViewById(R.id.itemNoviceTaskBarrier);
        }
    }
}
