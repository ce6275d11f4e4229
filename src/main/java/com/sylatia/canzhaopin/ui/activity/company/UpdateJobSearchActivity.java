/*
 * Takes a search keyword and opens JobListActivity with it, passing the same trimmed text as both
 * the list title and the search content.
 */
package com.sylatia.canzhaopin.ui.activity.company;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.ui.activity.JobListActivity;

/**
 * 职位搜索：输入关键字后打开职位列表，关键字同时作为列表的标题和搜索内容。
 */
public class UpdateJobSearchActivity extends BaseTitleActivity {

    EditText et_search_keyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_job_search;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("搜索职位");
        et_search_keyword = (EditText) findViewById(R.id.et_search_keyword);
        findViewById(R.id.btn_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            // Trimming makes input of only spaces count as empty, so it gets the prompt instead of
            // starting a search.
            String keyword = et_search_keyword.getText().toString().trim();
            if (keyword.length() == 0) {
                showToast("请输入搜索关键字");
                return;
            }
            Intent intent = new Intent(this, JobListActivity.class);
            intent.putExtra("title", keyword);
            intent.putExtra("searchContent", keyword);
            startActivity(intent);
        } else {
            // Clicks on anything other than the search button go to the base class.
            super.onClick(v);
        }
    }
}
