/*
 * Shows a VIP purchase screen with the user's avatar, nickname, membership text, three plan tiles
 * and an open button. Tapping a tile stores a plan code, price and product name in fields that the
 * pay flow reads later. The open button shows a bottom popup where a pay channel is picked;
 * confirming either opens a web payment activity with the plan code in its URL, or asks the server
 * for a prepaid order and passes it to the WeChat SDK. Membership text is reloaded on every
 * onResume, and all clicks go through one onClick that switches on view id.
 */
package com.zallalio.fbagame.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zallalio.fbagame.util.StatusBarUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.BitmapUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class NewBuyVipActivity extends BaseActivity implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView descView;
    private ViewGroup priceOneContainer;
    private ViewGroup priceTwoContainer;
    private ViewGroup priceThreeContainer;
    private Button openButton;
    private IWXAPI wxApi;
    /**
     * Replaced by a new window on each showPayPopup call, so the close and confirm branches
     * dismiss only the most recently shown popup.
     */
    private PopupWindow popupWindow;
    /**
     * Both channel rows are assigned only inside showPayPopup; their click branches can fire only
     * from that popup, so they are set by then.
     */
    private LinearLayout aliPayLayout;
    private LinearLayout wxPayLayout;

    /**
     * Plan code sent to both payment paths; "1", "2" and "3" match the three tiles in onClick. The
     * defaults here equal the 12-month tile's values, so paying without tapping a tile buys that
     * plan.
     */
    private String memberType = "2";
    /**
     * Kept as display text: shown in the popup and formatted into the open button label, never
     * parsed as a number here.
     */
    private String price = "60";
    private String productName = "VIP会员(12个月)";
    /**
     * Starts at 1, so confirming goes down the web payment path unless the WeChat row was tapped
     * first.
     */
    private int payChannel = 1; // 1支付宝支付  2微信支付

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_center);
        super.onCreate(savedInstanceState);
        /* 沉浸式状态栏 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarColor2(this, Color.BLACK);
            // Reads the current flags and clears only the light-status-bar bit, keeping other UI
            // flags; without that bit the status bar icons are drawn light and stay readable on
            // the black bar.
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            // 注意，要清除 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 标志位
            flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    @Override
    public void onResume() {
        // Membership is queried on every resume, not just at creation, so the text updates after
        // returning from a payment screen.
        super.onResume();
        // 查询积分
        loadMemberInfo();
    }

    private void loadMemberInfo() {
        ApiClient.getInstance(NewBuyVipActivity.this).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                // Only status "1" with non-null data changes the view; any other status leaves
                // descView showing whatever it had.
                if (response.getStatus().equals("1")) {
                    if (response.getData() != null) {
                        if (response.getData().getMembertime() != null) {
                            // A membertime of one character or less counts as no membership, e.g.
                            // "" or "0" show the not-VIP message, while a longer value such as a
                            // date is shown as is and sets the app-wide VIP flag. Nothing here
                            // sets that flag back to false.
                            if (response.getData().getMembertime().length() > 1) {
                                App.getInstance().setVip(true);
                                descView.setText(response.getData().getMembertime());
                            } else {
                                descView.setText("您当前还不是VIP");
                            }
                        } else {
                            descView.setText("您当前还不是VIP");
                        }
                    }
                }
            }

            // Request failures are ignored, so the description keeps its previous text.
            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken(NewBuyVipActivity.this));
    }

    @Override
    protected void loadData() {
        // The nickname is the name stored under the user's union id; when none is stored, a fixed
        // prefix plus the union id is shown instead.
        BitmapUtils.loadUserAvatar(this, avatarView);
        //昵称
        if(AppPrefs.getValueByUid(this, AppPrefs.getUnionId(this)) == null){
            nicknameView.setText("街机用户" + AppPrefs.getUnionId(this));
        } else {
            nicknameView.setText(AppPrefs.getValueByUid(this, AppPrefs.getUnionId(this)));
        }
    }

    @Override
    protected void initView() {
        // 微信支付 API 对象
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        findViewById(R.id.vipCenterBack).setOnClickListener(this);
        avatarView = findViewById(R.id.vipCenterHeader);
        nicknameView = findViewById(R.id.vipCenterNickname);
        descView = findViewById(R.id.vipCenterDesc);

        priceOneContainer = findViewById(R.id.vipCenterPriceOneContainer);
        priceOneContainer.setOnClickListener(this);
        priceTwoContainer = findViewById(R.id.vipCenterPriceTwoContainer);
        priceTwoContainer.setOnClickListener(this);
        priceThreeContainer = findViewById(R.id.vipCenterPriceThreeContainer);
        priceThreeContainer.setOnClickListener(this);
        TextView priceOne = findViewById(R.id.vipCenterPriceOne);
        // setFlags replaces the paint's whole flag set with strike-through, so the three listed
        // prices are drawn crossed out.
        priceOne.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextView priceTwo = findViewById(R.id.vipCenterPriceTwo);
        priceTwo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextView priceThree = findViewById(R.id.vipCenterPriceThree);
        priceThree.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        openButton = findViewById(R.id.vipCenterOpen);
        openButton.setOnClickListener(this);
    }

    private void showPayPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_window_buy_vip, null);
        // Built from scratch on each call, so the popup shows the productName and price of the
        // tile chosen last; false means it is not focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        view.findViewById(R.id.tv_popuwindow_close).setOnClickListener(this);
        TextView tvCommodityName = view.findViewById(R.id.tv_com_name);
        tvCommodityName.setText(productName);
        TextView tvCommodityPrice = view.findViewById(R.id.tv_com_price);
        tvCommodityPrice.setText(price);
        // 确定支付
        view.findViewById(R.id.btn_popuwindow_buy).setOnClickListener(this);
        // 支付宝支付
        aliPayLayout = view.findViewById(R.id.ll_ali_pay);
        // Each channel row is visible only when its switch equals "1"; any other value hides it.
        if (Constants.isAliPay.equals("1")) {
            // 支付宝  1开启支付宝支付
            aliPayLayout.setVisibility(View.VISIBLE);
        } else {
            // 支付宝  0关闭
            aliPayLayout.setVisibility(View.GONE);
        }
        // Listeners are attached even to hidden rows; a GONE view receives no clicks, so only
        // visible channels can be chosen.
        aliPayLayout.setOnClickListener(this);
        // 微信支付
        wxPayLayout = view.findViewById(R.id.ll_wx_pay);
        if (Constants.isWxPay.equals("1")) {
            // 微信开关  1开启微信支付
            wxPayLayout.setVisibility(View.VISIBLE);
        } else {
            // 微信开关  0关闭
            wxPayLayout.setVisibility(View.GONE);
        }
        wxPayLayout.setOnClickListener(this);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 允许响应外部触摸
        popupWindow.setOutsideTouchable(true);
        // 显示
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tile branch sets all three plan fields together and repaints all three backgrounds
        // so exactly one tile looks selected; e.g. tile one sets code "1" and price "29.8", and
        // the button label becomes the open_vip string formatted with "29.8".
        if (id == R.id.vipCenterBack) {
            finish();
        } else if (id == R.id.vipCenterPriceOneContainer) {
            memberType = "1";
            price = "29.8";
            productName = "VIP会员(3个月)";
            priceOneContainer.setBackgroundResource(R.drawable.bg_vip_selected);
            priceTwoContainer.setBackgroundResource(R.drawable.bg_vip_unselected);
            priceThreeContainer.setBackgroundResource(R.drawable.bg_vip_unselected);
            openButton.setText(String.format(getResources().getString(R.string.open_vip), price));
        } else if (id == R.id.vipCenterPriceTwoContainer) {
            memberType = "2";
            price = "60";
            productName = "VIP会员(12个月)";
            priceOneContainer.setBackgroundResource(R.drawable.bg_vip_unselected);
            priceTwoContainer.setBackgroundResource(R.drawable.bg_vip_selected);
            priceThreeContainer.setBackgroundResource(R.drawable.bg_vip_unselected);
            openButton.setText(String.format(getResources().getString(R.string.open_vip), price));
        } else if (id == R.id.vipCenterPriceThreeContainer) {
            memberType = "3";
            price = "298";
            productName = "VIP会员(终身)";
            priceOneContainer.setBackgroundResource(R.drawable.bg_vip_unselected);
            priceTwoContainer.setBackgroundResource(R.drawable.bg_vip_unselected);
            priceThreeContainer.setBackgroundResource(R.drawable.bg_vip_selected);
            openButton.setText(String.format(getResources().getString(R.string.open_vip), price));
        } else if (id == R.id.vipCenterOpen) {
            showPayPopup();
        } else if (id == R.id.tv_popuwindow_close) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else if (id == R.id.btn_popuwindow_buy) {
            // Payment is blocked only when both channel switches are "0"; if either is open, the
            // current payChannel is used even when its row is hidden.
            if (Constants.isWxPay.equals("0") && Constants.isAliPay.equals("0")) {
                Toast.makeText(NewBuyVipActivity.this, "支付通道暂时关闭,请稍后再试！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (payChannel == 1) {
                // The web path passes a URL under the bundle key "url" holding the plan code, the
                // current time in milliseconds as the order number, and the request token.
                Intent intent = new Intent(this, H5AliPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://wap.payhost.example/wappay/pay.php?membertype=" + memberType + "&WIDout_trade_no=" +  System.currentTimeMillis() + "&unionid=" + GameUtils.buildRequestToken(this));
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // 微信支付 2
                ApiClient.getInstance(this).getWxPay(new ResponseCallback<WxPayInfo>() {
                    @Override
                    public void onSuccess(WxPayInfo response) {
                        if (response.getStatus().equals("1")) {
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WX_APP_ID";
                            req.partnerId = response.getData().getPartnerid();
                            req.prepayId = response.getData().getPrepayid();
                            req.packageValue = response.getData().getPackageValue();
                            req.nonceStr = response.getData().getNonceStr();
                            req.timeStamp = response.getData().getTimestamp();
                            req.sign = response.getData().getSign();
                            wxApi.sendReq(req);
                        }
                    }
                    @Override
                    public void onFailure(String errorResponse) {

                    }
                }, GameUtils.buildRequestToken(this), memberType);
            }
            // Dismissed as soon as either path starts, without waiting for the asynchronous WeChat
            // response.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else if (id == R.id.ll_ali_pay) {
            // Channel rows only record the choice and swap backgrounds; payment starts only from
            // the confirm button.
            payChannel = 1;
            aliPayLayout.setBackground(getResources().getDrawable(R.drawable.bg_alipay_selected));
            wxPayLayout.setBackground(getResources().getDrawable(R.drawable.bg_alipay_unselect));
        } else if (id == R.id.ll_wx_pay) {
            payChannel = 2;
            aliPayLayout.setBackground(getResources().getDrawable(R.drawable.bg_alipay_unselect));
            wxPayLayout.setBackground(getResources().getDrawable(R.drawable.bg_alipay_selected));
        }
    }
}
