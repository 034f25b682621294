package unnamed;

import java.io.Serializable;

/**
 * Which files the in-app picker lists as images and as videos (by file ending, lower case).
 */
public class ChooserConfig implements Serializable {

    /**
     * Entries must be lower case because paths are lowered before matching; a path may match both
     * lists.
     */
    public String[] imageSuffixes = {".jpg", ".jpeg", ".png", ".webp"};
    public String[] videoSuffixes = {".mp4", ".avi", ".mov"};

    public boolean isImage(String path) {
        return endsWithAny(path, imageSuffixes);
    }

    public boolean isVideo(String path) {
        return endsWithAny(path, videoSuffixes);
    }

    /**
     * A null path matches neither list.
     */
    private static boolean endsWithAny(String path, String[] suffixes) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase();
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
