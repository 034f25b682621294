package unnamed;

/**
 * Told of the main map's controller once the map is made; nothing here keeps it.
 */
public class MapManager {

    private static final MapManager sInstance = new MapManager();

    public static MapManager getInstance() {
        return sInstance;
    }

    public void setController(MapController controller) {
    }
}
