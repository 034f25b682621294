/*
 * A single instance maps caller-chosen ids to client sockets. connect replaces and closes any
 * socket under the same id, and send, receive and release find sockets through that map. Each
 * socket passes every text or binary frame to all listeners registered on it, keyed by page
 * shadow, and reports open, close and error to its one StateListener. A socket leaves the map on
 * close(id), on its own onClose, or when release removes the last listener from a socket that page
 * was bound to.
 */
package unnamed;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 id 管理 WebSocket 连接；消息监听按页面 JS 上下文（shadow）登记，页面销毁时 release 释放
 */
public class WebSocketManager {

    public interface StateListener {
        void onOpen();

        void onClose();

        void onError(String reason);
    }

    public interface MessageListener {
        void onMessage(String message);
    }

    public interface BinaryMessageListener {
        void onBinaryMessage(byte[] bytes);
    }

    private static final WebSocketManager INSTANCE = new WebSocketManager();

    private final Map<String, Socket> sockets = new ConcurrentHashMap<>();

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    /**
     * 建立连接；同 id 的旧连接先关闭
     */
    public void connect(String id, String url, StateListener listener) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            // A malformed URL is reported through the listener synchronously, and nothing is
            // stored.
            listener.onError(e.getMessage());
            return;
        }
        Socket socket = new Socket(id, uri, listener);
        // Registering before connecting lets the id resolve to the new socket while its handshake
        // runs. The replaced socket is closed afterwards, and its onClose removes nothing, because
        // remove(id, this) matches only the old instance.
        Socket old = sockets.put(id, socket);
        if (old != null) {
            old.close();
        }
        // Daemon threads do not keep the JVM alive, and connect returns without waiting for the
        // handshake.
        socket.setDaemon(true);
        socket.connect();
    }

    public void close(String id) {
        Socket socket = sockets.remove(id);
        if (socket != null) {
            socket.close();
        }
    }

    public void send(String id, String message) {
        Socket socket = sockets.get(id);
        if (socket == null || !socket.isOpen()) {
            WebSocketLog.info("websocket send fail, not connected, id: " + id);
            return;
        }
        socket.send(message);
    }

    public void sendBinary(String id, byte[] bytes) {
        Socket socket = sockets.get(id);
        if (socket == null || !socket.isOpen()) {
            WebSocketLog.info("websocket sendBinary fail, not connected, id: " + id);
            return;
        }
        socket.send(bytes);
    }

    /**
     * 每个页面每个连接一个文本监听，重复登记时替换
     */
    public void receive(String id, long shadow, MessageListener listener) {
        Socket socket = sockets.get(id);
        if (socket == null) {
            WebSocketLog.info("websocket receive fail, no socket, id: " + id);
            return;
        }
        // Different pages registering on the same id each receive every message.
        socket.messageListeners.put(shadow, listener);
    }

    public void receiveBinary(String id, long shadow, BinaryMessageListener listener) {
        Socket socket = sockets.get(id);
        if (socket == null) {
            WebSocketLog.info("websocket receiveBinary fail, no socket, id: " + id);
            return;
        }
        socket.binaryListeners.put(shadow, listener);
    }

    /**
     * 移除该页面的监听，并关闭该页面在用且已无其它页面监听的连接
     */
    public void release(long shadow) {
        // Removing from a ConcurrentHashMap while iterating its values is allowed, because its
        // iterator is weakly consistent and does not throw.
        for (Socket socket : sockets.values()) {
            boolean bound = socket.messageListeners.remove(shadow) != null;
            bound |= socket.binaryListeners.remove(shadow) != null;
            // Only sockets this page was bound to are closed. If pages 1 and 2 both listen on id
            // A, release(1) leaves A open, and a later release(2) closes it.
            if (bound && socket.messageListeners.isEmpty() && socket.binaryListeners.isEmpty()) {
                WebSocketLog.info("websocket release, id: " + socket.id);
                // The two-argument remove leaves the entry alone if connect has meanwhile stored a
                // newer socket under this id.
                sockets.remove(socket.id, socket);
                socket.close();
            }
        }
    }

    private class Socket extends WebSocketClient {
        final String id;
        final StateListener stateListener;
        final Map<Long, MessageListener> messageListeners = new ConcurrentHashMap<>();
        final Map<Long, BinaryMessageListener> binaryListeners = new ConcurrentHashMap<>();

        Socket(String id, URI uri, StateListener stateListener) {
            super(uri);
            this.id = id;
            this.stateListener = stateListener;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            stateListener.onOpen();
        }

        @Override
        public void onMessage(String message) {
            for (MessageListener listener : messageListeners.values()) {
                listener.onMessage(message);
            }
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            // Copies the remaining bytes into one array that every binary listener shares.
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            for (BinaryMessageListener listener : binaryListeners.values()) {
                listener.onBinaryMessage(data);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            WebSocketLog.info("websocket closed, id: " + id + " code:" + code + " reason:" + reason);
            sockets.remove(id, this);
            stateListener.onClose();
        }

        @Override
        public void onError(Exception ex) {
            stateListener.onError(String.valueOf(ex.getMessage()));
        }
    }
}
