package unnamed;

/**
 * Image file types of IM contents; the values are those of the IM SDK's file type.
 */
public enum ImFileType {
    /**
     * Unknown is -1, outside the 1 to 4 range of the real types, so it matches no file type.
     */
    IMAGE_FILE_TYPE_UNKNOWN(-1),
    IMAGE_FILE_TYPE_WEBP(1),
    IMAGE_FILE_TYPE_PNG(2),
    IMAGE_FILE_TYPE_JPG(3),
    IMAGE_FILE_TYPE_GIF(4);

    private final int value;

    ImFileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value gives IMAGE_FILE_TYPE_UNKNOWN, never null.
     */
    public static ImFileType fromValue(int value) {
        // The values are distinct, so at most one constant can match.
        for (ImFileType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return IMAGE_FILE_TYPE_UNKNOWN;
    }
}
