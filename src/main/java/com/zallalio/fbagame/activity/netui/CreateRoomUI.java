/*
 * Runs the game-room screen for a two-player network match, in either the "create" (master) role
 * or a guest (slave) role chosen by the intent. The screen joins a socket.io room server, adding
 * room and user request headers on every transport. Every five seconds it polls the room detail
 * API to fill the host and guest slots, and it relays user-list and command events as app
 * broadcasts. A raw TCP path covers the same game: the host accepts line-based JSON join and leave
 * messages on port 3219 and echoes the roster, and a guest reads host lines. Background threads,
 * timers and socket callbacks never touch views directly; they post numbered messages to
 * messageHandler, which does all UI work on the main thread.
 */
package com.zallalio.fbagame.activity.netui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.BaseActivity;
import com.zallalio.fbagame.activity.netui.model.RoomListBean;
import com.zallalio.fbagame.activity.netui.model.UserHeadListBean;
import com.zallalio.fbagame.activity.netui.widget.LoadingDialog;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.AppConfigInfo;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.GameNetBean;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.AbiHelper;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.NetworkUtil;
import com.zallalio.fbagame.view.AddRoomDialog;
import com.zallalio.fbagame.view.CircleImageView;
import com.zallalio.fbagame.view.CountdownTimer;

import io.socket.client.IO;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import wang.switchy.hin2n.service.N2NService;

/**
 * Stores the room role in roomType; "create" means the master role and any other value means a
 * guest. initView reads the intent extras and registers the broadcast receiver, and loadData
 * starts the socket and the first room poll. onResume and onDestroy tear everything down.
 */
public class CreateRoomUI extends BaseActivity implements View.OnClickListener {
    private ConnectRunnable clientRunnable;
    private LeaveRunnable leaveRunnable;
    private ExitRunnable exitRunnable;
    /**
     * Tracks which of the two rule-info labels is highlighted; toggleBackground flips it, and
     * initView's first call sets it to true.
     */
    private boolean toggled = false;
    /**
     * Compared against "create" throughout to pick master or slave behaviour; initView replaces
     * this default with the intent's "type" extra.
     */
    private String roomType = "create";
    private ServerSocket serverSocket;
    private Socket acceptedSocket;
    private AcceptRunnable serverRunnable;
    /**
     * Holds one output writer per TCP client accepted by readClientMessages, so a roster change or
     * a start or delete signal can go to every connected peer.
     */
    private List<PrintWriter> writers;
    /**
     * Latest user list from the socket.io "userlist" event; it is resent as a broadcast on event
     * 21 and on each new list.
     */
    private List<UserHeadListBean> userHeads = new ArrayList();
    private boolean flag = true;
    private BufferedReader clientReader = null;
    private PrintWriter clientWriter = null;
    private BufferedReader hostReader;
    private PrintWriter hostWriter;
    /**
     * Roster for the TCP path, where index 0 is the host and index 1 is the first guest;
     * messageHandler draws only these two.
     */
    private List<GameNetBean> gameBeans = new ArrayList();
    /**
     * Match size taken from the first room in the room-detail reply, forwarded with every
     * head-list broadcast.
     */
    private int vsNum = 0;
    private boolean hasRoomInfo = false;
    private String gameName = "";

