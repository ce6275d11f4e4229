/*
 * Lists the education entries of one resume, whose id comes from the "resumeID" extra, and lets
 * the user open an entry for editing or add a new one in EducationAddActivity. initViews creates
 * the adapter and click handlers. onResume then reloads the list on every return, so edits made in
 * the other screen show up without extra wiring. A successful load with no entries closes this
 * screen.
 */
package com.sylatia.canzhaopin.ui.activity.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.ResumeEducationExperienceConnect;
import com.sylatia.HaoConnect.results.ResumeEducationExperienceResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.ui.activity.EducationAddActivity;
import com.sylatia.canzhaopin.ui.manager.InfoManager;
import com.sylatia.canzhaopin.utils.adapter.RecyclerAdapter;
import com.sylatia.canzhaopin.utils.adapter.RecyclerViewHolder;
import com.sylatia.canzhaopin.view.DrividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EducationListEditActivity extends BaseTitleActivity {

    @InjectView(R.id.rv_edit_education_list)
    RecyclerView rv_edit_education_list;
    @InjectView(R.id.btn_add_education)
    Button btn_add_education;


    String resumeId;

    RecyclerAdapter adapter;

    /**
     * Holds the loaded results; each successful load replaces the list rather than refilling it,
     * and both the row binder and the item click read rows from it by position.
     */
    List<Object> items = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_education_list_edit;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("教育经历");

        initRecyclerView();

        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadList uses the adapter and resumeId set in initRecyclerView, so initViews must have
        // run before the first onResume.
        loadList();
    }

    private void initListener() {

        // The activity itself handles this button's click in onClick.
        btn_add_education.setOnClickListener(this);

        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The cast assumes every loaded element is a ResumeEducationExperienceResult.
                ResumeEducationExperienceResult result = (ResumeEducationExperienceResult) items.get(position);
                Intent intent = new Intent(EducationListEditActivity.this, EducationAddActivity.class);
                // Prefixing an empty string turns the id into text for the extra.
                intent.putExtra("educationId",""+result.findId());
                intent.putExtra("resumeID", resumeId);
                startActivity(intent);
            }
        });

    }

    private void loadList(){
        // Both lists and the request parameters are emptied first, so a reload starts from nothing
        // and sends only resume_id.
        items.clear();
        adapter.clear();
        params.clear();
        params.put("resume_id",resumeId);
        loadingDialog.startLoading();
        ResumeEducationExperienceConnect.requestList(params, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                if(result.isResultsOK()){
                    // The "results>" path selects the result list; adapter.setData receives this
                    // list, and rows are read back from items by the same position.
                    items = result.findAsList("results>");
                    adapter.setData(items);
                    if (items.size()>0){
                        btn_add_education.setVisibility(View.VISIBLE);
                    }else {
                        // An empty list ends the activity, so the user returns to the previous
                        // screen.
                        finish();
                    }
                }
                loadingDialog.stopLoading();
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                // The network hint is shown only when no error text came back, either as null or
                // as the literal string "null".
                if ("null".equals(result.errorStr)||result.errorStr==null){
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                }
            }
        }, this);
    }

    private void initRecyclerView() {
        resumeId = getIntent().getStringExtra("resumeID");
        adapter = new RecyclerAdapter() {
            @Override
            public int getItemLayoutId(int position) {
                return R.layout.experience_layout;
            }

            @Override
            protected void bindViewHolder(RecyclerViewHolder holder, int position, Object data) {
                TextView timeText = holder.getView(R.id.time_text);
                TextView descText = holder.getView(R.id.desc_text);
                TextView contentText = holder.getView(R.id.content_text);

                                // Rows are read from items rather than from the data argument,
                                // which relies on items matching the adapter's contents.
                                ResumeEducationExperienceResult result = (ResumeEducationExperienceResult)items.get(position);
                                String startTime = result.findLearnMin()+"";
                                String endTime = result.findLearnMax()+"";
                                String edu = (String)result.find("education");
                                String school = (String)result.findShool();
                                String pro = (String)result.findProfession();

                                String shownStart = !TextUtils.isEmpty(startTime)? startTime.replace("-", "."):startTime;
                                // Example: a start of "2015-09" and an end of "2019-06" display as
                                // "2015.09-2019.06".
                                String shownEnd = !TextUtils.isEmpty(endTime)? endTime.replace("-",".") : endTime;

                                descText.setText(school + "   " + pro);
                                timeText.setText(shownStart+"-"+shownEnd);
                                // The education line is written only when an education code is
                                // present; otherwise a reused row's line is cleared.
                                if(!TextUtils.isEmpty(edu))
                                    contentText.setText("学历：" + InfoManager.getEducationName(edu));
                                else
                                    contentText.setText("");

            }
        };
        rv_edit_education_list.setLayoutManager(new LinearLayoutManager(this));
        rv_edit_education_list.setAdapter(adapter);

        rv_edit_education_list.addItemDecoration(new DrividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add_education:
                Intent intent = new Intent(EducationListEditActivity.this, EducationAddActivity.class);
                // The add screen gets the resume id under "resumeid" and no education id.
                intent.putExtra("resumeid", resumeId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
