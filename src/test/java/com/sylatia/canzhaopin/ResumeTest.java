package com.sylatia.canzhaopin;

import static com.sylatia.canzhaopin.testing.Screens.call;
import static com.sylatia.canzhaopin.testing.Screens.started;
import static com.sylatia.canzhaopin.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.EducationAddActivity;
import com.sylatia.canzhaopin.ui.activity.ExperienceListActivity;
import com.sylatia.canzhaopin.ui.activity.ResumeActivity;
import com.sylatia.canzhaopin.ui.activity.other.CommonSelectActivity;
import com.sylatia.canzhaopin.ui.activity.user.JobExperienceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Issue 7 job 3: the resume screen, its completion, entries and the two saved choices. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.signIn();
    }

    @Test
    public void showsTheResumeAndRoutesItsEntries() {
        HaoConnect.putString("resumeid", "");
        ActivityController<ResumeActivity> controller = Robolectric.buildActivity(ResumeActivity.class).setup();
        final Activity resume = controller.get();
        Backend.waitFor(() -> !text(resume, R.id.tv_resume_work).isEmpty()
                && !text(resume, R.id.tv_resume_education).isEmpty());
        assertEquals("1", HaoConnect.getString("resumeid"));
        assertEquals("简历完成度：67%", text(resume, R.id.tv_resume_complete));
        assertEquals("3000-5000元", text(resume, R.id.tv_resume_salary));
        assertEquals("待业", text(resume, R.id.tv_resume_status));

        // Nothing yet: the entries open the add screens with "resumeid".
        resume.findViewById(R.id.ll_resume_work).performClick();
        Intent work = started(resume);
        assertEquals(JobExperienceActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("1", work.getStringExtra("resumeid"));
        resume.findViewById(R.id.ll_resume_education).performClick();
        assertEquals(EducationAddActivity.class.getName(), started(resume).getComponent().getClassName());

        // With an entry the work entry opens its list with "resumeID".
        call("resume_experience/add", "post", "resume_id", "1", "company", "阳光科技", "jobs", "文员",
                "experience_min", "2015-03-01", "experience_max", "2016-03-01");
        controller.pause().resume();
        Backend.waitFor(() -> text(resume, R.id.tv_resume_work).equals("已填写"));
        resume.findViewById(R.id.ll_resume_work).performClick();
        Intent list = started(resume);
        assertEquals(ExperienceListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1", list.getStringExtra("resumeID"));

        resume.findViewById(R.id.ll_resume_salary).performClick();
        Intent select = shadowOf(resume).getNextStartedActivity();
        assertEquals(CommonSelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(1, select.getIntExtra("type", 0));
        shadowOf(resume).receiveResult(select, Activity.RESULT_OK,
                new Intent().putExtra("id", "6").putExtra("title", "9000元以上"));
        Backend.waitFor(() -> text(resume, R.id.tv_resume_salary).equals("9000元以上"));

        resume.findViewById(R.id.ll_resume_status).performClick();
        select = shadowOf(resume).getNextStartedActivity();
        assertEquals(2, select.getIntExtra("type", 0));
        shadowOf(resume).receiveResult(select, Activity.RESULT_OK,
                new Intent().putExtra("id", "1").putExtra("title", "已就职"));
        Backend.waitFor(() -> text(resume, R.id.tv_resume_status).equals("已就职"));
        assertEquals("简历完成度：83%", text(resume, R.id.tv_resume_complete));
    }
}
