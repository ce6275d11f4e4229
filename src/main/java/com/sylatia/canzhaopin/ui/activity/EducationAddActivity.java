/*
 * Adds or edits one education entry of a resume. initViews fixes today's date value, reads the ids
 * from the intent and, when editing, shows the delete button and loads the entry. School and major
 * are typed in InfoEditActivity and the level is picked in InfoChooseActivity; each returns
 * through onActivityResult under its request code. Dates come from a picker that keeps start ≤ end
 * ≤ today. save validates the fields and sends an add or an update, delete sends an update with
 * status "0", and SaveHandler closes the screen when either succeeds.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.ResumeEducationExperienceConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.ui.manager.InfoManager;

import java.util.Calendar;
import java.util.Locale;

/*
 * 教育经历：添加（extra "resumeid" 或 "resumeID"）或编辑（extra "educationId"）
 */
public class EducationAddActivity extends BaseTitleActivity {
    /**
     * Request codes that onActivityResult uses to tell which field a result fills.
     */
    public final static int REQUEST_EDIT_SCHOOL = 1;
    public final static int REQUEST_EDIT_PROFESSION = 2;
    public final static int REQUEST_CHOOSE_EDUCATION = 3;

    private TextView schoolText;
    private TextView professionText;
    private TextView startText;
    private TextView endText;
    private TextView educationText;
    private Button deleteButton;

    /**
     * A non-empty value means editing: it selects update over add and shows the delete button.
     */
    private String educationId;
    /**
     * Sent as resume_id, and only when adding.
     */
    private String resumeId;
    /**
     * Index into education_type, as InfoChooseActivity returns it; "" until chosen.
     */
    private String education = "";
    /**
     * Today as yyyyMMdd, fixed when the screen opens. Neither date may be after it.
     */
    private int today;

    @Override
    public int getLayoutId() {
        return R.layout.activity_education_add;
    }

    @Override
    public void initViews() {
        // BaseTitleActivity's initViews is empty, so it is not called here.
        setTitleText("教育经历");
        setRightText("保存");
        // The activity is the listener, so the save tap arrives in onClick under
        // activity_right_text.
        titleRightText.setOnClickListener(this);

        schoolText = (TextView) findViewById(R.id.edu_school_text);
        professionText = (TextView) findViewById(R.id.edu_profession_text);
        startText = (TextView) findViewById(R.id.edu_start_text);
        endText = (TextView) findViewById(R.id.edu_end_text);
        educationText = (TextView) findViewById(R.id.edu_level_text);
        deleteButton = (Button) findViewById(R.id.edu_delete_btn);
        findViewById(R.id.edu_school_layout).setOnClickListener(this);
        findViewById(R.id.edu_profession_layout).setOnClickListener(this);
        findViewById(R.id.edu_start_layout).setOnClickListener(this);
        findViewById(R.id.edu_end_layout).setOnClickListener(this);
        findViewById(R.id.edu_level_layout).setOnClickListener(this);

        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // Calendar months start at 0, hence the +1. For example, month 3, day 5 of year Y gives
        // Y*10000 + 305, the same shape that dateValue produces.
        today = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);

