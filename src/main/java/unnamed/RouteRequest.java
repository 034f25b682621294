package unnamed;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.valdevia.activity.NewMapActivity;

/**
 * One request to draw a route on the map (NewMapActivity.requestRoute): the two ends with their
 * icons, line colour and width, the camera padding, whether to search a drive route between them,
 * and its time stamp (the newest request wins). The activity fills in how it was drawn.
 */
public class RouteRequest {

    public long timestamp;
    public LatLng start;
    public LatLng end;
    public BitmapDescriptor startIcon;
    public BitmapDescriptor endIcon;
    public int routeColor;
    public float routeWidth;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public boolean isDriveSearch;

    /**
     * The four fields below are filled in by the activity as it handles the request. Callers set
     * only the fields above.
     */
    public boolean removed;
    public boolean cancelled;
    public RouteOverlay routeOverlay;
    public NewMapActivity.DriveRouteSearchListener searchListener;
}
