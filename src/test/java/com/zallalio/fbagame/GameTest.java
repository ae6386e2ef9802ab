package com.zallalio.fbagame;

import static com.zallalio.fbagame.GameHost.boot;
import static com.zallalio.fbagame.GameHost.click;
import static com.zallalio.fbagame.GameHost.clickText;
import static com.zallalio.fbagame.GameHost.dialogWith;
import static com.zallalio.fbagame.GameHost.inDialog;
import static com.zallalio.fbagame.GameHost.downloadKof;
import static com.zallalio.fbagame.GameHost.drawFrames;
import static com.zallalio.fbagame.GameHost.idle;
import static com.zallalio.fbagame.GameHost.lastRequest;
import static com.zallalio.fbagame.GameHost.onScreen;
import static com.zallalio.fbagame.GameHost.openDetail;
import static com.zallalio.fbagame.GameHost.openStartup;
import static com.zallalio.fbagame.GameHost.popupWith;
import static com.zallalio.fbagame.GameHost.rewardVideoGap;
import static com.zallalio.fbagame.GameHost.serveDownloads;
import static com.zallalio.fbagame.GameHost.start;
import static com.zallalio.fbagame.GameHost.swipeUp;
import static com.zallalio.fbagame.GameHost.text;
import static com.zallalio.fbagame.GameHost.visibleTexts;
import static com.zallalio.fbagame.GameHost.waitFor;
import static com.zallalio.fbagame.GameHost.waitForTexts;
import static com.zallalio.fbagame.GameHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import com.zallalio.fbagame.activity.GameCommentActivity;
import com.zallalio.fbagame.activity.H5WebViewActivity;
import com.zallalio.fbagame.activity.KeySettingActivity;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.NewGameStartupActivity;
import com.zallalio.fbagame.activity.SimulatorActivity;
import com.zallalio.fbagame.activity.SoftDetailActivity;
import com.zallalio.fbagame.activity.TittleFragmentActivity;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.retroactivity.RetroActivityFuture;
import com.zallalio.fbagame.view.ItemProgress;
import com.zallalio.fbagame.view.imagebrowse.activity.ImageBrowseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandIns;

