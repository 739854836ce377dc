/*
 * Adapts a per-user, per-day work-status list into the cells of a fixed-header table: the first
 * column shows each user, the middle columns show one day each (with optional week-total columns
 * after each Sunday), and an optional last column shows totals. Filter IDs loaded from preferences
 * for the current mode (NORMAL or DELTAS) decide which columns exist and how tall each row is, and
 * setFilters rebuilds both before requesting a redraw. Rows arrive in batches through addRows, and
 * redraws are posted to the handler made in the constructor. Tapping a day cell opens a detail
 * dialog whose buttons report through TimeSheetListener and start the absence form or the
 * single-day work map.
 */
package com.pelronix.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.TimeSheetUserStatus;
import com.pelronix.form.absence.ui.activity.MainFormActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.WorkMapSingleDayActivity;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.view.holder.TimeSheetAdapterBody;
import com.pelronix.view.holder.TimeSheetAdapterFirstBody;
import com.pelronix.view.holder.TimeSheetAdapterFirstHeader;
import com.pelronix.view.holder.TimeSheetAdapterHeader;
import com.pelronix.view.holder.TimeSheetAdapterLastBody;
import com.pelronix.view.holder.TimeSheetAdapterLastHeader;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class TimeSheetAdapter extends BaseTableAdapter {

    /*
     * NORMAL Parameters
     */
    public static final int BEGIN_WORK = 1;
    /**
     * Filter IDs for NORMAL mode; some values repeat those of the DELTAS set (6 is both
     * DRIVE_DISTANCE and DELTA_WEEK_TOTALS), so every check below pairs an ID with the current
     * type.
     */
    public static final int END_WORK = 2;
    public static final int WORK_HOURS = 3;
    public static final int WEEK_TOTALS = 10;
    public static final int TOTALS = 11;
    public static final int REST_HOURS = 5;
    public static final int EXTRA_HOURS = 4;
    public static final int IMAGE = 8;
    public static final int WAIT_HOURS = 14;
    public static final int ABSENCE_TIME = 12;
    public static final int EMPLOYEE_NUMBER = 9;
    public static final int DETAL_EMPLOYEE_NUMBER = 5;
    public static final int WORK_PERIOD_HOURS = 13;
    public static final int DRIVE_DISTANCE = 6;
    public static final int DRIVE_TIME = 7;

    /*
     * DELTA PARAMETERS
     */
    public static final int DELTA_WEEK_TOTALS = 6;
    /**
     * Filter IDs for DELTAS mode; they are only meaningful while type is DELTAS.
     */
    public static final int DELTA_TOTALS = 7;
    public static final int BEGIN_WORK_DELTA = 1;
    public static final int END_WORK_DELTA = 2;
    public static final int REST_HOURS_DELTA = 3;
    public static final int DELTA_IMAGE = 4;

    /**
     * Lists the NORMAL filter IDs in a fixed order, so position i gives the ID shown at that
     * place.
     */
    public static final int[] MAPPING_NORMAL_INDEX_TO_ID = { BEGIN_WORK, END_WORK, WORK_HOURS, WORK_PERIOD_HOURS, ABSENCE_TIME,
            EXTRA_HOURS, REST_HOURS, WAIT_HOURS, DRIVE_DISTANCE, DRIVE_TIME
            , IMAGE, EMPLOYEE_NUMBER, WEEK_TOTALS, TOTALS };
    /**
     * Same index-to-ID list for DELTAS mode.
     */
    public static final int[] MAPPING_DELTAS_INDEX_TO_ID = { BEGIN_WORK_DELTA, END_WORK_DELTA, REST_HOURS_DELTA, DELTA_IMAGE,
            REST_HOURS, DELTA_WEEK_TOTALS, DELTA_TOTALS };

    private final QuatenusCheckPointUser user;

    /**
     * Cell kinds returned by getItemViewType; they cover 0 to 5, matching the six kinds reported
     * by getViewTypeCount.
     */
    private static final int HEADER = 1;
    private static final int FIRST_HEADER = 0;
    private static final int LAST_HEADER = 2;
    private static final int BODY = 5;
    private static final int FIRST_BODY = 3;
    private static final int LAST_BODY = 4;

    /**
     * Pixel height of one text line in a day cell, the unit setColumnHeight multiplies by the
     * number of shown values.
     */
    private final int TEXT_HEIGHT;

    private final Context context;
    /**
     * One entry per table row, in the order rows were added; row index r of the table reads entry
     * r.
     */
    private List<TimeSheetUserStatus> userInfos;
    private List<Integer> filters;
    /**
     * Column index to day of month for day columns, or a negative week-of-year for a week-total
     * column; rebuilt by updateHeaders.
     */
    private List<Integer> daysArray;
    /**
     * Header labels, parallel to daysArray, plus one final "total" label when the totals column is
     * shown.
     */
    private List<String> daysStringArray;
    /**
     * Days of the start month that fall on Saturday or Sunday, filled by updateHeaders and read
     * when drawing header cells.
     */
    private List<Integer> weekends;

    private ShowType type;
    private final int userId;
    /**
     * Receives dialog open/close events, corner-cell taps and requests to start activities.
     */
    private TimeSheetListener listener;

    private Calendar mCalendar;
    /**
     * Days of the month that are holidays; filled once, by the first addRows call that finds it
     * empty.
     */
    private List<Integer> holidaysList;
    private final Calendar startDate;
    private final Calendar endDate;

    private final int columnMinHeight;
    private final int columnMinHeightPhoto;
    /**
     * Current body-row height in pixels, recomputed by setColumnHeight whenever the filters
     * change.
     */
    private int columnHeight;

    private final int mFirstColumnWidth;
    private final int mLastColumnWidth;
    private final int mColumnWidth;
    /**
     * Day-type filters read once from preferences and handed to every body cell.
     */
    private Set<String> selectedTypeDays;

    // --------------------------------------------------------------------------
    // public

    public interface TimeSheetListener {

        /**
         * Called with true on every dialog dismissal, and with false just before a dialog button
         * starts another activity.
         */
        public void onDialogClosed(boolean wakeReload);

        public void onDialogOpen();

        public void onStartActivity();

        public void startActivityForResult(Intent intent, int requestCode);

        /**
         * Called when the top-left corner cell is tapped.
         */
        public void onDateCellPressed();
    }

    public enum ShowType {
        NORMAL, DELTAS
    }

    /**
     * Fields are set before setType runs at the end, because setType rebuilds filters and headers
     * from context, the dates and holidaysList, and posts a redraw through uiHandler.
     */
    public TimeSheetAdapter(Context context, int userId, Calendar startDate, Calendar endDate, TimeSheetListener listener,
            ShowType type, QuatenusCheckPointUser user) {
        this.filters = Collections.synchronizedList(new ArrayList<Integer>());
        this.daysArray = Collections.synchronizedList(new ArrayList<Integer>());
        this.daysStringArray = Collections.synchronizedList(new ArrayList<String>());
        this.weekends = Collections.synchronizedList(new ArrayList<Integer>());
        this.context = context;
        this.listener = listener;
        this.userId = userId;
        this.type = type;
        this.user = user;
        this.mCalendar = Calendar.getInstance();
        TEXT_HEIGHT = (int) context.getResources().getDimension(R.dimen.time_sheet_adapter_column_text_height);
        // Handler() binds to the looper of the thread running the constructor, so later redraws
        // run on that thread.
        this.uiHandler = new Handler();
        this.startDate = startDate;
        this.endDate = endDate;
        this.userInfos = Collections.synchronizedList(new ArrayList<TimeSheetUserStatus>());
        this.holidaysList = Collections.synchronizedList(new ArrayList<Integer>());
        // Read once here; later preference changes are not seen by this adapter.
        this.selectedTypeDays = CPAppPreferences.getTypesDayFilters(context, userId);

        columnMinHeight = context.getResources().getDimensionPixelSize(R.dimen.time_sheet_adapter_column_min_height);
        columnMinHeightPhoto = context.getResources().getDimensionPixelSize(R.dimen.time_sheet_adapter_min_heigh_photo);
        columnHeight = columnMinHeight;
        mFirstColumnWidth = context.getResources().getDimensionPixelSize(R.dimen.time_sheet_adapter_start_column_with);
        mLastColumnWidth = context.getResources().getDimensionPixelSize(R.dimen.time_sheet_adapter_last_column_with);
        mColumnWidth = context.getResources().getDimensionPixelSize(R.dimen.time_sheet_adapter_column_with);
        // Loads the filters for the starting mode, which sets row height, header columns and
        // totalColumns.
        setType(type);
    }

    /**
     * Used only by notifyChange to post redraws.
     */
    private Handler uiHandler;

    /**
     * Posts notifyDataSetChanged instead of calling it, so callers on another thread, such as
     * addRows, never touch the table view directly.
     */
    private void notifyChange() {
        this.uiHandler.post(new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Appends a batch of rows; synchronized so concurrent batches are added whole and holidaysList
     * is filled only once.
     */
    public synchronized void addRows(List<TimeSheetUserStatus> list, boolean reset, List<Integer> holidaysList) {
        int before = this.userInfos.size();
        this.userInfos.addAll(list);
        // The first call to find holidaysList empty copies the holidays, rebuilds the header
        // labels so holiday days show the holiday text, and forces a redraw; an empty holiday list
        // leaves it empty, so the next call does this again.
        if (this.holidaysList.size() == 0) {
            this.holidaysList.addAll(holidaysList);
            updateHeaders();
            reset = true;
        }
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);

        float scale = this.context.getResources().getDisplayMetrics().density;

        // Redraws when the rows present before this batch, plus the header, fit within the
        // compared height, or when reset is set; for example 10 rows at 100 px plus a 60 px header
        // give 1060, so a batch added after that point is not redrawn unless reset.
        if (((before * this.columnHeight) + this.columnMinHeight) < // min header
                size.y * scale || reset) {
            notifyChange();
        }
    }

    public boolean containsFilter(int p) {
        return this.filters.contains(Integer.valueOf(p));
    }

    /**
     * Replaces the active filter IDs and recomputes row height and header columns, in that order;
     * the redraw is posted only when setData is true.
     */
    public void setFilters(int[] filters, boolean setData) {
        // A new list is assigned instead of clearing the old one, so code that was reading the old
        // list keeps a complete copy.
        this.filters = Collections.synchronizedList(new ArrayList<Integer>());
        for (int p : filters) {
            this.filters.add(Integer.valueOf(p));
        }
        setColumnHeight();
        updateHeaders();
        if (setData)
            notifyChange();
    }

    /**
     * Switches to the other mode and reloads that mode's filters from preferences.
     */
    public ShowType changeType() {
        return this.setType(this.type == ShowType.NORMAL ? ShowType.DELTAS : ShowType.NORMAL);
    }

    /**
     * type is set before setFilters because setColumnHeight and updateHeaders both read it.
     */
    public ShowType setType(ShowType newType) {
        this.type = newType;
        if (this.type == ShowType.NORMAL) {
            this.setFilters(CPAppPreferences.getEndOfDayFilters(context, userId), true);
        } else if (this.type == ShowType.DELTAS) {
            this.setFilters(CPAppPreferences.getEndOfDayDeltaFilters(context, userId), true);
        }
        return this.type;
    }

    public ShowType getType() {
        return this.type;
    }

    @Override
    public int getRowCount() {
        return this.userInfos.size();
    }

    @Override
    public int getColumnCount() {
        return this.totalColumns;
    }

    /**
     * Builds the cell for row and column, where -1 means the header row or the first column,
     * picking the holder that matches getItemViewType.
     */
    @Override
    public View getView(final int row, final int column, View convertView, ViewGroup parent) {
        View view = null;

        int itemType = getItemViewType(row, column);

        switch (itemType) {
            case FIRST_HEADER:
                view = TimeSheetAdapterFirstHeader.getView(context, this.startDate, convertView, parent);
                break;
            case HEADER:
                // Header cells are off days when the day is a Saturday, Sunday or holiday, read
                // from the lists updateHeaders and addRows fill.
                int day = this.daysArray.get(column).intValue();
                boolean isOffDay = this.weekends.contains(Integer.valueOf(day))
                        || this.holidaysList.contains(Integer.valueOf(day));
                view = TimeSheetAdapterHeader.getView(context, this.daysStringArray.get(column), day, isOffDay, convertView,
                        parent);
                break;
            case LAST_HEADER:
                // daysStringArray has one more entry than daysArray when totals are shown, so
                // index totalColumns - 1 reads the "total" label.
                view = TimeSheetAdapterLastHeader.getView(context, this.daysStringArray.get(column), convertView, parent);
                break;
            case FIRST_BODY:
                TimeSheetUserStatus StatusFirst = this.userInfos.get(row);
                view = TimeSheetAdapterFirstBody.getView(context, this, this.listener, this.userId, StatusFirst, convertView,
                        parent);
                break;
            case LAST_BODY:
                TimeSheetUserStatus StatusLast = this.userInfos.get(row);
                view = TimeSheetAdapterLastBody.getView(context, this.type, StatusLast, this, convertView, parent);
                break;
            case BODY:
                int cellDay = this.daysArray.get(column).intValue();
                TimeSheetUserStatus Status = this.userInfos.get(row);

                // Clones mCalendar so the shared instance is not changed, then uses the start
                // month's year and month with this column's day to find the weekday.
                Calendar date = ((Calendar) mCalendar.clone());
                date.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), cellDay);
                int dayNumber = date.get(Calendar.DAY_OF_WEEK);
                isOffDay = (dayNumber == Calendar.SUNDAY || dayNumber == Calendar.SATURDAY)
                        || this.holidaysList.contains(Integer.valueOf(cellDay));

                view = TimeSheetAdapterBody.getView(context, this.startDate, cellDay, Status, TimeSheetAdapter.this,
                        this.selectedTypeDays, isOffDay, convertView, parent);
                break;
            default:
                throw new RuntimeException();
        }

        // A new listener is set on each call, so a recycled view always acts for the row and
        // column it is now showing.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only data cells within daysArray open the dialog; the totals column lies at
                // daysArray.size() and is excluded, and header-row cells with column of 0 or more
                // do nothing.
                if (row > -1 && column > -1 && column < TimeSheetAdapter.this.daysArray.size()) {
                    int day = TimeSheetAdapter.this.daysArray.get(column);
                    // Positive values are days; negative values are week-total columns, which have
                    // no dialog.
                    if (day > 0) {
                        showCellDialog(row, day);
                    }
                } else if (row == -1 && column == -1) {
                    // Only the top-left corner cell reaches this branch.
                    TimeSheetAdapter.this.listener.onDateCellPressed();
                }
            }
        });

        return view;
    }

    /**
     * Widths: -1 is the user column, the last column is wider when the totals filter for the
     * current mode is on, and every other column uses the normal width.
     */
    @Override
    public int getWidth(int column) {
        if (column == -1) {
            return this.mFirstColumnWidth;
        } else if (column == this.totalColumns - 1
                && ((this.type == ShowType.NORMAL && this.filters.contains(TOTALS)) || (this.type == ShowType.DELTAS
                        && this.filters.contains(DELTA_TOTALS)))) {
            return this.mLastColumnWidth;
        }
        return this.mColumnWidth;
    }

    @Override
    public int getHeight(int row) {
        if (row == -1) {
            return this.columnMinHeight;
        }

        return this.columnHeight;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * The first of the row/column checks to match decides the kind; for example with totalColumns
     * 31 and totals on, (-1, 30) is LAST_HEADER and (4, 30) is LAST_BODY, while with totals off
     * both are ordinary cells.
     */
    @Override
    public int getItemViewType(int row, int column) {
        boolean showDays = ((this.type == ShowType.NORMAL && this.filters.contains(TOTALS)) || (this.type == ShowType.DELTAS && this.filters
                .contains(DELTA_TOTALS)));

        // The header row is tested first, so the corner (-1, -1) is FIRST_HEADER and not
        // FIRST_BODY.
        if (row == -1 && column == -1)
            return FIRST_HEADER;
        else if (row == -1 && column == this.totalColumns - 1 && showDays)
            return LAST_HEADER;
        else if (row == -1)
            return HEADER;

        if (column == -1)
            return FIRST_BODY;
        else if (column == this.totalColumns - 1 && showDays)
            return LAST_BODY;
        else
            return BODY;

    }

    /**
     * Row height is one text line per shown value, where week totals and totals count as columns
     * and not as lines.
     */
    private void setColumnHeight() {
        // For example NORMAL filters {1, 2, 3, 8, 10, 11} give 6, minus 1 for WEEK_TOTALS and 1
        // for TOTALS, leaving 4.
        int columnsCount = this.filters.size();
        if ((this.type == ShowType.NORMAL && this.filters.contains(WEEK_TOTALS))
                || (this.type == ShowType.DELTAS && this.filters.contains(DELTA_WEEK_TOTALS)))
            columnsCount--;
        if ((this.type == ShowType.NORMAL && this.filters.contains(TOTALS))
                || (this.type == ShowType.DELTAS && this.filters.contains(DELTA_TOTALS)))
            columnsCount--;

        int calculatedHeight;
        int minHeight; // if image activated, increase min height
        // The image filter takes no text line, so one fewer line is counted and the larger photo
        // minimum applies; in the example above this gives 3 * TEXT_HEIGHT.
        if ((this.type == ShowType.NORMAL && this.filters.contains(IMAGE))
                || (this.type == ShowType.DELTAS && this.filters.contains(DELTA_IMAGE))) {
            calculatedHeight = this.TEXT_HEIGHT * (columnsCount - 1);
            minHeight = this.columnMinHeightPhoto;
        } else {
            calculatedHeight = this.TEXT_HEIGHT * (columnsCount);
            minHeight = this.columnMinHeight;
        }

        // The height never goes below the minimum for the chosen case.
        this.columnHeight = calculatedHeight >= minHeight ? calculatedHeight : minHeight;
    }

    /**
     * Number of columns after the user column: days, plus week totals when shown, plus one totals
     * column; set by updateHeaders.
     */
    private int totalColumns = 0;

    /**
     * Rebuilds daysArray, daysStringArray, weekends and totalColumns from the date range and the
     * current filters; every day is built in the start month and year, so the range is read as
     * days startDay to endDay of that month.
     */
    private void updateHeaders() {

        boolean weekTotals = ((this.type == ShowType.NORMAL && this.filters.contains(WEEK_TOTALS)) || (this.type == ShowType.DELTAS && this.filters
                .contains(DELTA_WEEK_TOTALS)));

        boolean totals = ((this.type == ShowType.NORMAL && this.filters.contains(TOTALS)) || (this.type == ShowType.DELTAS && this.filters
                .contains(DELTA_TOTALS)));

        int startYear = this.startDate.get(Calendar.YEAR);
        int startMonth = this.startDate.get(Calendar.MONTH);
        int startDay = this.startDate.get(Calendar.DAY_OF_MONTH);
        int endDay = this.endDate.get(Calendar.DAY_OF_MONTH);
        // For example a range from day 1 to day 30 gives 30 day columns.
        int totalMonthDays = endDay - startDay + 1;
        int totalWeeks = 0;
        Calendar c = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.getDefault());

        this.daysArray.clear();

        // week-total columns are stored as the negated week of year after each Sunday
        for (int i = startDay; i < endDay + 1; i++) {
            // The same Calendar is reused for each day; set changes only year, month and day, and
            // the weekday is read right after.
            c.set(startYear, startMonth, i);
            this.daysArray.add(Integer.valueOf(i));
            int daysNumber = c.get(Calendar.DAY_OF_WEEK);
            if (daysNumber == Calendar.SUNDAY && weekTotals) {
                // Each Sunday is followed by its week-total column; if endDay is a Sunday, the
                // range still ends with a week-total column.
                this.daysArray.add(Integer.valueOf(c.get(Calendar.WEEK_OF_YEAR) * -1));
                totalWeeks++;
            }
        }

        // totalWeeks counts the same Sundays that added columns, so totalColumns equals
        // daysArray.size() before totals; 30 days with 4 Sundays give 34, and 35 with totals.
        if (weekTotals) {
            this.totalColumns = totalMonthDays + totalWeeks;
        } else {
            this.totalColumns = totalMonthDays;
        }

        if (totals) {
            this.totalColumns += 1;
        }

        this.daysStringArray.clear();
        String holidayString = this.context.getResources().getString(R.string.eod_holiday);
        // Labels are built in daysArray order so label i matches column i.
        for (int i = 0; i < this.daysArray.size(); i++) {
            int value = this.daysArray.get(i).intValue();
            String dayValue;
            if (value > 0) {
                c.set(startYear, startMonth, value);
                int dayNumber = c.get(Calendar.DAY_OF_WEEK);
                // weekends is added to here without being cleared first.
                if (dayNumber == Calendar.SUNDAY || dayNumber == Calendar.SATURDAY) {
                    this.weekends.add(Integer.valueOf(value));
                }
                StringBuilder builder = new StringBuilder(sdf.format(c.getTime()));
                // Capitalizes the first letter of the locale's short weekday name.
                builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
                // A day label is two lines, the weekday or the holiday text above the day number.
                dayValue = this.holidaysList.contains(Integer.valueOf(value)) ? holidayString + "\n" + value : builder.toString()
                        + "\n" + value;
            } else {
                // Every week-total column gets the same label.
                dayValue = this.context.getResources().getString(R.string.week_total);
            }
            this.daysStringArray.add(dayValue);
        }

        // Appended last, so it sits at index totalColumns - 1, the column getItemViewType treats
        // as the totals column.
        if (totals) {
            this.daysStringArray.add(this.context.getString(R.string.total));
        }

    }

    /**
     * Builds and shows the detail dialog for one user and day of the start month; nothing is shown
     * when that day has no status entry.
     */
    private void showCellDialog(final int row, final int day) {
        if (this.userInfos != null || this.userInfos.get(row) != null) {
            // dayStatusArray is indexed by day of month, the value taken from daysArray.
            TimeSheetUserStatus.Status dayStatus = this.userInfos.get(row).dayStatusArray.get(day);
            if (dayStatus != null) {
                final int year = this.startDate.get(Calendar.YEAR);
                final int month = this.startDate.get(Calendar.MONTH);

                final SimpleDateFormat dayFormat = new SimpleDateFormat("E", Locale.getDefault());
                final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                // Shown in place of any empty value below.
                final String empty = this.context.getResources().getString(R.string.not_available);
                final Dialog dialog = new Dialog(this.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.view_eod_cell_dialog);

                TextView title = (TextView) dialog.findViewById(R.id.eod_cell_dialog_title);
                title.setText(dayStatus.typeDay.getResString());
                // setBackground exists only from API 16; older devices use the older
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    title.setBackground(new ColorDrawable(dayStatus.backgroundColor));
                } else {
                    title.setBackgroundDrawable(new ColorDrawable(dayStatus.backgroundColor));
                }
                title.setTextColor(dayStatus.textColor);
                title.setSingleLine(false);

                ImageView image = (ImageView) dialog.findViewById(R.id.eod_cell_dialog_image);
                image.setImageDrawable(this.userInfos.get(row).getImage(this.context));
                TextView uname = (TextView) dialog.findViewById(R.id.eod_cell_dialog_user);
                uname.setText(this.userInfos.get(row).user.getName());
                TextView date = (TextView) dialog.findViewById(R.id.eod_cell_dialog_date);
                date.setText(dayFormat.format(dayStatus.date) + " " + dateFormat.format(dayStatus.date));

                TextView start = (TextView) dialog.findViewById(R.id.eod_cell_dialog_start);
                // Each value shows as-is when non-empty, otherwise the not-available text.
                start.setText(dayStatus.startDate.length() > 0 ? dayStatus.startDate : empty);
                TextView end = (TextView) dialog.findViewById(R.id.eod_cell_dialog_end);
                end.setText(dayStatus.finishDate.length() > 0 ? dayStatus.finishDate : empty);

                TextView workHours = (TextView) dialog.findViewById(R.id.eod_cell_dialog_work_hours);
                workHours.setText(dayStatus.totalHours.length() > 0 ? dayStatus.totalHours : empty);

                TextView waitHours = (TextView) dialog.findViewById(R.id.eod_cell_dialog_wait_hours);
                waitHours.setText(dayStatus.totalHoursWorkWaiting.length() > 0 ? dayStatus.totalHoursWorkWaiting : empty);

                TextView workPeriodHours = (TextView) dialog.findViewById(R.id.eod_cell_dialog_work_period_hours);
                workPeriodHours.setText(dayStatus.totalHoursPeriod.length() > 0 ? dayStatus.totalHoursPeriod : empty);

                TextView absenceHours = (TextView) dialog.findViewById(R.id.eod_cell_dialog_absence_time);
                absenceHours.setText(dayStatus.totalHoursAbsence.length() > 0 ? dayStatus.totalHoursAbsence : empty);

                TextView hExtra = (TextView) dialog.findViewById(R.id.eod_cell_dialog_extra_hours);
                hExtra.setText(dayStatus.totalHoursExtra.length() > 0 ? dayStatus.totalHoursExtra : empty);

                TextView hRst = (TextView) dialog.findViewById(R.id.eod_cell_dialog_rest_hours);
                hRst.setText(dayStatus.totalHoursRest.length() > 0 ? dayStatus.totalHoursRest : empty);

                TextView drD = (TextView) dialog.findViewById(R.id.eod_cell_dialog_drive_distance);
                drD.setText(dayStatus.driveD.length() > 0 ? dayStatus.driveD : empty);

                TextView drT = (TextView) dialog.findViewById(R.id.eod_cell_dialog_drive_time);
                drT.setText(dayStatus.driveT.length() > 0 ? dayStatus.driveT : empty);

                // Dialog.dismiss triggers this listener, so dismissing from a button below still
                // reports onDialogClosed(true).
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // After the absence or detail button, this follows their
                        // onDialogClosed(false), so the listener receives false then true.
                        TimeSheetAdapter.this.listener.onDialogClosed(true);
                    }
                });

                Button btnOK = (Button) dialog.findViewById(R.id.eod_cell_dialog_btn_cancel);
                btnOK.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button btnTxA = (Button) dialog.findViewById(R.id.eod_cell_dialog_btn_absence);
                btnTxA.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // When the month-end alert is shown, nothing else happens and the dialog
                        // stays open.
                        if (!MonthEndClosingAlert.showMonthEndClosingAlert(TimeSheetAdapter.this.context, month, year)) {
                            TimeSheetAdapter.this.listener.onDialogClosed(false);
                            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                            // Local midnight at the start of the chosen day, with milliseconds
                            // cleared so the epoch is exact.
                            cal.set(year, month, day, 0, 0, 0);
                            cal.set(Calendar.MILLISECOND, 0);

                            Intent intent = new Intent(TimeSheetAdapter.this.context, MainFormActivity.class);
                            intent.putExtra("QuatenusCheckPointUser", TimeSheetAdapter.this.userInfos.get(row).user);
                            intent.putExtra("QuatenusCheckPointUser" + ".admin", TimeSheetAdapter.this.user);
                            // The absence form receives the row's user, the viewing user and the
                            // day's start epoch.
                            intent.putExtra("AbsenceDayEpoch", cal.getTimeInMillis());
                            TimeSheetAdapter.this.listener.onStartActivity();
                            TimeSheetAdapter.this.listener.startActivityForResult(intent, MainFormActivity.REQUEST_CODE);
                            dialog.dismiss();
                        }
                    }
                });

                Button btnWM = (Button) dialog.findViewById(R.id.eod_cell_dialog_btn_detail);
                btnWM.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The work-map range runs from local midnight to 23:59:59.000 of the same
                        // day.
                        TimeSheetAdapter.this.listener.onDialogClosed(false);
                        Intent intent = new Intent(TimeSheetAdapter.this.context, WorkMapSingleDayActivity.class);
                        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                        cal.set(year, month, day, 0, 0, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        intent.putExtra("WorkMapSingleDayActivity.epochStart", cal.getTimeInMillis());
                        cal.set(year, month, day, 23, 59, 59);
                        cal.set(Calendar.MILLISECOND, 0);
                        intent.putExtra("WorkMapSingleDayActivity.epochFinish", cal.getTimeInMillis());
                        intent.putExtra("QuatenusCheckPointUser", TimeSheetAdapter.this.userInfos.get(row).user);
                        intent.putExtra("QuatenusCheckPointUser" + ".admin", TimeSheetAdapter.this.user);
                        // The work map opens read-only unless the viewing user is admin or super,
                        // team leader or manager.
                        intent.putExtra("WorkMapSingleDayActivity.PARCEL_READ_ONLY",
                                !(TimeSheetAdapter.this.user.isAdminOrSuper() || TimeSheetAdapter.this.user.isTeamLeader() || TimeSheetAdapter.this.user
                                        .isManager()));
                        TimeSheetAdapter.this.listener.onStartActivity();
                        TimeSheetAdapter.this.listener.startActivityForResult(intent, 9437);
                        dialog.dismiss();
                    }
                });

                // onDialogOpen is reported before the dialog becomes visible.
                this.listener.onDialogOpen();
                dialog.show();
            }
        }
    }

    /**
     * Returns the rows as an array, so the caller cannot change the adapter's list through it.
     */
    public TimeSheetUserStatus[] getUserInfos() {
        return this.userInfos.toArray(new TimeSheetUserStatus[0]);
    }

}