    /**
     * Created with the no-argument Handler constructor during field initialisation, so it runs on
     * the looper of the thread that builds the activity. Every cross-thread UI change goes through
     * here, keyed by message.what.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            // Codes 1 and 2 redraw both slots from gameBeans. The whole block is wrapped in a
            // catch, so a bean with missing data silently leaves the slots as they were.
            if (what == 1 || what == 2) {
                try {
                    // With an empty roster there is no host entry to draw, so nothing changes.
                    if (gameBeans.size() <= 0) {
                        return;
                    }
                    // A second entry fills the guest slot. With only the host present, the guest
                    // slot is hidden and its avatar falls back to the vacancy drawable.
                    if (gameBeans.size() >= 2) {
                        vacancyNoneBg.setVisibility(View.VISIBLE);
                        clientRl.setVisibility(View.VISIBLE);
                        Glide.with(App.getContext())
                                .load("" + gameBeans.get(1).getData().getHead())
                                .apply(new RequestOptions()
                                        .transform(new CenterCrop())
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .error(R.drawable.game_icon))
                                .into(vacancyHead);
                        clientNameText.setText("" + gameBeans.get(1).getData().getUserNama());
                    } else {
                        vacancyNoneBg.setVisibility(View.GONE);
                        clientRl.setVisibility(View.GONE);
                        Glide.with(App.getContext())
                                .load("")
                                .apply(new RequestOptions()
                                        .transform(new CenterCrop())
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .placeholder(R.drawable.vacancy)
                                        .error(R.drawable.vacancy))
                                        .into(vacancyHead);
                    }
                    // The host slot is always drawn from entry 0, whichever branch ran above.
                    Glide.with(App.getContext())
                            .load("" + gameBeans.get(0).getData().getHead())
                            .apply(new RequestOptions()
                                    .transform(new CenterCrop())
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .error(R.drawable.game_icon))
                            .into(serviceHead);
                    nickNameTv.setText("" + gameBeans.get(0).getData().getUserNama());
                    return;
                } catch (Exception ex) {
                    return;
                }
            } else if (what == 11) {
                // Code 11 comes from readHostLine when the host answers "1", which
                // readClientMessages sends back for a game path that does not match.
                BottomToast.showLong(CreateRoomUI.this, "不同类型的游戏不能加入此主机");
                return;
            } else if (what == 17) {
                // Code 17 is posted by notifyRoomDisbanded; the screen closes after the toast.
                BottomToast.showLong(CreateRoomUI.this, "房间已被解除~~！");
                CreateRoomUI.this.finish();
                return;
            } else if (what == 21) {
                // Code 21 comes from RoomReceiver's sendData action and rebroadcasts the current
                // userHeads with this side's master or slave role.
                Intent intent = new Intent();
                intent.putExtra("user_head_list", (Serializable) userHeads);
                if (roomType.equals("create")) {
                    intent.putExtra("type", "master");
                } else {
                    intent.putExtra("type", "slave");
                }
                intent.putExtra("" , vsNum);
                intent.setAction("android.net.head.list.action");
                CreateRoomUI.this.sendBroadcast(intent);
                return;
            } else if (what == 274) {
                // The countdown exists only for guests (see loadData), so this null check makes
                // code 274 a no-op on the host.
                if (countdown != null) {
                    countdown.start();
                }
                return;
            } else if (what == 276) {
                // Code 276 launches the game as a guest. Storing the start-game state first makes
                // onResume close this screen when the player returns from the game.
                AppPrefs.setStartGameState(CreateRoomUI.this, "start_game_state");
                AbiHelper.prepareGameLaunch(CreateRoomUI.this, hostIp, true, true, AppPrefs.getUnionId(activity));
                GameLaunchUtils.launchRetroActivity(libPath, gamePath, CreateRoomUI.this, extraData, "");
                return;
            } else if (what == 277) {
                BottomToast.showLong(CreateRoomUI.this, "当前网络和主机不在同一网络下，请检测网络！~~");
                return;
            } else if (what == 4370) {
                // Code 4370 follows a "6" line from the host, which BroadcastRunnable sends. The
                // host address is remembered in lastIp before the guest countdown starts.
                lastIp = hostIp;
                if (countdown != null) {
                    countdown.start();
                }
                return;
            } else if (what == 4374) {
                // Code 4374 is fired by the retry timer every five seconds, so the room poll runs
                // on the main thread, where its callback updates views.
                loadRoomList();
                return;
            } else if (what == 4376) {
                return;
            } else if (what == 4377) {
                try {
                    // Code 4377 carries the raw command payload from commandListener. Only its
                    // "poskey" field is read and re-sent as an app broadcast; parse errors are
                    // logged and dropped.
                    String poskey = JSON.parseObject(message.obj.toString()).getString("poskey");
                    Intent intent2 = new Intent();
                    intent2.putExtra("poskey", poskey);
                    intent2.setAction("android.net.test.fd.action");
                    CreateRoomUI.this.sendBroadcast(intent2);
                    return;
                } catch (Exception ex) {
                    Log.e("edeeee", "eeeeeeeeee");
                    return;
                }
            } else if (what == 4401) {
                loadingDialog.hide();
                return;
            } else {
                return;
            }
        }
    };
    /**
     * Guards the guest countdown so the room poll starts it only once, on the first reply that
     * reports the game as started.
     */
    private boolean firstStart = true;
    /**
     * Runs on the socket.io event thread. It parses the first argument as a list of
     * UserHeadListBean and broadcasts it directly without touching views. A malformed payload is
     * only logged.
     */
    private Emitter.Listener userListListener = new Emitter.Listener() {
        @Override
        public void call(Object... objArr) {
            try {
                // socket.io may deliver an event with no arguments; the current list is kept in
                // that case.
                if (objArr == null || objArr.length <= 0) {
                    return;
                }
                userHeads = JSON.parseArray(objArr[0].toString(), UserHeadListBean.class);
                Intent intent = new Intent();
                intent.putExtra("user_head_list", (Serializable) userHeads);
                if (roomType.equals("create")) {
                    intent.putExtra("type", "master");
                } else {
                    intent.putExtra("type", "slave");
                }
                intent.putExtra("" , vsNum);
                intent.setAction("android.net.head.list.action");
                CreateRoomUI.this.sendBroadcast(intent);
            } catch (Exception ex) {
                Log.d("lytest", ex.toString());
            }
        }
    };

    /**
     * Forwards server commands to the main thread as code 4377. It acts only on the host side, so
     * guests ignore commands.
     */
    private Emitter.Listener commandListener = new Emitter.Listener() {
        @Override
        public void call(Object... objArr) {
            // Checks arguments before the role so an empty event never reaches objArr[0].
            if (objArr == null || objArr.length <= 0 || !roomType.equals("create")) {
                return;
            }
            Message obtain = new Message();
            obtain.what = 4377;
            obtain.obj = objArr[0];
            messageHandler.sendMessage(obtain);
        }
    };

