// Stand-in for com.hyphenate.chat.EMChatManager of the Hyphenate chat SDK: one in-memory
// conversation per chat (a group's id names its conversation); only the members the app and the
// chat fragment stand-in call.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

    /**
     * Nothing to load: the conversations are held in memory.
     */
    public void loadAllConversations() {
    }

    /**
     * The conversation with this user or group, made empty on first use.
     */
    public EMConversation getConversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /**
     * The message with this id in any conversation, or null.
     */
    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Sends as the signed-in user: the message joins the conversation of its recipient. Without a
     * signed-in user it is not sent (the SDK fails it with USER_NOT_LOGIN).
     */
    public void sendMessage(EMMessage message) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        message.setFrom(user);
        // Stored at once, with no send status or callback; the SDK sends asynchronously and
        // reports the result through the message's status callback.
        getConversation(message.getTo()).appendMessage(message);
    }
}
