package com.sylatia.canzhaopin.ui.activity.TrainingCampActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.testing.Training;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Issue 8 jobs 5-7: role models and news, groups, group chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.signIn();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Taps the row showing the list's item at index (under any header rows). */
    private static void tapRow(ListView list, int index) {
        list.performItemClick(null, list.getHeaderViewsCount() + index, 0);
    }

    @Test
    public void roleModelsAndNewsListAndOpenAnExample() {
        final ExamplePowerActivity models = Robolectric.buildActivity(ExamplePowerActivity.class,
                intent(ExamplePowerActivity.class).putExtra("TAG", ExamplePowerActivity.TYPE_EXAMPLE)).setup().get();
        Backend.waitFor(() -> models.adapter != null);
        assertEquals("榜样", models.titleText.getText().toString());
        assertEquals(3, models.adapter.getCount());
        tapRow(models.listView.getRefreshableView(), 0);
        Intent detail = shadowOf(models).getNextStartedActivity();
        assertEquals(models.items.get(0).getName(), detail.getStringExtra("exampleId"));

        final EPItemActivity item = Robolectric.buildActivity(EPItemActivity.class, detail).setup().get();
        Backend.waitFor(() -> shadowOf(item.tv_power_item_descriptionLocal).getLastLoadData() != null);
        assertEquals(models.items.get(0).getCode(), item.titleText.getText().toString());
        assertTrue(shadowOf(item.tv_power_item_descriptionLocal).getLastLoadData().data.startsWith("<p>"));

        final ExamplePowerActivity news = Robolectric.buildActivity(ExamplePowerActivity.class,
                intent(ExamplePowerActivity.class).putExtra("TAG", ExamplePowerActivity.TYPE_NEWS)).setup().get();
        Backend.waitFor(() -> news.adapter != null);
        assertEquals("新闻动态", news.titleText.getText().toString());
        assertEquals(2, news.adapter.getCount());
    }

    private static int indexOfGroup(GroupsActivity groups, String id) {
        for (int i = 0; i < groups.adapter.getCount(); i++) {
            if (((HaoResult) groups.adapter.getItem(i)).findAsString("id").equals(id)) {
                return i;
            }
        }
        throw new AssertionError("no group " + id);
    }

    @Test
    public void groupsOpenTheDetailWhichJoinsAndLeaves() {
        HaoConnect.putString("emUsername", "");
        final GroupsActivity groups = Robolectric.setupActivity(GroupsActivity.class);
        Backend.waitFor(() -> groups.adapter.getCount() == 6);
        tapRow(groups.listView.getRefreshableView(), indexOfGroup(groups, "4"));
        Intent detail = shadowOf(groups).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());

        final GroupDetailActivity join = Robolectric.buildActivity(GroupDetailActivity.class, detail).setup().get();
        Backend.waitFor(() -> "申请加入".equals(join.actionButton.getText().toString()));
        assertEquals("1", join.countText.getText().toString());
        assertEquals("社会型人才体验交流群", join.titleText.getText().toString());
        join.actionButton.performClick();
        Backend.waitFor(join::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        assertEquals("czp13800000000", HaoConnect.getString("emUsername"));
        Intent chat = shadowOf(join).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2016000004", chat.getStringExtra("groupId"));

        final GroupsActivity member = Robolectric.setupActivity(GroupsActivity.class);
        Backend.waitFor(() -> member.adapter.getCount() == 6);
        tapRow(member.listView.getRefreshableView(), indexOfGroup(member, "4"));
        assertEquals(ChatActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());

        final GroupDetailActivity leave = Robolectric.buildActivity(GroupDetailActivity.class, detail).setup().get();
        Backend.waitFor(() -> "退出本群".equals(leave.actionButton.getText().toString()));
        leave.actionButton.performClick();
        Backend.waitFor(leave::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(leave).getResultCode());
        assertEquals("您已退出该群", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatSignsInSendsAMessageAndLeavingClosesIt() {
        Training.post("czp_group_user/add", "group_id", "4");
        EMClient.getInstance().notifyDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent(ChatActivity.class)
                .putExtra("groupId", "2016000004").putExtra("groupName", "社会型人才体验交流群")
                .putExtra("id", "4")).setup().get();
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        assertEquals("czp13800000000", EMClient.getInstance().getCurrentUser());
        assertEquals("true", HaoConnect.getString("emLogin"));
        final View screen = chat.getWindow().getDecorView();
        Backend.waitFor(() -> Training.find(screen, TextView.class, "社会型人才体验交流群") != null);
        assertEquals(2, chat.groupUsers.size());

        ListView list = Training.find(screen, ListView.class, null);
        int before = list.getAdapter().getCount();
        Training.find(screen, EditText.class, null).setText("大家好");
        Training.find(screen, Button.class, "发送").performClick();
        assertEquals(before + 1, list.getAdapter().getCount());
        EMMessage sent = (EMMessage) list.getAdapter().getItem(before);
        assertEquals("大家好", sent.getBody().getMessage());
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals("小明", sent.getStringAttribute("nickname", null));
        assertEquals(HaoConnect.getString("avatar"), sent.getStringAttribute("avatar", null));
        assertEquals("2016000004", sent.getStringAttribute("appGroupID", null));
        LinearLayout row = (LinearLayout) list.getAdapter().getView(before, null, list);
        assertEquals("小明", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("大家好", ((TextView) row.getChildAt(1)).getText().toString());

        Training.find(screen, TextView.class, "群信息").performClick();
        ShadowActivity.IntentForResult detail = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(detail);
        assertEquals(GroupDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("4", detail.intent.getStringExtra("id"));
        shadowOf(chat).receiveResult(detail.intent, Activity.RESULT_OK, null);
        assertTrue(chat.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
    }
}
