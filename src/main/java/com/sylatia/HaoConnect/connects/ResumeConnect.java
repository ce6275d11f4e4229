/*
 * Routes five resume operations through the request helper in HaoConnect, pairing each one with a
 * fixed path under "resume/" and an HTTP method constant. Reads (columns, list, detail) use
 * METHOD_GET and writes (add, update) use METHOD_POST. The parameters, the response handler and
 * the context come from the caller and are passed on unchanged, and the class has no fields.
 */
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.util.Map;

public class ResumeConnect extends HaoConnect {

    public static RequestHandle requestColumns(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("resume/columns", lpMap, METHOD_GET, hand, currentContext);
    }

    public static RequestHandle requestAdd(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("resume/add", lpMap, METHOD_POST, hand, currentContext);
    }

    /**
     * Uses the same POST method as requestAdd and differs from it only in the path it sends.
     */
    public static RequestHandle requestUpdate(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("resume/update", lpMap, METHOD_POST, hand, currentContext);
    }

    public static RequestHandle requestList(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("resume/list", lpMap, METHOD_GET, hand, currentContext);
    }

    /**
     * Returns the RequestHandle from request unchanged, so the caller can cancel the call through
     * it.
     */
    public static RequestHandle requestDetail(Map<String, Object> lpMap, 
    		HaoResultHttpResponseHandler hand, final Context currentContext) {
        return request("resume/detail", lpMap, METHOD_GET, hand, currentContext);
    }
}
