/*
 * Sends every backend request of the app and routes its answer to a handler on the main thread.
 * request turns the param map into form fields, adds the stored userid and token as headers, picks
 * GET or POST and hands the call to one shared AsyncHttpClient that client() builds on first use.
 * The response handler parses the body with HaoResult.parse, and deliver calls onSuccess or
 * onFail. Stored strings live in the default SharedPreferences reached through the context kept by
 * init, so init must run before getString, putString, getBaseUrl or request.
 */
package com.sylatia.HaoConnect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.sylatia.canzhaopin.R;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicHeader;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Talks to the app's backend. Every call is "resource/action" relative to the base URL chosen by
 * the "url" setting; the signed-in user's id and token go along as the headers "userid" and
 * "token"; the answer reaches the handler on the main thread as a {@link HaoResult}.
 */
public class HaoConnect {

    /**
     * request compares with equalsIgnoreCase, so "POST" also posts; any other value, null
     * included, sends GET.
     */
    public static final String METHOD_GET = "get";
    public static final String METHOD_POST = "post";

    private static final String TAG = "HaoConnect";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Set once by init; prefs() throws while it is still null.
     */
    private static Context appContext;
    private static AsyncHttpClient client;

    /** Called once by the Application: storage and addresses are read through this context. */
    public static void init(Context context) {
        // The application context lives as long as the process, so keeping it in a static field
        // holds no screen; the given context is the fallback when it is null.
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    private static SharedPreferences prefs() {
        if (appContext == null) {
            throw new IllegalStateException("HaoConnect.init(context) has not been called");
        }
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /** The stored value, "" when unset. */
    public static String getString(String key) {
        // Callers test length() on the result, so an unset or null value comes back as "" rather
        // than null.
        String value = prefs().getString(key, "");
        return value == null ? "" : value;
    }

    public static void putString(String key, String value) {
        // commit writes before returning, so a following getString on any thread sees the value.
        prefs().edit().putString(key, value).commit();
    }

    public static String getUserid() {
        return getString("userid");
    }

    public static void setCurrentDeviceToken(String token) {
        putString("devicetoken", token);
    }

    /** The test server unless the "url" setting says "formal". */
    public static String getBaseUrl() {
        String which = getString("url");
        // Anything other than exactly "formal", the unset "" included, picks the test server.
        String url = appContext.getString("formal".equals(which)
                ? R.string.server_formal_url : R.string.server_test_url);
        // Ensures a slash between base and path: a base ending in "api" becomes "api/", so
        // "job/list" joins as "api/job/list".
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * synchronized so two threads calling at once cannot each build their own client.
     */
    private static synchronized AsyncHttpClient client() {
        if (client == null) {
            client = new AsyncHttpClient() {
                // The client's one HttpContext would be shared by requests running at once, and
                // one could read another's connection from it: each request gets its own.
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient http, HttpContext shared,
                        HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
                    return super.newAsyncHttpRequest(http, new BasicHttpContext(shared), request, contentType, handler, context);
                }
            };
            // One retry after 500 ms, and a 15000 ms timeout.
            client.setMaxRetriesAndTimeout(1, 500);
            client.setTimeout(15000);
        }
        return client;
    }

    public static RequestHandle request(final String path, Map<String, Object> params, String method,
                                       final HaoResultHttpResponseHandler handler, Context context) {
        RequestParams requestParams = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null keys and null values are dropped; other values go as String.valueOf text,
                // so Integer 3 is sent as "3".
                if (entry.getKey() != null && entry.getValue() != null) {
                    requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        List<Header> headers = new ArrayList<Header>();
        String userid = getUserid();
        String token = getString("token");
        // The headers go only when stored, so a signed-out user sends neither.
        if (userid.length() > 0) {
            headers.add(new BasicHeader("userid", userid));
        }
        if (token.length() > 0) {
            headers.add(new BasicHeader("token", token));
        }
        Header[] headerArray = headers.toArray(new Header[headers.size()]);
        String url = getBaseUrl() + path;

        // Callbacks run on the main looper whatever thread called request, so handlers may touch
        // views.
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] h, byte[] body) {
                deliver(HaoResult.parse(path, body == null ? null : new String(body, UTF8)), handler);
            }

            @Override
            public void onFailure(int statusCode, Header[] h, byte[] body, Throwable error) {
                // Status and error are only logged; the handler gets a failure result whose
                // errorStr is null.
                Log.w(TAG, path + " failed: " + statusCode + " " + error);
                deliver(HaoResult.failure(path), handler);
            }
        };
        if (method != null && METHOD_POST.equalsIgnoreCase(method)) {
            return client().post(context, url, headerArray, requestParams, null, responseHandler);
        }
        return client().get(context, url, headerArray, requestParams, responseHandler);
    }

    private static void deliver(HaoResult result, HaoResultHttpResponseHandler handler) {
        // A null handler leaves the request without any callback.
        if (handler == null) {
            return;
        }
        if (result.isResultsOK()) {
            handler.onSuccess(result);
        } else {
            handler.onFail(result);
        }
    }
}
