package com.valdevia.ajx3.modules;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxModule;

/**
 * App-level module of the AJX pages. Activities it starts report under request code 1008; the
 * result (result code, data uri) goes to the JS callback kept for it in resultCallback.
 */
@AjxModule(ModuleAmapApp.MODULE_NAME)
public class ModuleAmapApp extends AbstractModule {
    public static final String MODULE_NAME = "amapApp";
    public static final int REQUEST_CODE = 1008;

    public static JsFunctionCallback resultCallback;

    public ModuleAmapApp(IAjxContext context) {
        super(context);
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCallback == null) {
            return;
        }
        JsFunctionCallback callback = resultCallback;
        resultCallback = null;
        callback.callback(resultCode, data == null ? null : data.getDataString());
    }
}
