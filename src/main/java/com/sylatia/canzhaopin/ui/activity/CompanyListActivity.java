/*
 * Shows a paged list of companies, or of recruitment fairs when the intent carries is_recruitment,
 * with four dropdown filters: place, industry, company type and size. initViews reads the extra,
 * requests page 1 and fetches the industries that fill industryItems and InfoManager's category
 * map. Checking a filter button fills a popup with labels and sets popupType. Picking a label
 * marks it in the matching label map, edits the shared params map and reloads from page 1. Tapping
 * a company opens its detail screen with its id.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.CompanyConnect;
import com.sylatia.HaoConnect.connects.IndustryConnect;
import com.sylatia.HaoConnect.results.CompanyResult;
import com.sylatia.HaoConnect.results.IndustryResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.base.BasePopupActivity;
import com.sylatia.canzhaopin.ui.adapter.CompanyAdapter;
import com.sylatia.canzhaopin.ui.manager.InfoManager;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业列表 包括招聘会
 */
public class CompanyListActivity extends BasePopupActivity implements OnItemClickListener {

	@InjectView(R.id.place_btn)  RadioButton placeBtn ;
	@InjectView(R.id.industry_btn)  RadioButton industryBtn ;
	@InjectView(R.id.job_btn)  RadioButton jobBtn ;
	@InjectView(R.id.money_btn)  RadioButton moneyBtn;  
	
	CompanyAdapter adapter;
	
