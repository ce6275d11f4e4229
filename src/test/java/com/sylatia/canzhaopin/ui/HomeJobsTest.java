package com.sylatia.canzhaopin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.CompanyDetailActivity;
import com.sylatia.canzhaopin.ui.activity.CompanyListActivity;
import com.sylatia.canzhaopin.ui.activity.JobDetailActivity;
import com.sylatia.canzhaopin.ui.activity.JobListActivity;
import com.sylatia.canzhaopin.ui.activity.LoginActivity;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.ExamplePowerActivity;
import com.sylatia.canzhaopin.ui.activity.company.JobFunctionActivity;
import com.sylatia.canzhaopin.ui.activity.company.UpdateJobSearchActivity;
import com.sylatia.canzhaopin.ui.activity.user.SuitableJobActivity;
import com.sylatia.canzhaopin.ui.fragment.HomeFragment;
import com.sylatia.canzhaopin.ui.manager.InfoManager;
import com.sylatia.canzhaopin.view.AdvViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Issue 5: the home tab, search, the job list and its filters, the job-function picker, job detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static HomeFragment home() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    private static JobListActivity jobList(Intent intent) {
        final JobListActivity list = Robolectric.buildActivity(JobListActivity.class, intent).setup().get();
        Backend.waitFor(() -> list.listView.getRefreshableView().getFooterViewsCount() > 0
                || list.emptyLayout.getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void homeTabShowsBannersAndTopJobsAndOpensItsScreens() {
        final HomeFragment home = home();
        Activity host = home.getActivity();
        final AdvViewPager pager = (AdvViewPager) host.findViewById(R.id.banner_view);
        Backend.waitFor(() -> pager.getAdapter() != null && Lists.rows(home.listView).size() == 5);
        LinearLayout dots = (LinearLayout) host.findViewById(R.id.banner_index_view);
        assertEquals(3, dots.getChildCount());
        assertEquals(host.getResources().getDrawable(R.drawable.ic_point_checked).getConstantState(),
                dots.getChildAt(0).getBackground().getConstantState());
        assertEquals(Arrays.asList("1", "3", "5", "7", "11"), Lists.field(home.listView, "id"));
        // a short page: the "no more" footer, which opens search
        ListView list = home.listView.getRefreshableView();
        assertEquals(1, list.getFooterViewsCount());
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.performClick();
        assertEquals(UpdateJobSearchActivity.class.getName(), next(host).getComponent().getClassName());

        // banner 2 is of type 6 with job 1
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        assertEquals("1", next(host).getStringExtra("jobid"));

        int[] shortcuts = {R.id.fulltime_layout, R.id.parttime_layout, R.id.internship_layout};
        String[] titles = {"全职", "兼职", "实习"};
        for (int i = 0; i < 3; i++) {
            host.findViewById(shortcuts[i]).performClick();
            Intent intent = next(host);
            assertEquals(JobListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i + 1, intent.getIntExtra("type", 0));
            assertEquals(titles[i], intent.getStringExtra("title"));
        }
        host.findViewById(R.id.company_layout).performClick();
        assertEquals(CompanyListActivity.class.getName(), next(host).getComponent().getClassName());
        host.findViewById(R.id.ll_latest_news).performClick();
        Intent news = next(host);
        assertEquals(ExamplePowerActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(0, news.getIntExtra("TAG", -1));
        home.rightButton.performClick();
        assertEquals(UpdateJobSearchActivity.class.getName(), next(host).getComponent().getClassName());
        Lists.tap(home.listView, Lists.rows(home.listView).get(1));
        Intent detail = next(host);
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("jobid"));
    }

    @Test
    public void failedHomeLoadShowsTheNetworkTip() {
        HaoConnect.init(AppContext.getInstance());
        HaoConnect.putString("url", "formal"); // nothing listens there
        home();
        Backend.waitFor(() -> "您的网络出现了问题，请检查您的网络后重新试试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchOpensTheListOfMatchingJobs() {
        UpdateJobSearchActivity search = Robolectric.setupActivity(UpdateJobSearchActivity.class);
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(search));
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText(" 手语 ");
        search.findViewById(R.id.btn_search).performClick();
        Intent intent = next(search);
        assertEquals("手语", intent.getStringExtra("title"));
        assertEquals("手语", intent.getStringExtra("searchContent"));
        assertEquals(Arrays.asList("手语老师"), Lists.field(jobList(intent).listView, "title"));
    }

    @Test
    public void jobListByGenreNarrowsByDistrictAndSalary() {
        Intent parttime = new Intent().putExtra("type", 2).putExtra("title", "兼职");
        assertEquals(Arrays.asList("2", "2", "2"), Lists.field(jobList(parttime).listView, "genre"));

        final JobListActivity list = jobList(new Intent().putExtra("type", 1).putExtra("title", "全职"));
        assertEquals(6, Lists.rows(list.listView).size());
        Lists.choose(list, R.id.place_btn, "徐汇区");
        Backend.waitFor(() -> Lists.rows(list.listView).size() == 2);
        Lists.choose(list, R.id.money_btn, "5000-9000元");
        Backend.waitFor(() -> Lists.rows(list.listView).size() == 1);
        assertEquals("Java开发工程师", Lists.rows(list.listView).get(0).findAsString("title"));
        assertEquals("5000-9000元", ((RadioButton) list.findViewById(R.id.money_btn)).getText().toString());
        // the chosen entry is marked when the popup opens again
        ((RadioButton) list.findViewById(R.id.place_btn)).performClick();
        assertTrue(Boolean.TRUE.equals(list.placeItems.get("徐汇区")));
        ListView menu = (ListView) list.popupWindow.getContentView().findViewById(R.id.lvGroup);
        int at = InfoManager.getDistrictNames().indexOf("徐汇区") + 1;
        assertTrue(menu.getAdapter().getView(at, null, menu).findViewById(R.id.tv_popup_item).isSelected());
    }

    /** Picks a filter entry and waits for the list it gives. */
    private static void choose(final JobListActivity list, int button, String label, final String... ids) {
        Lists.choose(list, button, label);
        Backend.waitFor(() -> Lists.field(list.listView, "id").equals(Arrays.asList(ids)));
    }

    private static final String[] ALL_FULLTIME = {"1", "2", "6", "7", "9", "12"};

    @Test
    public void jobListFilterParametersAndPagingEnd() {
        AppContext.getInstance().locationInfo.setLatitude("31.2").setLongitude("121.45").setLocated(true);
        final JobListActivity list = jobList(new Intent().putExtra("type", 1));
        choose(list, R.id.place_btn, "徐汇区", "1", "2");
        assertEquals(310104, list.params.get("area_id"));
        choose(list, R.id.place_btn, "附近", "1", "2", "9", "12", "6", "7"); // nearest first
        assertFalse(list.params.containsKey("area_id"));
        assertEquals("31.2", "" + list.params.get("lat"));
        choose(list, R.id.place_btn, "全上海", ALL_FULLTIME);
        assertFalse(list.params.containsKey("lat") || list.params.containsKey("area_id"));
        Backend.waitFor(() -> InfoManager.getJobCategoryNames().contains("制造业"));
        choose(list, R.id.industry_btn, "制造业", "6", "7");
        assertEquals(3, list.params.get("industry_id"));
        choose(list, R.id.industry_btn, "不限", ALL_FULLTIME);
        assertFalse(list.params.containsKey("industry_id"));
        choose(list, R.id.money_btn, "3000-5000元", "2", "6");
        assertEquals(4, list.params.get("salary_type"));
        choose(list, R.id.money_btn, "不限", ALL_FULLTIME);
        assertFalse(list.params.containsKey("salary_type"));
        // the picker's answer
        list.findViewById(R.id.job_btn).performClick();
        Intent picker = next(list);
        assertEquals(1, picker.getIntExtra("other", 0));
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("id", "51").putExtra("title", "工艺"));
        assertEquals("51", list.params.get("station_id"));
        assertEquals("工艺", ((RadioButton) list.findViewById(R.id.job_btn)).getText().toString());
        Backend.waitFor(() -> Lists.field(list.listView, "id").equals(Arrays.asList("6", "7")));

        // pages of 4 over the 6 full-time jobs: a full page, then a short one that ends the list
        list.params.remove("station_id");
        list.pageSize = 4;
        list.loadData(false);
        Backend.waitFor(() -> Lists.rows(list.listView).size() == 4);
        assertEquals(0, list.listView.getRefreshableView().getFooterViewsCount());
        list.loadData(true);
        Backend.waitFor(() -> Lists.rows(list.listView).size() == 6);
        assertEquals(1, list.listView.getRefreshableView().getFooterViewsCount());
    }

    private static void pick(JobFunctionActivity picker) {
        final ExpandableListView tree = (ExpandableListView) picker.findViewById(R.id.elv_sort_all);
        Backend.waitFor(() -> tree.getExpandableListAdapter() != null);
        assertEquals("技术", ((TextView) tree.getExpandableListAdapter().getGroupView(0, false, null, tree)
                .findViewById(R.id.tv_function_group_title)).getText().toString());
        View row = tree.getExpandableListAdapter().getChildView(0, 0, false, null, tree);
        GridView grid = (GridView) row.findViewById(R.id.gv_function_grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
    }

    @Test
    public void pickerReturnsTheChoiceOrOpensTheStation() {
        JobFunctionActivity chooser = Robolectric.buildActivity(JobFunctionActivity.class,
                new Intent().putExtra("other", 1)).setup().get();
        pick(chooser);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("112", shadowOf(chooser).getResultIntent().getStringExtra("id"));
        assertEquals("前端开发", shadowOf(chooser).getResultIntent().getStringExtra("title"));
        assertTrue(chooser.isFinishing());

        JobFunctionActivity browser = Robolectric.setupActivity(JobFunctionActivity.class);
        pick(browser);
        Intent station = next(browser);
        assertEquals(SuitableJobActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("112", station.getStringExtra("id"));
        assertFalse(browser.isFinishing());
    }

    @Test
    public void jobDetailShowsTheJobAndTogglesTheFavourite() {
        final JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class,
                new Intent().putExtra("jobid", "1")).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tv_job_title);
        Backend.waitFor(() -> title.getText().length() > 0);
        assertEquals("Java开发工程师", title.getText().toString());
        assertEquals("5000-9000元", ((TextView) detail.findViewById(R.id.tv_job_salary)).getText().toString());
        assertEquals("全职", ((TextView) detail.findViewById(R.id.tv_job_genre)).getText().toString());
        assertEquals("徐汇区", ((TextView) detail.findViewById(R.id.tv_job_district)).getText().toString());
        assertEquals("上海阳光科技有限公司", ((TextView) detail.findViewById(R.id.tv_job_company)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_job_description)).getText().toString().contains("岗位职责"));
        detail.findViewById(R.id.ll_job_company).performClick();
        Intent company = next(detail);
        assertEquals(CompanyDetailActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("1", company.getStringExtra("companyid"));

        final Button favourite = (Button) detail.findViewById(R.id.btn_job_favorite);
        favourite.performClick(); // signed out: sign in first
        Intent login = next(detail);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Backend.signIn();
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        Backend.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", favourite.getText().toString());
        favourite.performClick();
        Backend.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", favourite.getText().toString());
    }

    @Test
    public void unknownJobShowsTheServersMessage() {
        Robolectric.buildActivity(JobDetailActivity.class, new Intent().putExtra("jobid", "999")).setup();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("999"));
    }
}
