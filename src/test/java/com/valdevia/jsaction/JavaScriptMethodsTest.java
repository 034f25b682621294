/*
 * Drives a web page's script bridge from the native side the way the page's own script would. It
 * then reads the JavaScript the bridge last evaluated in the WebView to see which callback got
 * which JSON. Before each test, the map activity is set up and a WebViewPage is started through
 * the page manager with a fixed url, and the page and its WebView are kept for the test. Script
 * calls go through js(), which runs the annotated send method off the main thread while pumping
 * the main looper. answer() then splits the evaluated script into a callback name and JSON. Other
 * tests call the bridge's native methods directly, covering back navigation, page closing, pushes,
 * the right button and the time toast.
 */
package com.valdevia.jsaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.BasaltInitializer;
import unnamed.DeviceIdUtil;
import unnamed.DeviceInfo;
import unnamed.JsActionParams;
import unnamed.JsNotifier;
import unnamed.PageEnvironment;
import unnamed.PageParams;
import unnamed.PageUtils;
import unnamed.PrefsStore;
import unnamed.ToggleItem;

/** The bridge of a WebViewPage opened through the page framework over NewMapActivity, driven as the page's script does. */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptMethodsTest {

    /**
     * The page receives this as its "url" param, and the first test checks that the WebView loaded
     * exactly this string.
     */
    private static final String URL = "http://127.0.0.1:1/h5.html";

    private NewMapActivity activity;
    private WebViewPage page;
    private WebView web;

    @Before
    public void openPage() {
        // setup() takes the activity through create, start and resume, so its view tree exists
        // before a page is pushed onto it.
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        PageParams params = new PageParams();
        params.putString("url", URL);
        // The cast below holds only if startPage has already made the new page the top page when
        // it returns.
        PageEnvironment.getPageManager().startPage(WebViewPage.class, params);
        page = (WebViewPage) PageUtils.getTopPage();
        // The WebView is looked up among the activity's views, so the page's view must already be
        // attached when openPage ends.
        web = (WebView) activity.findViewById(R.id.web_view);
    }

    /** Calls jsInterface.send(msg) as the page's script: through the @JavascriptInterface method, on the bridge's own thread. */
    private String js(String... msg) throws Exception {
        // The first test checks that this lookup name is "jsInterface" and that the registered
        // object is the page's mJsMethods.
        Object bridge = shadowOf(web).getJavascriptInterface(WebViewPage.JS_INTERFACE_NAME);
        Method send = bridge.getClass().getMethod("send", String[].class);
        // Script can reach only methods with this annotation, so a send without it would still run
        // here by reflection yet be unreachable from a real page.
        assertNotNull(send.getAnnotation(JavascriptInterface.class));
        // The call runs on its own thread named after the WebView's bridge thread, so anything the
        // bridge hands to the main thread runs only when the looper is pumped below.
        Thread thread = new Thread(() -> {
            try {
                // The cast to Object passes the whole String array as the one varargs argument
                // instead of spreading its elements.
                send.invoke(bridge, (Object) msg);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "JavaBridge");
        thread.start();
        // Joining in 5 ms slices while idling the main looper lets send finish even if it waits
        // for work posted to the main thread; a plain join would then never return.
        while (thread.isAlive()) {
            idle();
            thread.join(5);
        }
        // One more pass runs whatever the bridge posted just before its thread ended.
        idle();
        // This is the last script evaluated at all, possibly by an earlier call, so tests detect
        // "no answer" by comparing it with a previous result.
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String fieldJoin(int params, String delimiting, boolean encrypt) {
        // params is the bitmask of fields to join and delimiting the separator; delimiting is
        // inserted unescaped, so callers pass only plain separators.
        return "{\"action\":\"fieldJoin\",\"params\":" + params + ",\"delimiting\":\"" + delimiting + "\",\"encypt\":" + encrypt + "}";
    }

    /** What the script gets when its callback is called: the callback name and the JSON it is called with. */
    private static JSONObject answer(String script, String callback) throws Exception {
        // For callback "callback" and the script callback({"a":1}), the prefix "callback(" is 9
        // characters, so the substring from 9 to length - 1 yields {"a":1}.
        assertTrue(script, script.startsWith(callback + "(") && script.endsWith(")"));
        return new JSONObject(script.substring(callback.length() + 1, script.length() - 1));
    }

    private String value(String json) throws Exception {
        // Sends a one-element message, so the answer goes to the default callback, and returns its
        // "value" field.
        return answer(js(json), "callback").getString("value");
    }

    private boolean pageOpen() {
        // Compared by identity: the page counts as open only while it is the top page.
        return PageUtils.getTopPage() == page;
    }

    @Test
    public void sendRunsKnownActionAndAnswersPageCallback() throws Exception {
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertSame(page.mJsMethods, shadowOf(web).getJavascriptInterface("jsInterface"));

        // With one element the answer goes to "callback", and the handled action is echoed under
        // "_action".
        assertEquals("fieldJoin", answer(js(fieldJoin(0, ",", false)), "callback").getString("_action"));
        // A second element names the callback; mask 0 selects no field, so the value is empty.
        String named = js(fieldJoin(0, ",", false), "onJoin");
        assertEquals("", answer(named, "onJoin").getString("value"));
        // unknown action: no answer at all
        assertEquals(named, js("{\"action\":\"noSuchAction\"}", "other"));
    }

    @Test
    public void webviewGoBackStepsBackOrClosesPage() throws Exception {
        ShadowWebView shadow = shadowOf(web);
        shadow.setCanGoBack(true);
        // A step of -2 makes two goBack calls while history remains, and the page stays open.
        js("{\"action\":\"webviewGoBack\",\"step\":-2}");
        assertEquals(2, shadow.getGoBackInvocations());
        assertTrue(pageOpen());

        shadow.setCanGoBack(false);
        // With no step and no history the page closes and its WebView leaves the activity's views.
        js("{\"action\":\"webviewGoBack\"}");
        assertFalse(pageOpen());
        assertNull(activity.findViewById(R.id.web_view));
    }

    @Test
    public void callJsActionByOuterAnswersNativeCallbackNotPage() throws Exception {
        List<String> answers = new ArrayList<>();
        // A native caller passes its own receiver, so the answer goes to that list rather than
        // into the WebView.
        page.mJsMethods.callJsActionByOuter(fieldJoin(0, ",", false), answers::add);
        // The answer is read only after the main looper runs, since it may be posted there.
        idle();
        assertEquals(1, answers.size());
        // Unlike a script call, the echoed action here carries a "_timestamp_" suffix after the
        // action name.
        assertTrue(new JSONObject(answers.get(0)).getString("_action").startsWith("fieldJoin_timestamp_"));
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void jsNotifierPushesToRegisteredPage() throws Exception {
        JsActionParams target = new JsActionParams();
        target.callback = "onPush";
        target.action = "orderChanged";
        // JsNotifier is one shared instance; setup points it at this page's bridge and at the
        // callback and action that each push uses.
        JsNotifier.getInstance().setup(page.mJsMethods, target);
        JsNotifier.getInstance().notifyJs("{\"id\":7}");
        idle();
        // The push reaches the page as onPush(...), echoing the target's action and carrying the
        // notified JSON under "content".
        JSONObject pushed = answer(shadowOf(web).getLastEvaluatedJavascript(), "onPush");
        assertEquals("orderChanged", pushed.getString("_action"));
        assertEquals("{\"id\":7}", pushed.getString("content"));
    }

    @Test
    public void rightButtonLongClickAndTimeToast() throws Exception {
        TextView right = (TextView) activity.findViewById(R.id.web_right_btn);
        assertEquals(View.INVISIBLE, right.getVisibility());
        // An enabled item shows the button with the item's name, and doRightBtnFunction then
        // reports true.
        page.mJsMethods.setActionConfigurable(item("分享", true));
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("分享", right.getText().toString());
        assertTrue(page.mJsMethods.doRightBtnFunction());
        // A disabled item hides the button again, and doRightBtnFunction reports false.
        page.mJsMethods.setActionConfigurable(item("", false));
        assertEquals(View.INVISIBLE, right.getVisibility());
        assertFalse(page.mJsMethods.doRightBtnFunction());

        page.mJsMethods.setLongClickable(false);
        assertFalse(web.isLongClickable());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The child count is taken first so the toast can be found as the one view added at the
        // end of the content frame.
        int children = content.getChildCount();
        // Two calls add a single view and the second only changes its text, as the count and text
        // checks below show.
        page.mJsMethods.showTimeToast("还剩 10 秒");
        page.mJsMethods.showTimeToast("还剩 9 秒");
        idle();
        assertEquals(children + 1, content.getChildCount());
        assertEquals("还剩 9 秒", ((TextView) content.getChildAt(children)).getText().toString());
        // Closing removes the view at once, with no looper pass needed.
        page.mJsMethods.closeTimeToast();
        assertEquals(children, content.getChildCount());
    }

    /** Only a non-empty second element names the callback, else the (settable) default; "action" picks the handler, "_action" is echoed, each standing in for the other. */
    @Test
    public void callbackNamingAndEchoedAction() throws Exception {
        String join = fieldJoin(0, ",", false);
        // An empty second element falls back to the default callback name.
        answer(js(join, ""), "callback");
        // With three elements the second is not taken as the name, and the answer still goes to
        // "callback".
        answer(js(join, "a", "b"), "callback");
        page.mJsMethods.setDefaultCallback("onAnswer");
        answer(js(join), "onAnswer");
        // With both keys present, "action" picks the fieldJoin handler while "_action" is echoed
        // back unchanged.
        assertEquals("tag", answer(js("{\"action\":\"fieldJoin\",\"_action\":\"tag\"}", "cb"), "cb").getString("_action"));
        String last = js("{\"_action\":\"fieldJoin\"}", "cb2");
        assertEquals("fieldJoin", answer(last, "cb2").getString("_action"));
        // an empty array or bad JSON: no answer
        assertEquals(last, js());
        assertEquals(last, js("{bad", "cb3"));
    }

    /** Each bit selects its own field, always in the same order; the trailing delimiter (of any length) is cut; UDID is an empty field; encrypted, the joined text is the library's cipher text; nothing selected answers "" unencrypted. */
    @Test
    public void bitmaskSelectsFieldsInFixedOrder() throws Exception {
        PrefsStore prefs = new PrefsStore(PrefsStore.PrefsNames.SharedPreferences);
        // These three preference values are the fields for bits 3, 4 and 5.
        prefs.putString("car_num_key", "B1");
        prefs.putString("car_key_key", "K9");
        prefs.putString("login_token_key", "tok");
        DeviceInfo.release();
        String device = DeviceIdUtil.getDeviceId();
        // The index equals the bit number; mask 1 << 5 = 32, for example, must answer "tok" alone.
        String[] fields = {device, "Android " + Build.VERSION.RELEASE, "1.0.0", "B1", "K9", "tok", ""};
        for (int bit = 0; bit < fields.length; bit++) {
            assertEquals(fields[bit], value(fieldJoin(1 << bit, ",", false)));
        }
        // 32 | 16 | 8 = 56 joins bits 3 to 5 in bit order to "B1--K9--tok--", and cutting the
        // two-character delimiter leaves "B1--K9--tok".
        assertEquals("B1--K9--tok", value(fieldJoin(32 | 16 | 8, "--", false)));
        String encrypted = value(fieldJoin(32 | 16 | 8, "--", true));
        // Matching the library's own output for the same text means encryption gives the same
        // result for the same input.
        assertEquals(BasaltInitializer.encrypt("B1--K9--tok"), encrypted);
        assertNotEquals("B1--K9--tok", encrypted);
        assertEquals("B1K9tok", value(fieldJoin(56, "", false)));
        // 64 | 32 | 1 = 97 selects the device id, the token and the empty bit-6 field, joined as
        // "id,tok,,", and cutting one "," leaves "id,tok,".
        assertEquals(device + ",tok,", value(fieldJoin(64 | 32 | 1, ",", false)));
        // 128 is 1 << 7, past the last field at bit 6, so it selects nothing.
        assertEquals("", value(fieldJoin(128, ",", true)));
    }

    /** With history, step 1 and the back key / title-bar back go back one page, or "gobackStep" pages once; with none the page closes and its time toast goes. */
    @Test
    public void backStepsAndClose() throws Exception {
        ShadowWebView shadow = shadowOf(web);
        shadow.setCanGoBack(true);
        js("{\"action\":\"webviewGoBack\",\"step\":1}");
        assertEquals(1, shadow.getGoBackInvocations());
        // A "gobackStep" of 3 in the page's bundle turns the next back key press into three goBack
        // calls: 1 + 3 = 4.
        page.mJsMethods.getBundle().putInt("gobackStep", 3);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(4, shadow.getGoBackInvocations());
        // The title-bar back then adds only one, 4 + 1 = 5, so the bundle value was used up by the
        // key press.
        activity.findViewById(R.id.web_back).performClick();
        assertEquals(5, shadow.getGoBackInvocations());
        assertTrue(pageOpen());

        shadow.setCanGoBack(false);
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();
        page.mJsMethods.showTimeToast("x");
        // Closing through the native path works with a null receiver, and the toast shown just
        // before is removed along with the page.
        page.mJsMethods.callJsActionByOuter("{\"action\":\"webviewGoBack\"}", null);
        assertFalse(pageOpen());
        assertEquals(children, content.getChildCount());
    }

    private static ToggleItem item(String name, boolean enabled) {
        // A minimal item that supplies only an enabled flag and a name.
        return new ToggleItem() {
            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public String getName() {
                return name;
            }
        };
    }
}
