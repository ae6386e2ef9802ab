/*
 * Shows a bottom-anchored purchase sheet for one product with its name and price, and lets the
 * user choose between two payment rows that the Constants flags show or hide. onCreate sets up the
 * window, the WeChat API handle and the click wiring, so it must run before any click arrives.
 * onClick stores the chosen channel in payType and highlights the matching row. The buy button
 * then either opens H5AliPayActivity on a payment page URL (payType 1) or requests a prepay order
 * from ApiClient and forwards it to WeChat (payType 2), and both paths close the sheet.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.H5AliPayActivity;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.model.WxPayInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.GameUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付购买弹窗
 */
public class PaymentDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final String proName;
    private final String proPrice;
    private final String proType;
    /**
     * Selected channel: 1 sends the purchase through the web page in H5AliPayActivity and 2
     * through the WeChat order request; it starts at 1 and changes only when a channel row is
     * tapped.
     */
    private int payType = 1;
    /**
     * Created in onCreate; the pay callback in onClick later uses it to hand the prepared order to
     * WeChat.
     */
    private IWXAPI wxApi;
    private LinearLayout alipayLayout;
    private LinearLayout wxLayout;

    public PaymentDialog(@NonNull Context context, String proType, String proName, String proPrice) {
        super(context);
        this.context = context;
        this.proType = proType;
        this.proName = proName;
        this.proPrice = proPrice;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_popuwindow_buy:
                // The purchase is refused only when both flags are "0"; the method returns before
                // dismiss, so the dialog stays open behind the toast.
                if (Constants.isWxPay.equals("0") && Constants.isAliPay.equals("0")) {
                    Toast.makeText(context, "支付通道暂时关闭,请稍后再试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (payType == 1) {
                    Intent intent = new Intent(context, H5AliPayActivity.class);
                    Bundle bundle = new Bundle();
                    // The order number is the current time in milliseconds, the user is identified
                    // by GameUtils.buildRequestToken, and proType is passed as membertype.
                    bundle.putString("url", "https://wap.payhost.example/wappay/pay.php?membertype=" + proType + "&WIDout_trade_no=" + System.currentTimeMillis() + "&unionid=" + GameUtils.buildRequestToken(context));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    ResponseCallback<WxPayInfo> callBack = new ResponseCallback<WxPayInfo>() {
                        @Override
                        public void onSuccess(WxPayInfo response) {
                            // Only a status of "1" becomes a PayReq; its fields are copied one for
                            // one from the server's prepay data, and appId is the same value wxApi
                            // was registered with in onCreate.
                            if (response.getStatus().equals("1")) {
                                PayReq request = new PayReq();
                                request.appId = "YOUR_WX_APP_ID";
                                request.partnerId = response.getData().getPartnerid();
                                request.prepayId = response.getData().getPrepayid();
                                request.packageValue = response.getData().getPackageValue();
                                request.nonceStr = response.getData().getNonceStr();
                                request.timeStamp = response.getData().getTimestamp();
                                request.sign = response.getData().getSign();
                                wxApi.sendReq(request);
                            }
                        }

                        @Override
                        public void onFailure(String errorResponse) {

                        }
                    };
                    // The request token and product type identify the order on the server; the
                    // answer arrives in callBack above.
                    ApiClient.getInstance(context).getWxPay(callBack, GameUtils.buildRequestToken(context), proType);
                }
                // Dismissal happens right after either payment path is started, not after the
                // payment completes.
                dismiss();
                break;
            case R.id.ll_ali_pay:
                payType = 1;
                // Tapping a row swaps the two backgrounds so that exactly one row looks selected,
                // matching payType.
                alipayLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_alipay_selected));
                wxLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_alipay_unselect));
                break;
            case R.id.ll_wx_pay:
                payType = 2;
                alipayLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_alipay_unselect));
                wxLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_alipay_selected));
                break;
            case R.id.tv_popuwindow_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_window_buy_vip);
        // Full width, wrap-content height, a transparent background and bottom gravity make the
        // dialog appear as a sheet that slides in with popwin_anim_style.
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setWindowAnimations(R.style.popwin_anim_style);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        findViewById(R.id.tv_popuwindow_close).setOnClickListener(this);
        TextView tvComName = (TextView) findViewById(R.id.tv_com_name);
        tvComName.setText(proName);
        TextView tvComPrice = (TextView) findViewById(R.id.tv_com_price);
        tvComPrice.setText(proPrice);
        findViewById(R.id.btn_popuwindow_buy).setOnClickListener(this);

        alipayLayout = (LinearLayout) findViewById(R.id.ll_ali_pay);
        // A row is visible only when its flag is exactly "1"; listeners are attached even to
        // hidden rows, which cannot be tapped while they are gone.
        if (Constants.isAliPay.equals("1")) {
            alipayLayout.setVisibility(View.VISIBLE);
        } else {
            alipayLayout.setVisibility(View.GONE);
        }
        alipayLayout.setOnClickListener(this);
        wxLayout = (LinearLayout) findViewById(R.id.ll_wx_pay);
        if (Constants.isWxPay.equals("1")) {
            wxLayout.setVisibility(View.VISIBLE);
        } else {
            wxLayout.setVisibility(View.GONE);
        }
        wxLayout.setOnClickListener(this);
    }
}
