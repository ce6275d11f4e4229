// Stands in for com.tencent.android.tpush.XGPushClickedResult of Tencent's XG push SDK (not
// served): the notification click that opened an activity, with its custom content (JSON).
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
