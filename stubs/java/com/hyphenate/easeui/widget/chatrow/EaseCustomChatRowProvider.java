// Stand-in for com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider of the EaseUI chat kit:
// lets a chat draw some messages its own way.
package com.hyphenate.easeui.widget.chatrow;

import android.view.View;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    /**
     * The row for this message, or null for the list's own text row.
     */
    View getCustomChatRow(EMMessage message);
}
