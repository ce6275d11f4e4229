/*
 * Drives the career test end to end on Robolectric against the signed-in test backend: answering
 * the twelve questions, the result screen with its stations and group button, and the suitable-job
 * screen. Each screen is set up from the intent the previous one started, because Robolectric only
 * records started activities and never launches them. Server data arrives asynchronously, so every
 * check first waits through Backend.waitFor until the screen shows it.
 */
package com.sylatia.canzhaopin.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.testing.Screens;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.ChatActivity;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.EPItemActivity;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.GroupDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The career test, its result and a suitable job. */
@RunWith(RobolectricTestRunner.class)
public class CareerTestTest {

    // The seed's 12 questions run through the types R I A S E C twice: yes to the 4th and the
    // 10th are two votes for S (社会型), whose group is record 4 and whose stations are 211, 412.
    private static final String SOCIAL = "0,0,0,1,0,0,0,0,0,1,0,0";
    /**
     * Both labels contain 社会型, so loaded() accepts either one. JOIN is shown while the user is not
     * in the group and ENTER while they are.
     */
    private static final String JOIN = "加入\"社会型\"人才体验交流群";
    private static final String ENTER = "进入\"社会型\"人才体验交流群";

    @Before
    public void setUp() {
        // Each test starts from a fresh backend and a signed-in user, because the answers and the
        // group membership are kept per user.
        Backend.start();
        Backend.signIn();
    }

    /**
     * The button text names the type only after the result has come back from the server, so this
     * is the signal that the screen has finished loading.
     */
    private static TestResultActivity loaded(final TestResultActivity result) {
        Backend.waitFor(() -> result.join_group.getText().toString().contains("社会型"));
        return result;
    }

    @Test
    public void answersPageByPageAndTheLastAnswerSubmits() {
        final HollandTestItemActivity test = Robolectric.setupActivity(HollandTestItemActivity.class);
        // The pager gets its adapter only once the questions have arrived, so the count of 12 can
        // be read only after this wait.
        Backend.waitFor(() -> test.vp_text_display.getAdapter() != null);
        assertEquals(12, test.vp_text_display.getAdapter().getCount());
        assertEquals("加油，还剩12题", test.tv_test_num.getText().toString());
        for (int i = 0; i < 12; i++) {
            final int next = i + 1;
            (SOCIAL.charAt(2 * i) == '1' ? test.yesBtn : test.noBtn).performClick();
            // The counter drops on every click, before any page turn. After the first answer (i =
            // 0) it reads 还剩11题.
            assertEquals("加油，还剩" + (11 - i) + "题", test.tv_test_num.getText().toString());
            // The 12th answer has no next page, so the check short-circuits on next == 12.
            // Otherwise it waits for the pager to reach page next with the radio group cleared (-1
            // means no button is checked).
            Backend.waitFor(() -> next == 12 || test.vp_text_display.getCurrentItem() == next
                    && test.grHollandItem.getCheckedRadioButtonId() == -1);
        }
        // Only after the last answer is submitted does the test screen finish and start the result
        // screen.
        Backend.waitFor(test::isFinishing);
        Screens.started(test, TestResultActivity.class);
        assertEquals("社会型", loaded(Robolectric.setupActivity(TestResultActivity.class))
                .tvResultPeopleType.getText().toString());
    }

    @Test
    public void resultShowsStationsAndTheGroupButtonFollowsMembership() {
        // The answer is stored on the server before the result screen opens, so the screen has a
        // result to load.
        Screens.post("answer/add", "answer_result", SOCIAL);
        TestResultActivity result = loaded(Robolectric.setupActivity(TestResultActivity.class));
        assertEquals(JOIN, result.join_group.getText().toString());
        assertEquals(2, result.listView.getAdapter().getCount());
        result.listView.performItemClick(null, 0, 0);
        // The first station in the list opens SuitableJobActivity with id 211, the first of the
        // type's stations 211 and 412.
        assertEquals("211", Screens.started(result, SuitableJobActivity.class).getStringExtra("id"));

        // Not a member: through the group detail; a join coming back turns the text.
        result.join_group.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(GroupDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("4", detail.intent.getStringExtra("id"));
        // RESULT_OK coming back from the detail screen counts as a join; no server call is made
        // here.
        shadowOf(result).receiveResult(detail.intent, Activity.RESULT_OK, null);
        assertEquals(ENTER, result.join_group.getText().toString());
        // A member: into the chat; a leave coming back turns it again.
        result.join_group.performClick();
        ShadowActivity.IntentForResult chat = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(ChatActivity.class.getName(), chat.intent.getComponent().getClassName());
        // The chat is opened with the group's chat id, not with the record id 4 that the detail
        // screen was given.
        assertEquals("2016000004", chat.intent.getStringExtra("groupId"));
        shadowOf(result).receiveResult(chat.intent, Activity.RESULT_OK, null);
        assertEquals(JOIN, result.join_group.getText().toString());

        // Membership as the server has it, also after a leave in a screen that returns no result.
        Screens.post("czp_group_user/add", "group_id", "4");
        // The controller is kept so that the same screen can later be driven through its
        // lifecycle.
        ActivityController<TestResultActivity> screen = Robolectric.buildActivity(TestResultActivity.class).setup();
        assertEquals(ENTER, loaded(screen.get()).join_group.getText().toString());
        Screens.post("czp_group_user/drop_out", "group_id", "4");
        // Only a return through onRestart/onResume can make the screen read the membership again,
        // because the leave happened on the server and no result comes back.
        screen.pause().stop().restart().start().resume();
        final TestResultActivity member = screen.get();
        Backend.waitFor(() -> JOIN.equals(member.join_group.getText().toString()));
    }

    @Test
    public void suitableJobShowsItsDescriptionAndExamples() {
        // The id selects the station; the title is passed along with it.
        Intent intent = new Intent().putExtra("id", "411").putExtra("title", "手语老师");
        final SuitableJobActivity job = Robolectric.buildActivity(SuitableJobActivity.class, intent).setup().get();
        // Both the list adapter and the description must have arrived before the checks run.
        Backend.waitFor(() -> job.adapter != null && job.tv_job_description.getText().length() > 0);
        assertEquals("手语老师：负责手语老师相关工作。", job.tv_job_description.getText().toString().trim());
        assertEquals(1, job.adapter.getCount());
        assertEquals(View.VISIBLE, job.ll_station.getVisibility());
        job.lfsv_listview.performItemClick(null, 0, 0);
        assertEquals("2", Screens.started(job, EPItemActivity.class).getStringExtra("exampleId"));

        // putExtra changes this same intent and returns it, so the title is kept and only the id
        // becomes 211.
        final SuitableJobActivity none = Robolectric.buildActivity(SuitableJobActivity.class,
                intent.putExtra("id", "211")).setup().get();
        Backend.waitFor(() -> none.adapter != null);
        // Station 211 has no examples, so the example block stays hidden.
        assertEquals(View.GONE, none.ll_station.getVisibility());
    }
}
