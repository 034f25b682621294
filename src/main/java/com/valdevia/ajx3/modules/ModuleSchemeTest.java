/*
 * AJX module named "schemeTest" whose static hook logs one activity result as a JSON object built
 * from its request code, result code and data uri.
 */
package com.valdevia.ajx3.modules;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;

/**
 * Test module for scheme launches: every activity result of the main activity is logged as JSON
 * {requestCode, resultCode, data}.
 */
@AjxModule(ModuleSchemeTest.MODULE_NAME)
public class ModuleSchemeTest extends AbstractModule {
    public static final String MODULE_NAME = "schemeTest";

    public ModuleSchemeTest(IAjxContext context) {
        super(context);
    }

    /**
     * Static, so it is called directly and needs no module instance; the context argument is not
     * read.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        JSONObject result = new JSONObject();
        try {
            result.put("requestCode", requestCode);
            result.put("resultCode", resultCode);
            // With no intent the value is null, and org.json's put then leaves the "data" key out
            // of the object.
            result.put("data", data == null ? null : data.getDataString());
        } catch (JSONException e) {
        }
        Logger.getInstance().log("schemeTest onActivityResult", result);
    }
}
