/*
 * Shows a point-cost prompt with several ways forward. On creation it loads the user's point
 * balance into jifenText and, for type "9", replaces the content and price text. The point button
 * runs claimPoints, which reports the task to the server. Closing a rewarded video reports points
 * and then calls onPointCanceled. The get-points link and a rejected claim both swap this dialog
 * for ChannelRecommendDialog. Listener callbacks leave dismissal to the listener. The context must
 * be an Activity, because it is cast for request tokens and for ads.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.callback.PointDialogListener;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

public class DoPointDialog extends Dialog {

    LinearLayout adStartLayout;
    LinearLayout jifenStartLayout;
    PointDialogListener listener;
    Context context;
    TextView jifenText;
    TextView priceText;
    TextView contentText;
    /**
     * Task type sent by claimPoints. It is "8" unless the five-argument constructor sets it, and
     * "9" also changes the cost text in onCreate.
     */
    private String type = "8";
    private String gameId;
    /**
     * Amount sent with the task as decimal text, 100 by default; for example, 100 is sent as
     * "100".
     */
    private int jifen = 100;

    public DoPointDialog(Context context, PointDialogListener onDoPointClickListener, String game_id) {
        super(context, R.style.PlayDialog);
        this.listener = onDoPointClickListener;
        this.context = context;
        this.gameId = game_id;
    }

    public DoPointDialog(Context context, PointDialogListener onDoPointClickListener, String type, int jifen, String game_id) {
        super(context, R.style.PlayDialog);
        this.listener = onDoPointClickListener;
        this.context = context;
        this.type = type;
        this.jifen = jifen;
        this.gameId = game_id;
    }

    /**
     * 上传任务
     */
    private void claimPoints() {
        // jifenText is assigned in onCreate, so this may only run once the dialog has been
        // created, as it does from the point button's click.
        if (jifenText.getText() != null) {
            // Reports the task with the type, jifen as decimal text and a fixed "0". On status "1"
            // the returned balance is stored app-wide and passed to the listener, and the dialog
            // is left open for the listener to close. Any other status closes this dialog and
            // opens the ChannelRecommendDialog. A network failure only shows a toast.
            ApiClient.getInstance(context).reportTask(new ResponseCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response) {
                    if (response.getStatus().equals("1")) {
                        // Concatenating with "" turns the returned value into its string form
                        // before it is stored app-wide; for example, 250 is saved as "250".
                        App.getInstance().setPoints(response.getFillmoeny() + "");
                        listener.onPointSubmitted(DoPointDialog.this, response.getFillmoeny());
                    } else {
                        dismiss();
                        new ChannelRecommendDialog(context).show();
                    }
                }

                @Override
                public void onFailure(String errorResponse) {
                    BottomToast.showShort(context, errorResponse);
                }
            }, GameUtils.buildRequestToken((Activity) context), type, jifen + "", "0");
        }
    }

    /**
     * 更新积分
     */
    private void loadUserPoints() {
        // Writes the balance into jifenText only when the status is "1" and both the data and its
        // value are present. In every other case, failure included, the existing text stays.
        ApiClient.getInstance(context).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                if (response.getStatus().equals("1") && response.getData() != null && response.getData().getFillmoeny() != null) {
                    jifenText.setText(response.getData().getFillmoeny());
                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken((Activity) context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_do_point);
        adStartLayout = findViewById(R.id.ll_ad_start);
        jifenText = findViewById(R.id.tv_dialog_do_jifen);
        priceText = findViewById(R.id.tv_do_pont);
        contentText = findViewById(R.id.tv_content);
        // Only type "9" changes the content and price text; every other type keeps the text from
        // the layout.
        if (type.equals("9")) {
            contentText.setText("新建房间需消耗");
            priceText.setText("10金币");
        }
        adStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 调用激励视频
                 */
                AdDispatcher.requestRewardVideoSimple((Activity) context, new AdListener() {
                    @Override
                    public void onAdClosed(String num) {
                        // Points are reported before the listener is told, and the dialog stays
                        // open for the listener to handle.
                        GameUtils.reportPoints((Activity) context);
                        listener.onPointCanceled(DoPointDialog.this);
                    }

                    @Override
                    public void onAdFailed(String error) {
                        BottomToast.showShort(context, error);
                    }
                });
            }
        });

        findViewById(R.id.tv_get_jifen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog closes before the ChannelRecommendDialog opens, so the two never show
                // together.
                dismiss();
                new ChannelRecommendDialog(context).show();
            }
        });

        //关闭窗口
        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        jifenStartLayout = findViewById(R.id.ll_jifen_start);
        jifenStartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                claimPoints();
            }
        });
        // The balance request starts last, after jifenText, which it writes to, has been bound.
        loadUserPoints();
    }
}
