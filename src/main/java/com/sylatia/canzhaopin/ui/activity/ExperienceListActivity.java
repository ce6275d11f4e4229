/*
 * Shows the work-experience entries of one resume, whose id arrives as the "resumeID" intent
 * extra. Each onResume calls loadData, which requests that resume's list and, on a good result,
 * replaces items and the adapter. Tapping a row opens JobExperienceActivity with that entry's id,
 * while the footer button opens it with only the resume id. items is shared by the loader and the
 * click handler, so row positions index into the most recently loaded list. An empty successful
 * result closes the screen.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.ResumeExperienceConnect;
import com.sylatia.HaoConnect.results.ResumeExperienceResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleListActivity;
import com.sylatia.canzhaopin.ui.activity.user.JobExperienceActivity;
import com.sylatia.canzhaopin.ui.adapter.WorkAdapter;
import com.sylatia.canzhaopin.utils.ViewUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ExperienceListActivity extends BaseTitleListActivity {

    String resumeId;
    /**
     * Replaced as a whole by each successful load; the click handler reads it with header-adjusted
     * positions, so it must match the adapter's data.
     */
    List<Object> items = new ArrayList<>();
    WorkAdapter adapter;
    Button addButton;

    @Override
    public void loadData(boolean isLoadMore) {
        // params is reset before each request so nothing from an earlier load carries over; items
        // is the shown list and is replaced only when the new one arrives.
        params.clear();
        params.put("resume_id", resumeId);
        loadingDialog.startLoading();
        ResumeExperienceConnect.requestList(params, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                if (result.isResultsOK()) {
                    // The same list object goes to the adapter below, so items and the rows on
                    // screen come from one list.
                    items = result.findAsList("results>");
                    // A fresh adapter is built on every load rather than updating the old one;
                    // addWork is left empty, and adding goes through the footer button instead.
                    adapter = new WorkAdapter(ExperienceListActivity.this, items, R.layout.adapter_resume) {

                        @Override
                        public void addWork() {

                        }

                    };
                    listView.setAdapter(adapter);
                    // A non-empty list reveals the footer's add button; an empty one calls finish,
                    // so this screen closes whenever a successful load returns no entries.
                    if (items.size() > 0) {
                        addButton.setVisibility(View.VISIBLE);
                    } else {
                        finish();
                    }
                }
                // Runs whether or not isResultsOK held, so the dialog is also dismissed on a
                // rejected result.
                loadingDialog.stopLoading();
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                // With nothing on screen yet, the message goes into the empty-state view; if rows
                // from an earlier load exist, they stay and only a toast is shown.
                if (adapter == null || adapter.getCount() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    statusText.setText("您的网络出现了问题，请检查您的网络后重新试试");
                } else {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                }
            }
        }, this);
        // Refresh gestures are turned off again after every request, matching initViews.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_experience_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("工作经历");

        // Every request and both launches of JobExperienceActivity use this id.
        resumeId = getIntent().getStringExtra("resumeID");
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        ViewUtils.setListViewHeightBasedOnChildren(listView.getRefreshableView());
        initItemClickListener();
        listView.getRefreshableView().setDividerHeight(AutoUtils.b(2));

        View view = LayoutInflater.from(this).inflate(R.layout.item_footer, null, false);
        addButton = (Button) view.findViewById(R.id.btn_add_experience);
        addButton.setOnClickListener(this);
        // Added with isSelectable false, so the footer row itself is not a selectable list item
        // and is handled only through its button.
        listView.getRefreshableView().addFooterView(view, null, false);
    }

    private void initItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one for the pull-to-refresh header
                ResumeExperienceResult jo = (ResumeExperienceResult) items.get(position - 1);
                Intent intent = new Intent(ExperienceListActivity.this, JobExperienceActivity.class);
                // Unlike the footer button, this launch carries the entry's id, turned into a
                // string, under jobId.
                intent.putExtra("jobId", "" + jo.findId());
                intent.putExtra("resumeID", resumeId);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from JobExperienceActivity shows the list
        // as the server now returns it.
        loadData(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add_experience:
                Intent intent = new Intent(ExperienceListActivity.this, JobExperienceActivity.class);
                // Only the resume id is sent here, with no jobId.
                intent.putExtra("resumeid", resumeId);
                startActivity(intent);
                break;
        }
    }
}
