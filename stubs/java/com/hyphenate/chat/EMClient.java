// Stand-in for com.hyphenate.chat.EMClient of the Hyphenate chat SDK (io.hyphenate:hyphenate-chat),
// which needs the chat company's servers and native libraries built for Android. It keeps the
// signed-in chat user, the groups and the conversations in this process; only the members the
// app calls, plus notifyDisconnected to report a lost connection.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Signs in with the chat account the app was given (the group join hands it out). There is no
     * chat server to check the password against, so any non-empty pair is taken. The callback runs
     * on the calling thread.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(EMError.INVALID_USER_NAME, "username is empty");
            return;
        }
        if (password == null || password.isEmpty()) {
            callback.onError(EMError.INVALID_PASSWORD, "password is empty");
            return;
        }
        currentUser = username;
        // The SDK calls back on a thread of its own rather than on the caller's.
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    public boolean isLoggedInBefore() {
        // This holds only within this process; the SDK keeps a login across app restarts.
        return currentUser != null;
    }

    /**
     * The signed-in chat user, or null.
     */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /**
     * Reports a lost connection to the connection listeners, as the SDK does when its server ends
     * the session. A removed user or a sign-in on another device also signs the user out here.
     */
    public void notifyDisconnected(int error) {
        if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            currentUser = null;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }
}
