/*
 * Single lookup that takes a parent class and returns a list of classes.
 */
package unnamed;

import java.util.List;

public interface SubtypeProvider {

    List<Class> getSubtypes(Class parentClass);
}
