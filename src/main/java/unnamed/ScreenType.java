package unnamed;

/**
 * Screen shape: a plain rectangle or one with a display cutout (notch).
 */
public enum ScreenType {
    NORMAL(0),
    NOTCH(1);

    private final int value;

    ScreenType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for an unknown value.
     */
    public static ScreenType fromValue(int value) {
        // Only 0 and 1 map to a type. Check the result for null before use.
        for (ScreenType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
