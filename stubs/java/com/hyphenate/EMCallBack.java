// Stand-in for com.hyphenate.EMCallBack of the Hyphenate chat SDK (io.hyphenate:hyphenate-chat),
// which needs the chat company's servers; only the members the app calls.
package com.hyphenate;

/**
 * Result of an asynchronous chat call such as {@code EMClient.login}.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
