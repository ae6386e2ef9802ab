/*
 * Shows a dialog with the user's remaining count and a button that plays a rewarded video ad
 * through AdDispatcher. When the ad closes, the dialog dismisses itself and calls
 * ApiClient.getWatchVideo with a token built from the Activity. On success it posts an
 * ItemTypeHolder event and opens a RewardResultDialog with the returned amount and type. On
 * failure it shows the error text as a bottom toast. The context passed in must be an Activity,
 * because both the ad request and the token builder cast it to one.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.bean.ItemTypeHolder;
import com.zallalio.fbagame.model.WatchVideoBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

public class OpenRedPacketDialog extends Dialog {
    private Context context;
    /**
     * Only read once in onCreate, where it is shown as text; changing it later does not update the
     * dialog.
     */
    private int remainingTimes;

    public OpenRedPacketDialog(@NonNull Context context, int remainingTimes) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.remainingTimes = remainingTimes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_open_red_packet);
        // With these two calls, neither the back key nor a touch outside closes the dialog, so
        // only the close button or an ad outcome dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        findViewById(R.id.new_open_red_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.new_open_red_surplus)).setText(String.valueOf(remainingTimes));
        findViewById(R.id.new_open_red_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the dialog was built with a non-Activity
                // context, such as the application context.
                AdDispatcher.requestRewardVideoSimple((Activity) context, new AdListener() {
                    @Override
                    public void onAdClosed(String orderId) {
                        // The dialog is dismissed before the reward request, so the network
                        // callbacks use the captured context rather than this dialog's views.
                        dismiss();
                        ApiClient.getInstance(context).getWatchVideo(new ResponseCallback<WatchVideoBean>() {
                            @Override
                            public void onSuccess(WatchVideoBean object) {
                                // The event is posted before the response data is read, so
                                // listeners are notified even if building the result dialog then
                                // fails.
                                EventBusHelper.post(new ItemTypeHolder());
                                WatchVideoBean.Data data = object.getData();
                                // The type arrives as a string and is parsed here, so "2" becomes
                                // 2; a non-numeric type throws NumberFormatException.
                                Dialog dialog = new RewardResultDialog(context,data.getNum(),Integer.parseInt(data.getType()));
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                            @Override
                            public void onFailure(String errorResponse) {
                                // The server's error text is shown to the user as it is, with no
                                // retry.
                                BottomToast.showShort(context, errorResponse);
                            }
                        }, GameUtils.buildRequestToken((Activity) context));
                    }

                    @Override
                    public void onAdFailed(String errorCode) {
                        // A failed ad only closes the dialog: no reward is requested and no
                        // message is shown.
                        dismiss();
                    }
                });
            }
        });
    }
}
