/*
 * Cursor adapter that shows one MonthEndClosingView per cursor row and tells it whether the month
 * is closed, which month it is and the year set on the adapter. Each view is one grid column wide:
 * the parent's width divided by the configured column count.
 */
package com.pelronix.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.cursoradapter.widget.CursorAdapter;

import com.pelronix.R;
import com.pelronix.view.MonthEndClosingView;

public class MonthEndClosingAdapter extends CursorAdapter {

    /**
     * Passed to every bound view; it holds 0 until setYear is called, so set it before binding.
     */
    private int year ;
    private Context context ;

    public MonthEndClosingAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
        this.context = context;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        int viewWidth = getViewWidth(parent.getWidth());
        MonthEndClosingView view = new MonthEndClosingView(parent.getContext(), viewWidth);
        ViewHolder holder = new ViewHolder();
        holder.view = view;
        // The holder is stored in the tag so bindView can reach the view without a lookup.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (cursor != null && !cursor.isClosed()) {
            // A stored value of 1 means closed, and any other value is shown as open.
            int isClose = cursor.getInt(cursor.getColumnIndex("isClosed"));
            int month = cursor.getInt(cursor.getColumnIndex("month"));
            holder.view.updateView(isClose==1, month, year);
        }
    }

    public static class ViewHolder {
        public MonthEndClosingView view;
    }

    private int getViewWidth(int width) {
        int nColumns = context.getResources().getInteger(R.integer.Grid_nColumns_MonthClosing);
        // Casts the context to Activity here, so the adapter's context must be an Activity
        // whenever the parent has no width yet.
        if (width < 1) {
            // Parent not measured yet: fall back to the display width
            Point size = new Point();
            WindowManager windowM = ((Activity) context).getWindowManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                windowM.getDefaultDisplay().getSize(size);
                width = size.x;
            } else {
                // Compatibility with older API levels
                width = windowM.getDefaultDisplay().getWidth();
            }
        }
        // Integer division: 1080 pixels over 4 columns gives 270.
        return width / nColumns;
    }

}
