package unnamed;

import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts IM SDK models into the app's models.
 */
public class ImModelConverter {

    public static class GroupMember {
        public String uid;
        public String nick;
        public int role;
    }

    /**
     * A null list gives an empty list; null members are skipped.
     */
    public static List<GroupMember> toGroupMembers(ArrayList<AIMGroupMember> members) {
        // A new list on every call, so callers may change it freely.
        List<GroupMember> result = new ArrayList<>();
        if (members == null) {
            return result;
        }
        for (AIMGroupMember member : members) {
            if (member == null) {
                continue;
            }
            GroupMember groupMember = new GroupMember();
            // Copied field by field; the result holds no reference to the SDK member.
            groupMember.uid = member.uid;
            groupMember.nick = member.nick;
            groupMember.role = member.role;
            result.add(groupMember);
        }
        return result;
    }
}
