/*
 * Binds five tag operations to server paths under "tag/" by passing each one to the static request
 * helper in HaoConnect. The caller supplies the parameter map, the response handler and the
 * Android context, and these are passed on unchanged. Add and update are sent as METHOD_POST, and
 * the other three as METHOD_GET.
 */
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.util.Map;

public class TagConnect extends HaoConnect {

    public static RequestHandle requestColumns(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("tag/columns", lpMap, METHOD_GET, hand, currentContext);
    }

    public static RequestHandle requestAdd(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("tag/add", lpMap, METHOD_POST, hand, currentContext);
    }

    public static RequestHandle requestUpdate(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("tag/update", lpMap, METHOD_POST, hand, currentContext);
    }

    public static RequestHandle requestList(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("tag/list", lpMap, METHOD_GET, hand, currentContext);
    }

    /**
     * Returns the RequestHandle from request, which the caller can keep to cancel the pending tag
     * detail call.
     */
    public static RequestHandle requestDetail(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("tag/detail", lpMap, METHOD_GET, hand, currentContext);
    }
}
