/*
 * Presents the strings of the education_type array resource as a single-choice list under a title
 * taken from the intent, and returns the tapped row to the caller. The row id goes back as the
 * string extra "results" with RESULT_OK, and the activity then finishes; loadData does nothing
 * because the list is fixed.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleListActivity;
import com.sylatia.canzhaopin.ui.adapter.ChooseAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class InfoChooseActivity extends BaseTitleListActivity implements AdapterView.OnItemClickListener {

    private ChooseAdapter adapter;

    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_choose;
    }

    @Override
    public void initViews() {
        super.initViews();

        title = getIntent().getStringExtra("title");
        setTitleText(title);

        adapter = new ChooseAdapter(this);

        // The choices always come from education_type, whatever title the caller passes.
        String []items = getResources().getStringArray(R.array.education_type);

        ArrayList data = new ArrayList<String>();
        for (int i = 0; i < items.length; i++) {
            data.add(items[i]);
        }

        adapter.setData(data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Pull-to-refresh is off because the choices are local and never reloaded.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.getRefreshableView().setDividerHeight(AutoUtils.b(2));
    }

    @Override
    public void loadData(boolean isLoadMore) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The row id, not its text, is returned, converted to a string by concatenation; for
        // example, id 3 becomes "3".
        intent.putExtra("results", "" + id);
        setResult(RESULT_OK, intent);
        finish();
    }
}
