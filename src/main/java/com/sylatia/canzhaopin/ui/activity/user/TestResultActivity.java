/*
 * Shows a test result: the user's people type, its description and a list of matching jobs, plus a
 * button that joins or enters the group tied to that type. initViews triggers answer/count, whose
 * success fills the texts, builds the job list and then calls loadGroups. czp_group/list finds the
 * entry whose id matches the stored group, and sets the button text and inGroup from its isInGroup
 * flag. The loading dialog started in loadAnswerCount is stopped in loadGroups or in a failure
 * handler. Clicks route to SuitableJobActivity, the job search, all jobs, the group detail or the
 * chat; results from the last two flip inGroup.
 */
package com.sylatia.canzhaopin.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.results.StationResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.bean.RecyclerBean;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.ChatActivity;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.GroupDetailActivity;
import com.sylatia.canzhaopin.ui.activity.company.JobFunctionActivity;
import com.sylatia.canzhaopin.ui.activity.company.UpdateJobSearchActivity;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;
import com.sylatia.canzhaopin.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class TestResultActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    @InjectView(R.id.tv_result_peopleType)
    TextView tvResultPeopleType;
    @InjectView(R.id.tv_result_desc)
    TextView tvResultDesc;

    @InjectView(R.id.tv_all_job)
    TextView tv_all_job;

    @InjectView(R.id.join_group)
    Button join_group;



    /**
     * Job rows from the answer's working list; onItemClick indexes it directly by list position.
     */
    List<RecyclerBean> jobs = new ArrayList<RecyclerBean>();
    /**
     * Looked up by hand in findViews rather than injected, so it is null until findViews runs.
     */
    ListViewForScrollView listView;
    CommonAdapter adapter;
    /**
     * The group object from the answer; it stays null until answer/count succeeds, and onRestart
     * checks it before reloading groups.
     */
    HaoResult group;
    /**
     * Whether the user is already in that group, set from czp_group/list or from returning
     * activities. It decides whether the button opens the chat or the group detail.
     */
    boolean inGroup;
    /**
     * Inserted into the button label in both the join and the enter wording.
     */
    String    peopleType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_result;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("测试结果");
        findViews();

        // Starts the answer/count then czp_group/list chain; bindListeners runs at once, before
        // either response arrives.
        loadAnswerCount(false);
        bindListeners();
    }

    private void findViews() {
        listView = (ListViewForScrollView) findViewById(R.id.listview);
        // The base class's search view is shown on this screen; its clicks land in onClick.
        topSearchView.setVisibility(View.VISIBLE);

    }

    private void bindListeners() {

        listView.setOnItemClickListener(this);
        // The activity is also the click listener for these views; onClick tells them apart by id.
        tv_all_job.setOnClickListener(this);
        topSearchView.setOnClickListener(this);
        join_group.setOnClickListener(this);

    }



    public void loadAnswerCount(boolean showDialog) {
        // The dialog stays up across both requests; loadGroups or a failure handler stops it.
        loadingDialog.startLoading();
        HaoConnect.request("answer/count", params, "get", new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult results) {
                if (results.isResultsOK()) {
                    group = (HaoResult) results.find("results>group");
                    peopleType = (String) results.find("peopleType");
                    String desc = (String) results.find("desc");
                    tvResultPeopleType.setText(peopleType);

                    tvResultDesc.setText(desc);
                    // Each working entry becomes a row with title in code, id in name and
                    // description in icon, the same slots onItemClick reads.
                    ArrayList<StationResult> list = (ArrayList<StationResult>) results.findAsList("working");

                    for(StationResult item : list){
                        RecyclerBean job = new RecyclerBean()
                                .setCode(item.findTitle()+"")
                                .setName(item.findId()+"")
                                .setIcon(item.find("description")+"");
                        jobs.add(job);
                    }

                    adapter = new CommonAdapter(TestResultActivity.this, jobs, R.layout.test_result_list_item) {
                        @Override
                        public void convert(ViewHolder holder, Object data) {
                            // Each row shows only the job title stored in code.
                            bindJob(holder,(RecyclerBean) data);
                        }



                        public void bindJob(ViewHolder holder, RecyclerBean data) {
                            ((TextView) holder.getView(R.id.tv_title_job)).setText(data.getCode());
                        }


                    };
                    listView.setAdapter(adapter);

                    // Groups load only after the answer succeeds, since matching needs the id of
                    // group.
                    loadGroups();
                }
            }

            @Override
            public void onFail(HaoResult error) {
                super.onFail(error);
                loadingDialog.stopLoading();
            }
        }, this);
    }


    final void loadGroups(){
        // Clears the shared params so no answer/count keys go with the group list request.
        params.clear();
        HaoConnect.request("czp_group/list", params, "get", new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult results) {
                if (results.isResultsOK()) {
                    loadingDialog.stopLoading();
                    ArrayList<HaoResult> array = (ArrayList<HaoResult>) results.findAsList("results>");
                    for(HaoResult item : array){
                        // Only the first entry with the same id as group counts. With no match,
                        // the button text and inGroup keep their previous values, false at first.
                        if(item.findAsString("id").equals(group.findAsString("id"))){
                            // isInGroup is compared as text; only exactly "true" switches the
                            // label to the enter wording and sets inGroup.
                            if(item.findAsString("isInGroup").equals("true")){
                                join_group.setText("进入\""+peopleType+"\"人才体验交流群");
                                inGroup = true;
                            }else{
                                join_group.setText("加入\""+peopleType+"\"人才体验交流群");
                                inGroup = false;
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFail(HaoResult error) {
                super.onFail(error);
                loadingDialog.stopLoading();
                if ("null".equals(error.errorStr) || error.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                }
            }
        }, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecyclerBean bean = jobs.get(position);

        // Passes title and id, the extras SuitableJobActivity reads for its title and station
        // request.
        Intent intent = new Intent(TestResultActivity.this, SuitableJobActivity.class);
        intent.putExtra("title", bean.getCode());
        intent.putExtra("description", bean.getIcon());
        intent.putExtra("id", bean.getName() + "");
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_top_search:
                startActivity(new Intent(this, UpdateJobSearchActivity.class));
                break;
            case R.id.tv_all_job:
                startActivity(new Intent(this, JobFunctionActivity.class));
                break;
            case R.id.join_group:
                // A member goes straight to the chat. Otherwise the group detail opens with
                // request code 1023, which onActivityResult treats as a successful join.
                if(inGroup){
                    openChat();
                }else{
                    Intent intent = new Intent(this,GroupDetailActivity.class);
                    intent.putExtra("id",group.findAsString("id"));
                    startActivityForResult(intent,1023);
                }
                break;

        }
    }

    private void openChat() {
        Intent chatIntent = new Intent(this, ChatActivity.class);
        // The chat gets the group's groupId, groupName and id. Request code 1024 comes back to
        // onActivityResult as leaving.
        chatIntent.putExtra("groupId", group.findAsString("groupId"));
        chatIntent.putExtra("groupName", group.findAsString("groupName"));
        chatIntent.putExtra("id", group.findAsString("id"));
        startActivityForResult(chatIntent,1024);
    }

    // The chat a join opens returns no result here, so a leave made there shows only on reload.
    @Override
    protected void onRestart() {
        super.onRestart();
        // group is null until answer/count succeeds, and loadGroups reads its id while matching,
        // so the reload waits for it.
        if (group != null) {
            loadGroups();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes state: 1023 from the group detail marks a join, and 1024 from the
        // chat marks a leave. Each updates inGroup and the label without a new request.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 1023:
                    inGroup = true;
                    join_group.setText("进入\""+peopleType+"\"人才体验交流群");
                    break;
                case 1024:
                    inGroup = false;
                    join_group.setText("加入\""+peopleType+"\"人才体验交流群");
                    break;
            }
        }
    }
}
