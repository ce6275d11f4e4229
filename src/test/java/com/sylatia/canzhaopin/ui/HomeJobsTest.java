/*
 * Covers the home tab, keyword search, the job list with its filters, the job-function picker, and
 * job detail with favourites, all against the test backend. Screens are built through Robolectric
 * or hosted fragments, and each check on loaded data first waits with `Backend.waitFor`. `jobs`
 * opens a list and waits for its first page; `choose` taps a filter and waits for the expected ids
 * in order. Each filter test leaves the filters of one step in place for the next, so the order of
 * calls matters.
 */
package com.sylatia.canzhaopin.ui;

import static com.sylatia.canzhaopin.testing.Screens.field;
import static com.sylatia.canzhaopin.testing.Screens.next;
import static com.sylatia.canzhaopin.testing.Screens.screen;
import static com.sylatia.canzhaopin.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.testing.Screens;
import com.sylatia.canzhaopin.ui.activity.JobDetailActivity;
import com.sylatia.canzhaopin.ui.activity.JobListActivity;
import com.sylatia.canzhaopin.ui.activity.company.JobFunctionActivity;
import com.sylatia.canzhaopin.ui.activity.company.UpdateJobSearchActivity;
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

/** The home tab, search, job list and its filters, the job-function picker, job detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Full-time job ids in the order the unfiltered list shows them.
     */
    private static final String[] FULLTIME = {"1", "2", "6", "7", "9", "12"};

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * The list has loaded its first page once its footer is in place, so the wait is on the footer
     * count and not on particular rows.
     */
    private static JobListActivity jobs(Intent intent) {
        final JobListActivity list = Robolectric.buildActivity(JobListActivity.class, intent).setup().get();
        Backend.waitFor(() -> list.listView.getRefreshableView().getFooterViewsCount() > 0);
        return list;
    }

    /** Picks a filter entry and waits for the jobs it gives. */
    private static void choose(final JobListActivity list, int button, String label, final String... ids) {
        Screens.choose(list, button, label);
        // Order counts: the ids must match the expected list element by element.
        Backend.waitFor(() -> field(list.listView, "id").equals(Arrays.asList(ids)));
    }

    @Test
    public void homeTab() {
        // The fragment is hosted in an activity so its views and clicks behave as in the app.
        final HomeFragment home = Screens.host(new HomeFragment());
        Activity host = home.getActivity();
        final AdvViewPager pager = (AdvViewPager) host.findViewById(R.id.banner_view);
        // The banner adapter and the list load separately, so the wait needs both the adapter and
        // five rows.
        Backend.waitFor(() -> pager.getAdapter() != null && Screens.rows(home.listView).size() == 5);
        LinearLayout dots = (LinearLayout) host.findViewById(R.id.banner_index_view);
        assertEquals(3, dots.getChildCount());
        // The home list shows a fixed pick of jobs, not the full list in order.
        assertEquals(Arrays.asList("1", "3", "5", "7", "11"), field(home.listView, "id"));
        ListView list = home.listView.getRefreshableView();
        assertEquals(1, list.getFooterViewsCount()); // a short page ends with "no more"
        // The last row is the footer, and tapping it opens the search screen.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        assertEquals("UpdateJobSearchActivity", screen(next(host)));
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick(); // banner 2: type 6, job 1
        // Banner entries are built lazily, so the second one is instantiated by hand before it is
        // clicked.
        assertEquals("1", next(host).getStringExtra("jobid"));

        // The three genre entries open the job list with type 1, 2 or 3 and the matching title.
        int[] genres = {R.id.fulltime_layout, R.id.parttime_layout, R.id.internship_layout};
        for (int i = 0; i < 3; i++) {
            host.findViewById(genres[i]).performClick();
            Intent intent = next(host);
            assertEquals(i + 1, intent.getIntExtra("type", 0));
            assertEquals(new String[]{"全职", "兼职", "实习"}[i], intent.getStringExtra("title"));
        }
        host.findViewById(R.id.ll_latest_news).performClick();
        // The news entry opens its screen with `TAG` 0, the same extra `ExamplePowerActivity`
        // reads.
        assertEquals(0, next(host).getIntExtra("TAG", -1));
        home.rightButton.performClick();
        assertEquals("UpdateJobSearchActivity", screen(next(host)));
        Screens.tapRow(home.listView, 1);
        // Row 1 of the list shown as "1", "3", "5", "7", "11" is job 3.
        assertEquals("3", next(host).getStringExtra("jobid"));
    }

    @Test
    public void failedHomeLoadShowsTheNetworkTip() {
        // Pointing the connection at "formal" makes every request fail, which is what brings up
        // the network tip.
        HaoConnect.putString("url", "formal"); // nothing listens there
        final HomeFragment home = Screens.host(new HomeFragment());
        Backend.waitFor(() -> "您的网络出现了问题，请检查您的网络后重新试试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed next page is asked for again by the next load-more.
        home.loadData(true);
        // Loading more raises `page` from 1 to 2 before the request goes out; when it fails,
        // `page` drops back to 1, so the next load-more asks for page 2 again.
        assertEquals(2, home.page);
        Backend.waitFor(() -> home.page == 1);
    }

    @Test
    public void search() {
        UpdateJobSearchActivity search = Robolectric.setupActivity(UpdateJobSearchActivity.class);
        search.findViewById(R.id.btn_search).performClick();
        // An empty keyword is refused with a toast and starts nothing.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText(" 手语 ");
        search.findViewById(R.id.btn_search).performClick();
        // The keyword is trimmed, so " 手语 " becomes "手语" in both the title and the search extra.
        Intent intent = next(search);
        assertEquals("手语", intent.getStringExtra("title"));
        assertEquals("手语", intent.getStringExtra("searchContent"));
        assertEquals(Arrays.asList("手语老师"), field(jobs(intent).listView, "title"));
    }

    @Test
    public void jobListByGenreDistrictAndSalary() {
        Intent parttime = new Intent().putExtra("type", 2).putExtra("title", "兼职");
        // Type 2 restricts the list to genre "2" jobs; all three rows must be part-time.
        assertEquals(Arrays.asList("2", "2", "2"), field(jobs(parttime).listView, "genre"));
        JobListActivity list = jobs(new Intent().putExtra("type", 1));
        choose(list, R.id.place_btn, "徐汇区", "1", "2");
        choose(list, R.id.money_btn, "5000-9000元", "1");
        // The chosen label replaces the filter button's text.
        assertEquals("5000-9000元", text(list, R.id.money_btn));
        list.findViewById(R.id.place_btn).performClick(); // the choice is marked
        ListView menu = (ListView) list.popupWindow.getContentView().findViewById(R.id.lvGroup);
        // The district menu has one row ahead of the district names, hence the +1 when finding the
        // row for "徐汇区".
        int at = InfoManager.getDistrictNames().indexOf("徐汇区") + 1;
        assertTrue(menu.getAdapter().getView(at, null, menu).findViewById(R.id.tv_popup_item).isSelected());
    }

    @Test
    public void jobFilters() {
        // The location is set before the list opens so that "附近" can add coordinates.
        AppContext.getInstance().locationInfo.setLatitude("31.2").setLongitude("121.45").setLocated(true);
        final JobListActivity list = jobs(new Intent().putExtra("type", 1));
        choose(list, R.id.place_btn, "徐汇区", "1", "2");
        // The district is stored as an integer area id.
        assertEquals(310104, list.params.get("area_id"));
        choose(list, R.id.place_btn, "附近", "1", "2", "9", "12", "6", "7"); // nearest first
        assertEquals("31.2", list.params.get("lat"));
        assertFalse(list.params.containsKey("area_id"));
        choose(list, R.id.place_btn, "全上海", FULLTIME);
        assertFalse(list.params.containsKey("lat") || list.params.containsKey("area_id"));
        // Job categories load asynchronously; the wait keeps "制造业" from being missing from the
        // menu.
        Backend.waitFor(() -> InfoManager.getJobCategoryNames().contains("制造业"));
        choose(list, R.id.industry_btn, "制造业", "6", "7");
        choose(list, R.id.industry_btn, "不限", FULLTIME);
        assertFalse(list.params.containsKey("industry_id"));
        choose(list, R.id.money_btn, "3000-5000元", "2", "6");
        choose(list, R.id.money_btn, "不限", FULLTIME);
        assertFalse(list.params.containsKey("salary_type"));
        list.findViewById(R.id.job_btn).performClick();
        // The job button opens the function picker with `other` set to 1, asking it to return a
        // choice instead of browsing.
        Intent picker = next(list);
        assertEquals(1, picker.getIntExtra("other", 0));
        // Feeding the picker's result back sets the button text and reloads the list with that
        // function, leaving jobs 6 and 7.
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("id", "51").putExtra("title", "工艺"));
        assertEquals("工艺", text(list, R.id.job_btn));
        Backend.waitFor(() -> field(list.listView, "id").equals(Arrays.asList("6", "7")));

    }

    /**
     * Opens the first group's first child, whose grid holds three stations, and taps the second
     * station at position 1.
     */
    private static void pick(JobFunctionActivity picker) {
        final ExpandableListView tree = (ExpandableListView) picker.findViewById(R.id.elv_sort_all);
        Backend.waitFor(() -> tree.getExpandableListAdapter() != null);
        GridView grid = (GridView) tree.getExpandableListAdapter().getChildView(0, 0, false, null, tree)
                .findViewById(R.id.gv_function_grid); // 技术 > 软件开发 > its 3 stations
        assertEquals(3, grid.getAdapter().getCount());
        // Position and id are both 1; the picker maps this tap to station "112".
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
    }

    @Test
    public void pickerReturnsTheChoiceOrOpensTheStation() {
        // With `other` set to 1, the picker returns the chosen station as its result and finishes.
        JobFunctionActivity chooser = Robolectric.buildActivity(JobFunctionActivity.class,
                new Intent().putExtra("other", 1)).setup().get();
        pick(chooser);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("112", shadowOf(chooser).getResultIntent().getStringExtra("id"));
        assertEquals("前端开发", shadowOf(chooser).getResultIntent().getStringExtra("title"));
        assertTrue(chooser.isFinishing());
        // Without the extra, the same tap opens the station's own screen instead.
        JobFunctionActivity browser = Robolectric.setupActivity(JobFunctionActivity.class);
        pick(browser);
        Intent station = next(browser);
        assertEquals("SuitableJobActivity", screen(station));
        assertEquals("112", station.getStringExtra("id"));
    }

    @Test
    public void jobDetailAndFavourite() {
        final JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class,
                new Intent().putExtra("jobid", "1")).setup().get();
        // Detail fields fill in only after the job loads, so the wait is on the title.
        Backend.waitFor(() -> text(detail, R.id.tv_job_title).length() > 0);
        assertEquals("Java开发工程师", text(detail, R.id.tv_job_title));
        assertEquals("5000-9000元 全职 徐汇区 上海阳光科技有限公司", text(detail, R.id.tv_job_salary) + " "
                + text(detail, R.id.tv_job_genre) + " " + text(detail, R.id.tv_job_district) + " "
                + text(detail, R.id.tv_job_company));
        assertTrue(text(detail, R.id.tv_job_description).startsWith("岗位职责"));
        detail.findViewById(R.id.ll_job_company).performClick();
        assertEquals("1", next(detail).getStringExtra("companyid"));

        // The favourite action needs a signed-in user, so the first tap only opens login.
        detail.findViewById(R.id.btn_job_favorite).performClick(); // signed out: sign in first
        Intent login = next(detail);
        assertEquals("LoginActivity", screen(login));
        Backend.signIn();
        // A successful login result retries the pending favourite, which then shows "收藏成功" and
        // switches the button to "已收藏".
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        Backend.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", text(detail, R.id.btn_job_favorite));
        // A second tap on a favourited job removes it and shows "已取消收藏".
        detail.findViewById(R.id.btn_job_favorite).performClick();
        Backend.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        // job 2 is among the signed-in user's favourites from the start
        final JobDetailActivity favourite = Robolectric.buildActivity(JobDetailActivity.class,
                new Intent().putExtra("jobid", "2")).setup().get();
        Backend.waitFor(() -> "已收藏".equals(text(favourite, R.id.btn_job_favorite)));
        favourite.findViewById(R.id.btn_job_favorite).performClick();
        Backend.waitFor(() -> "收藏".equals(text(favourite, R.id.btn_job_favorite)));

        // An unknown id makes the server answer with an error whose message is shown as a toast.
        Robolectric.buildActivity(JobDetailActivity.class, new Intent().putExtra("jobid", "999")).setup();
        Backend.waitFor(() -> "找不到该记录（id=999）".equals(ShadowToast.getTextOfLatestToast()));
    }
}
