package floatingwindow;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.valdevia.utils.PermissionUtil;

import unnamed.Logger;

/**
 * Floating window module. The main activity hands it the overlay permission screen's result
 * (request code 1009); it logs whether the app may now draw over other apps.
 */
@AjxModule(ModuleFloatingWindow.MODULE_NAME)
public class ModuleFloatingWindow extends AbstractModule {
    public static final String MODULE_NAME = "floatingWindow";

    public ModuleFloatingWindow(IAjxContext context) {
        super(context);
    }

    /**
     * requestCode, resultCode and data are not read. The log shows the overlay permission as
     * PermissionUtil reports it now.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Logger.getInstance().log("floatingWindow onActivityResult",
                "canDrawOverlays:" + PermissionUtil.canDrawOverlays(context));
    }
}
