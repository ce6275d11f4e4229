/*
 * Lets the user create, edit or remove one work-experience entry of a resume. Opening with a jobId
 * extra loads that entry from the server and shows the delete button; without it, the screen adds
 * a new entry under the resumeid extra. Company and position are edited in InfoEditActivity and
 * come back through onActivityResult, while the start and end dates come from date pickers that
 * check them against each other and against the day the screen opened. The inherited params map is
 * shared: loadDetail and the pickers store experienceMin in it, and save and delete clear it
 * before filling in their request fields.
 */
package com.sylatia.canzhaopin.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import cn.qqtheme.framework.picker.DatePicker;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.ResumeExperienceConnect;
import com.sylatia.HaoConnect.results.ResumeExperienceResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.ui.activity.InfoEditActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/*
 * 工作经历
 */
public class JobExperienceActivity extends BaseTitleActivity {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to pick
	 * the text view that receives the edited value.
	 */
	public final static int REQUEST_EDIT_NAME = 1;
	public final static int REQUEST_EDIT_JOB = 2;

	@InjectView(R.id.info_name_layout)
	View info_name_layout;
	@InjectView(R.id.info_job_layout)
	View info_job_layout;
	@InjectView(R.id.info_start_layout)
	View info_start_layout;
	@InjectView(R.id.info_end_layout)
	View info_end_layout;
	@InjectView(R.id.info_name_text)
	TextView info_name_text;
	@InjectView(R.id.info_job_text)
	TextView info_job_text;
	@InjectView(R.id.info_start_text)
	TextView info_start_text;
	@InjectView(R.id.info_end_text)
	TextView info_end_text;
	@InjectView(R.id.info_content_text)
	EditText info_content_text;
	@InjectView(R.id.delete_btn)
	Button delete_btn;

	// months are zero-based, as in Calendar
	int startYear;
	/**
	 * Start and end hold the chosen dates and begin at today; each picker compares against the
	 * other date, so a start after the end, or an end before the start, is refused.
	 */
	int startMonth;
	int startDay;
	int endYear;
	int endMonth;
	int endDay;
	/**
	 * Fixed at the day initData runs; both pickers reject any date later than this.
	 */
	int nowYear;
	int nowMonth;
	int nowDay;
	private String jobId;
	private String resumeId;
	private boolean pickingDate = false;

