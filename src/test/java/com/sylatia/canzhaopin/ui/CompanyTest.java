package com.sylatia.canzhaopin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.CompanyDetailActivity;
import com.sylatia.canzhaopin.ui.activity.CompanyListActivity;
import com.sylatia.canzhaopin.ui.activity.company.CompanyMapActivity;
import com.sylatia.canzhaopin.ui.activity.other.DisplayImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Issue 6: the company list and job fairs, company detail, the gallery. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static CompanyListActivity companies(Intent intent, String... ids) {
        final CompanyListActivity list = Robolectric.buildActivity(CompanyListActivity.class, intent).setup().get();
        waitFor(list, ids);
        return list;
    }

    private static void waitFor(final CompanyListActivity list, final String... ids) {
        Backend.waitFor(() -> Lists.field(list.listView, "id").equals(Arrays.asList(ids)));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void companyListNarrowsBySizeAndJobFairsListOnlyFairs() {
        CompanyListActivity list = companies(new Intent(), "1", "2", "3", "4", "5");
        assertEquals("企业", list.titleText.getText().toString());
        Lists.choose(list, R.id.money_btn, "30-100人");
        waitFor(list, "1", "4");
        Lists.tap(list.listView, Lists.rows(list.listView).get(1));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("companyid"));

        CompanyListActivity fairs = companies(new Intent().putExtra("is_recruitment", 1), "3");
        assertEquals("招聘会", fairs.titleText.getText().toString());
    }

    @Test
    public void companyFilterParameters() {
        AppContext.getInstance().locationInfo.setLatitude("31.2").setLongitude("121.45").setLocated(true);
        CompanyListActivity list = companies(new Intent(), "1", "2", "3", "4", "5");
        Lists.choose(list, R.id.place_btn, "长宁区");
        waitFor(list, "2");
        assertEquals(310105, list.params.get("zip_area_id"));
        Lists.choose(list, R.id.place_btn, "附近");
        waitFor(list, "1", "2", "4", "5", "3"); // nearest first
        assertFalse(list.params.containsKey("zip_area_id"));
        Lists.choose(list, R.id.job_btn, "民营企业");
        waitFor(list, "1", "4");
        assertEquals(5, list.params.get("nature"));
        Lists.choose(list, R.id.job_btn, "不限");
        waitFor(list, "1", "2", "4", "5", "3");
        assertFalse(list.params.containsKey("nature"));
        Lists.choose(list, R.id.place_btn, "全上海");
        waitFor(list, "1", "2", "3", "4", "5");
        assertFalse(list.params.containsKey("lat"));
        Lists.choose(list, R.id.money_btn, "100人以上");
        waitFor(list, "3");
        assertEquals(4, list.params.get("scale"));
        Lists.choose(list, R.id.money_btn, "不限");
        waitFor(list, "1", "2", "3", "4", "5");
        assertFalse(list.params.containsKey("scale"));
        Backend.waitFor(() -> list.industryItems.containsKey("教育培训"));
        Lists.choose(list, R.id.industry_btn, "教育培训");
        waitFor(list, "2");
        Lists.choose(list, R.id.industry_btn, "不限");
        waitFor(list, "1", "2", "3", "4", "5");
        assertEquals(1, list.params.get("page"));
    }

    @Test
    public void companyDetailShowsItsFieldsAndOpensGalleryAndMap() {
        final CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class,
                new Intent().putExtra("companyid", "1")).setup().get();
        final LinearLayout images = (LinearLayout) detail.findViewById(R.id.ll_company_images);
        Backend.waitFor(() -> images.getChildCount() == 2
                && text(detail, R.id.tv_company_industry).length() > 0);
        assertEquals("上海阳光科技有限公司", text(detail, R.id.tv_company_title));
        assertEquals("民营企业", text(detail, R.id.tv_company_nature));
        assertEquals("30-100人", text(detail, R.id.tv_company_scale));
        assertEquals("互联网/IT", text(detail, R.id.tv_company_industry));
        assertEquals("上海市徐汇区漕溪北路88号", text(detail, R.id.tv_company_address));

        images.getChildAt(1).performClick();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(DisplayImageActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("1", gallery.getStringExtra("companyID"));
        assertEquals(1, gallery.getIntExtra("position", -1));

        detail.findViewById(R.id.ll_company_address).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(CompanyMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("31.1937", map.getStringExtra("lat"));
        assertEquals("121.4365", map.getStringExtra("lng"));
        assertEquals("上海阳光科技有限公司", map.getStringExtra("title"));
        assertEquals("上海市徐汇区漕溪北路88号", map.getStringExtra("address"));
    }

    @Test
    public void galleryOpensAtThePosition() {
        final DisplayImageActivity gallery = Robolectric.buildActivity(DisplayImageActivity.class,
                new Intent().putExtra("companyID", "1").putExtra("position", 1)).setup().get();
        Backend.waitFor(() -> text(gallery, R.id.tv_display_num).length() > 0);
        assertEquals("2/2", text(gallery, R.id.tv_display_num));
        assertEquals("团队风采", text(gallery, R.id.tv_display_title));
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.vp_image_display)).getCurrentItem());
    }
}
