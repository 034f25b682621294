// Stand-in for the IM SDK's listener of a local group-member list query.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupListLocalMemberListener {

    public abstract void OnSuccess(ArrayList<AIMGroupMember> members);

    public abstract void OnFailure(AIMError error);
}
