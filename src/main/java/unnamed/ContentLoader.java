package unnamed;

/**
 * A loader of one url's content, as made by LoaderFactory.
 */
public interface ContentLoader {
}
