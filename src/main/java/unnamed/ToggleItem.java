package unnamed;

/**
 * 可切换的条目
 *
 */
public interface ToggleItem {
    /**
     * @return current status of item. true if enabled otherwise disabled
     */
    boolean isEnabled();

    /**
     * @return Item's name
     */
    String getName();
}
