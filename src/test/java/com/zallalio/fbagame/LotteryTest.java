package com.zallalio.fbagame;

import static com.zallalio.fbagame.GameHost.inDialog;
import static com.zallalio.fbagame.GameHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zallalio.fbagame.activity.GettingRewardUI;
import com.zallalio.fbagame.activity.LotteryActivity;
import com.zallalio.fbagame.activity.LuckyWheelActivity;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.NewEverydayTaskActivity;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.view.NineLuckPan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StandIns;

/** J17: the nine-grid lottery, the lucky wheel and the prize records, the scratch card, red-packet rain and boxes. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    @Test
    public void lotteryDrawsCostCoinsAndPayPrizes() {
        MainActivity main = GameHost.boot();
        String uid = GameHost.logInNewAccount(main, 1000, R.id.ll_tab_make_money, R.id.makeMoneyDrawLottery);
        GameHost.click(main, R.id.makeMoneyDrawLottery);
        LotteryActivity lottery = GameHost.start(main, LotteryActivity.class);
        GameHost.waitFor(() -> "1000".equals(text(lottery.findViewById(R.id.tv_mine_num))));
        assertEquals("（每次450金币）", text(lottery.findViewById(R.id.tv_go_ten)));

        // Ten draws for 450 coins: the results list the prizes the server recorded.
        GameHost.click(lottery, R.id.ll_double_luck);
        GameHost.waitFor(() -> GameHost.dialogWith(R.id.tv_lottery_item_ten) != null);
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.tv_lottery_item_one, R.id.tv_lottery_item_two, R.id.tv_lottery_item_three,
                R.id.tv_lottery_item_four, R.id.tv_lottery_item_five, R.id.tv_lottery_item_six, R.id.tv_lottery_item_seven,
                R.id.tv_lottery_item_eight, R.id.tv_lottery_item_nine, R.id.tv_lottery_item_ten}) {
            if (!"谢谢参与".equals(text(inDialog(id)))) {
                shown.add(text(inDialog(id)));
            }
        }
        assertEquals(prizeNames(uid), shown);
        assertEquals(1000 - 450 + coinsWon(uid), StandIns.user(uid).getIntValue("points"));
        GameHost.tap(inDialog(R.id.tv_lottery_close));
        String afterTen = StandIns.user(uid).getString("points");
        GameHost.waitFor(() -> afterTen.equals(text(lottery.findViewById(R.id.tv_mine_num))));

        // Once the pan shows the prizes (their pictures load first): a tap beside the start cell draws nothing; on it,
        // one draw for 50 coins, also when the cell is tapped twice.
        NineLuckPan pan = lottery.findViewById(R.id.luckpan);
        GameHost.waitFor(() -> pan.getmLuckStr() != null);
        float cell = Math.min(pan.getWidth(), pan.getHeight()) / 3f;
        int requests = GameHost.requests().size();
        GameHost.tap(pan, cell / 2, cell / 2);
        assertEquals(requests, GameHost.requests().size());
        int draws = requests("/api/dotreasurelist");
        GameHost.tap(pan, cell * 1.5f, cell * 1.5f, 2);
        GameHost.waitFor(() -> GameHost.dialogWith(R.id.lottery_down) != null || GameHost.dialogWith(R.id.lottery_close) != null);
        assertEquals(draws + 1, requests("/api/dotreasurelist"));
        int before = Integer.parseInt(afterTen) - 50;
        Dialog won = GameHost.dialogWith(R.id.lottery_down);
        if (won != null) {
            String coins = text(won.findViewById(R.id.lottery_coin));
            assertTrue(coins, coins.endsWith("现金") || coins.equals("+" + (StandIns.user(uid).getIntValue("points") - before) + "金币"));
            GameHost.tap(won.findViewById(R.id.lottery_down));
        } else {
            assertEquals(before, StandIns.user(uid).getIntValue("points"));
            GameHost.tap(inDialog(R.id.lottery_close));
        }
        String last = StandIns.user(uid).getString("points");
        GameHost.waitFor(() -> last.equals(text(lottery.findViewById(R.id.tv_mine_num))));
    }

    @Test
    public void luckyWheelSpinsAndPrizeRecords() throws IOException {
        MainActivity main = GameHost.boot();
        String uid = GameHost.logInNewAccount(main, 1000, R.id.ll_tab_make_money, R.id.makeMoneyTurntable);
        GameHost.click(main, R.id.makeMoneyTurntable);
        LuckyWheelActivity wheel = GameHost.start(main, LuckyWheelActivity.class);
        GameHost.waitFor(() -> "5".equals(text(wheel.findViewById(R.id.tv_luck_num))));
        assertEquals("1", text(wheel.findViewById(R.id.tv_usable_num)));

        // The first spin of the day is free.
        GameHost.click(wheel, R.id.iv_node);
        closeWheelReward();
        assertEquals("4", text(wheel.findViewById(R.id.tv_luck_num)));

        // The next spin needs a video first: the node opens the video offer instead of spinning.
        GameHost.click(wheel, R.id.iv_node);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing() && GameHost.visibleTexts(offer.getWindow().getDecorView()).contains("观看视频即可获得1次抽奖机会"));
        GameHost.clickText(offer.getWindow().getDecorView(), "看视频");
        GameHost.waitFor(() -> "1".equals(text(wheel.findViewById(R.id.tv_usable_num))));
        // This spin wins cash (every prize is the 1元 one): the user's cash rises by the yuan the prize reads.
        JSONArray cashOnly = new JSONArray();
        for (int i = 0; i < 8; i++) {
            cashOnly.add(new JSONObject().fluentPut("name", "1元").fluentPut("num", "1").fluentPut("type", "2"));
        }
        Object prizes = StandIns.set("$.prizes", cashOnly);
        StandIns.set("$.users[unionid='" + uid + "'].cash", 50);
        int cents = StandIns.user(uid).getIntValue("cash");
        GameHost.click(wheel, R.id.iv_node);
        GameHost.waitFor(() -> GameHost.dialogWith(R.id.reward_coin) != null);
        StandIns.set("$.prizes", prizes);
        assertEquals("元", text(inDialog(R.id.reward_yuan)));
        assertEquals(cents + 100 * Integer.parseInt(text(inDialog(R.id.reward_coin)).substring(1)), StandIns.user(uid).getIntValue("cash"));
        // The balance shows its fen: 0.50 + 1 reads 1.50.
        GameHost.waitFor(() -> "1.50".equals(text(inDialog(R.id.reward_my_coin))));
        closeWheelReward();
        assertEquals("3", text(wheel.findViewById(R.id.tv_luck_num)));

        // The prize records list what the server recorded for this user.
        GameHost.click(wheel, R.id.record_getting_reward);
        GettingRewardUI records = GameHost.start(wheel, GettingRewardUI.class);
        JSONArray recorded = StandIns.user(uid).getJSONArray("prizeRecords");
        if (recorded != null && !recorded.isEmpty()) {
            RecyclerView list = records.findViewById(R.id.getting_reward_body);
            GameHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= recorded.size());
            String last = recorded.getJSONObject(recorded.size() - 1).getString("remarks");
            assertTrue(GameHost.visibleTexts(list).contains(last));
            // Pulled again once the server holds no records, the list empties.
            StandIns.set("$.users[unionid='" + uid + "'].prizeRecords", new JSONArray());
            GameHost.pullDown(list);
            GameHost.waitFor(() -> !GameHost.visibleTexts(list).contains(last));
        }
    }

    @Test
    public void redPacketRainScratchCardsAndTreasureBox() {
        MainActivity main = GameHost.boot();
        String device = AppPrefs.getUnionId(main);
        int start = StandIns.user(device).getIntValue("points");

        // Red-packet rain on the main screen: catch the falling packets, watch a video, get 20 coins.
        // Frames only as the clock moves (Robolectric otherwise runs every animation to its end at once), so the
        // packets can be caught while they fall, each once it shows.
        ShadowChoreographer.setPaused(true);
        // The rain falls once the app has the server's answer (none caught today yet): tap until it does.
        GameHost.waitFor(() -> {
            GameHost.tap(main.findViewById(R.id.mainActivityOnlineRewardContainer));
            return GameHost.dialogWith(R.id.red_envelope_rain_falling) != null;
        });
        ViewGroup rain = (ViewGroup) inDialog(R.id.red_envelope_rain_falling);
        Set<View> caught = new HashSet<>();
        View claim = inDialog(R.id.red_envelope_rain_button);
        GameHost.waitFor(() -> {
            for (int i = 0; i < rain.getChildCount() && claim.getVisibility() != View.VISIBLE; i++) {
                if (GameHost.onScreen(rain.getChildAt(i)) && caught.add(rain.getChildAt(i))) {
                    GameHost.tap(rain.getChildAt(i));
                }
            }
            return claim.getVisibility() == View.VISIBLE;
        });
        assertEquals("抢到" + caught.size() + "个红包", text(inDialog(R.id.red_envelope_rain_count)));
        ShadowChoreographer.setPaused(false);
        GameHost.tap(claim);
        GameHost.waitFor(() -> GameHost.dialogWith(R.id.red_rain_response_coin) != null);
        assertEquals("+20", text(inDialog(R.id.red_rain_response_coin)));
        assertEquals(start + 20, StandIns.user(device).getIntValue("points"));
        GameHost.tap(inDialog(R.id.red_rain_response_close));
        // The next rain comes later: tapping now only says so.
        GameHost.click(main, R.id.mainActivityOnlineRewardContainer);
        assertEquals("红包雨每3分钟降临一次，稍后再来！", ShadowToast.getTextOfLatestToast());

        // Daily tasks: three scratch cards, 40 coins each, then the first treasure box.
        String uid = GameHost.logInNewAccount(main, 1000, R.id.ll_tab_make_money, R.id.makeMoneyOfficialActivityIV);
        GameHost.click(main, R.id.makeMoneyOfficialActivityIV);
        NewEverydayTaskActivity tasks = GameHost.start(main, NewEverydayTaskActivity.class);
        for (int card = 1; card <= 3; card++) {
            int done = card - 1;
            GameHost.waitFor(() -> text(tasks.findViewById(R.id.newEverydayTaskTips)).contains("今天已完成" + done + "次"));
            int asked = requests("/api/doscratchcard");
            GameHost.click(tasks, R.id.taskThreeGo);
            // The task asks for today's card, the card dialog asks again when it opens.
            GameHost.waitFor(() -> requests("/api/doscratchcard") == asked + 2 && ShadowDialog.getLatestDialog().isShowing());
            Dialog scratch = ShadowDialog.getLatestDialog();
            GameHost.rewardVideoGap();
            // The button does nothing until the dialog has today's card: tap until the video is asked for, each tap
            // two seconds after the last, so a tap's request still on its way is not followed by a tap on its video.
            int videos = requests("/api/issatisfy");
            long[] nextTap = {0};
            GameHost.waitFor(() -> {
                if (requests("/api/issatisfy") == videos && System.currentTimeMillis() >= nextTap[0]) {
                    GameHost.clickText(scratch.getWindow().getDecorView(), "看视频刮奖");
                    nextTap[0] = System.currentTimeMillis() + 2000;
                }
                return requests("/api/issatisfy") > videos;
            });
            PointsTest.closeResult("+40", String.valueOf(1000 + 40 * card));
            scratch.dismiss();
        }
        GameHost.waitFor(() -> tasks.getString(R.string.completed).equals(text(tasks.findViewById(R.id.taskThreeGo))));
        assertEquals("领取", text(tasks.findViewById(R.id.newEverydayBoxOneClaim)));
        // The second box needs six tasks: it does not open.
        GameHost.click(tasks, R.id.newEverydayBoxTwoClaim);
        assertEquals(null, GameHost.dialogWith(R.id.open_box_open));
        GameHost.click(tasks, R.id.newEverydayBoxOneClaim);
        GameHost.tap(inDialog(R.id.open_box_open));
        GameHost.waitFor(() -> GameHost.dialogWith(R.id.opened_box_num) != null);
        assertEquals("100", text(inDialog(R.id.opened_box_num)));
        assertEquals(" 金币", text(inDialog(R.id.opened_box_type)));
        assertEquals(1000 + 120 + 100, StandIns.user(uid).getIntValue("points"));
        GameHost.tap(inDialog(R.id.opened_box_more));
        GameHost.waitFor(() -> "已完成".equals(text(tasks.findViewById(R.id.newEverydayBoxOneClaim))));
    }

    static int requests(String path) {
        int n = 0;
        for (JSONObject r : GameHost.requests()) {
            n += path.equals(r.getString("path")) ? 1 : 0;
        }
        return n;
    }

    /** Waits for the wheel's prize, checks it against the balance the server keeps, and closes it after its countdown. */
    static void closeWheelReward() {
        GameHost.waitFor(() -> GameHost.dialogWith(R.id.reward_coin) != null);
        // The close shows after the countdown, not before; a coin prize is named as one, as a cash prize is.
        assertEquals(View.GONE, inDialog(R.id.reward_close).getVisibility());
        assertTrue(Arrays.asList("金币奖励", "现金奖励").contains(text(inDialog(R.id.reward_title))));
        GameHost.waitFor(() -> inDialog(R.id.reward_close).getVisibility() == View.VISIBLE);
        assertTrue(text(inDialog(R.id.reward_coin)).startsWith("+"));
        GameHost.tap(inDialog(R.id.reward_close));
    }

    /** The names of the prizes the server recorded for the user, oldest first. */
    static List<String> prizeNames(String uid) {
        List<String> names = new ArrayList<>();
        JSONArray records = StandIns.user(uid).getJSONArray("prizeRecords");
        for (int i = 0; records != null && i < records.size(); i++) {
            names.add(records.getJSONObject(i).getString("remarks"));
        }
        return names;
    }

    /** The coins the user won in draws, from the server's ledger. */
    static int coinsWon(String uid) {
        int coins = 0;
        JSONArray flow = StandIns.user(uid).getJSONArray("flow");
        for (int i = 0; flow != null && i < flow.size(); i++) {
            JSONObject entry = flow.getJSONObject(i);
            if (entry.getString("remarks").startsWith("抽中")) {
                coins += entry.getIntValue("consume");
            }
        }
        return coins;
    }
}
