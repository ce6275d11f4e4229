// Stands in for com.umeng.update.UmengUpdateAgent of Umeng's update SDK (not served; there is no
// update server here): the update check finds nothing and shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    /**
     * This stub has an empty body, unlike Umeng's, which asks its server for a newer version and
     * prompts the user to update.
     */
    public static void update(Context context) {
    }
}
