// Stand-in for com.hyphenate.easeui.controller.EaseUI of the EaseUI chat kit (its served successor,
// io.hyphenate:ease-im-kit, has other packages and is built on androidx); only the members the app
// calls. Its notifier is plain.
package com.hyphenate.easeui.controller;

import com.hyphenate.chat.EMMessage;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private final EaseNotifier notifier = new EaseNotifier();

    public static EaseUI getInstance() {
        return instance;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /**
     * Plain notifier: neither sound, vibration nor notification.
     */
    public static class EaseNotifier {
        public void viberateAndPlayTone(EMMessage message) {
        }

        public void onNewMsg(EMMessage message) {
        }
    }
}
