package unnamed;

import android.content.Intent;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * What the AJX pages and modules ask of the main map activity.
 */
public interface MapActivityHost {
    boolean isInForeground();

    void routeIntent(Intent intent);

    void onAjxShow(IAjxContext context);

    void onPageChanged(String currentPage);
}
