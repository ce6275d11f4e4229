/*
 * Drives the company screens end to end against the test backend: the company list and its
 * filters, the same list in job-fair mode, company detail, and the image gallery it opens. Each
 * test starts from `Backend.start()` and then builds a real activity through Robolectric. Requests
 * run off the main thread, so every check that depends on loaded data first waits with
 * `Backend.waitFor` until the screen shows it. Filter tests call `choose` in sequence on one list,
 * and each step depends on the filters left by the step before, so their order matters.
 */
package com.sylatia.canzhaopin.ui;

import static com.sylatia.canzhaopin.testing.Screens.next;
import static com.sylatia.canzhaopin.testing.Screens.screen;
import static com.sylatia.canzhaopin.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.testing.Screens;
import com.sylatia.canzhaopin.ui.activity.CompanyDetailActivity;
import com.sylatia.canzhaopin.ui.activity.CompanyListActivity;
import com.sylatia.canzhaopin.ui.activity.other.DisplayImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The company list and job fairs, company detail, the gallery. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    /**
     * Company ids in the order the unfiltered list shows them; `field` compares a list, so the
     * order is checked too.
     */
    private static final String[] ALL = {"1", "2", "3", "4", "5"};
    /**
     * The same five companies in the order the list shows them while "附近" is chosen; company 3
     * moves to the end.
     */
    private static final String[] NEAREST = {"1", "2", "4", "5", "3"};

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Opens the list with the given intent and waits for its first page, reusing `choose` with
     * button 0 so nothing is tapped.
     */
    private static CompanyListActivity companies(Intent intent, String... ids) {
        CompanyListActivity list = Robolectric.buildActivity(CompanyListActivity.class, intent).setup().get();
        choose(list, 0, null, ids);
        return list;
    }

    /** Picks a filter entry (none when button is 0) and waits for the companies it gives. */
    private static void choose(final CompanyListActivity list, int button, String label, final String... ids) {
        // Button 0 means "no filter tap", which lets the first load share the same wait and page
        // check.
        if (button != 0) {
            Screens.choose(list, button, label);
        }
        // Polls until the list's id column equals `ids` exactly, so both the set of companies and
        // their order must match.
        Backend.waitFor(() -> Screens.field(list.listView, "id").equals(Arrays.asList(ids)));
        // Every filter change must restart paging, so `params` must hold page 1 after each choice.
        assertEquals(1, list.params.get("page"));
    }

    @Test
    public void companiesBySizeAndJobFairs() {
        CompanyListActivity list = companies(new Intent(), ALL);
        assertEquals("企业", list.titleText.getText().toString());
        // Choosing "30-100人" leaves companies 1 and 4, so row 1 is company 4, which the detail
        // intent must carry as `companyid`.
        choose(list, R.id.money_btn, "30-100人", "1", "4");
        Screens.tapRow(list.listView, 1);
        Intent detail = next(list);
        assertEquals("CompanyDetailActivity", screen(detail));
        assertEquals("4", detail.getStringExtra("companyid"));
        // The `is_recruitment` extra of 1 turns the same activity into the job-fair list, which
        // changes the title and leaves only company 3.
        CompanyListActivity fairs = companies(new Intent().putExtra("is_recruitment", 1), "3");
        assertEquals("招聘会", fairs.titleText.getText().toString());
    }

    @Test
    public void companyFilterParameters() {
        // The location must be marked as located before the list opens, or "附近" would have no
        // coordinates to send.
        AppContext.getInstance().locationInfo.setLatitude("31.2").setLongitude("121.45").setLocated(true);
        final CompanyListActivity list = companies(new Intent(), ALL);
        choose(list, R.id.place_btn, "长宁区", "2");
        // The district is sent as an integer area id, so the check compares with `Integer` 310105
        // and not a string.
        assertEquals(310105, list.params.get("zip_area_id"));
        choose(list, R.id.place_btn, "附近", NEAREST);
        assertFalse(list.params.containsKey("zip_area_id"));
        choose(list, R.id.job_btn, "民营企业", "1", "4");
        choose(list, R.id.job_btn, "不限", NEAREST);
        assertFalse(list.params.containsKey("nature"));
        // "全上海" must drop the coordinates that "附近" added, as well as any district.
        choose(list, R.id.place_btn, "全上海", ALL);
        assertFalse(list.params.containsKey("lat"));
        choose(list, R.id.money_btn, "100人以上", "3");
        choose(list, R.id.money_btn, "不限", ALL);
        assertFalse(list.params.containsKey("scale"));
        // Industry entries arrive with their own request; picking "教育培训" before they load would
        // find no such entry.
        Backend.waitFor(() -> list.industryItems.containsKey("教育培训"));
        choose(list, R.id.industry_btn, "教育培训", "2");
        choose(list, R.id.industry_btn, "不限", ALL);
    }

    @Test
    public void companyDetailOpensGalleryAndMap() {
        final CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class,
                new Intent().putExtra("companyid", "1")).setup().get();
        final LinearLayout images = (LinearLayout) detail.findViewById(R.id.ll_company_images);
        // Both the image strip and the text fields load asynchronously, so the wait covers the two
        // images and the industry text together.
        Backend.waitFor(() -> images.getChildCount() == 2 && text(detail, R.id.tv_company_industry).length() > 0);
        assertEquals("上海阳光科技有限公司 民营企业 30-100人 互联网/IT", text(detail, R.id.tv_company_title) + " "
                + text(detail, R.id.tv_company_nature) + " " + text(detail, R.id.tv_company_scale) + " "
                + text(detail, R.id.tv_company_industry));
        // Tapping the second image passes its zero-based index, so the gallery intent must carry
        // position 1.
        images.getChildAt(1).performClick();
        Intent gallery = next(detail);
        assertEquals("DisplayImageActivity", screen(gallery));
        assertEquals("1", gallery.getStringExtra("companyID"));
        assertEquals(1, gallery.getIntExtra("position", -1));
        // The address row opens the map with the company's coordinates, name and address as
        // separate string extras.
        detail.findViewById(R.id.ll_company_address).performClick();
        Intent map = next(detail);
        assertEquals("CompanyMapActivity", screen(map));
        assertEquals("31.1937,121.4365,上海阳光科技有限公司,上海市徐汇区漕溪北路88号", map.getStringExtra("lat") + ","
                + map.getStringExtra("lng") + "," + map.getStringExtra("title") + "," + map.getStringExtra("address"));
    }

    @Test
    public void galleryOpensAtThePosition() {
        // The gallery is opened directly with the extras the detail screen sends, to check it
        // honours `position`.
        final DisplayImageActivity gallery = Robolectric.buildActivity(DisplayImageActivity.class,
                new Intent().putExtra("companyID", "1").putExtra("position", 1)).setup().get();
        Backend.waitFor(() -> text(gallery, R.id.tv_display_num).length() > 0);
        // The counter is one-based: position 1 of two images reads "2/2".
        assertEquals("2/2", text(gallery, R.id.tv_display_num));
        assertEquals("团队风采", text(gallery, R.id.tv_display_title));
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.vp_image_display)).getCurrentItem());
    }
}
