/*
 * Provides five station calls, each of which hands a path under "station/" to the inherited
 * request helper along with the caller's map, handler and context. Columns, list and detail are
 * sent as METHOD_GET, and add and update as METHOD_POST. The methods keep no state, so each one
 * can be called on its own.
 */
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.util.Map;

public class StationConnect extends HaoConnect {

    public static RequestHandle requestColumns(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("station/columns", lpMap, METHOD_GET, hand, currentContext);
    }

    public static RequestHandle requestAdd(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("station/add", lpMap, METHOD_POST, hand, currentContext);
    }

    public static RequestHandle requestUpdate(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("station/update", lpMap, METHOD_POST, hand, currentContext);
    }

    /**
     * To change which endpoint a station call reaches, edit its path string; the method constant
     * chooses between GET and POST.
     */
    public static RequestHandle requestList(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("station/list", lpMap, METHOD_GET, hand, currentContext);
    }

    public static RequestHandle requestDetail(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("station/detail", lpMap, METHOD_GET, hand, currentContext);
    }
}
