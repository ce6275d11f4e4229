// Stand-in for com.hyphenate.EMConnectionListener of the Hyphenate chat SDK; only the members the
// app calls.
package com.hyphenate;

/**
 * Told about the chat connection; {@code onDisconnected} gets an {@link EMError} code.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