/** Jobs J6-J11: game detail, download, launch, keys and cheats, my games and simulators, comments. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void detailShowsPagesScreenshotsAndCheats() {
        MainActivity main = boot();
        SoftDetailActivity detail = openDetail(main, "经典格斗街机，支持联机对战。");
        waitForTexts(screen(detail), "拳皇97", "5.2万 | 12.5M", "首页", "玩法", "评论");
        waitFor(() -> text(detail.findViewById(R.id.newSoftDetailHomeDetailAvailableGoldFingerContent)).contains("无限能量"));
        assertEquals("fba", text(detail.findViewById(R.id.newSoftDetailHomeDetailEmulatorTypeContent)));
        assertEquals("联网", text(detail.findViewById(R.id.newSoftDetailHomeDetailNetContent)));

        ViewGroup shots = detail.findViewById(R.id.newSoftDetailHomeImageBanner);
        assertEquals(2, shots.getChildCount());
        tap(shots.getChildAt(1));
        ImageBrowseActivity browse = start(detail, ImageBrowseActivity.class);
        String base = StandIns.baseUrl();
        assertEquals(Arrays.asList(base + "/img/shot/101-1.png", base + "/img/shot/101-2.png"),
                browse.getIntent().getStringArrayListExtra(ImageBrowseActivity.EXTRA_IMAGE_URLS));
        assertEquals(1, browse.getIntent().getIntExtra(ImageBrowseActivity.EXTRA_CURRENT_PAGE, -1));
        browse.finish();

        // Dragging the home page scrolls the header away above the tabs, then the page: the rating shows 9 of 10 on
        // five whole stars, and the page reads to its end, the related games.
        View page = detail.findViewById(R.id.newSoftDetailViewPager);
        RatingBar stars = detail.findViewById(R.id.newSoftDetailHomeRatingBar);
        View related = detail.findViewById(R.id.newSoftDetailHomeRecommendList);
        waitFor(() -> shownTexts(related).contains("街头霸王2"));
        assertFalse(onScreen(stars));
        dragUntil(page, () -> wholeOnScreen(stars));
        assertEquals(4.5f, stars.getRating(), 0.01f);
        assertEquals(5, stars.getNumStars());
        assertEquals(5 * stars.getHeight(), stars.getWidth());
        dragUntil(page, () -> wholeOnScreen(rowWith(related, "街头霸王2")));
        assertTrue(wholeOnScreen(detail.findViewById(R.id.newSoftDetailTab)));

        // Feedback needs an account: logged out, the tap opens login.
        click(detail, R.id.newSoftDetailFeedback);
        start(detail, LoginActivity.class).finish();
        detail.finish();

        // A second game: no cheats, played alone.
        SoftDetailActivity mario = openDetail(main, "红白机经典。");
        waitForTexts(screen(mario), "超级马里奥", "首页", "评论");
        waitFor(() -> mario.findViewById(R.id.newSoftDetailHomeDetailAvailableGoldFingerContent).getVisibility() == View.GONE);
        assertEquals("单机", text(mario.findViewById(R.id.newSoftDetailHomeDetailNetContent)));
    }

    @Test
    public void commentsListPostAndLike() {
        MainActivity main = boot();
        SoftDetailActivity detail = openDetail(main, "经典格斗街机，支持联机对战。");
        waitForTexts(screen(detail), "评论");
        clickText(screen(detail), "评论");
        drawFrames(detail);
        View list = detail.findViewById(R.id.rv_comment);
        waitFor(() -> shownTexts(list).containsAll(Arrays.asList("按键可以自定义，好评。", "八神", "1")));
        assertEquals(2, rows(list));
        assertEquals("2人评分", text(detail.findViewById(R.id.tv_pingfen_num)));

        // Like the newest comment: the server counts it, the row shows 1 + 1.
        tap(list.findViewById(R.id.iv_detail_comment_ding));
        waitFor(() -> "2".equals(text(list.findViewById(R.id.tv_item_detail_comment_ding))));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", lastRequest("/api/gameusermsgdig").getString("pid"));

        // Four stars open the comment screen; sending no text is refused there.
        tap(detail.findViewById(R.id.ratingbar1).findViewById(R.id.image4));
        assertNotEquals(starColour(detail, R.id.image4), starColour(detail, R.id.image5)); // four of five picked
        GameCommentActivity comment = start(detail, GameCommentActivity.class);
        click(comment, R.id.tv_game_comment_sub);
        assertEquals("内容不能不为空", ShadowToast.getTextOfLatestToast());
        // Typing past 200 characters takes the last one back and leaves the cursor at the end.
        EditText msg = comment.findViewById(R.id.et_game_comment_msg);
        msg.setText("好".repeat(200));
        msg.setSelection(200);
        msg.getText().append("好");
        assertEquals(200, msg.length());
        assertEquals(200, msg.getSelectionEnd());
        msg.setText("三人组队太好玩了");
        click(comment, R.id.tv_game_comment_sub);
        waitFor(comment::isFinishing);
        assertEquals("8", lastRequest("/api/gameusermsg").getString("pingfen"));
        waitFor(() -> rows(list) == 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadGameCoreAndApkWithManager() {
        serveDownloads();
        MainActivity main = boot();
        File sd = Environment.getExternalStorageDirectory();

        // An emulator game: its ROM and the emulator core download and unpack, the button turns to start.
        downloadKof(main).finish();
        assertEquals("17", lastRequest("/api/dopoints").getString("tasktype"));
        assertTrue(new File(sd, "OEM_jieji_game/fba/kof97/kof97.zip").isFile());
        AppInfo row = new AppInfoDaoHelper().getAppById("101");
        assertEquals(5, row.getAppStatus());
        assertEquals(new File(sd, "OEM_jieji_game/fba/kof97.zip").getPath(), row.getSavePath());

        // An APK: downloaded whole and handed to the installer.
        SoftDetailActivity poker = openDetail(main, "经典棋牌应用。");
        ItemProgress apkButton = poker.findViewById(R.id.newSoftDetailProgressBar);
        waitFor(() -> "下载".equals(apkButton.getText()));
        tap(apkButton);
        waitFor(() -> "安装".equals(apkButton.getText()));
        File apk = new File(sd, "OEM_jieji_game/apk/欢乐斗地主.apk");
        assertTrue(apk.length() > 0);
        Intent install = shadowOf(poker).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The file gone (removed outside the app), the install tap says so.
        assertTrue(apk.delete());
        tap(apkButton);
        assertEquals("安装失败，安装包不存在", ShadowToast.getTextOfLatestToast());

        // The download manager lists it to install; its swipe delete removes it.
        click(poker, R.id.newSoftDetailDownload);
        TittleFragmentActivity manager = start(poker, TittleFragmentActivity.class);
        View list = manager.findViewById(R.id.rv_game);
        waitFor(() -> shownTexts(list).contains("欢乐斗地主"));
        swipeOpen(rowWith(list, "欢乐斗地主"));
        tap(rowWith(list, "欢乐斗地主").findViewById(R.id.tv_delete));
        tap(inDialog(R.id.confirm_button));
        waitFor(() -> !shownTexts(list).contains("欢乐斗地主"));
        assertEquals(null, new AppInfoDaoHelper().getAppById("301"));
    }

    @Test
    public void launchIntoEmulatorSaveLoadMovesAndExit() throws Exception {
        serveDownloads();
        MainActivity main = boot();
        File sd = Environment.getExternalStorageDirectory();
        SoftDetailActivity kof = downloadKof(main);
        click(kof, R.id.newSoftDetailProgressBar);
        NewGameStartupActivity startup = start(kof, NewGameStartupActivity.class);
        waitFor(() -> "990".equals(text(startup.findViewById(R.id.new_vertical_startup_total_gold_coin))));

        // Versus play needs an account: logged out, the hall opens login.
        click(startup, R.id.new_vertical_startup_confrontation_hall);
        start(startup, LoginActivity.class).finish();

        // Start with 50 coins: the emulator gets the paths the launch computed.
        click(startup, R.id.new_vertical_startup_start_game);
        tap(inDialog(R.id.dialog_start_game_gold_coin_start));
        waitFor(() -> shadowOf(startup).peekNextStartedActivity() != null);
        assertEquals("16", lastRequest("/api/dopoints").getString("tasktype"));
        RetroActivityFuture game = start(startup, RetroActivityFuture.class);
        Intent launch = game.getIntent();
        assertEquals(new File(sd, "OEM_jieji_game/fba/kof97/kof97.zip").getPath(), launch.getStringExtra("ROM"));
        assertEquals(game.getApplicationInfo().dataDir + "/cores/fbalpha_libretro.so", launch.getStringExtra("LIBRETRO"));
        assertTrue(new File(launch.getStringExtra("LIBRETRO")).isFile());
        assertEquals(new File(sd, "OEM_jieji_game/flat/retropad-fba.cfg").getPath(), launch.getStringExtra("PATH_OVERLAY"));
        assertTrue(new File(launch.getStringExtra("PATH_OVERLAY")).isFile());
        assertTrue(new String(Files.readAllBytes(new File(launch.getStringExtra("CONFIGFILE")).toPath()), "UTF-8").contains("netplay_enable = \"false\""));
        assertEquals("cheats = 0", new String(Files.readAllBytes(new File(launch.getStringExtra("CHEATS")).toPath()), "UTF-8"));
        assertFalse(game.isFinishing());

        // The in-game menu: save a state (it costs coins on the server), then load it from the saves list.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
        tap(popupWith(R.id.ll_add_savefile).findViewById(R.id.ll_add_savefile));
        assertTrue(shownTexts(popupWith(R.id.cancel_button)).contains("新建存档需消耗100金币，确定保存当前进度吗？"));
        tap(popupWith(R.id.cancel_button).findViewById(R.id.confirm_button));
        File state = new File(sd, "OEM_jieji_game/fba/kof97/.save/存档一.state");
        waitFor(state::isFile);
        assertEquals("10", lastRequest("/api/dopoints").getString("tasktype"));
        View menu = popupWith(R.id.rb_setting_save);
        tap(menu.findViewById(R.id.rb_setting_save));
        waitFor(() -> shownTexts(menu).contains("存档一"));
        tap(menu.findViewById(R.id.iv_save_item_start));
        assertEquals(null, popupWith(R.id.rb_setting_save));

        // The move list is for VIP members; a member's holds this game's moves (and the player's own), not another's.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
        tap(popupWith(R.id.ll_play_super).findViewById(R.id.ll_play_super));
        waitFor(() -> "您当前还不是VIP".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        StandIns.set("$.users[unionid='" + AppPrefs.getUnionId(game) + "'].membertime", "2099-12-31");
        tap(popupWith(R.id.ll_play_super).findViewById(R.id.ll_play_super));
        waitFor(() -> popupWith(R.id.rg_skill_name) != null);
        View moves = popupWith(R.id.rg_skill_name);
        assertEquals(Arrays.asList("草薙京", "自定义"), shownTexts(moves.findViewById(R.id.rg_skill_name)));
        waitFor(() -> shownTexts(moves.findViewById(R.id.rv_skill_jineng)).contains("大蛇薙"));
        tap(moves.findViewById(R.id.btn_close));

        // Exit ends the game.
        tap(popupWith(R.id.ll_play_exit).findViewById(R.id.ll_play_exit));
        waitFor(game::isFinishing);

        // Back on the main screen, an H5 game opens in the web page; leaving it offers the channel's other games.
        startup.finish();
        kof.finish();
        SoftDetailActivity h5 = openDetail(main, "点开即玩的消除游戏。");
        ItemProgress h5Button = h5.findViewById(R.id.newSoftDetailProgressBar);
        waitFor(() -> "启动".equals(h5Button.getText()));
        tap(h5Button);
        H5WebViewActivity web = start(h5, H5WebViewActivity.class);
        WebView page = web.findViewById(R.id.webView);
        assertEquals(StandIns.baseUrl() + "/h5/201/index.html?openid=" + AppPrefs.getUnionId(web),
                shadowOf(page).getLastLoadedUrl());
        assertEquals(5, new AppInfoDaoHelper().getAppById("201").getAppStatus());
        // 关闭 shows once the page has loaded.
        assertFalse(web.findViewById(R.id.ll_close).isShown());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        click(web, R.id.ll_close);
        Dialog channels = dialogWith(R.id.btn_dilog_close);
        RecyclerView channelList = channels.findViewById(R.id.recylerView);
        waitFor(() -> shownTexts(channelList).contains("开心消消乐"));
        assertEquals(2, channelList.getAdapter().getItemCount());
        tap(channels.findViewById(R.id.btn_dilog_close));
        assertTrue(web.isFinishing());
    }

    @Test
    public void keySettingsAndCheatsReachTheEmulator() throws Exception {
        serveDownloads();
        MainActivity main = boot();
        NewGameStartupActivity startup = openStartup(main);

        // Keys: the free slot at the lower left gets A+B, the direction control becomes the stick.
        click(startup, R.id.new_vertical_startup_key_setting);
        KeySettingActivity keys = start(startup, KeySettingActivity.class);
        click(keys, R.id.iv_add_one);
        Dialog picker = dialogWith(R.id.new_key_setting_key_group);
        tap(picker.findViewById(R.id.new_key_setting_key_group).findViewWithTag("ab"));
        tap(picker.findViewById(R.id.new_key_setting_verify_modification));
        click(keys, R.id.iv_key_direction);
        Dialog direction = dialogWith(R.id.mrg_key_setting);
        tap(direction.findViewById(R.id.mrg_key_setting).findViewWithTag("yaogan"));
        tap(direction.findViewById(R.id.btn_key_save));
        click(keys, R.id.btn_key_save);
        assertTrue(keys.isFinishing());
        File pad = new File(Environment.getExternalStorageDirectory(), "OEM_jieji_game/flat/101.cfg");
        String overlay = new String(Files.readAllBytes(pad.toPath()), "UTF-8");
        assertTrue(overlay.contains("overlay0_desc14 = \"A|B,0.71406,0.88333,radial,0.04896,0.08704\"\noverlay0_desc14_overlay = ab.png"));
        assertTrue(overlay.contains("overlay0_desc0 = \"analog_left,"));
        assertTrue(overlay.contains("overlay0_descs = 19"));

        // A reset brings the d-pad back: a slot edited after it is saved with the d-pad block.
        click(startup, R.id.new_vertical_startup_key_setting);
        KeySettingActivity reset = start(startup, KeySettingActivity.class);
        click(reset, R.id.tv_key_reset);
        click(reset, R.id.iv_add_one);
        picker = dialogWith(R.id.new_key_setting_key_group);
        tap(picker.findViewById(R.id.new_key_setting_key_group).findViewWithTag("ab"));
        tap(picker.findViewById(R.id.new_key_setting_verify_modification));
        click(reset, R.id.btn_key_save);
        assertTrue(reset.isFinishing());
        overlay = new String(Files.readAllBytes(pad.toPath()), "UTF-8");
        assertTrue(overlay.contains("overlay0_desc0 = \"nul,"));

        // Without the server's key names the save fails, says so and keeps the saved layout (the d-pad).
        Object keyNames = StandIns.set("$.presskey", null);
        try {
            click(startup, R.id.new_vertical_startup_key_setting);
            KeySettingActivity failed = start(startup, KeySettingActivity.class);
            click(failed, R.id.iv_key_direction);
            direction = dialogWith(R.id.mrg_key_setting);
            tap(direction.findViewById(R.id.mrg_key_setting).findViewWithTag("yaogan"));
            tap(direction.findViewById(R.id.btn_key_save));
            click(failed, R.id.btn_key_save);
            assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
            assertFalse(failed.isFinishing());
            assertEquals("fangxiang", AppPrefs.getFangxiangKey(failed, "101"));
            failed.finish();
        } finally {
            StandIns.set("$.presskey", keyNames);
        }

        // Cheats: a plain one switches on; one that needs a video asks first (VIP needs an account).
        View cheats = startup.findViewById(R.id.new_vertical_startup_gold_finger_list);
        tap(rowWith(cheats, "无限能量").findViewById(R.id.selector_new_vertical_startup_gold_finger_container));
        tap(rowWith(cheats, "锁定时间").findViewById(R.id.selector_new_vertical_startup_gold_finger_container));
        Dialog unlock = dialogWith(R.id.ll_ad_start);
        tap(unlock.findViewById(R.id.ll_get_vip));
        start(startup, LoginActivity.class).finish();
        tap(unlock.findViewById(R.id.ll_ad_start));
        waitFor(() -> !unlock.isShowing());
        assertTrue(((CompoundButton) rowWith(cheats, "锁定时间").findViewById(R.id.item_new_vertical_startup_gold_finger_switch)).isChecked());

        // Start after a video: the emulator gets this game's key overlay and both cheats.
        rewardVideoGap();
        click(startup, R.id.new_vertical_startup_start_game);
        tap(inDialog(R.id.dialog_start_game_video_start));
        waitFor(() -> shadowOf(startup).peekNextStartedActivity() != null);
        Intent launch = start(startup, RetroActivityFuture.class).getIntent();
        assertEquals(pad.getPath(), launch.getStringExtra("PATH_OVERLAY"));
        String cheatFile = new String(Files.readAllBytes(new File(launch.getStringExtra("CHEATS")).toPath()), "UTF-8");
        assertTrue(cheatFile.startsWith("cheat0_address = \"0x10A2B4\"\n"));
        assertTrue(cheatFile.contains("cheat1_value = \"0x99\"\n"));
        assertTrue(cheatFile.endsWith("cheats = 2"));
    }

    @Test
    public void myGamesByKindPlayAgainDeleteAndSimulators() {
        serveDownloads();
        MainActivity main = boot();
        File sd = Environment.getExternalStorageDirectory();
        File core = new File(sd, "OEM_jieji_game/fba/.lib/fbalpha_libretro.so");
        downloadKof(main).finish();
        SoftDetailActivity h5 = openDetail(main, "点开即玩的消除游戏。");
        ItemProgress h5Button = h5.findViewById(R.id.newSoftDetailProgressBar);
        waitFor(() -> "启动".equals(h5Button.getText()));
        tap(h5Button);
        start(h5, H5WebViewActivity.class).finish();
        h5.finish();

        // Simulators: the FBA core that came with the game can be deleted, the FC core downloaded.
        click(main, R.id.ll_tab_mine);
        drawFrames(main);
        click(main, R.id.mineEmulatorManagement);
        SimulatorActivity simulators = start(main, SimulatorActivity.class);
        View tree = simulators.findViewById(R.id.lv_tree);
        waitFor(() -> shownTexts(tree).containsAll(Arrays.asList("街机", "FBA", "主机", "FC")));
        Button fba = rowWith(tree, "FBA").findViewById(R.id.simulator_btn);
        assertEquals("删除", fba.getText().toString());
        tap(fba);
        tap(inDialog(R.id.confirm_button));
        assertFalse(core.exists());
        tap(rowWith(tree, "FC").findViewById(R.id.simulator_btn));
        tap(dialogWith(R.id.content_text_new).findViewById(R.id.confirm_button));
        waitFor(() -> new File(sd, "OEM_jieji_game/fc/.lib/fceumm_libretro.so").isFile());
        waitFor(() -> "删除".equals(((Button) rowWith(tree, "FC").findViewById(R.id.simulator_btn)).getText().toString()));
        simulators.finish();

        // My games: one tab per kind. Started again without its emulator, the game asks for the plug-in
        // (and fetches it); then it starts.
        click(main, R.id.ll_tab_startup);
        drawFrames(main);
        waitForTexts(screen(main), "街机游戏", "H5游戏", "拳皇97");
        View games = main.findViewById(R.id.ry_tingwan_my_game);
        tap(rowWith(games, "拳皇97").findViewById(R.id.home_more_ip_bar));
        // The dialog closes itself once the plug-in is in place (the fetch may already have ended).
        Dialog plugin = ShadowDialog.getLatestDialog();
        assertEquals("运行游戏需要安装fba插件", text(plugin.findViewById(R.id.content_text_new)));
        waitFor(() -> core.isFile() && !plugin.isShowing());
        tap(rowWith(games, "拳皇97").findViewById(R.id.home_more_ip_bar));
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(NewGameStartupActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(new File(sd, "OEM_jieji_game/fba/kof97/kof97.zip").getPath(), again.getStringExtra("gamepath"));

        // Deleting the game removes its files and its tab.
        swipeOpen(rowWith(games, "拳皇97"));
        tap(rowWith(games, "拳皇97").findViewById(R.id.tv_delete));
        tap(inDialog(R.id.confirm_button));
        waitFor(() -> !visibleTexts(screen(main)).contains("街机游戏"));
        assertFalse(new File(sd, "OEM_jieji_game/fba/kof97").exists());
        assertEquals(null, new AppInfoDaoHelper().getAppById("101"));
        waitForTexts(screen(main), "H5游戏", "开心消消乐");
    }

    /** The colour a star of the detail's rating shows now, picked or not. */
    private static int starColour(Activity detail, int star) {
        ImageView image = detail.findViewById(R.id.ratingbar1).findViewById(star);
        return ((GradientDrawable) image.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /** The texts of the shown TextViews under the view (list rows bound below the fold included). */
    private static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.isShown() && root instanceof TextView) {
            texts.add(String.valueOf(((TextView) root).getText()));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** Drags the view up (swipeUp) until the condition holds; fails after ten drags. */
    private static void dragUntil(View view, BooleanSupplier condition) {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            swipeUp(view);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Whether the whole view shows on the screen, none of it scrolled or clipped away. */
    private static boolean wholeOnScreen(View view) {
        Rect shown = new Rect();
        return onScreen(view) && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** The rows an XRecyclerView holds: its items after the headers that have the first row's type (no footer). */
    private static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((XRecyclerView) list).getAdapter();
        int rows = 0;
        for (int at = ((XRecyclerView) list).getHeaders_includingRefreshCount(); at < adapter.getItemCount(); at++) {
            rows += adapter.getItemViewType(at) == adapter.getItemViewType(((XRecyclerView) list).getHeaders_includingRefreshCount()) ? 1 : 0;
        }
        return rows;
    }

    /** Drags a finger from the right edge of the row's swipe layout to its left, baring its delete button. */
    private static void swipeOpen(View row) {
        Rect part = new Rect();
        row.findViewById(R.id.swipe).getGlobalVisibleRect(part);
        View window = row.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, part.right - 1, part.exactCenterY(), 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE,
                    part.right - 1 - (part.width() - 2) * i / 10f, part.exactCenterY(), 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, part.left + 1, part.exactCenterY(), 0));
        idle();
    }

    /** The list row (a direct child of the list) that shows this text. */
    private static View rowWith(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            if (shownTexts(((ViewGroup) list).getChildAt(i)).contains(text)) {
                return ((ViewGroup) list).getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
