/*
 * Shows a non-cancelable dialog with a coin balance, a native ad and a two-column grid of cash
 * options loaded from the server. The close icon stays hidden behind a countdown of about three
 * seconds. Submit opens an ExchangeCashDialog for the selected option, and when that dialog is
 * dismissed the balance is reloaded from the server. Both requests build their token from the
 * context cast to Activity, so the dialog must be created with an Activity.
 */
package com.zallalio.fbagame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.adapter.CashPointAdapter;
import com.zallalio.fbagame.model.CashPointListBean;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;

public class JinbiToCashDialog extends Dialog implements View.OnClickListener{
    private ImageView closeView;
    private TextView countDownText;
    private RelativeLayout adContainer;
    private Button submitButton;
    private CountNumberView cashNumView;
    private RecyclerView pointRecycler;
    private TextView moneyText;
    private CashPointAdapter adapter;
    /**
     * Balance shown at once on open, before the server's value arrives and replaces it.
     */
    private int coinNum;
    /**
     * Cast to Activity for request tokens and the adapter, so it must be an Activity.
     */
    private Context context;

    public JinbiToCashDialog(@NonNull Context context, int coin) {
        super(context, R.style.alert_dialog);
        this.context = context;
        coinNum=coin;
    }

    /**
     * Runs 3300 ms with 1000 ms ticks; l/1000 truncates, so 3300 ms left shows 3. The callbacks
     * use views bound in onCreate, so the timer must start after those lookups.
     */
    private CountDownTimer countDownTimer=new CountDownTimer(3300, 1000) {
        @Override
        public void onTick(long l) {
            countDownText.setText(String.valueOf(l/1000));
        }

        @Override
        public void onFinish() {
            // Swaps the countdown for the close icon; with setCancelable(false), back presses and
            // outside taps do not dismiss the dialog.
            countDownText.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cash_to_point);
        setCancelable(false);

        cashNumView=findViewById(R.id.tv_cash_to_point_num);
        cashNumView.setText(""+coinNum);
        // Animates the count to coinNum with a format that has no decimal places.
        cashNumView.animateInt(coinNum,"%1$01.0f");

        pointRecycler=findViewById(R.id.rv_cash_point);
        moneyText=findViewById(R.id.tv_money);
        countDownText=findViewById(R.id.reward_count_down);
        closeView=findViewById(R.id.reward_close);
        submitButton=findViewById(R.id.btn_cash_to_point_sumbit);
        adContainer=findViewById(R.id.reward_native_ad_container);

        closeView.setOnClickListener(this);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter stays null until the cash list has loaded, so taps before that do
                // nothing.
                if (adapter==null)return;
                Dialog dialog=new ExchangeCashDialog(context,adapter.getSelectedItem());
                dialog.show();
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Refreshes the balance after an exchange dialog closes, whatever its
                        // outcome.
                        loadUserPoints();
                    }
                });
            }
        });

        AdDispatcher.showNativeAd(context,250,adContainer);
        // Started after every view is bound, because onTick and onFinish touch countDownText and
        // closeView.
        countDownTimer.start();
        loadUserPoints();
        loadCashPoints();
    }

    private void loadCashPoints(){
        ApiClient.getInstance(context).getCashPointList(new ResponseCallback<CashPointListBean>() {
            @Override
            public void onSuccess(CashPointListBean response) {
                showCashPoints(response);
            }

            @Override
            public void onFailure(String errorResponse) {
                // Shows the server's error text as a toast; the grid stays empty.
                BottomToast.showShort(context, errorResponse);
            }
        }, GameUtils.buildRequestToken((Activity) context));
    }

    /**
     * Called on open and again after each exchange dialog is dismissed.
     */
    private void loadUserPoints(){
        ApiClient.getInstance(context).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                // Only status "1" updates the view. getFillmoeny may carry decimals; it is
                // truncated.
                if (response.getStatus().equals("1")){
                    if (cashNumView!=null){
                        cashNumView.setText(response.getData().getFillmoeny());
                        cashNumView.animateInt((int) Float.parseFloat(response.getData().getFillmoeny()),"%1$01.0f");
                    }
                }
            }

            // Failures are ignored, so the balance keeps its previous value.
            @Override
            public void onFailure(String errorResponse) {
            }
        }, GameUtils.buildRequestToken((Activity) context));
    }

    private void showCashPoints(CashPointListBean cashPointListBean){
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        pointRecycler.setLayoutManager(gridLayoutManager);
        // Adding the spacing decoration only once keeps the gaps from growing if the list is shown
        // again.
        if (pointRecycler.getItemDecorationCount()==0) {
            pointRecycler.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        }
        // Each load replaces the adapter; selecting an option writes its score into moneyText.
        adapter = new CashPointAdapter((Activity)context,cashPointListBean.getData(), new CashPointAdapter.OnPointSelectListener() {
            @Override
            public void onPointSelected(String score) {
                moneyText.setText(score);
            }
        });

        pointRecycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Handles reward_close only; submit has its own listener.
        switch (v.getId()){
            case R.id.reward_close:
                dismiss();
                break;
        }
    }
}
