/*
 * Exposes WebSocket connections to the AJX JavaScript layer under the module name "websocket".
 * Each method forwards to the shared WebSocketManager singleton, keyed by a connection id that the
 * caller chooses. create opens a connection and reports its state changes to the JS callback as
 * "open", "close" or "error". receive and receiveBinary register listeners under the page's JS
 * context shadow, and onModuleDestroy passes that shadow to release. Binary payloads cross the
 * bridge as strings and are converted with ByteStringCodec in both directions.
 */
package com.valdevia.ajx3.modules;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.ByteStringCodec;
import unnamed.WebSocketLog;
import unnamed.WebSocketManager;

/**
 * 支持websocket
 */
@AjxModule(ModuleWebSocket.MODULE_NAME)
public class ModuleWebSocket extends AbstractModule {

    public static final String MODULE_NAME = "websocket";
    /**
     * These three strings are the first argument passed to the create callback. Only "error" is
     * followed by a second argument, the reason.
     */
    private static final String STATE_OPEN = "open";
    private static final String STATE_CLOSE = "close";
    private static final String STATE_ERROR = "error";

    public ModuleWebSocket(IAjxContext context) {
        super(context);
    }

    @AjxMethod("create")
    public void create(String id, String url, final JsFunctionCallback callback) {
        WebSocketLog.info("natives.websocket.create, id: " + id + " url:" + url);

        // A null or empty id or url is reported to the callback as a plain message rather than one
        // of the state strings, and no connection is attempted.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.callback("id or url is null!");
            }
            return;
        }

        // The manager reports each state change of this connection to this listener, which
        // forwards it to the same JS callback. The null checks sit inside the listener, so the
        // connection is still made when no callback is given.
        WebSocketManager.getInstance().connect(id, url, new WebSocketManager.StateListener() {

            @Override
            public void onOpen() {
                if (callback != null) {
                    WebSocketLog.info("callback to ajx, event:open");
                    callback.callback(STATE_OPEN);
                }
            }

            @Override
            public void onClose() {
                if (callback != null) {
                    WebSocketLog.info("callback to ajx, event:close");
                    callback.callback(STATE_CLOSE);
                }
            }

            @Override
            public void onError(String reason) {
                if (callback != null) {
                    WebSocketLog.info("callback to ajx, event:error reason:" + reason);
                    callback.callback(STATE_ERROR, reason);
                }
            }
        });
    }

    @AjxMethod("close")
    public void close(String id) {
        WebSocketLog.info("natives.websocket.close, id: " + id);
        // Unlike create, close does no empty-id check, so the id reaches the manager exactly as JS
        // passed it.
        WebSocketManager.getInstance().close(id);
    }

    @AjxMethod("send")
    public void send(String id, String message) {
        WebSocketLog.info("natives.websocket.send, id: " + id + " message:" + message);
        WebSocketManager.getInstance().send(id, message);
    }

    @AjxMethod("receive")
    public void receive(String id, final JsFunctionCallback callback) {
        // Registering under the JS context shadow ties this listener to the current page, which is
        // the key that onModuleDestroy later passes to release.
        WebSocketManager.getInstance().receive(id, getJsContext().shadow(), new WebSocketManager.MessageListener() {
            @Override
            public void onMessage(String message) {
                if (callback != null) {
                    WebSocketLog.info("callback to ajx on receiveMessage, id: " + id + " message:" + message);
                    callback.callback(message);
                }
            }
        });
    }

    @AjxMethod("sendBinary")
    public void sendBinary(String id, String binary) {
        // The string from JS is decoded to bytes first. ByteStringCodec.encode, used in
        // receiveBinary, is the matching step for incoming data.
        byte[] bytes = ByteStringCodec.decode(binary);
        WebSocketLog.info("natives.websocket.sendBinary, id: " + id + " binary:" + binary);
        WebSocketManager.getInstance().sendBinary(id, bytes);
    }

    @AjxMethod("receiveBinary")
    public void receiveBinary(String id, final JsFunctionCallback callback) {
        WebSocketLog.info("natives.websocket.receiveBinary, id: " + id);
        // Registration works the same way as in receive. Each incoming byte array is encoded back
        // into a string before it is handed to JS.
        WebSocketManager.getInstance().receiveBinary(id, getJsContext().shadow(), new WebSocketManager.BinaryMessageListener() {
            @Override
            public void onBinaryMessage(byte[] bytes) {
                if (callback != null) {
                    String encoded = ByteStringCodec.encode(bytes);
                    WebSocketLog.info("callback to ajx on receiveBinary, id: " + id + " byteArray:" + encoded);
                    callback.callback(encoded);
                }
            }
        });
    }

    /**
     * 当前模块销毁的时候，释放当前页面对应的 webSocket 资源
     */
    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // Releases everything the manager holds under this page's shadow, including the listeners
        // registered by receive and receiveBinary.
        WebSocketManager.getInstance().release(getJsContext().shadow());
    }
}
