package com.sylatia.canzhaopin;

import static com.sylatia.canzhaopin.testing.Screens.call;
import static com.sylatia.canzhaopin.testing.Screens.confirm;
import static com.sylatia.canzhaopin.testing.Screens.started;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.CollectionActivity;
import com.sylatia.canzhaopin.ui.activity.LoginActivity;
import com.sylatia.canzhaopin.ui.activity.ResumeActivity;
import com.sylatia.canzhaopin.ui.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 7 job 2: the favourites list and the apply action's checks, in their order. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static ListView list(CollectionActivity c) {
        return c.listView.getRefreshableView();
    }

    private static ListAdapter rows(CollectionActivity c) {
        ListAdapter a = list(c).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static CollectionActivity open(final int count) {
        final CollectionActivity c = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        Backend.waitFor(() -> rows(c).getCount() == count);
        return c;
    }

    @Test
    public void listsOpensRemovesAndClears() {
        Backend.signIn();
        CollectionActivity c = open(2);
        int header = list(c).getHeaderViewsCount();
        String jobId = ((HaoResult) ((HaoResult) rows(c).getItem(0)).find("jobLocal")).findAsString("id");
        list(c).performItemClick(null, header, header);
        assertEquals(jobId, started(c).getStringExtra("jobid"));

        list(c).getOnItemLongClickListener().onItemLongClick(list(c), null, header, header);
        confirm("您确定要取消该职位的收藏吗？");
        Backend.waitFor(() -> rows(c).getCount() == 1);

        c.findViewById(R.id.activity_right_text).performClick();
        confirm("您确定要清空吗？");
        Backend.waitFor(() -> rows(c).getCount() == 0 && c.noDataView.getVisibility() == View.VISIBLE);
    }

    private static void apply(CollectionActivity c) {
        rows(c).getView(0, null, list(c)).findViewById(R.id.btn_mine_job_deliver).performClick();
    }

    @Test
    public void applyingChecksResumeCompletionCardAndStateInOrder() {
        // The second seed user: no resume, no card number, not verified.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText("13900000000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(login::isFinishing);
        assertEquals("0", HaoConnect.getString("resumeid"));
        call("favorite/favorite", "post", "job_id", "1");
        CollectionActivity c = open(1);

        apply(c);
        confirm("您还没有创建简历，您是否要创建简历");
        assertEquals(ResumeActivity.class.getName(), started(c).getComponent().getClassName());

        Robolectric.buildActivity(ResumeActivity.class).setup();
        Backend.waitFor(() -> !"0".equals(HaoConnect.getString("resumeid")));
        String resumeId = HaoConnect.getString("resumeid");
        apply(c);
        confirm("您确定要投递该职位吗？");
        confirm("您的简历完成度还没有60%以上，是否要继续完善简历？");
        assertEquals(ResumeActivity.class.getName(), started(c).getComponent().getClassName());

        call("resume/update", "post", "id", resumeId, "expect_salary", "4", "job_status", "0");
        call("resume_experience/add", "post", "resume_id", resumeId, "company", "阳光科技", "jobs", "文员",
                "experience_min", "2015-03-01", "experience_max", "2016-03-01");
        call("resume_education_experience/add", "post", "resume_id", resumeId, "shool", "复旦大学",
                "learn_min", "2011-09-01", "learn_max", "2015-07-01");
        apply(c);
        confirm("您确定要投递该职位吗？");
        confirm("对不起，您还没有填写您的残疾人编号");
        assertEquals(UserInfoActivity.class.getName(), started(c).getComponent().getClassName());

        call("user/update", "post", "card_number", "31010419900101999X");
        apply(c);
        confirm("您确定要投递该职位吗？");
        confirm("对不起，该岗位暂时只能对审核通过的用户开放");

        // The first seed user is verified and complete enough: the application is sent.
        Backend.signIn();
        CollectionActivity verified = open(2);
        apply(verified);
        confirm("您确定要投递该职位吗？");
        com.sylatia.canzhaopin.testing.Screens.toast("您已投递成功，可以到个人中心查看你已投递的岗位");
    }
}
