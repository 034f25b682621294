/*
 * Result of a group member query: the converted members, or an ImMessage error.
 */
package unnamed;

import java.util.List;

public interface GroupMemberListCallback {

    void onSuccess(List<ImModelConverter.GroupMember> members);

    void onFailure(ImMessage error);
}
