/*
 * Sends five poll result operations to paths under "poll_result/" through the inherited request
 * helper, passing on the caller's map, handler and context unchanged. Only add and update use
 * METHOD_POST; the other three use METHOD_GET. Its path prefix differs from the one used for poll
 * calls, so the two groups of calls go to separate endpoints.
 */
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.util.Map;

public class PollResultConnect extends HaoConnect {

    public static RequestHandle requestColumns(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("poll_result/columns", lpMap, METHOD_GET, hand, currentContext);
    }

    /**
     * Any fields to be written must already be in lpMap, because this method adds none of its own.
     */
    public static RequestHandle requestAdd(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("poll_result/add", lpMap, METHOD_POST, hand, currentContext);
    }

    public static RequestHandle requestUpdate(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("poll_result/update", lpMap, METHOD_POST, hand, currentContext);
    }

    public static RequestHandle requestList(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("poll_result/list", lpMap, METHOD_GET, hand, currentContext);
    }

    /**
     * The returned handle lets the caller cancel this request before it finishes.
     */
    public static RequestHandle requestDetail(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("poll_result/detail", lpMap, METHOD_GET, hand, currentContext);
    }
}
