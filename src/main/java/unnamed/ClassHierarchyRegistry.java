/*
 * Keeps a static map from a parent class to its registered subclasses. The static initializer
 * loads it once from a SubtypeMap and then sorts every list with the ClassComparator. getSubtypes
 * reads from that same shared map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClassHierarchyRegistry implements SubtypeProvider {

    public static final Map<Class, List<Class>> subtypeMap = new HashMap<>();

    public static final ClassComparator comparator = new ClassComparator();

    static {
        // Registration has to come before sorting, because sortAll only orders the lists that are
        // already in the map.
        registerAll(new SubtypeMap());
        sortAll();
    }

    public static void registerAll(final HashMap<Class, List<Class>> subtypes) {
        for (Map.Entry<Class, List<Class>> entry : subtypes.entrySet()) {
            Class parentClass = entry.getKey();
            List<Class> subClasses = entry.getValue();
            // A parent that is already registered has the new subclasses appended, duplicates
            // included, and they stay unsorted until sortAll runs again.
            if (!subtypeMap.containsKey(parentClass)) {
                subtypeMap.put(parentClass, new ArrayList<Class>());
            }
            subtypeMap.get(parentClass).addAll(subClasses);
        }
    }

    public static void sortAll() {
        for (List<Class> subClassList : subtypeMap.values()) {
            Collections.sort(subClassList, comparator);
        }
    }

    @Override
    public List<Class> getSubtypes(Class parentClass) {
        // Returns null for a parent that was never registered, and otherwise the stored list
        // itself, so edits made by a caller change the registry.
        return subtypeMap.get(parentClass);
    }

}
