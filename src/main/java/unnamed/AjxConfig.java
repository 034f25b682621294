package unnamed;

/**
 * The built-in AJX package: its background service and its home page.
 */
public class AjxConfig {
    /**
     * These are static and not final, so other code can point them at other paths.
     */
    public static String serviceName = "path://amap_bundle_freight/src/service/FreightService.service.js";
    public static String homePageUrl = "path://amap_bundle_freight/src/pages/HomePage.page.js";
}