	@Override
	public int getLayoutId() {
		return R.layout.activity_job_experience;
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitleText("工作经历");
		setRightText("保存");
		initData();
		setListeners();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.info_name_layout:
			intent = new Intent(this, InfoEditActivity.class);
			intent.putExtra("hint", "请填写公司名称");
			intent.putExtra("title", "公司名称");
			// Passes the current company text to the editor under the ori extra.
			intent.putExtra("ori", info_name_text.getText().toString());
			startActivityForResult(intent, REQUEST_EDIT_NAME);
			break;
		case R.id.info_job_layout:
			intent = new Intent(this, InfoEditActivity.class);
			intent.putExtra("hint", "请填写担任的职位");
			intent.putExtra("title", "担任的职位");
			intent.putExtra("ori", info_job_text.getText().toString());
			startActivityForResult(intent, REQUEST_EDIT_JOB);
			break;
		case R.id.info_start_layout:
			pickingDate = false;
			showStartPicker();
			break;
		case R.id.info_end_layout:
			// The end picker opens only once params holds experienceMin, which updateStartText or
			// a loaded detail puts there; save and delete clear params, removing it again.
			if (params.containsKey("experienceMin")) {
				pickingDate = false;
				showEndPicker();
			} else {
				showToast("请先选择入职时间");
			}
			break;
		case R.id.activity_right_text:
			String info_name_str = info_name_text.getText().toString();
			String info_job_str = info_job_text.getText().toString();
			String info_start_str = info_start_text.getText().toString();
			String info_end_str = info_end_text.getText().toString();
			String info_content_str = info_content_text.getText().toString();

			// Fields are checked in screen order, and the first empty one shows its own toast and
			// breaks out, so no request is sent.
			if (TextUtils.isEmpty(info_name_str)) {
				showToast("请输入公司名称");
				break;
			}
			if (TextUtils.isEmpty(info_job_str)) {
				showToast("请输入担任的职位");
				break;
			}
			if (TextUtils.isEmpty(info_start_str)) {
				showToast("请选择入职时间");
				break;
			}
			if (TextUtils.isEmpty(info_end_str)) {
				showToast("请选择离职时间");
				break;
			}
			if (TextUtils.isEmpty(info_content_str)) {
				showToast("请输入工作内容");
				break;
			}

			// Clearing drops the experienceMin entry the pickers stored; the request itself uses
			// the keys experience_min and experience_max, filled with the dates as the text views
			// show them.
			params.clear();
			params.put("experience_min", "" + info_start_str);
			params.put("experience_max", "" + info_end_str);
			params.put("jobs", "" + info_job_str);
			params.put("company", "" + info_name_str);
			params.put("experienceDesc", "" + info_content_str);

			//编辑
			if (!TextUtils.isEmpty(jobId)) {
				// A non-empty jobId means editing an existing entry, so the update request carries
				// its id and the break skips the add branch; the screen closes only on an OK
				// result.
				params.put("id", "" + jobId);
				ResumeExperienceConnect.requestUpdate(params, new HaoResultHttpResponseHandler() {
					@Override
					public void onSuccess(HaoResult result) {
						if (result.isResultsOK()) {
							showToast("编辑成功");
							finish();
						}
					}
				}, this);
				break;
			}

			// New entries are attached to the resume given by the resumeid extra; unlike the
			// update, this handler also shows a failure toast.
			params.put("resume_id", "" + resumeId);
			//添加
			ResumeExperienceConnect.requestAdd(params, new HaoResultHttpResponseHandler() {
				@Override
				public void onSuccess(HaoResult result) {
					if (result.isResultsOK()) {
						showToast("添加成功");
						finish();
					}
				}

				@Override
				public void onFail(HaoResult result) {
					super.onFail(result);
					showToast("添加失败");
				}
			}, this);
			break;
		case R.id.delete_btn:
			params.clear();
			// Delete sends an update of the existing entry with status "0"; with no jobId nothing
			// is sent, and initData hides and leaves unwired the button in that case anyway.
			if (!TextUtils.isEmpty(jobId)) {
				params.put("id", "" + jobId);
				params.put("status", "0");
				loadingDialog.startLoading();
				ResumeExperienceConnect.requestUpdate(params, new HaoResultHttpResponseHandler() {
					@Override
					public void onSuccess(HaoResult result) {
						if (result.isResultsOK()) {
							showToast("删除成功");
							finish();
						}
						// The loading dialog is stopped whether or not the result was OK, and
						// onFail stops it too, so it closes after either callback.
						loadingDialog.stopLoading();
					}

					@Override
					public void onFail(HaoResult result) {
						super.onFail(result);
						loadingDialog.stopLoading();
						// The network-problem toast appears only when the failure carries no error
						// string or the literal text null; other errors get no toast here.
						if ("null".equals(result.errorStr) || result.errorStr == null) {
							showToast("您的网络出现了问题，请检查您的网络后重新试试");
						}
					}
				}, this);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are read; the editor's text comes back in the results extra and
		// goes to the field chosen by requestCode.
		if (resultCode == Activity.RESULT_OK) {
			String results = data.getStringExtra("results");
			switch (requestCode) {
			case REQUEST_EDIT_NAME:
				info_name_text.setText("" + results);
				break;
			case REQUEST_EDIT_JOB:
				info_job_text.setText("" + results);
				break;
			default:
				break;
			}
		}
	}

	private void setListeners() {
		// delete_btn is not wired here; initData attaches it, and only when a jobId is present.
		titleRightText.setOnClickListener(this);
		info_name_layout.setOnClickListener(this);
		info_job_layout.setOnClickListener(this);
		info_start_layout.setOnClickListener(this);
		info_end_layout.setOnClickListener(this);
	}

	private void initData() {
		jobId = getIntent().getStringExtra("jobId");
		resumeId = getIntent().getStringExtra("resumeid");
		// Without a jobId the screen is in add mode: the delete button is hidden and no detail is
		// loaded.
		if (TextUtils.isEmpty(jobId)) {
			delete_btn.setVisibility(View.GONE);
		} else {
			loadDetail();
			delete_btn.setOnClickListener(this);
		}

		// Start, end and now all begin as today, so before any date is picked, the start picker
		// refuses anything after today.
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		cal.setTime(new Date());
		startYear = cal.get(Calendar.YEAR);
		startMonth = cal.get(Calendar.MONTH);
		startDay = cal.get(Calendar.DAY_OF_MONTH);
		endYear = nowYear = cal.get(Calendar.YEAR);
		endMonth = nowMonth = cal.get(Calendar.MONTH);
		endDay = nowDay = cal.get(Calendar.DAY_OF_MONTH);
	}

	private void loadDetail() {
		params.clear();
		// params is cleared first because it is shared with the pickers and with save; the lookup
		// sends only the entry id.
		params.put("id", jobId);
		loadingDialog.startLoading();
		ResumeExperienceConnect.requestDetail(params, new HaoResultHttpResponseHandler() {
			@Override
			public void onSuccess(HaoResult result) {
				loadingDialog.stopLoading();
				if (result.isResultsOK()) {
					ResumeExperienceResult detail = (ResumeExperienceResult) result;
					String jobs = (String) detail.findJobs();
					String company = (String) detail.findCompany();
					String experienceMin = (String) detail.findExperienceMin();
					String experienceMax = (String) detail.findExperienceMax();
					String experienceDesc = (String) detail.find("experienceDesc");
					if (!TextUtils.isEmpty(experienceMin)) {
						// Dates are split on dashes into year, month and day; the middle part is
						// 1-based, so a month part of 03 becomes index 2. A value without three
						// numeric parts makes the parse or the array index throw.
						String[] temp = experienceMin.split("-");
						startYear = Integer.parseInt(temp[0]);
						startMonth = Integer.parseInt(temp[1]) - 1;
						startDay = Integer.parseInt(temp[2]);
						// Storing experienceMin here is what lets the end picker open for a loaded
						// entry.
						params.put("experienceMin", experienceMin);
					}
					if (!TextUtils.isEmpty(experienceMax)) {
						String[] temp = experienceMax.split("-");
						endYear = Integer.parseInt(temp[0]);
						endMonth = Integer.parseInt(temp[1]) - 1;
						endDay = Integer.parseInt(temp[2]);
					}
					// A field the record lacks is shown empty, not as the text "null".
					info_name_text.setText(company);
					info_job_text.setText(jobs);
					info_content_text.setText(experienceDesc);
					info_start_text.setText(experienceMin);
					info_end_text.setText(experienceMax);
				}
			}

			@Override
			public void onFail(HaoResult result) {
				super.onFail(result);
				loadingDialog.stopLoading();
				if ("null".equals(result.errorStr) || result.errorStr == null) {
					showToast("您的网络出现了问题，请检查您的网络后重新试试");
				}
			}
		}, this);
	}

	private void showStartPicker() {
		DatePicker picker = new DatePicker(this, 0);
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// The span passed runs from 40 years before the current year up to the current year.
		picker.a(currentYear - 40, currentYear);
		String s = info_start_text.getText().toString();
		// Empty text splits into a single empty string, so the check stops at temp[0] before
		// temp[1] is indexed; only a filled-in date is passed to the picker.
		String[] temp = s.split("-");
		if (temp[0] != null && !temp[0].equals("") && temp[1] != null && !temp[1].equals("") && temp[2] != null
				&& !temp[2].equals("")) {
			picker.a(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
		}
		picker.a(new DatePicker.OnYearMonthDayPickListener() {
			@Override
			public void a(String year, String month, String day) {
				// The picker reports a 1-based month, hence the minus one before comparing with
				// the zero-based fields. The end date is checked first, then today; for example,
				// with the end at month index 4 of the same year, a picked month 6 gives 5 > 4 and
				// is refused.
				if (Integer.parseInt(year) > endYear) {
					showToast("您的入职时间不能大于离职时间");
				} else if (Integer.parseInt(year) == endYear && Integer.parseInt(month) - 1 > endMonth) {
					showToast("您的入职时间不能大于离职时间");
				} else if (Integer.parseInt(year) == endYear && Integer.parseInt(month) - 1 == endMonth
						&& Integer.parseInt(day) > endDay) {
					showToast("您的入职时间不能大于离职时间");
				} else if (Integer.parseInt(year) > nowYear) {
					showToast("您的入职时间不能大于当前时间");
				} else if (Integer.parseInt(year) == nowYear && Integer.parseInt(month) - 1 > nowMonth) {
					showToast("您的入职时间不能大于当前时间");
				} else if (Integer.parseInt(year) == nowYear && Integer.parseInt(month) - 1 == nowMonth
						&& Integer.parseInt(day) > nowDay) {
					showToast("您的入职时间不能大于当前时间");
				} else {
					// Only a date passing every check is stored and shown; a refused one leaves
					// the previous value in place.
					startYear = Integer.parseInt(year);
					startMonth = Integer.parseInt(month) - 1;
					startDay = Integer.parseInt(day);
					updateStartText();
				}
			}
		});
		picker.i();
	}

	final void updateStartText() {
		StringBuilder sb = new StringBuilder();
		// Month index plus one and the day are padded to two digits, so month index 2 and day 5
		// give -03-05 after the year.
		sb.append(startYear).append("-").append(startMonth +1 < 10 ? "0" + (startMonth + 1) : (startMonth + 1))
				.append("-").append(startDay < 10 ? "0" + startDay : startDay);
		info_start_text.setText(sb.toString());
		// Recording experienceMin in params is what unlocks the end picker.
		params.put("experienceMin", sb.toString());
	}

	final void updateEndText() {
		StringBuilder sb = new StringBuilder();
		sb.append(endYear).append("-").append(endMonth +1 < 10 ? "0" + (endMonth + 1) : (endMonth + 1))
				.append("-").append(endDay < 10 ? "0" + endDay : endDay);
		info_end_text.setText(sb.toString());
		params.put("experienceMax", sb.toString());
	}

	private void showEndPicker() {
		DatePicker picker = new DatePicker(this, 0);
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		picker.a(currentYear - 40, currentYear);
		String s = info_end_text.getText().toString();
		String[] temp = s.split("-");
		if (temp[0] != null && !temp[0].equals("") && temp[1] != null && !temp[1].equals("") && temp[2] != null
				&& !temp[2].equals("")) {
			picker.a(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
		}
		picker.a(new DatePicker.OnYearMonthDayPickListener() {
			@Override
			public void a(String year, String month, String day) {
				// Mirrors the start checks: the end must not fall before the stored start or after
				// the day the screen opened, while an end equal to the start passes.
				if (Integer.parseInt(year) < startYear) {
					showToast("您的离职时间不能小于入学时间");
				} else if (Integer.parseInt(year) == startYear && Integer.parseInt(month) - 1 < startMonth) {
					showToast("您的离职时间不能小于入学时间");
				} else if (Integer.parseInt(year) == startYear && Integer.parseInt(month) - 1 == startMonth
						&& Integer.parseInt(day) < startDay) {
					showToast("您的离职时间不能小于入学时间");
				} else if (Integer.parseInt(year) > nowYear) {
					showToast("您的入职时间不能大于当前时间");
				} else if (Integer.parseInt(year) == nowYear && Integer.parseInt(month) - 1 > nowMonth) {
					showToast("您的入职时间不能大于当前时间");
				} else if (Integer.parseInt(year) == nowYear && Integer.parseInt(month) - 1 == nowMonth
						&& Integer.parseInt(day) > nowDay) {
					showToast("您的入职时间不能大于当前时间");
				} else {
					endYear = Integer.parseInt(year);
					endMonth = Integer.parseInt(month) - 1;
					endDay = Integer.parseInt(day);
					updateEndText();
				}
			}
		});
		picker.i();
	}

}
