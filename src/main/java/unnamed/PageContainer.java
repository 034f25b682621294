package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

/**
 * Holds the main map view and passes the activity lifecycle to it.
 */
public class PageContainer {

    private final MapView mapView;

    public PageContainer(Activity activity) {
        // onCreate must be passed on before the map is used.
        mapView = new MapView(activity);
    }

    public View getView() {
        return mapView;
    }

    public AMap getMap() {
        return mapView.getMap();
    }

    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void setMapStyle(int style) {
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    /** Stops map rendering until the next onResume. */
    public void stop() {
        // The same call as onPause; rendering comes back with onResume.
        mapView.onPause();
    }

    public void onDestroy() {
        // The map view must not be used after this.
        mapView.onDestroy();
    }
}
