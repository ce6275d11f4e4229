// Stands in for com.tencent.android.tpush.XGPushConfig of Tencent's XG push SDK (not served): the
// device token that registration handed out ("" before any registration).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("xg_push_stand_in", Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }
}
