/*
 * Follows the try-play flow from the Earn tab. It reads the user's points from the server record,
 * opens the task list and expects two rows, the first paying +500. Tapping an uninstalled task
 * shows a tip dialog that leads to SoftDetailActivity for app 301 and credits nothing. After both
 * packages are registered with the shadow package manager, claim() collects each row and the
 * server balance must rise by 500 + 300 = 800. install() is static because UpdateTest uses it to
 * simulate installs.
 */
package com.zallalio.fbagame;

import static com.zallalio.fbagame.GameHost.inDialog;
import static com.zallalio.fbagame.GameHost.text;
import static com.zallalio.fbagame.GameHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zallalio.fbagame.activity.AppDownloadActivity;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.SoftDetailActivity;
import com.zallalio.fbagame.common.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandIns;

/** J19: try-play tasks pay their coins once the app is installed. */
@RunWith(RobolectricTestRunner.class)
public class TryPlayTest {

    @Test
    public void installedAppsEarnTheirTaskCoins() {
        MainActivity main = GameHost.boot();
        String uid = AppPrefs.getUnionId(main);
        // The balance is read from the server's user record, so the final check measures what the
        // server credited, not what the screen shows.
        int start = StandIns.user(uid).getIntValue("points");
        GameHost.click(main, R.id.ll_tab_make_money);
        GameHost.click(main, R.id.makeMoneyTry);
        AppDownloadActivity tasks = GameHost.start(main, AppDownloadActivity.class);
        RecyclerView list = tasks.findViewById(R.id.app_download_task);
        // Rows are bound asynchronously, so the test waits until the RecyclerView has exactly two
        // children.
        GameHost.waitFor(() -> list.getChildCount() == 2);
        assertEquals("试玩欢乐斗地主", text(list.getChildAt(0).findViewById(R.id.tv_game_name)));
        assertEquals("+500", text(list.getChildAt(0).findViewById(R.id.tv_remart)));

        // Not installed yet: the task explains itself and leads to the game's page.
        tap(list.getChildAt(0).findViewById(R.id.btn_navice_tast_state));
        assertEquals("安装游戏", text(inDialog(R.id.dialog_task_tip_title)));
        assertEquals("去完成", text(inDialog(R.id.dialog_task_tip_sumbit)));
        tap(inDialog(R.id.dialog_task_tip_sumbit));
        // getNextStartedActivity consumes the intent, so a later check on tasks sees only
        // activities started after this one.
        Intent detail = shadowOf(tasks).getNextStartedActivity();
        assertEquals(SoftDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra("appid"));
        // An unchanged balance shows that the tip dialog path pays nothing.
        assertEquals(start, StandIns.user(uid).getIntValue("points"));

        // Installed, each task pays once and is then shown as done.
        install("com.example.poker");
        install("com.example.helper");
        claim(list, 0, "+500");
        claim(list, 1, "+300");
        assertEquals(start + 800, StandIns.user(uid).getIntValue("points"));
    }

    static void claim(RecyclerView list, int row, String reward) {
        assertEquals(reward, text(list.getChildAt(row).findViewById(R.id.tv_remart)));
        tap(list.getChildAt(row).findViewById(R.id.btn_navice_tast_state));
        // The toast and the done mark are awaited together because the toast can appear before the
        // row has been rebound.
        GameHost.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())
                && list.getChildAt(row).findViewById(R.id.iv_navice_tast_end).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getChildAt(row).findViewById(R.id.btn_navice_tast_state).getVisibility());
        // The done mark in its place has its icon.
        assertNotNull(((ImageView) list.getChildAt(row).findViewById(R.id.iv_navice_tast_end)).getDrawable());
        // Clearing toasts keeps the next claim's wait from matching this claim's 领取成功.
        ShadowToast.reset();
    }

    /** The user installs the app, as the system's package installer would record it. */
    static void install(String packageName) {
        // Only packageName is set; ShadowPackageManager.installPackage makes the package manager
        // report this package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
