/*
 * Shows one station: its HTML description fetched by id, and below it a clickable list built from
 * the first page of ten examples for that station. initViews runs loadStationDetail first, which
 * takes the title and id from the launching intent into stationId. It then runs loadExamples,
 * which sends that stationId with the list request; both requests complete asynchronously through
 * HaoConnect handlers. Example rows live in jobList, which backs the adapter and also the item
 * clicks that open EPItemActivity.
 */
package com.sylatia.canzhaopin.ui.activity.user;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.StationConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.bean.RecyclerBean;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.EPItemActivity;
import com.sylatia.canzhaopin.ui.adapter.ExamplePowerAdapter;
import com.sylatia.canzhaopin.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuitableJobActivity extends BaseTitleActivity {

    @InjectView(R.id.tv_job_description)
    TextView tv_job_description;

    @InjectView(R.id.lfsv_listview)
    ListViewForScrollView lfsv_listview;

    @InjectView(R.id.ll_station)
    View ll_station;

    /**
     * Holds the example rows in server order; the adapter and the click handler both index it, so
     * a list position maps straight to its entry.
     */
    List<RecyclerBean> jobList = new ArrayList<RecyclerBean>();

    ExamplePowerAdapter adapter;
    /**
     * Set from the intent's "id" extra in loadStationDetail; it is "" only until then, and becomes
     * null if the extra is absent.
     */
    private String stationId="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_suitable_job;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Must run before loadExamples: it fills stationId synchronously, and loadExamples copies
        // stationId into the request parameters at once.
        loadStationDetail();
        loadExamples();

    }

    private void loadExamples() {
        // params is a shared map, so it is cleared first to keep keys from other requests out of
        // the example/list call.
        params.clear();
        params.put("page", 1);
        params.put("size", 10);
        // A null stationId goes out as the text "null" through the string concatenation.
        params.put("station_id", stationId+"");
        loadingDialog.stopLoading();
        HaoConnect.request("example/list", params, null, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult results) {
                loadingDialog.stopLoading();
                if (results.isResultsOK()) {
                    List<HaoResult> list = (List<HaoResult>) results.findAsList("results>");
                    for (HaoResult temp : list) {
                        // Each example's fields go into reused bean slots: id in name, logo in
                        // url, title in code, descriptionLocal in icon, createTime in hint; a
                        // missing field becomes the text "null".
                        jobList.add(new RecyclerBean().setName(temp.find("id") + "").setUrl(temp.find("logo") + "")
                                .setCode(temp.find("title") + "").setIcon(temp.find("descriptionLocal") + "")
                                .setHint(temp.find("createTime") + ""));
                    }
                    adapter = new ExamplePowerAdapter(SuitableJobActivity.this, jobList,R.layout.power_list_item);
                    lfsv_listview.setAdapter(adapter);
                    // With no examples the whole ll_station section is hidden rather than left
                    // empty.
                    if(list.size()==0){
                        ll_station.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(HaoResult error) {
                super.onFail(error);
                loadingDialog.stopLoading();
                // Only a null errorStr, or one that reads "null", raises the network toast; any
                // other failure adds nothing here beyond super.onFail.
                if ("null".equals(error.errorStr) || error.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                }
            }
        }, this);

        //加载例子点击之后
        lfsv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is attached right away, before the request returns. position
                // indexes jobList, so code is sent as the title and name as the exampleId.
                Intent intent = new Intent(SuitableJobActivity.this, EPItemActivity.class);
                intent.putExtra("title", jobList.get(position).getCode() + "");
                intent.putExtra("exampleId", jobList.get(position).getName() + "");
                startActivity(intent);
            }
        });
    }

    private void loadStationDetail() {
        // A missing "title" extra shows as the text "null" because of the appended empty string.
        setTitleText(getIntent().getStringExtra("title") + "");
        stationId= getIntent().getStringExtra("id");
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("id",stationId);
        loadingDialog.startLoading();
        StationConnect.requestDetail(param, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult results) {
                if (results.isResultsOK()) {
                    String description = results.find("description") + "";
                    // The description is rendered as HTML, so its tags become formatting in the
                    // text view.
                    tv_job_description.setText(Html.fromHtml(description + ""));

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

}
