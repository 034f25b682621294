/*
 * Static forwarders that call the matching createWebSocket overload on the given factory, one with
 * a list of drafts and one with a single Draft, and return its socket.
 */
package unnamed;

import java.util.List;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketAdapter;
import org.java_websocket.WebSocketServerFactory;
import org.java_websocket.drafts.Draft;

/**
 * Default method bodies of {@link WebSocketServerFactory}.
 */
public final class WebSocketFactoryKt {
    /**
     * The list is raw, so its element type is not checked here.
     */
    public static WebSocket $default$createWebSocket(WebSocketServerFactory webSocketServerFactory, WebSocketAdapter webSocketAdapter, List drafts) {
        return webSocketServerFactory.createWebSocket(webSocketAdapter, drafts);
    }

    public static WebSocket $default$createWebSocket(WebSocketServerFactory webSocketServerFactory, WebSocketAdapter webSocketAdapter, Draft draft) {
        return webSocketServerFactory.createWebSocket(webSocketAdapter, draft);
    }
}
