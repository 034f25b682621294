package unnamed;

import com.valdevia.keepalive.KeepAliveServiceImpl;
import com.valdevia.main.MainServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The app's own implementations of its extension points, parent -> subtypes.
 */
public class SubtypeMap extends HashMap<Class, List<Class>> {

    public SubtypeMap() {
        put(StartupTask.class, new ArrayList<Class>(Arrays.<Class>asList(ForegroundTaskInit.class, ClassNameProvider.class)));
        put(KeepAliveApi.class, new ArrayList<Class>(Arrays.<Class>asList(KeepAliveServiceImpl.class)));
        put(MainServiceApi.class, new ArrayList<Class>(Arrays.<Class>asList(MainServiceImpl.class)));
        put(DatabaseUpgradeCallback.class, new ArrayList<Class>(Arrays.<Class>asList(DatabaseUpgradeHelper.class)));
        put(SubtypeProvider.class, new ArrayList<Class>(Arrays.<Class>asList(ClassHierarchyRegistry.class)));
    }
}
