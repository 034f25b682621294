package unnamed;

/**
 * State of the start-up cover over the map (the splash mask): coverState "0" while shown, "1"
 * once the app went past it; isMultiCPCover when the cover belongs to a remote (multi-CP) package.
 */
public class CoverManager {

    private static final CoverManager sInstance = new CoverManager();

    /**
     * "0" while the cover is shown, "1" once past it; setState stores any string unchecked.
     */
    public String coverState = "0";
    public boolean isMultiCPCover;

    public static CoverManager getInstance() {
        return sInstance;
    }

    public void setState(String state) {
        coverState = state;
    }

    /** Drops the current cover. */
    public void release() {
        coverState = "1";
    }

    /** Drops the current cover and the remote package's one. */
    public void releaseAll() {
        // Does the same as release; no separate state for the remote cover is kept here.
        release();
    }
}
