// Stand-in for com.hyphenate.chat.EMMessage of the Hyphenate chat SDK: text messages only, with the
// members the app and the chat fragment stand-in call.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private final String msgId = UUID.randomUUID().toString();
    private final EMTextMessageBody body;
    private final String to;
    /**
     * This stays null until EMChatManager.sendMessage sets it; the SDK fills in the current user
     * when it creates the message.
     */
    private String from;
    private ChatType chatType = ChatType.Chat;
    private final Map<String, String> attributes = new HashMap<String, String>();

    private EMMessage(String text, String to) {
        this.body = new EMTextMessageBody(text);
        this.to = to;
    }

    /**
     * A text message to a user or, with setChatType, to a group or chat room.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(content, username);
    }

    public String getMsgId() {
        return msgId;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    /**
     * The attribute's value, or defaultValue when it is not set.
     */
    public String getStringAttribute(String attribute, String defaultValue) {
        String value = attributes.get(attribute);
        return value == null ? defaultValue : value;
    }
}
