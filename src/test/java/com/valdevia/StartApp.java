package com.valdevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;

import unnamed.PageUtils;
import unnamed.PermissionHost;

/**
 * The app's start on the Robolectric host, as the launcher does it: the Application named in the
 * manifest is created by Robolectric, the MAIN/LAUNCHER activity is resolved through the
 * PackageManager and launched with the real classes. Prints the texts shown on screen and saves a
 * screenshot under target/, following each activity that starts. With -Daccept=true it taps the accept
 * button; with -Drelaunch=true it launches again (a returning launch); with -Dajx=module.method and
 * -Dargs='[json array]' it then calls that AJX module method as the JS engine would. Asserts nothing.
 *
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Daccept=true] [-Drelaunch=true]
 *     [-Dajx=zlib.deflateSync -Dargs='["dGV4dA=="]'] [-Dwait=ms]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());

        Intent launch = launchIntent(app);
        System.out.println("launch intent: " + launch);
        // Read before launching because a module call also taps accept below.
        String ajx = System.getProperty("ajx");
        Activity current = launchActivity(launch);
        show("launch", current);
        current = follow("launch", current);
        // A module call also accepts, so it runs on the page reached after accepting.
        if (Boolean.parseBoolean(System.getProperty("accept", "false")) || ajx != null) {
            View accept = current.findViewById(R.id.tv_accept);
            // A missing button or one hidden by itself or an ancestor is skipped without a click.
            if (accept != null && accept.isShown()) {
                System.out.println("click: accept");
                accept.performClick();
                // Runs what the click posted, so the activities it starts are queued before
                // follow() looks.
                idle();
                current = follow("accept", current);
            }
        }
        if (Boolean.parseBoolean(System.getProperty("relaunch", "false"))) {
            System.out.println("relaunch: " + launch);
            current = launchActivity(launch);
            show("relaunch", current);
            current = follow("relaunch", current);
        }
        if (ajx != null) {
            callModule(current, ajx, new JSONArray(System.getProperty("args", "[]")));
        }
    }

    /** Follows each activity the given one starts, as the system would, and shows it. */
    private static Activity follow(String label, Activity activity) throws Exception {
        Intent next;
        // Each started intent is handed out once; the loop ends when none is left.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + next + (activity.isFinishing() ? ", " + activity.getClass().getSimpleName() + " finishing" : ""));
            // Without a component there is no class to build, so the intent is only printed.
            if (next.getComponent() == null) {
                continue;
            }
            activity = launchActivity(next);
            show(label, activity);
        }
        return activity;
    }

    /**
     * The JS engine's part of a module call: the module registered under the @AjxModule name is created for
     * the current page's IAjxContext and the method whose @AjxMethod value is the JS name is called with the
     * JSON arguments converted to its parameter types and a JsFunctionCallback that prints each call.
     */
    private static void callModule(Activity activity, String call, JSONArray args) throws Exception {
        // call must read module.method; "zlib.deflateSync" gives module "zlib" and method
        // "deflateSync".
        int dot = call.indexOf('.');
        Class<? extends AbstractModule> moduleClass = Ajx.getInstance().getModuleClass(call.substring(0, dot));
        if (moduleClass == null) {
            throw new IllegalArgumentException("no module registered as " + call.substring(0, dot));
        }
        PermissionHost top = PageUtils.getTopPage();
        IAjxContext context = top instanceof Ajx3Page ? ((Ajx3Page) top).getAjxView().getAjxContext()
                : new AjxContext(activity, activity.getClass().getName());
        AbstractModule module = moduleClass.getConstructor(IAjxContext.class).newInstance(context);
        for (Method method : moduleClass.getMethods()) {
            AjxMethod ajxMethod = method.getAnnotation(AjxMethod.class);
            if (ajxMethod == null || !ajxMethod.value().equals(call.substring(dot + 1))) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            // A JsFunctionCallback counts only as the last parameter. For one JSON argument,
            // (String, JsFunctionCallback) matches because 2 == 1 + 1; methods with other counts
            // are skipped.
            if (types.length != args.length() + (types.length > 0 && types[types.length - 1] == JsFunctionCallback.class ? 1 : 0)) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // The callback is always last, so index i still matches the JSON argument.
                values[i] = types[i] == JsFunctionCallback.class ? (JsFunctionCallback) result -> {
                    System.out.println("callback: " + Arrays.toString(result));
                    return null;
                } : convert(args.get(i), types[i]);
            }
            System.out.println("call: " + moduleClass.getSimpleName() + "." + method.getName() + args);
            Object returned = method.invoke(module, values);
            // Only sync methods return their result; other modes answer through the callback.
            if ("sync".equals(ajxMethod.invokeMode())) {
                System.out.println("return: " + returned);
            }
            // Async results arrive later, so the looper is drained for -Dwait ms (2000 if unset).
            // The sleeps give other threads time to work.
            long until = System.currentTimeMillis() + Long.getLong("wait", 2000);
            while (System.currentTimeMillis() < until) {
                idle();
                Thread.sleep(50);
            }
            return;
        }
        throw new IllegalArgumentException("no @AjxMethod " + call + " taking " + args.length() + " argument(s)");
    }

    private static Object convert(Object value, Class<?> type) throws Exception {
        if (type == boolean.class || type == Boolean.class) {
            // Anything but "true", in any case, gives false.
            return Boolean.parseBoolean(String.valueOf(value));
        } else if (type == JSONObject.class) {
            return value instanceof JSONObject ? value : new JSONObject(String.valueOf(value));
        }
        // Every other type gets the text form, e.g. 5 becomes "5"; JSON null becomes Java null.
        return value == JSONObject.NULL ? null : String.valueOf(value);
    }

    /** The package's launcher intent, as the home screen builds it. */
    private static Intent launchIntent(Application app) {
        // Null when the manifest declares no MAIN/LAUNCHER activity; launchActivity needs the
        // component this returns.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static Activity launchActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start and resume, so the window is laid out before show() draws
        // it.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the visible texts of the activity's window and saves target/start-<label>-<activity>.png. */
    private static void show(String label, Activity activity) throws IOException {
        System.out.println("== " + label + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);

        int w = decor.getWidth();
        int h = decor.getHeight();
        // The window must be laid out at the configured w360dp-h720dp size; a width or height of 0
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target", "start-" + label + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getPath() + " (" + w + "x" + h + ")");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so no child of it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
