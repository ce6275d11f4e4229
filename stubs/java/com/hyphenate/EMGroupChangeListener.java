// Stand-in for com.hyphenate.EMGroupChangeListener of the Hyphenate chat SDK; only the event the
// chat fragment listens for.
package com.hyphenate;

public interface EMGroupChangeListener {
    /**
     * The current user was removed from the group.
     */
    void onUserRemoved(String groupId, String groupName);
}
