package unnamed;

import com.amap.api.maps.model.BitmapDescriptor;

/**
 * 途经点标记样式
 */
public class WayPointInfo2 {
	public float anchorX = 0.5f;
	public float anchorY = 0.5f;
	public BitmapDescriptor icon = null;
}
