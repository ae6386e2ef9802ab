/*
 * Runs a lobby screen that lists network-play rooms for one game, polls that list every 10
 * seconds, and lets the user create a room, join one from the list or quick-match a random one.
 * Every create or join goes through the same chain. First comes a VPN permission check. After a 2
 * s delay, either createRoom or joinRoomWithIp starts N2NService with an address that the server
 * assigned or that was picked at random, and the service's StartEvent comes back through EventBus.
 * For a creator that event opens the room screen at once; for a joiner it pings the server and
 * then registers the join with saveRoom, which either opens the room screen or, for a room already
 * started, launches the emulator and a socket.io connection. The flags isCreatingRoom,
 * isRoomStarted, startPending and useListRoom, together with selectedIndex and selectedRoomId,
 * carry the state of the current attempt between these asynchronous steps, and onResume settles
 * play-time rewards after a started game.
 */
package com.zallalio.fbagame.activity.netui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.BaseActivity;
import com.zallalio.fbagame.activity.NewCreateRoomActivity;
import com.zallalio.fbagame.activity.SoftDetailActivity;
import com.zallalio.fbagame.activity.netui.model.CreateRoomBean;
import com.zallalio.fbagame.activity.netui.model.RoomListBean;
import com.zallalio.fbagame.activity.netui.model.UserHeadListBean;
import com.zallalio.fbagame.activity.netui.widget.LoadingDialog;
import com.zallalio.fbagame.adapter.NewRoomListAdapter;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.common.Session;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.activity.netui.model.NetStartEvent;
import com.zallalio.fbagame.model.AppBrief;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.util.PlayEndDialog;
import com.zallalio.fbagame.util.StatusBarUtils;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.AbiHelper;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.view.AddRoomDialog;
import com.zallalio.fbagame.view.CreateRoomDialog;
import com.zallalio.fbagame.view.NewDownloadDialog;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wang.switchy.hin2n.event.ConnectingEvent;
import wang.switchy.hin2n.event.ErrorEvent;
import wang.switchy.hin2n.event.StartEvent;
import wang.switchy.hin2n.event.StopEvent;
import wang.switchy.hin2n.event.SupernodeDisconnectEvent;
import wang.switchy.hin2n.model.EdgeCmd;
import wang.switchy.hin2n.model.EdgeStatus;
import wang.switchy.hin2n.model.N2NSettingInfo;
import wang.switchy.hin2n.model.N2NSettingModel;
import wang.switchy.hin2n.service.N2NService;

/**
 * Handles clicks on the toolbar back button and on the create-room and quick-match buttons.
 * loadData uses recyclerView and loadingDialog, which initView creates, so initView must run
 * before it.
 */
public class RoomListUI extends BaseActivity implements View.OnClickListener {
    /** 防抖间隔（毫秒） */
    public static final long CLICK_INTERVAL_MS = 1000L;
    /**
     * Request code for the system VPN consent screen. toggleVpn also passes it when it calls
     * onActivityResult directly because consent is already granted, so both routes end in the same
     * branch.
     */
    private static final int VPN_REQUEST_CODE = 2;

    private XRecyclerView recyclerView;
    private NewRoomListAdapter adapter;
    private AppInfoDaoHelper daoHelper;
    /**
     * Chooses the branch in onActivityResult (createRoom or joinRoomWithIp) and in onStartEvent
     * (open the create screen or run the join path). onCreateRoomClick sets it to true; a room
     * click and a successful quick-match search set it to false.
     */
    private boolean isCreatingRoom = false;
    private LoadingDialog loadingDialog;
    /**
     * One-based page number for loadRoomList. Pull-to-refresh, the polling handler and onResume
     * reset it to 1, load-more increments it, and a failed load steps it back.
     */
    private int page = 1;
    /**
     * This same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged. selectedIndex points into it, and a page-1 load clears it first.
     */
    private List<RoomListBean.DataBean> rooms = new ArrayList<>();
    /**
     * launchGameId, launchGameName, libPath, gamePath and padConfig come from the launching intent
     * and describe the lobby's own game. The other* paths are filled by onGameReady when the
     * chosen room runs a different game. joinPassword stays empty unless the password dialog
     * supplies one.
     */
    private String gameId, launchGameId, launchGameName, userName, roomId, roomPassword, gameName
            , libPath,gamePath,otherLibPath,otherGamePath,otherPadConfig,padConfig,backgroundUrl,joinPassword="", selectedRoomId="";
    /**
     * Local virtual address for a join, always of the form 192.168.1.N, written by pickRandomIp
     * and sent both to N2N and to the server in joinRoomOnServer.
     */
    private String ipAddress = "";
    /**
     * When false, the next pickRandomIp call sets it back to true and restarts the VPN flow, so an
     * address clash retries the whole join with a fresh address.
     */
    private boolean ipSettled = true; //控制ip赋值与连接服务器分离
    /**
     * startPending makes onStartEvent act only once per attempt; each create, join, quick-match
     * and onResume sets it back to true. isRoomStarted is true when the chosen room's isstart
     * field is "1", and it decides whether a join opens the room screen or launches the game at
     * once.
     */
    private boolean startPending = true,isRoomStarted = false; //控制n2n状态
    /**
     * When true, address clashes are checked against rooms.get(selectedIndex); when false, they
     * are checked against roomDetail, the first room returned by searchRoom.
     */
    private boolean useListRoom = true; //控制ip赋值与连接服务器分离，确认true用房间列表的ip，否则用搜索到的房间
    /**
     * vsNum is copied from the clicked room and sent with every head-list broadcast; points is
     * read from the intent extra "points", with 0 as the default.
     */
    private int vsNum=0,points;
    /**
     * Replaced as a whole by each socket "userlist" message and rebroadcast, both then and
     * whenever the receiver gets a send-data request.
     */
    private List<UserHeadListBean> userHeadList=new ArrayList<>();
    private RoomListBean.DataBean roomDetail;
    private AppBrief appBrief;
    private AppInfo appInfo;
    private N2NSettingModel n2nSettings;
    /**
     * Only cancelled in this class, in onResume and onDestroy.
     */
    private Timer statusTimer;
    private NewDownloadDialog downloadDialog;
    private Socket socket;
    private RoomBroadcastReceiver receiver;
    private AddRoomDialog addRoomDialog;
    /**
     * Non-null exactly while list polling is scheduled; startRoomRefresh and stopRoomRefresh keep
     * that rule.
     */
    private Timer refreshTimer;
    private int selectedIndex;
    /**
     * playSeconds is raised by 10 on every tick of playTimer, so it only ever holds multiples of
     * 10.
     */
    private Timer playTimer;
    private int playSeconds = 0;

    /**
     * Every create and join path goes through here, so all of them share toggleVpn's rule that a
     * running edge is only stopped.
     */
    private void startVpn() {
        toggleVpn();
    }

