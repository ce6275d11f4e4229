/*
 * Fetches the user's resume through resume/add on every onResume, stores its id under "resumeid",
 * and shows completion, expected salary and job status. loadEntries then asks for the work and
 * education lists and records whether each has entries. That flag decides whether a tap opens the
 * list screen or the add screen. Salary and status are picked in CommonSelectActivity, the chosen
 * code is saved with resume/update, and the resume is then loaded again. Clicks other than back
 * are refused until resumeId is known.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.ResumeConnect;
import com.sylatia.HaoConnect.connects.ResumeEducationExperienceConnect;
import com.sylatia.HaoConnect.connects.ResumeExperienceConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.ui.activity.other.CommonSelectActivity;
import com.sylatia.canzhaopin.ui.activity.user.EducationListEditActivity;
import com.sylatia.canzhaopin.ui.activity.user.JobExperienceActivity;
import com.sylatia.canzhaopin.ui.manager.InfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的简历：完成度、工作经历、教育经历、期望月薪和求职状态。
 * resume/add 返回用户的简历（第一次使用时创建），其 id 存为 "resumeid"。
 */
public class ResumeActivity extends BaseTitleActivity {
    /**
     * Request codes of the two CommonSelectActivity entries.
     */
    public final static int REQUEST_SALARY = 1;
    public final static int REQUEST_JOB_STATUS = 2;

    private TextView completeText;
    private TextView workText;
    private TextView educationText;
    private TextView salaryText;
    private TextView statusText;

    /**
     * Set only by a successful load; while it is empty, onClick refuses every row.
     */
    private String resumeId;
    /**
     * Whether the resume has entries. Without any, the entry opens the add screen, since the
     * list screens close themselves when empty.
     */
    private boolean hasWork = false;
    private boolean hasEducation = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_resume;
    }

    @Override
    public void initViews() {
        setTitleText("我的简历");
        completeText = (TextView) findViewById(R.id.tv_resume_complete);
        workText = (TextView) findViewById(R.id.tv_resume_work);
        educationText = (TextView) findViewById(R.id.tv_resume_education);
        salaryText = (TextView) findViewById(R.id.tv_resume_salary);
        statusText = (TextView) findViewById(R.id.tv_resume_status);
        findViewById(R.id.ll_resume_work).setOnClickListener(this);
        findViewById(R.id.ll_resume_education).setOnClickListener(this);
        findViewById(R.id.ll_resume_salary).setOnClickListener(this);
        findViewById(R.id.ll_resume_status).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so entries added on the other screens show here.
        loadResume();
    }

    private void loadResume() {
        // Cleared to an empty map, so the request carries no fields of its own.
        params.clear();
        loadingDialog.startLoading();
        ResumeConnect.requestAdd(params, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                loadingDialog.stopLoading();
                resumeId = result.findAsString("id");
                HaoConnect.putString("resumeid", resumeId);
                completeText.setText("简历完成度：" + result.findAsString("un"));
                String salary = result.findAsString("expectSalary");
                // An empty code shows the not-filled text instead of asking InfoManager for a
                // name; status below works the same way.
                salaryText.setText(TextUtils.isEmpty(salary) ? "未填写" : InfoManager.getMonthlySalaryName(salary));
                String status = result.findAsString("jobStatus");
                statusText.setText(TextUtils.isEmpty(status) ? "未填写" : InfoManager.getJobStatusName(status));
                // The entry lists need the resume id, so they are requested only after it has
                // arrived.
                loadEntries();
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                if ("null".equals(result.errorStr) || result.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                } else {
                    showToast(result.errorStr);
                }
            }
        }, this);
    }

    private void loadEntries() {
        // A separate map keeps these two requests apart from params, which onActivityResult reuses
        // for updates.
        Map<String, Object> listParams = new HashMap<String, Object>();
        listParams.put("resume_id", resumeId);
        // The two list requests run independently and may finish in either order, and each sets
        // only its own flag and label. Only onSuccess is overridden, so a failed request leaves
        // the flag at its last value.
        ResumeExperienceConnect.requestList(listParams, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                // An empty list gives size 0, so hasWork is false and the row shows the not-filled
                // text.
                hasWork = result.findAsList("results>").size() > 0;
                workText.setText(hasWork ? "已填写" : "未填写");
            }
        }, this);
        ResumeEducationExperienceConnect.requestList(listParams, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                hasEducation = result.findAsList("results>").size() > 0;
                educationText.setText(hasEducation ? "已填写" : "未填写");
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back button id is exempt, so the screen can still be left while the resume is
        // loading.
        if (v.getId() != R.id.activity_back_btn && TextUtils.isEmpty(resumeId)) {
            showToast("简历还没有加载完成，请稍后再试");
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_resume_work:
                if (hasWork) {
                    intent = new Intent(this, ExperienceListActivity.class);
                    // The list screens read the id under "resumeID" while the add screens read
                    // "resumeid"; the keys differ in case and each must match its screen.
                    intent.putExtra("resumeID", resumeId);
                } else {
                    intent = new Intent(this, JobExperienceActivity.class);
                    intent.putExtra("resumeid", resumeId);
                }
                startActivity(intent);
                break;
            case R.id.ll_resume_education:
                if (hasEducation) {
                    intent = new Intent(this, EducationListEditActivity.class);
                    intent.putExtra("resumeID", resumeId);
                } else {
                    intent = new Intent(this, EducationAddActivity.class);
                    intent.putExtra("resumeid", resumeId);
                }
                startActivity(intent);
                break;
            case R.id.ll_resume_salary:
                intent = new Intent(this, CommonSelectActivity.class);
                intent.putExtra("title", "期望月薪");
                // type selects the option set in CommonSelectActivity: 1 goes with the salary
                // title, 2 with the job status title.
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_SALARY);
                break;
            case R.id.ll_resume_status:
                intent = new Intent(this, CommonSelectActivity.class);
                intent.putExtra("title", "求职状态");
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_JOB_STATUS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing reply intent leaves the resume unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // CommonSelectActivity returns the code as "id" and its name as "title".
        params.clear();
        // The update names the resume by its id and carries exactly one changed field.
        params.put("id", resumeId);
        switch (requestCode) {
            case REQUEST_SALARY:
                params.put("expect_salary", data.getStringExtra("id"));
                break;
            case REQUEST_JOB_STATUS:
                params.put("job_status", data.getStringExtra("id"));
                break;
            default:
                // An unknown request code returns before any request is sent or any loading is
                // shown.
                return;
        }
        loadingDialog.startLoading();
        ResumeConnect.requestUpdate(params, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                loadingDialog.stopLoading();
                showToast("保存成功");
                // The completion depends on the saved field, so the resume is read again.
                loadResume();
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                if ("null".equals(result.errorStr) || result.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                } else {
                    showToast(result.errorStr);
                }
            }
        }, this);
    }
}
