package unnamed;

/**
 * App-wide client settings, looked up through ServiceLocator (implemented by MainServiceImpl).
 */
public interface MainServiceApi {

    String getClientType();

    int getRouteLineWidth();

    boolean isLocateInBackground();

    boolean isDarkMode();

    boolean isEnableAdvanceInitSCTX();
}
