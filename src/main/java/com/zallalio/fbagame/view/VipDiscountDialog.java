/*
 * Shows a time-limited VIP discount with three price tiers and a live countdown to the offer's
 * end. onCreate parses the end time from the discount bean, fills in tier prices and discount
 * tags, and starts a one-second CountDownTimer. If the end time cannot be parsed or has passed,
 * the dialog dismisses itself. onStop cancels the countdown and onStart restarts it from the
 * stored endTime, so the remaining time stays correct across stop and start. The buy buttons open
 * a PaymentDialog for the chosen tier when the user is logged in, and the login screen otherwise.
 */
package com.zallalio.fbagame.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.activity.NewBuyVipActivity;
import com.zallalio.fbagame.model.CustomRecommendBean;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.ScreenUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * VIP折扣弹窗
 */

public class VipDiscountDialog extends Dialog implements View.OnClickListener {

    private final Context context;

    private final CustomRecommendBean.VipDiscount vipDiscount;

    /**
     * Null whenever no countdown runs; onStart uses that to decide whether to start one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Offer end in epoch milliseconds. It stays 0 unless parsing succeeded and the end lay in the
     * future, so onStart never restarts a countdown for an expired or unparsed offer.
     */
    private long endTime;

    public VipDiscountDialog(@NonNull Context context, @NonNull CustomRecommendBean.VipDiscount vipDiscount) {
        super(context, R.style.PlayDialog);
        this.context = context;
        this.vipDiscount = vipDiscount;
    }

    private String formatCountdown(long time) {
        // Takes out whole days, hours, minutes and seconds in turn. For example, 90061000 gives 1
        // day, 1 hour, 1 minute and 1 second. These parts are not zero-padded, unlike the finish
        // text.
        long day = time / (1000 * 60 * 60 * 24);
        time -= ((1000 * 60 * 60 * 24) * day);

        long hour = time / (1000 * 60 * 60);
        time -= (1000 * 60 * 60 * hour);

        long minute = time / (1000 * 60);
        time -= (1000 * 60 * minute);

        long second = time / (1000);
        return String.format(Locale.CHINA, "%1$d天%2$d时%3$d分%4$d秒", day, hour, minute, second);
    }

