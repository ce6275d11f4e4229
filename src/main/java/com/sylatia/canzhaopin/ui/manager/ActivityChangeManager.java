/*
 * Turns a numeric navigation code and an optional string argument into a screen change. The short
 * overload forwards to the long one, whose switch starts an in-app activity with extras, sends a
 * com.action.MainActivity broadcast (codes 8 and 9), or opens a URL in WebActivity (20) or in an
 * outside viewer (21); codes without a case do nothing.
 */
package com.sylatia.canzhaopin.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sylatia.canzhaopin.app.AppManager;
import com.sylatia.canzhaopin.ui.activity.CompanyDetailActivity;
import com.sylatia.canzhaopin.ui.activity.CompanyListActivity;
import com.sylatia.canzhaopin.ui.activity.JobDetailActivity;
import com.sylatia.canzhaopin.ui.activity.JobListActivity;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.EPItemActivity;
import com.sylatia.canzhaopin.ui.activity.WebActivity;

public class ActivityChangeManager {
    /**
     * 跳转activity
     * @param context
     * @param changeType
     * @param param
     */
    public static void navigate(Context context, int changeType, String param) {
        /**
         1 名企
         2 招聘信息-全职
         3 招聘信息-兼职
         4 招聘信息-实习
         5 名企列表（未打开时）
         6 招聘信息详情
         7 名企详情
         8 首页
         9 首页，带exampleId
         10 EPItemActivity

         20 内部 WEB URL
         21 外部 URL
         其他 不跳转
         */
        navigate(context, changeType, param, null);
    }

    /**
     *
     * @param context
     * @param changeType 跳转类型，同上
     * @param param
     * @param param2 未使用
     */
    public static void navigate(Context context, int changeType, String param, String param2) {

        // Codes with no case here, such as 0 or 11, match nothing, so the method returns without
        // starting anything.
        switch (changeType) {
            case 1: {
                Intent inn = new Intent(context, CompanyListActivity.class);
                inn.putExtra("is_recruitment", 1);
                context.startActivity(inn);
                break;
            }
            // Codes 2, 3 and 4 all open JobListActivity and differ only in the int type extra (1,
            // 2, 3) and its title, the same numbering as the jobTypes table in InfoManager.
            case 2: {
                Intent inn = new Intent(context, JobListActivity.class);
                inn.putExtra("type", 1);
                inn.putExtra("title", "全职");
                context.startActivity(inn);
                break;
            }
            case 3: {
                Intent inn = new Intent(context, JobListActivity.class);
                inn.putExtra("type", 2);
                inn.putExtra("title", "兼职");
                context.startActivity(inn);
                break;
            }
            case 4: {
                Intent inn = new Intent(context, JobListActivity.class);
                inn.putExtra("type", 3);
                inn.putExtra("title", "实习");
                context.startActivity(inn);
                break;
            }
            case 5: {
                // The company list is started only when AppManager.getActivity returns null for
                // that class; otherwise the call does nothing, so a second list is not stacked on
                // top.
                if (AppManager.getActivity(CompanyListActivity.class) == null) {
                    context.startActivity(new Intent(context, CompanyListActivity.class));
                }
                break;
            }
            case 6: {
                Intent inn = new Intent(context, JobDetailActivity.class);
                // Concatenating with an empty string turns a null param into the text "null", so
                // this extra is never null; codes 7, 9 and 10 do the same.
                inn.putExtra("jobid", "" + param);
                context.startActivity(inn);
                break;
            }
            case 7: {
                Intent inn = new Intent(context, CompanyDetailActivity.class);
                inn.putExtra("companyid", "" + param);
                context.startActivity(inn);
                break;
            }
            case 8: {
                // No activity is started here; only a receiver registered for this action string
                // reacts to it.
                context.sendBroadcast(new Intent("com.action.MainActivity"));
                break;
            }
            case 9: {
                Intent intent = new Intent("com.action.MainActivity");
                intent.putExtra("exampleId", "" + param);
                context.sendBroadcast(intent);
                break;
            }
            case 10: {
                Intent inn = new Intent(context, EPItemActivity.class);
                inn.putExtra("exampleId", "" + param);
                context.startActivity(inn);
                break;
            }
            case 20: {
                Intent inn = new Intent(context, WebActivity.class);
                // Unlike the id cases, the URL is passed unchanged, so a null param arrives as a
                // null extra.
                inn.putExtra("url", param);
                context.startActivity(inn);
                break;
            }
            case 21: {
                // A null param makes startsWith throw, and a URI no installed app can view makes
                // startActivity throw; both end in the catch, which only prints the trace.
                try {
                    String url = param;
                    if (!url.startsWith("http://") && !url.startsWith("https://")){
                        url = "http://" + url;
                    }

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // NEW_TASK lets startActivity work when context is not an Activity, such as an
                    // application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }

        }
    }

}
