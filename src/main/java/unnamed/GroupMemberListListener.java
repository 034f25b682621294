/*
 * Adapts the messaging library's local group-member listener to a GroupMemberListCallback. On
 * success the members are converted with ImModelConverter and passed on; on failure the error text
 * is wrapped in ImMessage code -5. Each outcome is logged.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupListLocalMemberListener;
import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;

public class GroupMemberListListener extends AIMGroupListLocalMemberListener {
    public GroupMemberListCallback callback;

    public GroupMemberListListener(GroupMemberListCallback callback) {
        this.callback =callback;
    }

    @Override
    public void OnSuccess(ArrayList<AIMGroupMember> aimGroupMembers) {
        this.callback.onSuccess(ImModelConverter.toGroupMembers(aimGroupMembers));
        ImLog.debug("AIMGroupListLocalMemberListenerProxy", "OnSuccess()");
    }

    @Override
    public void OnFailure(AIMError aimError) {
       // A null error gives an empty text, so the message ends right after the colon.
       String errorMsg = aimError == null ? "" : aimError.toString();
       this.callback.onFailure(new ImMessage(-5, "list group native members server error:" + errorMsg));
       ImLog.error("AIMGroupListLocalMemberListenerProxy", errorMsg);
    }
}
