/*
 * Drives the personal-centre screens against the backend replacement: the mine tab, favourites and
 * job delivery, the resume with its work and education entries, personal data and the hidden
 * server setting. Every test starts the backend and signs in a seed user, then builds screens with
 * Robolectric and follows the intents each one starts. Where a screen waits for an answer, the
 * result is fed back with receiveResult. Backend work is asynchronous, so tests poll with
 * Backend.waitFor rather than asserting right after a tap. Values kept through
 * HaoConnect.putString, such as resumeid, avatar and url, are shared between screens, and tests
 * set them before the screens read them.
 */
package com.sylatia.canzhaopin;

import static com.sylatia.canzhaopin.testing.Screens.call;
import static com.sylatia.canzhaopin.testing.Screens.confirm;
import static com.sylatia.canzhaopin.testing.Screens.host;
import static com.sylatia.canzhaopin.testing.Screens.next;
import static com.sylatia.canzhaopin.testing.Screens.pickDate;
import static com.sylatia.canzhaopin.testing.Screens.started;
import static com.sylatia.canzhaopin.testing.Screens.tap;
import static com.sylatia.canzhaopin.testing.Screens.tapRow;
import static com.sylatia.canzhaopin.testing.Screens.text;
import static com.sylatia.canzhaopin.testing.Screens.toast;
import static com.sylatia.canzhaopin.testing.Screens.typeIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.base.BaseTitleListActivity;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.*;
import com.sylatia.canzhaopin.ui.activity.user.EducationListEditActivity;
import com.sylatia.canzhaopin.ui.activity.user.JobExperienceActivity;
import com.sylatia.canzhaopin.ui.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Calendar;

