package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Owns the page's android WebView. WebView calls must run on the main thread while bridge calls
 * come from the JavaScript thread, so everything here is moved to the main thread.
 */
public class WebViewHost {

    public final WebView mWebView;
    /**
     * Posts through this handler run on the main thread no matter which thread calls runOnMain or
     * callOnMain.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mBridgeName;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewHost(WebView webView) {
        mWebView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    public WebView getWebView() {
        return mWebView;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object bridge, String name) {
        // Only the last name is kept, so destroy removes only the interface added last.
        mBridgeName = name;
        mWebView.addJavascriptInterface(bridge, name);
    }

    public void loadUrl(final String url) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * Calls the page's function with json as its argument, e.g. callback({"value":"a"}).
     */
    public void callJs(String function, String json) {
        // A null json gives a call with no argument: callJs("cb", null) runs "cb()".
        final String script = function + "(" + (json == null ? "" : json) + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }

    public void destroy() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Loading stops and the bridge is removed before destroy, because the WebView must
                // not be used after destroy.
                mWebView.stopLoading();
                if (mBridgeName != null) {
                    mWebView.removeJavascriptInterface(mBridgeName);
                }
                mWebView.destroy();
            }
        });
    }

    public void runOnMain(Runnable task) {
        // On the main thread the task runs at once; from any other thread it is queued and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mMainHandler.post(task);
        }
    }

    /**
     * Runs task on the main thread and waits for its answer (at most 2 s, then fallback).
     */
    public <T> T callOnMain(Callable<T> task, T fallback) {
        // Waiting here on the main thread for a task posted to the main thread would block until
        // the timeout, so the task runs directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                return task.call();
            } catch (Exception e) {
                return fallback;
            }
        }
        FutureTask<T> future = new FutureTask<>(task);
        mMainHandler.post(future);
        try {
            // A timeout, an interrupt or an exception from the task all give the fallback. A
            // timed-out task is not cancelled and may still run later.
            return future.get(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            return fallback;
        }
    }
}
