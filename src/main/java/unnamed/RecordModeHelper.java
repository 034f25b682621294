/*
 * Forwards the muted flag to the activity's setMuted, so true mutes and false unmutes.
 */
package unnamed;

import com.blm.videorecorder.MainActivity;
import com.blm.videorecorder.widget.OperationLayout;

public class RecordModeHelper {

    public static void applyMuteState(boolean muted, MainActivity activity, OperationLayout operationLayout) {
        if (muted) {
            activity.setMuted(true);
        }
        else {
            activity.setMuted(false);
        }
    }
}
