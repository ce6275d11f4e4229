/*
 * Shows a single-choice list of either monthly salary ranges (type 1, the default) or job statuses
 * (type 2), titled from the "title" extra, and returns the picked entry to the caller. initViews
 * builds the items from InfoManager and binds them through a CommonAdapter, then wires the click
 * handler. That handler puts the entry's code under "id" and its display name under "title" in the
 * result and finishes. Any other type leaves the list empty.
 */
package com.sylatia.canzhaopin.ui.activity.other;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleListActivity;
import com.sylatia.canzhaopin.bean.RecyclerBean;
import com.sylatia.canzhaopin.ui.manager.InfoManager;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonSelectActivity extends BaseTitleListActivity {

    private CommonAdapter<RecyclerBean> adapter;

    /**
     * Defaults to 1, so a caller that sends no "type" extra gets the salary list.
     */
    private int selectType = 1;

    List<RecyclerBean> items = new ArrayList<>();

    @Override
    public void loadData(boolean isLoadMore) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.common_listview_select;
    }

    @Override
    public void initViews() {
        super.initViews();

        initData();
        initListener();

        listView.getRefreshableView().setDividerHeight(AutoUtils.b(2));
    }

    private void initData() {
        setTitleText(getIntent().getStringExtra("title"));

        selectType = getIntent().getIntExtra("type", selectType);

        switch (selectType) {
            case 1:
                List<String> monthSalary = InfoManager.getMonthlySalaryNames();
                // the first two entries are not selectable
                monthSalary.remove(0);
                // Each remove(0) shifts the list left, so two calls drop the original first and
                // second entries; a list shorter than two throws IndexOutOfBoundsException.
                monthSalary.remove(0);
                for (String name : monthSalary) {
                    String code = InfoManager.getMonthlySalaryCode(name);
                    // The fields are filled crosswise: name holds the code and code holds the
                    // display text, which is why the row shows getCode and the click result reads
                    // getName as the id.
                    items.add(new RecyclerBean().setName(code).setCode(name));
                }
                break;
            case 2:
                List<String> jobStatus = InfoManager.getJobStatusNames();
                for (String name : jobStatus) {
                    String code = InfoManager.getJobStatusCode(name);
                    items.add(new RecyclerBean().setName(code).setCode(name));
                }
                break;
            default:
                break;
        }

        adapter = new CommonAdapter<RecyclerBean>(this, items, R.layout.common_item_select) {
            @Override
            public void convert(ViewHolder holder, RecyclerBean recyclerBean) {
                bindTitle(holder, recyclerBean);
            }

            public void bindTitle(ViewHolder holder, RecyclerBean recyclerBean) {
                TextView text = holder.getView(R.id.tv_select_item_title);
                text.setText(recyclerBean.getCode());
            }
        };
        listView.setAdapter(adapter);
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list view's header takes position 0
                Intent intent = new Intent();
                // Example: a tap on the first entry arrives as position 1 and reads items.get(0).
                intent.putExtra("id", items.get(position - 1).getName());
                intent.putExtra("title", items.get(position - 1).getCode());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

}