        educationId = getIntent().getStringExtra("educationId");
        // The list screen sends "resumeID" when editing and "resumeid" when adding.
        resumeId = getIntent().getStringExtra("resumeID");
        if (TextUtils.isEmpty(resumeId)) {
            resumeId = getIntent().getStringExtra("resumeid");
        }
        // Without an entry id this is an add, so there is no delete button and nothing to load.
        if (TextUtils.isEmpty(educationId)) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setOnClickListener(this);
            loadDetail();
        }
    }

    @Override
    public void onClick(View v) {
        // BaseTitleActivity handles the back button first; its id has no case below.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.edu_school_layout:
                intent = new Intent(this, InfoEditActivity.class);
                intent.putExtra("hint", "请填写学校名称");
                intent.putExtra("title", "学校名称");
                // Both text fields use the same edit screen and differ only in title, hint and
                // request code. The current text travels as "ori".
                intent.putExtra("ori", schoolText.getText().toString());
                startActivityForResult(intent, REQUEST_EDIT_SCHOOL);
                break;
            case R.id.edu_profession_layout:
                intent = new Intent(this, InfoEditActivity.class);
                intent.putExtra("hint", "请填写所学专业");
                intent.putExtra("title", "所学专业");
                intent.putExtra("ori", professionText.getText().toString());
                startActivityForResult(intent, REQUEST_EDIT_PROFESSION);
                break;
            case R.id.edu_start_layout:
                showPicker(true);
                break;
            case R.id.edu_end_layout:
                // The end date is checked against the start, so a start must be chosen first.
                if (TextUtils.isEmpty(startText.getText())) {
                    showToast("请先选择入学时间");
                } else {
                    showPicker(false);
                }
                break;
            case R.id.edu_level_layout:
                intent = new Intent(this, InfoChooseActivity.class);
                intent.putExtra("title", "学历");
                startActivityForResult(intent, REQUEST_CHOOSE_EDUCATION);
                break;
            case R.id.activity_right_text:
                save();
                break;
            case R.id.edu_delete_btn:
                delete();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves every field unchanged.
        if (resultCode == RESULT_OK && data != null) {
            String results = data.getStringExtra("results");
            switch (requestCode) {
                case REQUEST_EDIT_SCHOOL:
                    schoolText.setText(results);
                    break;
                case REQUEST_EDIT_PROFESSION:
                    professionText.setText(results);
                    break;
                case REQUEST_CHOOSE_EDUCATION:
                    // The returned index is kept for saving, while the view shows its name.
                    education = results;
                    educationText.setText(InfoManager.getEducationName(results));
                    break;
            }
        }
    }

    private void save() {
        String school = schoolText.getText().toString();
        String profession = professionText.getText().toString();
        String start = startText.getText().toString();
        String end = endText.getText().toString();
        // Checked in screen order; only the first empty field is reported.
        if (TextUtils.isEmpty(school)) {
            showToast("请输入学校名称");
            return;
        }
        if (TextUtils.isEmpty(profession)) {
            showToast("请输入所学专业");
            return;
        }
        if (TextUtils.isEmpty(start)) {
            showToast("请选择入学时间");
            return;
        }
        if (TextUtils.isEmpty(end)) {
            showToast("请选择毕业时间");
            return;
        }
        // The level is read from the field, not the view, because the view shows a name and the
        // request needs the index.
        if (TextUtils.isEmpty(education)) {
            showToast("请选择学历");
            return;
        }
        params.clear();
        // The keys sent are "shool", "learn_min" and "learn_max", while loadDetail reads back
        // "shool", "learnMin" and "learnMax".
        params.put("shool", school);
        params.put("profession", profession);
        params.put("learn_min", start);
        params.put("learn_max", end);
        params.put("education", education);
        loadingDialog.startLoading();
        // An edit sends the entry id to update. An add sends the resume id instead.
        if (!TextUtils.isEmpty(educationId)) {
            params.put("id", educationId);
            ResumeEducationExperienceConnect.requestUpdate(params, new SaveHandler("编辑成功"), this);
        } else {
            params.put("resume_id", resumeId);
            ResumeEducationExperienceConnect.requestAdd(params, new SaveHandler("添加成功"), this);
        }
    }

    /**
     * Only reachable when editing, because the button is hidden otherwise, so educationId is set.
     */
    private void delete() {
        params.clear();
        params.put("id", educationId);
        // Deletion is an update that sets status to "0".
        params.put("status", "0");
        loadingDialog.startLoading();
        ResumeEducationExperienceConnect.requestUpdate(params, new SaveHandler("删除成功"), this);
    }

    /**
     * Closes the screen after a save or delete; on failure shows the server's message.
     */
    private class SaveHandler extends HaoResultHttpResponseHandler {
        /**
         * The success toast text, one per action.
         */
        private final String message;

        SaveHandler(String message) {
            this.message = message;
        }

        @Override
        public void onSuccess(HaoResult result) {
            // Add, edit and delete all stop the dialog, show their text and close the screen.
            loadingDialog.stopLoading();
            showToast(message);
            finish();
        }

        @Override
        public void onFail(HaoResult result) {
            // A null error, or the text "null", counts as a network problem; any other error text
            // is shown as sent.
            super.onFail(result);
            loadingDialog.stopLoading();
            if ("null".equals(result.errorStr) || result.errorStr == null) {
                showToast("您的网络出现了问题，请检查您的网络后重新试试");
            } else {
                showToast(result.errorStr);
            }
        }
    }

    private void loadDetail() {
        params.clear();
        params.put("id", educationId);
        loadingDialog.startLoading();
        // Fills the form from the saved entry, so save later reads these values exactly as if they
        // had been typed.
        ResumeEducationExperienceConnect.requestDetail(params, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                loadingDialog.stopLoading();
                schoolText.setText(result.findAsString("shool"));
                professionText.setText(result.findAsString("profession"));
                startText.setText(result.findAsString("learnMin"));
                endText.setText(result.findAsString("learnMax"));
                // The level is kept as the index for a later save and shown by name.
                education = result.findAsString("education");
                educationText.setText(InfoManager.getEducationName(education));
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                // Only the network case shows a message; other failures leave the form empty.
                if ("null".equals(result.errorStr) || result.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                }
            }
        }, this);
    }

    /**
     * "2015-09-01" as 20150901, so dates compare as numbers; "" gives 0.
     */
    private static int dateValue(String date) {
        String[] parts = date.split("-");
        int value = 0;
        // The loop always builds three parts, so missing ones count as 0. For example, "1-2-3"
        // gives 1, then 102, then 10203.
        for (int i = 0; i < 3; i++) {
            value = value * 100 + (i < parts.length && parts[i].length() > 0 ? Integer.parseInt(parts[i]) : 0);
        }
        return value;
    }

    /**
     * start selects which field the picker edits and which checks its pick must pass.
     */
    private void showPicker(final boolean start) {
        DatePicker picker = new DatePicker(this, 0);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        picker.a(currentYear - 40, currentYear);
        String[] temp = (start ? startText : endText).getText().toString().split("-");
        // A filled field splits into three numbers. An empty field splits into one empty part and
        // is skipped.
        if (temp.length == 3) {
            picker.a(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
        }
        picker.a(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void a(String year, String month, String day) {
                // Zero-padding keeps the text in the yyyy-MM-dd form that dateValue and the split
                // above expect.
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d",
                        Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                int value = dateValue(date);
                String end = endText.getText().toString();
                // A start may not pass a chosen end, nor today; a refused pick keeps the old text.
                if (start) {
                    // For example, a pick of "1-3-1" (10301) against an end of "1-2-3" (10203) is
                    // refused, since 10301 > 10203.
                    if (!TextUtils.isEmpty(end) && value > dateValue(end)) {
                        showToast("您的入学时间不能大于毕业时间");
                    } else if (value > today) {
                        showToast("您的入学时间不能大于当前时间");
                    } else {
                        startText.setText(date);
                    }
                } else {
                    // The start is always set here, because onClick refuses the picker without it,
                    // so dateValue never receives "". An end equal to the start is allowed.
                    if (value < dateValue(startText.getText().toString())) {
                        showToast("您的毕业时间不能小于入学时间");
                    } else if (value > today) {
                        showToast("您的毕业时间不能大于当前时间");
                    } else {
                        endText.setText(date);
                    }
                }
            }
        });
        picker.i();
    }
}
