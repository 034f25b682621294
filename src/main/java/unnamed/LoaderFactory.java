/*
 * Creates a ContentLoader from a Context and a URL.
 */
package unnamed;

import android.content.Context;

/**
 * loader factory
 */
public interface LoaderFactory {

    ContentLoader createLoader(Context context, String url);
}