    /**
     * Registered the first time a room is clicked and unregistered in onDestroy. It answers
     * requests for the current player head list and forwards seat-position changes to the socket
     * server.
     */
    private class RoomBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Replies with the latest socket user list, the "slave" type and vsNum under the
            // head-list action.
            if (action.equals("android.net.head.sendData")) {
                Intent i = new Intent();
                i.putExtra("user_head_list", (Serializable) userHeadList);
                i.putExtra("type", "slave");
                i.putExtra("vsnum", vsNum);
                i.setAction("android.net.head.list.action");
                sendBroadcast(i);
            } else if (action.equals("android.nat.poistion.action")) {
                String poistionName = intent.getStringExtra("poistion_name");
                if (poistionName.contains("(")) {
                    poistionName = poistionName.substring(0, poistionName.indexOf("("));
                }
                int position = intent.getIntExtra("poistion", 0);
                String data = "{\"unionid\":" + poistionName + ",\"poistion\":" + position + "}";
                // socket exists only after connectSocket has run on the started-room join path;
                // before that, position changes are dropped.
                if (socket != null) {
                    socket.emit("sendpoi", data);
                }
            }
        }
    }

    /**
     * Returns true when no emulator version is stored under this package key, or when the stored
     * value differs from getMoniqibanbenhao(). Equal strings mean the installed emulator is
     * current and returns false.
     */
    private boolean needsEmuUpdate(Context mContext, AppInfo tempInfo, String path) {
        String versionInPrefs = AppPrefs.getEmuValue(mContext, tempInfo.getMoniqibaoming());
        if (versionInPrefs == null) {
            return true;
        }
        String targetVersion = tempInfo.getMoniqibanbenhao();
        return !AppPrefs.getEmuValue(mContext, tempInfo.getMoniqibaoming()).equals(targetVersion);
    }

    /**
     * Sends a one-off invalidateRoom request for selectedRoomId; both success and failure are
     * ignored.
     */
    private void sendRoomExit() {
        ApiClient.getInstance(this).invalidateRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean info) {
            }

            @Override
            public void onFailure(String msg) {

            }
        }, selectedRoomId);
    }

    /**
     * Asks the server to create a room for the lobby's game with the user's id, name and avatar
     * URL. On status "1" it keeps the room id and password for onStartEvent and starts N2N with
     * the address the server assigned. Any other status shows the server message, or a fallback
     * text when the message is null.
     */
    private void createRoom() {
        ApiClient.getInstance(this).createRoom(new ResponseCallback<CreateRoomBean>() {
            @Override
            public void onSuccess(CreateRoomBean info) {
                loadingDialog.dismiss();
                if (info == null) {
                    return;
                }
                if (info.getStatus().equals("1")) {
                    roomId = info.getData().getRoomid();
                    roomPassword = info.getData().getPassword();
                    String ipaddress = info.getData().getIpaddress();
                    // startN2nService parses the room id as an int here, outside any try block, so
                    // a non-numeric id throws inside this callback.
                    startN2nService(ipaddress,info.getData().getRoomid());
                } else {
                    if (info.getMsg() != null) {
                        BottomToast.showLong(RoomListUI.this, info.getMsg());
                    } else {
                        BottomToast.showLong(RoomListUI.this, "网络异常");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
                BottomToast.showLong(RoomListUI.this, "网络异常");
            }
        }, launchGameId, AppPrefs.getUnionId(activity),userName,AppPrefs.getImageHeadUrl(RoomListUI.this)+"");
    }

    /**
     * Opens a socket.io connection to the address in Constants.WSIP and Constants.WSPORT. Identity
     * headers are attached per transport by requestHeadersListener, a join message is emitted on
     * "connecting", and user lists are taken through userListListener. Any exception during setup
     * is caught and logged with an empty message.
     */
    private void connectSocket() {
        try {
            IO.Options opts = new IO.Options();
            socket = IO.socket("http://" + Constants.WSIP + ":" + Constants.WSPORT + "/", opts);
            // The manager fires "transport" each time it creates a transport, so the header
            // listener is attached to every transport, including ones made on reconnect.
            socket.io().on("transport", requestHeadersListener);
            socket.on("connecting", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // The union id is wrapped in Arrays.asList, whose toString adds brackets, so
                    // an id of 42 appears as [42] in this payload.
                    String str1 = "{\"logo\":" + AppPrefs.getImageHeadUrl(activity) + " ,\"unionid\":" + Arrays.asList(AppPrefs.getUnionId(activity)) + ",\"type\":" + "slave" + "}";
                    socket.emit("join", str1);
                }
            });
            socket.on("userlist", userListListener);
            socket.connect();
        } catch (Exception e) {
            Log.e("eeee", "");
        }
    }


    private void startN2nService(String ipaddress,String room_id) {
        // Integer.parseInt throws NumberFormatException for a room id that is not a decimal int or
        // is outside the int range. In joinRoomWithIp that exception becomes the 0x115 failure
        // message.
        n2nSettings = new N2NSettingModel(
                (long) Integer.parseInt(room_id),
                2,
                room_id,
                ipaddress,
                "255.255.255.0",
                room_id,
                "YOUR_N2N_KEY",
                Constants.SERVICE + ":" + Constants.SERVICE_PORT,
               true,
                "",
              EdgeCmd.getRandomMac(),
                1500,
                "",
                2,
                true,
                0,
                true,
                false,
                true,
                1,
                true
        );

        // The service reads the settings from the bundle under "Setting" and the room id as a
        // separate extra.
        Intent intent = new Intent(this, N2NService.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("n2nSettingInfo", new N2NSettingInfo(n2nSettings));
        intent.putExtra("Setting", bundle);
        intent.putExtra("room_id", room_id);
        startService(intent);
    }

    /**
     * Computes the reward from playSeconds: 31–59 s gives Constants.PLAY_GAME, 60 s or more gives
     * twice that, and 30 s or less gives 0. Because playSeconds moves in steps of 10, 40 and 50
     * pay the base amount, 60 pays double and 30 pays nothing. The amount is reported as task
     * "14", and on status "1" the app-wide points are set to the returned balance.
     */
    private void submitPlayReward() {
        final int gold;
        if (playSeconds > 30 && playSeconds < 60) {
            gold = Constants.PLAY_GAME;
        } else if (playSeconds >= 60) {
            gold = Constants.PLAY_GAME * 2;
        } else {
            gold = 0;
        }
        ApiClient.getInstance(this).reportTask(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean info) {
                if (info.getStatus().equals("1")) {
                    App.getInstance().setPoints(info.getFillmoeny() + "");
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        }, GameUtils.buildRequestToken(this), "14", gold + "", "14");
    }

    /**
     * Uses the same tiers as submitPlayReward but reports through GameUtils.reportCount with type
     * 10. It runs after the reward video closes, so a full watch adds a second payout for the same
     * session.
     */
    private void awardPlayPoints() {
        final int gold;
        if (playSeconds > 30 && playSeconds < 60) {
            gold = Constants.PLAY_GAME;
        } else if (playSeconds >= 60) {
            gold = Constants.PLAY_GAME * 2;
        } else {
            gold = 0;
        }
        GameUtils.reportCount(this, gold + "", 10);
    }

    /**
     * Sends saveRoom with the "invalid" marker for the selected room, game and this user, telling
     * the server the user left. The result is ignored.
     */
    private void reportRoomClosed() {
        ApiClient.getInstance(this).saveRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean info) {
            }

            @Override
            public void onFailure(String msg) {
            }
        }, "", selectedRoomId, gameId,AppPrefs.getUnionId(activity),"","","","invalid");
    }

    /**
     * Sends the same saveRoom request shape as reportRoomClosed, but for the given account. On
     * status "1" it posts 0x1115, which runs joinRoomOnServer; any other outcome only closes the
     * loading dialog.
     */
    private void checkRoomAndJoin(String account) {
        ApiClient.getInstance(this).saveRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean info) {
                if (info != null) {
                    if (info.getStatus().equals("1")) {
                        handler.sendEmptyMessage(0x1115);
                    } else {
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.dismiss();
            }
        }, "", selectedRoomId, gameId, account, "", "", "","invalid");
    }

    /**
     * Used when the clicked room runs a different game. It fetches that game's details, parses the
     * embedded JSON into an AppInfo, refreshes its local status through the DAO helper and hands
     * it to prepareGame. Every early exit hides the loading dialog, so the screen never stays
     * blocked. The user id is sent only when logged in; otherwise null is sent.
     */
    private void loadAppInfo() {
        ApiClient.getInstance(activity).getAppDetail(new ResponseCallback<AppBrief>() {
            @Override
            public void onSuccess(AppBrief vo) {
                if (vo == null) {
                    loadingDialog.hide();
                    return;
                }
                appBrief = vo;
                // A status of 0 or an empty list string means no usable game record, so the join
                // stops here.
                if (appBrief.status == 0 || TextUtils.isEmpty(appBrief.list)) {
                    loadingDialog.hide();
                    return;
                }
                AppInfo appInfo1 = JsonUtils.fromJson(
                        appBrief.list, AppInfo.class);
                if (appInfo1 == null) {
                    loadingDialog.hide();
                    return;
                }
                appInfo1.setIsEmu(appInfo1.isEmu());
                // The refreshed object replaces the appInfo field, which onEvent later reads to
                // recheck downloads.
                appInfo = GameLaunchUtils.refreshAppStatus(appInfo1, daoHelper);
                // Emulator games and games with a download URL are checked by that URL, others by
                // their id. An empty result, or an H5 game, stops the join without any message.
                String path = appInfo.isEmu() || !TextUtils.isEmpty(appInfo.getDownurl())
                        ? appInfo.getDownurl() : appInfo.getId();
                if (TextUtils.isEmpty(path) || appInfo.isH5()) {
                    loadingDialog.hide();
                    return;
                }
                prepareGame(appInfo);
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.hide();
                BottomToast.showLong(RoomListUI.this, "加入失败");
            }
        }, gameId, GameUtils.getDeviceIdentifier(activity),
                Session.getInstance().isLogin() ? Session.getInstance().getUserId() : null);
    }

    /**
     * If the emulator core is missing or outdated, or the game's app status is not 5, the download
     * dialog is shown, and its download button opens SoftDetailActivity for gameId. Only status 5
     * with a current core goes on to launchGame and from there to the join.
     */
    private void prepareGame(AppInfo tempInfo) {
        if (needsDownload(activity, tempInfo.getMoniqibaoming(),
                tempInfo, GameUtils.parseIntSafe(tempInfo.getMoniqibanbenhao()))) {
            loadingDialog.hide();
            downloadDialog.show();
        } else if (5 == tempInfo.getAppStatus()) {
            launchGame(tempInfo, this);
        } else {
            loadingDialog.hide();
            downloadDialog.show();
        }
    }

    private void pickRandomIp() {
        Random random = new Random();
        int randomNumber = random.nextInt(200);
        // 跳过 .0、.1、.3、.4 这几个保留地址
        if (randomNumber == 0 || randomNumber == 1 || randomNumber == 4 || randomNumber == 3) {
            pickRandomIp();
        } else {
            ipAddress = "192.168.1." + randomNumber;
            // Only a clash in joinRoomWithIp sets ipSettled to false. The pick that follows takes
            // the new address and restarts the permission step, whose delayed callback runs
            // joinRoomWithIp again.
            if (!ipSettled) {
                ipSettled = true;
                startVpn();
            }
        }
    }

    /**
     * Picks an address and compares it with every member address already listed for the target
     * room. On a clash it returns and lets pickRandomIp restart the attempt; otherwise it starts
     * N2N with that address in selectedRoomId. Any exception, such as a non-numeric room id, is
     * turned into the 0x115 failure message, which stops the edge and resumes polling.
     */
    private void joinRoomWithIp() {
        try {
            pickRandomIp();
            // The room list and the quick-match result are kept apart, so useListRoom must match
            // how the room was chosen.
            if (useListRoom) {
                if (rooms.get(selectedIndex).getRoominfo() != null) {
                    for (int i = 0; i < rooms.get(selectedIndex).getRoominfo().size(); i++) {
                        if (rooms.get(selectedIndex).getRoominfo().get(i).getIpaddress().equals(ipAddress)) {
                            // Returns without starting N2N; the retry comes from the pickRandomIp
                            // call on the next line.
                            ipSettled = false;
                            pickRandomIp();
                            return;
                        }
                    }
                }
            }else {
                if (roomDetail.getRoominfo() != null) {
                    for (int i = 0; i < roomDetail.getRoominfo().size(); i++) {
                        if (roomDetail.getRoominfo().get(i).getIpaddress().equals(ipAddress)) {
                            ipSettled = false;
                            pickRandomIp();
                            return;
                        }
                    }
                }
            }
            startN2nService(ipAddress,selectedRoomId);
        } catch (Exception e) {
            handler.sendEmptyMessage(0x115);
        }
    }

    /**
     * Only a reachability check; the result comes back asynchronously as message 0x115 or 0x1115.
     */
    private void checkNetworkThenJoin() {
        pingServer();
    }

    /**
     * Shows a rewarded video. Closing it pays awardPlayPoints, and a failed load is ignored.
     */
    private void requestPointsReward() {
        AdDispatcher.requestRewardVideoSimple(this, new AdListener() {
            @Override
            public void onAdClosed(String reward) {
                awardPlayPoints();
            }

            @Override
            public void onAdFailed(String errorMsg) {

            }
        });
    }

    /**
     * Continues a join for a room whose game needed preparing first, reading the room at
     * selectedIndex. A password room opens the dialog, whose confirm button stores the password
     * and calls startVpn; otherwise it shows the loading dialog and calls startVpn directly.
     */
    private void joinSelectedRoom() {
        isRoomStarted = "1".equals(rooms.get(selectedIndex).getIsstart());
        if ("1".equals(rooms.get(selectedIndex).getIspwd())) {
            addRoomDialog.show();
            addRoomDialog.requestInput();
        } else {
            loadingDialog.setMessage("正在加入中");
            loadingDialog.show();
            startVpn();
        }
    }

    /**
     * Runs ping on a pool thread with 2 packets and a 3 s deadline. Exit code 0 posts 0x1115 to
     * continue the join; a non-zero exit or any exception posts 0x115 to abort it. Results go
     * through the handler because this thread cannot touch views.
     */
    private void pingServer() {
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Process p = Runtime.getRuntime().exec("ping -c 2 -w 3 " + Constants.SERVICE);
                    int exitCode = p.waitFor();
                    if (exitCode != 0) {
                        handler.sendEmptyMessage(0x115);
                        return;
                    }
                    handler.sendEmptyMessage(0x1115);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0x115);
                }
            }
        });
    }

    /**
     * Asks the server for a random open room of the lobby's game and uses only the first entry. It
     * records that room as roomDetail with useListRoom set to false, then starts the VPN flow. Any
     * exception inside the callback is swallowed, with the dialog already dismissed at its top.
     */
    private void searchRoom() {
        ApiClient.getInstance(this).getRandomRoomList(new ResponseCallback<RoomListBean>() {
            @Override
            public void onSuccess(RoomListBean info) {
                loadingDialog.dismiss();
                try {
                    if (info != null) {
                        if (info.getStatus().equals("1")) {
                            // Cleared here so that, after permission, onActivityResult runs
                            // joinRoomWithIp and not createRoom.
                            isCreatingRoom = false;
                            if (info.getData() == null || info.getData().size() <= 0) {
                                if (info.getMsg() != null) {
                                    BottomToast.showLong(RoomListUI.this, info.getMsg());
                                }
                            }
                            if (info.getData().size() > 0) {
                                selectedRoomId = info.getData().get(0).getRoomid();
                                useListRoom = false;
                                roomDetail = info.getData().get(0);
                                startVpn();
                            }
                        } else {
                            loadingDialog.hide();
                            BottomToast.showLong(RoomListUI.this, info.getMsg());
                        }
                    } else {
                        loadingDialog.hide();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingDialog.hide();
            }
        }, launchGameId);
    }

    /**
     * Loads the current page of rooms for the lobby's game. Page 1 replaces the list, later pages
     * append to it, and an empty page marks the end for load-more. On failure the page counter
     * goes back one, so page 3 failing returns it to 2 and the next load-more asks for page 3
     * again.
     */
    private void loadRoomList() {
        ApiClient.getInstance(this).getRoomListPage(new ResponseCallback<RoomListBean>() {
            @Override
            public void onSuccess(RoomListBean info) {
                // Every successful load makes sure polling is running; because of the null check
                // in startRoomRefresh this never creates a second timer.
                startRoomRefresh();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (info != null && info.getStatus().equals("1")) {
                    if (page == 1) {
                        rooms.clear();
                    }
                    if (info.getData() != null && info.getData().size() > 0) {
                        rooms.addAll(info.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                        recyclerView.setNoMore(true);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (page > 1) {
                    page--;
                }
            }
        }, launchGameId, page);
    }

    /**
     * Registers this user in the room on the server with the password, address, name and avatar.
     * On status "1", a room that has not started opens NewCreateRoomActivity in "add" mode. A
     * started room instead connects the socket, marks the start state and launches the emulator
     * directly. Either way the play timer starts. A refused join resumes polling and shows the
     * server message; a network failure also stops the N2N edge.
     */
    private void joinRoomOnServer() {
        ApiClient.getInstance(this).saveRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean info) {
                loadingDialog.dismiss();
                if (info != null) {
                    if (info.getStatus().equals("1")) {
                        if (!isRoomStarted) {
                            startPlayTimer();
                            Intent intent = new Intent(RoomListUI.this, NewCreateRoomActivity.class);
                            intent.putExtra("type", "add");
                            intent.putExtra("ip", ipAddress);
                            intent.putExtra("roomid", selectedRoomId);
                            intent.putExtra("password",  joinPassword);
                            intent.putExtra("port", selectedRoomId);
                            // A room of the lobby's own game uses the paths from the launching
                            // intent; any other game uses the paths stored by onGameReady.
                            if (gameId.equals(launchGameId)){
                                intent.putExtra("libpath", libPath);
                                intent.putExtra("gamepath", gamePath);
                                intent.putExtra("gama_id", launchGameId);
                            }else {
                                intent.putExtra("libpath", otherLibPath);
                                intent.putExtra("gamepath", otherGamePath);
                                intent.putExtra("gama_id", gameId);
                            }
                            intent.putExtra("name", gameName);
                            intent.putExtra("pad", gameId.equals(launchGameId) ? padConfig : otherPadConfig);
                            startActivity(intent);
                        }else {
                            connectSocket();
                            // onResume checks this preference value to tell that the user is
                            // coming back from a started game. It then reports the room closed and
                            // settles the reward.
                            AppPrefs.setStartGameState(RoomListUI.this, "start_game_state");

                            // The same fixed host address that onStartEvent gives a room creator.
                            AbiHelper.prepareGameLaunch(App.getContext(), "192.168.1.4", true, true, AppPrefs.getUnionId(RoomListUI.this.activity));
                            if (gameId.equals(launchGameId)){
                                GameLaunchUtils.launchRetroActivity(libPath, gamePath, RoomListUI.this, padConfig, "");
                            }else {
                                GameLaunchUtils.launchRetroActivity(otherLibPath, otherGamePath, RoomListUI.this, otherPadConfig, "");
                            }
                            startPlayTimer();
                        }
                    } else {
                        startRoomRefresh();
                        BottomToast.showLong(RoomListUI.this, "" + info.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                startRoomRefresh();
                N2NService service = N2NService.INSTANCE;
                if (service != null) {
                    service.stop();
                }
                loadingDialog.dismiss();
                BottomToast.showLong(RoomListUI.this, "加入失败");
            }
        }, joinPassword, selectedRoomId, gameId, AppPrefs.getUnionId(activity), userName, ipAddress, AppPrefs.getImageHeadUrl(RoomListUI.this) + "", "");
    }


    /**
     * If an N2N edge exists and is neither DISCONNECT nor FAILED, the call only stops it and no
     * create or join follows. Otherwise it asks for VPN consent. VpnService.prepare returns an
     * intent when the user must still agree, which opens the system dialog, and null when consent
     * already exists, in which case onActivityResult is called at once with RESULT_OK.
     */
    private void toggleVpn() {
        N2NService service = N2NService.INSTANCE;
        EdgeStatus.RunningStatus status = null;
        if (service == null) {
            status = EdgeStatus.RunningStatus.DISCONNECT;
        } else {
            status = service.getCurrentStatus();
        }
        if (N2NService.INSTANCE != null &&
                status != EdgeStatus.RunningStatus.DISCONNECT &&
                status != EdgeStatus.RunningStatus.FAILED) {
            N2NService.INSTANCE.stop();
        } else {
            // VPN 权限
            Intent intent = VpnService.prepare(this);
            if (intent != null) {
                startActivityForResult(intent, VPN_REQUEST_CODE);
            } else {
                onActivityResult(VPN_REQUEST_CODE, Activity.RESULT_OK, null);
            }
        }
    }

    /**
     * The two buttons keep separate timestamps, so a create click does not block a quick-match
     * click that follows it.
     */
    private long lastCreateClickTime = 0;
    private long lastQuickClickTime = 0;

    /**
     * Debounced entry point for room creation. It stops any running edge, then sets the flags so
     * the permission callback runs createRoom and the later StartEvent opens the create screen
     * with startPending, isCreatingRoom and useListRoom true and isRoomStarted false.
     */
    private void onCreateRoomClick() {
        long now = System.currentTimeMillis();
        if (now - lastCreateClickTime <= CLICK_INTERVAL_MS) {
            return;
        }
        lastCreateClickTime = now;
        gameName = launchGameName;
        N2NService service = N2NService.INSTANCE;
        EdgeStatus.RunningStatus status = null;
        if (service == null) {
            status = EdgeStatus.RunningStatus.DISCONNECT;
        } else {
            status = service.getCurrentStatus();
        }
        if (N2NService.INSTANCE != null && status != EdgeStatus.RunningStatus.DISCONNECT &&
                status != EdgeStatus.RunningStatus.FAILED) {
            N2NService.INSTANCE.stop();
        }
        loadingDialog.setMessage("新建房间");
        loadingDialog.show();
        isRoomStarted = false;
        isCreatingRoom = true;
        useListRoom = true;
        startPending = true;
        toggleVpn();
    }

    /**
     * Decides from the emulator type whether a core download is needed for the seven types listed:
     * fba, fc, sfc, md, gba, gbc and mame. For each it creates the type's lib directory if absent,
     * then looks for the core package directory. A present directory defers to the stored-version
     * check, and a missing one returns true. Any other type string, including n64, nds and psp,
     * which launchGame handles, returns false.
     */
    public boolean needsDownload(Context mContext, String moniqiname, final AppInfo tempInfo, int appcode) {
        boolean needdown = false;
        switch (tempInfo.getMoniqileixing()) {
            case "fba":
                // File.mkdir creates only the last path element, so the parent of this lib
                // directory must already exist for the call to succeed.
                if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FBA_LIB).exists()) {
                    Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FBA_LIB).mkdir();
                }
                String emusoPath = Environment.getExternalStorageDirectory().toString() + File.separator + Constants.ROOT_DIR_EMU_FBA_LIB_SO + tempInfo.getEmuname();
                if (Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FBA_LIB_SO + tempInfo.getMoniqibaoming()).exists()) {
                    return needsEmuUpdate(mContext, tempInfo, emusoPath);
                } else {
                    needdown = true;
                }
                break;
            case "fc":
                if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FC_LIB).exists()) {
                    Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FC_LIB).mkdir();
                }

                String emusoPath2 = Environment.getExternalStorageDirectory().toString() + File.separator + Constants.ROOT_DIR_EMU_FC_LIB_SO + tempInfo.getEmuname();
                if (Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FC_LIB_SO + tempInfo.getMoniqibaoming()).exists()) {
                    return needsEmuUpdate(mContext, tempInfo, emusoPath2);
                } else {
                    needdown = true;
                }
                break;
            case "sfc":
                if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_SFC_LIB).exists()) {
                    Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_SFC_LIB).mkdir();
                }
                String emusoPath4 = Environment.getExternalStorageDirectory().toString() + File.separator + Constants.ROOT_DIR_EMU_SFC_LIB_SO + tempInfo.getEmuname();
                if (Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_SFC_LIB_SO + tempInfo.getMoniqibaoming()).exists()) {
                    return needsEmuUpdate(mContext, tempInfo, emusoPath4);
                } else {
                    needdown = true;
                }
                break;
            case "md":
                if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_MD_LIB).exists()) {
                    Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_MD_LIB).mkdir();
                }
                String emusoPath5 = Environment.getExternalStorageDirectory().toString() + File.separator + Constants.ROOT_DIR_EMU_MD_LIB_SO + tempInfo.getEmuname();
                if (Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_MD_LIB_SO + tempInfo.getMoniqibaoming()).exists()) {
                    return needsEmuUpdate(mContext, tempInfo, emusoPath5);
                } else {
                    needdown = true;
                }
                break;
            case "gba":
                if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBA_LIB).exists()) {
                    Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBA_LIB).mkdir();
                }
                String emusoPath6 = Environment.getExternalStorageDirectory().toString() + File.separator + Constants.ROOT_DIR_EMU_GBA_LIB_SO + tempInfo.getEmuname();
                if (Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBA_LIB_SO + tempInfo.getMoniqibaoming()).exists()) {
                    return needsEmuUpdate(mContext, tempInfo, emusoPath6);
                } else {
                    needdown = true;
                }
                break;
            case "gbc":
                if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBC_LIB).exists()) {
                    Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBC_LIB).mkdir();
                }
                String emusoPath7 = Environment.getExternalStorageDirectory().toString() + File.separator + Constants.ROOT_DIR_EMU_GBC_LIB_SO + tempInfo.getEmuname();
                if (Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBC_LIB_SO + tempInfo.getMoniqibaoming()).exists()) {
                    return needsEmuUpdate(mContext, tempInfo, emusoPath7);
                } else {
                    needdown = true;
                }
                break;
            case "mame":
                if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_MAME_LIB).exists()) {
                    Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_MAME_LIB).mkdir();
                }
                String emusoPath8 = Environment.getExternalStorageDirectory().toString() + File.separator + Constants.ROOT_DIR_EMU_MAME_LIB_SO + tempInfo.getEmuname();
                if (Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_MAME_LIB_SO + tempInfo.getMoniqibaoming()).exists()) {
                    return needsEmuUpdate(mContext, tempInfo, emusoPath8);
                } else {
                    needdown = true;
                }
                break;
        }
        return needdown;
    }


    /**
     * Only the core path, game path and pad config are kept, as the other-game launch values that
     * joinRoomOnServer reads. The join then continues with the room at selectedIndex.
     */
    public void onGameReady(final String libpath, final String gamepath, final Context context, String pad, String gameid, String game_name, String game, boolean isNetwork, String emuType, boolean isPresskey) {
        otherLibPath = libpath;
        otherGamePath = gamepath;
        otherPadConfig = pad;
        joinSelectedRoom();
    }

    /**
     * 加载游戏相关操作
     *
     * @param tempInfo
     * @param mContext
     */
    public void launchGame(final AppInfo tempInfo, final Context mContext) {
        // The press-key name is the last path segment of getPresskey() with its final extension
        // removed; for example ".../keys/abc.zip" gives "abc". It names the folder of a
        // game-specific retropad.cfg.
        String presskey = "",presskey2 = "";
        if (!TextUtils.isEmpty(tempInfo.getPresskey())) {
            String presskey1 = tempInfo.getPresskey().substring(tempInfo.getPresskey().lastIndexOf("/") + 1, tempInfo.getPresskey().length());
            presskey2 = presskey1.substring(0, presskey1.lastIndexOf("."));
            presskey = presskey2;
        }
        // Each case builds three paths from external storage: the core (the type's SO directory
        // plus package name), the game (the type's directory, sourceurl and newbaoname plus
        // ".zip") and the pad config (the press-key folder when set, otherwise a flat default,
        // with fba, sfc, gba and nds using their own default file names). For n64, only non-apk
        // games continue. A type not listed does nothing.
        switch (tempInfo.getMoniqileixing()) {
            case "fba":
                onGameReady(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + (Constants.ROOT_DIR_EMU_FBA_LIB_SO) +
                                tempInfo.getMoniqibaoming(),
                        Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FBA + File.separator + tempInfo.getSourceurl() +
                                File.separator + tempInfo.getNewbaoname() + ".zip", mContext, !TextUtils.isEmpty(tempInfo.getPresskey()) ?
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FBA_LIB + File.separator + presskey + File.separator + "retropad.cfg" :
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad-fba.cfg", tempInfo.getId(),
                        tempInfo.getNewbaoname(), tempInfo.getName(), tempInfo.getIsnetwork(), tempInfo.getMoniqileixing(),!TextUtils.isEmpty(tempInfo.getPresskey()));
                break;
            case "fc":
                onGameReady(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + (Constants.ROOT_DIR_EMU_FC_LIB_SO) +
                                tempInfo.getMoniqibaoming(),
                        Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FC + File.separator + tempInfo.getSourceurl() +
                                File.separator + tempInfo.getNewbaoname() + ".zip", mContext, !TextUtils.isEmpty(tempInfo.getPresskey()) ?
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FC_LIB + File.separator + presskey + File.separator + "retropad.cfg" :
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad.cfg",
                        tempInfo.getId(), tempInfo.getNewbaoname(), tempInfo.getName(), tempInfo.getIsnetwork(), tempInfo.getMoniqileixing(),!TextUtils.isEmpty(tempInfo.getPresskey()));
                break;
            case "sfc":
                onGameReady(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + (Constants.ROOT_DIR_EMU_SFC_LIB_SO) +
                                tempInfo.getMoniqibaoming(),
                        Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_SFC + File.separator + tempInfo.getSourceurl() +
                                File.separator + tempInfo.getNewbaoname() + ".zip", mContext, !TextUtils.isEmpty(tempInfo.getPresskey()) ?
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_SFC_LIB + File.separator + presskey + File.separator + "retropad.cfg" :
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad-sfc.cfg",
                        tempInfo.getId(), tempInfo.getNewbaoname(), tempInfo.getName(), tempInfo.getIsnetwork(), tempInfo.getMoniqileixing(),!TextUtils.isEmpty(tempInfo.getPresskey()));
                break;
            case "md":
                onGameReady(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + (Constants.ROOT_DIR_EMU_MD_LIB_SO) +
                                tempInfo.getMoniqibaoming(),
                        Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_MD + File.separator + tempInfo.getSourceurl() +
                                File.separator + tempInfo.getNewbaoname() + ".zip", mContext, !TextUtils.isEmpty(tempInfo.getPresskey()) ?
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_MD_LIB + File.separator + presskey + File.separator + "retropad.cfg" :
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad.cfg", tempInfo.getId(),
                        tempInfo.getNewbaoname(), tempInfo.getName(), tempInfo.getIsnetwork(), tempInfo.getMoniqileixing(),!TextUtils.isEmpty(tempInfo.getPresskey()));
                break;
            case "mame":
                onGameReady(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + (Constants.ROOT_DIR_EMU_MAME_LIB_SO) +
                                tempInfo.getMoniqibaoming(),
                        Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_MAME + File.separator + tempInfo.getSourceurl() +
                                File.separator + tempInfo.getNewbaoname() + ".zip", mContext, !TextUtils.isEmpty(tempInfo.getPresskey()) ?
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_MAME_LIB + File.separator + presskey + File.separator + "retropad.cfg" :
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad.cfg",
                        tempInfo.getId(), tempInfo.getNewbaoname(), tempInfo.getName(), tempInfo.getIsnetwork(), tempInfo.getMoniqileixing(),!TextUtils.isEmpty(tempInfo.getPresskey()));
                break;
            case "gba":
                onGameReady(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + (Constants.ROOT_DIR_EMU_GBA_LIB_SO) +
                                tempInfo.getMoniqibaoming(),
                        Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_GBA + File.separator + tempInfo.getSourceurl() +
                                File.separator + tempInfo.getNewbaoname() + ".zip", mContext, !TextUtils.isEmpty(tempInfo.getPresskey()) ?
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_GBA_LIB + File.separator + presskey + File.separator + "retropad.cfg" :
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad-gba.cfg",
                        tempInfo.getId(), tempInfo.getNewbaoname(), tempInfo.getName(), tempInfo.getIsnetwork(), tempInfo.getMoniqileixing(),!TextUtils.isEmpty(tempInfo.getPresskey()));
                break;

            case "gbc":
                onGameReady(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + (Constants.ROOT_DIR_EMU_GBC_LIB_SO) +
                                tempInfo.getMoniqibaoming(),
                        Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_GBC + File.separator + tempInfo.getSourceurl() +
                                File.separator + tempInfo.getNewbaoname() + ".zip", mContext, !TextUtils.isEmpty(tempInfo.getPresskey()) ?
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_GBC_LIB + File.separator + presskey + File.separator + "retropad.cfg" :
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad.cfg",
                        tempInfo.getId(), tempInfo.getNewbaoname(), tempInfo.getName(), tempInfo.getIsnetwork(), tempInfo.getMoniqileixing(),!TextUtils.isEmpty(tempInfo.getPresskey()));
                break;
            case "n64":
                if (!tempInfo.getIsext().equals("apk")) {
                    onGameReady(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + (Constants.ROOT_DIR_EMU_N64_LIB_SO) +
                                    tempInfo.getMoniqibaoming(),
                            Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_N64 + File.separator + tempInfo.getSourceurl() +
                                    File.separator + tempInfo.getNewbaoname() + ".zip", mContext, !TextUtils.isEmpty(tempInfo.getPresskey()) ?
                                    Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_N64_LIB + File.separator + presskey + File.separator + "retropad.cfg" :
                                    Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad.cfg",
                            tempInfo.getId(), tempInfo.getNewbaoname(), tempInfo.getName(), tempInfo.getIsnetwork(), tempInfo.getMoniqileixing(),!TextUtils.isEmpty(tempInfo.getPresskey()));
                }
                break;
            case "nds":
                // An nds game packaged as an apk is started as an external activity with the game
                // path in the "GAMEPATH" extra, and onGameReady is skipped, so no room join
                // follows. If its package is not installed, the method returns silently.
                if (tempInfo.getIsext().equals("apk")) {
                    if (!AppUtils.isPackageInstalled(mContext, tempInfo.getMoniqibaoming())) {
                        return;
                    }
                    ComponentName componetName = new ComponentName("com.jieji.drasticcn", "com.dsemu.drastic.DraSticActivity");
                    try {
                        Intent it = new Intent();
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("GAMEPATH", String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + (Constants.ROOT_DIR_EMU_NDS) + File.separator + tempInfo.getSourceurl() + File.separator + tempInfo.getNewbaoname() + ".zip");
                        it.setComponent(componetName);
                        mContext.startActivity(it);
                    } catch (Exception e) {
                        BottomToast.showShort(mContext, "包名错误");
                    }
                } else {
                    onGameReady(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + (Constants.ROOT_DIR_EMU_NDS_LIB_SO) +
                                    tempInfo.getMoniqibaoming(),
                            Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_NDS + File.separator + tempInfo.getSourceurl() +
                                    File.separator + tempInfo.getNewbaoname() + ".zip", mContext, !TextUtils.isEmpty(tempInfo.getPresskey()) ?
                                    Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_NDS_LIB + File.separator + presskey + File.separator + "retropad.cfg" :
                                    Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad-nds.cfg",
                            tempInfo.getId(), tempInfo.getNewbaoname(), tempInfo.getName(), tempInfo.getIsnetwork(), tempInfo.getMoniqileixing(),!TextUtils.isEmpty(tempInfo.getPresskey()));
                }
                break;

            case "psp":
                onGameReady(String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + (Constants.ROOT_DIR_EMU_PSP_LIB_SO) +
                                tempInfo.getMoniqibaoming(),
                        Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_PSP + File.separator + tempInfo.getSourceurl() +
                                File.separator + tempInfo.getNewbaoname() + ".zip", mContext, !TextUtils.isEmpty(tempInfo.getPresskey()) ?
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_PSP_LIB + File.separator + presskey + File.separator + "retropad.cfg" :
                                Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad.cfg", tempInfo.getId(),
                        tempInfo.getNewbaoname(), tempInfo.getName(), tempInfo.getIsnetwork(), tempInfo.getMoniqileixing(),!TextUtils.isEmpty(tempInfo.getPresskey()));
                break;
        }
    }

    /**
     * 轮询刷新房间列表
     */
    public void startRoomRefresh() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0x0);
                }
            }, 0, 10000);
        }
    }

    /**
     * 停止轮询刷新房间列表
     */
    public void stopRoomRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Cleared after cancel so the next startPlayTimer creates a fresh timer and resets the count.
     */
    public void stopPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
    }

    /**
     * The first tick fires at once, so the count runs 10 at start, 20 after 10 s, 30 after 20 s
     * and 40 after 30 s. It is reset to 0 only when a new timer starts. While a timer exists,
     * further calls keep the running count.
     */
    public void startPlayTimer() {
        if (playTimer == null) {
            playSeconds = 0;
            playTimer = new Timer();
            playTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    playSeconds += 10;
                }
            }, 0, 10000);
        }
    }

    /**
     * Created on the main thread, so messages from the polling timer and the ping worker run on
     * the UI thread. 0 reloads page 1, 0x115 aborts a join attempt, and 0x1115 continues it with
     * joinRoomOnServer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    page = 1;
                    loadRoomList();
                    break;
                case 0x115:
                    // On failure the attempt is unwound: polling resumes, any edge is stopped, and
                    // the loading dialog closes before the toast.
                    startRoomRefresh();
                    N2NService service = N2NService.INSTANCE;
                    if (service != null) {
                        service.stop();
                    }
                    loadingDialog.dismiss();
                    Toast.makeText(RoomListUI.this, "加入失败，请重新尝试!~", Toast.LENGTH_SHORT).show();
                    break;
                case 0x1115:
                    joinRoomOnServer();
            }
        }
    };

    /**
     * Adds the room id, "slave" type, game id, union id, avatar URL and username to every
     * handshake request of a transport. The username is URL-encoded as UTF-8 and falls back to the
     * fixed prefix plus the union id, as in loadData. Any exception while filling headers is
     * swallowed, so the connection proceeds without the missing fields.
     */
    private Emitter.Listener requestHeadersListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            final Transport transport = (Transport) args[0];
            transport.on("requestHeaders", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        @SuppressWarnings("unchecked") Map<String, List<String>> headers = (Map<String, List<String>>) args[0];
                        headers.put("roomId", Arrays.asList(new String[]{selectedRoomId}));
                        headers.put("type", Arrays.asList(new String[]{"slave"}));
                        headers.put("gameid", Arrays.asList(new String[]{gameId}));
                        headers.put("unionid", Arrays.asList(new String[]{AppPrefs.getUnionId(activity)}));
                        headers.put("logo", Arrays.asList(new String[]{AppPrefs.getImageHeadUrl(activity) + ""}));
                        if (AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)) == null) {
                            String userName = "街机用户" + AppPrefs.getUnionId(activity);
                            try {
                                // On Android the default charset is UTF-8, so getBytes and new
                                // String round-trip the name unchanged before URLEncoder
                                // percent-encodes it.
                                headers.put("username", Arrays.asList(new String[]{URLEncoder.encode(new String(userName.getBytes(), "UTF-8"), "UTF-8")}));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String userName = AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity));
                            try {
                                headers.put("username", Arrays.asList(new String[]{URLEncoder.encode(new String(userName.getBytes(), "UTF-8"), "UTF-8")}));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }).on("responseHeaders", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                }
            });
        }
    };

    /**
     * Runs on the socket thread. It parses the first argument as a JSON array of user heads,
     * replaces userHeadList and broadcasts it with the "slave" type and vsNum. Parse errors are
     * only logged.
     */
    private Emitter.Listener userListListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args != null && args.length > 0) {
                    final String json = args[0].toString();
                    userHeadList = JSON.parseArray(json, UserHeadListBean.class);

                    Intent i = new Intent();
                    i.putExtra("user_head_list", (Serializable) userHeadList);
                    i.putExtra("type", "slave");
                    i.putExtra("vsnum", vsNum);
                    i.setAction("android.net.head.list.action");
                    sendBroadcast(i);
                }
            } catch (Exception e) {
                Log.d("lytest", "ee:" + e.toString());
            }

        }
    };

    /**
     * On consent for the VPN request code it waits 2000 ms on the main thread, then creates or
     * joins according to isCreatingRoom. A refusal, or any other request code, closes the loading
     * dialog, resumes polling and shows a create-specific or join-specific message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VPN_REQUEST_CODE && resultCode == RESULT_OK) { // 授权同意
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isCreatingRoom){
                        joinRoomWithIp();
                    }else {
                        createRoom();
                    }
                }
            }, 2000);
        }else {
            loadingDialog.dismiss();
            startRoomRefresh();
            if (isCreatingRoom){
                BottomToast.showLong(RoomListUI.this, "创建房间请打开vpn权限");
            }else {
                BottomToast.showLong(RoomListUI.this, "加入房间请打开vpn权限");
            }
        }
    }

    @Override
    protected void loadData() {
        // The background URL from the intent is loaded with center-crop, and the cached resource
        // is applied to the root view when ready.
        Glide.with(RoomListUI.this).load(backgroundUrl).apply(new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                findViewById(R.id.room_list_ui_root).setBackground(resource);
            }
        });
        // Users without a stored name are shown as the fixed prefix followed by their union id.
        if (AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)) == null) {
            userName = "街机用户" + AppPrefs.getUnionId(activity);
        } else {
            userName = AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity));
        }

        addRoomDialog = new AddRoomDialog(this);
        addRoomDialog.setContent("加入房间");
        // Confirming stores the password for joinRoomOnServer and starts the VPN flow. Closing the
        // dialog abandons the join, so the loader closes and polling resumes.
        addRoomDialog.setPasswordCallback(new AddRoomDialog.PasswordCallback() {
            @Override
            public void onPasswordConfirmed(String pw) {
                joinPassword = pw;
                startVpn();
            }

            @Override
            public void closeDialog() {
                loadingDialog.dismiss();
                startRoomRefresh();
            }
        });

        downloadDialog = new NewDownloadDialog(RoomListUI.this, new NewDownloadDialog.OnDownloadListener() {
            @Override
            public void onDownload() {
                RoomListUI.this.startActivity(new Intent(RoomListUI.this, SoftDetailActivity.class).putExtra("appid", gameId).putExtra("net_type", "netType"));
            }

            @Override
            public void onCancel() {
            }
        });

        // A room click stops any running edge and refuses rooms with 5 or more members. It then
        // stops polling, records the room as the current target, and either asks for a password,
        // starts the VPN flow, or, for another game, loads that game's details first.
        adapter = new NewRoomListAdapter(rooms, new NewRoomListAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(int position) {
                // Registered once per screen. From API 33, RECEIVER_NOT_EXPORTED keeps other apps
                // from delivering these actions.
                if (receiver == null) {
                    receiver = new RoomBroadcastReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.head.sendData");
                    filter.addAction("android.nat.poistion.action");
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        registerReceiver(receiver, filter);
                    }
                }
                N2NService service = N2NService.INSTANCE;
                EdgeStatus.RunningStatus status = null;
                if (service == null) {
                    status = EdgeStatus.RunningStatus.DISCONNECT;
                } else {
                    status = service.getCurrentStatus();
                }
                if (N2NService.INSTANCE != null &&
                        status != EdgeStatus.RunningStatus.DISCONNECT &&
                        status != EdgeStatus.RunningStatus.FAILED) {
                    N2NService.INSTANCE.stop();
                }
                // The edge may already have been stopped above even when the list is empty and
                // nothing else happens.
                if (rooms.size() <= 0) {
                    return;
                }
                startPending = true;
                // A room with 5 listed members is refused here, while one with 4 proceeds.
                if (rooms.get(position).getRoominfo() != null &&
                        rooms.get(position).getRoominfo().size() >= 5) {
                    BottomToast.showLong(RoomListUI.this, "该房间游戏人数已满");
                    return;
                }
                // Polling stays off during the join and is restarted by startRoomRefresh on the
                // failure paths, on permission denial and when the password dialog closes.
                stopRoomRefresh();
                vsNum = rooms.get(position).getVsnum();
                gameId = rooms.get(position).getGameid();
                gameName = rooms.get(position).getTitle();
                loadingDialog.setMessage("正在加入中");
                loadingDialog.show();

                useListRoom = true;
                selectedRoomId = rooms.get(position).getRoomid();
                selectedIndex = position;
                isCreatingRoom = false;
                // For the lobby's own game the two branches differ only in isRoomStarted. Another
                // game goes through loadAppInfo, prepareGame, launchGame and onGameReady before
                // the join continues.
                if (launchGameId.equals(rooms.get(position).getGameid())) {
                    if ("1".equals(rooms.get(position).getIsstart())) {
                        isRoomStarted = true;
                        if ("1".equals(rooms.get(position).getIspwd())) {
                            addRoomDialog.show();
                            addRoomDialog.requestInput();
                        } else {
                            startVpn();
                        }
                    } else {
                        isRoomStarted = false;
                        if ("1".equals(rooms.get(position).getIspwd())) {
                            addRoomDialog.show();
                            addRoomDialog.requestInput();
                        } else {
                            startVpn();
                        }
                    }
                } else {
                    loadAppInfo();
                }

            }
        });
        recyclerView.setAdapter(adapter);
        loadRoomList();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.room_list_ui);
        StatusBarUtils.setStatusBarDarkMode(RoomListUI.this, false);
        // The check prevents a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        daoHelper = new AppInfoDaoHelper();
        // The extras give the lobby's own game and its launch paths; any that are absent stay
        // null.
        launchGameId = getIntent().getStringExtra("gameid");
        launchGameName = getIntent().getStringExtra("game_name");
        libPath = getIntent().getStringExtra("libpath");
        gamePath = getIntent().getStringExtra("gamepath");
        points = getIntent().getIntExtra("points", 0);
        padConfig = getIntent().getStringExtra("pad");
        backgroundUrl = getIntent().getStringExtra("backgroundUrl");
        gameName = launchGameName;
        findViewById(R.id.mechanical_toolbar_back).setOnClickListener(this);
        findViewById(R.id.mechanical_toolbar_tips).setVisibility(View.GONE);
        findViewById(R.id.mechanical_toolbar_share).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.mechanical_toolbar_title)).setText("对战大厅");
        recyclerView = (XRecyclerView) findViewById(R.id.rv_room_list);
        findViewById(R.id.create_room).setOnClickListener(this);
        findViewById(R.id.quickly_match).setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // With change animations off, the list refresh every 10 s redraws items without a fade.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRefreshProgressStyle(21);
        // Load-more moves to the next page and pull-to-refresh goes back to page 1; both use
        // loadRoomList, which undoes the increment on failure.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadRoomList();
            }

            @Override
            public void onRefresh() {
                page = 1;
                loadRoomList();
            }
        });
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
    }

    /**
     * Both options of the create dialog, gold coin and free video, lead to the same
     * onCreateRoomClick here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mechanical_toolbar_back:
                finish();
                break;
            case R.id.create_room:
                new CreateRoomDialog(RoomListUI.this, new CreateRoomDialog.RoomCreateListener() {
                    @Override
                    public void onGoldCoinCreated(CreateRoomDialog dialog) {
                        dialog.dismiss();
                        onCreateRoomClick();
                    }

                    @Override
                    public void onFreeVideoCreated(CreateRoomDialog dialog) {
                        dialog.dismiss();
                        onCreateRoomClick();
                    }
                }).show();
                break;
            // Quick match always targets the lobby's own game, so gameId is reset to the launch
            // game before searchRoom.
            case R.id.quickly_match:
                long now = System.currentTimeMillis();
                if (now - lastQuickClickTime <= CLICK_INTERVAL_MS) {
                    return;
                }
                lastQuickClickTime = now;
                gameName = launchGameName;
                gameId = launchGameId;
                startPending = true;
                loadingDialog.setMessage("正在搜索房间");
                loadingDialog.show();
                searchRoom();
                break;
        }
    }

    /**
     * Releases everything this screen started: the receiver, the socket, both polling timers, the
     * N2N edge, the play timer and the EventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
        if (statusTimer != null) {
            statusTimer.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (N2NService.INSTANCE != null) {
            N2NService.INSTANCE.stop();
        }
        stopPlayTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Triggered by EventBus when network play is ready to start. appInfo must already be set by
     * loadAppInfo, since its download state is rechecked before the join continues with the room
     * at selectedIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetStartEvent event) {
        if (needsDownload(activity,appInfo.getMoniqibaoming(),appInfo, GameUtils.parseIntSafe(appInfo.getMoniqibanbenhao()))) {
            BottomToast.showLong(RoomListUI.this, "当前尚有资源未下载完成，请稍后再试!~");
            return;
        }
        joinSelectedRoom();
    }

    /**
     * If the start-state flag shows a return from a started game, it clears the flag, stops the
     * status timer and socket, reports the room closed and, above 30 s of play, pays the reward
     * and offers the reward video. It then always stops the play timer and reloads page 1. The
     * polling timer's immediate first tick also reloads, so two requests go out.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppPrefs.getStartGameState(App.getContext()) != null) {
            String ip = AppPrefs.getStartGameState(App.getContext());
            if (ip.equals("start_game_state")) {
                AppPrefs.setStartGameState(App.getContext(), "");
                if (statusTimer != null) {
                    statusTimer.cancel();
                    statusTimer = null;
                }
                if (socket != null) {
                    socket.off();
                    socket.disconnect();
                }
                reportRoomClosed();
                AppPrefs.setStartGameState(App.getContext(), "");
                // Since playSeconds moves in steps of 10, this needs a count of at least 40.
                if (playSeconds > 30) {
                    submitPlayReward();
                    PlayEndDialog dialog = new PlayEndDialog(this, playSeconds);
                    dialog.setItemClickListener(new PlayEndDialog.OnContinueListener() {
                        @Override
                        public void onContinue() {
                            requestPointsReward();
                        }
                    });
                    dialog.show();
                }
            }
        }
        stopPlayTimer();
        startRoomRefresh();
        page = 1;
        startPending = true;
        loadRoomList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartEvent(StartEvent event) {
        if (!isRoomStarted) {
            if (startPending) {
                startPending = false;
                Intent intent = new Intent(RoomListUI.this, NewCreateRoomActivity.class);
                startPlayTimer();
                if (isCreatingRoom) {
                    loadingDialog.dismiss();
                    intent.putExtra("type", "create");
                    intent.putExtra("ip", "192.168.1.4");
                    intent.putExtra("roomid", roomId);
                    intent.putExtra("password", roomPassword);
                    intent.putExtra("port", roomId);
                    intent.putExtra("name", gameName);
                    // The new room id is saved as the default content preference before the create
                    // screen opens.
                    AppPrefs.setDefaultContent(RoomListUI.this, roomId);
                    intent.putExtra("libpath", libPath);
                    intent.putExtra("gamepath",gamePath);
                    intent.putExtra("pad",padConfig);
                    intent.putExtra("gama_id",launchGameId);
                    intent.putExtra("backgroundUrl",backgroundUrl);
                    startActivity(intent);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkNetworkThenJoin();
                        }
                    }, 1000);
                }
            }
        } else {
            if (startPending) {
                startPending = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkNetworkThenJoin();
                    }
                }, 1000);
            }
        }
    }

    /**
     * These N2N status events are subscribed to but change nothing here; failures are handled only
     * through the ping and server-call paths.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSupernodeDisconnectEvent(SupernodeDisconnectEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectingEvent(ConnectingEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(StopEvent event) {
    }

    /**
     * Polling stops while the screen is hidden, and onResume starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopRoomRefresh();
    }
}
