/*
 * Lazily makes one shared AudioService on the application taken from AMapAppGlobal. The method is
 * synchronized, so concurrent callers get the same instance.
 */
package unnamed;

import android.app.Application;

import com.valdevia.global.AMapAppGlobal;

/**
 * 应用内服务入口
 */
public class ServiceManager {
    private static AudioService sAudioService;

    /**
     * Application 尚未设置时返回 null
     */
    public static synchronized AudioService getAudioService() {
        // While the Application is unset, the field stays null and the next call tries again.
        if (sAudioService == null) {
            Application application = AMapAppGlobal.getApplication();
            if (application != null) {
                sAudioService = new AudioService(application);
            }
        }
        return sAudioService;
    }
}
