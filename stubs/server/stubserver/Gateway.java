/*
 * Part of the local stand-in for the app's servers (see StubServer): the wss gateway
 * (wss://gateway.example/v1/unicode/sub/{accessToken}), on Java-WebSocket with the stand-in's
 * certificate. A socket opened with a valid access token subscribes its user; pay-code and
 * identity-code events of that user are pushed to it as WSMsg JSON {type, error, msg, payload}.
 */
package stubserver;

import com.google.gson.JsonObject;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.SSLContext;
import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

final class Gateway extends WebSocketServer {

    private static final String PREFIX = "/v1/unicode/sub/";
    /** account -> its open sockets */
    private static final Map<String, Set<WebSocket>> SUBSCRIBERS = new ConcurrentHashMap<>();

    private Gateway() {
        super(new InetSocketAddress(StubServer.GATEWAY_ADDRESS, StubServer.HTTPS_PORT));
        setReuseAddr(true);
        setDaemon(true);
    }

    static void start(SSLContext ssl) throws InterruptedException {
        Gateway g = new Gateway();
        g.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        g.start();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        String token = path.startsWith(PREFIX) ? path.substring(PREFIX.length()).replaceFirst("[?#].*", "") : "";
        StubServer.Token t = StubServer.TOKENS.get(token);
        if (t == null || t.refresh || t.expiresAt < System.currentTimeMillis()) {
            conn.close(CloseFrame.POLICY_VALIDATION, "access token expired or invalid");
            return;
        }
        conn.setAttachment(t.account);
        SUBSCRIBERS.computeIfAbsent(t.account, a -> ConcurrentHashMap.newKeySet()).add(conn);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String account = conn.getAttachment();
        if (account != null && SUBSCRIBERS.containsKey(account)) {
            SUBSCRIBERS.get(account).remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // the app sends nothing the gateway answers
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        // no binary messages
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        setConnectionLostTimeout(60);
    }

    /** sends a WSMsg to every open socket of the account; returns how many got it */
    static int push(String account, String type, JsonObject payload) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", type);
        msg.addProperty("error", 0);
        msg.addProperty("msg", "");
        msg.add("payload", payload);
        String text = StubServer.GSON.toJson(msg);
        int n = 0;
        for (WebSocket s : SUBSCRIBERS.getOrDefault(account, Set.of())) {
            if (s.isOpen()) {
                s.send(text);
                n++;
            }
        }
        return n;
    }
}