    private CountDownTimer startCountdown(final TextView excessTimeView, long millisInFuture) {
        // Ticks every 1000 ms. onFinish writes the all-zero text because the last tick can still
        // show a nonzero second.
        return new CountDownTimer(millisInFuture, 1000) {
            public void onFinish() {
                excessTimeView.setText("00天00时00分00秒");
            }

            public void onTick(long millisUntilFinished) {
                excessTimeView.setText(formatCountdown(millisUntilFinished));
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On first show onCreate has already started a timer, so the null check stops a second
        // one. The time check skips an offer that expired while the dialog was stopped.
        if (countDownTimer == null && endTime > System.currentTimeMillis()) {
            TextView excessTimeView = findViewById(R.id.vipDiscountExcessTime);
            countDownTimer = startCountdown(excessTimeView, endTime - System.currentTimeMillis());
        }
    }

    @Override
    protected void onStop() {
        // Nulling after cancel lets onStart build a fresh timer from the recomputed remaining
        // time.
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        if (i == R.id.vipDiscountClose) {
            dismiss();
        } else if (i == R.id.vipDiscountLevelOneBuy) {
            // Each tier passes a fixed product code, a title and that tier's discounted price to
            // PaymentDialog. Without a login, the login activity opens and this dialog stays open.
            if (GameUtils.isLoggedIn(context)) {
                PaymentDialog paymentDialog = new PaymentDialog(context, "7", "VIP会员(终身)-限时特惠", vipDiscount.getZheko1());
                paymentDialog.show();
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } else if (i == R.id.vipDiscountLevelTwoBuy) {
            if (GameUtils.isLoggedIn(context)) {
                PaymentDialog paymentDialog = new PaymentDialog(context, "6", "VIP会员(12个月)-限时特惠", vipDiscount.getZheko2());
                paymentDialog.show();
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } else if (i == R.id.vipDiscountLevelThreeBuy) {
            if (GameUtils.isLoggedIn(context)) {
                PaymentDialog paymentDialog = new PaymentDialog(context, "5", "VIP会员(3个月)-限时特惠", vipDiscount.getZheko3());
                paymentDialog.show();
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } else if (i == R.id.vipDiscountVipPrivileges) {
            // The privileges link opens the VIP purchase screen without a login check.
            context.startActivity(new Intent(context, NewBuyVipActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_discount);
        Window window = this.getWindow();
        if (window != null) {
            // Width is 80% of the screen; a 1080-pixel-wide screen gives 864.
            window.setLayout((int) (ScreenUtil.getScreenWidth(this.context) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Back does not close the dialog; the close button is the way out.
        setCancelable(false);
        findViewById(R.id.vipDiscountClose).setOnClickListener(this);
        final TextView excessTimeView = findViewById(R.id.vipDiscountExcessTime);
        DiscountTagView levelOneTag = findViewById(R.id.vipDiscountLevelOneTag);
        DiscountTagView levelTwoTag = findViewById(R.id.vipDiscountLevelTwoTag);
        DiscountTagView levelThreeTag = findViewById(R.id.vipDiscountLevelThreeTag);
        TextView levelOnePrice = findViewById(R.id.vipDiscountLevelOnePrice);
        TextView levelTwoPrice = findViewById(R.id.vipDiscountLevelTwoPrice);
        TextView levelThreePrice = findViewById(R.id.vipDiscountLevelThreePrice);
        TextView previousLevelOnePrice = findViewById(R.id.vipDiscountLevelOnePreviousPrice);
        // setFlags replaces the paint's whole flag set with just the strike-through flag.
        previousLevelOnePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextView previousLevelTwoPrice = findViewById(R.id.vipDiscountLevelTwoPreviousPrice);
        previousLevelTwoPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextView previousLevelThreePrice = findViewById(R.id.vipDiscountLevelThreePreviousPrice);
        previousLevelThreePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        findViewById(R.id.vipDiscountLevelOneBuy).setOnClickListener(this);
        findViewById(R.id.vipDiscountLevelTwoBuy).setOnClickListener(this);
        findViewById(R.id.vipDiscountLevelThreeBuy).setOnClickListener(this);
        findViewById(R.id.vipDiscountVipPrivileges).setOnClickListener(this);

        // The end-time text must follow year/month/day/hour:minute with slashes between the date
        // parts. Anything else leaves endDate null, and the dialog dismisses.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd/HH:mm", Locale.CHINA);
        Date endDate = null;
        try {
            endDate = simpleDateFormat.parse(vipDiscount.getEndtime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (endDate != null) {
            final Date currentDate = new Date();
            if (currentDate.before(endDate)) {
                long millisInFuture = endDate.getTime() - currentDate.getTime();
                // Stored so onStart can recompute the remaining time after a stop.
                endTime = endDate.getTime();
                countDownTimer = startCountdown(excessTimeView, millisInFuture);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                // Each tag is ten times the tier price divided by that tier's fixed divisor (598,
                // 109 or 36), rounded half up to one decimal. For example, a first-tier price of
                // 299 gives 10 × 299 / 598 = 5.0. Prices must be numeric strings or parseFloat
                // throws.
                levelOneTag.setText(decimalFormat.format(10F * Float.parseFloat(vipDiscount.getZheko1()) / 598) + "折");
                levelTwoTag.setText(decimalFormat.format(10F * Float.parseFloat(vipDiscount.getZheko2()) / 109) + "折");
                levelThreeTag.setText(decimalFormat.format(10F * Float.parseFloat(vipDiscount.getZheko3()) / 36) + "折");
                levelOnePrice.setText(vipDiscount.getZheko1());
                levelTwoPrice.setText(vipDiscount.getZheko2());
                levelThreePrice.setText(vipDiscount.getZheko3());
            } else {
                // With the end time already past, the dialog dismisses from inside onCreate and
                // tags and prices stay unset.
                dismiss();
            }
        } else {
            dismiss();
        }
    }
}
