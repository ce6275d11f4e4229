/*
 * Fills one job row per item with title, company and two values translated from codes by
 * InfoManager.
 */
package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.ui.manager.InfoManager;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * 职位列表：每行显示职位名称、月薪、公司和区域。条目是 job/list 返回的 JobResult。
 */
public class JobAdapter extends CommonAdapter<Object> {

    public JobAdapter(Context context) {
        super(context, new ArrayList<Object>(), R.layout.item_job);
    }

    @Override
    public void convert(ViewHolder holder, Object item) {
        // Items arrive as Object and must be HaoResult, or this cast throws.
        HaoResult job = (HaoResult) item;
        TextView title = holder.getView(R.id.tv_job_item_title);
        TextView salary = holder.getView(R.id.tv_job_item_salary);
        TextView company = holder.getView(R.id.tv_job_item_company);
        TextView district = holder.getView(R.id.tv_job_item_district);
        title.setText(job.findAsString("title"));
        // salaryType is a code; InfoManager maps it to the displayed monthly salary text.
        salary.setText(InfoManager.getMonthlySalaryName(job.findAsString("salaryType")));
        company.setText(job.findAsString("companyName"));
        // areaId is translated into a district name rather than shown raw.
        district.setText(InfoManager.getDistrictName(job.findAsString("areaId")));
    }
}
