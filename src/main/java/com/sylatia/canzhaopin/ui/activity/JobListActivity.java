/*
 * Shows a paged list of jobs fetched from the job service and lets the user narrow it through a
 * bar of four radio buttons. initViews reads the title, genre type and optional search keyword
 * from the launching intent, wires the adapter and footer, then starts the first page load and the
 * industry fetch. Each filter choice edits the shared params map (area, location, industry, salary
 * or station) and reloads from page one. Place, industry and salary open a popup list whose
 * checked state lives in the item maps, while the job button opens a picker activity whose result
 * arrives in onActivityResult.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.IndustryConnect;
import com.sylatia.HaoConnect.connects.JobConnect;
import com.sylatia.HaoConnect.results.IndustryResult;
import com.sylatia.HaoConnect.results.JobResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.base.BasePopupActivity;
import com.sylatia.canzhaopin.ui.activity.company.JobFunctionActivity;
import com.sylatia.canzhaopin.ui.activity.company.UpdateJobSearchActivity;
import com.sylatia.canzhaopin.ui.adapter.JobAdapter;
import com.sylatia.canzhaopin.ui.manager.InfoManager;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JobListActivity extends BasePopupActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	@InjectView(R.id.top_group)
	RadioGroup top_group;
	@InjectView(R.id.place_btn)
	RadioButton placeBtn;
	@InjectView(R.id.industry_btn)
	RadioButton industryBtn;
	@InjectView(R.id.job_btn)
	RadioButton jobBtn;
	@InjectView(R.id.money_btn)
	RadioButton moneyBtn;

	private String title;
	private int type;
	private String searchContent;
	/**
	 * The job-function picker's request; a result arriving under any other code is ignored.
	 */
	private static final int REQUEST_JOB_FUNCTION = 819;

	@Override
	public int getLayoutId() {
		return R.layout.activity_job_list;
	}

	@Override
	public void initViews() {
		super.initViews();

		title = getIntent().getStringExtra("title");
		setTitleText(title);
		// type is sent as genre when no keyword is given, and defaults to 1 when the intent lacks
		// it.
		type = getIntent().getIntExtra("type", 1);
		searchContent = getIntent().getStringExtra("searchContent");

		jobAdapter = new JobAdapter(this);

		// This footer is shown when a page comes back short, and tapping it opens the job search
		// screen.
		noDataView = this.getLayoutInflater().inflate(R.layout.no_data, null);
		((TextView) noDataView.findViewById(R.id.tv_no_data)).setText("没有更多职位，试一试搜索吧！");
		noDataView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(JobListActivity.this, UpdateJobSearchActivity.class);
				startActivity(intent);
			}
		});

		listView.setAdapter(jobAdapter);
		listView.setOnItemClickListener(this);

		// Both requests run at the same time; industry names reach the map and InfoManager only
		// when loadIndustries succeeds.
		loadData(false);
		loadIndustries();
	}

	/**
	 * Requests every industry in one page of up to 999 and records each title twice: in
	 * industryItems for popup check state, and in an id-to-title map given to InfoManager, headed
	 * by an empty id mapped to 不限.
	 */
	private void loadIndustries() {
		HashMap<String, Object> para = new LinkedHashMap<>();
		para.put("page", 1);
		para.put("size", 999);
		para.put("isreverse", 0);

		IndustryConnect.requestList(para, new HaoResultHttpResponseHandler() {
			@Override
			public void onSuccess(HaoResult result) {
				if (result.isResultsOK()) {
					List categories = result.findAsList("results>");
					if (categories != null) {
						Map<String, String> categoryMap = new LinkedHashMap<>();
						industryItems.put("不限", false);
						categoryMap.put("", "不限");
						// Title and id are joined with an empty string, so a null value becomes
						// the text "null" instead of failing.
						for (IndustryResult c : (List<IndustryResult>) categories) {
							industryItems.put(c.findTitle() + "", false);
							categoryMap.put(c.findId() + "", c.findTitle() + "");
						}
						InfoManager.addJobCategories(categoryMap);
					}
				}
			}
		}, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JobResult job = (JobResult) parent.getAdapter().getItem(position);

		Intent intent = new Intent(this, JobDetailActivity.class);
		// The job id travels to JobDetailActivity as text under the key jobid.
		intent.putExtra("jobid", job.findId().toString());
		startActivity(intent);
	}

	/**
	 * inner list load data
	 *
	 */
	@Override
	public void loadData(boolean isLoadMore) {

		// A fresh load resets to page 1, and load-more advances one page, which onFail undoes.
		if (isLoadMore) {
			page++;
		} else {
			page = 1;
		}
		params.put("page", page);
		params.put("size", pageSize);
		if (params.containsKey("isreverse")) {
			params.remove("isreverse");
		}
		// searchContent is fixed in initViews, so a given screen filters either by keyword or by
		// genre, never both.
		if (!TextUtils.isEmpty(searchContent)) {
			params.put("keyword", searchContent);
		} else {
			params.put("genre", type);
		}

		loadingDialog.startLoading();
		JobConnect.requestList(params, new HaoResultHttpResponseHandler() {

			@Override
			public void onSuccess(HaoResult data) {
				listView.stopRefresh();

				List jobDatas = data.findAsList("results>");

				// A page shorter than pageSize means no more results; e.g. with pageSize 20 and 7
				// rows the footer is shown. It is removed before being added so it never appears
				// twice.
				if (jobDatas.size() < pageSize) {
					setPullFromStart(true);
					listView.getRefreshableView().removeFooterView(noDataView);
					listView.getRefreshableView().addFooterView(noDataView);
				} else {
					listView.getRefreshableView().removeFooterView(noDataView);
					setPullFromStart(false);
				}
				// Page 1 replaces the adapter contents, and later pages append to them.
				if (page == 1) {
					jobAdapter.setData(data.findAsList("results>"));

					// An empty first page shows the empty layout instead and drops the footer that
					// was just added.
					if (jobAdapter.getData().size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
						listView.getRefreshableView().removeFooterView(noDataView);
						emptyText.setText("空空如也，没有对应的岗位，您可以试试其它岗位哦");
					} else {
						emptyLayout.setVisibility(View.GONE);
					}

				} else {
					jobAdapter.addData(data.findAsList("results>"));
				}

				loadingDialog.stopLoading();
			}

			@Override
			public void onFail(HaoResult data) {
				super.onFail(data);
				// A failed next page is asked for again by the next load-more.
				if (isLoadMore) {
					page--;
				}

				listView.stopRefresh();

				loadingDialog.stopLoading();

				// With no rows on screen the error goes into the empty layout; otherwise the
				// loaded rows stay and a toast reports it.
				if (jobAdapter.getCount() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText("您的网络出现了问题，请检查您的网络后重新试试");
				} else {
					showToast("您的网络出现了问题，请检查您的网络后重新试试");
				}
			}

		}, this);

	}

	@Override
	public void clearFilter() {
		top_group.check(0);
	}

	@Override
	public int getPopupLayoutId() {
		return R.layout.group_list;
	}

	@Override
	public int getPopupListId() {
		return R.id.lvGroup;
	}

	@Override
	public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {

		// popupType was set by onFilterCheckedChanged when the popup opened: 1 is place, 2
		// industry, 4 salary.
		switch (popupType) {
		case 1:
			// Every entry is unchecked, and only the one whose key equals the tapped text is
			// checked, so the map keeps a single selection; the matching branch then reloads page
			// one.
			for (Map.Entry<String, Boolean> entry : placeItems.entrySet()) {
				entry.setValue(false);
				if (("" + popupAdapter.getItem(position)).equals(entry.getKey())) {
					entry.setValue(true);

					String itemName = entry.getKey();
					String areaCode = InfoManager.getDistrictCode(entry.getKey());
					// There are three outcomes. 附近 sends the device latitude and longitude without
					// area_id, any other name with an empty district code clears area_id, lat and
					// lng, and a name with a code filters by area_id alone.
					if ("".equals(areaCode) || "附近".equals(itemName)) {
						if ("附近".equals(itemName)) {
							params.put("lat", AppContext.getInstance().locationInfo.getLatitude());
							params.put("lng", AppContext.getInstance().locationInfo.getLongitude());
							if (params.containsKey("area_id")) {
								params.remove("area_id");
							}
							loadData(false);
						} else {
							if (params.containsKey("area_id")) {
								params.remove("area_id");
							}
							if (params.containsKey("lat")) {
								params.remove("lat");
							}
							if (params.containsKey("lng")) {
								params.remove("lng");
							}
							loadData(false);
						}
					} else {
						areaId = Integer.parseInt(areaCode);
						params.put("area_id", areaId);
						// lat and lng are always put and removed together in this class, so
						// checking lat covers both.
						if (params.containsKey("lat")) {
							params.remove("lat");
							params.remove("lng");
						}
						loadData(false);
					}
				}
			}
			placeBtn.setText("" + popupAdapter.getItem(position));
			break;
		case 2:
			for (Map.Entry<String, Boolean> entry : industryItems.entrySet()) {
				entry.setValue(false);
				if (("" + popupAdapter.getItem(position)).equals(entry.getKey())) {
					entry.setValue(true);

					// An empty code drops industry_id; otherwise the parsed id replaces any
					// earlier one.
					String industryCode = InfoManager.getJobCategoryCode(entry.getKey());
					if ("".equals(industryCode)) {
						if (params.containsKey("industry_id")) {
							params.remove("industry_id");
						}
						loadData(false);
					} else {
						industryId = Integer.parseInt(industryCode);
						params.put("industry_id", industryId);
						loadData(false);
					}
				}
			}
			industryBtn.setText("" + popupAdapter.getItem(position));
			break;
		case 4:
			for (Map.Entry<String, Boolean> entry : salaryItems.entrySet()) {
				entry.setValue(false);
				if (("" + popupAdapter.getItem(position)).equals(entry.getKey())) {
					entry.setValue(true);

					// An empty salary code drops salary_type; otherwise the parsed number is sent.
					String salaryCode = InfoManager.getMonthlySalaryCode(entry.getKey());
					if ("".equals(salaryCode)) {
						if (params.containsKey("salary_type")) {
							params.remove("salary_type");
						}
						loadData(false);
					} else {
						salaryType = Integer.parseInt(salaryCode);
						params.put("salary_type", salaryType);
						loadData(false);
					}
				}
			}
			moneyBtn.setText("" + popupAdapter.getItem(position));
		}
		// The popup closes after any tap, whichever popupType is set.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void bindPopupItem(ViewHolder holder, String item, TextView textView) {
		// Passes the check-state map of the open popup to bindItem; any other popupType binds
		// nothing.
		switch (popupType) {
		case 1:
			bindItem(placeItems, item, textView);
			break;
		case 2:
			bindItem(industryItems, item, textView);
			break;
		case 4:
			bindItem(salaryItems, item, textView);
			break;
		}
	}

	JobAdapter jobAdapter;

	View noDataView;

	@Override
	public void onFilterCheckedChanged(RadioGroup group, int checkedId) {
		List<String> popupMenuItems = new ArrayList<String>();
		// The listener also fires when a button becomes unchecked, e.g. after group.check(-1), so
		// the popup opens only while one of the four is checked.
		if (jobBtn.isChecked() || placeBtn.isChecked() || industryBtn.isChecked() || moneyBtn.isChecked()) {
			switch (checkedId) {
			case R.id.place_btn:
				popupType = 1;
				popupMenuItems.clear();
				if (AppContext.getInstance().locationInfo.isLocated()) {
					popupMenuItems.add("附近");
				}
				popupMenuItems.add("全上海");
				popupMenuItems.addAll(InfoManager.getDistrictNames());
				break;
			case R.id.industry_btn:
				popupType = 2;
				popupMenuItems.clear();
				placeItems.put("不限", false);
				popupMenuItems.addAll(InfoManager.getJobCategoryNames());
				break;
			case R.id.job_btn:
				// The job filter is chosen in JobFunctionActivity instead of a popup; unchecking
				// the button and returning skips the popup below.
				Intent intent = new Intent(this, JobFunctionActivity.class);
				intent.putExtra("other", 1);
				startActivityForResult(intent, REQUEST_JOB_FUNCTION);
				group.check(-1);
				return;
			case R.id.money_btn:
				popupType = 4;
				popupMenuItems.clear();
				popupMenuItems.addAll(InfoManager.getMonthlySalaryNames());
				break;
			default:
				break;
			}
			// The built items are shown in a popup anchored under the filter bar.
			createPopup(popupMenuItems, R.layout.group_list_item).showAsDropDown(top_group);
		}
	}

	@Override
	public void initFilterMaps() {
		// Fills the place and salary check maps with the same names the popups list, so a tapped
		// item's text matches a key; industry entries are added later by loadIndustries.
		if (AppContext.getInstance().locationInfo.isLocated()) {
			placeItems.put("附近", false);
		}
		placeItems.put("全上海", false);
		for (String district : InfoManager.getDistrictNames()) {
			placeItems.put(district, false);
		}

		for (String s : InfoManager.getMonthlySalaryNames()) {
			salaryItems.put(s, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a REQUEST_JOB_FUNCTION result carrying data is used: the picked id goes into
		// station_id as text, where a missing id becomes "null", and the list reloads from page
		// one.
		switch (requestCode) {
		case REQUEST_JOB_FUNCTION:
			if (data != null) {
				params.put("station_id", "" + data.getStringExtra("id"));
				loadData(false);
				jobBtn.setText(data.getStringExtra("title") + "");
			}

			break;

		default:
			break;
		}

	}
}
