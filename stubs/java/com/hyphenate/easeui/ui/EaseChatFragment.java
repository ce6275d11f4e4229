// Stand-in for com.hyphenate.easeui.ui.EaseChatFragment of the project's customised EaseUI chat kit
// (ease-im-kit 3.9.2 has no such class and is built on androidx): a support-library Fragment with a
// title bar, the conversation's message list and an input whose send button builds a text message
// and hands it to sendMessage. Only the members GroupChatFragment uses, with their access levels.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.sylatia.HaoConnect.HaoResult;

import java.util.HashMap;
import java.util.List;

/**
 * Subclasses set fragmentArgs, chatType (1 single, 2 group, 3 chat room) and toChatUsername (the
 * user or group id) before onActivityCreated, which builds the input and calls setUpView.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {

    /**
     * Lets a chat add attributes to outgoing messages and draw rows of its own.
     */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EMConversation conversation;
    protected boolean isMessageListInited;
    protected GroupListener groupListener;
    protected EaseChatFragmentHelper chatFragmentHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(context);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        messageList = new EaseChatMessageList(context);
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = new EaseChatInputMenu(context);
        root.addView(inputMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
            }
        });
        setUpView();
    }

    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        onConversationInit();
        onMessageListInit();
    }

    /**
     * There is no chat-room server to join: a room's messages are held like a group's.
     */
    protected void onChatRoomViewCreation() {
        onConversationInit();
        onMessageListInit();
    }

    protected void onConversationInit() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
    }

    protected void onMessageListInit() {
        messageList.init(toChatUsername, chatType,
                chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null,
                new HashMap<String, HaoResult>());
        isMessageListInited = true;
    }

    protected void emptyHistory() {
        conversation.clearAllMessages();
        messageList.refresh();
    }

    /**
     * The group's details belong to the app (its title-bar text opens them); nothing to do here.
     */
    protected void toGroupDetails() {
    }

    /**
     * Every message is already in the list, so there are no older ones to pull in.
     */
    protected void setRefreshLayoutListener() {
    }

    /**
     * Rows have no actions (no resend, copy or picture view) in the stand-in.
     */
    protected void setListItemClickListener() {
    }

    /**
     * Sends the text of the message with this id again, to this chat.
     */
    protected void forwardMessage(String forwardMsgId) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        if (message != null) {
            sendMessage(EMMessage.createTxtSendMessage(message.getBody().getMessage(), toChatUsername));
        }
    }

    protected void hideKeyboard() {
        Activity activity = getActivity();
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void sendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        if (isMessageListInited) {
            messageList.refreshSelectLast();
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Refreshes for any message, whatever its conversation; EaseUI's own fragment shows only
        // messages for toChatUsername.
        if (isMessageListInited) {
            messageList.refreshSelectLast();
        }
    }

    /**
     * Closes the chat when the current user is removed from its group.
     */
    public class GroupListener implements EMGroupChangeListener {
        @Override
        public void onUserRemoved(String groupId, String groupName) {
            Activity activity = getActivity();
            if (groupId.equals(toChatUsername) && activity != null) {
                activity.finish();
            }
        }
    }
}
