package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.ui.manager.InfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位列表：每行显示职位名称、月薪、公司和区域。条目是 job/list 返回的 JobResult。
 */
public class JobAdapter extends BaseAdapter {

    private Context context;
    private List<Object> data = new ArrayList<Object>();

    public JobAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换全部条目（第一页）。
     */
    public void setData(List<?> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 追加一页条目。
     */
    public void addData(List<?> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job, parent, false);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_job_item_title);
            holder.salary = (TextView) convertView.findViewById(R.id.tv_job_item_salary);
            holder.company = (TextView) convertView.findViewById(R.id.tv_job_item_company);
            holder.district = (TextView) convertView.findViewById(R.id.tv_job_item_district);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        HaoResult job = (HaoResult) data.get(position);
        holder.title.setText(job.findAsString("title"));
        holder.salary.setText(InfoManager.getMonthlySalaryName(job.findAsString("salaryType")));
        holder.company.setText(job.findAsString("companyName"));
        holder.district.setText(InfoManager.getDistrictName(job.findAsString("areaId")));
        return convertView;
    }

    static class Holder {
        TextView title;
        TextView salary;
        TextView company;
        TextView district;
    }
}
