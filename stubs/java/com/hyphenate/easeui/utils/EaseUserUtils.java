// Stand-in for com.hyphenate.easeui.utils.EaseUserUtils of the EaseUI chat kit; only the member the
// app calls.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {
    /**
     * The user with this chat name, or null for none.
     */
    public static EaseUser getUserInfo(String username) {
        return username == null ? null : new EaseUser(username);
    }
}
