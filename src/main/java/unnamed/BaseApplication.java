package unnamed;

import android.app.Application;

import com.valdevia.global.AMapAppGlobal;

/**
 * The app's Application base: publishes itself in AMapAppGlobal before any activity is created,
 * registers the services, then calls the {@link #registerNetworkCallback()} hook.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AMapAppGlobal.setApplication(this);
        ServiceRegistry.register(MainServiceApi.class, "com.valdevia.main.MainServiceImpl", null, true);
        // KeepAliveServiceImpl is marked @RouterService(interfaces = KeepAliveApi, singleton = true).
        ServiceRegistry.register(KeepAliveApi.class, "com.valdevia.keepalive.KeepAliveServiceImpl", null, true);
        // Face verification services (stand-ins in stubs/ here).
        ServiceRegistry.register(FaceVerifier.class, "unnamed.FaceVerifyService", null, true);
        ServiceRegistry.register(JrVerifier.class, "unnamed.JrScanService", null, true);
        StartupTask.runAll(this, new ClassNameProvider(), new ForegroundTaskInit());
        registerNetworkCallback();
    }

    /** Hook for subclasses, called once at the end of onCreate. */
    public void registerNetworkCallback() {
    }
}
