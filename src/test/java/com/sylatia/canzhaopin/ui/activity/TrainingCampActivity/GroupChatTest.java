/*
 * Exercises the role-model and news lists, the group list, group detail with joining and leaving,
 * and the group chat, against the test backend and the chat client used in tests. Every test signs
 * in first, since groups and chat need a user. Group detail is reached by tapping a row of the
 * group list, and the chat returns to the list through the detail screen's result. Joining changes
 * server state, and later checks in the same test rely on it, so the order of calls matters.
 */
package com.sylatia.canzhaopin.ui.activity.TrainingCampActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.sylatia.canzhaopin.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Role models and news, groups, group chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * Sign-in happens for every test because group and chat calls need a user.
     */
    @Before
    public void setUp() {
        Backend.start();
        Backend.signIn();
    }

    /**
     * The adapter is set only once the list has loaded, so a non-null adapter means the rows are
     * ready.
     */
    private static ExamplePowerActivity examples(int tag) {
        final ExamplePowerActivity list = Robolectric.buildActivity(ExamplePowerActivity.class,
                new Intent().putExtra("TAG", tag)).setup().get();
        Backend.waitFor(() -> list.adapter != null);
        return list;
    }

    @Test
    public void roleModelsAndNewsListAndOpenAnExample() {
        ExamplePowerActivity models = examples(ExamplePowerActivity.TYPE_EXAMPLE);
        assertEquals("榜样", models.titleText.getText().toString());
        assertEquals(3, models.adapter.getCount());
        Screens.tapRow(models.listView, 0);
        Intent detail = Screens.started(models, EPItemActivity.class);
        // The detail intent carries the item's `getName()` as `exampleId`, and the detail title
        // later shows its `getCode()`.
        assertEquals(models.items.get(0).getName(), detail.getStringExtra("exampleId"));
        final EPItemActivity item = Robolectric.buildActivity(EPItemActivity.class, detail).setup().get();
        // The description is loaded into the web view after a request, so the wait is on loaded
        // data.
        Backend.waitFor(() -> shadowOf(item.tv_power_item_descriptionLocal).getLastLoadData() != null);
        assertEquals(models.items.get(0).getCode(), item.titleText.getText().toString());
        assertTrue(shadowOf(item.tv_power_item_descriptionLocal).getLastLoadData().data.startsWith("<p>"));

        ExamplePowerActivity news = examples(ExamplePowerActivity.TYPE_NEWS);
        assertEquals("新闻动态", news.titleText.getText().toString());
        assertEquals(2, news.adapter.getCount());
    }

    /** Taps group 4 (社会型) in a freshly opened group list. */
    private static GroupsActivity tapGroup4() {
        // Rows are matched by id rather than by position, so the helper does not depend on the
        // order of the six groups.
        final GroupsActivity groups = Robolectric.setupActivity(GroupsActivity.class);
        Backend.waitFor(() -> groups.adapter.getCount() == 6);
        for (int i = 0; i < 6; i++) {
            if (((HaoResult) groups.adapter.getItem(i)).findAsString("id").equals("4")) {
                Screens.tapRow(groups.listView, i);
            }
        }
        return groups;
    }

    private static GroupDetailActivity tapButton(Intent detail, final String text) {
        final GroupDetailActivity screen = Robolectric.buildActivity(GroupDetailActivity.class, detail).setup().get();
        // The layout's button already says 申请加入: wait for the loaded membership too.
        Backend.waitFor(() -> screen.isInGroup != null && text.equals(screen.actionButton.getText().toString()));
        screen.actionButton.performClick();
        // The action ends the screen with `RESULT_OK`, which is why the wait is on finishing.
        Backend.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return screen;
    }

    @Test
    public void groupsOpenTheDetailWhichJoinsAndLeaves() {
        // The chat username is cleared so the check after joining proves that joining sets it.
        HaoConnect.putString("emUsername", "");
        Intent detail = Screens.started(tapGroup4(), GroupDetailActivity.class);
        // A tap before the details have loaded does nothing.
        HaoConnect.putString("url", "formal");
        GroupDetailActivity early = Robolectric.buildActivity(GroupDetailActivity.class, detail).setup().get();
        early.actionButton.performClick();
        assertFalse(early.isFinishing());
        // Restoring the url lets later requests reach the test backend again.
        HaoConnect.putString("url", "");
        GroupDetailActivity join = tapButton(detail, "申请加入");
        assertEquals("社会型人才体验交流群", join.titleText.getText().toString());
        // After joining, the member count shows 1.
        assertEquals("1", join.countText.getText().toString());
        assertEquals("czp13800000000", HaoConnect.getString("emUsername"));
        // A successful join also opens the chat for that group's chat id.
        assertEquals("2016000004", Screens.started(join, ChatActivity.class).getStringExtra("groupId"));

        // Once the user is a member, tapping the group opens the chat directly instead of the
        // detail screen.
        Screens.started(tapGroup4(), ChatActivity.class);
        tapButton(detail, "退出本群");
        // Leaving confirms with "您已退出该群".
        assertEquals("您已退出该群", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatSignsInSendsAMessageAndLeavingClosesIt() {
        // Membership is added directly on the server, so the chat opens for a group the user
        // already belongs to.
        Screens.post("czp_group_user/add", "group_id", "4");
        // A forced disconnect leaves the chat client signed out; opening the chat must sign in
        // again and set `emLogin` to "true".
        EMClient.getInstance().notifyDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("id", "4")
                .putExtra("groupId", "2016000004").putExtra("groupName", "社会型人才体验交流群")).setup().get();
        assertEquals("czp13800000000", EMClient.getInstance().getCurrentUser());
        assertEquals("true", HaoConnect.getString("emLogin"));
        final View screen = chat.getWindow().getDecorView();
        // The group name appears once the group data has loaded, after which two group users must
        // be known.
        Backend.waitFor(() -> Screens.find(screen, TextView.class, "社会型人才体验交流群") != null);
        assertEquals(2, chat.groupUsers.size());

        ListView list = Screens.find(screen, ListView.class, null);
        // Sending must add exactly one message, found at the old count as its index.
        int before = list.getAdapter().getCount();
        Screens.find(screen, EditText.class, null).setText("大家好");
        Screens.find(screen, Button.class, "发送").performClick();
        assertEquals(before + 1, list.getAdapter().getCount());
        // Each sent message carries the sender's nickname, avatar and app group id as attributes.
        EMMessage sent = (EMMessage) list.getAdapter().getItem(before);
        assertEquals("大家好", sent.getBody().getMessage());
        assertEquals("小明", sent.getStringAttribute("nickname", null));
        assertEquals(HaoConnect.getString("avatar"), sent.getStringAttribute("avatar", null));
        assertEquals("2016000004", sent.getStringAttribute("appGroupID", null));
        // The message row shows the nickname in its first child.
        LinearLayout row = (LinearLayout) list.getAdapter().getView(before, null, list);
        assertEquals("小明", ((TextView) row.getChildAt(0)).getText().toString());

        // The group-info entry opens group detail for a result.
        Screens.find(screen, TextView.class, "群信息").performClick();
        ShadowActivity.IntentForResult detail = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(GroupDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("4", detail.intent.getStringExtra("id"));
        // A `RESULT_OK` from detail, as after leaving, closes the chat and passes `RESULT_OK` on.
        shadowOf(chat).receiveResult(detail.intent, Activity.RESULT_OK, null);
        assertTrue(chat.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
    }
}
