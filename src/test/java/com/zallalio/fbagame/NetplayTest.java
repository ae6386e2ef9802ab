package com.zallalio.fbagame;

import static com.zallalio.fbagame.GameHost.click;
import static com.zallalio.fbagame.GameHost.dialogWith;
import static com.zallalio.fbagame.GameHost.inDialog;
import static com.zallalio.fbagame.GameHost.text;
import static com.zallalio.fbagame.GameHost.waitFor;
import static com.zallalio.fbagame.GameHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.zallalio.fbagame.activity.CreateARoomUI;
import com.zallalio.fbagame.activity.LocalConfrontationUI;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.NewCreateRoomActivity;
import com.zallalio.fbagame.activity.NewGameStartupActivity;
import com.zallalio.fbagame.activity.NewLocalConfrontationActivity;
import com.zallalio.fbagame.activity.ScanActivity;
import com.zallalio.fbagame.activity.SearchRoomUI;
import com.zallalio.fbagame.activity.netui.CreateRoomUI;
import com.zallalio.fbagame.activity.netui.RoomListUI;
import com.zallalio.fbagame.retroactivity.RetroActivityFuture;
import com.zallalio.fbagame.util.AbiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;
import server.StandIns;
import wang.switchy.hin2n.service.N2NService;

/** Jobs J20 (online rooms) and J21 (LAN versus), from the app's start to the emulator, with a second player. */
@RunWith(RobolectricTestRunner.class)
public class NetplayTest {

