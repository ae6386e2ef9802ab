/*
 * Runs the waiting-room screen of an online multiplayer game, in two roles: a room creator
 * ("create") or a player who joins. The screen reads the room and game details from the launching
 * Intent in initView, and loadData then shows them, opens a socket.io connection and makes the
 * first room-detail request. Each room-detail result (re)starts a Timer that posts message 4374 to
 * messageHandler every 5 seconds, so polling keeps running on the main thread until the room
 * reports it has started. Local NAT broadcasts are forwarded to the socket, and socket "command"
 * and "userlist" events are re-broadcast locally. Leaving, going back, or returning after the game
 * has launched releases the room on the server.
 */
package com.zallalio.fbagame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.netui.model.RoomListBean;
import com.zallalio.fbagame.activity.netui.model.UserHeadListBean;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.GameNetBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.AbiHelper;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.NetworkUtil;
import com.zallalio.fbagame.util.StatusBarUtils;
import com.zallalio.fbagame.view.AddRoomDialog;
import com.zallalio.fbagame.view.CircleImageView;
import com.zallalio.fbagame.view.CountdownTimer;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import wang.switchy.hin2n.service.N2NService;

/**
 * Screen state is split by roomType, where "create" is the master and any other value acts as a
 * slave. Many methods branch on that value with equals, so roomType must be set from the Intent
 * before any callback runs.
 */
public class NewCreateRoomActivity extends BaseActivity implements View.OnClickListener {

    private View moreView;
    private View tipsView;
    private TextView timerText;
    private View passwordContainer;
    private View startGameView;
    private View name2pContainer;
    private CircleImageView header1p, header2p;
    private TextView name1p, name2p;
    private TextView roomNumberText, passwordText;
    private NatReceiver receiver;
    private AddRoomDialog addRoomDialog;
    private CountdownTimer countDown;
    /**
     * Read from the "type" extra. It is dereferenced without a null check in clicks, socket
     * listeners and the back handler, so the extra must be present.
     */
    private String roomType;
    private String roomId;
    private String roomPassword;
    private String libPath;
    private String gamePath;
    private String pad;
    private String ip;
    private String backgroundUrl;
    private String gameId;
    private Socket socket;
    /**
     * Copied from the first room record on each successful detail load and attached to every
     * user-list broadcast. It stays 0 until the first load succeeds.
     */
    private int vsNum = 0;

    /**
     * Created at most once by startRoomPolling, because a cancelled Timer keeps the field
     * non-null. Once it is cancelled (game start, room started, resume after launch, destroy),
     * polling never restarts.
     */
    private Timer roomPollTimer;
    /**
     * Later polls keep reporting isstart "1", so this flag makes sure a joiner's countdown is
     * started only on the first such poll.
     */
    private boolean joinPending = true;
    /**
     * Set in onDestroy so that a network callback arriving late cannot create a new polling Timer
     * for a dead activity.
     */
    private boolean destroyed = false;

    /**
     * @param content 状态
     */

