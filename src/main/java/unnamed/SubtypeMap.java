package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The app's own implementations of its extension points, parent -> subtypes.
 */
public class SubtypeMap extends HashMap<Class, List<Class>> {

    public SubtypeMap() {
        // The ArrayList wraps the list so it can grow later; Arrays.asList alone is fixed-size.
        put(StartupTask.class, new ArrayList<Class>(Arrays.<Class>asList(ForegroundTaskInit.class, ClassNameProvider.class)));
    }
}
