package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.ui.manager.InfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的职位（收藏）：每行显示收藏的职位名称、月薪、公司、区域和收藏时间，以及“投递简历”按钮。
 * 条目是 favorite/list 返回的 FavoriteResult，职位在其 jobLocal 中。
 */
public class MineJobAdapter extends BaseAdapter {

    private Context context;
    private List<Object> data = new ArrayList<Object>();
    private boolean isVisible = false;
    private OnItemClick onItemClick;

    public MineJobAdapter(Context context) {
        this.context = context;
    }

    /**
     * 是否显示每行的“投递简历”按钮。
     */
    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * 替换全部条目（第一页）。
     */
    public void setData(ArrayList<Object> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 追加一页条目。
     */
    public void addData(ArrayList<Object> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mine_job, parent, false);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_mine_job_title);
            holder.salary = (TextView) convertView.findViewById(R.id.tv_mine_job_salary);
            holder.company = (TextView) convertView.findViewById(R.id.tv_mine_job_company);
            holder.district = (TextView) convertView.findViewById(R.id.tv_mine_job_district);
            holder.time = (TextView) convertView.findViewById(R.id.tv_mine_job_time);
            holder.deliverButton = (Button) convertView.findViewById(R.id.btn_mine_job_deliver);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        HaoResult favorite = (HaoResult) data.get(position);
        Object found = favorite.find("jobLocal");
        // A favourite whose job is gone still gets a row, with empty texts.
        HaoResult job = found instanceof HaoResult ? (HaoResult) found : new HaoResult();
        holder.title.setText(job.findAsString("title"));
        holder.salary.setText(InfoManager.getMonthlySalaryName(job.findAsString("salaryType")));
        holder.company.setText(job.findAsString("companyName"));
        holder.district.setText(InfoManager.getDistrictName(job.findAsString("areaId")));
        holder.time.setText(favorite.findAsString("createTime"));

        holder.deliverButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        holder.deliverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * 行内“投递简历”按钮的回调，position 是条目在 getData() 中的下标。
     */
    public interface OnItemClick {
        void onClick(int position);
    }

    static class Holder {
        TextView title;
        TextView salary;
        TextView company;
        TextView district;
        TextView time;
        Button deliverButton;
    }
}
