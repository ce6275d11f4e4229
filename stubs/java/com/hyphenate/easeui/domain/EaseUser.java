// Stand-in for com.hyphenate.easeui.domain.EaseUser of the EaseUI chat kit; only the member the app
// calls.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    /**
     * The name to show: no profile provider is set, so it is the chat user name.
     */
    public String getNick() {
        return username;
    }
}
