/*
 * Lists role-model or news entries one page at a time. initViews picks the title and server
 * category from the "TAG" extra, loads page 1 and wires item clicks. loadData either restarts at
 * page 1 or advances the page, then requests example/list. It maps each result into a RecyclerBean
 * and rebuilds the adapter over all entries loaded so far. Clicking an entry opens EPItemActivity
 * with that entry's id.
 */
package com.sylatia.canzhaopin.ui.activity.TrainingCampActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleListActivity;
import com.sylatia.canzhaopin.bean.RecyclerBean;
import com.sylatia.canzhaopin.ui.adapter.ExamplePowerAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜样 / 新闻动态列表
 */
public class ExamplePowerActivity extends BaseTitleListActivity implements AdapterView.OnItemClickListener {

    ExamplePowerAdapter adapter;
    /**
     * All loaded entries in display order. Page 1 replaces them and later pages append to them,
     * and onItemClick indexes into this list.
     */
    List<RecyclerBean> items = new ArrayList<>();

    /**
     * Values of the "TAG" extra: TYPE_NEWS selects server category 2, and any other value selects
     * category 0.
     */
    public static final int TYPE_NEWS = 0;
    public static final int TYPE_EXAMPLE = 1;
    private int category;

    @Override
    public int getLayoutId() {
        return R.layout.activity_example_power;
    }


    @Override
    public void loadData(boolean isLoadMore) {
        if (isLoadMore) {
            // The page is advanced before the request, and onFail steps it back after a failed
            // load-more.
            page++;
        } else {
            page = 1;
        }
        params.clear();

        params.put("page", page);
        params.put("size", pageSize);
        params.put("category", category);

        loadingDialog.startLoading();

        HaoConnect.request("example/list", params, null,new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult haoResult) {
                if (haoResult.isResultsOK()) {
                    listView.stopRefresh();
                    List<HaoResult> results = haoResult.findAsList("results>");


                    // Whether the page came back short sets the pull mode: with pageSize 10, 7
                    // results pass true and 10 results pass false.
                    if (haoResult.findAsList("results>").size() < pageSize) {
                        setPullFromStart(true);
                    } else {
                        setPullFromStart(false);
                    }


                    // The RecyclerBean fields carry other data than their names suggest: name
                    // holds the id, url the logo, code the title, icon the descriptionLabel and
                    // hint the createTime.
                    if (page == 1) {
                        items.clear();
                        for (HaoResult result : results) {
                            RecyclerBean r = new RecyclerBean()
                                    .setName("" + result.find("id"))
                                    .setUrl("" + result.find("logo"))
                                    .setCode("" + result.find("title"))
                                    .setIcon("" + result.find("descriptionLabel"))
                                    .setHint("" + result.find("createTime"))
                                    ;
                            items.add(r);
                        }
                    } else {
                        List<RecyclerBean> list = new ArrayList<RecyclerBean>();
                        for (HaoResult result : results) {
                            RecyclerBean r = new RecyclerBean()
                                    .setName("" + result.find("id"))
                                    .setUrl("" + result.find("logo"))
                                    .setCode("" + result.find("title"))
                                    .setIcon("" + result.find("descriptionLabel"))
                                    .setHint("" + result.find("createTime"));
                            list.add(r);
                        }
                        items.addAll(list);
                    }
                    // A new adapter over the same items list is built after every successful page.
                    adapter = new ExamplePowerAdapter(ExamplePowerActivity.this,items,R.layout.power_list_item);
                    listView.setAdapter(adapter);
                }

                // Stopped on every success callback, even when the result is not OK.
                loadingDialog.stopLoading();
            }

            @Override
            public void onFail(HaoResult haoResult) {
                super.onFail(haoResult);
                // A failed next page is asked for again by the next load-more.
                if (isLoadMore) {
                    page--;
                }
                loadingDialog.stopLoading();
                if ("null".equals(haoResult.errorStr) || haoResult.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                }
            }
        },this);
        // The divider height is set right away on each call, without waiting for the response.
        listView.getRefreshableView().setDividerHeight(AutoUtils.b(3));
    }

    @Override
    public void initViews() {
        super.initViews();

        // A missing "TAG" extra defaults to TYPE_EXAMPLE, so the screen then shows role models.
        int type = getIntent().getIntExtra("TAG", TYPE_EXAMPLE);
        if(type == TYPE_NEWS){
            setTitleText("新闻动态");
            category = 2;
        }else{
            setTitleText("榜样");
            category = 0;
        }

        loadData(false);
        setListeners();
    }

    private void setListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this,EPItemActivity.class);
        // List positions run one ahead of items: position 1 maps to items.get(0).
        intent.putExtra("exampleId",items.get(position-1).getName());
        intent.putExtra("title","榜样详情");
        startActivity(intent);
    }
}
