// Stand-in for the netplay room server: socket.io (netty-socketio) on 127.0.0.1. A client names its room and
// itself in the handshake headers (roomId, type master|slave, gameid, unionid, logo, username URL-encoded);
// the server keeps the seats in GameApi's rooms, broadcasts `userlist` on every change, relays a guest's
// `sendkey` to the host as `command`, and moves a player's seat on `sendpoi`.
package server;

import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RoomServer {
    private final GameApi api;
    private final SocketIOServer server;
    final int port;

    RoomServer(GameApi api) throws IOException {
        this.api = api;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // netty takes the JVM for Android when java.vm.name reads "Dalvik" (as the test host sets it for Retrofit) and then
        // drops its HTTP connections, so it is set up under another name.
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", System.getProperty("java.vm.specification.name"));
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            String room = header(client, "roomId");
            if (room.isEmpty()) {
                return;
            }
            client.joinRoom(room);
            api.seatJoin(room, header(client, "unionid"), header(client, "username"), header(client, "logo"),
                    "master".equals(header(client, "type")));
            broadcast(room);
        });
        server.addEventListener("join", String.class, (client, data, ack) -> broadcast(header(client, "roomId")));
        server.addEventListener("sendkey", String.class, (client, data, ack) -> {
            // The clients send {"poskey":<fd>,"unionid":<id>} with bare values; the host reads poskey.
            JSONObject command = new JSONObject().fluentPut("poskey", field(data, "poskey")).fluentPut("unionid", field(data, "unionid"));
            String room = header(client, "roomId");
            for (SocketIOClient other : server.getRoomOperations(room).getClients()) {
                if ("master".equals(header(other, "type")) && other != client) {
                    other.sendEvent("command", command.toJSONString());
                }
            }
        });
        server.addEventListener("sendpoi", String.class, (client, data, ack) -> {
            String room = header(client, "roomId");
            api.seatMove(room, field(data, "unionid"), field(data, "poistion"));
            broadcast(room);
        });
        server.addDisconnectListener(client -> {
            String room = header(client, "roomId");
            if (!room.isEmpty()) {
                api.seatLeave(room, header(client, "unionid"));
                broadcast(room);
            }
        });
        server.start();
        System.setProperty("java.vm.name", vmName);
    }

    private void broadcast(String room) {
        if (!room.isEmpty()) {
            server.getRoomOperations(room).sendEvent("userlist", api.userList(room));
        }
    }

    private static String header(SocketIOClient client, String name) {
        String value = client.getHandshakeData().getHttpHeaders().get(name);
        try {
            return value == null ? "" : URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** A value from the clients' loose JSON, quoted or not. */
    private static String field(String data, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^,\"}]*)").matcher(data == null ? "" : data);
        return m.find() ? m.group(1).trim() : "";
    }
}
