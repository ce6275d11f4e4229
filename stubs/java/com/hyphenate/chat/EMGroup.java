// Stand-in for com.hyphenate.chat.EMGroup of the Hyphenate chat SDK; only the member the app calls.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupName;

    public EMGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
