package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.GridLayout;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar card: the current month as a grid of weeks under the month's name, with today marked.
 */
public class CalendarWidget extends BlurConstraintLayoutWidget {

    private final TextView monthView;
    private final GridLayout grid;

    public CalendarWidget(Context context) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.sidebar_calendar_widget, this, true);
        monthView = findViewById(R.id.calendar_month);
        grid = findViewById(R.id.calendar_grid);
    }

    /**
     * Rebuilds the grid for the month of today: a row of weekday names from the locale's first day
     * of the week, blank cells up to the first day, then the days, today on the red mark.
     */
    public void updateCalendar() {
        Calendar today = Calendar.getInstance();
        monthView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(today.getTime()));
        // The grid is cleared first, or each refresh would add another month of cells.
        grid.removeAllViews();

        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        int firstDayOfWeek = today.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // Short weekday names are indexed 1 to 7 from Sunday. With Monday (2) first, i = 0
            // gives index 2 and i = 6 gives index 1, Sunday.
            TextView cell = addCell(weekdays[(firstDayOfWeek - 1 + i) % 7 + 1]);
            cell.setAlpha(getSecondaryAlpha());
        }

        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The +7 keeps the count non-negative. For example, a month starting on Wednesday (4) with
        // weeks from Monday (2) gives (4 - 2 + 7) % 7 = 2 blanks.
        int blanks = (first.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            addCell("");
        }
        // The real length of this month, from 28 to 31.
        int days = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            TextView cell = addCell(String.valueOf(d));
            if (d == day) {
                cell.setBackgroundResource(R.drawable.sidebar_calendar_today);
                cell.setTextColor(Color.WHITE);
            }
        }
    }

    private TextView addCell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextSize(13);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(getTextColor());
        // Cells are 30 dp square: at density 2 that is 60 px.
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        // A column weight of 1 shares spare width evenly among the columns.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = size;
        params.height = size;
        params.setGravity(Gravity.CENTER);
        grid.addView(cell, params);
        return cell;
    }

    @Override
    public void refresh(boolean night) {
        super.refresh(night);
        updateCalendar();
    }
}
