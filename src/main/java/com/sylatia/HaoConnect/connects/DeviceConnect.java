/*
 * Calls the device endpoints through the inherited HaoConnect.request, which adds the base URL,
 * the stored userid and token headers and main-thread delivery to the handler.
 */
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.util.Map;

/**
 * Endpoint wrappers for the "device" resource: each passes params, handler and context to the
 * inherited request with a fixed path; columns, list and detail read with GET, add and update POST.
 */
public class DeviceConnect extends HaoConnect {

    public static RequestHandle requestColumns(Map<String, Object> lpMap,
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("device/columns", lpMap, METHOD_GET, hand, currentContext);
    }

    public static RequestHandle requestAdd(Map<String, Object> lpMap,
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        // A POST whose answer reaches hand on the main thread; a null hand gets no callback at
        // all.
        return request("device/add", lpMap, METHOD_POST, hand, currentContext);
    }

    public static RequestHandle requestUpdate(Map<String, Object> lpMap,
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("device/update", lpMap, METHOD_POST, hand, currentContext);
    }

    public static RequestHandle requestList(Map<String, Object> lpMap,
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        // Items stay plain HaoResult objects, since create has no case for device; read them with
        // find or findAsString.
        return request("device/list", lpMap, METHOD_GET, hand, currentContext);
    }

    public static RequestHandle requestDetail(Map<String, Object> lpMap,
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        // The returned RequestHandle can be used to cancel the call.
        return request("device/detail", lpMap, METHOD_GET, hand, currentContext);
    }
}