    /**
     * Registered on the manager rather than the socket, so it sees every transport the engine.io
     * client creates, including ones made after a reconnect or upgrade.
     */
    private Emitter.Listener transportListener = new Emitter.Listener() {
        // args[0] = 自己socket与远程服务器的链接事件的传输对象(Transport)
        @Override
        public void call(final Object... args) {
            // Each new transport gets its own requestHeaders listener, so the room headers are
            // added to every HTTP request or WebSocket handshake it makes.
            Transport m = (Transport) args[0];
            m.on("requestHeaders", new Emitter.Listener() {
                // args[0] = 请求头参数map
                @Override
                public void call(Object... args) {
                    try {
                        // The header map takes header names to lists of values, hence each value
                        // is wrapped with Arrays.asList. Any exception while filling it is
                        // swallowed, and the request goes out with whatever headers were already
                        // set.
                        Map map = (Map) args[0];
                        map.put("roomId", Arrays.asList((roomId)));
                        if (roomType.equals("create")) {
                            map.put("type", Arrays.asList(("master")));
                        } else {
                            map.put("type", Arrays.asList(("slave")));
                        }
                        map.put("gameid", Arrays.asList((gameId)));
                        map.put("unionid", Arrays.asList((AppPrefs.getUnionId(activity))));
                        map.put("logo", Arrays.asList("" + AppPrefs.getImageHeadUrl(activity)));
                        // The username header prefers a stored display name for the union id. With
                        // none stored, it falls back to the union id itself.
                        if (AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)) == null) {
                            String userid = "" + AppPrefs.getUnionId(activity);
                            try {
                                // The name is URL-encoded as UTF-8 so that non-ASCII characters
                                // survive in an HTTP header.
                                String string = new String(userid.getBytes(), "UTF-8");
                                map.put("username", Arrays.asList(URLEncoder.encode(string, "UTF-8")));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String userid = AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity));
                            try {
                                String string = new String(userid.getBytes(), "UTF-8");
                                map.put("username", Arrays.asList(URLEncoder.encode(string, "UTF-8")));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
            }).on("responseHeaders", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                }
            });
        }
    };

    private Handler broadcastHandler;
    private BroadcastRunnable broadcastRunnable;

    /**
     * Polls the room detail for gameId and roomId, then refreshes the host and guest slots and
     * detects the game start. Every outcome, failures included, ends in scheduleRetry, which
     * creates the five-second timer only once.
     */
    private void loadRoomList() {
        ApiClient.getInstance(this).getRoomDetail(new ResponseCallback<RoomListBean>() {
            @Override
            public void onSuccess(RoomListBean roomListBean) {
                try {
                    // Only status "1" counts as a valid reply; any other status still reaches the
                    // finally block and keeps polling.
                    if (roomListBean == null || !roomListBean.getStatus().equals("1")) {
                        return;
                    }
                    // An empty room list means the room no longer exists, so the screen is
                    // finished further down; finally still runs.
                    if (roomListBean.getData().size() > 0) {
                        vsNum=roomListBean.getData().get(0).getVsnum();
                        Glide.with(App.getContext())
                                .load(roomListBean.getData().get(0).getLogo())
                                .apply(new RequestOptions()
                                        .transform(new CenterCrop())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .error(R.drawable.game_icon))
                                .into(serviceHead);
                        nickNameTv.setText(roomListBean.getData().get(0).getUsername());
                        // The first roominfo entry, when present, is drawn as the guest; without
                        // one the guest slot is hidden and hasRoomInfo is cleared.
                        if (roomListBean.getData().get(0).getRoominfo() != null && roomListBean.getData().get(0).getRoominfo().size() >= 1) {
                            hasRoomInfo = true;
                            vacancyNoneBg.setVisibility(View.VISIBLE);
                            clientRl.setVisibility(View.VISIBLE);
                            Glide.with(App.getContext())
                                    .load("" + roomListBean.getData().get(0).getRoominfo().get(0).getLogo())
                                    .apply(new RequestOptions()
                                            .transform(new CenterCrop())
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .error(R.drawable.game_icon))
                                    .into(vacancyHead);
                            clientNameText.setText("" + roomListBean.getData().get(0).getRoominfo().get(0).getUsername());
                        } else {
                            hasRoomInfo = false;
                            vacancyNoneBg.setVisibility(View.GONE);
                            clientRl.setVisibility(View.GONE);
                            Glide.with(App.getContext())
                                    .load("")
                                    .apply(new RequestOptions()
                                            .transform(new CenterCrop())
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .placeholder(R.drawable.vacancy)
                                            .error(R.drawable.vacancy))
                                    .into(vacancyHead);
                        }
                        // Once the server reports the game as started, polling stops.
                        // scheduleRetry will not restart it, because retryTimer stays non-null
                        // after cancel.
                        if (roomListBean.getData().get(0).getIsstart().equals("1")) {
                            if (retryTimer != null) {
                                retryTimer.cancel();
                            }
                            if (!roomType.equals("create")) {
                                // Only a guest's first started reply starts the countdown; later
                                // replies return without restarting it.
                                if (!firstStart) {
                                    return;
                                }
                                firstStart = false;
                                if (countdown != null) {
                                    countdown.start();
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Reached only when the room list came back empty.
                    CreateRoomUI.this.finish();
                } catch (Exception ex) {
                } finally {
                    // Runs after every return above and after any exception, so one bad reply does
                    // not stop the polling.
                    scheduleRetry();
                }
            }

            @Override
            public void onFailure(String s) {
                // A failed request keeps the same five-second polling alive.
                scheduleRetry();
            }
        }, gameId, roomId);
    }

    private Timer cleanupTimer;


    /**
     * Tears down the host-side TCP state in order: the client writer, its reader, the accepted
     * client socket, then the listening socket, nulling each field so a later call skips it.
     */
    public void closeServer() {
        try {
            // Each resource is checked for null, so calling this twice or before any client
            // connected does nothing extra.
            if (clientWriter != null) {
                clientWriter.close();
                clientWriter = null;
            }

            if (clientReader != null) {
                clientReader.close();
                clientReader = null;
            }

            if (acceptedSocket != null) {
                acceptedSocket.close();
                acceptedSocket = null;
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
     * Closes the guest's connection to the host (writer, reader, then socket) and nulls each
     * field. readHostLine calls it when the host reports this guest's leave or the room's
     * deletion.
     */
    public void closeHostSocket() {
        try {
            if (hostWriter != null) {
                hostWriter.close();
                hostWriter = null;
            }

            if (hostReader != null) {
                hostReader.close();
                hostReader = null;
            }

            if (hostSocket != null) {
                hostSocket.close();
                hostSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts code 1 so messageHandler redraws the slots from gameBeans on the main thread; it is
     * called from the TCP accept thread.
     */
    private void sendRefreshMessage() {
        Message m = new Message();
        m.what = 1;
        messageHandler.sendMessage(m);
    }

    /**
     * Loads app-wide settings into the static Constants fields and styles the tip text from the
     * VSTIP JSON, which carries "color" and "data" keys.
     */
    private void loadAppConfig() {
        ApiClient.getInstance(this).getAppConfig(new ResponseCallback<AppConfigInfo>() {
            @Override
            public void onSuccess(AppConfigInfo appConfigInfo) {
                if (appConfigInfo == null || appConfigInfo.getData() == null) {
                    return;
                }
                try {
                    // A missing or non-numeric download ratio leaves the existing DOWNLOAD_RATE
                    // unchanged.
                    Constants.DOWNLOAD_RATE = Integer.parseInt(appConfigInfo.getData().getDownratio());
                } catch (Exception ex) {
                }
                Constants.OFFICIAL_ACTIVITY = appConfigInfo.getData().getGfhd();
                // The tip is optional; without VSTIP the tip view keeps its layout text.
                if (appConfigInfo.getData().getVSTIP() != null) {
                    JSONObject object = JSON.parseObject(appConfigInfo.getData().getVSTIP());
                    tipText.setTextColor(Color.parseColor(object.getString("color")));
                    tipText.setText(object.getString("data"));
                }
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }

    /**
     * Routes every clickable control to onClick; the password control reacts only for the host
     * there.
     */
    private void bindClickListeners() {
        gzInfoTv.setOnClickListener(CreateRoomUI.this);
        gzInfoBg.setOnClickListener(CreateRoomUI.this);
        closeIv.setOnClickListener(CreateRoomUI.this);
        bottomStartRl.setOnClickListener(CreateRoomUI.this);
        addPasswordRl.setOnClickListener(CreateRoomUI.this);
    }

    /**
     * Each call starts a new HandlerThread and posts one BroadcastRunnable, which sends "6" to
     * every TCP client. A guest's readHostLine turns "6" into code 4370 and starts its countdown.
     */
    private void startBroadcastThread() {
        broadcastRunnable = new BroadcastRunnable();
        HandlerThread thread = new HandlerThread("start");
        thread.start();
        broadcastHandler = new Handler(thread.getLooper());
        broadcastHandler.post(broadcastRunnable);
    }

    /**
     * Removes a BroadcastRunnable that has not run yet. broadcastRunnable is set only together
     * with broadcastHandler, so the handler is non-null whenever this passes the check.
     */
    private void stopBroadcast() {
        if (broadcastRunnable != null) {
            broadcastHandler.removeCallbacks(broadcastRunnable);
        }
    }

    /**
     * Switches the highlight between the two rule-info labels; toggled records the current state.
     */
    private void toggleBackground() {
        if (!toggled) {
            showBackground();
        } else {
            hideBackground();
        }
    }

    /**
     * Creates the polling timer only when none exists. Repeated calls from every room-poll reply
     * therefore never stack timers, and once retryTimer is cancelled, polling stays off for this
     * screen.
     */
    public void scheduleRetry() {
        if (retryTimer == null) {
            retryTimer = new Timer();
            // First run after 0 ms, then every 5000 ms. The timer thread only posts code 4374 so
            // the request and view updates start from the main thread.
            retryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    messageHandler.sendEmptyMessage(4374);
                }
            }, 0, 5000);
        }
    }

    /**
     * Serves one accepted client until its stream ends. Each line is a JSON GameNetBean whose
     * content "2" means join and "3" means leave, and the updated roster is echoed to every
     * writer. Any exception ends this client and returns to acceptConnections.
     */
    private void readClientMessages() {
        String line;
        try {
            clientReader = new BufferedReader(new InputStreamReader(acceptedSocket.getInputStream()));
            clientWriter = new PrintWriter(acceptedSocket.getOutputStream());
            // The writer is registered before reading, so this client also receives the roster
            // broadcast triggered by its own join.
            writers.add(clientWriter);
            // readLine returns null when the client closes its side, which ends the loop.
            while (true) {
                line = clientReader.readLine();
                if (line==null){
                    break;
                }
                GameNetBean string = JsonUtils.fromJson(line, GameNetBean.class);
                // Only peers running the same game path are handled; otherwise the client is
                // answered "1", which its readHostLine maps to code 11.
                if (string.getData().getGamepath().equals(gamePath)) {
                    if (string.getData().getContent().equals("2")) {
                        // Entry 0 gets infoType "7" when the host presses start in onClick. Joins
                        // that arrive afterwards are not added to the roster, and they receive the
                        // in-game reply below.
                        if (!gameBeans.get(0).getInfoType().equals("7")) {
                            BottomToast.showLong(this, string.getData().getUserNama() + "");
                            gameBeans.add(string);
                            sendRefreshMessage();
                        }
                    } else if (string.getData().getContent().equals("3")) {
                        // A leave removes the first roster entry whose ip matches the sender's,
                        // then redraws. For example, with entries at A and B, a leave from B
                        // leaves only A.
                        int i = 0;
                        while (true) {
                            if (i >= gameBeans.size()) {
                                break;
                            } else if (string.getData().getIp().equals(gameBeans.get(i).getData().getIp())) {
                                BottomToast.showLong(this, gameBeans.get(i).getData().getUserNama() + "");
                                gameBeans.remove(i);
                                break;
                            } else {
                                i++;
                            }
                        }
                        sendRefreshMessage();
                    }
                    // Every connected client gets the same reply: the serialized roster followed
                    // by the sender's ip, or the in-game marker with that ip for a join after
                    // start.
                    for (PrintWriter writeString : writers) {
                        if (string.getData().getContent().equals("2")) {
                            if (!gameBeans.get(0).getInfoType().equals("7")) {
                                writeString.write(JSON.toJSONString(gameBeans) + "" + string.getData().getIp() + "\n");
                            } else {
                                writeString.write("ingame,&./&]7,&./&]" + string.getData().getIp() + "\n");
                            }
                        } else if (string.getData().getContent().equals("3")) {
                            writeString.write(JSON.toJSONString(gameBeans) + "" + string.getData().getIp() + "\n");
                        }
                        writeString.flush();
                    }
                } else {
                    // Rejection for a different game path goes only to this client.
                    clientWriter.write("1\n");
                    clientWriter.flush();
                }
            }
        } catch (Exception ex) {}
    }

    /**
     * Listens on TCP port 3219 and handles clients one at a time. readClientMessages runs inline,
     * so the next accept waits until the previous client's stream ends. An IOException here, for
     * example the port already in use, ends the listener.
     */
    private void acceptConnections() {
        try {
            serverSocket = new ServerSocket(3219);
            while (true) {
                if (serverSocket != null) {
                    // accept blocks this background thread until a client connects.
                    acceptedSocket = serverSocket.accept();
                    readClientMessages();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the socket.io connection to Constants.WSIP and WSPORT. If building the socket throws,
     * the exception is swallowed and roomSocket stays null, which the later null checks in
     * onDestroy, onResume and RoomReceiver allow for.
     */
    private void connectSocket() {
        try {
            roomSocket = IO.socket("http://" + Constants.WSIP + ":" + Constants.WSPORT + "/", new IO.Options());
            // The transport listener must be attached before connect so the very first request
            // already carries the room headers.
            roomSocket.io().on("transport", transportListener);
            // On "connecting" it emits "join" with this user's logo, union id and master or slave
            // type.
            roomSocket.on("connecting", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    String type = roomType.equals("create") ? "master" : "slave";
                    String joinData = "{\"logo\":" + AppPrefs.getImageHeadUrl(activity) + " ,\"unionid\":" + String.valueOf(Arrays.asList(AppPrefs.getUnionId(activity))) + ",\"type\":" + type + "}";
                    roomSocket.emit("join", joinData);
                }

            });
            // Both event listeners are registered before connect so no early event is missed.
            roomSocket.on("command", commandListener);
            roomSocket.on("userlist", userListListener);
            roomSocket.connect();
        } catch (Exception ex) {
        }
    }

    /**
     * Reports a state change for this room with "1" and this user's union id; onClick calls it
     * right after the host starts the game. Both callbacks ignore the result.
     */
    private void leaveRoom() {
        ApiClient.getInstance(this).updateRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
            }

            @Override
            public void onFailure(String s) {
            }

        }, roomId, "1", "", "", AppPrefs.getUnionId(activity));
    }

    /**
     * Invalidates the room on the server when the host leaves. On success it clears the stored
     * default content, which onClick set to the roomId when the game started.
     */
    private void exitRoom() {
        ApiClient.getInstance(this).invalidateRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Only status "1" clears the stored content, so a failed invalidation keeps the
                // roomId stored.
                if (baseBean != null && baseBean.getStatus().equals("1")) {
                    AppPrefs.setDefaultContent(App.getContext(), "");
                }
            }

            @Override
            public void onFailure(String s) {
            }
        }, roomId);
    }

    /**
     * Posts ExitRunnable on a new HandlerThread so the delete notice to TCP clients is written off
     * the main thread.
     */
    private void startExitThread() {
        exitRunnable = new ExitRunnable();
        HandlerThread thread = new HandlerThread("exit");
        thread.start();
        exitHandler = new Handler(thread.getLooper());
        exitHandler.post(exitRunnable);
    }

    /**
     * Removes a pending ExitRunnable; exitHandler is set in startExitThread together with
     * exitRunnable.
     */
    private void cancelExitTask() {
        if (exitRunnable != null) {
            exitHandler.removeCallbacks(exitRunnable);
        }
    }

    /**
     * Guest counterpart of exitRoom: saves the room entry for this user with the "invalid" state.
     * The reply is ignored.
     */
    private void quitRoom() {
        ApiClient.getInstance(this).saveRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
            }

            @Override
            public void onFailure(String s) {
            }

        }, "", roomId, gameId, AppPrefs.getUnionId(activity), "", "", "", "invalid");
    }

    /**
     * Highlights gzInfoTv with the theme colour and clears gzInfoBg's background, then records the
     * state.
     */
    private void showBackground() {
        gzInfoTv.setBackgroundColor(getResources().getColor(R.color.main_color_style));
        gzInfoTv.setText("");
        gzInfoBg.setText("");
        gzInfoBg.setBackgroundColor(0);
        toggled = true;
    }

    /**
     * Reverse of showBackground: clears gzInfoTv and highlights gzInfoBg.
     */
    private void hideBackground() {
        gzInfoTv.setBackgroundColor(0);
        gzInfoTv.setText("");
        gzInfoBg.setBackgroundColor(getResources().getColor(R.color.main_color_style));
        gzInfoBg.setText("");
        toggled = false;
    }

    /**
     * Reads one line from the host and maps it to a message code. "1" and "6" are plain signals.
     * Any other line is split into a list whose entry 0 is the roster JSON, entry 1 an action code
     * and entry 2 an ip, compared with hostIp. Exceptions are swallowed, and the method returns
     * false on every path.
     */
    private boolean readHostLine() throws IOException {
        try {
            String line = hostReader.readLine();
            if (line != null) {
                Message message = new Message();
                // A Message left with what 0 has no branch in messageHandler, so the paths below
                // that only call notifyUpdate or close the socket post a harmless empty message.
                if (line.equals("1")) {
                    message.what = 11;
                } else if (line.equals("6")) {
                    message.what = 4370;
                } else {
                    // Each roster line replaces gameBeans wholesale, so the guest always draws the
                    // host's latest list.
                    List<String> list = Arrays.asList(line.replace(" ", "").split(""));
                    gameBeans = JsonUtils.fromJsonList(list.get(0), GameNetBean.class);
                    // Action "2" is a join: this guest's own join is drawn with code 2, and
                    // another player's join with code 1 through notifyUpdate.
                    if (list.get(1).equals("2")) {
                        if (list.get(2).equals(hostIp)) {
                            message.what = 2;
                        } else {
                            notifyUpdate();
                        }
                    } else if (list.get(1).equals("3")) {
                        // Action "3" is a leave: another player's leave redraws the slots, while
                        // this guest's own leave closes its connection.
                        if (!list.get(2).equals(hostIp)) {
                            notifyUpdate();
                        } else {
                            closeHostSocket();
                        }
                    } else if (list.get(1).equals("5")) {
                        // Action "5" means the host deleted the room: the connection closes and
                        // code 17 closes the screen.
                        closeHostSocket();
                        notifyRoomDisbanded();
                    } else if (list.get(1).equals("7") && list.get(2).equals(hostIp)) {
                        // Action "7" for this guest's own ip maps to code 276, which launches the
                        // game.
                        message.what = 276;
                    }
                }
                // Sent for every non-null line, including the no-op code 0 cases.
                messageHandler.sendMessage(message);
            }
        } catch (Exception ex2) {
        }
        return false;
    }

    /**
     * Guest side of the TCP path: connects to the host with a 10-second timeout, then reads host
     * lines through readHostLine until the loop ends. The finally block closes the writer, reader
     * and socket without nulling them. Connection errors are shown as toasts.
     */
    private void connectToHost() {
        try {
            // An existing hostSocket is reused instead of reconnecting.
            if (hostSocket == null) {
                hostSocket = new Socket();
                hostSocket.setReuseAddress(true);
                hostSocket.connect(new InetSocketAddress("", 456), 10000);
            }
            if (hostSocket == null) {
                return;
            }
            // Prepares joinMessage with infoType "2" (join) from this user's ip, name, game path
            // and head URL.
            buildJoinMessage("2");
            hostWriter = new PrintWriter(hostSocket.getOutputStream());
            hostReader = new BufferedReader(new InputStreamReader(hostSocket.getInputStream()));
            // The first line written after connecting.
            hostWriter.write("test11\n");
            hostWriter.flush();
            try {
                boolean connected = false;
                // Keeps reading until readHostLine reports success.
                while (!connected) {
                    connected = readHostLine();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs however the read loop ends, so the host connection is released even after
                // an exception.
                try {
                    if (hostWriter != null) {
                        hostWriter.close();
                    }
                    if (hostReader != null) {
                        hostReader.close();
                    }
                    if (hostSocket != null) {
                        hostSocket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (UnknownHostException e) {
            // Unknown host and no route share the same host-not-found toast as the generic case
            // below.
            BottomToast.showLong(this, "当前未找到主机");
        } catch (NoRouteToHostException e2) {
            BottomToast.showLong(this, "当前未找到主机");
        } catch (ConnectException e3) {
            // A refused connection gets its own toast saying the device is not on the host's
            // network.
            BottomToast.showLong(this, "不在同一网络下，无法加入！");
        } catch (Exception ex) {
            BottomToast.showLong(this, "当前未找到主机");
        }
    }

    /**
     * Removes a pending LeaveRunnable; leaveHandler is created together with leaveRunnable in
     * startLeaveTask.
     */
    private void cancelLeaveTask() {
        if (leaveRunnable != null) {
            leaveHandler.removeCallbacks(leaveRunnable);
        }
    }

    /**
     * Posts LeaveRunnable on a new HandlerThread so the leave line is written to the host off the
     * main thread.
     */
    public void startLeaveTask() {
        HandlerThread thread;
        leaveRunnable = new LeaveRunnable();
        thread = new HandlerThread("exit");
        thread.start();
        leaveHandler = new Handler(thread.getLooper());
        leaveHandler.post(leaveRunnable);
    }

    /**
     * Leaving by back press releases the room the same way as the close button: a guest quits, the
     * host invalidates the room.
     */
    @Override
    public void onBackPressed() {
        if (!roomType.equals("create")) {
            quitRoom();
        } else {
            exitRoom();
        }
        super.onBackPressed();
    }

    /**
     * Single dispatcher for the controls wired in bindClickListeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the host may change the password; guests have this control hidden in loadData,
            // and the role check repeats that rule.
            case R.id.add_password:
                if (roomType.equals("create")) {
                    addRoomDialog.show();
                    addRoomDialog.playAnimation();
                    break;
                }
                break;
            // Host start: stop polling, configure the launch with this device's local ip as host,
            // record the start state and roomId, launch, then mark the roster as in-game.
            case R.id.bottom_start_rl:
                if (retryTimer != null) {
                    retryTimer.cancel();
                }
                // The host passes its own local address and false for the third argument, while
                // the guest paths pass true.
                AbiHelper.prepareGameLaunch(CreateRoomUI.this, NetworkUtil.getLocalIpAddress(this), false, true, AppPrefs.getUnionId(activity));
                AppPrefs.setStartGameState(this, "start_game_state");
                // exitRoom clears this stored roomId again once the room is invalidated.
                AppPrefs.setDefaultContent(this, roomId);
                GameLaunchUtils.launchRetroActivity(libPath, gamePath, CreateRoomUI.this, extraData, "");
                // Setting infoType "7" on every entry makes readClientMessages refuse later joins
                // and answer them with the in-game marker.
                for (int i = 0; i < gameBeans.size(); i++) {
                    gameBeans.get(i).setInfoType("7");
                }

                // Informs the server that the room changed state after the game started.
                leaveRoom();
                break;
            // Same release as onBackPressed, then the screen is finished explicitly.
            case R.id.close_iv:
                if (!roomType.equals("create")) {
                    quitRoom();
                } else {
                    exitRoom();
                }
                finish();

                break;
            case R.id.gz_info_bg:
                toggleBackground();
                break;
            case R.id.gz_info_tv:
                toggleBackground();
                break;
        }
    }

    /**
     * Sets the layout before the base onCreate runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        setContentView(R.layout.create_room_ui);
        super.onCreate(bundle);
    }


    /**
     * Builds joinMessage, the JSON line that LeaveRunnable sends to the host. infoType and content
     * share the same code ("2" join, "3" leave), which readClientMessages checks through content.
     */
    private void buildJoinMessage(String infoType) {
        GameNetBean joinBean = new GameNetBean();
        joinBean.setInfoType(infoType);
        GameNetBean.Data data = new GameNetBean.Data();
        data.setIp(hostIp);
        if (AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)) == null) {
            data.setUserNama("" + AppPrefs.getUnionId(activity));
        } else {
            data.setUserNama(AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)));
        }
        data.setContent(infoType);
        data.setGamepath(gamePath);
        data.setHead("" + AppPrefs.getImageHeadUrl(this));
        data.setType("");
        joinBean.setData(data);
        joinMessage = JsonUtils.toJson(joinBean);
    }

    /**
     * Unregisters the receiver registered in initView, drops every socket.io listener before
     * disconnecting, cancels both timers and stops the N2N service when one is running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering requires that initView registered the receiver; both happen within the
        // same activity lifetime.
        unregisterReceiver(receiver);
        if (roomSocket != null) {
            roomSocket.off();
            roomSocket.disconnect();
        }
        if (cleanupTimer != null) {
            cleanupTimer.cancel();
        }

        if (retryTimer != null) {
            retryTimer.cancel();
        }
        // N2NService.INSTANCE is checked first because the service may not be running.
        if (N2NService.INSTANCE != null) {
            N2NService.INSTANCE.stop();
        }
    }

    /**
     * On return from a launched game, the stored start-game state is found, so the room is
     * released, polling and the socket stop, and the screen closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The state is written just before each game launch, in onClick, on code 276 and in the
        // countdown's onFinish.
        if (AppPrefs.getStartGameState(App.getContext()) != null && AppPrefs.getStartGameState(App.getContext()).equals("start_game_state")) {
            if (roomType.equals("create")) {
                exitRoom();
            } else {
                quitRoom();
            }
            if (retryTimer != null) {
                retryTimer.cancel();
            }
            if (cleanupTimer != null) {
                cleanupTimer.cancel();
            }
            if (roomSocket != null) {
                roomSocket.off();
                roomSocket.disconnect();
            }
            finish();
        }
    }

    /**
     * Posts code 1 so the slot redraw happens on the main thread; readHostLine calls it for other
     * players' join and leave lines.
     */
    public void notifyUpdate() {
        messageHandler.sendEmptyMessage(1);
    }


    /**
     * Posts code 17, which shows the disbanded toast and finishes the screen.
     */
    public void notifyRoomDisbanded() {
        messageHandler.sendEmptyMessage(17);
    }

    /**
     * Sends the new password for this room and user through joinRoom; only status "1" updates the
     * shown password, and any other reply shows a toast.
     */
    private void changePassword(final String newPassword) {
        ApiClient.getInstance(this).joinRoom(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean != null) {
                    if (baseBean.getStatus().equals("1")) {
                        housePwTv.setText(newPassword);
                        BottomToast.showLong(CreateRoomUI.this, "修改密码成功");
                        return;
                    } else {
                        BottomToast.showLong(CreateRoomUI.this, "");
                        return;
                    }
                }
                BottomToast.showLong(CreateRoomUI.this, "");
            }

            @Override
            public void onFailure(String s) {
            }
        }, newPassword, roomId, AppPrefs.getUnionId(this.activity));
    }


    /**
     * Fills the room number and password, prepares role-specific controls, then starts the socket
     * and the first poll. That poll's callback always calls scheduleRetry, which begins the
     * five-second polling.
     */
    @Override
    protected void loadData() {
        roomNumberTv.setText(this.roomId);
        housePwTv.setText(this.password);
        // The host gets the password dialog, whose confirmed value goes to changePassword.
        if (roomType.equals("create")) {
            nextIv.setVisibility(View.VISIBLE);
            addRoomDialog = new AddRoomDialog(this);
            addRoomDialog.setContent("");
            addRoomDialog.setPasswordCallback(new AddRoomDialog.PasswordCallback() {

                @Override
                public void onPasswordConfirmed(String newPwd) {
                    changePassword(newPwd);
                }

                @Override
                public void closeDialog() {
                }
            });
        } else {
            // Guests lose the start, spectate, next and password controls and get a countdown
            // instead. Its onFinish launches the game, and its onStart shows the timer row.
            bottomStartRl.setVisibility(View.GONE);
            pangguanRl.setVisibility(View.GONE);
            nextIv.setVisibility(View.GONE);
            addPasswordRl.setVisibility(View.GONE);
            countdown = new CountdownTimer(countdownText);
            countdown.setListener(new CountdownTimer.CountdownListener() {
                @Override
                public void onFinish() {
                    // Hides the timer, records the start state so onResume will close this screen
                    // on return, and then launches the game.
                    timerRl.setVisibility(View.GONE);
                    AppPrefs.setStartGameState(CreateRoomUI.this, "start_game_state");
                    AbiHelper.prepareGameLaunch(App.getContext(), "", true, true, AppPrefs.getUnionId(activity));
                    GameLaunchUtils.launchRetroActivity(libPath, gamePath, CreateRoomUI.this, extraData, "");
                }

                @Override
                public void onStart() {
                    timerRl.setVisibility(View.VISIBLE);
                }
            });
        }
        // The socket connects before the first poll is requested.
        connectSocket();
        loadRoomList();
    }

    /**
     * Reads the room, game and path extras from the starting intent, binds the views, dims four
     * backgrounds and registers the receiver for the three app broadcast actions before loading
     * app config.
     */
    @Override
    protected void initView() {
        roomType = getIntent().getStringExtra("type");
        roomId = getIntent().getStringExtra("roomid");
        password = getIntent().getStringExtra("password");
        hostIp = getIntent().getStringExtra("");
        libPath = getIntent().getStringExtra("libpath");
        gamePath = getIntent().getStringExtra("gamepath");
        extraData = getIntent().getStringExtra("");
        gameId = getIntent().getStringExtra("gama_id");
        gameName = getIntent().getStringExtra("name");
        blackRlNet = findViewById(R.id.black_rl_net);
        nextIv = findViewById(R.id.next_iv);
        roomNumberRl = findViewById(R.id.room_number_rl);
        vacancyNoneBg = findViewById(R.id.vacancy_none_bg);
        timerRl = findViewById(R.id.rl_timer);
        vacancyHead = findViewById(R.id.vacancy_none_iv);
        clientNameText = findViewById(R.id.client_name_rl);
        gameNameText = findViewById(R.id.game_name_content_tv);
        tipText = findViewById(R.id.tishi_content);
        addPasswordRl = findViewById(R.id.add_password);
        pangguanRl = findViewById(R.id.pangguan_rl);
        countdownText = findViewById(R.id.text_ll);
        clientRl = findViewById(R.id.client_rl);
        gzInfoTv = findViewById(R.id.gz_info_tv);
        gzInfoBg = findViewById(R.id.gz_info_bg);
        nickNameTv = findViewById(R.id.nick_name_tv);
        serviceHead = findViewById(R.id.service_head_bg);
        bottomStartRl = findViewById(R.id.bottom_start_rl);
        housePwTv = findViewById(R.id.house_pw_tv);
        closeIv = findViewById(R.id.close_iv);
        roomNumberTv = findViewById(R.id.room_number_tv);
        // Alpha 204 of 255 is 80 % opacity. mutate gives the view its own drawable, so the change
        // does not spread to other views that share the same background resource.
        addPasswordRl.getBackground().mutate().setAlpha(204);
        blackRlNet.getBackground().mutate().setAlpha(204);
        roomNumberRl.getBackground().mutate().setAlpha(204);
        pangguanRl.getBackground().mutate().setAlpha(204);
        gameNameText.setText("" + gameName);
        // The receiver listens for the fd, sendData and position actions handled in RoomReceiver.
        receiver = new RoomReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.nat.data.fd.action");
        filter.addAction("android.net.head.sendData");
        filter.addAction("android.nat.poistion.action");
        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // toggled starts false, so this first call highlights gzInfoTv.
        toggleBackground();
        bindClickListeners();
        loadAppConfig();
    }

    private RoomReceiver receiver;
    private AddRoomDialog addRoomDialog;
    private CountdownTimer countdown;
    private LoadingDialog loadingDialog;
    private RelativeLayout addPasswordRl;
    private RelativeLayout pangguanRl;
    private TextView countdownText;
    private RelativeLayout clientRl;
    private TextView gzInfoTv;
    private TextView gzInfoBg;
    private TextView nickNameTv;
    private CircleImageView serviceHead;
    private RelativeLayout blackRlNet;
    private RelativeLayout bottomStartRl;
    private TextView housePwTv;
    private RelativeLayout closeIv;
    private TextView roomNumberTv;
    /**
     * Serialized GameNetBean line built by buildJoinMessage and written to the host by
     * LeaveRunnable.
     */
    String joinMessage;

    private io.socket.client.Socket roomSocket;
    private Socket hostSocket;
    /**
     * Created by scheduleRetry only; once cancelled it stays assigned, which keeps polling from
     * restarting.
     */
    private Timer retryTimer;
    private Handler exitHandler;
    private Handler leaveHandler;
    private String roomId;
    private String password;
    private String hostIp;
    private String lastIp;
    private String libPath;
    private String gamePath;
    private String extraData;
    private String gameId;
    private ImageView nextIv;
    private RelativeLayout roomNumberRl;
    private ImageView vacancyNoneBg;
    private RelativeLayout timerRl;
    private CircleImageView vacancyHead;
    private TextView clientNameText;
    private TextView gameNameText;
    private TextView tipText;

    /**
     * Tells every TCP client "6" once; a guest's readHostLine turns that into code 4370 and starts
     * its countdown.
     */
    private class BroadcastRunnable implements Runnable {
        BroadcastRunnable() {
        }

        @Override
        public void run() {
            // Drops any queued copy of this task before writing.
            stopBroadcast();
            if (writers != null) {
                for (PrintWriter writeString : writers) {
                    writeString.write("6\n");
                    writeString.flush();
                }
            }
        }
    }


    /**
     * Runs connectToHost on whatever thread posts it, since that method blocks on the socket.
     */
    private class ConnectRunnable implements Runnable {
        ConnectRunnable() {
        }

        @Override
        public void run() {
            connectToHost();
        }
    }

    /**
     * Runs acceptConnections on whatever thread posts it, since that method blocks on accept and
     * on each client's reads.
     */
    private class AcceptRunnable implements Runnable {
        AcceptRunnable() {
        }

        @Override
        public void run() {
            acceptConnections();
        }
    }

    /**
     * Sends this guest's leave line to the host; readClientMessages removes the roster entry with
     * the matching ip and echoes the new list.
     */
    private class LeaveRunnable implements Runnable {
        LeaveRunnable() {
        }

        @Override
        public void run() {
            cancelLeaveTask();
            if (hostWriter != null) {
                // Rebuilds joinMessage with code "3" just before writing, so the line always
                // carries the leave code.
                buildJoinMessage("3");
                hostWriter.write(joinMessage + "\n");
                hostWriter.flush();
            }
        }
    }

    /**
     * Tells every TCP client that the host is deleting the room.
     */
    private class ExitRunnable implements Runnable {
        ExitRunnable() {
        }

        @Override
        public void run() {
            cancelExitTask();
            if (writers != null) {
                for (PrintWriter writeString : writers) {
                    // Each client's copy of this notice is flushed right after it is written.
                    writeString.write("delete,&./&]5\n");
                    writeString.flush();
                }
            }
        }
    }

    /**
     * Turns app broadcasts into socket.io emits or messageHandler messages; it runs on the main
     * thread.
     */
    private class RoomReceiver extends BroadcastReceiver {
        private RoomReceiver() {
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.nat.data.fd.action")) {
                int fd = intent.getIntExtra("", 0);
                String unid = intent.getStringExtra("unid");
                // Drops any parenthesised suffix from the id, e.g. "abc(2)" becomes "abc"; an id
                // without "(" is used as is.
                unid = unid.contains("(") ? unid.substring(0, unid.indexOf("(")) : unid;
                String sendkey = "" + fd + ",\"unionid\":" + unid + "}";
                if (roomSocket != null) {
                    roomSocket.emit("sendkey", sendkey);
                }
            } else if (action.equals("android.net.head.sendData")) {
                // Code 21 rebroadcasts the current user list with this side's role.
                messageHandler.sendEmptyMessage(21);
            } else if (action.equals("android.nat.poistion.action")) {
                // Same suffix rule for the position name, e.g. "Player(1)" becomes "Player",
                // followed by the integer position, which defaults to 0.
                String position_name = intent.getStringExtra("poistion_name");
                String sendpoi = "" + (position_name.contains("(") ? position_name.substring(0, position_name.indexOf("(")) : position_name) + ",\"poistion\":" + intent.getIntExtra("poistion", 0) + "}";
                if (roomSocket != null) {
                    roomSocket.emit("sendpoi", sendpoi);
                }
            }
        }
    }
}
