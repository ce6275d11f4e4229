/*
 * Helpers that drive real activities and dialogs the way a user would, shared by the screen tests.
 * The navigation helpers read started intents from Robolectric's shadows and wait through
 * Backend.waitFor. tap, choose, pickDate and typeIn perform clicks and feed results back by hand,
 * while find and collect walk view trees depth-first. call and post send a request through
 * HaoConnect and block until a callback fires, so they act as whichever user HaoConnect has
 * stored.
 */
package com.sylatia.canzhaopin.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BasePopupActivity;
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

/** Taps and reads on real screens and requests as the signed-in user, shared by the tests. */
public final class Screens {

    private Screens() {
    }

    /** Waits for the next screen the activity starts. */
    public static Intent next(final Activity activity) {
        // getNextStartedActivity takes each started intent off the queue, so the first non-null
        // one is kept in the array and returned.
        final Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next screen the activity starts, which must be of the given class. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent intent = next(from);
        // A screen of another class fails the test, and its intent has already been taken off the
        // queue by then.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The started screen's class name without its package. */
    public static String screen(Intent intent) {
        // The regex drops everything up to the last dot, so .ui.activity.MainActivity becomes
        // MainActivity.
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    public static void toast(final String text) {
        // Only the latest toast is compared, so a matching toast that was already replaced by a
        // newer one does not count.
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void tap(Activity activity, int id) {
        // performClick runs the listener synchronously, and nothing waits for any work the
        // listener starts.
        activity.findViewById(id).performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first shown view under root of the given type whose text is text (any when null). */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        // A match must be of the type, shown, and carry the text when one is given. A non-null
        // text casts root to TextView, so it only works when type is a TextView type.
        if (type.isInstance(root) && root.isShown()
                && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // The search is depth-first with children in order, so the first match in layout order
        // wins; for a root that is not a ViewGroup the loop ends at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Adds the fragment to a new bare host screen. */
    public static <F extends Fragment> F host(F fragment) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // executePendingTransactions forces the commit, so the fragment's views exist when it is
        // returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    /** The rows' items (headers and footers left out). */
    public static List<HaoResult> rows(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        List<HaoResult> items = new ArrayList<HaoResult>();
        for (int i = 0; i < view.getCount(); i++) {
            // Positions whose item is not a HaoResult are skipped.
            if (view.getItemAtPosition(i) instanceof HaoResult) {
                items.add((HaoResult) view.getItemAtPosition(i));
            }
        }
        return items;
    }

    public static List<String> field(PullToRefreshListView list, String name) {
        List<String> values = new ArrayList<String>();
        for (HaoResult row : rows(list)) {
            // One value is read with findAsString for each row, in list order.
            values.add(row.findAsString(name));
        }
        return values;
    }

    /** Taps the row of the list's item at index (under any header rows). */
    public static void tapRow(PullToRefreshListView list, int index) {
        ListView view = list.getRefreshableView();
        // Header rows come first in the ListView, so with one header, item index 0 is position 1.
        int position = view.getHeaderViewsCount() + index;
        // No row view is passed, only the position and the adapter's id for it.
        view.performItemClick(null, position, view.getAdapter().getItemId(position));
    }

    /** Opens a filter button's popup and picks the entry with the given label. */
    public static void choose(BasePopupActivity screen, int buttonId, String label) {
        screen.findViewById(buttonId).performClick();
        // The menu is read from the screen's popupWindow, which must exist once the button has
        // been clicked.
        ListView menu = (ListView) screen.popupWindow.getContentView().findViewById(R.id.lvGroup);
        for (int i = 0; i < menu.getCount(); i++) {
            // Entries are compared with equals against the adapter items, so the items must be the
            // label strings themselves.
            if (label.equals(menu.getItemAtPosition(i))) {
                // The view handed to the listener is made fresh by the adapter, with i used as
                // both position and id.
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return;
            }
        }
        // An absent label fails the test.
        fail("no entry " + label);
    }

    /** Waits for a CommonDialog showing message, then taps its ok button. */
    public static void confirm(final String message) {
        final Dialog[] shown = new Dialog[1];
        Backend.waitFor(() -> {
            // Every shown dialog is searched for the message view, and the last matching one is
            // kept. Once shown[0] is set, it stays set across polls.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView m = (TextView) d.findViewById(R.id.tv_dialog_message);
                if (d.isShowing() && m != null && message.equals(m.getText().toString())) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        // The ok button is clicked after waitFor returns, outside the polling.
        shown[0].findViewById(R.id.b_dialog_ok).performClick();
    }

    /** Taps the row, picks the date on the picker's wheels (month one-based) and confirms. */
    public static void pickDate(Activity screen, int rowId, int year, int month, int day) {
        tap(screen, rowId);
        // The date dialog is taken to be the latest AlertDialog. Its NumberPickers are gathered
        // depth-first and used as year, month and day in that order.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = new ArrayList<NumberPicker>();
        collect(dialog.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets whatever the positive button posts run before returning.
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
        Intent edit = next(screen);
        // InfoEditActivity is built from the intent the row started, so it sees the same extras.
        Activity info = Robolectric.buildActivity(InfoEditActivity.class, edit).setup().get();
        ((EditText) info.findViewById(R.id.et_info_edit)).setText(text);
        tap(info, R.id.activity_right_text);
        // The result code and intent are delivered back by hand, matched to the intent the screen
        // started.
        shadowOf(screen).receiveResult(edit, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
    }

    /** Sends one request as the signed-in user and waits for its answer (onSuccess or onFail). */
    public static HaoResult call(String path, String method, Object... keysAndValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException at
        // the last key, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        final HaoResult[] answer = new HaoResult[1];
        // Both callbacks store the answer, so a failed request also ends the wait and is returned.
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
        // This blocks, idling the main looper, until either callback has run or about ten seconds
        // pass.
        Backend.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** POSTs path with the key/value pairs as the signed-in user; must succeed. */
    public static void post(String path, Object... keysAndValues) {
        HaoResult answer = call(path, HaoConnect.METHOD_POST, keysAndValues);
        // The failure message carries errorStr, so the server's reason shows in the test output.
        assertTrue(path + ": " + answer.errorStr, answer.isResultsOK());
    }
}
