package floatingwindow;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.valdevia.utils.PermissionUtil;

/**
 * Floating window module. The overlay permission screen reports under request code 1009; whether
 * the app may now draw over other apps goes to the JS callback kept in permissionCallback.
 */
@AjxModule(ModuleFloatingWindow.MODULE_NAME)
public class ModuleFloatingWindow extends AbstractModule {
    public static final String MODULE_NAME = "floatingWindow";
    public static final int REQUEST_CODE = 1009;

    public static JsFunctionCallback permissionCallback;
    public static boolean overlayGranted;

    public ModuleFloatingWindow(IAjxContext context) {
        super(context);
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        overlayGranted = PermissionUtil.canDrawOverlays(context);
        if (permissionCallback != null) {
            JsFunctionCallback callback = permissionCallback;
            permissionCallback = null;
            callback.callback(overlayGranted);
        }
    }
}
