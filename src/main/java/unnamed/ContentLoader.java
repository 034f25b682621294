package unnamed;

/**
 * A loader of one url's content, as made by LoaderFactory (used there as a type only).
 */
public interface ContentLoader {
}
