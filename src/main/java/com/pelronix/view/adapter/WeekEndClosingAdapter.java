/*
 * Shows one tile per cursor row, built from the row's "week" and "isClosed" columns and from the
 * year last given to setYear. newView builds a WeekEndClosingView sized to one grid column and
 * tags it with a holder. bindView then passes the row's values to the view through that holder.
 * Every view shares the single Calendar and date formatter created in the constructor.
 */
package com.pelronix.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.cursoradapter.widget.CursorAdapter;

import com.pelronix.R;
import com.pelronix.view.WeekEndClosingView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class WeekEndClosingAdapter extends CursorAdapter {
    private final Calendar mCalendar;
    private final DateFormat mDateFormatter;

    private Context context;
    /**
     * Stays 0 until setYear is called, and bindView passes it to every tile, so setYear should be
     * called before the list is bound.
     */
    private int year;

    public static class ViewHolder {
        public WeekEndClosingView view;
    }

    public WeekEndClosingAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
        this.context = context;

        mCalendar = Calendar.getInstance();
        // Dates show the day, the short month name and a four-digit year in the device locale and
        // time zone.
        mDateFormatter = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
        mDateFormatter.setTimeZone(TimeZone.getDefault());
    }

    public void setYear(int aYear) {
        this.year = aYear;
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        // The width is fixed when the view is created; bindView never resizes a recycled view.
        final int w = getViewWidth(parent.getWidth());

        WeekEndClosingView weView = new WeekEndClosingView(parent.getContext(), w,
                mCalendar, mDateFormatter);
        final ViewHolder holder = new ViewHolder();
        holder.view = weView;
        weView.setTag(holder);

        return weView;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        if (cursor != null && !cursor.isClosed()) {
            int isClosed = cursor.getInt(cursor.getColumnIndex("isClosed"));
            int week = cursor.getInt(cursor.getColumnIndex("week"));
            // Any isClosed value other than 1 counts as not closed.
            holder.view.updateView(isClosed == 1, week, this.year);
        }
    }

    private int getViewWidth(int availableWidth) {
        Resources res = context.getResources();
        // The column count comes from its own resource, separate from the user grid's; a parent
        // not yet measured falls back to the screen width, which needs an Activity context.
        int nCol = res.getInteger(R.integer.Grid_nColumns_WeekClosing);

        if (availableWidth < 1) {
            Point size = new Point();
            WindowManager w = ((Activity) context).getWindowManager();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                w.getDefaultDisplay().getSize(size);
                availableWidth = size.x;
            } else {
                availableWidth = w.getDefaultDisplay().getWidth();
            }

        }

        return availableWidth / nCol;
    }
}
