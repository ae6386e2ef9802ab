package com.zallalio.fbagame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.internal.policy.DecorView;
import com.bumptech.glide.Glide;
import com.zallalio.fbagame.activity.GuideActivity;
import com.zallalio.fbagame.activity.LoginActivity;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.NewGameStartupActivity;
import com.zallalio.fbagame.activity.SoftDetailActivity;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.app.OnlineTimeTracker;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.model.DataInfoDaoHelper;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.view.ItemProgress;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StandIns;

/**
 * The game app in its host: starts the stand-in servers (HTTP to the hosts the code names goes through the JVM
 * proxy to them), boots the launcher as a user does, and waits on the main looper while background work finishes.
 */
public final class GameHost {
    static {
        // Retrofit picks its Android platform (callbacks on the main looper) by this property, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        servers();
    }

    private GameHost() {
    }

    /** Starts this sandbox's stand-in servers (once) and points the JVM proxy at them (each time: sandboxes share it). */
    public static void servers() {
        try {
            StandIns.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts GuideActivity with the storage and camera permissions allowed, agrees to the privacy guide, closes the
     * update offer, then the greeting dialogs of the MainActivity it opens (closeGreetings), and returns that.
     */
    public static MainActivity boot() {
        MainActivity main = launch();
        closeGreetings();
        return main;
    }

    /** boot() up to the MainActivity, its greeting dialogs (offline earnings, then the daily sign-in) still to come. */
    public static MainActivity launch() {
        GuideActivity guide = guide();
        waitFor(() -> dialogWith(R.id.close_button) != null || shadowOf(guide).peekNextStartedActivity() != null);
        if (dialogWith(R.id.close_button) != null) {
            tap(inDialog(R.id.close_button));
        }
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        return start(guide, MainActivity.class);
    }

    /**
     * Closes the dialogs MainActivity greets with on the day's first start, as a user does once each close mark shows:
     * the offline earnings, then the daily sign-in that closing them opens.
     */
    public static void closeGreetings() {
        closeDialog(R.id.offline_earnings_close);
        // The sign-in dialog signs the day in as it opens: the user's balance has the day's coins before it closes.
        String uid = AppPrefs.getUnionId(RuntimeEnvironment.getApplication());
        waitFor(() -> StandIns.user(uid).getIntValue("signDays") > 0);
        closeDialog(R.id.new_everyday_sign_close);
    }

    /** Waits until a dialog shows its close control with this id, and taps it. */
    public static void closeDialog(int close) {
        waitFor(() -> dialogWith(close) != null && onScreen(inDialog(close)));
        tap(inDialog(close));
    }

    /** Starts GuideActivity as boot() does (permissions allowed, privacy guide agreed) and returns it there. */
    public static GuideActivity guide() {
        return guide(null);
    }

    /** The same, with the intent (extras) that starts GuideActivity, or null. */
    public static GuideActivity guide(Intent intent) {
        servers();
        newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        waitFor(() -> dialogWith(R.id.personalInfoProtectionGuideAgree) != null);
        tap(inDialog(R.id.personalInfoProtectionGuideAgree));
        return guide;
    }

    /** Creates the activity that {@code from} started last, as the system would, and checks its class. */
    public static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Logs in on the LoginActivity that {@code from} started, with this phone and password, and waits until it closes. */
    public static void login(Activity from, String phone, String password) {
        logIn(start(from, LoginActivity.class), phone, password);
    }

    /** Logs in on the login screen with phone and password and waits until it closes. */
    public static void logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.mine_username)).setText(phone);
        ((EditText) login.findViewById(R.id.mine_password)).setText(password);
        click(login, R.id.btn_submit);
        waitFor(login::isFinishing);
    }

    /**
     * Adds a phone account with these coins to the stand-in, opens the main screen's tab, taps the entry (which asks
     * for a login) and logs in with the account there; returns its unionid. Tap the entry again to go on.
     */
    public static String logInNewAccount(MainActivity main, int points, int tab, int entry) {
        String phone = String.format("13%09d", System.nanoTime() % 1_000_000_000L);
        String uid = StandIns.account(phone, "123456", points);
        click(main, tab);
        click(main, entry);
        login(main, phone, "123456");
        return uid;
    }

    /**
     * Opens the detail page of a game from "my games" (its guess-you-like grid, scrolled to it), by the game's summary,
     * and waits until it shows the game (its tabs; the button ignores taps before).
     */
    public static SoftDetailActivity openDetail(MainActivity main, String summary) {
        click(main, R.id.ll_tab_startup);
        drawFrames(main);
        View screen = main.getWindow().getDecorView();
        View grid = main.findViewById(R.id.myGameGuessYouLike);
        // The user scrolls the grid until the game shows.
        waitFor(() -> {
            if (withText(screen, summary) != null) {
                return true;
            }
            swipeUp(grid);
            return false;
        });
        clickText(screen, summary);
        SoftDetailActivity detail = start(main, SoftDetailActivity.class);
        waitForTexts(detail.getWindow().getDecorView(), "首页");
        return detail;
    }

    /** Downloads 拳皇97 with its detail page's button until the ROM and the emulator core are in place; returns the page. */
    public static SoftDetailActivity downloadKof(MainActivity main) {
        SoftDetailActivity kof = openDetail(main, "经典格斗街机，支持联机对战。");
        ItemProgress button = kof.findViewById(R.id.newSoftDetailProgressBar);
        waitFor(() -> "下载".equals(button.getText()));
        tap(button);
        File core = new File(Environment.getExternalStorageDirectory(), "OEM_jieji_game/fba/.lib/fbalpha_libretro.so");
        waitFor(() -> "启动".equals(button.getText()) && core.isFile());
        return kof;
    }

    /** Downloads 拳皇97 and taps start: the pre-game screen, once it lists the game's cheats. Call serveDownloads() first. */
    public static NewGameStartupActivity openStartup(MainActivity main) {
        SoftDetailActivity kof = downloadKof(main);
        click(kof, R.id.newSoftDetailProgressBar);
        NewGameStartupActivity startup = start(kof, NewGameStartupActivity.class);
        waitForTexts(startup.getWindow().getDecorView(), "拳皇97", "无限能量", "锁定时间");
        return startup;
    }

    /**
     * Clears what a new app process starts without, as a device starts a new process for each run: the singletons an
     * earlier test's app left in this JVM (the default EventBus, still delivering to that app's screens; Glide, with
     * the images that app loaded; the DAO helpers bound to its database; the FileProvider roots of its storage; its
     * session start, ad kind, VIP discount and last reward video's time), and marks where this app's requests to the
     * stand-in begin (requests(), lastRequest()). Robolectric renews the Application for each test, not these. boot(),
     * guide() and CartoonHost.launch() call it.
     */
    public static void newProcess() {
        firstRequest = StandIns.requests().size();
        AppInfoDaoHelper.appDao = null;
        DataInfoDaoHelper.appDao = null;
        ReflectionHelpers.setStaticField(AppUtils.class, "daoHelper", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // No Glide yet (the next use builds one on this app, with empty caches); the last one, emptied, keeps running
        // for what earlier tests left drawing.
        Glide last = ReflectionHelpers.getStaticField(Glide.class, "glide");
        if (last != null) {
            last.clearMemory();
            ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        }
        ReflectionHelpers.setStaticField(AdDispatcher.class, "lastRequestTime", 0L);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        OnlineTimeTracker.startTime = -1;
        Constants.SHOW_TYPE = 1;
        Constants.VIP_DISCOUNT = null;
        Constants.VIP_DISCOUNT_START_DATE = null;
        Constants.VIP_DISCOUNT_END_DATE = null;
    }

    private static int firstRequest;

    /** The requests the stand-in received since this test's app started (newProcess), oldest first. */
    public static List<JSONObject> requests() {
        List<JSONObject> all = StandIns.requests();
        return all.subList(Math.min(firstRequest, all.size()), all.size());
    }

    /** Taps the view with this id on the activity's screen (tap). */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        tap(view);
    }

    /**
     * Taps the view as a user does, and lets the main looper run what the tap posted. A view not on screen yet gets up
     * to a second, frame by frame, to get there: the scrolling lists and pages that hold it scroll it into view, as a
     * user's swipe does, and a page sliding in (a ViewPager after its tab was tapped) arrives; fails unless the view
     * is then shown with a visible area on the screen (inside its window, not clipped away by its parents), or when
     * another shown window (a dialog, a popup) lies above its window. The finger goes down and up at the centre of
     * the visible part, through the window's root view: whatever lies there (a sibling over the view, a parent that
     * takes the touch) gets it, as on a device.
     */
    public static void tap(View view) {
        assertNotNull("nothing to tap", view);
        settle();
        for (int i = 0; i < 10 && !onScreen(view); i++) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            drawFrame(view.getRootView());
            idle();
        }
        if (!onScreen(view)) {
            throw new AssertionError("a user can't see or tap " + name(view));
        }
        Rect visible = visiblePart(view);
        touch(view, visible.exactCenterX(), visible.exactCenterY(), 1);
    }

    /** Taps the view at this point (from its top left corner) as tap() does. */
    public static void tap(View view, float x, float y) {
        tap(view, x, y, 1);
    }

    /** Taps the view at this point as many times in quick succession, before anything queued meanwhile runs. */
    public static void tap(View view, float x, float y, int times) {
        settle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view, at[0] + x, at[1] + y, times);
    }

    /**
     * Runs what the main looper holds and lets a frame lay the windows out, as a device handles what was queued before
     * a touch, and lays a list out before the click it posts runs.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /**
     * A finger down and up (as many times) at this point of the view's window, through the window's root; fails when
     * another shown window (a dialog, a popup) lies above that window.
     */
    private static void touch(View view, float x, float y, int times) {
        View root = view.getRootView();
        for (View above : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (above != root && above.isShown() && !finished(above) && above(above, root)) {
                throw new AssertionError(name(view) + " lies under the window " + ((WindowManager.LayoutParams) above
                        .getLayoutParams()).getTitle() + " showing " + visibleTexts(above));
            }
        }
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < times; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    /**
     * Whether one window root lies above another: the one added later (the system's list keeps the order), save that
     * an activity's own window lies under its dialogs, also those it showed before its window was added (in onCreate).
     */
    private static boolean above(View window, View other) {
        WindowManager.LayoutParams w = (WindowManager.LayoutParams) window.getLayoutParams();
        WindowManager.LayoutParams o = (WindowManager.LayoutParams) other.getLayoutParams();
        if (w.token == o.token && (w.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
                != (o.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION)) {
            return o.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        }
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.indexOf(window) > windows.indexOf(other);
    }

    /** Whether the window root is a finished activity's, or a dialog's or popup's of one: the system takes those away. */
    private static boolean finished(View window) {
        Context context = window instanceof DecorView
                ? ReflectionHelpers.<Window>getField(window, "mWindow").getContext() : window.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    private static String name(View view) {
        return view.getId() != View.NO_ID && (view.getId() >>> 24) > 0
                ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
    }

    /** Whether the view is shown with a visible area on the screen. */
    public static boolean onScreen(View view) {
        return visiblePart(view) != null;
    }

    /** The part of the view shown inside its window, in the window's coordinates, or null. */
    private static Rect visiblePart(View view) {
        Rect part = new Rect();
        View window = view.getRootView();
        return view.isShown() && view.getGlobalVisibleRect(part)
                && part.intersect(0, 0, window.getWidth(), window.getHeight()) ? part : null;
    }

    /** The showing dialog that holds a view with this id, or null. */
    public static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The root view of the topmost shown window (a popup, a dialog) that holds a view with this id, or null. */
    public static View popupWith(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).isShown() && roots.get(i).findViewById(id) != null) {
                return roots.get(i);
            }
        }
        return null;
    }

    /** The view with this id in the showing dialog that holds one; fails when no dialog shows it. */
    public static View inDialog(int id) {
        Dialog dialog = dialogWith(id);
        assertNotNull("no dialog shows " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), dialog);
        return dialog.findViewById(id);
    }

    /** The text a TextView shows. */
    public static String text(View view) {
        assertNotNull(view);
        return String.valueOf(((TextView) view).getText());
    }

    /** The parameters of this app's last request to this path (e.g. /api/dopoints), or null. */
    public static JSONObject lastRequest(String path) {
        List<JSONObject> requests = requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (path.equals(requests.get(i).getString("path"))) {
                return requests.get(i).getJSONObject("params");
            }
        }
        return null;
    }

    /** AdDispatcher drops a reward video asked for within 3 s (wall clock) of the last: wait that out before the next. */
    public static void rewardVideoGap() {
        try {
            Thread.sleep(3100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a user sees under this view: non-empty TextViews that are shown and inside the window, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        if (onScreen(root)) {
            if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
                texts.add(((TextView) root).getText().toString());
            }
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * FileDownloader's download service as the system runs a started service. In non-separate mode
     * (assets/filedownloader.properties) the library starts SharedMainProcessService in the app's process with
     * startService, which Robolectric only records; the running service connects the downloader (a fresh one each
     * call, as the library's singletons outlive a test). The external storage gets the free space a device has
     * (Robolectric's StatFs reports none, and the downloader checks it). Call before the app downloads.
     */
    public static void serveDownloads() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }

    /** Waits until the texts shown under the view (visibleTexts) include all of these; fails listing what it shows. */
    public static void waitForTexts(View root, String... texts) {
        try {
            waitFor(() -> visibleTexts(root).containsAll(Arrays.asList(texts)));
        } catch (AssertionError e) {
            throw new AssertionError("wanted " + Arrays.asList(texts) + ", shown " + visibleTexts(root));
        }
    }

    /**
     * Runs the main looper for a second while drawing the window every 100 ms as a screen does, so animated
     * scrolls (a ViewPager moving to the picked page) reach their end.
     */
    public static void drawFrames(Activity activity) {
        for (int i = 0; i < 10; i++) {
            idle();
            drawFrame(activity.getWindow().getDecorView());
        }
    }

    private static void drawFrame(View window) {
        window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** Drags a finger up across the view, as a user scrolls a list on, and lets the main looper run what it started. */
    public static void swipeUp(View view) {
        swipe(view, 0.8f, 0.2f);
    }

    /** Drags down across the view, as a user pulls a list to refresh it. */
    public static void pullDown(View view) {
        swipe(view, 0.2f, 0.8f);
    }

    private static void swipe(View view, float fromPart, float toPart) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, from = view.getHeight() * fromPart, to = view.getHeight() * toPart;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
        idle();
    }

    /** Taps the shown view that displays this text (the touch reaches the clickable view holding it, a list row). */
    public static void clickText(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows " + text, view);
        tap(view);
    }

    private static View withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs what is due on the main looper (and 100 ms of posted delays). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds (background threads go on meanwhile); fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