    private void prepareStatus(String content) {
        GameNetBean gameNetBean = new GameNetBean();
        gameNetBean.setInfoType(content);
        GameNetBean.Data data = new GameNetBean.Data();
        data.setIp(ip);

        // A null stored nickname for this union id means none was saved, so the name falls back to
        // a fixed prefix followed by the union id.
        if (AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)) == null){
            data.setUserNama("街机用户"+AppPrefs.getUnionId(activity));
        }else {
            data.setUserNama(AppPrefs.getValueByUid(activity,AppPrefs.getUnionId(activity)));
        }

        data.setContent(content);
        data.setGamepath(gamePath);
        // Appending "" turns a missing avatar URL into the literal text "null" rather than a null
        // field.
        data.setHead(AppPrefs.getImageHeadUrl(this)+"");
        data.setType("客户端");
        gameNetBean.setData(data);
        statusJson = JsonUtils.toJson(gameNetBean);
    }


    /**
     * Registered in initView for three actions. It forwards NAT descriptor and position data to
     * the server socket and posts a head-data signal to messageHandler.
     */
    private class NatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.nat.data.fd.action")) {
                int nat_fd = intent.getIntExtra("nat_fd", 0);
                String unid = intent.getStringExtra("unid");
                // Ids may carry a parenthesised suffix, which is cut at the first "(", so
                // "1234(x)" becomes "1234".
                if (unid.contains("(")) {
                    unid = unid.substring(0, unid.indexOf("("));
                }

                String  sendKeyJson = "{\"poskey\":" + nat_fd + ",\"unionid\":" + unid   + "}";
                // Before connectSocket has succeeded the socket is null, so the descriptor is
                // dropped rather than queued.
                if (socket != null) {
                    socket.emit("sendkey",sendKeyJson);
                }

            } else if (action.equals("android.net.head.sendData")) {
                messageHandler.sendEmptyMessage(21);
            } else if (action.equals("android.nat.poistion.action")) {
                String poistionName = intent.getStringExtra("poistion_name");
                if (poistionName.contains("(")) {
                    poistionName = poistionName.substring(0, poistionName.indexOf("("));
                }
                // A missing "poistion" extra is sent as position 0.
                int poistion = intent.getIntExtra("poistion", 0);
                String poistionJson = "{\"unionid\":" + poistionName + ",\"poistion\":" + poistion + "}";
                if (socket != null) {
                    socket.emit("sendpoi",poistionJson);
                }

            }
        }

    }

    /**
     * Runs on the short-lived "exit" HandlerThread made by startExitThread. It first removes any
     * still-queued copy of itself, then writes a single newline-terminated status-3 line, but only
     * when a client writer exists.
     */
    private class ExitTask implements Runnable {
        @Override
        public void run() {
            cancelExitTask();
            if (sendWriter != null) {
                prepareStatus("3");
                sendWriter.write(statusJson + "\n");
                sendWriter.flush();
            }
        }
    }

    /**
     * Does nothing until startExitThread has created both exitTask and exitHandler.
     */
    private void cancelExitTask() {
        if (exitTask != null) {
            exitHandler.removeCallbacks(exitTask);
        }
    }

    /**
     * Asks the server to invalidate roomId. Only a status of "1" clears the stored default
     * content, which the start-game click set to roomId. Failures are ignored.
     */
    private void closeRoom() {
        ApiClient.getInstance(this).invalidateRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response != null && response.getStatus().equals("1")) {
                    AppPrefs.setDefaultContent(App.getContext(), "");
                }

            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, roomId);

    }

    /**
     * Constructed with the activity, so it is bound to that thread's looper. Timer, socket and
     * broadcast threads post here so that view updates run on the UI thread.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Case 1 has no break and falls into case 2, so notifyStart refreshes the player
                // slots the same way.
                case 1:

                case 2: {
                    try {
                        // List order decides the slots: entry 0 fills the 1p views and entry 1,
                        // when present, fills the 2p views. With one entry the 2p container is
                        // hidden.
                        if (gameNetBeans.size() <= 0) {
                            return;
                        }
                        if (gameNetBeans.size() >= 2) {
                            name2pContainer.setVisibility(View.VISIBLE);
                            Glide.with(App.getContext()).load("" + gameNetBeans
                                    .get(1).getData().getHead())
                                    .apply(new RequestOptions().transform(new CenterCrop())
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .error(R.drawable.game_icon))
                                    .into(header2p);
                            name2p.setText("" + gameNetBeans.get(1).getData().getUserNama());
                        } else {
                            name2pContainer.setVisibility(View.GONE);
                        }

                        Glide.with(App.getContext()).load("" + gameNetBeans
                                .get(0).getData().getHead())
                                .apply(new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .error(R.drawable.game_icon))
                                .into(header1p);
                        name1p.setText("" + gameNetBeans.get(0).getData().getUserNama());

                    } catch (Exception e) {

                    }
                    break;
                }
                case 17:
                    BottomToast.showLong(NewCreateRoomActivity.this,"不同类型的游戏不能加入此主机");
                    break;
                case 4377: {
                    try {
                        // msg.obj is the raw server payload passed on by commandListener. Its
                        // "poskey" is re-sent as a local broadcast, and parse failures are only
                        // logged.
                        String poskey = JSON.parseObject(msg.obj.toString()).getString("poskey");
                        Intent intent = new Intent();
                        intent.putExtra("poskey", poskey);
                        intent.setAction("android.net.test.fd.action");
                        sendBroadcast(intent);
                    } catch (Exception e) {
                        Log.e("edeeee", "eeeeeeeeee");
                    }
                    break;
                }

                case 4374:
                    // Posted by the polling Timer thread, so each room-detail request starts on
                    // the main thread.
                    loadRoomInfo();
                    break;

            }
        }
    };
    /**
     * Sends the new password through the joinRoom API together with roomId and the user's union
     * id. The shown password changes only when the status is "1". A null body, any other status,
     * and a transport failure all show the same failure toast.
     */
    private void changePassword(String password) {

        ApiClient.getInstance(this).joinRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                if (data != null) {
                    if (data.getStatus().equals("1")) {
                        passwordText.setText(password);
                        BottomToast.showLong(NewCreateRoomActivity.this, "修改密码成功");
                    } else {
                        BottomToast.showLong(NewCreateRoomActivity.this, "修改密码失败");
                    }
                } else {
                    BottomToast.showLong(NewCreateRoomActivity.this, "修改密码失败");
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showLong(NewCreateRoomActivity.this, "修改密码失败");

            }
        }, password, roomId, AppPrefs.getUnionId(activity));

    }



    /**
     * Connects a socket.io client to the configured host and port. headerListener hooks the
     * manager's "transport" event so that each transport's HTTP requests carry room and user
     * identity. Listeners are registered before connect so no early event is missed. Any exception
     * is swallowed, which can leave socket null, and every later emit checks for that.
     */
    private void connectSocket() {

        try {
            socket = IO.socket("http://" + Constants.WSIP + ":" + Constants.WSPORT + "/", new IO.Options());

        socket.io().on("transport",headerListener);
        socket.on("connecting", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Uses the same master/slave role string that headerListener puts in the "type"
                // header.
                String type = roomType.equals("create")?"master":"slave";
                String joinJason = "{\"logo\":" + AppPrefs.getImageHeadUrl(activity) + " ,\"unionid\":" +
                        Arrays.asList(new String[]{AppPrefs.getUnionId(activity)}) +","+
                        "\"type\":" + type  + "}";
                socket.emit("join",joinJason);
            }
        });


        socket.on("command", commandListener);

        socket.on("userlist", userListListener);
        socket.connect();
        } catch (Exception e) {

        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_create_room);
        StatusBarUtils.setStatusBarDarkMode(this, false);

        // The extras are stored as given. Every later network call and the game launch use these
        // fields, and initView has to run before loadData, which reads them and the views found
        // below.
        roomType = getIntent().getStringExtra("type");
        roomId = getIntent().getStringExtra("roomid");
        roomPassword = getIntent().getStringExtra("password");
        ip = getIntent().getStringExtra("ip");
        libPath = getIntent().getStringExtra("libpath");
        gamePath = getIntent().getStringExtra("gamepath");
        pad = getIntent().getStringExtra("pad");
        gameId = getIntent().getStringExtra("gama_id");
        backgroundUrl = getIntent().getStringExtra("backgroundUrl");

        findViewById(R.id.mechanical_toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.mechanical_toolbar_title))
                .setText(getIntent().getStringExtra("name"));

        findViewById(R.id.mechanical_toolbar_tips).setVisibility(View.GONE);
        findViewById(R.id.mechanical_toolbar_share).setVisibility(View.GONE);

        header1p = findViewById(R.id.new_create_room_activity_header_1p);//1p头像
        header2p = findViewById(R.id.new_create_room_activity_header_2p);//2p头像
        name1p = findViewById(R.id.new_create_room_activity_name_1p);//1p名字
        name2p = findViewById(R.id.new_create_room_activity_name_2p);//2p名字
        roomNumberText = findViewById(R.id.new_create_room_activity_room_number);//房间号码
        passwordText = findViewById(R.id.new_create_room_activity_room_password);//房间密码
        moreView = findViewById(R.id.new_create_room_activity_more);
        tipsView = findViewById(R.id.new_create_room_activity_tips);
        timerText = findViewById(R.id.new_create_room_activity_timer);
        passwordContainer = findViewById(R.id.new_create_room_activity_room_password_container);//房间密码控件
        startGameView = findViewById(R.id.new_create_room_activity_start_game);//启动游戏按钮
        name2pContainer = findViewById(R.id.new_create_room_activity_name_container_2p);

        // The receiver is created and registered here and unregistered in onDestroy, so both calls
        // run exactly once per instance.
        receiver = new NatReceiver();

        passwordContainer.setOnClickListener(this);
        startGameView.setOnClickListener(this);

        /**
         * 动态注册广播接受者，注册接收fd广播
         *
         *
         */

        IntentFilter filter = new IntentFilter();
            filter.addAction("android.nat.data.fd.action");
            filter.addAction("android.net.head.sendData");
            filter.addAction("android.nat.poistion.action");
        // On API 33 and above a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

    }

    @Override
    public void onBackPressed() {
        if (!roomType.equals("create")) {
            leaveRoomRequest();
        } else {
            closeRoom();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mechanical_toolbar_back:
                if (!roomType.equals("create")) {
                    leaveRoomRequest();
                } else {
                    closeRoom();
                }
                finish();
                break;
            case R.id.new_create_room_activity_room_password_container:
                if (roomType.equals("create")) {
                    // Only the creator can change the password. addRoomDialog exists only in the
                    // creator branch of loadData, which is what makes this guard required.
                    addRoomDialog.show();
                    addRoomDialog.playAnimation();
                }
                break;
            case R.id.new_create_room_activity_start_game: {

                // Polling stops first so no detail load refreshes this screen while the game is
                // running.
                if (roomPollTimer != null) {
                    roomPollTimer.cancel();
                }
                String ip = NetworkUtil.getLocalIpAddress(this);
                AbiHelper.prepareGameLaunch(this, ip, false, true,AppPrefs.getUnionId(activity));
                // onResume reads this flag when the user comes back from the game, then releases
                // the room and closes the screen.
                AppPrefs.setStartGameState(this,"start_game_state");

                // Stores roomId. closeRoom clears it again after a successful invalidate.
                AppPrefs.setDefaultContent(this,roomId);
                GameLaunchUtils.launchRetroActivity(libPath, gamePath,
                        this, pad, "");
                // Marks every known player entry with info type "7" before the start is reported
                // to the server through updateRoom.
                for (int i = 0; i < gameNetBeans.size(); i++) {
                    gameNetBeans.get(i).setInfoType("7");
                }
                reportStatus();
                break;
            }
        }
    }
    /**
     * 退出房间的请求
     */
    private void leaveRoomRequest() {

        ApiClient.getInstance(this).saveRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {


            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, "", roomId, gameId,AppPrefs.getUnionId(activity),"","","","invalid");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        unregisterReceiver(receiver);
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
        // A local copy is cancelled, so the null check and the cancel see the same Timer.
        Timer timer = roomPollTimer;
        if (timer != null) {
            timer.cancel();
        }
        N2NService n2NService = N2NService.INSTANCE;
        if (n2NService != null){
            n2NService.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppPrefs.getStartGameState(App.getContext()) != null && AppPrefs.getStartGameState(App.getContext()).equals("start_game_state")) {
            if (roomType.equals("create")) {
                closeRoom();
            } else {
                leaveRoomRequest();
            }

            if (roomPollTimer != null) {
                roomPollTimer.cancel();
            }
            if (socket != null) {
                socket.off();
                socket.disconnect();
            }
            finish();
        }

    }

    @Override
    protected void loadData() {
        Glide.with(this).load(backgroundUrl)
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        NewCreateRoomActivity.this.findViewById(R.id.activity_new_create_room_root).setBackground(resource);
                    }
                });

        roomNumberText.setText(roomId);
        passwordText.setText(roomPassword);
        // For a creator, countDown stays null, and loadRoomInfo checks for that before starting
        // it.
        if (roomType.equals("create")) {
            moreView.setVisibility(View.VISIBLE);
            addRoomDialog = new AddRoomDialog(this);
            addRoomDialog.setContent("修改密码");
            addRoomDialog.setPasswordCallback(new AddRoomDialog.PasswordCallback() {
                @Override
                public void onPasswordConfirmed(String pw) {
                    changePassword(pw);


                }

                @Override
                public void closeDialog() {

                }

            });

        } else {

            moreView.setVisibility(View.GONE);
            startGameView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
            passwordContainer.setVisibility(View.GONE);
            // The countdown is started only from loadRoomInfo, once the room reports isstart "1"
            // for a joiner.
            countDown = new CountdownTimer(timerText);
            countDown.setListener(new CountdownTimer.CountdownListener() {
                @Override
                public void onStart() {
                    timerText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    timerText.setVisibility(View.GONE);


                    AppPrefs.setStartGameState(NewCreateRoomActivity.this,"start_game_state");
                    AbiHelper.prepareGameLaunch(App.getContext(), "192.168.1.4", true, true, AppPrefs.getUnionId(activity));
                    GameLaunchUtils.launchRetroActivity(libPath, gamePath,
                            NewCreateRoomActivity.this, pad, "");
                }

            });

        }
        // Both calls run after the role setup above. loadRoomInfo needs countDown to exist for a
        // joiner, and its callbacks are what schedule polling.
        connectSocket();
        loadRoomInfo();
    }

    /**
     * Closes the writer, reader, accepted socket and server socket, nulling each field after it
     * closes so a repeated call skips it. An IOException from the server socket is caught
     * separately and only logged.
     */
    public void closeServerStreams() {
        try {
            if (writer != null) {
                writer.close();
                writer = null;
            }
            if (reader != null) {
                reader.close();
                reader = null;
            }
            if (socket2 != null) {
                socket2.close();
                socket2 = null;
            }
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                    serverSocket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the client writer, reader and data socket in that order, nulling each closed field so
     * a repeated call skips it.
     */
    public void closeClientStreams() {
        try {
            if (sendWriter != null) {
                sendWriter.close();
                sendWriter = null;
            }
            if (receiveReader != null) {
                receiveReader.close();
                receiveReader = null;
            }
            if (dataSocket != null) {
                dataSocket.close();
                dataSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call from any thread because it only posts to messageHandler. Message 1 leads to the
     * player-slot refresh.
     */
    public void notifyStart() {
        messageHandler.sendEmptyMessage(1);
    }

    /**
     * Posts message 17, which shows the toast refusing a game of a different type.
     */
    public void notifyTypeMismatch() {
        messageHandler.sendEmptyMessage(17);
    }

    /**
     * Each call starts a new HandlerThread and replaces exitHandler and exitTask. The looper runs
     * ExitTask before the quit runnable because of their queue order, so the thread stops right
     * after the status is written.
     */
    public void startExitThread() {
        exitTask = new ExitTask();
        final HandlerThread exitThread = new HandlerThread("exit");
        exitThread.start();
        exitHandler = new Handler(exitThread.getLooper());
        exitHandler.post(exitTask);
        exitHandler.post(new Runnable() {
            @Override
            public void run() {
                exitThread.quit();
            }
        });
    }

    /**
     * The first tick fires at once (delay 0) and then every 5000 ms. Each tick only posts 4374, so
     * every request and UI update happens on the main thread.
     */
    public void startRoomPolling() {
        if (roomPollTimer == null && !destroyed) {
            roomPollTimer = new Timer();
            roomPollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    messageHandler.sendEmptyMessage(4374);
                }
            }, 0, 5000);
        }
    }

    /**
     * Requests details for gameId and roomId and uses only the first record. An empty record list
     * finishes the screen. Otherwise it updates both player slots, and when isstart is "1" it
     * stops polling and, for a joiner, starts the countdown once. Success, any caught exception
     * and failure all end by calling startRoomPolling, which only creates a Timer when none
     * exists.
     */
    private void loadRoomInfo() {

        ApiClient.getInstance(this).getRoomDetail(new ResponseCallback<RoomListBean>() {
            @Override
            public void onSuccess(RoomListBean data) {
                try {
                    if (data != null && data.getStatus().equals("1")) {
                        if (data.getData().size() > 0) {
                            vsNum = data.getData().get(0).getVsnum();
                            // The host avatar skips the disk cache, so each poll fetches a fresh
                            // image. The guest avatar caches the decoded resource.
                            Glide.with(App.getContext()).load(data
                                    .getData().get(0).getLogo())
                                    .apply(new RequestOptions().transform(new CenterCrop())
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .placeholder(R.drawable.vacancy)
                                            .error(R.drawable.vacancy))
                                    .into(header1p);
                            name1p.setText(data.getData().get(0).getUsername());

                            // The first roominfo entry is the second player. A null or empty list
                            // hides the 2p name and resets the 2p avatar to the vacancy image.
                            if (data.getData().get(0).getRoominfo() != null) {
                                if (data.getData().get(0).getRoominfo().size() >= 1) {
                                    name2pContainer.setVisibility(View.VISIBLE);
                                    Glide.with(App.getContext()).load("" + data
                                            .getData().get(0).getRoominfo().get(0).getLogo())
                                            .apply(new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                    .placeholder(R.drawable.vacancy)
                                                    .error(R.drawable.vacancy))
                                            .into(header2p);
                                    name2p.setText("" + data.getData().get(0).getRoominfo().get(0).getUsername());
                                } else {
                                    name2pContainer.setVisibility(View.GONE);
                                    header2p.setImageResource(R.drawable.vacancy);
                                }

                            } else {
                                name2pContainer.setVisibility(View.GONE);
                                header2p.setImageResource(R.drawable.vacancy);
                            }

                            if (data.getData().get(0).getIsstart().equals("1")) {
                                Timer timer1 = roomPollTimer;
                                if (timer1 != null) {
                                    timer1.cancel();
                                }
                                if (!roomType.equals("create")) {
                                    // joinPending is cleared before the countdown starts, so a
                                    // later poll in the same state starts nothing more.
                                    if (joinPending) {
                                        joinPending = false;
                                        if (countDown != null) {
                                            countDown.start();
                                        }

                                    }
                                }
                            }
                        } else {
                            finish();
                        }
                    }
                } catch (Exception e) {

                }

                startRoomPolling();
            }

            @Override
            public void onFailure(String errorResponse) {
                startRoomPolling();
            }
        }, gameId, roomId);
    }

    /**
     * Created by startExitThread. cancelExitTask relies on both being non-null after that call.
     */
    private Handler exitHandler;
    private ExitTask exitTask;

    /**
     * Accepted server-side socket, its reader and writer, and the listening socket.
     * closeServerStreams releases and nulls them.
     */
    private ServerSocket serverSocket;
    private java.net.Socket socket2;
    private BufferedReader reader;
    private PrintWriter writer;
    /**
     * Client-side data socket and its streams. ExitTask writes status lines through sendWriter,
     * and closeClientStreams releases them.
     */
    private PrintWriter sendWriter;
    private BufferedReader receiveReader;
    private java.net.Socket dataSocket;
    private List<PrintWriter> writers;
    /**
     * Written by prepareStatus and read by ExitTask. Both run inside the exit task, so
     * prepareStatus always runs before the write.
     */
    private String statusJson;
    private List<UserHeadListBean> userHeadList;
    /**
     * Player entries read by message cases 1 and 2 and relabelled on game start. The final field
     * keeps one list instance for all readers.
     */
    private final List<GameNetBean> gameNetBeans = new ArrayList<>();


    /**
     * The manager emits "transport" with the transport in args[0]. Its request-header hook adds
     * roomId, role, gameid, unionid, logo and username to every handshake request. Any exception
     * inside the hook is swallowed, so the request goes out with whatever headers were already
     * added.
     */
    private final Emitter.Listener headerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            final Transport  transport = (Transport) args[0];
            transport.on("requestHeaders", new Emitter.Listener() {
                        @Override
                        public void call(Object... args) {
                            try {
                            Map<String,List<String>> headers = (Map<String, List<String>>) args[0];
                            // 修改headers，然后这些header就会发给服务器
                                headers.put("roomId",Arrays.asList(new String[]{roomId}));

                                if(roomType.equals("create")){
                                    headers.put("type",Arrays.asList(new String[]{"master"}));

                                }else {
                                    headers.put("type",Arrays.asList(new String[]{"slave"}));
                                }

                                headers.put("gameid",Arrays.asList(new String[]{gameId}));
                                headers.put("unionid",Arrays.asList(new String[]{AppPrefs.getUnionId(activity)}));
                                headers.put("logo",Arrays.asList(new String[]{AppPrefs.getImageHeadUrl(activity)+""}));
                                if (AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)) == null){
                                    String unionid = "街机用户"+AppPrefs.getUnionId(activity);
                                    try {
                                        // The name is URL-encoded as UTF-8 so that non-ASCII text
                                        // fits in an HTTP header. For example, a space becomes "+"
                                        // and each non-ASCII character becomes its %XX byte
                                        // sequence.
                                        headers.put("username",Arrays.asList(new String[]{URLEncoder.encode(new String(unionid.getBytes(), "UTF-8"), "UTF-8")}));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    String unionid = AppPrefs.getValueByUid(activity,AppPrefs.getUnionId(activity));
                                    try {
                                        headers.put("username",Arrays.asList(new String[]{URLEncoder.encode(new String(unionid.getBytes(), "UTF-8"), "UTF-8")}));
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
     * Arrives on the socket.io thread. Only the creator forwards the payload, handing it to
     * messageHandler as message 4377 so the broadcast is sent from the main thread.
     */
    private final Emitter.Listener commandListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0 && roomType.equals("create")) {
                Message msg = new Message();
                msg.what = 4377;
                msg.obj =  args[0];
                messageHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Parses args[0] as a JSON array of user heads. It broadcasts the list with this device's role
     * and the last known vsNum, which is still 0 if no room detail has loaded yet. Parse errors
     * are swallowed and nothing is sent.
     */
    private final Emitter.Listener userListListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            try {
                if (args != null && args.length > 0) {
                    userHeadList = JSON.parseArray(args[0].toString(), UserHeadListBean.class);
                    Intent intent = new Intent();
                    intent.putExtra("user_head_list", (Serializable) userHeadList);
                    if(roomType.equals("create")) {
                        intent.putExtra("type","master");
                    }else {
                        intent.putExtra("type","slave");
                    }
                    intent.putExtra("vsnum",vsNum);
                    intent.setAction("android.net.head.list.action");
                    sendBroadcast(intent);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Sends an updateRoom request for roomId with state "1" and the user's union id when the
     * creator starts the game. The server's reply is ignored.
     */
    private void reportStatus() {

        ApiClient.getInstance(this).updateRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {

            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, roomId, "1", "", "", AppPrefs.getUnionId(activity));

    }
}
