/*
 * Shows a game's start screen: it loads the user's coin balance and VIP state, the app config, a
 * background image and the game's cheat list, lets the user toggle cheat groups, and then launches
 * the emulator or a multiplayer screen. Starting a game passes through one of three gates: VIP, a
 * rewarded video, or a 50-coin server charge. Each gate writes the selected cheats to a .cht file
 * beside the game, starts a 10-second play timer and launches. When the user comes back, onResume
 * reads the timer, reports play time for coins if it passed 30 seconds and offers a reward dialog.
 * Shared state lives in fields such as cheatItems, gold, playSeconds and isplay, plus global
 * values in Constants and App.
 */
package com.zallalio.fbagame.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.netui.RoomListUI;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.callback.ActionListener;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.AppConfigInfo;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.CheatsBean;
import com.zallalio.fbagame.model.CheatsInfo;
import com.zallalio.fbagame.model.GameStartadBean;
import com.zallalio.fbagame.model.SkillBean;
import com.zallalio.fbagame.model.SkillItem;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.AbiHelper;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.NetworkUtil;
import com.zallalio.fbagame.util.PlayEndDialog;
import com.zallalio.fbagame.util.ScreenUtil;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.util.StatusBarUtils;
import com.zallalio.fbagame.view.ChannelRecommendDialog;
import com.zallalio.fbagame.view.NewDoCheatDialog;
import com.zallalio.fbagame.view.StartGameDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class NewGameStartupActivity extends BaseActivity {
    /**
     * Set to this in initView; the click handlers, dialogs and network callbacks use it as their
     * context.
     */
    private Activity currentActivity;
    /**
     * libPath and gamePath come from the launching intent in loadData; the directory of gamePath
     * also receives the generated skill.cfg and .cht files.
     */
    private String libPath;
    private String gamePath;
    /**
     * Fallback controller config from the intent; getPadPath returns it only when no per-game .cfg
     * exists under the external flat directory.
     */
    private String padPath;
    private String gameId;
    private String emuType;
    private String gameName;
    /**
     * Not read from the intent: it stays null until loadStartAd receives a logo, and is then
     * passed on to key settings, the local-network screen and the room list.
     */
    private String logoUrl;
    private String gameTitle;
    private StartGameDialog startGameDialog;
    private TextView totalGoldCoin;
    private RecyclerView cheatList;
    private View noCheat;
    private Timer timer;
    /**
     * Counts play time in 10-second steps, and startPlayTimer's first tick fires at once, so after
     * about 25 s of play it already reads 30.
     */
    private int playSeconds;
    /**
     * Set just before a single-player launch so the next onResume knows to score the session;
     * onResume clears it again.
     */
    private boolean isplay;
    /**
     * Intent flag for multiplayer support; it is false when the extra is absent, which blocks both
     * multiplayer buttons.
     */
    private boolean isnetwork;
    /**
     * Guards the post-play reward so that each Continue tap reports coins at most once.
     */
    private boolean isreward;
    /**
     * Filled from the app config; while it is empty the online hall button only shows a toast.
     */
    private String serverPlay;
    /**
     * Both gold and points are overwritten with the server balance by refreshUserPoints; gold is
     * also lowered locally by 50 after a successful charge, and points is passed to the room list.
     */
    private int gold = 0;
    private int points = 0;
    private final int minGoldToUnlock = 50;


    /**
     * One entry per distinct cheat title, in order of first appearance; the adapter binds it by
     * position and the start paths read each group's selected flag.
     */
    private final List<CheatGroup> cheatItems = new ArrayList<>();
    /**
     * Written by writeCheatFile and read by launchGame, so it must be set before launching; it
     * keeps its previous value if building the path throws.
     */
    private String cheatFilePath;

    /**
     * Starts with no play time counted and no pending session or reward.
     */
    public NewGameStartupActivity() {
        this.playSeconds = 0;
        this.isplay = false;
        this.isreward = false;
    }

    /**
     * One listener serves every toolbar and bottom button, dispatching on view id; initView
     * attaches it.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mechanical_toolbar_back: {
                    finish();
                    break;
                }
                // 游戏秘籍
                case R.id.mechanical_toolbar_tips: {
                    GameUtils.showPointsDialog(currentActivity);
                    break;
                }
                // 分享
                case R.id.mechanical_toolbar_share: {
                    GameUtils.shareApp(currentActivity);
                    break;
                }
                case R.id.new_vertical_startup_buy_vip: {
                    GameUtils.showVipDiscount(currentActivity);
                    break;
                }
                // 键位设置
                case R.id.new_vertical_startup_key_setting: {
                    startActivity(new Intent(currentActivity, KeySettingActivity.class)
                            .putExtra("game_id", gameId)
                            .putExtra("emu_type", emuType)
                            .putExtra("logo_url", logoUrl)
                    );
                    break;
                }
                // 局域网对战
                case R.id.new_vertical_startup_local_area_network_confrontation: {
                    // A false isnetwork shows a short toast instead of opening anything.
                    if (isnetwork) {
                        StatReporter.reportLocalNetworkError(gameId,gameName);
                        // The timer starts even before the login check, but isplay stays false
                        // here, so the next onResume just cancels the timer without scoring a
                        // session.
                        startPlayTimer();
                        if (GameUtils.isLoggedIn(currentActivity)) {
                            AppPrefs.setStartGameState(App.getContext(), "");
                            Activity activity = currentActivity;
                            // The pad extra comes from getPadPath, so a per-game config under the
                            // flat directory wins over the one from the intent.
                            activity.startActivity(new Intent(currentActivity, NewLocalConfrontationActivity.class)
                                    .putExtra("libpath", libPath)
                                    .putExtra("gamepath", gamePath)
                                    .putExtra("pad", getPadPath(gameId))
                                    .putExtra("game", gameTitle)
                                    .putExtra("logo_url", logoUrl)
                            );
                        } else {
                            currentActivity.startActivity(new Intent(currentActivity, LoginActivity.class));
                        }
                    } else {
                        BottomToast.showShort(currentActivity, "\u8be5\u6e38\u620f\u6682\u4e0d\u652f\u6301\u591a\u4eba\u5bf9\u6218!~");
                    }
                    break;
                }
                // 联网对战大厅
                case R.id.new_vertical_startup_confrontation_hall: {
                    // serverPlay is filled by loadAppConfig; until that reply arrives, or if the
                    // server sends none, the hall stays closed and only a toast shows.
                    if (TextUtils.isEmpty(serverPlay)) {
                        BottomToast.showShort(currentActivity, "\u8054\u7f51\u5bf9\u6218\u6b63\u5728\u7ef4\u62a4");
                    } else {
                        if (isnetwork) {
                            StatReporter.reportInternetError(gameId,gameName);
                            if (GameUtils.isLoggedIn(currentActivity)) {
                                Activity activity = currentActivity;
                                // The room list also receives the current points, which
                                // refreshUserPoints keeps in step with the server balance.
                                activity.startActivity(new Intent(currentActivity, RoomListUI.class)
                                        .putExtra("gameid", gameId)
                                        .putExtra("game_name", gameTitle)
                                        .putExtra("libpath", libPath)
                                        .putExtra("gamepath", gamePath)
                                        .putExtra("points", points)
                                        .putExtra("pad", getPadPath(gameId))
                                        .putExtra("backgroundUrl", logoUrl));
                            } else {
                                Intent intent = new Intent(currentActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            BottomToast.showShort(currentActivity, "\u8be5\u6e38\u620f\u6682\u4e0d\u652f\u6301\u591a\u4eba\u5bf9\u6218!~");
                        }
                    }
                    break;
                }
                case R.id.new_vertical_startup_start_game: {
                    // A network code of "-1" stops any start, VIP or not, with a toast.
                    if (NetworkUtil.getNetworkCode().equals("-1")) {
                        BottomToast.showShort(NewGameStartupActivity.this, "\u5f53\u524d\u7f51\u7edc\u65ad\u5f00");
                        return;
                    }
                    // VIP users skip the dialog: the cheat file is written and the game launches
                    // at once.
                    if (App.getInstance().isVip()) {
                        // isplay and the timer are set before launching so that onResume, when the
                        // user comes back, can score the session.
                        isplay = true;
                        startPlayTimer();
                        int cheatSize = 0;
                        StringBuilder cheatString = new StringBuilder();

                        // Every cheat in every selected group becomes one numbered block of six
                        // key lines plus a blank line, and the total count closes the text.
                        // Example: one selected group with two cheats yields blocks cheat0 and
                        // cheat1 and ends with "cheats = 2"; with nothing selected the text is
                        // just "cheats = 0". Both _address_bit_position and _value take the
                        // cheat's memvalue.
                        for (CheatGroup group : cheatItems) {
                            if (group.selected) {
                                for (CheatsBean cheat : group.cheats) {
                                    cheatString.append("cheat").append(cheatSize).append("_address = \"").append(cheat.getMemaddress()).append("\"").append('\n');
                                    cheatString.append("cheat").append(cheatSize).append("_address_bit_position = \"").append(cheat.getMemvalue()).append("\"").append('\n');
                                    cheatString.append("cheat").append(cheatSize).append("_cheat_type = \"").append("1").append("\"").append('\n');
                                    cheatString.append("cheat").append(cheatSize).append("_enable = \"").append("true").append("\"").append('\n');
                                    cheatString.append("cheat").append(cheatSize).append("_handler = \"").append("1").append("\"").append('\n');
                                    cheatString.append("cheat").append(cheatSize).append("_value = \"").append(cheat.getMemvalue()).append("\"").append('\n');
                                    cheatString.append('\n');
                                    cheatSize++;
                                }
                            }
                        }
                        cheatString.append("cheats = ").append(cheatSize);
                        // writeCheatFile must run before launchGame, since it sets the
                        // cheatFilePath that launchGame hands to the emulator.
                        writeCheatFile(cheatString.toString());
                        launchGame();
                        return;
                    }
                    // The dialog is built once and reused on later taps; its callbacks read
                    // cheatItems when they run, so toggles made after the first tap still count.
                    if (startGameDialog == null) {
                        startGameDialog = new StartGameDialog(currentActivity, new StartGameDialog.StartGameListener() {
                            @Override
                            public void onVideoStart(StartGameDialog dialog) {
                                // The game starts only after the rewarded video closes; a failed
                                // ad does nothing and leaves the dialog open.
                                AdDispatcher.requestRewardVideoSimple(currentActivity, new AdListener() {
                                    @Override
                                    public void onAdClosed(String msg) {
                                        isplay = true;
                                        startPlayTimer();
                                        int cheatSize = 0;
                                        StringBuilder cheatString = new StringBuilder();

                                        // Builds the same cheat text as the VIP path.
                                        for (CheatGroup group : cheatItems) {
                                            if (group.selected) {
                                                for (CheatsBean cheat : group.cheats) {
                                                    cheatString.append("cheat").append(cheatSize).append("_address = \"").append(cheat.getMemaddress()).append("\"").append('\n');
                                                    cheatString.append("cheat").append(cheatSize).append("_address_bit_position = \"").append(cheat.getMemvalue()).append("\"").append('\n');
                                                    cheatString.append("cheat").append(cheatSize).append("_cheat_type = \"").append("1").append("\"").append('\n');
                                                    cheatString.append("cheat").append(cheatSize).append("_enable = \"").append("true").append("\"").append('\n');
                                                    cheatString.append("cheat").append(cheatSize).append("_handler = \"").append("1").append("\"").append('\n');
                                                    cheatString.append("cheat").append(cheatSize).append("_value = \"").append(cheat.getMemvalue()).append("\"").append('\n');
                                                    cheatString.append('\n');
                                                    cheatSize++;
                                                }
                                            }
                                        }
                                        cheatString.append("cheats = ").append(cheatSize);
                                        writeCheatFile(cheatString.toString());
                                        launchGame();
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onAdFailed(String msg) {

                                    }
                                });
                            }

                            @Override
                            public void onGoldCoinStart(StartGameDialog dialog) {
                                // A missing cached balance also makes the tap do nothing.
                                if (App.getInstance().getPoints() == null) return;
                                int myPoint;
                                try {
                                    myPoint = (int) Float.parseFloat(App.getInstance().getPoints());
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // 50 matches the amount deductGoldThen charges. Below it, the
                                // dialog closes and a recommendation dialog opens instead of
                                // charging. The cached points are parsed as a float and
                                // truncated; an unreadable value makes the tap do nothing.
                                if (myPoint < 50) {
                                    dialog.dismiss();
                                    new ChannelRecommendDialog(currentActivity).show();
                                } else {
                                    // The launch runs only inside the success callback, after the
                                    // server accepted the charge; a rejected or failed charge
                                    // shows a toast and launches nothing.
                                    deductGoldThen(new ActionListener() {
                                        @Override
                                        public void onAction() {
                                            isplay = true;
                                            startPlayTimer();
                                            int cheatSize = 0;
                                            StringBuilder cheatString = new StringBuilder();

                                            // Builds the same cheat text as the VIP path.
                                            for (CheatGroup group : cheatItems) {
                                                if (group.selected) {
                                                    for (CheatsBean cheat : group.cheats) {
                                                        cheatString.append("cheat").append(cheatSize).append("_address = \"").append(cheat.getMemaddress()).append("\"").append('\n');
                                                        cheatString.append("cheat").append(cheatSize).append("_address_bit_position = \"").append(cheat.getMemvalue()).append("\"").append('\n');
                                                        cheatString.append("cheat").append(cheatSize).append("_cheat_type = \"").append("1").append("\"").append('\n');
                                                        cheatString.append("cheat").append(cheatSize).append("_enable = \"").append("true").append("\"").append('\n');
                                                        cheatString.append("cheat").append(cheatSize).append("_handler = \"").append("1").append("\"").append('\n');
                                                        cheatString.append("cheat").append(cheatSize).append("_value = \"").append(cheat.getMemvalue()).append("\"").append('\n');
                                                        cheatString.append('\n');
                                                        cheatSize++;
                                                    }
                                                }
                                            }
                                            cheatString.append("cheats = ").append(cheatSize);
                                            writeCheatFile(cheatString.toString());
                                            launchGame();
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        });
                    }
                    // Non-VIP users always see the dialog; launching is left to its two callbacks.
                    startGameDialog.show();
                    break;
                }
            }
        }
    };
    private TextView titleView;

    private TextView vipDeadline;

    /**
     * When Constants.START_FLAGS holds a value, it is cleared and MainActivity is opened before
     * this screen finishes; otherwise the screen just finishes. Clearing it first keeps a second
     * call from opening MainActivity again.
     */
    private void returnToMain() {
        if (Constants.START_FLAGS != null && !Constants.START_FLAGS.equals("")) {
            Constants.START_FLAGS = "";
            startActivity(new Intent(currentActivity, MainActivity.class));
        }
        finish();
    }


    /**
     * Asks the server to charge through reportTask with the token and the three shown arguments,
     * and runs listener only on status "1". On success the local gold drops by 50 at once (for
     * example, 120 becomes 70) and the cached App points take the server's new balance.
     * refreshUserPoints then reloads the real balance on any reply that reaches onSuccess,
     * overwriting the local figure.
     */
    private void deductGoldThen(ActionListener listener) {
        ApiClient.getInstance(currentActivity)
                .reportTask(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onFailure(String errorResponse) {
                        // Network or server errors only surface as a toast; the listener never
                        // runs.
                        BottomToast.showShort(currentActivity, errorResponse);
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        if (response != null && "1".equals(response.getStatus())) {
                            gold -= 50;
                            totalGoldCoin.setText("" + gold);
                            App.getInstance().setPoints("" + response.getFillmoeny());
                            listener.onAction();
                        } else {
                            BottomToast.showShort(currentActivity, response.getMsg());
                        }
                        refreshUserPoints();
                    }
                }, GameUtils.buildRequestToken(currentActivity), "16", "50", "0");
    }

    /**
     * Fetches the cheats for gameId. A status-"1" reply with a non-empty list is cached as JSON
     * under gameId in AppPrefs and shown; an empty list, another status or a failure swaps the
     * list for the empty view.
     */
    private void loadCheats() {
        ApiClient.getInstance(this).getCheats(new ResponseCallback<CheatsInfo>() {
            @Override
            public void onSuccess(CheatsInfo response) {
                if (response != null && "1".equals(response.getStatus())) {
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        List<CheatsBean> cheats = response.getData();
                        AppPrefs.setGameValue(currentActivity, gameId, JsonUtils.toJson(cheats));
                        showCheats(cheats);
                    } else {
                        cheatList.setVisibility(View.GONE);
                        noCheat.setVisibility(View.VISIBLE);
                    }
                } else {
                    cheatList.setVisibility(View.GONE);
                    noCheat.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                cheatList.setVisibility(View.GONE);
                noCheat.setVisibility(View.VISIBLE);
            }
        }, gameId);
    }

    /**
     * Copies the server config into the global Constants and App, then requests the cheats, so the
     * cheat list appears only after this reply. A null response or null data returns before
     * loadCheats runs, while onFailure still calls it.
     */
    private void loadAppConfig() {
        ApiClient.getInstance(this).getAppConfig(new ResponseCallback<AppConfigInfo>() {
            @Override
            public void onSuccess(AppConfigInfo response) {
                if (response == null || response.getData() == null)
                    return;

                // A missing or non-numeric ratio leaves Constants.DOWNLOAD_RATE unchanged instead
                // of aborting the rest of the config.
                try {
                    String percentage = response.getData().getDownratio();
                    Constants.DOWNLOAD_RATE = Integer.parseInt(percentage);
                } catch (Exception ignored) {
                }

                Constants.OFFICIAL_ACTIVITY = response.getData().getGfhd();
                // A null contact value is stored as an empty string, so readers never get null
                // from this path.
                if (response.getData().getLXWM() == null) {
                    App.getInstance().setContactUrl("");
                } else {
                    App.getInstance().setContactUrl(response.getData().getLXWM());
                }
                if (response.getData().getSP() != null) {
                    App.getInstance().setSp(response.getData().getSP());
                }
                loadCheats();
                // serverPlay only changes when the field is present; a null value keeps the
                // earlier one.
                if (response.getData().getISSERVERSPLAY() != null) {
                    serverPlay = response.getData().getISSERVERSPLAY();
                }
                if (response.getData().getSERVERS() != null) {
                    // SERVERS is a JSON object string whose ip, port, wsip and wsport keys feed
                    // the global socket settings; a missing key gives null for that setting.
                    JSONObject json = JSON.parseObject(response.getData().getSERVERS());
                    Constants.SERVICE = json.getString("ip");
                    Constants.SERVICE_PORT = json.getString("port");
                    Constants.WSIP = json.getString("wsip");
                    Constants.WSPORT = json.getString("wsport");
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                loadCheats();
            }
        });
    }

    /**
     * Fetches a start-screen logo for gameId; on a status-"1" reply with data it stores the logo
     * in logoUrl, which the multiplayer and key-setting screens also receive. The image load runs
     * on any onSuccess, even without a new logo, and uses the application context, so it is not
     * tied to this activity's lifecycle.
     */
    private void loadStartAd() {
        ApiClient.getInstance(this).getGameStartAd(new ResponseCallback<GameStartadBean>() {
            @Override
            public void onSuccess(GameStartadBean response) {
                if (response != null && response.getData() != null && "1".equals(response.getStatus())) {
                    logoUrl = response.getData().getLogo();
                }
                // Only the decoded resource is disk cached. bg_default_startup is the placeholder
                // and error image, and the root view's background is replaced only once a loaded
                // drawable is ready.
                Glide.with(App.getContext())
                        .load(logoUrl)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .placeholder(R.drawable.bg_default_startup)
                                .error(R.drawable.bg_default_startup)
                        )
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                View rootView = findViewById(R.id.new_vertical_startup_root);
                                rootView.setBackground(resource);
                            }
                        });
            }

            @Override
            public void onFailure(String errorResponse) {
                // 静默
            }
        },gameId);
    }

    /**
     * Reloads the balance and membership for the current token; it runs on load, on every resume
     * and after each charge or play report. On status "1" with data, the balance string is parsed
     * as a float and truncated (for example, "123.9" becomes 123), then stored in App, gold,
     * points and the label.
     */
    private void refreshUserPoints() {
        ApiClient.getInstance(this)
                .getUserPoints(new ResponseCallback<UserPointInfo>() {
                    @Override
                    public void onSuccess(UserPointInfo response) {
                        if (response != null && "1".equals(response.getStatus())) {

                            if (response.getData() == null) return;

                            if (response.getData().getFillmoeny() != null) {
                                int currentGold = (int) Float.parseFloat(response.getData().getFillmoeny());
                                App.getInstance().setPoints("" + currentGold);
                                gold = currentGold;
                                points = currentGold;
                                totalGoldCoin.setText("" + currentGold);
                            }
                            // App中存储的当前用户是否是VIP
                            if (response.getData().getMembertime() != null) {
                                // The user counts as VIP only when membertime has more than one
                                // character; a value like "0", an empty string or null clears VIP
                                // and the deadline text.
                                if (response.getData().getMembertime().length() > 1) {
                                    App.getInstance().setVip(true);
                                    vipDeadline.setText(response.getData().getMembertime());
                                } else {
                                    App.getInstance().setVip(false);
                                    vipDeadline.setText("");
                                }
                            } else {
                                App.getInstance().setVip(false);
                                vipDeadline.setText("");
                            }
                        }
                    }

                    // Failures are ignored, so the previous balance and VIP state stay on screen.
                    @Override
                    public void onFailure(String errorResponse) {

                    }
                }, GameUtils.buildRequestToken(this));
    }

    /**
     * Groups cheats by title in order of first appearance, using mSet to skip titles already
     * grouped; each group's video flag comes from its first cheat. Example: titles A, B, A give
     * group A with the first and third cheats and group B with the second. Groups are appended to
     * cheatItems and then shown in a two-column grid.
     */
    private void showCheats(List<CheatsBean> cheatsBeans) {
        final Set<String> mSet = new HashSet<>();

        for (CheatsBean cheat : cheatsBeans) {
            String title = cheat.getTitle();
            if (mSet.contains(title)) {
                continue;
            }
            mSet.add(title);
            String video = cheat.getIsvideo();
            List<CheatsBean> list = new ArrayList<>();
            for (CheatsBean each : cheatsBeans) {
                if (title.equals(each.getTitle())) {
                    list.add(each);
                }
            }
            CheatGroup group = new CheatGroup(title, video, list);
            cheatItems.add(group);

        }

        cheatList.setLayoutManager(new GridLayoutManager(currentActivity, 2));
        cheatList.setAdapter(new CheatAdapter());
    }

    /**
     * Prefers a per-game controller file named game_id.cfg in the flat folder under
     * ROOT_DIR_EMU_FLAT on external storage, when that file exists. Otherwise it falls back to the
     * pad path from the intent, which is null if that extra was absent.
     */
    private String getPadPath(String game_id) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + game_id + ".cfg");
        if (file.exists()) {
            return Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + game_id + ".cfg";
        }
        return padPath;
    }


    /**
     * Writes a default skill.cfg into the game file's directory once; an existing file is left
     * untouched. The JSON holds one bean with a fixed title and four items whose skill names end
     * in 1 to 4. Because the file was just created, the seek to its length lands at 0 and the JSON
     * is the whole content.
     */
    private void createSkillFile() throws IOException {
        String file_path = gamePath.substring(0, gamePath.lastIndexOf("/"));
        File skill_file = new File(file_path + "/skill.cfg");
        if (!skill_file.exists()) {
            SkillBean skillBean = new SkillBean();
            skillBean.setTitle("\u81ea\u5b9a\u4e49");
            List<SkillItem> skillItems = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                SkillItem skillItem = new SkillItem();
                skillItem.setTitle("\u81ea\u5b9a\u4e49");
                skillItem.setSkillname("\u6280\u80fd" + (i + 1));
                skillItems.add(skillItem);
            }
            skillBean.setJineng(skillItems);
            skill_file.createNewFile();
            RandomAccessFile mm = new RandomAccessFile(skill_file, "rw");
            mm.seek(skill_file.length());
            mm.write(JsonUtils.toJson(skillBean).getBytes());
            mm.close();
        }
    }

    /**
     * Prepares the launch with empty or false arguments, then starts the emulator with the core,
     * the game, the pad config, the cheat file from the last writeCheatFile, the emulator type,
     * the name and the id.
     */
    private void launchGame() {
        AbiHelper.prepareGameLaunch(currentActivity, "", false, false, "");
        GameLaunchUtils.launchRetroActivityWithExtras(libPath, gamePath, currentActivity, getPadPath(gameId), cheatFilePath, emuType, gameName, gameId);
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so the field is nulled to let
     * startPlayTimer build a fresh one.
     */
    public void cancelPlayTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Does nothing while a timer already runs, so repeated taps keep counting the first session.
     * The task fires first with no delay and then every 10 s, adding 10 each time: ticks at 0, 10,
     * 20 and 30 s give 40 after 30 s.
     */
    public void startPlayTimer() {
        if (timer == null) {
            playSeconds = 0;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    playSeconds += 10;
                }
            }, 0, 10 * 1000);
        }
    }

    /**
     * super.onBackPressed finishes the activity first; returnToMain may then still open
     * MainActivity, and it calls finish again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        returnToMain();
    }

    /**
     * Clears START_FLAGS however the screen closes, including paths that never go through
     * returnToMain.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.START_FLAGS = "";
    }

    /**
     * Refreshes the balance on every resume, then scores a pending single-player session: the play
     * is reported and PlayEndDialog shown only when isplay was set and playSeconds exceeds 30. The
     * timer is cancelled at the end of every resume, so a session is measured from launch until
     * the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserPoints();
        if (isplay) {
            isplay = false;
            // With 10-second ticks, the smallest value that passes here is 40.
            if (playSeconds > 30) {
                submitPlayRecord();
                PlayEndDialog dialog = new PlayEndDialog(currentActivity, playSeconds);
                dialog.setItemClickListener(new PlayEndDialog.OnContinueListener() {
                    @Override
                    public void onContinue() {
                        // isreward arms a single report; the branches below clear it after
                        // reporting.
                        isreward = true;
                        if (!App.getInstance().isVip()) {
                            // Non-VIP users earn the reward only after a rewarded video closes; an
                            // ad failure reports nothing.
                            AdDispatcher.requestRewardVideoSimple(currentActivity,new AdListener(){
                                @Override
                                public void onAdClosed(String msg) {
                                    if (isreward) {
                                        int coins;
                                        // Values of 40 and 50 give PLAY_GAME; 60 or more gives
                                        // twice that.
                                        if (playSeconds > 30 && playSeconds < 60) {
                                            coins = Constants.PLAY_GAME;
                                        } else {
                                            coins = Constants.PLAY_GAME * 2;
                                        }
                                        GameUtils.reportCount(currentActivity, "" + coins, 10);
                                        isreward = false;
                                    }
                                }

                                @Override
                                public void onAdFailed(String msg) {

                                }
                            });
                        } else {
                            // VIP users get the reward immediately, with the same amounts.
                            if (isreward) {
                                int coins;
                                if (playSeconds > 30 && playSeconds < 60) {
                                    coins = Constants.PLAY_GAME;
                                } else {
                                    coins = Constants.PLAY_GAME * 2;
                                }
                                GameUtils.reportCount(currentActivity, "" + coins, 10);
                                isreward = false;
                            }
                        }
                    }
                });
                dialog.show();
            }
        }
        cancelPlayTimer();
    }

    /**
     * Reports the session through reportTaskWithOrg with the token and the shown arguments, with
     * coins in tiers: 0 up to 30 s, PLAY_GAME above 30 and below 60, and double from 60. On status
     * "1" the cached App points take the returned balance; any reply reaching onSuccess then
     * reloads the balance.
     */
    private void submitPlayRecord() {
        int coins = 0;
        int sec = playSeconds;
        if (sec > 30 && sec < 60) {
            coins = Constants.PLAY_GAME;
        } else if (sec >= 60) {
            coins = Constants.PLAY_GAME * 2;
        }
        ApiClient
                .getInstance(currentActivity)
                .reportTaskWithOrg(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean response) {
                        if (response != null && "1".equals(response.getStatus())) {
                            App.getInstance().setPoints("" + response.getFillmoeny());
                        }
                        refreshUserPoints();
                    }

                    @Override
                    public void onFailure(String errorResponse) {
                        // 静默
                    }
                }, GameUtils.buildRequestToken(currentActivity), "14", "" + coins, "1",
                        "14"
                );
    }

    /**
     * Replaces gameName.cht in the game's directory with msg: an old file is deleted, a new one
     * created and written from offset 0. cheatFilePath is set before the file work, so launchGame
     * gets this path even if writing fails later. If the path itself cannot be built, for example
     * when gamePath has no '/', the exception is logged and cheatFilePath keeps its old value.
     */
    public void writeCheatFile(String msg) {
        String file_path;
        try {
            file_path = gamePath.substring(0, gamePath.lastIndexOf("/"));
            File cht_file = new File(file_path + "/" + gameName + ".cht");
            cheatFilePath = cht_file.getPath();
            if (cht_file.exists()) {
                cht_file.delete();
            }
            cht_file.createNewFile();
            RandomAccessFile mm = new RandomAccessFile(cht_file, "rw");
            mm.seek(cht_file.length());
            mm.write(msg.getBytes());
            mm.close();
        } catch (Exception e) {
            Log.e("lytest", "Error on write File:" + e);
        }
    }

    /**
     * Reads the launch extras, shows a banner and starts the network loads. It uses views that
     * initView assigns, such as titleView, so initView must have run first.
     */
    @Override
    protected void loadData() {
        libPath = getIntent().getStringExtra("libpath");
        // 游戏路径
        gamePath = getIntent().getStringExtra("gamepath");
        padPath = getIntent().getStringExtra("pad");

        // 游戏id
        gameId = getIntent().getStringExtra("game_id");
        gameName = getIntent().getStringExtra("game_name");
        // 游戏名称
        gameTitle = getIntent().getStringExtra("game");
        emuType = getIntent().getStringExtra("emuType");
        isnetwork = getIntent().getBooleanExtra("isNetwork", false);


        // The banner is four times as wide as it is tall, and its height is a quarter of the
        // screen width: on a 1080-pixel-wide screen it is 1080 by 270.
        int height = (int) (ScreenUtil.getScreenWidth(this) / 4f);
        AdDispatcher.showBannerAd(this, findViewById(R.id.new_vertical_startup_ad_container), height * 4, height);

        titleView.setText(gameTitle);
        refreshUserPoints();
        // loadCheats is not called here; it is chained from the reply of loadAppConfig.
        loadAppConfig();
        loadStartAd();
        // An IOException while creating skill.cfg is printed and does not stop the screen.
        try {
            createSkillFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the layout, sets currentActivity and wires clickListener to every button; the list,
     * the empty view and the labels found here are later used by the network callbacks.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_vertical_startup);
        StatusBarUtils.setStatusBarDarkMode(this, false);

        currentActivity = this;

        // Toolbar
        findViewById(R.id.mechanical_toolbar_back).setOnClickListener(clickListener);
        titleView = findViewById(R.id.mechanical_toolbar_title);
        findViewById(R.id.mechanical_toolbar_tips).setOnClickListener(clickListener);
        findViewById(R.id.mechanical_toolbar_share).setOnClickListener(clickListener);

        // Global
        totalGoldCoin = findViewById(R.id.new_vertical_startup_total_gold_coin);
        findViewById(R.id.new_vertical_startup_buy_vip).setOnClickListener(clickListener);
        vipDeadline = findViewById(R.id.new_vertical_startup_vip_deadline);

        // Center
        cheatList = findViewById(R.id.new_vertical_startup_gold_finger_list);
        noCheat = findViewById(R.id.new_vertical_startup_no_gold_finger);

        // Controller
        findViewById(R.id.new_vertical_startup_confrontation_hall).setOnClickListener(clickListener);
        findViewById(R.id.new_vertical_startup_local_area_network_confrontation).setOnClickListener(clickListener);
        findViewById(R.id.new_vertical_startup_start_game).setOnClickListener(clickListener);
        findViewById(R.id.new_vertical_startup_key_setting).setOnClickListener(clickListener);
    }

    /**
     * One toggle row: all cheats that share a title, the video flag of the first of them, and
     * whether the user switched the row on.
     */
    private static class CheatGroup {
        private final String title; // 标题
        private final String video;
        private final List<CheatsBean> cheats; // 关联的金手指列表
        private boolean selected; // 是否选中

        private CheatGroup(String title, String video, List<CheatsBean> cheats) {
            this.title = title;
            this.video = video;
            this.cheats = cheats;
        }
    }


    /**
     * Holds the row views; barrierView is the separator hidden on the last row.
     */
    private static class CheatViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final View containerView;
        private final Switch switchView;
        private final View barrierView;

        private CheatViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.item_new_vertical_startup_gold_finger_name);
            containerView = itemView.findViewById(R.id.selector_new_vertical_startup_gold_finger_container);
            switchView = itemView.findViewById(R.id.item_new_vertical_startup_gold_finger_switch);
            barrierView = itemView.findViewById(R.id.item_new_vertical_startup_gold_finger_barrier);
        }
    }

    /**
     * Binds cheatItems to two-column rows; tapping a row's container toggles its switch and the
     * group's selected flag together.
     */
    private class CheatAdapter extends RecyclerView.Adapter<CheatViewHolder> {

        /**
         * Remembers the positions whose confirmation dialog was accepted, so a video group asks
         * only the first time for each position; it lives as long as this adapter and is keyed by
         * position, not by group.
         */
        private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

        @Override
        public int getItemCount() {
            return cheatItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CheatViewHolder holder, int position) {
            CheatGroup group = cheatItems.get(position);
            holder.nameView.setText(group.title);
            holder.switchView.setChecked(group.selected);
            // With two columns, the last two positions hide the separator; for 6 items, positions
            // 4 and 5 do.
            if (cheatItems.size() - position <= 2) {
                holder.barrierView.setVisibility(View.INVISIBLE); // 最后一行不可见
            } else {
                holder.barrierView.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public CheatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(currentActivity).inflate(R.layout.item_new_vertical_startup_gold_finger, parent, false);
            final CheatViewHolder holder = new CheatViewHolder(view);
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at creation, since
                    // the holder is reused for other rows.
                    int adapterPosition = holder.getAdapterPosition();
                    CheatGroup group = cheatItems.get(adapterPosition);
                    // Groups whose video is "1" need confirmation in NewDoCheatDialog the first
                    // time they are turned on; turning a row off never asks.
                    if ("1".equals(group.video)) {
                        if (!holder.switchView.isChecked()) {
                            if (!checkedPositions.get(adapterPosition)) {
                                // 首次开启需先在对话框中确认
                                new NewDoCheatDialog(currentActivity, new NewDoCheatDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(NewDoCheatDialog dialog) {
                                        dialog.dismiss();
                                        // Switch and group change only inside onConfirm, so the
                                        // row stays off until the dialog is confirmed.
                                        holder.switchView.setChecked(true);
                                        group.selected = true;
                                        checkedPositions.put(adapterPosition, true);
                                    }
                                }).show();
                            } else {
                                holder.switchView.setChecked(true);
                                group.selected = true;
                            }
                        } else {
                            holder.switchView.setChecked(false);
                            group.selected = false;
                        }
                    } else {
                        if (!holder.switchView.isChecked()) {
                            holder.switchView.setChecked(true);
                            group.selected = true;
                        } else {
                            holder.switchView.setChecked(false);
                            group.selected = false;
                        }
                    }
                }
            });

            // Reports each turn-on for the group's title. Because the listener is attached once
            // per holder, the setChecked in onBindViewHolder also reaches it when a reused row
            // goes from off to on.
            holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        StatReporter.reportStartCheats(gameId, cheatItems.get(holder.getAdapterPosition()).title);
                    }
                }
            });

            return holder;
        }
    }
}
