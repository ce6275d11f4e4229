/*
 * Shows the home screen: a paged list of top jobs below a header with category shortcuts and an
 * auto-playing banner pager. loadData requests job pages with the shared params and page counter.
 * On success it swaps or appends adapter data and shows an end-of-list footer once a short page
 * arrives. loadBanners fetches banners separately; updateIndicators builds one dot per banner and
 * hands the dots to the pager. onResume reloads from page 1 each time the fragment returns to the
 * foreground.
 */
package com.sylatia.canzhaopin.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.BannerConnect;
import com.sylatia.HaoConnect.connects.JobConnect;
import com.sylatia.HaoConnect.results.JobResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleListFragment;
import com.sylatia.canzhaopin.ui.activity.CompanyListActivity;
import com.sylatia.canzhaopin.ui.activity.JobDetailActivity;
import com.sylatia.canzhaopin.ui.activity.JobListActivity;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.ExamplePowerActivity;
import com.sylatia.canzhaopin.ui.activity.company.UpdateJobSearchActivity;
import com.sylatia.canzhaopin.ui.adapter.ADVPagerAdapter;
import com.sylatia.canzhaopin.ui.adapter.JobAdapter;
import com.sylatia.canzhaopin.view.AdvViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseTitleListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    AdvViewPager bannerPager;
    private LinearLayout bannerIndexLayout;
    ArrayList<Object> jobs = new ArrayList<>();
    ArrayList banners;
    private List<ImageView> indicators;
    JobAdapter jobAdapter;
    View noMoreFooter;
    /**
     * Size of the last page received. It starts at pageSize so nothing counts as final before the
     * first response.
     */
    int resultCount = pageSize;

    @Override
    public void loadData(final boolean loadMore) {

        loadingDialog.startLoading();
        // A refresh resets to page 1 and load-more advances one page. The same shared
        // params map is cleared on every call.
        params.clear();
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }
        params.put("page", page);
        params.put("size", pageSize);
        // Restricts the list to jobs flagged as top.
        params.put("is_top",1);
        JobConnect.requestList(params, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                listView.stopRefresh();
                ArrayList<Object> list = result.findAsList("results>");

                // Banners are retried with each successful job page until a banner load succeeds.
                if (banners == null) loadBanners();

                resultCount = list.size();
                // A page shorter than pageSize means the end was reached: with pageSize 10, a page
                // of 7 shows the footer. The footer is removed before it is added so repeated
                // short pages do not stack copies.
                if (resultCount < pageSize) {
                    listView.getRefreshableView().removeFooterView(noMoreFooter);
                    listView.getRefreshableView().addFooterView(noMoreFooter);
                    setPullFromStart(true);
                } else {
                    listView.getRefreshableView().removeFooterView(noMoreFooter);
                    setPullFromStart(false);
                }

                // Page 1 replaces the list and later pages append. An empty first page hides the
                // footer and shows the status layout.
                if (page == 1) {
                    jobAdapter.setData(list);
                    if (jobAdapter.getCount() == 0) {
                        listView.getRefreshableView().removeFooterView(noMoreFooter);
                        statusLayout.setVisibility(View.VISIBLE);
                    } else {
                        statusLayout.setVisibility(View.GONE);
                    }
                } else {
                    jobAdapter.addData(list);
                }

                loadingDialog.stopLoading();
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                // A failed next page is asked for again by the next load-more.
                if (loadMore) {
                    page--;
                }
                listView.stopRefresh();
                loadingDialog.stopLoading();

                // The toast only appears when nothing is on screen. A failure with jobs already
                // listed stays silent.
                if (jobAdapter.getCount() == 0) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                }
            }
        }, getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        setTitleText("阳光职场");
        backButton.setVisibility(View.GONE);
        rightButton.setBackgroundResource(R.drawable.search_btn);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        // The header is added before setAdapter. On older Android versions ListView rejects
        // headers added after an adapter is set.
        View topView = LayoutInflater.from(getActivity()).inflate(R.layout.home_top_view, null);
        // The header is added as non-selectable, so taps on it do not reach onItemClick.
        listView.getRefreshableView().addHeaderView(topView, null, false);
        topView.findViewById(R.id.fulltime_layout).setOnClickListener(this);
        topView.findViewById(R.id.parttime_layout).setOnClickListener(this);
        topView.findViewById(R.id.internship_layout).setOnClickListener(this);
        topView.findViewById(R.id.company_layout).setOnClickListener(this);
        topView.findViewById(R.id.ll_latest_news).setOnClickListener(this);
        bannerPager = (AdvViewPager) topView.findViewById(R.id.banner_view);
        bannerIndexLayout = (LinearLayout) topView.findViewById(R.id.banner_index_view);

        jobAdapter = new JobAdapter(getActivity());

        noMoreFooter = getActivity().getLayoutInflater().inflate(R.layout.no_data, null);
        ((TextView) noMoreFooter.findViewById(R.id.tv_no_data)).setText("没有更多热门职位，试一试搜索吧！");
        noMoreFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UpdateJobSearchActivity.class);
                startActivity(intent);
            }
        });
        listView.setAdapter(jobAdapter);
        listView.setOnItemClickListener(this);

        // Banners are requested as soon as the views exist. onResume and each successful job page
        // retry while banners is still null.
        loadBanners();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData(false);

        if (banners == null) {
            loadBanners();
        }
    }

    @Override
    public void onClick(View v) {
        // The three job categories open the same list screen and differ only in the "type" extra
        // (1, 2 or 3) and the title.
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_right_btn://搜索
                intent = new Intent(getActivity(), UpdateJobSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.fulltime_layout://全职
                intent = new Intent(getActivity(), JobListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "全职");
                startActivity(intent);
                break;
            case R.id.parttime_layout://兼职
                intent = new Intent(getActivity(), JobListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", "兼职");
                startActivity(intent);
                break;
            case R.id.internship_layout://实习
                intent = new Intent(getActivity(), JobListActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("title", "实习");
                startActivity(intent);
                break;
            case R.id.company_layout://企业
                startActivity(new Intent(getActivity(), CompanyListActivity.class));
                break;
            case R.id.ll_latest_news:
                intent = new Intent(getActivity(), ExamplePowerActivity.class);
                intent.putExtra("TAG", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banners' autoplay thread ends with the view.
        bannerPager.autoPlayThread.interrupt();
    }

    /**
     * 轮播图
     */
    final void loadBanners() {
        // A local map is used so this request does not clear the shared params that loadData is
        // building. One request asks for up to 99 banners.
        Map<String, Object> params = new HashMap<>();
        params.put("size", 99);
        params.put("page", 1);
        BannerConnect.requestList(params, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                // The dots are rebuilt before the new adapter is set, so the pager's pointViews
                // match the new banner count.
                banners = result.findAsList("results>");

                updateIndicators();
                bannerPager.setAdapter(new ADVPagerAdapter(getActivity(), banners));

                // The thread is started only once; later successful loads just replace the
                // adapter.
                if (!bannerPager.autoPlayThread.isAlive()) {
                    bannerPager.autoPlayThread.start();
                }
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
            }
        }, getActivity());
    }

    final void updateIndicators() {

        bannerIndexLayout.removeAllViews();
        indicators = new ArrayList<>();

        // One dot is made per banner, and every dot except the last gets a 10 px right margin.
        // With 3 banners the margins are 10, 10 and 0. Only the first dot starts as checked.
        for (int i = 0; i < banners.size(); i++) {
            ImageView img = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i < banners.size() - 1) {
                params.rightMargin = 10;
            } else {
                params.rightMargin = 0;
            }
            img.setLayoutParams(params);
            if (i == 0) {
                img.setBackgroundResource(R.drawable.ic_point_checked);
            } else {
                img.setBackgroundResource(R.drawable.ic_point_normal);
            }
            indicators.add(img);
            bannerIndexLayout.addView(img);
        }

        bannerPager.pointViews = indicators;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from parent's adapter rather than jobAdapter, so the header row's
        // position offset is accounted for.
        JobResult job = (JobResult) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), JobDetailActivity.class);
        intent.putExtra("jobid", job.findId().toString());
        startActivity(intent);
    }
}
