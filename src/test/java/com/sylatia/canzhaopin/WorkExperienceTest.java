package com.sylatia.canzhaopin;

import static com.sylatia.canzhaopin.testing.Screens.pickDate;
import static com.sylatia.canzhaopin.testing.Screens.started;
import static com.sylatia.canzhaopin.testing.Screens.text;
import static com.sylatia.canzhaopin.testing.Screens.toast;
import static com.sylatia.canzhaopin.testing.Screens.typeIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.ExperienceListActivity;
import com.sylatia.canzhaopin.ui.activity.InfoEditActivity;
import com.sylatia.canzhaopin.ui.activity.user.JobExperienceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** Issue 7 job 4: a work experience added (fields and dates checked), listed, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class WorkExperienceTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.signIn();
    }

    private static void save(Activity job, String refusal) {
        job.findViewById(R.id.activity_right_text).performClick();
        toast(refusal);
    }

    @Test
    public void infoEditRefusesAnEmptyEntry() {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), InfoEditActivity.class)
                .putExtra("hint", "请填写公司名称").putExtra("title", "公司名称").putExtra("ori", "");
        Activity info = Robolectric.buildActivity(InfoEditActivity.class, edit).setup().get();
        info.findViewById(R.id.activity_right_text).performClick();
        toast("请填写公司名称");
        assertFalse(info.isFinishing());
        ((EditText) info.findViewById(R.id.et_info_edit)).setText("阳光科技");
        info.findViewById(R.id.activity_right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("阳光科技", shadowOf(info).getResultIntent().getStringExtra("results"));
    }

    @Test
    public void addListEditDelete() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), JobExperienceActivity.class).putExtra("resumeid", "1");
        Activity job = Robolectric.buildActivity(JobExperienceActivity.class, add).setup().get();
        save(job, "请输入公司名称");
        typeIn(job, R.id.info_name_layout, "阳光科技");
        save(job, "请输入担任的职位");
        typeIn(job, R.id.info_job_layout, "文员");
        save(job, "请选择入职时间");

        job.findViewById(R.id.info_end_layout).performClick();
        toast("请先选择入职时间");
        job.findViewById(R.id.info_start_layout).performClick();
        pickDate(2015, 3, 9);
        assertEquals("2015-03-09", text(job, R.id.info_start_text));
        job.findViewById(R.id.info_end_layout).performClick();
        pickDate(2014, 1, 1);
        toast("您的离职时间不能小于入学时间");
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.MONTH) < 11 || now.get(Calendar.DAY_OF_MONTH) < 31) {
            job.findViewById(R.id.info_end_layout).performClick();
            pickDate(now.get(Calendar.YEAR), 12, 31);
            toast("您的入职时间不能大于当前时间");
        }
        save(job, "请选择离职时间");
        job.findViewById(R.id.info_end_layout).performClick();
        pickDate(2016, 1, 1);
        job.findViewById(R.id.info_start_layout).performClick();
        pickDate(2017, 1, 1);
        toast("您的入职时间不能大于离职时间");
        assertEquals("2015-03-09", text(job, R.id.info_start_text));
        save(job, "请输入工作内容");
        ((EditText) job.findViewById(R.id.info_content_text)).setText("整理档案");
        save(job, "添加成功");
        Backend.waitFor(job::isFinishing);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExperienceListActivity.class).putExtra("resumeID", "1");
        ActivityController<ExperienceListActivity> controller = Robolectric.buildActivity(ExperienceListActivity.class, open).setup();
        final ExperienceListActivity list = controller.get();
        final ListView rows = list.listView.getRefreshableView();
        Backend.waitFor(() -> rows.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter() != null
                && ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1);
        android.view.View row = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows);
        assertEquals("2015.03.09-2016.01.01", ((android.widget.TextView) row.findViewById(R.id.tv_resume_time)).getText().toString());

        int header = rows.getHeaderViewsCount();
        rows.performItemClick(null, header, header);
        Intent edit = started(list);
        final Activity editing = Robolectric.buildActivity(JobExperienceActivity.class, edit).setup().get();
        Backend.waitFor(() -> text(editing, R.id.info_name_text).equals("阳光科技"));
        editing.findViewById(R.id.delete_btn).performClick();
        toast("删除成功");

        controller.pause().resume();
        Backend.waitFor(list::isFinishing);
    }
}
