/*
 * Lets the player either host a LAN match by opening the room-creation screen, or join another
 * device's room as a client over a TCP socket to port 3218. The host IP comes from a typed-in
 * dialog or a scanned QR code. Either path closes any prior connection, records hostIp, prepares
 * the network-error dialog and starts connectToHost on a pool thread. That thread pings the host,
 * connects, sends a JSON join request built by buildRequest, then loops readAndHandle, which turns
 * each server line into a Handler message or EventBus post that the main thread acts on. The
 * socket, reader, writer, hostIp, requestJson and gameList fields are shared between the UI thread
 * and pool threads, and closeConnection nulls the stream fields so later users see them gone.
 */
package com.zallalio.fbagame.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.bean.ExitRoomEvent;
import com.zallalio.fbagame.bean.GameNetListHolder;
import com.zallalio.fbagame.bean.IpAddress;
import com.zallalio.fbagame.bean.RoomClosedEvent;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.model.GameNetBean;
import com.zallalio.fbagame.util.AbiHelper;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.NetworkUtil;
import com.zallalio.fbagame.view.InputIPDialog;
import com.zallalio.fbagame.view.NetWorkErrorDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLocalConfrontationActivity extends BaseActivity implements View.OnClickListener {
    private PrintWriter writer;
    private BufferedReader reader;
    private Socket socket;
    private Dialog bottomDialog;
    /**
     * wifiMode and hotspotMode are flipped together in onClick, so exactly one is true; the create
     * button reads wifiMode to pick which network precheck to run.
     */
    private boolean wifiMode = true;
    private boolean hotspotMode = false;
    private TextView messageText;
    /**
     * Overwritten by every buildRequest call and read right after it, on whichever pool thread
     * made that call.
     */
    private String requestJson;
    /**
     * Replaced by each host line parsed in readAndHandle, then passed as a Serializable extra when
     * message 2 opens the room screen.
     */
    private List<GameNetBean> gameList = new ArrayList<>();
    private boolean startSent = false;
    private NetWorkErrorDialog networkErrorDialog;
    private InputIPDialog inputIpDialog;
    private String hostIp;
    private TextView wifiModeView;
    private TextView hotspotModeView;
    private String logoUrl;
    private String gameName;
    private String libPath;
    private String gamePath;
    private String padPath;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds it, here the main thread
     * creating the activity, so the cases below may touch views and start activities while the
     * worker thread only sends codes.
     */
    private final Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Host rejected the join: shows that a game of a different type cannot join this
                // host.
                case 1:
                    //不同类型的游戏不能加入
                    BottomToast.showLong(activity, "不同类型的游戏不能加入此主机");
                    break;
                // Forwards the current hostIp to EventBus subscribers as an IpAddress event.
                case 274:
                    EventBusHelper.post(new IpAddress(hostIp));
                    break;
                // Host placed this device in the room: opens the room screen as a joiner (type
                // "zj") with the latest player list.
                case 2:
                    startActivity(new Intent(activity, CreateARoomUI.class)
                            .putExtra("libpath", libPath).
                                    putExtra("gamepath", gamePath).
                                    putExtra("pad", padPath).
                                    putExtra("type", "zj")
                            .putExtra("logo_url", logoUrl).putExtra("list", (Serializable) gameList));
                    break;
                case 276:
                    // Stores the start-game marker that onResume checks later, then prepares the
                    // launch against hostIp and starts the game.
                    AppPrefs.setStartGameState(activity, "start_game_state");
                    AbiHelper.prepareGameLaunch(activity, hostIp, true, true, AppPrefs.getUnionId(activity));
                    GameLaunchUtils.launchRetroActivity(libPath, gamePath, activity, padPath, "");
                    break;
                case 277:
                    // Sent by pingHost on failure; the dialog exists by then because both connect
                    // paths call showNetworkError before connectToHost.
                    if (networkErrorDialog != null) {
                        networkErrorDialog.showError();
                    }
                    break;

            }
        }
    };

    /**
     * Builds the client's JSON message for the given command code into requestJson; connectToHost
     * sends "2" to join and onEvent sends "3" to leave.
     */
    private void buildRequest(String infoType) {
        GameNetBean gameNetBean = new GameNetBean();
        gameNetBean.setInfoType(infoType);
        GameNetBean.Data data = new GameNetBean.Data();
        data.setIp(NetworkUtil.getLocalIpAddress(activity));
        // Uses the stored display name for the union id, or falls back to a fixed prefix plus the
        // union id when none is stored.
        data.setUserNama(AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)) == null ? "街机用户" + AppPrefs.getUnionId(activity) : AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)));
        data.setContent(infoType);
        data.setGamepath(gamePath);
        // Concatenating with "" always yields a String; a null URL becomes the text "null".
        data.setHead(AppPrefs.getImageHeadUrl(this) + "");
        data.setType("客户端");
        gameNetBean.setData(data);
        requestJson = JsonUtils.toJson(gameNetBean);
    }

    /**
     * Does not show the dialog; it only creates it or points it at the new hostIp, so a later 277
     * message shows the right address.
     */
    private void showNetworkError() {
        if (networkErrorDialog == null) {
            networkErrorDialog = new NetWorkErrorDialog(this, hostIp);
        } else {
            networkErrorDialog.setIp(hostIp);
        }
    }


    /**
     * Builds the bottom sheet once; its two options hand off to the manual-IP dialog or the QR
     * scanner and dismiss the sheet.
     */
    private void createBottomDialog() {
        bottomDialog = new Dialog(this, R.style.dialog_bottom_full);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View inflate = View.inflate(this, R.layout.local_dialog, null);
        inflate.findViewById(R.id.input_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check ignores taps that arrive while the sheet is already closing.
                if (bottomDialog != null && bottomDialog.isShowing()) {
                    inputIpDialog.show();
                    bottomDialog.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.code_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomDialog != null && bottomDialog.isShowing()) {
                    openScanner();
                    bottomDialog.dismiss();
                }
            }
        });
        window.setContentView(inflate);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Checks reachability on its own pool task, so it runs alongside the socket connect and never
     * delays it.
     */
    private void pingHost(final String host) {
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (host != null) {
                        // Sends one echo request with a 3-second deadline; ping exits with a
                        // nonzero status when no reply arrives.
                        Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "3", host});
                        int result = process.waitFor();
                        // Any exception, including an interrupted wait, is swallowed, so only a
                        // completed ping with a nonzero exit shows the error dialog.
                        if (result != 0) {
                            handler.sendEmptyMessage(277);
                        }
                    }
                } catch (Exception e) {
                    // 检测失败时忽略
                }
            }
        });
    }


    /**
     * Reads one line per call on the worker thread. Returns true at end of stream or after a host
     * command closes the connection, which ends the read loop in connectToHost. Every other
     * non-null line returns false and sends a message.
     */
    private boolean readAndHandle() throws IOException {
        String line = reader.readLine();
        if (line != null) {
            // A fresh message has what 0, which has no case in the handler, so lines with an
            // unknown code, or a "7" addressed to another device, are sent but do nothing.
            Message message = new Message();
            // Plain "1" and "6" are bare status codes; any other line is a compound record.
            if (line.equals("1")) {
                message.what = 1;//不能加入
            } else if (line.equals("6")) {
                message.what = 274;
            } else {
                // Spaces are stripped and the line is split into JSON player list, command code
                // and target IP; for example code "2" whose IP equals this device's IP becomes
                // message 2, otherwise the new list is posted.
                List<String> list = Arrays.asList(line.replace(" ", "").split(",&./&]"));
                gameList = JsonUtils.fromJsonList(list.get(0), GameNetBean.class);
                switch (list.get(1)) {
                    case "7":
                        //消息指向本机时启动游戏
                        if (list.get(2).equals(NetworkUtil.getLocalIpAddress(App.getContext()))) {
                            message.what = 276;
                        }
                        break;
                    case "5":
                        //断开连接并通知
                        closeConnection();
                        EventBusHelper.post(new RoomClosedEvent());
                        return true;
                    case "3":
                        //消息指向本机时断开连接,否则更新列表
                        if (!list.get(2).equals(NetworkUtil.getLocalIpAddress(App.getContext()))) {
                            EventBusHelper.post(new GameNetListHolder(gameList));
                        } else {
                            // Being removed from the room ends the read loop without notifying the
                            // list screen.
                            closeConnection();
                            return true;
                        }
                        break;
                    case "2":
                        //消息指向本机时进入房间页,否则更新列表
                        if (list.get(2).equals(NetworkUtil.getLocalIpAddress(App.getContext()))) {
                            message.what = 2;
                        } else {
                            EventBusHelper.post(new GameNetListHolder(gameList));
                        }
                        break;
                }
            }
            handler.sendMessage(message);
            return false;
        }
        return true;
    }

    //找游戏服务器
    private void connectToHost() {
        ThreadPools.getFixedPool().execute(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                try {
                    // Fires the ping first but does not wait for it, so a slow or failed ping and
                    // a connect error can both surface.
                    pingHost(hostIp);
                    // closeConnection nulls socket before every new host is chosen, so a fresh
                    // socket is normally built here.
                    if (socket == null) {
                        socket = new Socket();
                        socket.setReuseAddress(true);
                        socket.connect(new InetSocketAddress(hostIp, 3218));
                    }
                    if (socket == null) {
                        return;
                    }
                    // Code "2" is the join request; the newline terminates it as one line,
                    // matching the line-based reading used for replies.
                    buildRequest("2");
                    writer = new PrintWriter(socket.getOutputStream());
                    reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    writer.write(requestJson + "\n");
                    writer.flush();
                    try {
                        // Blocks on readLine until readAndHandle reports end of stream or a
                        // closing command; an IOException, such as one from closeConnection
                        // closing the socket mid-read, also ends the loop.
                        while (true) {
                            if (readAndHandle()) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (writer != null) {
                                writer.close();
                            }
                            if (reader != null) {
                                reader.close();
                            }
                            if (socket != null) {
                                socket.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (UnknownHostException | NoRouteToHostException e) {
                    BottomToast.showLong(activity, "当前未找到主机");
                } catch (ConnectException connectException) {
                    // 连接被拒绝时不提示
                } catch (Exception e) {
                    BottomToast.showLong(activity, "当前未找到主机");
                }
            }
        });

    }

    /**
     * Creates the bottom sheet on first use and reuses it afterwards.
     */
    private void showIpDialog() {
        if (bottomDialog == null) {
            createBottomDialog();
        }
        bottomDialog.show();
    }

    /**
     * Nulling each field lets connectToHost build a new socket on the next attempt and makes
     * onEvent's writer check skip sending.
     */
    public void closeConnection() {
        try {
            if (writer != null) {
                writer.close();
                writer = null;
            }
            if (reader != null) {
                reader.close();
                reader = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a QR-only scan in ScanActivity; the scanned text comes back through onActivityResult.
     */
    public void openScanner() {
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.setPrompt("请扫描");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those go to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "扫码取消！", Toast.LENGTH_LONG).show();
            } else {
                //关闭之前连接
                closeConnection();
                List<String> list = Arrays.asList(result.getContents().replace(" ", "").split(","));
                if (list.size() == 2) {
                    hostIp = list.get(0);
                    showNetworkError();
                    connectToHost();
                }


            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Drops the host connection as the screen is left, which also ends the worker's read loop.
        closeConnection();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mechanical_toolbar_back:
                finish();
                break;
            case R.id.new_local_area_network_confrontation_add:
                showIpDialog();
                break;
            case R.id.new_local_area_network_confrontation_create:
                //判断是不是wifi模式
                if (wifiMode) {
                    //判读网络是否接入
                    if (NetworkUtil.getNetworkType().equals("WIFI")) {
                        startActivity(new Intent(this, CreateARoomUI.class).putExtra("libpath", libPath).
                                putExtra("gamepath", gamePath).putExtra("pad", padPath).
                                putExtra("type", "create").putExtra("game", gameName).putExtra("logo_url", logoUrl));
                    } else {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                } else {
                    if (NetworkUtil.isHotspotEnabled()) {
                        startActivity(new Intent(this, CreateARoomUI.class).putExtra("type", "create").putExtra("libpath", libPath).
                                putExtra("gamepath", gamePath).putExtra("pad", padPath).putExtra("game", gameName).putExtra("logo_url", logoUrl));
                    } else {
                        BottomToast.showLong(this, "请配置热点");
                        // Opens the system tethering screen by explicit component so the user can
                        // turn on a hotspot.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$TetherSettingsActivity");
                        intent.setComponent(cn);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.new_local_area_network_hotspot_mode:
                //设置wifi或者热点模式
                if (!hotspotMode) {
                    wifiModeView.setBackgroundResource(R.drawable.bg_new_local_area_network_confrontation_mode_unselected);
                    hotspotModeView.setBackgroundResource(R.drawable.bg_new_local_area_network_confrontation_mode_selected);
                    wifiMode = false;
                    hotspotMode = true;
                    messageText.setText(("连接同一热点即可对战"));
                }
                break;
            case R.id.new_local_area_network_wifi_mode:
                if (!wifiMode) {
                    wifiModeView.setBackgroundResource(R.drawable.bg_new_local_area_network_confrontation_mode_selected);
                    hotspotModeView.setBackgroundResource(R.drawable.bg_new_local_area_network_confrontation_mode_unselected);
                    wifiMode = true;
                    hotspotMode = false;
                    // Restores the WiFi hint with the current network name, the same text loadData
                    // shows at start.
                    messageText.setText("创建游戏,附近玩家加入即可\n" + "已连接wifi：" + NetworkUtil.getSsid());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters before closing so no ExitRoomEvent arrives after the connection is gone.
        EventBusHelper.unregister(this);
        closeConnection();
    }

    /**
     * Leaving the room tells the host with code "3"; the send waits 200 ms on the main thread and
     * then runs on a pool thread because socket writes must not run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitRoomEvent event) {
        if (writer != null) {
            startSent = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ThreadPools.getFixedPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            buildRequest("3");
                            // Copies the shared writer once, so a closeConnection that nulls the
                            // field between check and write cannot cause a null dereference.
                            PrintWriter currentWriter = writer;
                            if (currentWriter != null) {
                                currentWriter.write(requestJson + "\n");
                                currentWriter.flush();
                            }
                        }
                    });
                }
            }, 200);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The marker is stored just before launching the game (message 276); once set, this screen
        // removes itself from the app's activity list when resumed.
        if ("start_game_state".equals(AppPrefs.getStartGameState(this))) {
            App.getInstance().removeActivity(this);
        }
    }

    /**
     * Reads the launch extras and wires the IP dialog; it uses messageText, so initView must have
     * run first.
     */
    @Override
    protected void loadData() {
        gameName = getIntent().getStringExtra("game");
        libPath = getIntent().getStringExtra("libpath");
        gamePath = getIntent().getStringExtra("gamepath");
        padPath = getIntent().getStringExtra("pad");
        logoUrl = getIntent().getStringExtra("logo_url");
        messageText.setText("创建游戏,附近玩家加入即可\n" + "已连接wifi：" + NetworkUtil.getSsid());
        // Loads the game logo as the screen background; the same drawable serves as placeholder
        // and error image, so the background is set only when a load succeeds.
        Glide.with(App.getContext()).load(logoUrl).apply(new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.match_game_bg).error(R.drawable.match_game_bg)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                findViewById(R.id.new_local_area_network_confrontation_root).setBackground(resource);
            }
        });
        inputIpDialog = new InputIPDialog(this);
        // A typed IP follows the same steps as a scanned one: close the old link, set hostIp,
        // re-target the error dialog, connect.
        inputIpDialog.setOnIpInputListener(new InputIPDialog.IpInputListener() {
            @Override
            public void onIpEntered(String content) {
                //关闭之前连接
                closeConnection();
                hostIp = content;
                showNetworkError();
                connectToHost();
            }
        });
    }

    @Override
    protected void initView() {
        // Sets the shared activity reference first, since handlers, dialogs and toasts here all
        // use it.
        activity = this;
        // Registration lets this screen receive ExitRoomEvent from the room screen.
        EventBusHelper.ensureRegistered(this);
        setContentView(R.layout.new_local_area_network_confrontation);
        findViewById(R.id.mechanical_toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.mechanical_toolbar_title)).setText("局域网对战");
        findViewById(R.id.mechanical_toolbar_tips).setVisibility(View.GONE);
        findViewById(R.id.mechanical_toolbar_share).setVisibility(View.GONE);
        wifiModeView = findViewById(R.id.new_local_area_network_wifi_mode);
        wifiModeView.setOnClickListener(this);
        hotspotModeView = findViewById(R.id.new_local_area_network_hotspot_mode);
        hotspotModeView.setOnClickListener(this);
        findViewById(R.id.new_local_area_network_confrontation_create).setOnClickListener(this);
        findViewById(R.id.new_local_area_network_confrontation_add).setOnClickListener(this);
        messageText = findViewById(R.id.new_local_area_network_confrontation_msg);
    }
}
