package com.valdevia.ajx3.modules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The JS engine's part in the module tests: a registered module made for a page and called by its JS names. */
public class Engine {

    public static AbstractModule module(String jsName) throws Exception {
        IAjxContext page = new AjxContext(RuntimeEnvironment.getApplication(), "path://test/" + jsName + ".page.js");
        return Ajx.getInstance().getModuleClass(jsName).getConstructor(IAjxContext.class).newInstance(page);
    }

    /** Calls the method whose @AjxMethod value is jsName and that takes these arguments. */
    public static Object call(AbstractModule module, String jsName, Object... args) throws Throwable {
        // Matches only on the annotation value and the argument count, and the first match wins;
        // arguments are passed as they are, so a type mismatch throws IllegalArgumentException.
        for (Method method : module.getClass().getMethods()) {
            AjxMethod ajx = method.getAnnotation(AjxMethod.class);
            if (ajx != null && ajx.value().equals(jsName) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(module, args);
                } catch (InvocationTargetException e) {
                    // Rethrows the module's own exception so tests see its failure rather than the
                    // reflection wrapper.
                    throw e.getCause();
                }
            }
        }
        // No method with that JS name takes this many arguments.
        throw new NoSuchMethodException(jsName);
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            // Answers posted to the main looper run on idle; the sleep gives worker threads time
            // to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more after the deadline so a timeout fails the test.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A JS callback that records the arguments of each call. */
    public static class Calls implements JsFunctionCallback {
        /**
         * Copy-on-write because callbacks may arrive from worker threads while the test reads the
         * list.
         */
        public final List<List<Object>> list = new CopyOnWriteArrayList<>();

        @Override
        public Object callback(Object... args) {
            list.add(Arrays.asList(args));
            return null;
        }

        /** The first argument of call n (0-based), waiting for it. */
        public Object arg(int n) throws InterruptedException {
            await(() -> list.size() > n);
            return list.get(n).get(0);
        }
    }
}
