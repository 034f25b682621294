/*
 * Each WebView operation is handed to the host's main-thread helpers: the void ones go through
 * runOnMain, while canGoBack needs an answer and goes through callOnMain with false as its
 * fallback value.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * BaseWebView over a page's WebViewHost: answers for native callbacks go to them, all others are
 * evaluated in the page.
 */
public class BaseWebViewWrapper extends DefaultBaseWebView {

    /**
     * Set once in the constructor; every operation reaches the web view only through
     * mHost.getWebView().
     */
    public final WebViewHost mHost;

    public BaseWebViewWrapper(WebViewHost host) {
        mHost = host;
    }

    @Override
    public void callJs(String function, String json) {
        // deliver from the superclass gets the first chance; only when it returns false is the
        // call passed to the host.
        if (!deliver(function, json)) {
            mHost.callJs(function, json);
        }
    }

    @Override
    public boolean canGoBack() {
        // callOnMain is used instead of runOnMain because a result must come back; false is the
        // value passed along as the fallback.
        return mHost.callOnMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mHost.getWebView().canGoBack();
            }
        }, false);
    }

    @Override
    public void goBackOrForward(final int step) {
        // step is final so the anonymous Runnable can capture it; setLongClickable captures
        // enabled the same way.
        mHost.runOnMain(new Runnable() {
            @Override
            public void run() {
                mHost.getWebView().goBackOrForward(step);
            }
        });
    }

    @Override
    public void stopLoading() {
        mHost.runOnMain(new Runnable() {
            @Override
            public void run() {
                mHost.getWebView().stopLoading();
            }
        });
    }

    @Override
    public void goBack() {
        mHost.runOnMain(new Runnable() {
            @Override
            public void run() {
                mHost.getWebView().goBack();
            }
        });
    }

    @Override
    public void setLongClickable(final boolean enabled) {
        mHost.runOnMain(new Runnable() {
            @Override
            public void run() {
                mHost.getWebView().setLongClickable(enabled);
            }
        });
    }
}
