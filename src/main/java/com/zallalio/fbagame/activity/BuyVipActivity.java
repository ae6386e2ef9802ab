/*
 * Sells VIP membership: plan buttons set the plan type, price text and title, then open a bottom
 * popup where the user picks a payment channel and confirms. Confirmation either opens
 * H5AliPayActivity with a web payment address, or asks the server for WeChat payment parameters
 * and hands them to the WeChat SDK. Every onResume reloads the member's status and expiry text.
 * The class extends Activity directly, so it sets up its own status bar and views in onCreate
 * instead of using the BaseActivity hooks.
 */
package com.zallalio.fbagame.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.model.WxPayInfo;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.BitmapUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BuyVipActivity extends Activity implements View.OnClickListener {

    TextView popupTitleView, popupPriceView;
    Button buyOneButton, buyTwoButton, buyThreeButton;
    Button popupBuyButton;
    TextView vipText, priceOneView, priceTwoView;
    TextView oldPriceOne, oldPriceTwo, oldPriceThree, userNameView;
    ImageView avatarView;
    PopupWindow popupWindow;
    private LinearLayout aliPayLayout, wxPayLayout;

    TextView phoneNumView;


    /**
     * These fields hold the selected plan and are read by showPayPopup and the buy button. The
     * defaults match the 12-month plan, type "2".
     */
    String priceText = "60";
    String titleText = "VIP会员(12个月)";
    String memberType = "2";
    /**
     * Payment channel chosen in the popup: 1 for the web payment page, 2 for WeChat. It starts at
     * 1 and keeps its value across popups.
     */
    private int payType = 1;
    /**
     * WeChat API handle created in onCreate and used to send the payment request.
     */
    private IWXAPI wxApi;

    /**
     * 刷新
     */
    private void refreshMemberInfo() {
        // The text changes only when the status is "1" and the data is non-null; a failed request
        // leaves the text as it was.
        ApiClient.getInstance(this).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                if (response.getStatus().equals("1") && response.getData() != null) {
                    if (response.getData().getMembertime() != null) {
                        // A membertime longer than one character counts as VIP and is shown as is.
                        // This method only ever sets the App flag to true, so a non-VIP answer
                        // changes the text but not the flag.
                        if (response.getData().getMembertime().length() > 1) {
                            App.getInstance().setVip(true);
                            vipText.setText(response.getData().getMembertime());
                        } else {
                            vipText.setText("您当前还不是VIP");
                        }
                    } else {
                        vipText.setText("您当前还不是VIP");
                    }

                }
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken(this));
    }

    /**
     * 会员升级
     */
    private void showPayPopup() {
        // Each call inflates a fresh popup and replaces the field, so the close and buy handlers
        // dismiss the most recent one.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_window_buy_vip, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupTitleView = (TextView) view.findViewById(R.id.tv_com_name);
        popupBuyButton = (Button) view.findViewById(R.id.btn_popuwindow_buy);
        aliPayLayout = (LinearLayout) view.findViewById(R.id.ll_ali_pay);
        // Each payment row is shown only when its Constants flag is "1", but its click listener is
        // attached either way.
        if (Constants.isAliPay.equals("1")) {
            aliPayLayout.setVisibility(View.VISIBLE);
        } else {
            aliPayLayout.setVisibility(View.GONE);
        }
        aliPayLayout.setOnClickListener(this);
        wxPayLayout = (LinearLayout) view.findViewById(R.id.ll_wx_pay);
        if (Constants.isWxPay.equals("1")) {
            wxPayLayout.setVisibility(View.VISIBLE);
        } else {
            wxPayLayout.setVisibility(View.GONE);
        }
        wxPayLayout.setOnClickListener(this);
        popupBuyButton.setOnClickListener(this);
        popupTitleView.setText(titleText);
        popupPriceView = (TextView) view.findViewById(R.id.tv_com_price);
        popupPriceView.setText(priceText);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        view.findViewById(R.id.tv_popuwindow_close).setOnClickListener(this);
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        // The popup is anchored to the bottom of the window's decor view; its title and price come
        // from the plan fields set just before the call.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    protected void setStatusBarTransparent() {
        // On Lollipop and later the content is laid out behind the status bar and the bar is drawn
        // transparent. On KitKat only the translucent-status flag is added, and earlier versions
        // are left unchanged.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Translucent status bar
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // All six of these buttons select the same 12-month plan: type "2" at 60.
            case R.id.btn_buy_com_one:
            case R.id.btn_buy_com_two:
            case R.id.btn_buy_com_three:
            case R.id.btn_buy_com_four:
            case R.id.btn_buy_com_five:
            case R.id.btn_buy_com_six:
                memberType = "2";
                priceText = "60";
                titleText = "VIP会员(12个月)";
                showPayPopup();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_popuwindow_close:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            // Plan mapping traced from these cases: btn_buy_one gives type "1" at 29.8 for 3
            // months, btn_buy_three gives "3" at 298 for lifetime, and btn_buy_two gives "2" at 60
            // for 12 months.
            case R.id.btn_buy_one:
                memberType = "1";
                priceText = "29.8";
                titleText = "VIP会员(3个月)";
                showPayPopup();
                break;
            case R.id.btn_buy_three:
                memberType = "3";
                priceText = "298";
                titleText = "VIP会员(终身)";
                showPayPopup();
                break;
            case R.id.btn_buy_two:
                memberType = "2";
                priceText = "60";
                titleText = "VIP会员(12个月)";
                showPayPopup();
                break;
            case R.id.btn_popuwindow_buy:
                // When both channel flags are "0", only a toast is shown and the popup stays open.
                if (Constants.isWxPay.equals("0") && Constants.isAliPay.equals("0")){
                    Toast.makeText(this, "支付通道暂时关闭,请稍后再试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (payType == 1) {
                    Intent intent2 = new Intent(this, H5AliPayActivity.class);
                    Bundle bundle = new Bundle();
                    // The order number is the current time in milliseconds, and the request token
                    // is sent in the unionid parameter alongside the plan type.
                    bundle.putString("url", "https://wap.payments.example/wappay/pay.php?membertype=" + memberType + "&WIDout_trade_no=" + System.currentTimeMillis() + "&unionid=" + GameUtils.buildRequestToken(this));
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                } else {
                    // The request carries the token and plan type. The popup is dismissed right
                    // after the call is made, before the server answers.
                    ApiClient.getInstance(this).getWxPay(new ResponseCallback<WxPayInfo>() {
                        @Override
                        public void onSuccess(WxPayInfo response) {
                            // A PayReq is built only for a status "1" reply, with its fields
                            // copied from the server data and the same app id string passed to
                            // createWXAPI. A failure is ignored without any message.
                            if (response.getStatus().equals("1")) {
                                PayReq payReq = new PayReq();
                                payReq.appId = "YOUR_WECHAT_APP_ID";
                                payReq.partnerId = response.getData().getPartnerid();
                                payReq.prepayId = response.getData().getPrepayid();
                                payReq.packageValue = response.getData().getPackageValue();
                                payReq.nonceStr = response.getData().getNonceStr();
                                payReq.timeStamp = response.getData().getTimestamp();
                                payReq.sign = response.getData().getSign();
                                wxApi.sendReq(payReq);
                            }
                        }

                        @Override
                        public void onFailure(String errorResponse) {

                        }
                    }, GameUtils.buildRequestToken(this), memberType);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;

            case R.id.ll_ali_pay:
                // Selecting a channel records it in payType and swaps the selected and unselected
                // backgrounds between the two rows.
                payType = 1;
                aliPayLayout.setBackground(getResources().getDrawable(R.drawable.bg_alipay_selected));
                wxPayLayout.setBackground(getResources().getDrawable(R.drawable.bg_alipay_unselect));
                break;
            case R.id.ll_wx_pay:
                payType = 2;
                aliPayLayout.setBackground(getResources().getDrawable(R.drawable.bg_alipay_unselect));
                wxPayLayout.setBackground(getResources().getDrawable(R.drawable.bg_alipay_selected));
                break;
            case R.id.ll_btn_buy:
                memberType = "2";
                priceText = "60";
                titleText = "VIP会员(12个月)";
                showPayPopup();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window flags are applied before the content view is set.
        setStatusBarTransparent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_buy_com_one).setOnClickListener(this);
        findViewById(R.id.btn_buy_com_two).setOnClickListener(this);
        findViewById(R.id.btn_buy_com_three).setOnClickListener(this);
        findViewById(R.id.btn_buy_com_four).setOnClickListener(this);
        findViewById(R.id.btn_buy_com_five).setOnClickListener(this);
        findViewById(R.id.btn_buy_com_six).setOnClickListener(this);

        vipText = (TextView) findViewById(R.id.tv_vip_text);

        priceOneView = (TextView) findViewById(R.id.tv_com_price_one);
        priceTwoView = (TextView) findViewById(R.id.tv_com_price_two);
        priceTwoView = (TextView) findViewById(R.id.tv_com_price_three);

        buyOneButton = (Button) findViewById(R.id.btn_buy_one);
        buyOneButton.setOnClickListener(this);
        buyTwoButton = (Button) findViewById(R.id.btn_buy_two);
        buyTwoButton.setOnClickListener(this);
        buyThreeButton = (Button) findViewById(R.id.btn_buy_three);
        buyThreeButton.setOnClickListener(this);

        oldPriceOne = (TextView) findViewById(R.id.tv_one_price_n);
        // The original prices are drawn struck through.
        oldPriceOne.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceTwo = (TextView) findViewById(R.id.tv_two_price_n);
        oldPriceTwo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceThree = (TextView) findViewById(R.id.tv_three_price_n);
        oldPriceThree.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        userNameView = (TextView) findViewById(R.id.user_name);
        avatarView = (ImageView) findViewById(R.id.vip_head);
        findViewById(R.id.ll_btn_buy).setOnClickListener(this);
        BitmapUtils.loadUserAvatar(this, avatarView);
        // When no name is stored under the current union id, the label falls back to a fixed
        // prefix followed by the union id.
        if (AppPrefs.getValueByUid(BuyVipActivity.this, AppPrefs.getUnionId(BuyVipActivity.this)) == null) {
            userNameView.setText("街机用户" + AppPrefs.getUnionId(BuyVipActivity.this));
        } else {
            userNameView.setText(AppPrefs.getValueByUid(BuyVipActivity.this, AppPrefs.getUnionId(BuyVipActivity.this)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Member info is refreshed on every resume, including after returning from the payment
        // screens, so a completed purchase can show up.
        refreshMemberInfo();
    }
}
