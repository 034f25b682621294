package com.valdevia.ajx3.modules;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.Logger;

/**
 * App-level module of the AJX pages. The main activity hands it its activity results for request
 * code 1008; it logs them (result code, data uri).
 */
@AjxModule(ModuleAmapApp.MODULE_NAME)
public class ModuleAmapApp extends AbstractModule {
    public static final String MODULE_NAME = "amapApp";

    public ModuleAmapApp(IAjxContext context) {
        super(context);
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Only the result code and the data string are logged. A null intent shows as "data:null".
        Logger.getInstance().log("amapApp onActivityResult",
                "resultCode:" + resultCode + " data:" + (data == null ? null : data.getDataString()));
    }
}
