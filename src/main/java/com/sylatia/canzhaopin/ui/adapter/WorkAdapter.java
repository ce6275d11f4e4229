/*
 * Renders work experience rows: a date range made by dotted() on both ends, company and job joined
 * by spaces, and the description. The subclass must supply addWork for the screen's add action.
 */
package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 工作经历列表：每行显示起止时间（日期里的“-”换成“.”）、公司和职位、工作内容。
 * 条目是 resume_experience/list 返回的 ResumeExperienceResult。
 */
public abstract class WorkAdapter extends CommonAdapter<Object> {

    /**
     * Abstract, so each screen creates a subclass that implements addWork.
     */
    public WorkAdapter(Context context, List<Object> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * 添加工作经历的入口，由使用列表的页面决定做什么。
     */
    public abstract void addWork();

    @Override
    public void convert(ViewHolder holder, Object item) {
        HaoResult work = (HaoResult) item;
        TextView timeText = holder.getView(R.id.tv_resume_time);
        TextView descText = holder.getView(R.id.tv_resume_desc);
        TextView contentText = holder.getView(R.id.tv_resume_content);

        // For example "2015-03" and "2017-06" become "2015.03-2017.06"; the dash between is the
        // only one left.
        timeText.setText(dotted(work.findAsString("experienceMin")) + "-" + dotted(work.findAsString("experienceMax")));
        descText.setText(work.findAsString("company") + "   " + work.findAsString("jobs"));
        contentText.setText(work.findAsString("experienceDesc"));
    }

    private static String dotted(String date) {
        // Empty or null dates are returned unchanged; otherwise every "-" becomes ".".
        return TextUtils.isEmpty(date) ? date : date.replace("-", ".");
    }
}
