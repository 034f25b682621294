// Stand-in for the IM SDK's group member record.
package com.alibaba.android.ark;

public final class AIMGroupMember {

    public String uid;
    public String nick;
    public int role;

    public AIMGroupMember(String uid, String nick, int role) {
        this.uid = uid;
        this.nick = nick;
        this.role = role;
    }
}
