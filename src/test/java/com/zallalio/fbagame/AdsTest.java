package com.zallalio.fbagame;

import static com.zallalio.fbagame.GameHost.dialogWith;
import static com.zallalio.fbagame.GameHost.inDialog;
import static com.zallalio.fbagame.GameHost.waitFor;
import static com.zallalio.fbagame.GameHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;

import com.zallalio.fbagame.activity.GuideActivity;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandIns;

/**
 * J27: the ads through the ad stand-ins, with the provider the server's qudaoplay answer picks (showtype 1 = Pangle,
 * 3 = Kuaishou): the splash at start, the native ad and the reward video of the offline-earnings dialog, the banner
 * of the "mine" page and its dislike.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void pangleAdsShowAndTheVideoCreditsCoins() {
        MainActivity main = startThroughSplash();
        assertEquals(1, Constants.SHOW_TYPE);
        watchOfflineVideo();

        GameHost.click(main, R.id.ll_tab_mine);
        GameHost.drawFrames(main);
        ViewGroup banner = main.findViewById(R.id.mineAdContainer);
        waitFor(() -> banner.getChildCount() == 1);
        ViewGroup ad = (ViewGroup) banner.getChildAt(0);
        tap(ad.getChildAt(ad.getChildCount() - 1));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        GameHost.idle();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void kuaishouAdsShowWhenTheServerSaysSo() throws Exception {
        Object type = StandIns.set("$.static.qudaoplay.showtype", 3);
        try {
            MainActivity main = startThroughSplash();
            assertEquals(3, Constants.SHOW_TYPE);
            watchOfflineVideo();
            GameHost.click(main, R.id.ll_tab_mine);
            ViewGroup banner = main.findViewById(R.id.mineAdContainer);
            waitFor(() -> banner.getChildCount() == 1);
        } finally {
            StandIns.set("$.static.qudaoplay.showtype", type);
        }
    }

    @Test
    public void videoRefusedByTheServerShowsItsMessage() throws Exception {
        Object limit = StandIns.set("$.daily.videos", 0);
        try {
            GameHost.launch();
            waitFor(() -> dialogWith(R.id.offline_earnings_video) != null);
            Dialog offline = dialogWith(R.id.offline_earnings_video);
            // The dialog says so before the tap: no reward video is left today.
            assertEquals("今日剩余视频次数：0", GameHost.text(offline.findViewById(R.id.offline_earnings_rest)));
            tap(offline.findViewById(R.id.offline_earnings_video));
            waitFor(() -> "今日视频次数已用完".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(offline.isShowing());
        } finally {
            StandIns.set("$.daily.videos", limit);
        }
    }

    /** Boots to MainActivity, checking that the splash ad filled its container before the app went on. */
    private static MainActivity startThroughSplash() {
        GuideActivity guide = GameHost.guide();
        waitFor(() -> dialogWith(R.id.close_button) != null);
        tap(inDialog(R.id.close_button));
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        assertEquals(1, ((ViewGroup) guide.findViewById(R.id.guide_splash_container)).getChildCount());
        return GameHost.start(guide, MainActivity.class);
    }

    /**
     * The offline-earnings dialog at start: its native ad shows, and its video, once watched, credits the coins; closes
     * the result and the daily sign-in that follows.
     */
    private static void watchOfflineVideo() {
        waitFor(() -> dialogWith(R.id.offline_earnings_video) != null);
        Dialog offline = dialogWith(R.id.offline_earnings_video);
        ViewGroup nativeAd = offline.findViewById(R.id.offline_earnings_container);
        waitFor(() -> nativeAd.getChildCount() == 1);
        String unionid = AppPrefs.getUnionId(RuntimeEnvironment.getApplication());
        int points = StandIns.user(unionid).getIntValue("points");
        tap(offline.findViewById(R.id.offline_earnings_video));
        waitFor(() -> !offline.isShowing());
        assertEquals(points + 60, StandIns.user(unionid).getIntValue("points"));
        PointsTest.closeResult("+60", String.valueOf(points + 60));
        GameHost.closeDialog(R.id.new_everyday_sign_close);
    }
}
