package unnamed;

import android.app.Application;
import android.app.NotificationManager;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.ajx3.modules.ModuleAmapApp;
import com.valdevia.ajx3.modules.ModuleCrypto;
import com.valdevia.ajx3.modules.ModuleFreight;
import com.valdevia.ajx3.modules.ModuleLocationMonitor;
import com.valdevia.ajx3.modules.ModuleSchemeTest;
import com.valdevia.ajx3.modules.ModuleWebSocket;
import com.valdevia.ajx3.modules.ModuleZlib;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.im.dingTalk.audio.ajxmodule.AjxModuleAudio;

import floatingwindow.ModuleFloatingWindow;

/**
 * The app's Application base: publishes itself in AMapAppGlobal before any activity is created,
 * registers the services, the notification channels and the AJX modules, then calls the {@link #registerNetworkCallback()} hook.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the calls below may read the application from AMapAppGlobal.
        AMapAppGlobal.setApplication(this);
        LaunchTimeRecorder.getInstance();
        // Implementations are registered by class name string, so moving or renaming one of those
        // classes means changing this string too.
        ServiceRegistry.register(MainServiceApi.class, "com.valdevia.main.MainServiceImpl", null, true);
        // KeepAliveServiceImpl is marked @RouterService(interfaces = KeepAliveApi, singleton = true).
        ServiceRegistry.register(KeepAliveApi.class, "com.valdevia.keepalive.KeepAliveServiceImpl", null, true);
        // Face verification services.
        ServiceRegistry.register(FaceVerifier.class, "unnamed.FaceVerifyService", null, true);
        ServiceRegistry.register(JrVerifier.class, "unnamed.JrScanService", null, true);
        NotificationChannelSpec.registerOrderChannel(this);
        // createAllChannels runs after registerOrderChannel, with the system NotificationManager.
        NotificationChannelSpec.createAllChannels((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        // AJX modules are registered before the startup tasks are run.
        Ajx.getInstance().registerModule(ModuleFreight.class, ModuleZlib.class, ModuleCrypto.class, ModuleLocationMonitor.class,
                ModuleWebSocket.class, AjxModuleAudio.class, ModuleAmapApp.class, ModuleSchemeTest.class, ModuleFloatingWindow.class);
        StartupTask.runAll(this, new ClassNameProvider(), new ForegroundTaskInit());
        // The hook is called last, after StartupTask.runAll.
        registerNetworkCallback();
    }

    /** Hook for subclasses, called once at the end of onCreate. */
    public void registerNetworkCallback() {
    }
}
