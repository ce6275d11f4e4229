/*
 * Base callback that request calls on the main thread; subclasses override onSuccess, and onFail
 * when a log line is not enough, since the defaults do nothing else.
 */
package com.sylatia.HaoConnect;

import android.util.Log;

/**
 * Receives the answer of {@link HaoConnect#request} on the main thread: onSuccess when the server
 * says OK, onFail otherwise (errorStr holds the server's text, or null when the server could not
 * be reached or its answer could not be read).
 */
public class HaoResultHttpResponseHandler {

    public void onSuccess(HaoResult result) {
    }

    public void onFail(HaoResult result) {
        Log.w("HaoConnect", "request failed: " + (result == null ? null : result.errorStr));
    }
}
