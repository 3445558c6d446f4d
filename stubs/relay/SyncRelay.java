package relay;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stands in for the sync relay server LightActivity's MASTER/SLAVE modes use (the real one is out of reach):
 * a Socket.IO server (netty-socketio) on localhost. Events, as LightActivity parses them:
 * "create" (master's Animation JSON string) → "create" with a new 4-digit code string;
 * "join" (code string) → "join" with the master's Animation JSON string, or {"error": ...} if no such session;
 * "stats" {"user_count": n} (n = sockets in the session, master included) to the session when one joins or leaves.
 * The session ends when its master disconnects. Run: mvn -q compile exec:java -Dexec.args=PORT (default 3000).
 */
public class SyncRelay {
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // code -> master's Animation JSON
    private final SocketIOServer server;

    public SyncRelay(int port) {
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addEventListener("create", String.class, (client, json, ack) -> {
            String code;
            do code = "" + ThreadLocalRandom.current().nextInt(1000, 10000);
            while (sessions.putIfAbsent(code, json) != null);
            client.set("code", code);
            client.set("master", code);
            client.joinRoom(code);
            client.sendEvent("create", code);
        });
        server.addEventListener("join", String.class, (client, code, ack) -> {
            String json = code == null ? null : sessions.get(code);
            if (json == null) {
                client.sendEvent("join", Collections.singletonMap("error", "no session " + code));
                return;
            }
            client.set("code", code);
            client.joinRoom(code);
            client.sendEvent("join", json);
            stats(code);
        });
        // Rooms are already left when this runs.
        server.addDisconnectListener(client -> {
            String code = client.get("code");
            if (code == null) return;
            if (code.equals(client.get("master"))) sessions.remove(code);
            else stats(code);
        });
    }

    private void stats(String code) {
        int n = server.getRoomOperations(code).getClients().size();
        server.getRoomOperations(code).sendEvent("stats", Collections.singletonMap("user_count", n));
    }

    public void start() { server.start(); }

    public void stop() { server.stop(); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        new SyncRelay(port).start();
        System.out.println("SyncRelay on http://localhost:" + port);
    }
}
