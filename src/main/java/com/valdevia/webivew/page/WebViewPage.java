/*
 * Hosts an H5 page in the page stack. onAttach inflates the layout; the presenter's onPageCreated
 * then calls setupPage, which reads the params, wires the WebView, the JavaScript bridge and the
 * buttons, and loads the url. The presenter sends the first press of the back key to the bridge
 * and calls releasePage from onDestroy. The bridge calls back into the page through onBackClicked
 * and finish. finish may arrive off the main thread and is moved onto it.
 */
package com.valdevia.webivew.page;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.BasePresenter;
import unnamed.JsActionContext;
import unnamed.JsActionProvider;
import unnamed.PageParams;
import unnamed.WebViewHost;

/**
 * H5 page: shows the page param "url" (title bar text from "title", else the document's title) in a
 * WebView whose JavaScript reaches the app through JavaScriptMethods, exposed as "jsInterface"
 * (jsInterface.send([json, callbackName])). Back walks the web history before closing the page.
 */
public class WebViewPage extends AbstractBasePage<WebViewPage.WebViewPresenter> implements JsActionContext {

    public static final String JS_INTERFACE_NAME = "jsInterface";

    public String mUrl;
    public WebView mWebView;
    public WebViewHost mWebViewHost;
    public JavaScriptMethods mJsMethods;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setContentView(R.layout.web_view_page);
    }

    @Override
    public WebViewPresenter createPresenter() {
        return new WebViewPresenter(this);
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Needs the content view inflated in onAttach, so it runs only once the view has been created.
     */
    public void setupPage() {
        View view = getContentView();
        PageParams params = getPageParams();
        // Without params both url and title are null. The title bar then follows the document
        // title and nothing is loaded.
        mUrl = params != null ? params.getString("url") : null;
        String title = params != null ? params.getString("title") : null;
        final TextView titleView = (TextView) view.findViewById(R.id.web_title);
        titleView.setText(title);
        // Example: with title "Help", later document titles are ignored; with an empty title, each
        // received document title replaces the bar text.
        final boolean fixedTitle = !TextUtils.isEmpty(title);

        mWebView = (WebView) view.findViewById(R.id.web_view);
        mWebViewHost = new WebViewHost(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String documentTitle) {
                if (!fixedTitle) {
                    titleView.setText(documentTitle);
                }
            }
        });
        mJsMethods = new JavaScriptMethods(this, mWebViewHost, new JsActionProvider());
        mJsMethods.setRightBtn(view.findViewById(R.id.web_right_btn));
        mWebViewHost.addJavascriptInterface(mJsMethods, JS_INTERFACE_NAME);
        // The on-screen back button and the hardware back key both go through the bridge's
        // onClickBack.
        view.findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mJsMethods.onClickBack();
            }
        });
        // An empty url leaves the WebView blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebViewHost.loadUrl(mUrl);
        }
    }

    /**
     * Called by the bridge before it goes back: the keyboard a form left open is closed.
     */
    @Override
    public void onBackClicked() {
        Context context = getContext();
        if (context != null && mWebView != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mWebView.getWindowToken(), 0);
            }
        }
    }

    /**
     * The bridge closes the page from the page script's thread; page changes are made on the main thread.
     */
    @Override
    public void finish() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.finish();
            return;
        }
        // Off the main thread the close is posted, so finish returns before the page has actually
        // closed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The qualified super is needed inside the anonymous class to reach the inherited
                // finish, not this override.
                WebViewPage.super.finish();
            }
        });
    }

    public void releasePage() {
        // The null checks cover a page destroyed before setupPage ran.
        if (mJsMethods != null) {
            mJsMethods.closeTimeToast();
            mJsMethods.onDestroy();
        }
        if (mWebViewHost != null) {
            mWebViewHost.destroy();
        }
    }

    public static class WebViewPresenter extends BasePresenter<WebViewPage> {

        public WebViewPresenter(WebViewPage page) {
            super(page);
        }

        @Override
        public void onPageCreated() {
            mPage.setupPage();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Only the first press is handled, so a held key does not repeat. Returning true
            // consumes it; without a bridge, false leaves the key unhandled.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mPage.mJsMethods != null) {
                mPage.mJsMethods.onClickBack();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroy() {
            mPage.releasePage();
        }
    }
}
