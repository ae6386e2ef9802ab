/*
 * Confirmation dialog for turning coins into cash. It shows the amount and the coin cost taken
 * from a CashPointListBean.DataBean, and on confirm it closes itself and submits a claim for that
 * entry's id. The server's message is shown as a toast. A status of "1" also opens a
 * SweetAlertDialog saying the request is under review, with a shortcut to the cash records screen.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.activity.CashRecording;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.CashPointListBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

public class ExchangeCashDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Supplies the amount, the coin cost (its name field) and the id sent with the claim; it must
     * be non-null before onCreate.
     */
    private CashPointListBean.DataBean cashData;

    public ExchangeCashDialog(@NonNull Context context, CashPointListBean.DataBean dataBean) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.cashData = dataBean;
    }

    private void submitExchange() {
        // The callbacks use the stored context rather than this dialog, so they still work after
        // onClick has dismissed it.
        ApiClient.getInstance(context).claimReward(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                // The server message is toasted on every success response, whatever its status.
                BottomToast.showShort(context, response.getMsg());
                // getStatus must be non-null here; only "1" counts as accepted.
                if (response.getStatus().equals("1")) {
                    new SweetAlertDialog(context).setTitleText("审核中")
                            .setContentText("您的现金申请已提交，您可在现金记录列表查看到账明细")
                            .setCancelText("关闭")
                            .setConfirmText("现金明细")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // The confirm button opens CashRecording, where the submitted
                                    // request can be followed.
                                    GameUtils.launchActivity(context, CashRecording.class);
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(context, errorResponse);
            }
        }, GameUtils.buildRequestToken(context), cashData.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_vip_think_again:
                dismiss();
                break;
            // The dialog closes before the request starts; the result reaches the user only
            // through toasts and the alert built from context.
            case R.id.exchange_vip_confirm:
                dismiss();
                submitExchange();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_cash_confirm);
        TextView vipDaysText = (TextView) findViewById(R.id.exchange_vip_days);
        TextView vipConsumeText = (TextView) findViewById(R.id.exchange_vip_consume);
        // The labels read "exchange N cash" and "you will spend M coins", with M taken from the
        // entry's name field.
        vipDaysText.setText("兑换" + cashData.getMoney() + "现金");
        vipConsumeText.setText("您将消耗" + cashData.getName() + "金币");
        RelativeLayout rlContainer = (RelativeLayout) findViewById(R.id.exchange_vip_container);
        AdDispatcher.showNativeAd(context, 260, rlContainer);
        findViewById(R.id.exchange_vip_think_again).setOnClickListener(this);
        findViewById(R.id.exchange_vip_confirm).setOnClickListener(this);
    }
}
