/*
 * Starts a local WebSocket server on a free loopback port that echoes text with an "echo:" prefix,
 * sends binary back unchanged and records each close code. It then drives the "websocket" module
 * by socket id. create reports states ("open", "close", "error") to its callback, receive and
 * receiveBinary register listeners, and send and sendBinary transmit text or Base64 data. The
 * second test shows that two module instances share a socket by id, and that the socket closes
 * only when the last module listening on it is destroyed.
 */
package com.valdevia.ajx3.modules;

import static com.valdevia.ajx3.modules.Engine.await;
import static com.valdevia.ajx3.modules.Engine.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.minimap.ajx3.modules.AbstractModule;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ModuleWebSocketTest {

    /**
     * Copy-on-write because onClose runs on the server's thread while the test reads the list.
     */
    private final List<Integer> serverClosed = new CopyOnWriteArrayList<>();
    private WebSocketServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, read back once bound.
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { serverClosed.add(code); }
            @Override public void onMessage(WebSocket conn, String message) { conn.send("echo:" + message); }
            @Override public void onMessage(WebSocket conn, ByteBuffer message) { conn.send(message); }
            @Override public void onError(WebSocket conn, Exception ex) { }
            @Override public void onStart() { }
        };
        // Address reuse lets the next test bind again while the previous socket lingers.
        server.setReuseAddr(true);
        server.start();
        await(() -> server.getPort() > 0); // bound
        // getPort is only known after binding, hence the await before this line.
        url = "ws://127.0.0.1:" + server.getPort();
    }

    @After
    public void stopServer() throws InterruptedException {
        // Waits up to 1000 ms for the server's connections to close.
        server.stop(1000);
    }

    @Test
    public void createSendReceiveClose() throws Throwable {
        AbstractModule ws = Engine.module("websocket");
        Engine.Calls state = new Engine.Calls();
        Engine.Calls text = new Engine.Calls();
        Engine.Calls binary = new Engine.Calls();
        call(ws, "create", "a", url, state);
        // "open" is the first state reported for a successful create.
        assertEquals("open", state.arg(0));
        call(ws, "receive", "a", text);
        call(ws, "receiveBinary", "a", binary);
        call(ws, "send", "a", "hello");
        assertEquals("echo:hello", text.arg(0));
        call(ws, "sendBinary", "a", "AP+A"); // 00 ff 80
        // The binary echo comes back as the same Base64 text, so binary frames are Base64-encoded
        // in both directions.
        assertEquals("AP+A", binary.arg(0));
        // The binary echo reaches only the binary listener, not the text one.
        assertEquals(1, text.list.size());
        call(ws, "close", "a");
        // Closing reports "close" as the second state, and the server then sees exactly one close.
        assertEquals("close", state.arg(1));
        await(() -> serverClosed.size() == 1);

        Engine.Calls missing = new Engine.Calls();
        call(ws, "create", "", url, missing);
        call(ws, "create", "b", null, missing);
        // An empty id and a null url each get one answer with the same message.
        assertEquals(Arrays.asList(Arrays.asList("id or url is null!"), Arrays.asList("id or url is null!")), missing.list);

        // Binding and then closing yields a port that nothing listens on, so the connection is
        // refused.
        ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        free.close();
        Engine.Calls refused = new Engine.Calls();
        call(ws, "create", "c", "ws://127.0.0.1:" + free.getLocalPort(), refused);
        assertEquals("error", refused.arg(0));
        // An error answer carries two arguments, the first being "error".
        assertEquals(2, refused.list.get(0).size());
    }

    /** WebSocketManager.release: a destroyed page stops receiving; the socket closes when no page listens on it. */
    @Test
    public void destroyedPageReleasesItsSockets() throws Throwable {
        AbstractModule page1 = Engine.module("websocket");
        // Two instances stand for two pages using the module at once.
        AbstractModule page2 = Engine.module("websocket");
        Engine.Calls state = new Engine.Calls();
        Engine.Calls text1 = new Engine.Calls();
        Engine.Calls text2 = new Engine.Calls();
        call(page1, "create", "shared", url, state);
        assertEquals("open", state.arg(0));
        call(page1, "receive", "shared", text1);
        // page2 never called create, yet it receives on "shared", so sockets are looked up by id
        // across instances.
        call(page2, "receive", "shared", text2);

        // Destroying page1 removes its listener, but page2 still listens, so the socket stays
        // open.
        page1.onModuleDestroy();
        call(page2, "send", "shared", "still");
        assertEquals("echo:still", text2.arg(0));
        assertTrue(text1.list.isEmpty() && serverClosed.isEmpty());

        page2.onModuleDestroy();
        // With no page left listening, the socket closes. The close is still reported on the state
        // callback from page1's create, and the server sees it.
        assertEquals("close", state.arg(1));
        await(() -> serverClosed.size() == 1);
    }
}
