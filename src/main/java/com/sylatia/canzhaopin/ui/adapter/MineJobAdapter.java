/*
 * Shows one favourite per row, reading job fields from the nested jobLocal result and the
 * favourite's own createTime. A shared flag toggles the deliver button on all rows at once. Its
 * click reports the row position to the registered OnItemClick.
 */
package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.ui.manager.InfoManager;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * 我的职位（收藏）：每行显示收藏的职位名称、月薪、公司、区域和收藏时间，以及“投递简历”按钮。
 * 条目是 favorite/list 返回的 FavoriteResult，职位在其 jobLocal 中。
 */
public class MineJobAdapter extends CommonAdapter<Object> {

    /**
     * Starts false, so deliver buttons stay hidden until setIsVisible(true).
     */
    private boolean isVisible = false;
    /**
     * Optional; a click with no listener set does nothing.
     */
    private OnItemClick onItemClick;

    public MineJobAdapter(Context context) {
        super(context, new ArrayList<Object>(), R.layout.adapter_mine_job);
    }

    /**
     * 是否显示每行的“投递简历”按钮。
     */
    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
        // Redraws visible rows, since convert is where the flag is applied to each button.
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void convert(ViewHolder holder, Object item) {
        // Captured at bind time; the listener below reports this position even after the row is
        // recycled for another item.
        final int position = holder.getPosition();
        HaoResult favorite = (HaoResult) item;
        // Only a HaoResult is used; anything else, including a missing key, falls back to an empty
        // result.
        Object found = favorite.find("jobLocal");
        // A favourite whose job is gone still gets a row, with empty texts.
        HaoResult job = found instanceof HaoResult ? (HaoResult) found : new HaoResult();
        TextView title = holder.getView(R.id.tv_mine_job_title);
        TextView salary = holder.getView(R.id.tv_mine_job_salary);
        TextView company = holder.getView(R.id.tv_mine_job_company);
        TextView district = holder.getView(R.id.tv_mine_job_district);
        TextView time = holder.getView(R.id.tv_mine_job_time);
        Button deliverButton = holder.getView(R.id.btn_mine_job_deliver);
        title.setText(job.findAsString("title"));
        salary.setText(InfoManager.getMonthlySalaryName(job.findAsString("salaryType")));
        company.setText(job.findAsString("companyName"));
        district.setText(InfoManager.getDistrictName(job.findAsString("areaId")));
        time.setText(favorite.findAsString("createTime"));

        // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
        deliverButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The listener is set on every bind so a recycled button reports its current row, not an
        // earlier one.
        deliverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(position);
                }
            }
        });
    }

    /**
     * 行内“投递简历”按钮的回调，position 是条目在 getData() 中的下标。
     */
    public interface OnItemClick {
        void onClick(int position);
    }
}
