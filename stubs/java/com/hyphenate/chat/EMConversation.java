// Stand-in for com.hyphenate.chat.EMConversation of the Hyphenate chat SDK: the messages of one
// chat, held in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String id;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    /**
     * The messages in the order they were sent (a copy).
     */
    public List<EMMessage> getAllMessages() {
        // This returns every message; the SDK returns only the messages it has loaded into memory.
        return new ArrayList<EMMessage>(messages);
    }

    public void appendMessage(EMMessage message) {
        messages.add(message);
    }

    public void clearAllMessages() {
        messages.clear();
    }
}
