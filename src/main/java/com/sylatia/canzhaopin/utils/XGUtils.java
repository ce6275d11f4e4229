/*
 * Both register methods call XGPushManager with the same callback from sendOnToken, one
 * anonymously and one under the user id. On success the callback sends the caller's Message and
 * ignores the token object itself.
 */
package com.sylatia.canzhaopin.utils;

import android.content.Context;
import android.os.Message;

import com.sylatia.HaoConnect.HaoConnect;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * Registers the device for push and, once the push service has handed out a token, sends the
 * given message (MainActivity.tokenMessage), whose handler uploads the token.
 */
public class XGUtils {

    /**
     * Private so the class holds only static helpers.
     */
    private XGUtils() {
    }

    public static void registerPush(Context context, Message message) {
        XGPushManager.registerPush(context, sendOnToken(message));
    }

    /** Registers under the signed-in user's id as the push account. */
    public static void registerPushWithUserId(Context context, Message message) {
        XGPushManager.registerPush(context, HaoConnect.getUserid(), sendOnToken(message));
    }

    private static XGIOperateCallback sendOnToken(final Message message) {
        return new XGIOperateCallback() {
            @Override
            public void onSuccess(Object token, int flag) {
                // Skips sending when the message or its target is missing, because sendToTarget
                // needs a target handler.
                if (message != null && message.getTarget() != null) {
                    message.sendToTarget();
                }
            }
        };
    }
}
