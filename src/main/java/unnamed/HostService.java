package unnamed;

/**
 * Holds the AppHost installed at start-up (ForegroundTaskInit); found through ServiceLocator.
 */
public class HostService {

    /**
     * Volatile so a host set at start-up is seen by every thread that reads it.
     */
    private volatile AppHost appHost;

    public void setAppHost(AppHost appHost) {
        this.appHost = appHost;
    }

    public AppHost getAppHost() {
        return appHost;
    }
}
