package com.sylatia.canzhaopin.testing;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Steps the training-camp tests share. */
public final class Training {

    private Training() {
    }

    /** POSTs path with the key/value pairs through HaoConnect as the signed-in user; must succeed. */
    public static HaoResult post(String path, String... keyValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        final HaoResult[] answer = new HaoResult[1];
        HaoConnect.request(path, params, HaoConnect.METHOD_POST, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                answer[0] = result;
            }

            @Override
            public void onFail(HaoResult result) {
                answer[0] = result;
            }
        }, RuntimeEnvironment.getApplication());
        Backend.waitFor(() -> answer[0] != null);
        assertTrue(path + ": " + answer[0].errorStr, answer[0].isResultsOK());
        return answer[0];
    }

    /** The first view under root of the given type whose text is text (any text when null). */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && root.isShown()
                && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
