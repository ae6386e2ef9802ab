/*
 * Builds the profile tab: onCreateView inflates the layout, initViews wires click handling and
 * loadData places a banner ad. Each time the tab becomes visible, setUserVisibleHint fetches
 * membership and certification data, the sign-in day list with its prizes, and the message state;
 * onResume redraws the avatar and nickname and rechecks messages. Server replies write into the
 * shared fields signedToday and certificationStatus, which onClick later reads to choose between
 * opening the sign-in dialog or certification screen and showing a toast. Many entries first check
 * login and send signed-out users to LoginActivity instead.
 */
package com.zallalio.fbagame.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.ActivityCertification;
import com.zallalio.fbagame.activity.ActivityReference;
import com.zallalio.fbagame.activity.EditPersonalActivity;
import com.zallalio.fbagame.activity.FeedContentActivity;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.activity.MessageActivity;
import com.zallalio.fbagame.activity.SimulatorActivity;
import com.zallalio.fbagame.adapter.EveryDaySignAdapter;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.model.InfoIxInfo;
import com.zallalio.fbagame.model.SignPrizeInfo;
import com.zallalio.fbagame.model.UpdateInfo;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.util.BitmapUtils;
import com.zallalio.fbagame.view.NewEverydaySignDialog;
import com.zallalio.fbagame.view.UploadDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：我的
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatarView;

    private TextView nicknameView;

    private ImageView vipIndicator;

    private TextView vipDescView;

    private TextView vipStatusView;

    private TextView signView;

    private RecyclerView signRecyclerView;

    private View redPointView;

    /**
     * Starts true, so tapping the sign button only shows the already-signed toast until a
     * loadSignInfo reply finds today's entry unsigned.
     */
    private boolean signedToday = true;

    /**
     * Copied from the ispass value of the points reply; 0 lets the real-name entry open the
     * certification screen, and any other value only shows the already-submitted toast.
     */
    private int certificationStatus = 0;

    @Override
    public void initViews() {
        rootView.findViewById(R.id.mineMessageInformation).setOnClickListener(this);
        rootView.findViewById(R.id.mineSetting).setOnClickListener(this);
        avatarView = rootView.findViewById(R.id.mineIcon);
        avatarView.setOnClickListener(this);
        nicknameView = rootView.findViewById(R.id.mineNickname);
        nicknameView.setOnClickListener(this);
        vipIndicator = rootView.findViewById(R.id.mineVipIndicator);
        vipDescView = rootView.findViewById(R.id.mineVipDesc);
        rootView.findViewById(R.id.mineVipOpen).setOnClickListener(this);
        vipStatusView = rootView.findViewById(R.id.mineVipStatus);
        signView = rootView.findViewById(R.id.mineSign);
        signView.setOnClickListener(this);
        signRecyclerView = rootView.findViewById(R.id.mineSignRecyclerView);
        redPointView = rootView.findViewById(R.id.mineRedPoint);
        rootView.findViewById(R.id.mineEmulatorManagement).setOnClickListener(this);
        rootView.findViewById(R.id.mineAccountManagement).setOnClickListener(this);
        rootView.findViewById(R.id.mineVip).setOnClickListener(this);
        rootView.findViewById(R.id.mineRealNameAuthentication).setOnClickListener(this);
        rootView.findViewById(R.id.mineFeedback).setOnClickListener(this);
        rootView.findViewById(R.id.mineCheckUpdate).setOnClickListener(this);
        rootView.findViewById(R.id.mineAboutUs).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; branches that report a stat event do so before navigating,
        // whatever the login state turns out to be.
        switch (v.getId()) {
            // Avatar, nickname and settings icon share one branch, so all three lead to the same
            // personal-edit or login screen.
            case R.id.mineIcon:
            case R.id.mineNickname:
            case R.id.mineSetting: {
                // 个人设置
                StatReporter.reportItemView(73, "", "", "", "");
                if (GameUtils.isLoggedIn(activity)) {
                    startActivity(new Intent(activity, EditPersonalActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            }
            case R.id.mineVipOpen: {
                // 开通vip
                StatReporter.reportItemView(71, "", "", "", "");
                if (GameUtils.isLoggedIn(activity)) {
                    GameUtils.showVipDiscount(activity);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            }
            case R.id.mineSign: {
                // signedToday reflects the last loadSignInfo reply; dismissing the dialog reloads
                // sign info so the button text and the day list pick up the new sign-in.
                if (!signedToday) {
                    NewEverydaySignDialog dialog = new NewEverydaySignDialog(activity);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            loadSignInfo();
                        }
                    });
                    dialog.show();
                } else {
                    BottomToast.showShort(activity, "今日已签！");
                }
                break;
            }
            case R.id.mineMessageInformation: {
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            }
            case R.id.mineEmulatorManagement: {
                // 模拟器管理
                StatReporter.reportItemView(77, "", "", "", "");
                startActivity(new Intent(activity, SimulatorActivity.class));
                break;
            }
            case R.id.mineAccountManagement: {
                // 账号管理
                if (GameUtils.isLoggedIn(activity)) {
                    startActivity(new Intent(activity, EditPersonalActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            }
            case R.id.mineVip: {
                // 会员特权
                if (GameUtils.isLoggedIn(activity)) {
                    GameUtils.showVipDiscount(activity);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            }
            case R.id.mineRealNameAuthentication: {
                // 实名验证
                StatReporter.reportItemView(86, "", "", "", "");
                // 未登录需要登录
                if (GameUtils.isLoggedIn(activity)) {
                    // The value comes from the last loadVipInfo reply, so before that reply
                    // arrives it is still 0 and the certification screen opens.
                    if (certificationStatus == 0) {
                        startActivity(new Intent(activity, ActivityCertification.class));
                    } else {
                        BottomToast.showShort(activity, "您已经提交");
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            }
            case R.id.mineFeedback: {
                // 意见反馈
                StatReporter.reportItemView(78, "", "", "", "");
                if (GameUtils.isLoggedIn(activity)) {
                    startActivity(new Intent(activity, FeedContentActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            }
            case R.id.mineCheckUpdate: {
                // 检测更新
                StatReporter.reportItemView(79,"","","","");
                checkUpdate();
                break;
            }
            case R.id.mineAboutUs: {
                StatReporter.reportItemView(80,"","","","");
                // 关于我们
                startActivity(new Intent(activity, ActivityReference.class));
                break;
            }
        }
    }

    /**
     * Only a reply with code 1, non-null data and is_update equal to 1 opens the update dialog;
     * every other success and any failure show the same up-to-date toast.
     */
    private void checkUpdate() {
        ApiClient.getInstance(activity).getUpdateInfo(new ResponseCallback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo response) {
                if (response != null && response.getCode() == 1 && response.getData() != null) {
                    UpdateInfo.DataBean info = response.getData();
                    if (info.getIs_update() == 1) {
                        UploadDialog uploadDialog = new UploadDialog(activity);
                        // Touching outside cannot dismiss the dialog, so it closes only through
                        // its own controls.
                        uploadDialog.setCanceledOnTouchOutside(false);
                        uploadDialog.show();
                        // The dialog joins the event bus after it is shown and leaves it in its
                        // dismiss listener, which ties its subscription to its time on screen.
                        EventBusHelper.ensureRegistered(uploadDialog);
                        // showUpdate receives the update log with a heading line before it, the
                        // main download URL, the version code and the backup URL.
                        uploadDialog.showUpdate("更新内容:\n" + info.getUpdate_log(),
                                info.getDownlurl(), info.getVersioncode(), info.getBackupurl());
                        uploadDialog.setCloseVisible(true);
                        uploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                EventBusHelper.unregister(uploadDialog);
                            }
                        });
                    } else {
                        BottomToast.showShort(activity, "当前已是最新版本");
                    }
                } else {
                    BottomToast.showShort(activity, "当前已是最新版本");
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(activity, "当前已是最新版本");
            }
        });
    }

    /**
     * Sends the request token; on status "1" it stores ispass and picks the VIP widgets from
     * membertime. A string longer than one character shows the renew label and the string itself
     * as the description, while null or a string of length 0 or 1, such as "0", shows the not-VIP
     * state. Other statuses and failures leave the widgets as they were.
     */
    private void loadVipInfo() {
        ApiClient.getInstance(activity).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo info) {
                if (info.getStatus().equals("1")) {
                    certificationStatus = info.getData().getIspass();
                    if (info.getData().getMembertime() != null) {
                        if (info.getData().getMembertime().length() > 1) {
                            vipStatusView.setText("续费");
                            vipIndicator.setImageResource(R.drawable.icon_start_setting_vip);
                            vipDescView.setText(info.getData().getMembertime());
                        } else {
                            vipStatusView.setText("开通VIP");
                            vipIndicator.setImageResource(R.drawable.icon_start_setting_un);
                            vipDescView.setText("您还不是VIP");
                        }
                    } else {
                        vipStatusView.setText("开通VIP");
                        vipIndicator.setImageResource(R.drawable.icon_start_setting_un);
                        vipDescView.setText("您还不是VIP");
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken(activity));
    }

    /**
     * Runs two chained requests: the day list first, then the prize list, which is requested only
     * when the first reply has status "1". The entry with is_today equal to 1 sets the button
     * text, and only an entry whose isdo is not 1 clears signedToday. The prizes are then written
     * onto the day list and the list is shown.
     */
    private void loadSignInfo() {
        // Reset before the request, so a failed reply or one without an unsigned today entry
        // leaves tapping the button at the already-signed toast.
        signedToday = true;
        ApiClient.getInstance(activity).getInfoIx(new ResponseCallback<InfoIxInfo>() {
            @Override
            public void onSuccess(final InfoIxInfo response) {
                if (response.getStatus().equals("1")) {
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (response.getData().get(i).getIs_today() == 1) {
                            if (response.getData().get(i).getIsdo() == 1) {
                                signView.setText("已签");
                            } else {
                                signView.setText("签到");
                                signedToday = false;
                            }
                        }
                    }
                    ApiClient.getInstance(activity).getSignPrize(new ResponseCallback<SignPrizeInfo>() {
                        @Override
                        public void onSuccess(SignPrizeInfo info) {
                            // num is 1-based: a prize with num 3 writes its reward onto the day
                            // list entry at index 2.
                            for (int i = 0; i < info.getData().size(); i++) {
                                response.getData().get(info.getData().get(i).getNum() - 1)
                                        .setPrize(info.getData().get(i).getReward());
                            }
                            // A new horizontal layout manager and a new adapter over the
                            // prize-filled day list are set on every reload, replacing the
                            // previous ones.
                            LinearLayoutManager ms = new LinearLayoutManager(activity);
                            ms.setOrientation(LinearLayoutManager.HORIZONTAL);
                            signRecyclerView.setLayoutManager(ms);
                            signRecyclerView.setAdapter(new EveryDaySignAdapter(activity, response.getData()));
                        }

                        @Override
                        public void onFailure(String errorResponse) {

                        }
                    }, GameUtils.buildRequestToken(activity));
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken(activity));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A fresh view is inflated on every call, so initViews and loadData rebind fields and
        // place the ad into the new hierarchy.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews();
        loadData();
        return rootView;
    }

    /**
     * For a screen 1080 pixels wide, the height is (1080 - 48) / 4 = 258 after the int cast
     * truncates, and the width passed is 258 * 4 = 1032.
     */
    @Override
    public void loadData() {
        // 广告高度为(屏幕宽度-48)的四分之一，宽度为高度的四倍
        final int height = (int) ((ScreenUtil.getScreenWidth(activity) - 16.0f * 3) / 4);
        AdDispatcher.showBannerAd(requireActivity(),
                rootView.findViewById(R.id.mineAdContainer),
                height * 4, height);
    }

    @Override
    public void onResume() {
        super.onResume();
        BitmapUtils.loadUserAvatar(activity, avatarView);
        if (GameUtils.isLoggedIn(activity)) {
            vipIndicator.setVisibility(View.VISIBLE);
            if (AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)) == null) {
                nicknameView.setText("街机用户" + AppPrefs.getUnionId(activity));
            } else {
                nicknameView.setText(AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)));
            }
        } else {
            vipIndicator.setVisibility(View.GONE);
            vipDescView.setText("欢迎您~");
        }
        checkSignRedPoint();
    }

    /**
     * The network-backed sections load only when the tab becomes visible to the user, not at view
     * creation; the message check runs here as well as in onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadVipInfo();
            loadSignInfo();
            checkSignRedPoint();
        }
    }

    /**
     * 根据消息状态显示或隐藏红点
     */
    private void checkSignRedPoint() {
        // The reply is raw JSON: status 0 hides the red point and any other status shows it. A
        // null reply, malformed JSON or a failed request leaves the red point as it was. The union
        // id is sent with an empty second argument.
        ApiClient.getInstance(activity).getMessages(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    if (s != null) {
                        JSONObject json1 = new JSONObject(s);
                        int status = json1.getInt("status");
                        if (status == 0) {
                            redPointView.setVisibility(View.GONE);
                        } else {
                            redPointView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, AppPrefs.getUnionId(activity), "");
    }
}
