/*
 * A dialog that offers two ways to create a room: paying gold coins through a reportTask API call,
 * or watching a reward video ad. It also offers a VIP discount, or the login screen when logged
 * out, and a way into the channel recommendation dialog. On creation it takes 80% of the screen
 * width and cannot be cancelled. It then fetches the user's coin balance asynchronously into a
 * text view. A successful creation is passed to RoomCreateListener together with this dialog, and
 * these paths do not dismiss it themselves. Deciding whether to close it is left to the listener.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ScreenUtil;

public class CreateRoomDialog extends Dialog implements View.OnClickListener {
    /**
     * Used as the dialog's context, for API calls, and for starting screens or other dialogs.
     */
    private final Activity activity;
    private final RoomCreateListener listener;
    /**
     * Set in onCreate before loadUserCoins, whose callback writes to it.
     */
    private TextView coinText;

    public CreateRoomDialog(Activity activity, RoomCreateListener onSelectedListener) {
        super(activity, R.style.alert_dialog);
        this.activity = activity;
        this.listener = onSelectedListener;
    }

    private void loadUserCoins() {
        // Updates the balance only on status "1" with non-null data; a failure is ignored and the
        // layout's text stays.
        ApiClient.getInstance(activity).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                if (response.getStatus().equals("1")) {
                    if (response.getData() != null && response.getData().getFillmoeny() != null) {
                        coinText.setText(response.getData().getFillmoeny());
                    }
                }
            }

            @Override
            public void onFailure(String errorResponse) {
            }
        }, GameUtils.buildRequestToken(activity));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_room_dialog_close: {
                this.dismiss();
                break;
            }
            case R.id.create_room_dialog_gold_coin_create: {
                // On status "1" the returned balance is stored in App and the listener is told.
                // Any other status closes this dialog and opens the channel recommendation dialog.
                ApiClient.getInstance(activity).reportTask(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean response) {
                        if (response.getStatus().equals("1")) {
                            // Appending "" turns the returned value into a String.
                            App.getInstance().setPoints(response.getFillmoeny() + "");
                            listener.onGoldCoinCreated(CreateRoomDialog.this);
                        } else {
                            dismiss();
                            new ChannelRecommendDialog(activity).show();
                        }
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        // Network failures only show a toast; the dialog stays open.
                        BottomToast.showShort(activity, errorResponse);
                    }
                }, GameUtils.buildRequestToken(activity), "9", "10", "0");
                break;
            }
            case R.id.create_room_dialog_free_video_create: {
                AdDispatcher.requestRewardVideoSimple(activity, new AdListener() {
                    @Override
                    public void onAdClosed(String number) {
                        GameUtils.reportPoints(activity);
                        listener.onFreeVideoCreated(CreateRoomDialog.this);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        BottomToast.showShort(activity, msg);
                    }
                });
                break;
            }
            case R.id.create_room_dialog_four: {
                // Neither branch closes this dialog.
                if (GameUtils.isLoggedIn(activity)) {
                    GameUtils.showVipDiscount(activity);
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            }
            // Same result as a non-"1" status on the gold-coin path.
            case R.id.create_room_dialog_lack_gold_coin: {
                this.dismiss();
                new ChannelRecommendDialog(activity).show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_room);
        // Back and outside touches do not close it; only the close button does.
        setCancelable(false);
        Window w = getWindow();
        if (w != null) {
            // For example, a 1080 px screen gives a width of 864 px; the height wraps the content.
            w.setLayout((int) (ScreenUtil.getScreenWidth(activity) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Must come before loadUserCoins, because its callback writes to coinText.
        coinText = findViewById(R.id.create_room_dialog_my_coin);
        loadUserCoins();

        // All five controls share the switch in onClick.
        findViewById(R.id.create_room_dialog_close).setOnClickListener(this);
        findViewById(R.id.create_room_dialog_gold_coin_create).setOnClickListener(this);
        findViewById(R.id.create_room_dialog_free_video_create).setOnClickListener(this);
        findViewById(R.id.create_room_dialog_four).setOnClickListener(this);
        findViewById(R.id.create_room_dialog_lack_gold_coin).setOnClickListener(this);
    }

    public interface RoomCreateListener {
        void onGoldCoinCreated(CreateRoomDialog dialog);

        void onFreeVideoCreated(CreateRoomDialog dialog);
    }
}
