// Starts and stops the stand-in servers for tests and the start runners: the HTTP stand-in (ApiServer +
// GameApi, seeded from seed.json) and the socket.io room server (RoomServer), both on 127.0.0.1 with
// ephemeral ports. start() also routes plain HTTP to the placeholder hosts through the HTTP stand-in by the
// JVM proxy properties (http.nonProxyHosts stays at its default, so 127.0.0.1 is reached directly); HTTPS goes to
// the same proxy, which tunnels nowhere, so no SDK reaches an outside host.
package server;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StandIns {
    private static ApiServer http;
    private static RoomServer rooms;
    private static GameApi api;

    /** The bound port of the netplay rooms (socket.io); the HTTP stand-in's address is baseUrl(). */
    public static final class Ports {
        public final int socketIo;

        Ports(int socketIo) {
            this.socketIo = socketIo;
        }
    }

    private StandIns() {
    }

    /**
     * Starts both servers with fresh state from the seed (once; later calls return the running ports). Every call
     * points the JVM proxy at these servers: each Robolectric sandbox (class loader) has its own, one JVM-wide proxy.
     */
    public static synchronized Ports start() throws IOException {
        if (http == null) {
            ApiServer server = new ApiServer();
            GameApi fresh = new GameApi(seed(), server.base());
            RoomServer roomServer = new RoomServer(fresh);
            fresh.roomPort = roomServer.port;
            server.start(fresh);
            http = server;
            rooms = roomServer;
            api = fresh;
        }
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(http.port));
        }
        return new Ports(rooms.port);
    }

    /** The SMS code last sent to this phone by api/sendphone (what the user would read on the phone), or null. */
    public static synchronized String smsCode(String phone) {
        synchronized (api) {
            return api.smsCodes.get(phone);
        }
    }

    /** The requests received so far, oldest first, each {method, host, path, params}. */
    public static synchronized List<JSONObject> requests() {
        return new ArrayList<>(api.requests);
    }

    /** The server's view of a user (points, cash, phone, membertime...), or null. */
    public static synchronized JSONObject user(String unionid) {
        synchronized (api) {
            JSONObject u = api.user(unionid);
            return u == null ? null : u.clone();
        }
    }

    /** Adds a registered phone account with this password and points, as a test's setup; returns its unionid. */
    public static synchronized String account(String phone, String passwd, int points) {
        return api.account(phone, passwd, points);
    }

    /**
     * Replaces a value of the served data as a test's setup (a JSONPath into seed.json's shape, e.g.
     * "$.update.downlurl", "$.static['dot.gif'].code", "$.users[unionid='u2001'].signDays"; starts the servers first)
     * and returns the value it replaces, so that the caller can put it back.
     */
    public static synchronized Object set(String path, Object value) throws IOException {
        start();
        synchronized (api) {
            Object old = JSONPath.eval(api.db, path);
            JSONPath.set(api.db, path, value);
            return old;
        }
    }

    /** The base URL of the HTTP stand-in, e.g. http://127.0.0.1:40123. */
    public static synchronized String baseUrl() {
        return http.base();
    }

    private static String seed() throws IOException {
        try (InputStream in = StandIns.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("server/seed.json is not on the class path");
            }
            return new String(ApiServer.readAll(in), StandardCharsets.UTF_8);
        }
    }
}
