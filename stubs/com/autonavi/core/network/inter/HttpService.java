// Stand-in for the network library's HTTP service: a small client over HttpURLConnection, one worker thread per request.
package com.autonavi.core.network.inter;

import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpService {

    private static final HttpService INSTANCE = new HttpService();

    public static HttpService getInstance() {
        return INSTANCE;
    }

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "http-service-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Map<HttpRequest, Call> calls = new ConcurrentHashMap<>();

    /** Sends on a worker thread; the callback is answered there, and not at all once cancelled. */
    public void send(final HttpRequest request, final ResponseCallback callback) {
        final Call call = new Call();
        calls.put(request, call);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    perform(request, callback, call);
                } finally {
                    calls.remove(request, call);
                }
            }
        });
    }

    public void cancel(HttpRequest request) {
        Call call = calls.remove(request);
        if (call != null) {
            call.cancel();
        }
    }

    private void perform(HttpRequest request, ResponseCallback callback, Call call) {
        HttpResponse response = null;
        Exception error = null;
        for (int attempt = 0; attempt <= Math.max(0, request.getRetryTimes()) && !call.cancelled; attempt++) {
            try {
                response = execute(request, call);
                error = null;
                break;
            } catch (Exception e) {
                error = e;
            }
        }
        if (call.cancelled) {
            return;
        }
        if (response != null) {
            callback.onResponse(response);
        } else {
            callback.onFailure(request, error);
        }
    }

    private HttpResponse execute(HttpRequest request, Call call) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        call.connection = connection;
        try {
            if (call.cancelled) {
                throw new InterruptedIOException("cancelled");
            }
            connection.setConnectTimeout(request.getTimeout());
            connection.setReadTimeout(request.getTimeout());
            boolean post = request.getMethod() == HttpRequest.METHOD_POST;
            connection.setRequestMethod(post ? "POST" : "GET");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (post && body != null) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(status, connection.getContentType(), readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static class Call {
        volatile boolean cancelled;
        volatile HttpURLConnection connection;

        void cancel() {
            cancelled = true;
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
