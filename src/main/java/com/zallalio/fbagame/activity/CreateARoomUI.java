/*
 * Runs a LAN game room in one of two modes, picked by the intent's "type" extra. In "create" mode
 * the screen is the host: it puts its own entry first in the member list and accepts client
 * sockets on port 3218 on a pool thread. Each client connection is then served on its own pool
 * thread that adds or removes members and broadcasts the updated list to every connected writer.
 * In any other mode it shows the member list passed in the intent and waits for an IpAddress
 * event, which starts a countdown that launches the game. Background threads change `members` and
 * then post message 1 to `uiHandler`, which redraws the list on the main thread.
 */
package com.zallalio.fbagame.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.adapter.CreateAAdapter;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.bean.ExitRoomEvent;
import com.zallalio.fbagame.bean.GameNetListHolder;
import com.zallalio.fbagame.bean.IpAddress;
import com.zallalio.fbagame.bean.RoomClosedEvent;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.common.thread.ServerThread;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.model.GameNetBean;
import com.zallalio.fbagame.util.AbiHelper;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.NetworkUtil;
import com.zallalio.fbagame.view.AddIPAddress;
import com.zallalio.fbagame.view.CountdownTimer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateARoomUI extends BaseActivity implements View.OnClickListener {
    private ImageView backgroundImage;
    private ImageView codeImage;

    private ImageView headImage;

    private CreateAAdapter memberAdapter;

    private TextView nickNameText;

    private RecyclerView memberList;

    private RelativeLayout editLayout;

    private LinearLayoutManager layoutManager;

    private RelativeLayout startLayout;

    private String gameName, libPath, gamePath;
    private String padType;
    private RelativeLayout timerLayout;
    private TextView countdownText;
    private CountdownTimer countdownTimer;
    private String launchPath;
    private TextView gameNameText;
    private String logoUrl;
    /**
     * Static list created fresh each time a room is created in this screen.
     */
    public static List<ServerThread> roomItems;
    private Socket clientSocket;
    private ServerSocket serverSocket;
    private BufferedReader reader = null;
    private PrintWriter writer = null;
    /**
     * One writer per connected client, added and removed by the threads in handleClient; a
     * CopyOnWriteArrayList so broadcasts can iterate while other threads add or remove writers.
     */
    private List<PrintWriter> clientWriters;
    /**
     * Host's entry sits at index 0 in create mode; copy-on-write so socket threads can add and
     * remove while the adapter reads it.
     */
    private List<GameNetBean> members = new CopyOnWriteArrayList<>();
    /**
     * Kept in a field so onDestroy can join it before the writers are closed.
     */
    private Thread deleteThread;

    /**
     * Sends one fixed line to every connected client on a new thread, since socket writes must
     * stay off the main thread.
     */
    private void broadcastDelete() {
        deleteThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (clientWriters != null) {
                    for (PrintWriter cw : clientWriters) {
                        cw.write("delete,&./&]5"+"\n");
                        cw.flush();
                    }
                }
            }

        });
        deleteThread.start();
    }

    /**
     * Closes every client writer first, then the shared fields; closing `serverSocket` makes the
     * blocking accept() in acceptClients throw, which ends its loop.
     */
    public void closeSockets() {
        try {
            if (clientWriters != null) {
                for (PrintWriter cw : clientWriters) {
                    cw.close();
                }
            }

            if (writer != null) {
                writer.close();
                writer = null;
            }

            if (reader != null) {
                reader.close();
                reader = null;
            }

            if (clientSocket != null) {
                clientSocket.close();
                clientSocket = null;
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

    @Override
    public void onBackPressed() {
        // A joined member announces its exit through the event bus, while the host tells every
        // client the room is going away.
        if (!roomType.equals("create")) {
            EventBusHelper.post(new ExitRoomEvent());
        } else {
            broadcastDelete();
        }

        super.onBackPressed();
    }

    /**
     * Background threads cannot touch the adapter, so they hand the redraw to `uiHandler` as
     * message 1.
     */
    private void refreshMembers() {
        Message message = new Message();
        message.what = 1;
        uiHandler.sendMessage(message);
    }

    /**
     * Sends the line "6" to each client; called only after the host has launched the game.
     */
    private void broadcastStart() {
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {
                if (clientWriters != null) {
                    for (PrintWriter cw : clientWriters) {
                        cw.write("6\n");
                        cw.flush();
                    }
                }
            }

        });
    }

    // Each line from a client is a JSON GameNetBean; replies separate their fields with ",&./&]"
    private void handleClient() {
        // Copied to a final local because acceptClients overwrites `clientSocket` with the next
        // connection while this task may not have started yet.
        final Socket socket = clientSocket;
        ThreadPools.getFixedPool().execute(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                BufferedReader reader = null;
                PrintWriter writer = null;
                try {
                    String msg;
                    reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    writer = new PrintWriter(socket.getOutputStream());
                    // Registered before reading so this client also receives the broadcasts
                    // triggered by its own message.
                    clientWriters.add(writer);

                    while ((msg = reader.readLine()) != null) {
                        GameNetBean gameNetBean = JsonUtils.fromJson(msg, GameNetBean.class);

                        // Requests for another game path get a "1" reply on this socket only and
                        // change nothing.
                        if (gameNetBean.getData().getGamepath().equals(gamePath)) {

                            if (gameNetBean.getData().getContent().equals("2")) {
                                // Once the start button has set every member's infoType to "7",
                                // later join requests ("2") are no longer added.
                                if (!members.get(0).getInfoType().equals("7")) {
                                    members.add(gameNetBean);
                                    refreshMembers();
                                }
                            } else if (gameNetBean.getData().getContent().equals("3")) {
                                // Removes only the first member whose ip matches the sender, then
                                // redraws; if none matches, the list is unchanged but still
                                // broadcast.
                                for (int i = 0; i < members.size(); i++) {
                                    if (gameNetBean.getData().getIp().equals(members.get(i).getData().getIp())) {
                                        BottomToast.showLong(CreateARoomUI.this, members.get(i).getData().getUserNama() + "退出房间");

                                        members.remove(i);
                                        break;
                                    }
                                }
                                refreshMembers();
                            }

                            // Every client gets the reply, tagged with the sender's ip. Example:
                            // with members [host] and client A sending content "2", members
                            // becomes [host, A] and each writer receives the JSON of both entries
                            // followed by ",&./&]2,&./&]" and A's ip. Other content values only
                            // flush.
                            for (PrintWriter cw : clientWriters) {
                                if (gameNetBean.getData().getContent().equals("2")) {
                                    if (!members.get(0).getInfoType().equals("7")) {
                                        cw.write(JSON.toJSONString(members) + ",&./&]2" + ",&./&]" + gameNetBean.getData().getIp() + "\n");
                                    } else {
                                        cw.write("ingame" + ",&./&]7" + ",&./&]" + gameNetBean.getData().getIp() + "\n");
                                    }

                                } else if (gameNetBean.getData().getContent().equals("3")) {
                                    cw.write(JSON.toJSONString(members) + ",&./&]3" + ",&./&]" + gameNetBean.getData().getIp() + "\n");
                                }
                                cw.flush();
                            }
                        } else {
                            writer.write("1\n");
                            writer.flush();
                        }
                    }

                } catch (Exception e) {
                } finally {
                    if (writer != null) {
                        clientWriters.remove(writer);
                    }
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void acceptClients() {
        try {
            serverSocket = new ServerSocket(3218);
           
            // Blocks on accept() for the life of the room; each connection gets its own pool task,
            // and the loop exits only through an IOException, such as the one raised when
            // closeSockets closes the server socket.
            while (true) {
                clientSocket = serverSocket.accept();

                handleClient();
            }
             } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_iv:
                // Shows the room's address dialog again.
                ipAddressDialog.show();
                ipAddressDialog.playAnimation();
                break;
            case R.id.edit_rl:
                if (!roomType.equals("create")) {
                    EventBusHelper.post(new ExitRoomEvent());
                } else {
                    broadcastDelete();

                }
                finish();
                break;
            case R.id.start_rl:
                // Needs the host plus at least one joined member.
                if (members.size() <= 1) {
                    BottomToast.showLong(this, "请等待用户加入哦~~~");
                    return;
                }
                String ip = NetworkUtil.getLocalIpAddress(this);

                AbiHelper.prepareGameLaunch(this, ip, false, true, AppPrefs.getUnionId(activity));
                // This flag is what onResume checks to close this screen once the game has been
                // launched from here.
                AppPrefs.setStartGameState(this, "start_game_state");
                GameLaunchUtils.launchRetroActivity(libPath, gamePath, this, padType, "");

                // Marks every member as in game, so handleClient refuses new joins from now on.
                for (int i = 0; i < members.size(); i++) {
                    members.get(i).setInfoType("7");
                }

                broadcastStart();
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        GameUtils.setFullscreen(this);
        setContentView(R.layout.create_a_room_ui);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so no event posts to `uiHandler` while the screen is being torn down.
        EventBusHelper.unregister(this);
        if (deleteThread != null) {
            try {
                // Waits for the delete broadcast to finish writing before closeSockets closes
                // those same writers.
                deleteThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        closeSockets();
    }

    private void bindClickListeners() {
        codeImage.setOnClickListener(this);
        editLayout.setOnClickListener(this);

        startLayout.setOnClickListener(this);
    }

    private String roomType;
    private int roomCode;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameNetListHolder holder) {
        // Replaces the list object, which is why message 1 passes `members` to the adapter again
        // before notifying.
        members = holder.getGames();

        uiHandler.sendEmptyMessage(1);
    }


    private AddIPAddress ipAddressDialog;



    @Override
    protected void loadData() {
        memberAdapter = new CreateAAdapter(this);
        memberAdapter.setGameList(members);
        memberList.setAdapter(memberAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set just before the game is launched from either mode, so this closes the
        // room screen, along with the LocalConfrontationUI instance, when it comes back to the
        // foreground afterwards.
        if (AppPrefs.getStartGameState(App.getContext()).equals("start_game_state")) {
            App.getInstance().removeActivity(LocalConfrontationUI.instance);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomClosedEvent roomDissolvedEvent) {
        // Message 17 shows the room-closed toast and finishes the screen.
        uiHandler.sendEmptyMessage(17);
    }

    @Override
    protected void initView() {
        gameName = getIntent().getStringExtra("game");
        EventBusHelper.ensureRegistered(this);

        roomType = getIntent().getStringExtra("type");
        libPath = getIntent().getStringExtra("libpath");
        gamePath = getIntent().getStringExtra("gamepath");
        padType = getIntent().getStringExtra("pad");
        logoUrl = getIntent().getStringExtra("logo_url");
        memberList = (RecyclerView) findViewById(R.id.car_rv);
        editLayout = (RelativeLayout) findViewById(R.id.edit_rl);
        headImage = (ImageView) findViewById(R.id.head_house_iv);
        backgroundImage = (ImageView) findViewById(R.id.rl_bg_iv);
        codeImage = (ImageView) findViewById(R.id.code_iv);
        startLayout = (RelativeLayout) findViewById(R.id.start_rl);
        timerLayout = (RelativeLayout) findViewById(R.id.rl_timer);
        nickNameText = (TextView) findViewById(R.id.nickName_tv);
        countdownText = (TextView) findViewById(R.id.text_ll);
        gameNameText = (TextView) findViewById(R.id.game_name_tv);
        gameNameText.setText(gameName);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(layoutManager.HORIZONTAL);
        memberList.setLayoutManager(layoutManager);
        Glide.with(App.getContext())
                .load(logoUrl)
                .apply(new RequestOptions().transform(new CenterCrop())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.match_game_bg).error(R.drawable.match_game_bg))
                .into(backgroundImage);
        bindClickListeners();
        // A null type takes the joiner branch.
        if (roomType != null && roomType.equals("create")) {
            clientWriters = new CopyOnWriteArrayList<PrintWriter>();
            roomItems = new ArrayList<ServerThread>();
            GameNetBean gameNetBean = new GameNetBean();

            gameNetBean.setInfoType("4");
 
            GameNetBean.Data data = new GameNetBean.Data();
            // With no stored name for this union id, a fixed prefix plus the id is shown.
            if (AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)) == null)
                data.setUserNama("街机用户" + AppPrefs.getUnionId(activity));
            else
                data.setUserNama(AppPrefs.getValueByUid(activity, AppPrefs.getUnionId(activity)));
            data.setContent("4");
            data.setType("主机");
            data.setHead(AppPrefs.getImageHeadUrl(this) + "");
            data.setGamepath(gamePath);
            gameNetBean.setData(data);
            members.add(gameNetBean);
            codeImage.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.VISIBLE);
            nickNameText.setText(data.getUserNama());
            // Math.random() is in [0, 1), so the code is 1000 to 9999; e.g. 0.5 gives (4.5 + 1) ×
            // 1000 = 5500.
            roomCode = (int) ((Math.random() * 9 + 1) * 1000);
            ipAddressDialog = new AddIPAddress(this);

            ipAddressDialog.setPort(roomCode);

            Glide.with(App.getContext())
                    .load(data.getHead())
                    .apply(new RequestOptions().transform(new CenterCrop()).
                            diskCacheStrategy(DiskCacheStrategy.NONE).
                            error(R.drawable.game_icon)).into(headImage);
            // Delayed 500 ms and skipped if the activity is already finishing, so the dialog is
            // not shown on a closing window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        ipAddressDialog.show();
                        ipAddressDialog.playAnimation();
                    }
                }
            }, 500);

           // acceptClients blocks forever, so it must run on a pool thread and not the main
           // thread.
           ThreadPools.getFixedPool().execute(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    acceptClients();
                }
            });
        } else {

            countdownTimer = new CountdownTimer(countdownText);
                countdownTimer.setListener(new CountdownTimer.CountdownListener() {

                @Override
                public void onStart() {
                    timerLayout.setVisibility(View.VISIBLE);
                }


                @Override
                public void onFinish() {
                    timerLayout.setVisibility(View.GONE);
                    AppPrefs.setStartGameState(CreateARoomUI.this, "start_game_state");
                    // `launchPath` holds the ip from the last IpAddress event, which is also what
                    // starts this countdown.
                    AbiHelper.prepareGameLaunch(App.getContext(), launchPath, true, true, AppPrefs.getUnionId(activity));
                    GameLaunchUtils.launchRetroActivity(libPath, gamePath, CreateARoomUI.this, padType, "");
                }
            });
            startLayout.setVisibility(View.INVISIBLE);
            // The joiner's list arrives as a serialized intent extra; index 0 is shown as the room
            // owner's name and head.
            members = (List<GameNetBean>) getIntent().getSerializableExtra("list");

            nickNameText.setText(members.get(0).getData().getUserNama());
            Glide.with(App.getContext())
                    .load(members.get(0).getData().getHead() + "")
                    .apply(new RequestOptions().transform(new CenterCrop()).
                            diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.drawable.game_icon)).
                            into(headImage);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IpAddress ipAddress) {
        launchPath = ipAddress.getIp();
        // Message 274 starts the countdown only in joiner mode, the only mode that creates
        // `countdownTimer`.
        uiHandler.sendEmptyMessage(274);
    }

    /**
     * Runs on the main thread and serves as the single place where background threads and event
     * handlers change the UI.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    memberAdapter.setGameList(members);
                    memberAdapter.notifyDataSetChanged();
                    break;
                case 17:
                    BottomToast.showLong(CreateARoomUI.this, "房间已被解除~~！");
                    finish();
                    break;
                case 274:
                    if (countdownTimer != null) {
                        countdownTimer.start();

                    }

                    break;

                default:
                    break;
            }
        }
    };
}
