// Stands in for com.zhy.autolayout.utils.AutoUtils of hongyangAndroid's AutoLayout (not served):
// scales a size given on the design (AutoLayoutConifg) to this screen. a(int) =
// getPercentWidthSize, b(int) = getPercentHeightSize.
package com.zhy.autolayout.utils;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    public static int a(int designSize) {
        AutoLayoutConifg config = AutoLayoutConifg.b();
        return scale(designSize, config.getDesignWidth(), config.getScreenWidth());
    }

    public static int b(int designSize) {
        AutoLayoutConifg config = AutoLayoutConifg.b();
        return scale(designSize, config.getDesignHeight(), config.getScreenHeight());
    }

    /** Before the config is initialised (no MainActivity yet) sizes pass through unscaled. */
    private static int scale(int designSize, int design, int screen) {
        if (design <= 0 || screen <= 0) {
            return designSize;
        }
        return (int) (designSize * 1.0f / design * screen);
    }
}
