// Stand-in for com.hyphenate.EMMessageListener of the Hyphenate chat SDK; only the member the app
// overrides.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
