package com.zallalio.fbagame;

import static com.zallalio.fbagame.GameHost.inDialog;
import static com.zallalio.fbagame.GameHost.text;
import static com.zallalio.fbagame.GameHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zallalio.fbagame.activity.ActivityAdvance;
import com.zallalio.fbagame.activity.CashRecording;
import com.zallalio.fbagame.activity.IncomeRecording;
import com.zallalio.fbagame.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.StandIns;

/** J18: coins to cash, the cash and coin records, and a WeChat withdrawal that the pay API leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CashTest {

    @Test
    public void coinsBecomeCashAndTheWithdrawalStaysUnpaid() throws Exception {
        MainActivity main = GameHost.boot();
        String uid = GameHost.logInNewAccount(main, 15000, R.id.ll_tab_make_money, R.id.makeMoneyCoinExchange);
        // Signed in three days in a row, up to today: the withdrawal is open to this user.
        StandIns.set("$.users[unionid='" + uid + "'].signDays", 3);
        StandIns.set("$.users[unionid='" + uid + "'].lastSign", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        GameHost.click(main, R.id.makeMoneyRefresh);
        GameHost.waitFor(() -> "15000".equals(text(main.findViewById(R.id.makeMoneyTodayCoinIncome))));
        GameHost.click(main, R.id.makeMoneyCoinExchange);
        assertFalse(inDialog(R.id.reward_close).isShown()); // until the dialog's countdown ends
        RecyclerView options = (RecyclerView) inDialog(R.id.rv_cash_point);
        GameHost.waitFor(() -> options.getChildCount() == 2 && "0.5".equals(text(inDialog(R.id.tv_money))));

        // 10000 coins for 1 yuan, then 5000 coins for 0.5 yuan.
        tap(options.getChildAt(1).findViewById(R.id.tv_cash_point));
        assertEquals("1", text(inDialog(R.id.tv_money)));
        assertEquals("兑换", text(inDialog(R.id.btn_cash_to_point_sumbit)));
        exchange("兑换1现金", "您将消耗10000金币");
        tap(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CANCEL));
        tap(options.getChildAt(0).findViewById(R.id.tv_cash_point));
        exchange("兑换0.5现金", "您将消耗5000金币");
        assertEquals(0, StandIns.user(uid).getIntValue("points"));
        assertEquals(150, StandIns.user(uid).getIntValue("cash"));

        // The alert leads to the cash records: the ledger and the exchanges.
        tap(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM));
        CashRecording records = GameHost.start(main, CashRecording.class);
        GameHost.waitFor(() -> GameHost.visibleTexts(records.getWindow().getDecorView()).contains("+0.5元"));
        assertTrue(GameHost.visibleTexts(records.getWindow().getDecorView()).contains("金币兑换"));
        ((ViewPager) records.findViewById(R.id.income_pager)).setCurrentItem(1, false);
        GameHost.waitFor(() -> GameHost.visibleTexts(records.getWindow().getDecorView()).contains("已发放"));
        records.finish();

        // No coins left: another exchange is refused.
        tap(options.getChildAt(0).findViewById(R.id.tv_cash_point));
        tap(inDialog(R.id.btn_cash_to_point_sumbit));
        tap(inDialog(R.id.exchange_vip_confirm));
        GameHost.waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(150, StandIns.user(uid).getIntValue("cash"));
        GameHost.closeDialog(R.id.reward_close);
        GameHost.click(main, R.id.makeMoneyRefresh);
        GameHost.waitFor(() -> "0".equals(text(main.findViewById(R.id.makeMoneyTodayCoinIncome)))
                && "1.50".equals(text(main.findViewById(R.id.makeMoneyTodayCashIncome))));

        // Withdraw: nothing chosen, more than the balance, then 1 yuan to WeChat, which the pay API refuses.
        GameHost.click(main, R.id.makeMoneyGoToAdvance);
        ActivityAdvance advance = GameHost.start(main, ActivityAdvance.class);
        RecyclerView amounts = advance.findViewById(R.id.rv_advance_cash);
        GameHost.waitFor(() -> "1.50".equals(text(advance.findViewById(R.id.tv_advance_money))) && amounts.getChildCount() == 2);
        GameHost.click(advance, R.id.tv_advance_submit);
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());
        tap(amounts.getChildAt(1).findViewById(R.id.ll_cash));
        GameHost.click(advance, R.id.tv_advance_submit);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        tap(amounts.getChildAt(0).findViewById(R.id.ll_cash));
        // Only the amount touched last shows picked.
        assertEquals(advance.getDrawable(R.drawable.cash_gray).getConstantState(), amounts.getChildAt(1).getBackground().getConstantState());
        // The screen lets the draw go on once it has the server's word on the sign-in run: tap until it has it.
        GameHost.waitFor(() -> {
            GameHost.click(advance, R.id.tv_advance_submit);
            assertEquals("1", text(inDialog(R.id.tv_wx_advance_money)));
            GameHost.waitForTexts(GameHost.dialogWith(R.id.tv_wx_advance_money).getWindow().getDecorView(), "提现金额：", "1", "元");
            tap(inDialog(R.id.tv_wx_advance_draw));
            if (GameHost.dialogWith(R.id.wx_open_advance_submit) == null) {
                tap(inDialog(R.id.iv_vx_dialog_close));
            }
            return GameHost.dialogWith(R.id.wx_open_advance_submit) != null;
        });
        // The progress shows only once the request goes out.
        assertFalse(inDialog(R.id.vx_pro).isShown());
        tap(inDialog(R.id.wx_open_advance_submit));
        GameHost.waitFor(() -> "提现暂不可用，申请未通过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(uid, GameHost.lastRequest("/api/dotransfers").getString("unionid"));
        assertEquals(150, StandIns.user(uid).getIntValue("cash"));

        // The coin records (a screen no menu opens, started by intent): income and spending.
        IncomeRecording income = Robolectric.buildActivity(IncomeRecording.class,
                new Intent(main, IncomeRecording.class)).setup().get();
        ((ViewPager) income.findViewById(R.id.income_pager)).setCurrentItem(1, false);
        GameHost.waitFor(() -> GameHost.visibleTexts(income.getWindow().getDecorView()).contains("兑换现金"));
        assertFalse(GameHost.visibleTexts(income.getWindow().getDecorView()).contains("暂无数据"));
    }

    /** Confirms the exchange the coins dialog offers and waits for the server's answer. */
    static void exchange(String title, String cost) {
        tap(inDialog(R.id.btn_cash_to_point_sumbit));
        assertEquals(title, text(inDialog(R.id.exchange_vip_days)));
        assertEquals(cost, text(inDialog(R.id.exchange_vip_consume)));
        tap(inDialog(R.id.exchange_vip_confirm));
        GameHost.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
