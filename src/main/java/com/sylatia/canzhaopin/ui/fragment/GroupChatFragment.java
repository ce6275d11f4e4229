/*
 * Shows one chat conversation and decides its type (single, group or chat room) from the fragment
 * arguments. onActivityCreated copies those arguments into the inherited fields and reads the
 * user's nickname and avatar. setUpView uses the type to build the title bar, register a group
 * listener and set up the message list. sendMessage stamps each outgoing message with the app's
 * extra attributes before sending it. onMessageReceived either refreshes this conversation or
 * passes other conversations' messages to the notifier. Returning from the group detail screen
 * with RESULT_OK closes the whole chat.
 */
package com.sylatia.canzhaopin.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.ChatActivity;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.GroupDetailActivity;
import com.sylatia.canzhaopin.view.CustomProgressDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupChatFragment extends EaseChatFragment {

    /**
     * App-side group id taken from the "id" argument and passed to GroupDetailActivity. It is
     * separate from toChatUsername, which is used for the chat lookups.
     */
    String groupId;
    private String groupName;
    private String nickname;
    private String avatar;
    public static final int REQUEST_CODE_DEFAULT = 1000;
    /**
     * 被踢出群dialog
     */
    private CustomDialog removedDialog;
    private ArrayList<Object> cachedItems;

    protected CustomProgressDialog progressDialog;




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        progressDialog = new CustomProgressDialog(getActivity());
        // The arguments are copied into the inherited fields before super.onActivityCreated runs,
        // so the base class already sees chatType and toChatUsername during that call.
        fragmentArgs  = getArguments();
        // chat type: 1 single chat, 2 group chat, 3 chat room
        chatType = fragmentArgs.getInt("chatType", 1);
        toChatUsername = fragmentArgs.getString("userId");
        groupName = fragmentArgs.getString("groupName");
        groupId = fragmentArgs.getString("id");
        super.onActivityCreated(savedInstanceState);

        // These are read after super returns. sendMessage attaches them to every outgoing message.
        nickname = HaoConnect.getString("nickname");
        avatar = HaoConnect.getString("avatar");
    }

    @Override
    protected void setUpView() {
        // groupName is only the starting title: a known user's nick (type 1) or a locally cached
        // group's name (type 2) replaces it.
        titleBar.setTitle(groupName);
        if (chatType == 1) {
            if (EaseUserUtils.getUserInfo(toChatUsername) != null) {
                titleBar.setTitle(EaseUserUtils.getUserInfo(toChatUsername).getNick());
            }
            titleBar.setRightImageResource(R.drawable.ease_mm_title_remove);
        } else {
            titleBar.setRightText("群信息");
            titleBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
                    intent.putExtra("id", groupId);
                    // Request code 1022 is checked in onActivityResult, where RESULT_OK from the
                    // detail screen closes this chat.
                    startActivityForResult(intent, 1022);
                }
            });
            if (chatType == 2) {
                // The group is looked up by toChatUsername, not groupId. A null result keeps the
                // groupName title.
                EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
                if (group != null)
                    titleBar.setTitle(group.getGroupName());
                // 监听当前会话的群聊解散被T事件
                groupListener = new GroupListener();
                EMClient.getInstance().groupManager().addGroupChangeListener(groupListener);
            } else {
                onChatRoomViewCreation();
            }

        }

        // Chat rooms skip this step here. Their conversation and list setup goes through
        // onChatRoomViewCreation instead.
        if (chatType != 3) {
            onConversationInit();
            onMessageListInit();
        }

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right area clears history in a single chat and opens group details in group
                // chats and chat rooms.
                if (chatType == 1) {
                    emptyHistory();
                } else {
                    toGroupDetails();
                }
            }
        });
        setRefreshLayoutListener();

        // If a message id arrives in the arguments, that message is sent into this conversation as
        // soon as the view is ready.
        String forward_msg_id = getArguments().getString("forward_msg_id");
        if (forward_msg_id != null) {
            // 发送选择的要转发的消息
            forwardMessage(forward_msg_id);
        }
    }

    @Override
    protected void sendMessage(EMMessage message) {
        // A null message is dropped before any attribute is set.
        if(message == null){
            return;
        }
        if (chatFragmentHelper != null) {
            //设置扩展属性
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        // Attributes are set after the helper's hook, so these keys overwrite any the helper set
        // with the same names. Only group chats carry the sender's nickname.
        if(chatType == 2){
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setAttribute("nickname", nickname);
        }else if(chatType == 3){
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        // Every message type carries the avatar and appGroupID. appGroupID holds toChatUsername,
        // which is the peer id in a single chat.
        message.setAttribute("avatar",avatar);
        message.setAttribute("appGroupID",toChatUsername);

        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // A chat room's list may not be initialised yet, so the refresh is guarded by the flag
        // that onMessageListInit sets.
        if (isMessageListInited) {
            messageList.refreshSelectLast();
        }
    }

    @Override
    protected void onMessageListInit() {
        // The host activity is cast to ChatActivity to pass its groupUsers, so this fragment only
        // works inside a ChatActivity.
        messageList.init(toChatUsername,
                chatType,
                chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null,
                ((ChatActivity) getActivity()).groupUsers);

        setListItemClickListener();
        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideExtendMenuContainer(); // 隐藏扩展菜单
                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // keyboard and extend menu are hidden.
                return false;
            }
        });

        isMessageListInited = true;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 1022 passes that result on to this activity's caller and
        // closes the chat. Any other code or result does nothing beyond super.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1022:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }

    public void showRemovedDialog() {
        // The dialog is built once and reused on later calls.
        if (removedDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setMessage("您已被移除该群")
                    .setTitle("提示")
                    .setNegativeButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
            removedDialog = builder.create();
        }
        // With cancel disabled, back and outside touches cannot dismiss the dialog, so only the
        // button closes it. Dismissing it finishes the activity.
        removedDialog.setCancelable(false);
        removedDialog.show();
        removedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getActivity().finish();
            }
        });
    }
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // Group and chat room messages are matched by their recipient, which is the group or
            // room id. Single-chat messages are matched by their sender. For example, a group
            // message to toChatUsername refreshes this screen, while one to another group goes to
            // onNewMsg.
            String username = null;
            if (message.getChatType() == EMMessage.ChatType.GroupChat
                    || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            } else {
                username = message.getFrom();
            }

            // 如果是当前会话的消息，刷新聊天页面
            if (username.equals(toChatUsername)) {
                messageList.refreshSelectLast();
                // 声音和震动提示有新消息
                EaseUI.getInstance().getNotifier().viberateAndPlayTone(message);
            } else {
                // 如果消息不是和当前聊天ID的消息
                EaseUI.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }



}
