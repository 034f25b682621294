package unnamed;

/**
 * URI schemes of the app's deep links (ImagePathConfig.getScheme() is the primary one).
 */
public class SchemeConfig {
    /**
     * Read once when the class loads; later changes to ImagePathConfig are not seen here.
     */
    public static String primaryScheme = ImagePathConfig.getScheme();
    public static String secondaryScheme = "valdevia";
}