    @Test
    public void onlineRoomsHostAndJoin() throws Exception {
        GameHost.serveDownloads();
        String phone = String.format("132%08d", System.nanoTime() % 100_000_000L);
        String uid = StandIns.account(phone, "123456", 1000);
        String me = "街机用户" + uid;
        NewGameStartupActivity startup = GameHost.openStartup(GameHost.boot());
        click(startup, R.id.new_vertical_startup_confrontation_hall);
        GameHost.login(startup, phone, "123456");
        click(startup, R.id.new_vertical_startup_confrontation_hall);
        ActivityController<RoomListUI> list = open(startup, RoomListUI.class);
        RoomListUI rooms = list.get();
        waitFor(() -> GameHost.visibleTexts(rooms.findViewById(R.id.rv_room_list)).contains("房号:9001"));

        // Host: a room for 10 coins through the VPN, the seat over socket.io, a password; a guest joins; start.
        int points = StandIns.user(uid).getIntValue("points");
        click(rooms, R.id.create_room);
        waitFor(() -> dialogWith(R.id.create_room_dialog_gold_coin_create) != null);
        tap(inDialog(R.id.create_room_dialog_gold_coin_create));
        allowAndRunVpn(rooms);
        ActivityController<NewCreateRoomActivity> hostScreen = open(rooms, NewCreateRoomActivity.class);
        NewCreateRoomActivity host = hostScreen.get();
        assertEquals(points - 10, StandIns.user(uid).getIntValue("points"));
        String roomId = text(host.findViewById(R.id.new_create_room_activity_room_number));
        waitFor(() -> me.equals(text(host.findViewById(R.id.new_create_room_activity_name_1p))));
        click(host, R.id.new_create_room_activity_room_password_container);
        ((EditText) inDialog(R.id.pw_ed)).setText("1234");
        tap(inDialog(R.id.sure_bt));
        waitFor(() -> "1234".equals(text(host.findViewById(R.id.new_create_room_activity_room_password))));

        List<String> seats = new ArrayList<>();
        api("joinroom", "roomid", roomId, "unionid", "u2000", "username", "八神", "password", "1234");
        Socket guest = player(roomId, "slave", "u2000", "八神", seats);
        try {
            waitFor(() -> "1".equals(seat(seats, uid)) && "2".equals(seat(seats, "u2000")));
            waitFor(() -> "八神".equals(text(host.findViewById(R.id.new_create_room_activity_name_2p))));
            click(host, R.id.new_create_room_activity_start_game);
            waitFor(() -> "1".equals(room(roomId).getString("isstart")));
            play(hostScreen, "false");
        } finally {
            guest.close();
        }

        // Guest: back in the list (the host's room closed), a quick match finds no free room, a wrong password is
        // refused, the right one seats the player in 八神's room, whose start counts down into the emulator.
        api("roomtype", "roomid", "9001", "password", "8888");
        Socket owner = player("9001", "master", "u2000", "八神", seats);
        try {
            back(list);
            waitFor(() -> host.isFinishing() && room(roomId) == null);
            waitFor(() -> rooms.findViewById(R.id.item_new_room_list_lock).getVisibility() == View.VISIBLE);
            click(rooms, R.id.quickly_match);
            waitFor(() -> "暂无可加入的房间，请创建房间".equals(ShadowToast.getTextOfLatestToast()));
            // The refusal restarts the list's refresh, which reloads it at once: the player tries again once it has.
            RecyclerView roomList = rooms.findViewById(R.id.rv_room_list);
            int[] loadedAt = {0};
            roomList.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    loadedAt[0] = GameHost.requests().size();
                }
            });
            joinWith(rooms, "1111");
            waitFor(() -> "房间密码错误".equals(ShadowToast.getTextOfLatestToast()) && loadedAt[0] > reloadAfterJoin());
            joinWith(rooms, "8888");
            ActivityController<NewCreateRoomActivity> seat = open(rooms, NewCreateRoomActivity.class);
            waitFor(() -> "八神".equals(text(seat.get().findViewById(R.id.new_create_room_activity_name_1p)))
                    && me.equals(text(seat.get().findViewById(R.id.new_create_room_activity_name_2p))));
            waitFor(() -> "2".equals(seat(seats, uid)));
            api("roomtype", "roomid", "9001", "isstart", "1");
            play(seat, "true");
        } finally {
            owner.close();
        }
    }

    @Test
    public void lanVersusHostAndJoinByQrCode() throws Exception {
        GameHost.serveDownloads();
        String phone = String.format("132%08d", System.nanoTime() % 100_000_000L);
        String uid = StandIns.account(phone, "123456", 1000);
        MainActivity main = GameHost.boot();
        onWifi("127.0.0.1");
        NewGameStartupActivity startup = GameHost.openStartup(main);
        click(startup, R.id.new_vertical_startup_local_area_network_confrontation);
        GameHost.login(startup, phone, "123456");

        // Host: a room on TCP 3218; its address dialog shows this device's IP and a QR code of it.
        click(startup, R.id.new_vertical_startup_local_area_network_confrontation);
        ActivityController<NewLocalConfrontationActivity> hostLan = open(startup, NewLocalConfrontationActivity.class);
        click(hostLan.get(), R.id.new_local_area_network_confrontation_create);
        ActivityController<CreateARoomUI> hostRoom = open(hostLan.get(), CreateARoomUI.class);
        waitFor(() -> dialogWith(R.id.ip_code_iv) != null);
        assertEquals("127.0.0.1", text(inDialog(R.id.ip_tv)));
        Result qr = read(((BitmapDrawable) ((ImageView) inDialog(R.id.ip_code_iv)).getDrawable()).getBitmap());
        tap(inDialog(R.id.close_bt));

        // Guest (a second join screen): an empty IP is refused; the scanner reads the host's code and joins.
        held(false, hostLan, hostRoom);
        click(startup, R.id.new_vertical_startup_local_area_network_confrontation);
        ActivityController<NewLocalConfrontationActivity> guestLan = open(startup, NewLocalConfrontationActivity.class);
        click(guestLan.get(), R.id.new_local_area_network_confrontation_add);
        tap(inDialog(R.id.input_tv));
        tap(inDialog(R.id.sure_bt));
        assertEquals("ip地址不能为空", ShadowToast.getTextOfLatestToast());
        tap(inDialog(R.id.close_bt));
        click(guestLan.get(), R.id.new_local_area_network_confrontation_add);
        tap(inDialog(R.id.code_tv));
        Intent scan = shadowOf(guestLan.get()).peekNextStartedActivity();
        ScanActivity scanner = open(guestLan.get(), ScanActivity.class).get();
        scanner.setResult(Activity.RESULT_OK, CaptureManager.resultIntent(new BarcodeResult(qr, null), null));
        scanner.finish();
        shadowOf(guestLan.get()).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        ActivityController<CreateARoomUI> guestRoom = open(guestLan.get(), CreateARoomUI.class);
        // Only the host shows its QR code.
        assertEquals(View.GONE, guestRoom.get().findViewById(R.id.code_iv).getVisibility());
        held(false, guestLan, guestRoom);
        held(true, hostLan, hostRoom);
        waitFor(() -> GameHost.visibleTexts(hostRoom.get().findViewById(R.id.car_rv)).contains("街机用户" + uid));

        // The host starts: its emulator hosts, the guest's counts down and joins the host's address.
        click(hostRoom.get(), R.id.start_rl);
        RetroActivityFuture hostGame = open(hostRoom.get(), RetroActivityFuture.class).get();
        assertTrue(netplayConfig(hostGame).contains("netplay_mode = \"false\""));
        ActivityController<RetroActivityFuture> guestGame = open(guestRoom.get(), RetroActivityFuture.class);
        held(false, guestGame);
        String guestConfig = netplayConfig(guestGame.get());
        assertTrue(guestConfig, guestConfig.contains("netplay_mode = \"true\"") && guestConfig.contains("netplay_ip_address = \"127.0.0.1\""));

        // The host comes back from the game and leaves the room: the guest is told it is dissolved; the closed
        // screens close their sockets.
        hostGame.finish();
        click(hostRoom.get(), R.id.edit_rl);
        waitFor(() -> "房间已被解除~~！".equals(ShadowToast.getTextOfLatestToast()) && guestRoom.get().isFinishing());
        for (ActivityController<?> screen : Arrays.asList(hostRoom, guestRoom, hostLan, guestLan)) {
            screen.destroy();
        }
    }

    @Test
    public void olderNetplayScreensOpenByIntent() {
        GameHost.boot();
        Context app = RuntimeEnvironment.getApplication();
        // The older online lobby for a room of 街头霸王2: the room's details and the config's versus tip.
        String roomId = api("createroom", "gameid", "105", "unionid", "u3000", "username", "草薙京").getJSONObject("data").getString("roomid");
        ActivityController<CreateRoomUI> lobby = Robolectric.buildActivity(CreateRoomUI.class, new Intent(app, CreateRoomUI.class)
                .putExtra("type", "create").putExtra("roomid", roomId).putExtra("password", "").putExtra("gama_id", "105")).setup();
        waitFor(() -> "草薙京".equals(text(lobby.get().findViewById(R.id.nick_name_tv)))
                && "联机对战请保持网络畅通".equals(text(lobby.get().findViewById(R.id.tishi_content))));
        assertEquals(roomId, text(lobby.get().findViewById(R.id.room_number_tv)));
        lobby.get().finish();
        lobby.destroy();

        // The room search screen shows this device's address; the older LAN screen keeps its open instance.
        SearchRoomUI search = Robolectric.buildActivity(SearchRoomUI.class, new Intent(app, SearchRoomUI.class).putExtra("title", "搜索房间")).setup().get();
        assertEquals("搜索房间", text(search.findViewById(R.id.title_tv)));
        click(search, R.id.add_bt);
        assertNotNull(dialogWith(R.id.ip_code_iv));
        LocalConfrontationUI lan = Robolectric.buildActivity(LocalConfrontationUI.class, new Intent(app, LocalConfrontationUI.class)).setup().get();
        assertEquals(lan, LocalConfrontationUI.instance);
        assertEquals("局域网对战", text(lan.findViewById(R.id.mechanical_toolbar_title)));
    }

    /** Waits until {@code from} has started an activity of this type, then creates it, keeping its controller. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        waitFor(() -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            return started != null && started.getComponent() != null && type.getName().equals(started.getComponent().getClassName());
        });
        ActivityController<T> controller = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
        GameHost.idle();
        return controller;
    }

    /**
     * Plays two devices on one: the user puts down the device these screens are on, where they go on running off this
     * screen (held false), or takes it up again (held true).
     */
    private static void held(boolean held, ActivityController<?>... screens) {
        for (ActivityController<?> screen : screens) {
            screen.get().getWindow().getDecorView().setVisibility(held ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** The user comes back to this screen from the one above it. */
    private static void back(ActivityController<?> screen) {
        screen.pause().stop().restart().resume().visible();
        GameHost.idle();
    }

    /**
     * The user allows the VPN in the system's prompt the activity asked for; the n2n service it then starts runs as the
     * system would run it (Robolectric only records startService).
     */
    private static void allowAndRunVpn(Activity activity) {
        ShadowActivity.IntentForResult[] prompt = {null};
        waitFor(() -> {
            // Plain starts are recorded in the same list with request code -1.
            for (ShadowActivity.IntentForResult r; prompt[0] == null && (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                prompt[0] = r.requestCode >= 0 ? r : null;
            }
            return prompt[0] != null;
        });
        shadowOf(activity).receiveResult(prompt[0].intent, Activity.RESULT_OK, null);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(N2NService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(N2NService.class, service).create().startCommand(0, 1);
        GameHost.idle();
    }

    /**
     * Taps room 9001 in the list (a first tap focuses the row's title, which keeps the focus after a join), types the
     * password into its prompt and joins.
     */
    private static void joinWith(RoomListUI rooms, String password) {
        GameHost.clickText(rooms.findViewById(R.id.rv_room_list), "房号:9001");
        if (dialogWith(R.id.pw_ed) == null) {
            GameHost.clickText(rooms.findViewById(R.id.rv_room_list), "房号:9001");
        }
        ((EditText) inDialog(R.id.pw_ed)).setText(password);
        tap(inDialog(R.id.sure_bt));
        allowAndRunVpn(rooms);
    }

    /** The emulator the lobby started runs with its netplay role (client "true", host "false"); the user comes back. */
    private static void play(ActivityController<NewCreateRoomActivity> lobby, String client) throws Exception {
        RetroActivityFuture game = open(lobby.get(), RetroActivityFuture.class).get();
        String config = netplayConfig(game);
        assertTrue(config, config.contains("netplay_enable = \"true\"") && config.contains("netplay_mode = \"" + client + "\""));
        game.finish();
        back(lobby);
    }

    /** The emulator runs (the stand-in core quits without core or ROM); the config the launch wrote for it. */
    private static String netplayConfig(RetroActivityFuture game) throws Exception {
        assertFalse(game.isFinishing());
        return new String(Files.readAllBytes(new File(AbiHelper.getConfigFilePath(game)).toPath()), StandardCharsets.UTF_8);
    }

    /** The device is on Wi-Fi with this address. */
    private static void onWifi(String ip) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName(ip));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    }

    /** The index of the first room-list request after the last join request, or the request count before that. */
    private static int reloadAfterJoin() {
        List<JSONObject> requests = GameHost.requests();
        int join = requests.size();
        while (join > 0 && !"/api/joinroom".equals(requests.get(join - 1).getString("path"))) {
            join--;
        }
        for (int i = join; i < requests.size(); i++) {
            if (requests.get(i).getString("path").startsWith("/api/roomlist/")) {
                return i;
            }
        }
        return requests.size();
    }

    /** What a camera pointed at this QR code reads. */
    private static Result read(Bitmap code) throws Exception {
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))));
    }

    /** Another player on the room server: a socket.io client naming its room and itself in the headers, as the app's. */
    private static Socket player(String roomId, String type, String unionid, String name, List<String> userLists) throws Exception {
        Socket socket = IO.socket("http://127.0.0.1:" + StandIns.start().socketIo + "/");
        String username = URLEncoder.encode(name, "UTF-8");
        socket.io().on("transport", args -> ((Transport) args[0]).on("requestHeaders", h -> {
            @SuppressWarnings("unchecked") Map<String, List<String>> headers = (Map<String, List<String>>) h[0];
            headers.put("roomId", Arrays.asList(roomId));
            headers.put("type", Arrays.asList(type));
            headers.put("unionid", Arrays.asList(unionid));
            headers.put("username", Arrays.asList(username));
        }));
        socket.on("userlist", args -> {
            synchronized (userLists) {
                userLists.add(String.valueOf(args[0]));
            }
        });
        socket.connect();
        return socket;
    }

    /** The seat of this player in the room server's latest user list, or null. */
    private static String seat(List<String> userLists, String unionid) {
        synchronized (userLists) {
            for (Object user : userLists.isEmpty() ? new JSONArray() : JSON.parseArray(userLists.get(userLists.size() - 1))) {
                if (unionid.equals(((JSONObject) user).getString("unionid"))) {
                    return ((JSONObject) user).getString("poistion");
                }
            }
        }
        return null;
    }

    /** The room as the room list API shows it, or null once it is closed. */
    private static JSONObject room(String roomId) {
        JSONArray found = api("roomlist/1", "roomid", roomId).getJSONArray("data");
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** A form POST to the stand-in API, as another player's client. */
    private static JSONObject api(String name, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                form.append(form.length() > 0 ? "&" : "").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(StandIns.baseUrl() + "/api/" + name).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
