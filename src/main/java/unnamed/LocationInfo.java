package unnamed;

import android.location.Location;

/**
 * A location fix as LocationHelper hands it out.
 */
public class LocationInfo {

    public final Location location;

    /**
     * location is null when no fix is known.
     */
    public LocationInfo(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
