/*
 * Registers with LocationHelper on construction and redraws on each fix. Drawing is gated by
 * paused, activityPaused and stopped, and needs both a map and a fix. Every call that clears a
 * flag or changes the mode redraws from the stored fix, and each draw replaces the previous marker
 * with a new one at the fix.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Draws the user's location on the map as a blue dot marker from the fixes LocationHelper hands
 * it. Mode MODE_FOLLOW also moves the camera to each fix. Nothing is drawn while paused (by the
 * page or the activity) or stopped; the newest fix is drawn when drawing goes on again.
 */
public class MyLocationOverlay {

    public static final int MODE_SHOW = 0;
    public static final int MODE_FOLLOW = 1;

    private final Activity activity;
    private final AMap map;
    private Marker marker;
    private Location lastLocation;
    public int mode = MODE_SHOW;
    public boolean paused;
    public boolean activityPaused;
    public boolean stopped;

    public MyLocationOverlay(Activity activity, AMap map) {
        this.activity = activity;
        this.map = map;
        LocationHelper.getInstance().addListener(this);
    }

    public void onLocationChanged(Location location) {
        lastLocation = location;
        draw();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        // Also clears stopped, so after stop() this is the only way drawing resumes.
        paused = false;
        stopped = false;
        draw();
    }

    public void onActivityPause() {
        activityPaused = true;
    }

    public void onActivityResume() {
        activityPaused = false;
        // Leaves paused and stopped as they are, so drawing restarts only when those are clear
        // too.
        draw();
    }

    /** Takes the dot off the map until resume(). */
    public void stop() {
        stopped = true;
        removeMarker();
    }

    public void setMode(int mode) {
        this.mode = mode;
        draw();
    }

    public void destroy() {
        removeMarker();
        // With the fix cleared, draw() does nothing until a new fix arrives.
        lastLocation = null;
    }

    private void draw() {
        if (map == null || lastLocation == null || paused || activityPaused || stopped) {
            return;
        }
        LatLng position = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        // The old marker is removed first, so only one dot is on the map.
        removeMarker();
        // Anchored at its centre, so the middle of the dot sits on the fix.
        marker = map.addMarker(new MarkerOptions().position(position).icon(dotIcon()).anchor(0.5F, 0.5F));
        if (mode == MODE_FOLLOW) {
            map.moveCamera(CameraUpdateFactory.newLatLng(position));
        }
    }

    private void removeMarker() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    private BitmapDescriptor dotIcon() {
        // A 16 dp square bitmap: a full-size white disc, then a blue disc with a radius 3 dp
        // smaller, leaving a white ring. At density 2 that is 32 px across with a 20 px blue core.
        int size = DimenUtil.dp2px(activity, 16);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(0xFF1A73E8);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - DimenUtil.dp2px(activity, 3), paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
