package unnamed;

import java.util.Comparator;

/**
 * Orders classes by their fully qualified name.
 */
public class ClassComparator implements Comparator<Class> {

    @Override
    public int compare(Class a, Class b) {
        // Null arguments throw NullPointerException; classes with the same name from different
        // loaders compare equal.
        return a.getName().compareTo(b.getName());
    }
}
