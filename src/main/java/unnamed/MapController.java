/*
 * Thin wrapper that fetches the map from its PageContainer on every call. It reads the UI
 * settings, toggles the my-location layer and sets the map-loaded listener.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;

/**
 * Settings of the main map held by a PageContainer.
 */
public class MapController {

    private final PageContainer container;

    public MapController(PageContainer container) {
        this.container = container;
    }

    public UiSettings getUiSettings() {
        return container.getMap().getUiSettings();
    }

    public void setLocationEnabled(boolean enabled) {
        container.getMap().setMyLocationEnabled(enabled);
    }

    public void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        container.getMap().setOnMapLoadedListener(listener);
    }
}
