package com.zallalio.fbagame;

import static com.zallalio.fbagame.GameHost.inDialog;
import static com.zallalio.fbagame.GameHost.text;
import static com.zallalio.fbagame.GameHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.NewEverydayTaskActivity;
import com.zallalio.fbagame.common.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandIns;

/** J16: offline earnings, daily sign-in, online reward and the daily tasks, each paid after a reward video. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Test
    public void offlineSignInAndOnlineRewardsRaiseTheBalance() {
        MainActivity main = GameHost.launch();
        String uid = AppPrefs.getUnionId(main);

        // At start the offline earnings wait: a video pays them, and the result shows the new balance.
        GameHost.waitFor(() -> GameHost.dialogWith(R.id.offline_earnings_video) != null);
        assertEquals("+60金币", text(inDialog(R.id.offline_earnings_coin)));
        // A new user has all 20 of the day's reward videos left.
        assertEquals("今日剩余视频次数：20", text(inDialog(R.id.offline_earnings_rest)));
        tap(inDialog(R.id.offline_earnings_video));
        closeResult("+60", "1060");

        // Then the daily sign-in: opening it signs day 1 (10 coins), a video adds them again.
        GameHost.waitFor(() -> "10".equals(text(inDialog(R.id.new_everyday_sign_coin))));
        assertEquals("1", text(inDialog(R.id.new_everyday_sign_day)));
        // The days with a prize say what it is: day 3 opens the withdrawal, day 7 pays 1 yuan.
        GameHost.waitForTexts(GameHost.dialogWith(R.id.new_everyday_sign_day).getWindow().getDecorView(), "可提现", "+1元");
        GameHost.rewardVideoGap();
        tap(inDialog(R.id.new_everyday_sign_watch));
        closeResult("+10", "1080");
        assertEquals(1080, StandIns.user(uid).getIntValue("points"));
        assertEquals(1, StandIns.user(uid).getIntValue("signDays"));

        // Signed today: the mine tab says so and does not sign again.
        GameHost.click(main, R.id.ll_tab_mine);
        GameHost.waitFor(() -> "已签".equals(text(main.findViewById(R.id.mineSign))));
        GameHost.click(main, R.id.mineSign);
        assertEquals("今日已签！", ShadowToast.getTextOfLatestToast());

        // Earn tab: the online reward is ready (5 of 5 left today); a video pays 20 coins.
        GameHost.click(main, R.id.ll_tab_make_money);
        GameHost.waitFor(() -> main.findViewById(R.id.makeMoneyClaimRadPackageImg).getVisibility() == View.VISIBLE);
        GameHost.click(main, R.id.makeMoneyClaimRadPackageImg);
        GameHost.waitFor(() -> "今日5/5次".equals(text(inDialog(R.id.online_reward_times))));
        GameHost.rewardVideoGap();
        tap(inDialog(R.id.online_reward_watch_video));
        closeResult("+20", "1100");
        GameHost.waitFor(() -> "1100".equals(text(main.findViewById(R.id.makeMoneyTodayCoinIncome))));
        assertEquals(1100, StandIns.user(uid).getIntValue("points"));
    }

    @Test
    public void noviceAndDailyTasksPayTheirCoins() {
        MainActivity main = GameHost.boot();
        String uid = GameHost.logInNewAccount(main, 1000, R.id.ll_tab_make_money, R.id.makeMoneyOfficialActivityIV);

        // The novice tasks: a bound phone pays 200 coins; the avatar is not changed yet, so that task explains itself.
        RecyclerView novice = main.findViewById(R.id.makeMoneyWelfareTasks);
        RecyclerView.Adapter<?> beforeLogin = novice.getAdapter();
        GameHost.click(main, R.id.makeMoneyRefresh);
        GameHost.waitFor(() -> novice.getAdapter() != beforeLogin && novice.getChildCount() == 3);
        tap(taskRow(novice, "修改头像").findViewById(R.id.tv_task_get));
        assertEquals("修改头像", text(inDialog(R.id.dialog_task_tip_title)));
        tap(inDialog(R.id.dialog_task_tip_close));
        tap(taskRow(novice, "绑定手机").findViewById(R.id.tv_task_get));
        GameHost.waitFor(() -> GameHost.dialogWith(R.id.reward_coin) != null
                && "1200".equals(text(inDialog(R.id.reward_my_coin))) && inDialog(R.id.reward_close).isShown());
        assertEquals("+200", text(inDialog(R.id.reward_coin)));
        assertTrue(GameHost.visibleTexts(inDialog(R.id.reward_coin).getRootView()).contains("我的金币:"));
        tap(inDialog(R.id.reward_close));
        GameHost.waitFor(() -> "已完成".equals(text(taskRow(novice, "绑定手机").findViewById(R.id.tv_task_get))));

        GameHost.click(main, R.id.makeMoneyOfficialActivityIV);
        NewEverydayTaskActivity tasks = GameHost.start(main, NewEverydayTaskActivity.class);
        GameHost.waitFor(() -> text(tasks.findViewById(R.id.newEverydayTaskTips)).contains("今天已完成0次"));

        // Watch a video: 50 coins, one task done.
        GameHost.click(tasks, R.id.taskOneGo);
        closeResult("+50", "1250");
        GameHost.waitFor(() -> text(tasks.findViewById(R.id.newEverydayTaskTips)).contains("今天已完成1次"));

        // Open a red packet (3 left today) after a video: 30 coins, two tasks done.
        GameHost.click(tasks, R.id.taskTwoGo);
        assertEquals("3", text(inDialog(R.id.new_open_red_surplus)));
        GameHost.rewardVideoGap();
        tap(inDialog(R.id.new_open_red_watch));
        closeResult("+30", "1280");
        GameHost.waitFor(() -> text(tasks.findViewById(R.id.newEverydayTaskTips)).contains("今天已完成2次"));
        assertEquals(1280, StandIns.user(uid).getIntValue("points"));
    }

    /** The novice task row with this title. */
    static View taskRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i).findViewById(R.id.tv_task_update_name)))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no task " + title);
    }

    /**
     * Waits for the reward result (the amount, then the coin balance it loads, with their words), lets its countdown
     * run out (the close mark shows only then) and closes it.
     */
    static void closeResult(String reward, String balance) {
        GameHost.waitFor(() -> GameHost.dialogWith(R.id.reward_result_coin) != null);
        assertEquals(reward, text(inDialog(R.id.reward_result_coin)));
        assertFalse(inDialog(R.id.reward_result_close).isShown());
        GameHost.waitFor(() -> balance.equals(text(inDialog(R.id.reward_result_my_coin)))
                && inDialog(R.id.reward_result_close).getVisibility() == View.VISIBLE);
        GameHost.waitForTexts(GameHost.dialogWith(R.id.reward_result_coin).getWindow().getDecorView(),
                "视频奖励", reward, "金币", "我的金币:", balance, "(可兑换现金)");
        tap(inDialog(R.id.reward_result_close));
    }
}
