// Stands in for com.tencent.android.tpush.XGIOperateCallback of Tencent's XG push SDK (not
// served): the answer to a registration; data is the device token.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    /**
     * Tencent's interface also declares onFail(data, errCode, msg), but this stub has no failure
     * callback, so a registration here always reports success.
     */
    void onSuccess(Object data, int flag);
}
