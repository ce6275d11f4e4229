/*
 * Maps five poll operations to paths under "poll/" and passes each one, with the caller's
 * parameter map, response handler and Android context, to the request helper inherited from
 * HaoConnect. Columns, list and detail are sent as METHOD_GET, and add and update as METHOD_POST.
 * Nothing is stored between calls, so the methods can be called in any order.
 */
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.util.Map;

public class PollConnect extends HaoConnect {

    public static RequestHandle requestColumns(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("poll/columns", lpMap, METHOD_GET, hand, currentContext);
    }

    /**
     * This method neither checks nor changes lpMap; the map goes to request exactly as given.
     */
    public static RequestHandle requestAdd(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("poll/add", lpMap, METHOD_POST, hand, currentContext);
    }

    public static RequestHandle requestUpdate(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("poll/update", lpMap, METHOD_POST, hand, currentContext);
    }

    public static RequestHandle requestList(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("poll/list", lpMap, METHOD_GET, hand, currentContext);
    }

    /**
     * Returns the RequestHandle from request, which the caller can keep to cancel the call.
     */
    public static RequestHandle requestDetail(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("poll/detail", lpMap, METHOD_GET, hand, currentContext);
    }
}
