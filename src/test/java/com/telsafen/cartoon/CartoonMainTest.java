/*
 * Walks the main screen's tabs after boot and checks the unlock mask and each tab's first texts.
 * The mask stays up on the channel and profile tabs and is absent on the wallpaper tab. On the
 * channel tab it hides only after the reward video. Finally it checks that back needs two presses
 * to finish the activity.
 */
package com.telsafen.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.telsafen.cartoon.activity.MainActivity;
import com.zallalio.fbagame.GameHost;
import com.zallalio.jieji.emu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J29, the main screen: four pages driven by the bar, the unlock mask and its video, back handling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CartoonMainTest {
    @Test
    public void pagesMaskUnlockAndBack() {
        MainActivity main = CartoonHost.boot();
        ViewPager2 pager = main.findViewById(R.id.viewPager2);
        View mask = main.findViewById(R.id.mask);
        View screen = main.getWindow().getDecorView();
        // Boot lands on tab 1, the channel tab, with the mask up and its toast shown.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals("应版权方要求，需要观看视频解锁后才能观看全部内容", ShadowToast.getTextOfLatestToast());

        CartoonHost.tab(main, 2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, mask.getVisibility());
        // With the recommended app neither installed nor downloaded, the profile row offers a
        // download.
        assertTrue(CartoonHost.texts(screen), CartoonHost.texts(screen).startsWith("我的 | 漫画大全  下载"));
        CartoonHost.tab(main, 3);
        assertTrue(CartoonHost.texts(screen), CartoonHost.texts(screen).startsWith("设置 | 用户协议 | 隐私政策 | 清除缓存"));
        CartoonHost.tab(main, 0);
        assertEquals(0, pager.getCurrentItem());
        // Tab 0 is the tab the mask does not cover.
        assertEquals(View.GONE, mask.getVisibility());
        assertTrue(CartoonHost.texts(screen), CartoonHost.texts(screen).startsWith("壁纸 | 星空 | 海边"));

        // Back to a locked page: the mask returns until the reward video has been watched.
        CartoonHost.tab(main, 1);
        assertEquals(View.VISIBLE, mask.getVisibility());
        GameHost.click(main, R.id.getVip);
        // The mask hides only once the reward flow completes, so the test polls for it.
        GameHost.waitFor(() -> mask.getVisibility() == View.GONE);
        // The start-reading row precedes the channels because the config supplies a start page.
        assertTrue(CartoonHost.texts(screen), CartoonHost.texts(screen).startsWith("漫画 | 开始阅读 | 热血"));

        // The first back only warns; a second one within two seconds closes the app.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // The first press only shows the warning toast and leaves the activity running.
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }
}
