/*
 * Receives the non-null outcome of a face verification as a FaceResult.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface FaceCallback {

    void onResult(@NonNull FaceResult faceResult);
}
