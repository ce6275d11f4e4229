package com.sylatia.canzhaopin.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.ui.activity.InfoEditActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Taps and reads on real screens, shared by the sign-in, mine-tab and photo tests. */
public final class Screens {

    private Screens() {
    }

    /** Waits for the next screen the activity starts and gives its class name. */
    public static String started(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    public static Intent next(final Activity activity) {
        final Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void toast(final String text) {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a CommonDialog showing message, then taps its ok button. */
    public static void confirm(final String message) {
        final Dialog[] shown = new Dialog[1];
        Backend.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView m = (TextView) d.findViewById(R.id.tv_dialog_message);
                if (d.isShowing() && m != null && message.equals(m.getText().toString())) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        shown[0].findViewById(R.id.b_dialog_ok).performClick();
    }

    /** Taps the row, picks the date on the picker's wheels (month one-based) and confirms. */
    public static void pickDate(Activity screen, int rowId, int year, int month, int day) {
        tap(screen, rowId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<NumberPicker>();
        collect(dialog.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps a row that opens InfoEditActivity, types text there, saves, hands the result back. */
    public static void typeIn(Activity screen, int rowId, String text) {
        tap(screen, rowId);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(InfoEditActivity.class, edit).setup().get();
        ((EditText) info.findViewById(R.id.et_info_edit)).setText(text);
        tap(info, R.id.activity_right_text);
        shadowOf(screen).receiveResult(edit, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
    }

    /** Sends one request as the signed-in user and waits for its answer. */
    public static HaoResult call(String path, String method, String... keyValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        final HaoResult[] answer = new HaoResult[1];
        HaoConnect.request(path, params, method, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                answer[0] = result;
            }

            @Override
            public void onFail(HaoResult result) {
                answer[0] = result;
            }
        }, null);
        Backend.waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
