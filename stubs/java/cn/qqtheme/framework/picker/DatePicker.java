// Stands in for cn.qqtheme.framework.picker.DatePicker of gzu-liyujiang's AndroidPicker (not
// served): a dialog with year, month and day wheels within a year range and a confirm button that
// reports the date zero-padded ("2015", "03", "09"). a(int,int) = setRange, a(int,int,int) =
// setSelectedItem, a(listener) = setOnDatePickListener, i() = show.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void a(String year, String month, String day);
    }

    private final Activity activity;
    private int startYear;
    private int endYear;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnYearMonthDayPickListener listener;

    /** mode 0 is year-month-day, the only mode the app uses. */
    public DatePicker(Activity activity, int mode) {
        // The mode argument is never read, so this stub always shows year, month and day wheels,
        // unlike the library, whose DatePicker also offers year-month and month-day modes.
        this.activity = activity;
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        startYear = selectedYear - 20;
        endYear = selectedYear + 20;
    }

    public void a(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** month is one-based. */
    public void a(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void a(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void i() {
        final NumberPicker year = wheel(startYear, endYear, selectedYear);
        final NumberPicker month = wheel(1, 12, selectedMonth);
        final NumberPicker day = wheel(1, daysIn(year.getValue(), month.getValue()), selectedDay);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day.setMaxValue(daysIn(year.getValue(), month.getValue()));
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(year);
        wheels.addView(month);
        wheels.addView(day);

        // Plain Android NumberPickers in an AlertDialog take the place of the library's own
        // WheelView popup, so the dialog looks different from the real picker.
        new AlertDialog.Builder(activity)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.a(String.valueOf(year.getValue()), twoDigits(month.getValue()),
                                    twoDigits(day.getValue()));
                        }
                    }
                })
                .show();
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
