/*
 * Bridges JavaScript in a web view to native action handlers. The page calls send with a JSON
 * message and an optional callback name. The method reads the action, handles a go-back action
 * itself, and otherwise looks up a handler class from the provider, creates it, hands it this
 * object and runs it. callJsActionByOuter takes the same route for calls started from native code,
 * but first registers the result callback on the web view under a timestamped key. Handlers reach
 * back through this object to call JavaScript, move through history, drive the right-hand button
 * and show a timed toast.
 */
package com.valdevia.jsaction;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;

import unnamed.BaseWebView;
import unnamed.BaseWebViewWrapper;
import unnamed.DefaultBaseWebView;
import unnamed.JsAction;
import unnamed.JsActionContext;
import unnamed.JsActionParams;
import unnamed.JsActionProvider;
import unnamed.JsActionResultCallback;
import unnamed.TimeToast;
import unnamed.ToggleItem;
import unnamed.WebViewHost;

/**
 * Keeps the class and its member names through shrinking, so the method names that JavaScript
 * calls still match at runtime.
 */
@Keep
@KeepClassMemberNames
@SuppressLint("NewApi")
public final class JavaScriptMethods {

    /**
     * Wraps the given host when one is passed; the two-argument constructor uses the default web
     * view instead.
     */
    public final BaseWebView mBaseWebView;
    public final JsActionProvider mJsActionProvider;
    /**
     * Created lazily by getBundle; onClickBack reads and removes its "gobackStep" entry.
     */
    public Bundle mBundle;

    /**
     * Callback name used when send gets no non-empty second element.
     */
    public String mDefaultCallback = "callback";
    public ToggleItem mActionConfigurable;
    public JsActionContext mJsActionContext;
    public View btnRight;
    public TimeToast timeTost;

    public JavaScriptMethods(JsActionContext jsActionContext, WebViewHost host, JsActionProvider jsActionProvider) {
        mJsActionContext = jsActionContext;
        mBaseWebView = new BaseWebViewWrapper(host);
        mJsActionProvider = jsActionProvider;
    }

    public JavaScriptMethods(JsActionContext jsActionContext, JsActionProvider jsActionProvider) {
        mJsActionContext = jsActionContext;
        mBaseWebView = new DefaultBaseWebView();
        mJsActionProvider = jsActionProvider;
    }

    public Bundle getBundle() {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        return mBundle;
    }

    public void callJs(String action, String result) {
        mBaseWebView.callJs(action, result);
    }

    @JavascriptInterface
    public void send(String[] msg) {
        // An empty array does nothing.
        if (msg.length < 1) {
            return;
        }
        String callback = mDefaultCallback;
        // Only an array of exactly two elements can override the callback: ["{...}","cb"] gives
        // "cb", while ["{...}",""] or a three-element array keeps the default.
        if (msg.length == 2) {
            String callbackName = msg[1];
            if (!TextUtils.isEmpty(callbackName)) {
                callback = callbackName;
            }
        }

        String baseMessage = msg[0];
        try {
            JSONObject object = new JSONObject(baseMessage);
            String action = object.optString("action");
            String outerAction = object.optString("_action");

            // {"action":"a"} gives lookup "a" and params.action "a"; {"_action":"b"} gives "b" for
            // both; {"action":"a","_action":"b"} looks up "a" but reports "b".
            if ("".equals(outerAction)) {
                outerAction = action;
            }
            if (TextUtils.isEmpty(action)) {
                action = object.optString("_action", "");
            }
            // 如果是webviewGoback 运算拦截
            if ("webviewGoBack".equals(action)) {
                // step defaults to 1. A step of 1, or no history, goes through onClickBack, which
                // may finish the screen; any other step is passed to the web view unchanged.
                int step = object.optInt("step", 1);
                if (!mBaseWebView.canGoBack() || step == 1) {
                    onClickBack();
                } else {
                    mBaseWebView.goBackOrForward(step);
                }
                return;
            }
            JsActionParams jsActionParams = new JsActionParams();
            jsActionParams.callback = callback;
            jsActionParams.action = outerAction;
            // An unregistered action is dropped without calling any callback.
            Class clazz = mJsActionProvider.getActionClass(action);
            if (clazz == null) {
                return;
            }
            // newInstance needs an accessible no-argument constructor; failures here, in JSON
            // parsing or in execute are swallowed, so the page gets no reply.
            JsAction jsAction = (JsAction) clazz.newInstance();
            jsAction.setJsMethods(this);
            jsAction.execute(object, jsActionParams);
        } catch (Throwable t) {

        }
    }

