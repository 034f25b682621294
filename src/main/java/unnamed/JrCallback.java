/*
 * Receives the non-null outcome of a face scan as a JrResult.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface JrCallback {

    void onResult(@NonNull JrResult jrResult);
}
