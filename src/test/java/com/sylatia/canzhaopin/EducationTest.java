package com.sylatia.canzhaopin;

import static com.sylatia.canzhaopin.testing.Screens.pickDate;
import static com.sylatia.canzhaopin.testing.Screens.started;
import static com.sylatia.canzhaopin.testing.Screens.text;
import static com.sylatia.canzhaopin.testing.Screens.toast;
import static com.sylatia.canzhaopin.testing.Screens.typeIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.EducationAddActivity;
import com.sylatia.canzhaopin.ui.activity.InfoChooseActivity;
import com.sylatia.canzhaopin.ui.activity.user.EducationListEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 7 job 5: education added under either resume-id key, listed with dots, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class EducationTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.signIn();
    }

    private static Activity add(String resumeKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EducationAddActivity.class).putExtra(resumeKey, "1");
        return Robolectric.buildActivity(EducationAddActivity.class, intent).setup().get();
    }

    private static void save(Activity screen, String answer) {
        screen.findViewById(R.id.activity_right_text).performClick();
        toast(answer);
    }

    private static void chooseLevel(Activity screen, int row) {
        screen.findViewById(R.id.edu_level_layout).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivity();
        InfoChooseActivity chooser = Robolectric.buildActivity(InfoChooseActivity.class, choose).setup().get();
        ListView rows = chooser.listView.getRefreshableView();
        int position = rows.getHeaderViewsCount() + row;
        rows.performItemClick(null, position, rows.getAdapter().getItemId(position));
        shadowOf(screen).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void addUnderBothKeysListEditDelete() {
        // "resumeid", as the list's add button sends it; each empty field refused in screen order.
        Activity first = add("resumeid");
        save(first, "请输入学校名称");
        typeIn(first, R.id.edu_school_layout, "复旦大学");
        save(first, "请输入所学专业");
        typeIn(first, R.id.edu_profession_layout, "社会工作");
        save(first, "请选择入学时间");
        first.findViewById(R.id.edu_end_layout).performClick();
        toast("请先选择入学时间");
        first.findViewById(R.id.edu_start_layout).performClick();
        pickDate(2011, 9, 1);
        first.findViewById(R.id.edu_end_layout).performClick();
        pickDate(2010, 7, 1);
        toast("您的毕业时间不能小于入学时间");
        save(first, "请选择毕业时间");
        first.findViewById(R.id.edu_end_layout).performClick();
        pickDate(2015, 7, 1);
        save(first, "请选择学历");
        chooseLevel(first, 3);
        String level = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.education_type)[3];
        assertEquals(level, text(first, R.id.edu_level_text));
        save(first, "添加成功");

        // "resumeID", as the list passes it when editing.
        Activity second = add("resumeID");
        typeIn(second, R.id.edu_school_layout, "上海大学");
        typeIn(second, R.id.edu_profession_layout, "会计");
        second.findViewById(R.id.edu_start_layout).performClick();
        pickDate(2015, 9, 1);
        second.findViewById(R.id.edu_end_layout).performClick();
        pickDate(2017, 7, 1);
        chooseLevel(second, 1);
        save(second, "添加成功");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), EducationListEditActivity.class).putExtra("resumeID", "1");
        Activity list = Robolectric.buildActivity(EducationListEditActivity.class, open).setup().get();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_edit_education_list);
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("2011.09.01-2015.07.01", ((TextView) holder.itemView.findViewById(R.id.time_text)).getText().toString());
        assertEquals("学历：" + level, ((TextView) holder.itemView.findViewById(R.id.content_text)).getText().toString());

        holder.itemView.performClick();
        Intent edit = started(list);
        final Activity editing = Robolectric.buildActivity(EducationAddActivity.class, edit).setup().get();
        Backend.waitFor(() -> text(editing, R.id.edu_school_text).equals("复旦大学"));
        typeIn(editing, R.id.edu_profession_layout, "社会学");
        save(editing, "编辑成功");
        Activity again = Robolectric.buildActivity(EducationAddActivity.class, edit).setup().get();
        Backend.waitFor(() -> text(again, R.id.edu_profession_text).equals("社会学"));
        again.findViewById(R.id.edu_delete_btn).performClick();
        toast("删除成功");
    }
}
