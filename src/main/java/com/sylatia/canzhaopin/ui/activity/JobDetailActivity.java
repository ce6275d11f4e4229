/*
 * Loads one job by its id, fills the labels from the reply and keeps the company id for the
 * company row. Code values in the reply (salary type, genre, area) are turned into names through
 * InfoManager. The favorite button sends a toggle request and sets its label from the state the
 * server reports back. A user without a stored user id is sent to LoginActivity first, and
 * onActivityResult repeats the toggle when login returns RESULT_OK.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.FavoriteConnect;
import com.sylatia.HaoConnect.connects.JobConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.ui.manager.InfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 职位详情，由 "jobid" 打开。收藏按钮切换收藏（未登录时先登录），公司一栏打开企业详情。
 */
public class JobDetailActivity extends BaseTitleActivity {

    /**
     * Lets onActivityResult tell the login result apart from any other result.
     */
    private static final int REQUEST_LOGIN = 1030;

    TextView tv_job_title;
    TextView tv_job_salary;
    TextView tv_job_genre;
    TextView tv_job_company;
    TextView tv_job_district;
    TextView tv_job_description;
    Button btn_job_favorite;

    private String jobId;
    /**
     * Stays null until loadJob succeeds, so the company row does nothing before then.
     */
    private String companyId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_job_detail;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("职位详情");
        tv_job_title = (TextView) findViewById(R.id.tv_job_title);
        tv_job_salary = (TextView) findViewById(R.id.tv_job_salary);
        tv_job_genre = (TextView) findViewById(R.id.tv_job_genre);
        tv_job_company = (TextView) findViewById(R.id.tv_job_company);
        tv_job_district = (TextView) findViewById(R.id.tv_job_district);
        tv_job_description = (TextView) findViewById(R.id.tv_job_description);
        btn_job_favorite = (Button) findViewById(R.id.btn_job_favorite);
        btn_job_favorite.setOnClickListener(this);
        findViewById(R.id.ll_job_company).setOnClickListener(this);

        jobId = getIntent().getStringExtra("jobid");
        loadJob();
    }

    private void loadJob() {
        // params is shared with the base class; clearing it drops keys left by earlier requests
        // before the id is added.
        params.clear();
        params.put("id", jobId);
        loadingDialog.startLoading();
        JobConnect.requestDetail(params, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                loadingDialog.stopLoading();
                // A reply that reaches onSuccess without an OK result leaves the labels unfilled
                // and shows no message.
                if (result.isResultsOK()) {
                    companyId = result.findAsString("companyId");
                    tv_job_title.setText(result.findAsString("title"));
                    tv_job_salary.setText(InfoManager.getMonthlySalaryName(result.findAsString("salaryType")));
                    tv_job_genre.setText(InfoManager.getJobTypeName(result.findAsString("genre")));
                    tv_job_company.setText(result.findAsString("companyName"));
                    tv_job_district.setText(InfoManager.getDistrictName(result.findAsString("areaId")));
                    // The description arrives as HTML and is rendered as styled text rather than
                    // shown with its tags.
                    tv_job_description.setText(Html.fromHtml(result.findAsString("description")));
                    // Only the exact string "true" marks a favorite; any other value, or none,
                    // shows the plain label.
                    btn_job_favorite.setText("true".equals(result.findAsString("isFavorite")) ? "已收藏" : "收藏");
                }
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                showError(result);
            }
        }, this);
    }

    private void showError(HaoResult result) {
        // Both a null error and the literal text "null" count as a network failure and get the
        // generic message.
        if ("null".equals(result.errorStr) || result.errorStr == null) {
            showToast("您的网络出现了问题，请检查您的网络后重新试试");
        } else {
            showToast(result.errorStr);
        }
    }

    /**
     * favorite/favorite 是开关：已收藏的取消，未收藏的加入。
     */
    private void toggleFavorite() {
        // A fresh map is used here instead of the shared params, so the toggle does not depend on
        // what loadJob left there.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("job_id", jobId);
        loadingDialog.startLoading();
        FavoriteConnect.requestFavorite(param, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                loadingDialog.stopLoading();
                if (result.isResultsOK()) {
                    // isFavorite 是切换后的状态
                    if ("true".equals(result.findAsString("isFavorite"))) {
                        btn_job_favorite.setText("已收藏");
                        showToast("收藏成功");
                    } else {
                        btn_job_favorite.setText("收藏");
                        showToast("已取消收藏");
                    }
                }
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                showError(result);
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_job_favorite:
                // An empty stored user id means nobody is logged in, so the toggle waits until
                // login succeeds.
                if (TextUtils.isEmpty(HaoConnect.getUserid())) {
                    startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
                } else {
                    toggleFavorite();
                }
                break;
            case R.id.ll_job_company:
                // Taps before the detail has loaded do nothing, since companyId is still empty.
                if (!TextUtils.isEmpty(companyId)) {
                    Intent intent = new Intent(this, CompanyDetailActivity.class);
                    intent.putExtra("companyid", companyId);
                    startActivity(intent);
                }
                break;
            // Only ids not handled above are passed to the base class handler.
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录成功后接着收藏
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            toggleFavorite();
        }
    }
}