    /**
     * 主动调用js逻辑，由外部触发回调
     *
     * @param msg      需要调用js的方法
     * @param callback js端回调处理(js自身处理的返回值)
     */
    public void callJsActionByOuter(@Nullable String msg, @Nullable final JsActionResultCallback callback) {
        // Null, empty or unparseable messages return before any callback is registered.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(msg);
        } catch (JSONException e) {

        }
        if (object == null) {
            return;
        }
        try {
            String action = object.optString("action");
            String outerAction = object.optString("_action");
            if ("".equals(outerAction)) {
                outerAction = action;
            }
            if (TextUtils.isEmpty(action)) {
                action = object.optString("_action", "");
            }
            // 如果是webviewGoback 运算拦截
            if ("webviewGoBack".equals(action)) {
                // Unlike send, any step value is ignored here.
                onClickBack();
                return;
            }
            // For example "share_timestamp_1000"; it serves as both callback and action, so the
            // handler's reply reaches the callback registered under it. Two calls for the same
            // action in the same millisecond get the same key.
            final String callbackKey = outerAction + "_timestamp_" + System.currentTimeMillis();
            // callback回调处理
            mBaseWebView.addCallback(callbackKey, callback);
            JsActionParams jsActionParams = new JsActionParams();
            jsActionParams.callback = callbackKey;
            jsActionParams.action = callbackKey;
            // The callback is registered before this lookup, so it stays registered when no class
            // is found.
            Class clazz = mJsActionProvider.getActionClass(action);
            if (clazz == null) {
                return;
            }
            JsAction jsAction = (JsAction) clazz.newInstance();
            jsAction.setJsMethods(this);
            jsAction.execute(object, jsActionParams);
        } catch (Throwable e) {

        }
    }

    /**
     * Notifies the context first. With history, a stored gobackStep of 3 moves back three pages
     * and is removed, so the next press goes back one page; a missing entry reads as 0 and calls
     * plain goBack. Without history, it closes the toast and finishes the screen.
     */
    public void onClickBack() {
        if (mJsActionContext != null) {
            mJsActionContext.onBackClicked();
        }

        if (mBaseWebView.canGoBack()) {
            mBaseWebView.stopLoading();
            int gobackStep = getBundle().getInt("gobackStep");
            if (gobackStep > 0) {
                goBackOrForward(-gobackStep);
                getBundle().remove("gobackStep");
            } else {
                mBaseWebView.goBack();
            }
        } else {
            closeTimeToast();
            if (mJsActionContext != null) {
                mJsActionContext.finish();
            }
        }
    }

    public void setTriggerFunction(String triggerFunction) {
    }

    /**
     * After this, showTimeToast and the context calls in onClickBack are skipped.
     */
    public void onDestroy() {
        mJsActionContext = null;
        if (btnRight != null) {
            btnRight.setOnClickListener(null);
            btnRight = null;
        }
    }

    public void goBackOrForward(int step) {
        mBaseWebView.goBackOrForward(step);
    }

    public void setLongClickable(boolean enabled) {
        mBaseWebView.setLongClickable(enabled);
    }


    public void setDefaultCallback(String defaultCallback) {
        this.mDefaultCallback = defaultCallback;
    }

    /**
     * An empty name makes the button INVISIBLE, which keeps its layout space. A non-empty name is
     * shown only when the button is a TextView.
     */
    public void setActionConfigurable(ToggleItem actionConfigurable) {
        this.mActionConfigurable = actionConfigurable;
        if (TextUtils.isEmpty(actionConfigurable.getName())) {

            if (btnRight != null) {
                btnRight.setVisibility(View.INVISIBLE);
            }
        } else {
            if (btnRight != null && btnRight instanceof TextView) {
                ((TextView) btnRight).setText(mActionConfigurable.getName());
                btnRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the current item's enabled flag, or false before any item is set.
     */
    public boolean doRightBtnFunction() {
        if (mActionConfigurable != null) {
            return mActionConfigurable.isEnabled();
        }
        return false;
    }

    public void setRightBtn(View btnRight) {
        this.btnRight = btnRight;
    }

    /**
     * Dismisses any previous toast so only one shows; a new one appears only while a context is
     * set.
     */
    public void showTimeToast(String text) {
        if (timeTost != null) {
            timeTost.dismiss();
        }
        if (mJsActionContext != null) {
            timeTost = TimeToast.make(mJsActionContext.getContext(), text);
            timeTost.show();
        }
    }

    public void closeTimeToast() {
        if (timeTost != null) {
            timeTost.dismiss();
        }
    }

    @Nullable
    public JsActionContext getJsActionContext() {
        return mJsActionContext;
    }

}
