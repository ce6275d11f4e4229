package com.sylatia.canzhaopin;

import static com.sylatia.canzhaopin.testing.Screens.call;
import static com.sylatia.canzhaopin.testing.Screens.started;
import static com.sylatia.canzhaopin.testing.Screens.text;
import static com.sylatia.canzhaopin.testing.Screens.typeIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.UserInfoActivity;
import com.sylatia.canzhaopin.utils.mutiphotochooser.PhotoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 7 job 6: the personal data shown and saved; the avatar taken with the photo chooser. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.signIn();
        Robolectric.buildContentProvider(PhotoChooserTest.Media.class).create(MediaStore.AUTHORITY);
    }

    @Test
    public void nameCardAndAvatarAreSaved() {
        final Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Backend.waitFor(() -> text(info, R.id.tv_user_card).equals("31010419900101123X"));
        assertEquals("小明", text(info, R.id.tv_user_nickname));

        typeIn(info, R.id.ll_user_nickname, "小红");
        Backend.waitFor(() -> "小红".equals(HaoConnect.getString("nickname")));
        typeIn(info, R.id.ll_user_card, "31010419900101888X");
        Backend.waitFor(() -> text(info, R.id.tv_user_card).equals("31010419900101888X"));
        assertEquals("小红", call("user/detail", "get").findAsString("nickname"));
        assertEquals("31010419900101888X", call("user/detail", "get").findAsString("cardNumber"));

        info.findViewById(R.id.ll_user_avatar).performClick();
        Intent choose = started(info);
        Activity chooser = Robolectric.buildActivity(PhotoPreviewActivity.class, choose).setup().get();
        GridView grid = (GridView) chooser.findViewById(R.id.gv_photo_preview);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.camera_btn_layout).performClick();
        Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
        String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(info).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Backend.waitFor(() -> photo.equals(HaoConnect.getString("avatar")));
    }
}
