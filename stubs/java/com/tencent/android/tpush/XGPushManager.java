// Stands in for com.tencent.android.tpush.XGPushManager of Tencent's XG push SDK (not served; no
// push server here). Registration hands out a device token (kept, so it stays the same) and
// answers on the main thread; the account has no server to be bound to. A notification click is
// an Intent carrying the custom content under CUSTOM_CONTENT; onActivityStarted turns it into an
// XGPushClickedResult once.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    /** Intent extra holding a clicked notification's custom content. */
    public static final String CUSTOM_CONTENT = "custom_content";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    /**
     * The account is ignored here, unlike XG, which binds it to the token on its push server. The
     * token is made once from random UUIDs (40 hex characters) and kept in shared preferences.
     */
    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String token = prefs.getString("token", "");
        if (token.isEmpty()) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 40);
            prefs.edit().putString("token", token).apply();
        }
        final String handedOut = token;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(handedOut, 0);
                }
            });
        }
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(CUSTOM_CONTENT)) {
            return null;
        }
        String customContent = intent.getStringExtra(CUSTOM_CONTENT);
        intent.removeExtra(CUSTOM_CONTENT);
        return new XGPushClickedResult(customContent);
    }
}
