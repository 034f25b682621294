package unnamed;

import java.util.ArrayList;

/**
 * Names of the AJX pages on the page stack, newest last; Ajx3Page pushes its name when shown and
 * removes it when it goes.
 */
public class PageNameStack {

    private static final PageNameStack sInstance = new PageNameStack();

    private final ArrayList<String> names = new ArrayList<>();

    public static PageNameStack getInstance() {
        return sInstance;
    }

    /**
     * Every method holds the instance lock, so callers on different threads see one consistent
     * list.
     */
    public synchronized int size() {
        return names.size();
    }

    public synchronized String peek() {
        return names.isEmpty() ? null : names.get(names.size() - 1);
    }

    public synchronized void push(String name) {
        names.add(name);
    }

    public synchronized void remove(String name) {
        // Removes the oldest occurrence: ["A","B","A"] becomes ["B","A"], so a duplicate name
        // stays on top.
        names.remove(name);
    }
}
