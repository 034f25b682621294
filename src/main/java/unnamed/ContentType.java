package unnamed;

/**
 * Kind of an IM message content.
 */
public enum ContentType {
    /**
     * Plain text content; CONTENT_TYPE_GEO is a location.
     */
    CONTENT_TYPE_TEXT,
    CONTENT_TYPE_GEO
}
