/*
 * Shows the user's cash balance and a list of withdrawal amounts, and sends a chosen amount to
 * WxAdvanceDialog. loadData fires three independent requests (points, cash list and sign state),
 * which fill cash, cashItems and signPass as their answers arrive, in no fixed order. onClick
 * checks the adapter's chosen amount against the balance before opening the dialog, and a
 * successful dialog reruns loadData so all three are fetched again.
 */
package com.zallalio.fbagame.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.CashAdapter;
import com.zallalio.fbagame.callback.SuccessListener;
import com.zallalio.fbagame.model.CashListBean;
import com.zallalio.fbagame.model.SignTopInfo;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.view.WxAdvanceDialog;

import java.util.ArrayList;

/**
 * 提现: shows the cash balance and the withdrawal amounts; the chosen amount goes to WeChat through
 * WxAdvanceDialog, which the sign-in state (ispass of the sign ladder) unlocks.
 */
public class ActivityAdvance extends BaseActivity implements View.OnClickListener {
    private TextView moneyView;
    private CashAdapter adapter;
    private final ArrayList<CashListBean.DataBean> cashItems = new ArrayList<>();
    /**
     * Cash balance from getUserPoints, "0" until it arrives.
     */
    private String cash = "0";
    /**
     * 0: sign in 3 days in a row first, 1: can withdraw, other: already withdrawn.
     */
    private int signPass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_advance);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        titleView.setText("提现");
        moneyView = findViewById(R.id.tv_advance_money);
        RecyclerView cashList = findViewById(R.id.rv_advance_cash);
        cashList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CashAdapter(this, cashItems);
        cashList.setAdapter(adapter);
        findViewById(R.id.tv_advance_submit).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The token is built once and used by both the points and the sign requests; getCashList
        // takes none.
        String uid = GameUtils.buildRequestToken(this);
        ApiClient.getInstance(this).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                // Only status "1" with data replaces the balance; any other reply or a failure
                // keeps the last value, "0" at first.
                if ("1".equals(response.getStatus()) && response.getData() != null) {
                    cash = response.getData().getCash();
                    moneyView.setText(cash);
                }
            }

            @Override
            public void onFailure(String errorResponse) {
            }
        }, uid);
        ApiClient.getInstance(this).getCashList(new ResponseCallback<CashListBean>() {
            @Override
            public void onSuccess(CashListBean response) {
                if ("1".equals(response.getStatus()) && response.getData() != null) {
                    // cashItems, the list given to the adapter, is cleared before the refill, so a
                    // reload after a withdrawal does not append the same amounts again.
                    cashItems.clear();
                    cashItems.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(ActivityAdvance.this, errorResponse);
            }
        });
        ApiClient.getInstance(this).getSignTop(new ResponseCallback<SignTopInfo>() {
            @Override
            public void onSuccess(SignTopInfo response) {
                // Until this answer arrives, signPass keeps its default 0, so a click before then
                // passes 0 to the dialog.
                signPass = response.getIspass();
            }

            @Override
            public void onFailure(String errorResponse) {
            }
        }, uid);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_advance_submit) {
            int money = adapter.getMoney2();
            // An amount of zero or less stops here with a prompt to pick one.
            if (money <= 0) {
                BottomToast.showShort(this, "请选择提现金额");
            } else if (money > GameUtils.parseFloatSafe(cash)) {
                BottomToast.showShort(this, "余额不足");
            } else {
                new WxAdvanceDialog(this, signPass, String.valueOf(money), new SuccessListener() {
                    @Override
                    public void success() {
                        // After a successful withdrawal all three requests rerun, so the balance,
                        // the list and the sign state are fetched again.
                        loadData();
                    }
                }).show();
            }
        }
    }
}
