// Stand-in for com.hyphenate.easeui.widget.EaseChatMessageList of the project's customised EaseUI
// chat kit: a list of one conversation's messages, each under its sender's name, which comes from
// the app's member map (HaoResult by chat user name) handed to init; only the members the app
// calls.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.sylatia.HaoConnect.HaoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EaseChatMessageList extends FrameLayout {
    private final ListView listView;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private String toChatUsername;
    private int chatType;
    private EaseCustomChatRowProvider rowProvider;
    private HashMap<String, HaoResult> users;

    public EaseChatMessageList(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setDivider(null);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the conversation with toChatUsername. chatType 1 is a single chat (no names shown),
     * 2 a group, 3 a chat room. users maps chat user names to member records with a "nickname".
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider rowProvider,
                     HashMap<String, HaoResult> users) {
        this.toChatUsername = toChatUsername;
        this.chatType = chatType;
        this.rowProvider = rowProvider;
        this.users = users;
        listView.setAdapter(adapter);
        refresh();
    }

    public void refresh() {
        messages.clear();
        messages.addAll(EMClient.getInstance().chatManager().getConversation(toChatUsername).getAllMessages());
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes and scrolls to the newest message.
     */
    public void refreshSelectLast() {
        refresh();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * The member's nickname, else the nickname the message carries, else the chat user name.
     */
    String senderName(EMMessage message) {
        HaoResult user = users == null ? null : users.get(message.getFrom());
        String name = user == null ? "" : user.findAsString("nickname");
        if (name.isEmpty()) {
            name = message.getStringAttribute("nickname", "");
        }
        return name.isEmpty() ? message.getFrom() : name;
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages.get(position);
            if (rowProvider != null) {
                View custom = rowProvider.getCustomChatRow(message);
                if (custom != null) {
                    return custom;
                }
            }
            Context context = parent.getContext();
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            // The signed-in user's own messages sit on the right.
            boolean own = message.getFrom() != null
                    && message.getFrom().equals(EMClient.getInstance().getCurrentUser());
            row.setGravity(own ? Gravity.END : Gravity.START);
            if (chatType != 1) {
                TextView name = new TextView(context);
                name.setTextColor(Color.GRAY);
                name.setText(senderName(message));
                row.addView(name);
            }
            TextView text = new TextView(context);
            text.setText(message.getBody().getMessage());
            row.addView(text);
            return row;
        }
    };
}
