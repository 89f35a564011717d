/*
 * Shows a confirm/cancel dialog with year, month and day wheels and reports the chosen date as a
 * Calendar. Wheel positions are zero-based offsets: year = 1900 + position, month = position
 * (Calendar months start at 0), day = position + 1. The year and month wheels call
 * onSelectionChanged, and show also calls updateDays; both refill the day wheel so it holds as
 * many entries as the chosen month has days. The confirm listener turns the three positions back
 * into a date and dismisses the dialog before it calls back.
 */
package com.zenlenix.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlenix.R;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.SelectorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月日选择：对话框里三个滚轮，确认后回调所选日期
 */
public class DateSelector implements SelectorView.SelectionChangedListener {

    public static final SimpleDateFormat DATE_FORMAT = DateFormats.DATE_FORMAT;

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar);
    }

    private static final int FIRST_YEAR = 1900;

    private final CustomDialog dialog;
    private final SelectorView yearSelector;
    private final SelectorView monthSelector;
    private final SelectorView daySelector;
    /**
     * The last year offered; it is read once, when the selector is built.
     */
    private final int lastYear = Calendar.getInstance().get(Calendar.YEAR);

    public DateSelector(Activity activity, String title, final OnDateSelectedListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_date_selector, null);
        yearSelector = (SelectorView) view.findViewById(R.id.year_picker);
        monthSelector = (SelectorView) view.findViewById(R.id.month_picker);
        daySelector = (SelectorView) view.findViewById(R.id.day_picker);
        // The year wheel runs from 1900 to lastYear inclusive, so its position is always year
        // minus 1900. The day wheel has no listener and is only filled by updateDays.
        yearSelector.setItems(numbers(FIRST_YEAR, lastYear));
        monthSelector.setItems(numbers(1, 12));
        yearSelector.setSelectionListener(this);
        monthSelector.setSelectionListener(this);

        dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDialogWidth(310);
        dialog.setRightBtnText(Tools.getString(R.string.confirm));
        dialog.setLeftBtnText(Tools.getString(R.string.cancel));
        dialog.setTitle(title);
        dialog.setView(view);
        dialog.setRightBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // Negative positions are clamped to 0, which means year 1900, January or day 1.
                // Example: positions 90, 4 and 14 give year 1990, Calendar month 4 (May) and day
                // 15. clear() zeroes the time fields, so the result is midnight.
                calendar.set(FIRST_YEAR + Math.max(0, yearSelector.getSelection()),
                        Math.max(0, monthSelector.getSelection()), 1 + Math.max(0, daySelector.getSelection()));
                dialog.dismiss();
                if (listener != null) {
                    listener.onDateSelected(calendar);
                }
            }
        });
    }

    /**
     * Shows the dialog on the given date, or on 1 January 20 years ago when it is null.
     */
    public void show(Calendar initial) {
        Calendar date = initial;
        if (date == null) {
            date = Calendar.getInstance();
            // Only year, month and day are read below, so the current time of day that set() keeps
            // has no effect.
            date.set(lastYear - 20, Calendar.JANUARY, 1);
        }
        // Clamps the year into 1900..lastYear before turning it into a position: a year before
        // 1900 selects position 0, and a later year selects lastYear - 1900.
        yearSelector.setSelection(Math.min(Math.max(date.get(Calendar.YEAR), FIRST_YEAR), lastYear) - FIRST_YEAR);
        monthSelector.setSelection(date.get(Calendar.MONTH));
        // The day wheel must match the new year and month before its position is set. Otherwise
        // the day would be clamped against the previous month's list.
        updateDays();
        // A day past the month's end is clamped: the 31st in a 30-day month selects position 29,
        // which is day 30.
        daySelector.setSelection(Math.min(date.get(Calendar.DAY_OF_MONTH), daySelector.getItems().size()) - 1);
        dialog.show();
    }

    @Override
    public void onSelectionChanged(SelectorView view, int position) {
        updateDays();
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        // Day 1 keeps set() from rolling into the next month, and getActualMaximum then gives 28
        // to 31. For example, February of 2000 gives 29.
        month.set(FIRST_YEAR + Math.max(0, yearSelector.getSelection()), Math.max(0, monthSelector.getSelection()), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The wheel is refilled only when the length changes, so moving between months of equal
        // length keeps the day position untouched. The null check covers a wheel that has no items
        // yet.
        if (daySelector.getItems() == null || daySelector.getItems().size() != days) {
            int selection = daySelector.getSelection();
            daySelector.setItems(numbers(1, days));
            // The old position is kept but clamped to the new last day: position 30 (day 31)
            // becomes 27 in a 28-day February, and a negative position becomes 0.
            daySelector.setSelection(Math.min(Math.max(selection, 0), days - 1));
        }
    }

    /**
     * Both ends are included: numbers(1, 12) gives the twelve strings "1" to "12".
     */
    private static List<CharSequence> numbers(int from, int to) {
        List<CharSequence> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }
}
