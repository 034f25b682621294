package unnamed;

/**
 * Process-wide holder of the main map's controller.
 */
public class MapManager {

    private static final MapManager sInstance = new MapManager();

    private MapController controller;

    public static MapManager getInstance() {
        return sInstance;
    }

    public void setController(MapController controller) {
        this.controller = controller;
    }
}