	/**
	 * -1 means the plain company list. Any other value adds only is_recruitment=1 to requests; the
	 * number itself is never sent.
	 */
	int recruitmentType = -1;
	@Override
	public void loadData(final boolean isLoadMore) {

		// Load-more advances page, and any other load resets it to 1, so the success handler
		// replaces the rows. Example: with pages 1 and 2 shown, a filter change sets page to 1 and
		// setData drops both pages.
		if (isLoadMore) {
			page++;
		} else {
			page = 1;
		}
		// params keeps the filter keys between calls; page and size are overwritten on every load.
		params.put("page", page);
		params.put("size", pageSize);

		// is_recruitment is never removed from params, and recruitmentType is only set in
		// initViews, so the flag holds for every later page and filter.
		if (recruitmentType != -1) {
			params.put("is_recruitment", 1);
		}

		loadingDialog.startLoading();
		CompanyConnect.requestList(params, new HaoResultHttpResponseHandler() {

			@Override
			public void onSuccess(HaoResult result) {
				listView.stopRefresh();

				// A page shorter than pageSize, such as 7 rows when pageSize is 10, passes true to
				// setPullFromStart; a full page passes false.
				if (result.findAsList("results>").size() < pageSize) {
					setPullFromStart(true);
				} else {
					setPullFromStart(false);
				}

				if (page == 1) {
					adapter.setData(result.findAsList("results>"));
				} else {
					adapter.addData(result.findAsList("results>"));
				}

				// The empty notice depends on the adapter's total rows, so a short later page does
				// not trigger it.
				if (adapter.getData().size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText("空空如也，没有对应的企业哦！");
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				loadingDialog.stopLoading();
			}

			@Override
			public void onFail(HaoResult result) {
				super.onFail(result);
				// A failed next page is asked for again by the next load-more.
				if (isLoadMore) {
					// Undoing the increment from loadData keeps page at the last page that
					// arrived.
					page--;
				}
				listView.stopRefresh();
				loadingDialog.stopLoading();

				// With no rows shown, the error replaces the empty text; with rows shown, a toast
				// keeps them visible.
				if (adapter.getCount() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText("您的网络出现了问题，请检查您的网络后重新试试");
				} else {
					showToast("您的网络出现了问题，请检查您的网络后重新试试");
				}
			}

		}, this);

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_company_list;
	}

	@Override
	public void initViews() {
		super.initViews();

		// Read before the first loadData so that the first request already carries is_recruitment.
		recruitmentType = getIntent().getIntExtra("is_recruitment", -1);
		loadData(false);
		initFilters();
		if (recruitmentType != -1) {
			setTitleText("招聘会");
		} else {
			setTitleText("企业");
		}
	}


	private void initFilters() {
		adapter = new CompanyAdapter(this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		jobBtn.setText("类型");
		moneyBtn.setText("规模");
		
		// A local map that shadows the params field, so page 1 and size 999 for the industry
		// request never enter the company query.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("page", 1);
		params.put("size", 999);
		params.put("isreverse", 0);

		loadingDialog.startLoading();
		IndustryConnect.requestList(params, new HaoResultHttpResponseHandler() {

			@Override
			public void onSuccess(HaoResult result) {
				if (result.isResultsOK()) {
					// industryItems gets each title as an unchecked key for popup highlighting.
					// newMap maps each id to its title and goes to InfoManager, which case 2 later
					// asks for the code by title.
					List items = result.findAsList("results>");
					if (items != null) {
						Map<String, String> newMap = new LinkedHashMap<String, String>();
						industryItems.put("不限", false);
						// The empty key is paired with 不限. In case 2 an empty code drops
						// industry_id and reloads the list.
						newMap.put("", "不限");
						for (IndustryResult industry : (List<IndustryResult>) items) {
							industryItems.put("" + industry.findTitle(), false);
							newMap.put(industry.findId() + "", industry.findTitle() + "");
						}
						InfoManager.addJobCategories(newMap);
					}
				}
				loadingDialog.stopLoading();
			}

			@Override
			public void onFail(HaoResult result) {
				super.onFail(result);
				loadingDialog.stopLoading();
			}

		}, this);

	}

	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// The item comes from the clicked list's own adapter at the clicked position, and its id
		// is sent as a string extra.
		CompanyResult result = (CompanyResult) arg0.getAdapter().getItem(arg2);
		Intent intent = new Intent(this, CompanyDetailActivity.class);
		intent.putExtra("companyid", result.findId().toString());
		startActivity(intent);
	}


	@Override
	public void clearFilter() {
		filterGroup.check(0);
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
	public void onPopupItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// popupType 1 to 4 means place, industry, company type and size. onFilterCheckedChanged and
		// bindPopupItem use the same numbering.
		switch (popupType) {
		case 1:
			// Every entry is reset to false and only the key equal to the picked label is set
			// true, so at most one place stays checked.
			for (Map.Entry entry : placeItems.entrySet()) {
				entry.setValue(false);

				if (("" + popupAdapter.getItem(arg2)).equals(entry.getKey())) {
					entry.setValue(true);
					String districtName = (String) entry.getKey();
					String districtCode = InfoManager.getDistrictCode((String) entry.getKey());
					// A district with a code sets zip_area_id and drops lat and lng. 附近 sends the
					// current coordinates and drops zip_area_id. Any other label removes all
					// three, so no place filter is sent.
					if (!"".equals(districtCode) && !"附近".equals(districtName)) {
						areaId = Integer.parseInt(districtCode);
						params.put("zip_area_id", areaId);
						// lat and lng are always put in params together, so checking lat stands
						// for both.
						if (params.containsKey("lat")) {
							params.remove("lat");
							params.remove("lng");
						}
						loadData(false);
					} else if ("附近".equals(districtName)) {
						// nearby: filter by the current location instead of a district
						params.put("lat", AppContext.getInstance().locationInfo.getLatitude());
						params.put("lng", AppContext.getInstance().locationInfo.getLongitude());
						if (params.containsKey("zip_area_id")) {
							params.remove("zip_area_id");
						}
						loadData(false);
					}else {
						if (params.containsKey("zip_area_id")) {
							params.remove("zip_area_id");
						}
						if (params.containsKey("lat")) {
							params.remove("lat");
						}
						if (params.containsKey("lng")) {
							params.remove("lng");
						}
						loadData(false);
					}
				}
			}
			// The button shows the picked label whether or not a matching map entry was found.
			placeBtn.setText("" + popupAdapter.getItem(arg2));
			break;
		case 2:
			for (Map.Entry entry : industryItems.entrySet()) {
				entry.setValue(false);

				if (("" + popupAdapter.getItem(arg2)).equals(entry.getKey())) {
					entry.setValue(true);
					String industryCode = InfoManager.getJobCategoryCode((String) entry.getKey());
					if (!"".equals(industryCode)) {
						// industryId keeps the last chosen numeric code, and params carries it
						// until 不限 removes it.
						industryId = Integer.parseInt(industryCode);
						params.put("industry_id", industryId);
						loadData(false);
					} else {
						if (params.containsKey("industry_id")) {
							params.remove("industry_id");
						}
						loadData(false);
					}
				}
			}
			industryBtn.setText("" + popupAdapter.getItem(arg2));
			break;

		case 3:
			// The job button, relabelled 类型 in initFilters, filters by company type and sends it
			// as nature.
			for (Map.Entry entry : companyTypeMap.entrySet()) {
				entry.setValue(false);

				if (("" + popupAdapter.getItem(arg2)).equals(entry.getKey())) {
					entry.setValue(true);
					String natureCode = InfoManager.getCompanyTypeCode((String) entry.getKey());
					if (!"".equals(natureCode)) {
						nature = Integer.parseInt(natureCode);
						params.put("nature", nature);
						loadData(false);
					} else {
						if (params.containsKey("nature")) {
							params.remove("nature");
						}
						loadData(false);
					}
				}

			}
			jobBtn.setText("" + popupAdapter.getItem(arg2));
			break;
		case 4:
			// The money button, relabelled 规模, filters by company size and sends it as scale.
			for (Map.Entry entry : sizeMap.entrySet()) {
				entry.setValue(false);

				if (("" + popupAdapter.getItem(arg2)).equals(entry.getKey())) {
					entry.setValue(true);
					String scaleCode = InfoManager.getCompanySizeCode((String) entry.getKey());
					if (!"".equals(scaleCode)) {
						scale = Integer.parseInt(scaleCode);
						params.put("scale", scale);
						loadData(false);
					} else {
						if (params.containsKey("scale")) {
							params.remove("scale");
						}
						loadData(false);
					}
				}
			}
			moneyBtn.setText("" + popupAdapter.getItem(arg2));
			break;

		}
		// The popup closes after every pick, even when popupType matches no case.
		if(popupWindow!=null) popupWindow.dismiss();
		
	}

	@Override
	public void bindPopupItem(ViewHolder holder, String item,
			TextView ItemTextView) {
		
		// Picks the label map for the open popup, so bindItem can show whether this row's label is
		// checked.
		switch (popupType) {
		case 1:
			bindItem(placeItems, item, ItemTextView);
			break;
		case 2:
			bindItem(industryItems, item, ItemTextView);
			break;

		case 3:
			bindItem(companyTypeMap, item, ItemTextView);
			break;
		case 4:
			bindItem(sizeMap, item, ItemTextView);
			break;

		default:
			break;
		}
	}

	
	@Override
	public void onFilterCheckedChanged(RadioGroup arg0, int arg1) {
		// When no button is checked after a change, no popup opens.
		if (jobBtn.isChecked() || placeBtn.isChecked()
				|| industryBtn.isChecked() || moneyBtn.isChecked()) {
			
			List<String> strings = new ArrayList<String>();

			switch (arg1) {
			case R.id.place_btn:
				// Each case sets popupType before the popup is built, because onPopupItemClick and
				// bindPopupItem read it later.
				popupType = 1;
				strings.clear();
				// These labels must match placeItems, which initFilterMaps builds in the same way:
				// 附近 only when located, then 全上海, then the districts.
				if(AppContext.getInstance().locationInfo.isLocated()){
					strings.add("附近");
				}
				strings.add("全上海");
				strings.addAll(InfoManager.getDistrictNames());
				break;
			case R.id.industry_btn:
				popupType = 2;
				strings.clear();
				strings.addAll(InfoManager.getJobCategoryNames());
				break;
			case R.id.job_btn:
				popupType = 3;
				strings.clear();
				strings.addAll(InfoManager.getCompanyTypeNames());
				break;

			case R.id.money_btn:
				popupType = 4;
				strings.clear();
				strings.addAll(InfoManager.getCompanySizeNames());
				break;
			}
			
			// The popup lists the labels with the group_list_item row layout and drops down below
			// filterGroup.
			createPopup(strings,R.layout.group_list_item).showAsDropDown(filterGroup);
		}
		
	}

	@Override
	public void initFilterMaps() {

		// Keys must equal the popup labels that onFilterCheckedChanged builds, because selection and
		// highlighting look them up by text.
		if(AppContext.getInstance().locationInfo.isLocated()){
			placeItems.put("附近", false);
		}
		placeItems.put("全上海", false);
		for (String district : InfoManager.getDistrictNames()) {
			placeItems.put(district, false);
		}

		// Company types and sizes come from InfoManager here. industryItems is filled instead by
		// the industry request in initFilters.
		for (String companyType : InfoManager.getCompanyTypeNames()) {
			companyTypeMap.put(companyType, false);
		}
		
		for (String companySize : InfoManager.getCompanySizeNames()) {
			sizeMap.put(companySize, false);
		}
		
	}
	

	

}
