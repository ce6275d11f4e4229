/*
 * Runs a yes/no questionnaire with one question per pager page. The question list is fetched from
 * "hollander_test/list", and one page view is inflated for each question before a pager adapter is
 * attached. The radio group listener stores each answer on the current question's bean, then
 * advances the pager after a short delay and clears the choice. Answering the last question joins
 * all answers into a comma-separated string and posts it to "answer/add", opening the result
 * screen on success. The load callback, the adapter and the listener share questions, pageViews
 * and questionCount.
 */
package com.sylatia.canzhaopin.ui.activity.user;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.bean.RecyclerBean;
import com.sylatia.canzhaopin.view.StopSlideViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HollandTestItemActivity extends BaseTitleActivity {

    @InjectView(R.id.vp_text_display)
    StopSlideViewPager vp_text_display;
    @InjectView(R.id.yes_btn)
    RadioButton yesBtn;
    @InjectView(R.id.no_btn)
    RadioButton noBtn;
    @InjectView(R.id.gr_holland_item)
    RadioGroup grHollandItem;
    @InjectView(R.id.tv_test_num)
    TextView tv_test_num;

    /**
     * One bean per fetched question, in pager order: code holds the title, selected marks a yes
     * answer and checked marks a no answer.
     */
    List<RecyclerBean> questions = new ArrayList<>();
    /**
     * Views inflated up front, index-aligned with questions; the adapter reuses these instances
     * instead of inflating on demand.
     */
    List<View> pageViews = new ArrayList<>();
    // set when the check is cleared programmatically, so the resulting callback is skipped
    boolean ignoreCheck;
    /**
     * Starts at 999 so the list request asks for up to that many questions in one page; once the
     * list arrives it holds the real count, which the listener uses to detect the last page.
     */
    int questionCount = 999;

    @Override
    public int getLayoutId() {
        return R.layout.activity_holland_test_item;
    }


    @Override
    public void initViews() {
        super.initViews();
        setTitleText("职业倾向测试");
        loadQuestions();
        setupListener();
    }

    private void setupListener() {
        grHollandItem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The -1 case comes from clearCheck after advancing, and it also resets
                // ignoreCheck, so one programmatic clear swallows exactly one callback.
                if (checkedId == -1 || ignoreCheck) {
                    ignoreCheck = false;
                    return;
                }

                int curr = vp_text_display.getCurrentItem();

                // Remaining count after answering the zero-based current page: with 10 questions,
                // answering page 0 shows 9 and page 9 shows 0.
                tv_test_num.setText("加油，还剩" + (questionCount - curr - 1) + "题");

                RecyclerBean bean = questions.get(curr);
                bean.setSelected(yesBtn.isChecked());
                bean.setChecked(noBtn.isChecked());

                // Only the last page submits; earlier pages fall through to the delayed advance
                // below.
                if(curr == questionCount -1){
                    StringBuilder sb = new StringBuilder();
                    // Yes appends "1," and no appends "0," in question order, so yes, no, yes
                    // builds "1,0,1," and the trailing comma is cut below to give "1,0,1".
                    for(RecyclerBean item :questions){
                        if(item.isSelected()){
                            sb.append("1,");
                        }else if(item.isChecked()){
                            sb.append("0,");
                        }
                    }
                    sb = sb.deleteCharAt(sb.length()-1);

                    params.put("answer_result", sb.toString());

                    loadingDialog.startLoading();
                    HaoConnect.request("answer/add", params, "post", new HaoResultHttpResponseHandler() {
                        @Override
                        public void onSuccess(HaoResult result) {
                            // On an OK result the activity closes and opens TestResultActivity;
                            // the loading dialog is stopped in either case.
                            if (result.isResultsOK()) {
                                showToast("测试完成");
                                finish();
                                Intent intent = new Intent(HollandTestItemActivity.this, TestResultActivity.class);
                                startActivity(intent);
                            }
                            loadingDialog.stopLoading();
                        }

                        @Override
                        public void onFail(HaoResult result) {
                            super.onFail(result);
                            showToast("" + result.errorStr);
                            loadingDialog.stopLoading();
                        }
                    }, HollandTestItemActivity.this);
                    return;
                }

                // Observable.timer emits on RxJava's computation scheduler by default, so the page
                // change is posted onto the radio group's UI thread after the 100 ms pause.
                Observable.timer(100, TimeUnit.MILLISECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                grHollandItem.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        vp_text_display.setCurrentItem(vp_text_display.getCurrentItem() + 1);
                                        // Set before clearCheck so the -1 callback it fires is
                                        // skipped, leaving the next page with no answer chosen.
                                        ignoreCheck = true;
                                        grHollandItem.clearCheck();
                                    }
                                });
                            }
                        });

            }
        });
    }

    private void loadQuestions() {

        // Page 1 with size questionCount, still 999 here, fetches the whole question set in one
        // request.
        params.put("page", 1);
        params.put("size", questionCount);
        params.put("isreverse", 0);
        HaoConnect.request("hollander_test/list", params, "get", new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                if (result.isResultsOK()) {
                    List<HaoResult> list = result.findAsList("results>");
                    questionCount = list.size();
                    for (HaoResult item : list) {
                        RecyclerBean question = new RecyclerBean();
                        question.setCode(item.find("title") + "");
                        questions.add(question);
                        // Inflated without a parent, so the adapter adds each view to the pager
                        // and removes it again.
                        pageViews.add(getLayoutInflater().inflate(R.layout.holland_testview_item, null));
                    }

                    // The adapter is set only after both lists are filled, so getCount matches the
                    // number of beans.
                    vp_text_display.setAdapter(new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object o) {
                            return view == o;
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            View view = pageViews.get(position);
                            // The title is prefixed with its one-based number, e.g. position 0
                            // shows "1、" followed by the title.
                            RecyclerBean bean = questions.get(position);
                            ((TextView) view.findViewById(R.id.tv_item_title)).setText((position + 1) + "、" + bean.getCode());
                            container.addView(view);
                            return view;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView((View) object);
                        }
                    });

                    tv_test_num.setText("加油，还剩" + questionCount + "题");
                }
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                // On failure only a toast appears; no adapter is set and the question list stays
                // empty.
                showToast("" + result.errorStr);
            }
        }, this);
    }
}
