/*
 * Drives the training camp tab, which shows one of two panels depending on whether the user has
 * taken the career-type test. loadTestStatus runs from initViews and again on every onResume. It
 * asks the server for the test status and, only when that is true, chains a second request that
 * fills the result texts. Buttons open the test, the result jobs, examples, groups or an activity
 * page.
 */
package com.sylatia.canzhaopin.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseFragment;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.ExamplePowerActivity;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.GroupsActivity;
import com.sylatia.canzhaopin.ui.activity.user.HollandTestItemActivity;
import com.sylatia.canzhaopin.ui.activity.user.TestResultActivity;
import com.sylatia.canzhaopin.ui.manager.ActivityChangeManager;

public class TrainingCampFragment extends BaseFragment implements  View.OnClickListener  {
    private TextView titleText;
    private LinearLayout backButton;
    View trueView,falseView;
    private Button startButton;
    TextView peopleTypeImage;

    TextView peopleTypeTitle;

    TextView peopleTypeJobs;
    private Button restartButton;
    private View jobLayout;
    private View powerLayout;
    private View groupLayout;
    private View activityLayout;
    @Override
    public void initViews(View view) {
        // bindViews must run first, because both setClickListeners and loadTestStatus dereference
        // the fields it fills.
        bindViews(view);
        setClickListeners();
        loadTestStatus();
    }

    private void loadTestStatus() {
        params.clear();
        loadingDialog.startLoading();
        HaoConnect.request("answer/is_test", params, "get", new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                if (result.isResultsOK()) {
                    // Appending "" turns a missing value into "null". parseBoolean("null") is
                    // false, so a missing flag shows the not-tested panel. Only "true", in any
                    // letter case, shows the tested panel.
                    String isTest = result.find("isTest") + "";
                    if (!TextUtils.isEmpty(isTest)) {
                        if (Boolean.parseBoolean(isTest)) {
                            falseView.setVisibility(View.GONE);
                            trueView.setVisibility(View.VISIBLE);
                            params.clear();
                            // The count request runs only after a positive test status. It reuses
                            // the cleared shared params.
                            HaoConnect.request("answer/count", params, "get", new HaoResultHttpResponseHandler() {
                                @Override
                                public void onSuccess(HaoResult result) {
                                    if (result.isResultsOK()) {
                                        String peopleType = (String) result.find("peopleType");
                                        peopleTypeImage.setText("" + peopleType);
                                        // The same peopleType string is used for the large text,
                                        // the title line and the matching-jobs label.
                                        peopleTypeTitle.setText("职业倾向测试结果为：" + peopleType);
                                        peopleTypeJobs.setText("符合“" + peopleType + "”的岗位");
                                    }

                                }
                            }, getActivity());
                        } else {
                            falseView.setVisibility(View.VISIBLE);
                            trueView.setVisibility(View.GONE);
                        }
                    }
                }
                // If isResultsOK is false, both panels keep their previous visibility and only the
                // dialog is stopped.
                loadingDialog.stopLoading();
            }
            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
            }
        }, getActivity());
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.activity_title_text);
        backButton = (LinearLayout) view.findViewById(R.id.activity_back_btn);
        trueView=view.findViewById(R.id.ll_traning_true);
        falseView=view.findViewById(R.id.ll_traning_false);
        startButton = (Button) view.findViewById(R.id.b_training_start);
        peopleTypeImage = (TextView) view.findViewById(R.id.tv_image_peopleType);
        peopleTypeTitle = (TextView) view.findViewById(R.id.tv_title_peopleType);
        peopleTypeJobs = (TextView) view.findViewById(R.id.tv_job_peopleType);
        restartButton = (Button) view.findViewById(R.id.b_restart_test);
        groupLayout = view.findViewById(R.id.ll_group);
        activityLayout = view.findViewById(R.id.ll_activity);
        jobLayout = view.findViewById(R.id.ll_job);
        powerLayout = view.findViewById(R.id.ll_power);
        titleText.setText("训练营");
        backButton.setVisibility(View.GONE);
    }

    private void setClickListeners() {
        startButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        powerLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_training_camp;
    }



    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.b_training_start:
            // The start and restart buttons both open the test screen.
            case R.id.b_restart_test:
            intent = new Intent(getActivity(), HollandTestItemActivity.class);
            startActivity(intent);
            break;
            case R.id.ll_job:
                intent = new Intent(getActivity(), TestResultActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_power:
                intent = new Intent(getActivity(), ExamplePowerActivity.class);
                // The same activity is opened from the home screen with TAG 0; this entry passes
                // 1.
                intent.putExtra("TAG", 1);
                startActivity(intent);
                break;
            case R.id.ll_group:
                startActivity(new Intent(getActivity(), GroupsActivity.class));
                break;
            case R.id.ll_activity:
                ActivityChangeManager.navigate(TrainingCampFragment.this.getActivity(), 21, "http://campaign.example/jump.php?cid=1&v='xxx'");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTestStatus();
    }
}
