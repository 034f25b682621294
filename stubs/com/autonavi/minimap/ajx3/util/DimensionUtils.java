// Stand-in for the AJX JS engine host's unit conversion: AJX standard units to pixels by the display density.
package com.autonavi.minimap.ajx3.util;

import android.content.res.Resources;

public class DimensionUtils {

    public static float standardUnitToPixelPrecise(float standardUnit) {
        return standardUnit * Resources.getSystem().getDisplayMetrics().density;
    }
}
