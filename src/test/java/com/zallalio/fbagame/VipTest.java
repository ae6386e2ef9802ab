/*
 * Covers VIP purchases and the coin exchange for one newly logged-in account. The first test
 * orders three months by WeChat Pay (membertype 1 at /api/wxpay) and lifetime by Alipay (an H5
 * page with membertype=3). Neither changes the server's membertype or App.isVip(). It then
 * exchanges 3000 of 5000 coins for a month, leaving 2000 and membertype 1, and has the 30000-coin
 * lifetime item refused. The second test writes a discount offer valid from a day before now to a
 * day after, restores it afterwards, and orders through the payment dialog with membertype 7 and
 * 5. row() scrolls a ListView so that a row exists as a child view.
 */
package com.zallalio.fbagame;

import static com.zallalio.fbagame.GameHost.inDialog;
import static com.zallalio.fbagame.GameHost.text;
import static com.zallalio.fbagame.GameHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zallalio.fbagame.activity.H5AliPayActivity;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.NewBuyVipActivity;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.view.DiscountTagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.StandIns;

/** J15: buying VIP (WeChat Pay, Alipay H5: both stay unpaid) and exchanging coins for VIP. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Test
    public void paymentsStayUnpaidAndCoinsExchangeForVip() {
        MainActivity main = GameHost.boot();

        // Mine tab: "open VIP" asks for a login first, then opens the VIP centre.
        String uid = GameHost.logInNewAccount(main, 5000, R.id.ll_tab_mine, R.id.mineVipOpen);
        GameHost.click(main, R.id.mineVipOpen);
        NewBuyVipActivity vip = GameHost.start(main, NewBuyVipActivity.class);
        GameHost.waitFor(() -> "您当前还不是VIP".equals(text(vip.findViewById(R.id.vipCenterDesc))));

        // 3 months by WeChat Pay: the order goes to the pay API, which answers unpaid.
        GameHost.click(vip, R.id.vipCenterPriceOneContainer);
        GameHost.click(vip, R.id.vipCenterOpen);
        View popup = GameHost.popupWith(R.id.btn_popuwindow_buy);
        assertEquals("29.8", text(popup.findViewById(R.id.tv_com_price)));
        tap(popup.findViewById(R.id.ll_wx_pay));
        tap(popup.findViewById(R.id.btn_popuwindow_buy));
        // lastRequest gives the parameters of the last recorded /api/wxpay request, so membertype
        // and unionid are read straight from it.
        GameHost.waitFor(() -> GameHost.lastRequest("/api/wxpay") != null);
        assertEquals("1", GameHost.lastRequest("/api/wxpay").getString("membertype"));
        assertEquals(uid, GameHost.lastRequest("/api/wxpay").getString("unionid"));

        // Lifetime by Alipay: the H5 pay page opens with the order.
        GameHost.click(vip, R.id.vipCenterPriceThreeContainer);
        GameHost.click(vip, R.id.vipCenterOpen);
        popup = GameHost.popupWith(R.id.btn_popuwindow_buy);
        tap(popup.findViewById(R.id.ll_ali_pay));
        tap(popup.findViewById(R.id.btn_popuwindow_buy));
        H5AliPayActivity pay = GameHost.start(vip, H5AliPayActivity.class);
        String url = shadowOf((WebView) pay.findViewById(R.id.rule_web_view)).getLastLoadedUrl();
        // The URL is passed as the failure message, so a mismatch shows what was loaded.
        assertTrue(url, url.contains("/wappay/pay.php?membertype=3&") && url.endsWith("&unionid=" + uid));
        assertEquals(0, StandIns.user(uid).getIntValue("membertype"));
        assertFalse(App.getInstance().isVip());
        // The pay page and the VIP centre are closed before the test goes back to the main
        // screen's tabs.
        pay.finish();
        vip.finish();

        // Earn tab, store: the VIP items from the server, bought with coins.
        GameHost.click(main, R.id.ll_tab_make_money);
        GameHost.waitFor(() -> "5000".equals(text(main.findViewById(R.id.makeMoneyTodayCoinIncome))));
        GameHost.click(main, R.id.makeMoneyStore);
        Dialog store = GameHost.dialogWith(R.id.store_dialog_list_view);
        ListView items = store.findViewById(R.id.store_dialog_list_view);
        // The store items come from the server, so the wait ends only when both rows are in the
        // adapter.
        GameHost.waitFor(() -> items.getCount() == 2);
        assertEquals("5000", text(store.findViewById(R.id.store_dialog_total_coin)));
        // 5000 - 3000 = 2000, the balance checked after the exchange.
        assertEquals("3000金币", text(row(items, 0).findViewById(R.id.exchange_coin)));
        tap(row(items, 0).findViewById(R.id.exchange_coin));
        assertEquals("兑换月度会员", text(inDialog(R.id.exchange_vip_days)));
        assertEquals("再想想", text(inDialog(R.id.exchange_vip_think_again))); // it only closes the dialog
        // Only confirm is tapped; the think-again label is merely checked.
        tap(inDialog(R.id.exchange_vip_confirm));
        GameHost.waitFor(() -> GameHost.dialogWith(R.id.exchange_success_name) != null);
        assertEquals("月度会员", text(inDialog(R.id.exchange_success_name)));
        assertEquals("续费", text(inDialog(R.id.tv_exchange_xufei))); // it opens the paid VIP purchase
        assertEquals(2000, StandIns.user(uid).getIntValue("points"));
        assertEquals(1, StandIns.user(uid).getIntValue("membertype"));
        tap(inDialog(R.id.exchange_success_close));

        // The lifetime item costs 30000 coins, more than the 2000 left: the exchange is refused.
        tap(row(items, 1).findViewById(R.id.exchange_coin));
        tap(inDialog(R.id.exchange_vip_confirm));
        GameHost.waitFor(() -> "兑换失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2000, StandIns.user(uid).getIntValue("points"));
        tap(store.findViewById(R.id.store_dialog_close));
        // After the refresh, the Earn tab's coin figure follows the server's balance, 5000 - 3000
        // = 2000.
        GameHost.click(main, R.id.makeMoneyRefresh);
        GameHost.waitFor(() -> "2000".equals(text(main.findViewById(R.id.makeMoneyTodayCoinIncome))));
    }

    @Test
    public void discountOfferPaysThroughThePaymentDialogUnpaid() throws Exception {
        // A limited-time offer running from yesterday to tomorrow (the server's config; restored afterwards).
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd/HH:mm", Locale.CHINA);
        long now = System.currentTimeMillis();
        // The offer's prices 299, 68 and 18 are set as zheko1 to zheko3; the value replaced at
        // DISCOUNT is put back in finally.
        Object offer = StandIns.set(DISCOUNT, "{\"startime\":\"" + day.format(new Date(now - 86_400_000L))
                + "\",\"endtime\":\"" + day.format(new Date(now + 86_400_000L))
                + "\",\"zheko1\":\"299\",\"zheko2\":\"68\",\"zheko3\":\"18\"}");
        try {
            MainActivity main = GameHost.boot();
            String uid = GameHost.logInNewAccount(main, 1000, R.id.ll_tab_mine, R.id.mineVip);
            GameHost.click(main, R.id.mineVip);
            assertEquals("299", text(inDialog(R.id.vipDiscountLevelOnePrice)));
            assertEquals("5.0折", ((DiscountTagView) inDialog(R.id.vipDiscountLevelOneTag)).getText());
            assertEquals("5.0折", ((DiscountTagView) inDialog(R.id.vipDiscountLevelThreeTag)).getText());

            // Lifetime at the offer price by WeChat Pay: the pay API answers unpaid.
            tap(inDialog(R.id.vipDiscountLevelOneBuy));
            assertEquals("VIP会员(终身)-限时特惠", text(inDialog(R.id.tv_com_name)));
            assertEquals("299", text(inDialog(R.id.tv_com_price)));
            tap(inDialog(R.id.ll_wx_pay));
            tap(inDialog(R.id.btn_popuwindow_buy));
            // The unionid check makes only an order from this test's account end the wait.
            GameHost.waitFor(() -> GameHost.lastRequest("/api/wxpay") != null && uid.equals(GameHost.lastRequest("/api/wxpay").getString("unionid")));
            // The lifetime offer is ordered as membertype 7, not 3 as at the full price.
            assertEquals("7", GameHost.lastRequest("/api/wxpay").getString("membertype"));

            // Three months by Alipay, the channel the payment dialog starts with: the H5 pay page opens.
            tap(inDialog(R.id.vipDiscountLevelThreeBuy));
            tap(inDialog(R.id.btn_popuwindow_buy));
            H5AliPayActivity pay = GameHost.start(main, H5AliPayActivity.class);
            String url = shadowOf((WebView) pay.findViewById(R.id.rule_web_view)).getLastLoadedUrl();
            // The three-month offer goes out as membertype=5.
            assertTrue(url, url.contains("membertype=5&") && url.endsWith("&unionid=" + uid));
            assertEquals(0, StandIns.user(uid).getIntValue("membertype"));
            assertFalse(App.getInstance().isVip());
        } finally {
            StandIns.set(DISCOUNT, offer);
        }
    }

    /**
     * The server config value that the offer test overwrites with its offer JSON.
     */
    private static final String DISCOUNT = "$.static.custominforecommend['8'].data[0].actionvalue";

    /** The row at this position, scrolled into view. */
    static View row(ListView list, int position) {
        // setSelection scrolls the list and idle() lays it out; the row's child index is relative
        // to the first visible position, so position 1 is child 1 when row 0 is first visible, or
        // child 0 when row 1 is.
        list.setSelection(position);
        GameHost.idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
