/*
 * Static strings holding an app id and a key or secret for each of three social platforms, grouped
 * by field name prefix.
 */
package com.sylatia.canzhaopin.common;

public class Constant {
    public static final String wxAppId = "YOUR_WX_APP_ID";
    public static final String wxAppSecret = "YOUR_WX_APP_SECRET";

    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String qqAppKey = "YOUR_QQ_APP_KEY";

    public static final String weiboAppId = "YOUR_WEIBO_APP_ID";
    public static final String weiboAppSecret = "YOUR_WEIBO_APP_SECRET";

}