/** The mine tab and the screens it opens, with the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        // The backend comes first so that signIn and every screen built afterwards have something
        // to talk to.
        Backend.start();
        Backend.signIn();
        // No avatar to download: downloads would land in the cache that is measured.
        HaoConnect.putString("avatar", "");
    }

    /**
     * Builds a screen through its full setup with an intent carrying string extras given as key,
     * value pairs. For example, open(X, "resumeid", "1") puts one extra; an odd number of
     * arguments throws ArrayIndexOutOfBoundsException on the missing value.
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Unwraps a HeaderViewListAdapter so that counts and positions cover only the data rows, not
     * the pull-to-refresh header.
     */
    private static ListAdapter rows(BaseTitleListActivity screen) {
        ListAdapter a = screen.listView.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Waits for an exact row count, so a list that grows past the count, as well as one that has
     * not loaded yet, keeps the wait going.
     */
    private static void waitRows(final BaseTitleListActivity screen, final int count) {
        // The adapter may still be null before the first load, hence the null check ahead of
        // getCount.
        Backend.waitFor(() -> rows(screen) != null && rows(screen).getCount() == count);
    }

    /**
     * Taps the title bar's right text, the save action on these forms, and expects the given
     * toast, whether that is a validation message or a success.
     */
    private static void save(Activity screen, String answer) {
        tap(screen, R.id.activity_right_text);
        toast(answer);
    }

    /**
     * The mine tab shows the signed-in user's name, its rows and long-press open their screens,
     * and the cache row measures and clears the cache directory.
     */
    @Test
    public void mineTabShowsTheUserOpensEntriesAndClearsTheCache() throws Exception {
        FragmentActivity main = open(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.mine_btn);
        // The fragment is looked up by its container id once the radio button has switched tabs,
        // and its root view holds the rows.
        View mine = main.getSupportFragmentManager().findFragmentById(R.id.f_index_mine).getView();
        assertEquals("小明", ((TextView) mine.findViewById(R.id.tv_mine_name)).getText().toString());
        // The two arrays pair by index: each row id must start the screen at the same position.
        int[] rowIds = {R.id.ll_mine_collection, R.id.ll_mine_resume, R.id.ll_mine_userinfo};
        Class<?>[] screens = {CollectionActivity.class, ResumeActivity.class, UserInfoActivity.class};
        for (int i = 0; i < rowIds.length; i++) {
            mine.findViewById(rowIds[i]).performClick();
            started(main, screens[i]);
        }
        // A long press on the title, not a click, is what opens the hidden setting screen.
        mine.findViewById(R.id.activity_title_text).performLongClick();
        started(main, HiddenSettingActivity.class);

        // The cache on a bare host: the main screen's other tabs download images into it.
        FileOutputStream out = new FileOutputStream(RuntimeEnvironment.getApplication().getCacheDir() + "/page.tmp");
        // 2048 bytes of zeros, which should read as 2048 / 1024 = 2.00 KB with two decimals.
        out.write(new byte[2048]);
        out.close();
        // A bare host keeps other tabs from adding files, so the size shown is exactly the file
        // written above.
        Activity host = host(new MineFragment()).getActivity();
        assertEquals("2.00 KB", text(host, R.id.tv_mine_cache_size));
        tap(host, R.id.ll_mine_cache);
        // After clearing, the label drops the decimals and reads "0 KB".
        assertEquals("0 KB", text(host, R.id.tv_mine_cache_size));
    }

    /**
     * The seed user starts with two favourites. Tapping one opens it, a long press removes it
     * after a confirmation, and the right text clears the rest after another.
     */
    @Test
    public void favouritesListOpenRemoveClear() {
        CollectionActivity c = open(CollectionActivity.class);
        waitRows(c, 2);
        // Each favourite row nests the job under jobLocal, and the job's id is what the detail
        // screen receives.
        String jobId = ((HaoResult) ((HaoResult) rows(c).getItem(0)).find("jobLocal")).findAsString("id");
        tapRow(c.listView, 0);
        assertEquals(jobId, next(c).getStringExtra("jobid"));
        ListView list = c.listView.getRefreshableView();
        // Position getHeaderViewsCount() is the first data row as the ListView counts positions;
        // the view is null and the id 0, so the listener must work from the position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        confirm("您确定要取消该职位的收藏吗？");
        waitRows(c, 1);
        tap(c, R.id.activity_right_text);
        confirm("您确定要清空吗？");
        waitRows(c, 0);
    }

    /**
     * Builds the first favourite's row view fresh, clicks its deliver button and then answers each
     * expected prompt in order; a prompt that does not appear fails the call.
     */
    private static void apply(CollectionActivity c, String... prompts) {
        rows(c).getView(0, null, c.listView).findViewById(R.id.btn_mine_job_deliver).performClick();
        for (String prompt : prompts) {
            confirm(prompt);
        }
    }

    /**
     * Delivery checks run in a fixed order, and each one must pass before the next is reached:
     * having a resume, resume completion of at least 60%, a card number on file, and a verified
     * account.
     */
    @Test
    public void deliveryChecksRunInOrder() {
        // The second seed user has no resume, no card number and is not verified.
        Activity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText("13900000000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("654321");
        tap(login, R.id.btn_login);
        Backend.waitFor(login::isFinishing);
        // The second user's favourites start empty, so one job is added directly through the
        // backend.
        call("favorite/favorite", "post", "job_id", "1");
        CollectionActivity c = open(CollectionActivity.class);
        waitRows(c, 1);
        apply(c, "您还没有创建简历，您是否要创建简历");
        // Confirming the create-resume prompt is expected to open ResumeActivity.
        started(c, ResumeActivity.class);

        open(ResumeActivity.class);
        // Opening ResumeActivity for a user without a resume creates one and stores its id, so the
        // wait ends once resumeid moves away from "0".
        Backend.waitFor(() -> !"0".equals(HaoConnect.getString("resumeid")));
        String id = HaoConnect.getString("resumeid");
        // With an empty resume, the delivery confirmation now comes first and the completion check
        // follows.
        apply(c, "您确定要投递该职位吗？", "您的简历完成度还没有60%以上，是否要继续完善简历？");
        started(c, ResumeActivity.class);

        // Salary, job status, one work entry and one education entry are filled through the
        // backend, and that is enough to pass the 60% check, as the next apply shows.
        call("resume/update", "post", "id", id, "expect_salary", "4", "job_status", "0");
        call("resume_experience/add", "post", "resume_id", id, "company", "阳光科技", "jobs", "文员",
                "experience_min", "2015-03-01", "experience_max", "2016-03-01");
        call("resume_education_experience/add", "post", "resume_id", id, "shool", "复旦大学",
                "learn_min", "2011-09-01", "learn_max", "2015-07-01");
        apply(c, "您确定要投递该职位吗？", "对不起，您还没有填写您的残疾人编号");
        // A missing card number sends the user to UserInfoActivity.
        started(c, UserInfoActivity.class);

        call("user/update", "post", "card_number", "31010419900101999X");
        // With the card number set, the remaining block is the account's verification, and no
        // screen is expected to open.
        apply(c, "您确定要投递该职位吗？", "对不起，该岗位暂时只能对审核通过的用户开放");

        // Signing in again switches back to the default seed user, whose account passes every
        // check and whose favourites list has two rows.
        Backend.signIn();
        CollectionActivity verified = open(CollectionActivity.class);
        waitRows(verified, 2);
        apply(verified, "您确定要投递该职位吗？");
        toast("您已投递成功，可以到个人中心查看你已投递的岗位");
        // After a successful delivery no confirmation dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The resume screen loads the seed resume, shows its completion, routes the work and education
     * rows differently depending on whether entries exist, and saves a salary picked on the
     * chooser.
     */
    @Test
    public void resumeShowsCompletionRoutesEntriesAndSavesChoices() {
        // Clearing resumeid makes the screen fetch the user's resume, and the wait below then
        // finds resumeid set to "1".
        HaoConnect.putString("resumeid", "");
        ActivityController<ResumeActivity> controller = Robolectric.buildActivity(ResumeActivity.class).setup();
        final ResumeActivity r = controller.get();
        // Both the work and education labels fill asynchronously, so the test waits for both
        // before reading the completion.
        Backend.waitFor(() -> !text(r, R.id.tv_resume_work).isEmpty() && !text(r, R.id.tv_resume_education).isEmpty());
        assertEquals("1", HaoConnect.getString("resumeid"));
        assertEquals("简历完成度：67%", text(r, R.id.tv_resume_complete));
        assertEquals("3000-5000元", text(r, R.id.tv_resume_salary));
        tap(r, R.id.ll_resume_work);
        // With no work entries the row passes the id under resumeid. Once an entry exists it
        // passes it under resumeID instead, so both key spellings must be kept in step with their
        // receivers.
        assertEquals("1", next(r).getStringExtra("resumeid"));
        tap(r, R.id.ll_resume_education);
        // With no education entries, the row goes straight to EducationAddActivity.
        started(r, EducationAddActivity.class);

        call("resume_experience/add", "post", "resume_id", "1", "company", "阳光科技", "jobs", "文员",
                "experience_min", "2015-03-01", "experience_max", "2016-03-01");
        // Pausing and resuming makes the screen reload, which picks up the work entry added
        // through the backend.
        controller.pause().resume();
        Backend.waitFor(() -> text(r, R.id.tv_resume_work).equals("已填写"));
        tap(r, R.id.ll_resume_work);
        assertEquals("1", next(r).getStringExtra("resumeID"));

        tap(r, R.id.ll_resume_salary);
        Intent select = next(r);
        // The salary row asks the chooser with type 1, and the chooser answers with a code in the
        // id extra.
        assertEquals(1, select.getIntExtra("type", 0));
        // Code "6" must map to 9000元以上 on the salary label.
        shadowOf(r).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("id", "6"));
        Backend.waitFor(() -> text(r, R.id.tv_resume_salary).equals("9000元以上"));
        // The completion is read after both the work entry and the new salary, and it rises from
        // 67% to 83%.
        assertEquals("简历完成度：83%", text(r, R.id.tv_resume_complete));
    }

    /**
     * The work-experience form rejects missing fields one at a time and checks its dates against
     * each other and against today. The saved entry is then listed, reloaded after a failed
     * request, edited and deleted, and an entry without content shows an empty field.
     */
    @Test
    public void workExperienceFieldAndDateChecksThenListEditDelete() {
        JobExperienceActivity job = open(JobExperienceActivity.class, "resumeid", "1");
        save(job, "请输入公司名称");
        // InfoEditActivity repeats the hint it was opened with as its empty-input toast.
        Activity info = open(InfoEditActivity.class, "hint", "请填写公司名称");
        save(info, "请填写公司名称");
        typeIn(job, R.id.info_name_layout, "阳光科技");
        save(job, "请输入担任的职位");
        typeIn(job, R.id.info_job_layout, "文员");
        save(job, "请选择入职时间");
        tap(job, R.id.info_end_layout);
        toast("请先选择入职时间");
        // pickDate takes a one-based month: 2015, 3, 9 is listed later as 2015.03.09.
        pickDate(job, R.id.info_start_layout, 2015, 3, 9);
        // An end date before the start date is rejected with the toast below.
        pickDate(job, R.id.info_end_layout, 2014, 1, 1);
        toast("您的离职时间不能小于入学时间");
        Calendar now = Calendar.getInstance();
        // December 31 lies in the future only if today is not the last day of the year. On
        // December 31, DAY_OF_YEAR equals the year's maximum (365 or 366), so this check is
        // skipped.
        if (now.get(Calendar.DAY_OF_YEAR) < now.getActualMaximum(Calendar.DAY_OF_YEAR)) {
            pickDate(job, R.id.info_end_layout, now.get(Calendar.YEAR), 12, 31);
            toast("您的入职时间不能大于当前时间");
        }
        // Every rejected end date left the end date empty, so saving still asks for it.
        save(job, "请选择离职时间");
        pickDate(job, R.id.info_end_layout, 2016, 1, 1);
        // A start after the chosen end is rejected too, so the start stays 2015.03.09.
        pickDate(job, R.id.info_start_layout, 2017, 1, 1);
        toast("您的入职时间不能大于离职时间");
        save(job, "请输入工作内容");
        ((EditText) job.findViewById(R.id.info_content_text)).setText("整理档案");
        save(job, "添加成功");

        ActivityController<ExperienceListActivity> controller = Robolectric.buildActivity(ExperienceListActivity.class,
                new Intent().putExtra("resumeID", "1")).setup();
        ExperienceListActivity list = controller.get();
        waitRows(list, 1);
        View row = rows(list).getView(0, null, list.listView);
        // The row joins start and end with a hyphen and uses dots between the date parts:
        // 2015.03.09 and 2016.01.01, the two dates that were accepted.
        assertEquals("2015.03.09-2016.01.01", ((TextView) row.findViewById(R.id.tv_resume_time)).getText().toString());
        // A reload that fails on return keeps the list and tells of the network.
        HaoConnect.putString("url", "formal");
        controller.pause().resume();
        toast("您的网络出现了问题，请检查您的网络后重新试试");
        assertEquals(1, rows(list).getCount());
        assertEquals(View.GONE, list.noDataView.getVisibility());
        // Clearing url again lets the edit and the delete that follow reach the backend.
        HaoConnect.putString("url", "");
        tapRow(list.listView, 0);
        final Activity editing = Robolectric.buildActivity(JobExperienceActivity.class, next(list)).setup().get();
        Backend.waitFor(() -> text(editing, R.id.info_name_text).equals("阳光科技"));
        // The loading dialog shown while the record was fetched must be closed once the fields are
        // filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(editing, R.id.delete_btn);
        toast("删除成功");
        controller.pause().resume();
        // After its only entry is deleted, the list closes itself when it is resumed.
        Backend.waitFor(list::isFinishing);

        // A field the record lacks shows empty, not as "null".
        String bare = call("resume_experience/add", "post", "resume_id", "1", "company", "浦江财务", "jobs", "会计",
                "experience_min", "2016-03-01", "experience_max", "2017-03-01").findAsString("id");
        final Activity opened = open(JobExperienceActivity.class, "jobId", bare, "resumeid", "1");
        Backend.waitFor(() -> text(opened, R.id.info_name_text).equals("浦江财务"));
        // The record added through the backend has no content field, and the form must show an
        // empty string for it.
        assertEquals("", text(opened, R.id.info_content_text));
    }

    /**
     * Fills the education form through every validation message in order, using the given extra
     * key for the resume id, a school, and a start year; the end date is first set a year early
     * and rejected, then set four years later. For example, startYear 2011 ends on 2015.07.01. The
     * degree is the chooser row at index level, and the chooser's result is forwarded before
     * saving; the caller waits for the form to finish.
     */
    private static Activity education(String resumeKey, String school, int startYear, int level) {
        EducationAddActivity add = open(EducationAddActivity.class, resumeKey, "1");
        save(add, "请输入学校名称");
        typeIn(add, R.id.edu_school_layout, school);
        save(add, "请输入所学专业");
        typeIn(add, R.id.edu_profession_layout, "社会工作");
        save(add, "请选择入学时间");
        pickDate(add, R.id.edu_start_layout, startYear, 9, 1);
        pickDate(add, R.id.edu_end_layout, startYear - 1, 7, 1);
        toast("您的毕业时间不能小于入学时间");
        save(add, "请选择毕业时间");
        pickDate(add, R.id.edu_end_layout, startYear + 4, 7, 1);
        save(add, "请选择学历");
        tap(add, R.id.edu_level_layout);
        Intent choose = next(add);
        InfoChooseActivity chooser = Robolectric.buildActivity(InfoChooseActivity.class, choose).setup().get();
        tapRow(chooser.listView, level);
        // The chooser's own result code and intent are handed back, as they would be when it
        // closes.
        shadowOf(add).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        tap(add, R.id.activity_right_text);
        return add;
    }

    @Test
    public void educationAddedUnderBothResumeKeysListedWithDotsEditedDeleted() {
        // Both the resumeid and the resumeID spellings must be accepted by the add form.
        Backend.waitFor(education("resumeid", "复旦大学", 2011, 3)::isFinishing);
        Backend.waitFor(education("resumeID", "上海大学", 2015, 1)::isFinishing);

        Activity list = open(EducationListEditActivity.class, "resumeID", "1");
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_edit_education_list);
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Creating and binding a holder by hand gives the first row's views whether or not the
        // RecyclerView has laid out any children.
        RecyclerView.ViewHolder holder = rv.getAdapter().onCreateViewHolder(rv, rv.getAdapter().getItemViewType(0));
        rv.getAdapter().onBindViewHolder(holder, 0);
        String level = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.education_type)[3];
        assertEquals("2011.09.01-2015.07.01", ((TextView) holder.itemView.findViewById(R.id.time_text)).getText().toString());
        // Level 3 picked in the chooser must show as the fourth entry of education_type.
        assertEquals("学历：" + level, ((TextView) holder.itemView.findViewById(R.id.content_text)).getText().toString());

        holder.itemView.performClick();
        Intent edit = next(list);
        final Activity editing = Robolectric.buildActivity(EducationAddActivity.class, edit).setup().get();
        Backend.waitFor(() -> text(editing, R.id.edu_school_text).equals("复旦大学"));
        typeIn(editing, R.id.edu_profession_layout, "社会学");
        save(editing, "编辑成功");
        // Rebuilding from the same edit intent fetches the record again, which shows that 社会学 was
        // actually saved.
        final Activity again = Robolectric.buildActivity(EducationAddActivity.class, edit).setup().get();
        Backend.waitFor(() -> text(again, R.id.edu_profession_text).equals("社会学"));
        tap(again, R.id.edu_delete_btn);
        toast("删除成功");
    }

    /**
     * Personal data edits reach the backend: nickname, card number and avatar path. The hidden
     * setting then switches to the formal server and restarts at the welcome screen.
     */
    @Test
    public void personalDataIsSavedAndTheHiddenSettingRestarts() {
        final UserInfoActivity info = open(UserInfoActivity.class);
        Backend.waitFor(() -> text(info, R.id.tv_user_card).equals("31010419900101123X"));
        typeIn(info, R.id.ll_user_nickname, "小红");
        typeIn(info, R.id.ll_user_card, "31010419900101888X");
        Backend.waitFor(() -> text(info, R.id.tv_user_card).equals("31010419900101888X"));
        // The nickname is checked on the backend itself, not only on the screen.
        assertEquals("小红", call("user/detail", "get").findAsString("nickname"));
        tap(info, R.id.ll_user_avatar);
        Intent choose = next(info);
        // The avatar chooser answers with a file path, which is expected to be kept under avatar.
        shadowOf(info).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("path", "/sdcard/a.jpg"));
        Backend.waitFor(() -> "/sdcard/a.jpg".equals(HaoConnect.getString("avatar")));

        HiddenSettingActivity setting = open(HiddenSettingActivity.class);
        ((RadioGroup) setting.findViewById(R.id.setting)).check(R.id.formal);
        tap(setting, R.id.commit);
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // After the commit, the base URL must equal the server_formal_url resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_formal_url), HaoConnect.getBaseUrl());
    }
}
