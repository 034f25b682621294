package unnamed;

/**
 * Holds values fixed for this build of the app.
 */
public class BuildInfo {

    /**
     * Id of this build; VersionHelper reacts when it differs from the one stored at the last launch.
     */
    public static String buildId = "20240601.1";
}
