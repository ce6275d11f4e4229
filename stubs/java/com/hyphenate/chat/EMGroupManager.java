// Stand-in for com.hyphenate.chat.EMGroupManager of the Hyphenate chat SDK; only the members the
// app calls.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

/**
 * Group details (names, owners, member lists) live on the chat company's server, which is not
 * here; the app keeps its groups on its own backend. So this manager knows no group details and
 * reports no group change; a group's messages are held by its conversation (EMChatManager).
 */
public class EMGroupManager {

    /**
     * Nothing to load: there is no group server, and conversations are held in memory.
     */
    public void loadAllGroups() {
    }

    /**
     * Always null here (no group details are known); callers keep the group name they have.
     */
    public EMGroup getGroup(String groupId) {
        return null;
    }

    /**
     * Accepted but not kept: no group change ever comes in without a group server.
     */
    public void addGroupChangeListener(EMGroupChangeListener listener) {
    }
}
