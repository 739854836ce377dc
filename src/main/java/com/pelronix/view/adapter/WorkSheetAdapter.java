/*
 * Feeds a table with a fixed header row and a fixed first column showing work status per user and
 * per day. Row -1 is the header row and column -1 is the user column; every other cell shows one
 * user on one day, a week total or the period total. Filter ids saved per user decide which value
 * lines each cell shows, whether week-total columns and a final totals column exist, and how tall
 * rows are. setFilters rebuilds the column list and headers on the UI thread, and every view
 * getter reads that column list by index. Tapping a day cell opens a details dialog that can
 * launch an absence form or a single-day work map; tapping the user column opens the filter
 * picker, which saves ids and calls setFilters again.
 */
package com.pelronix.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelronix.R;
import com.pelronix.dal.TimeSheetUserStatus;
import com.pelronix.form.absence.ui.activity.MainFormActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.WorkMapSingleDayActivity;
import com.pelronix.ui.WorkSheetActivity;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.ui.fragment.WorkSheetFragment;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Rows and columns start at zero for data; -1 marks the fixed header row and the fixed user column
 * in getView, getWidth, getHeight and getItemViewType.
 */
public class WorkSheetAdapter extends BaseTableAdapter {

    /**
     * ARGB colour that getBody paints on week-total body cells as a flat colour, with no pressed
     * or focused state.
     */
    private static final int TOTAL_WEEKS = 0xff4aa02c;
    /**
     * ARGB colour for weekend and holiday day cells and headers, and for every week-total header
     * cell.
     */
    private static final int HOLYDAYS_AND_WEEKENDS = 0xffbdbdbd;

    /**
     * Widths and heights are in dp and are multiplied by the screen density before use, so at
     * density 2 a 60 dp day column is 120 px wide.
     */
    private static final int WIDTH_FIRST_HEADER = 150;
    private static final int WIDTH_LAST_HEADER = 75;
    private static final int WIDTH_CELL = 60;
    private static final int MIN_HEIGHT = 50;
    /**
     * Minimum row height in dp that setColumnHeight uses when filter id 9 is on, in place of
     * MIN_HEIGHT.
     */
    private static final int MIN_HEIGHT_FOTO = 125;

    /**
     * One entry per table row; setUserInfos replaces it and getUserInfos reads it, both holding
     * the TimeSheetUserStatus class lock.
     */
    private TimeSheetUserStatus[] userInfos;
    private Context context;
    private WorkSheetFragment workSheetFragment;
    private int userId;
    /**
     * Number of non-fixed columns: days in range, plus one per Monday when week totals are on,
     * plus one totals column when showTotals is set. It is zero until updateHeaders first runs.
     */
    private int totalColumns = 0;
    /**
     * Header text per non-fixed column, with length totalColumns, rebuilt by updateHeaders.
     */
    private String[] headers = null;
    /**
     * Active filter ids; setFilters replaces the whole list rather than editing it.
     */
    private List<Integer> filters = new ArrayList<>();
    private final float density;

    private final int firstHeaderWith;
    private final int lastHeaderWith;
    private final int cellWith;
    private LayoutInflater inflater;
    private int columnHeight;
    private boolean showTotals;
    private boolean hasFoto;
    /**
     * Days of the month that fall on Saturday or Sunday, added by updateHeaders; getHeader checks
     * it to grey those headers.
     */
    private LinkedList<Integer> weekends = new LinkedList<>();
    /**
     * One entry per non-fixed column except the totals column. Each entry is either a positive day
     * of month or a week marker of zero or below. getHeader, getBody and the click handler index
     * it by column and lock on it.
     */
    private LinkedList<Integer> daysArray = new LinkedList<>();
    /**
     * Day-of-month numbers shown as holidays; addRows replaces the list.
     */
    private List<Integer> holidays;
    /**
     * Month and year text for the corner cell.
     */
    private final String calendarText;

    private int year;
    private int month;
    /**
     * Day-type acronyms saved in preferences; when the set is non-empty, getBody dims day cells
     * whose type is not in it.
     */
    private Set<String> selectedTypeDays;
    private Calendar startDate;
    private Calendar endDate;

    public WorkSheetAdapter(
            WorkSheetFragment workSheetFragment,
            int userId,
            final Calendar startDate,
            final Calendar endDate,
            TimeSheetUserStatus[] userInfos,
            List<Integer> holidays) {
        // Uses the activity's base context for inflation, resources and system services.
        this.context = workSheetFragment.getActivity().getBaseContext();
        this.workSheetFragment = workSheetFragment;
        this.userId = userId;
        this.selectedTypeDays = CPAppPreferences.getTypesDayFilters(
                workSheetFragment.getActivity().getApplicationContext(), this.userId);

        // Density converts the dp constants to pixels; setColumnHeight also needs it, so it is set
        // before setFilters.
        density = workSheetFragment.getResources().getDisplayMetrics().density;
        firstHeaderWith = Math.round(WIDTH_FIRST_HEADER * density);
        lastHeaderWith = Math.round(WIDTH_LAST_HEADER * density);
        cellWith = Math.round(WIDTH_CELL * density);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.holidays = holidays;
        // Year and month come from startDate only, so updateHeaders builds every column in this
        // month and reads just the day of month from endDate.
        year = startDate.get(Calendar.YEAR);
        month = startDate.get(Calendar.MONTH);
        this.startDate = startDate;
        this.endDate = endDate;
        // Everything read by setColumnHeight and updateHeaders must be set before setFilters. When
        // the constructor runs on the UI thread, runOnUiThread runs the rebuild at once.
        setUserInfos(userInfos);
        setFilters(CPAppPreferences.getEndOfDayFilters(context, this.userId));
        // Calendar months count from zero, so month index 4 is shown as 5, a slash, then the year.
        calendarText = (month + 1) + "/" + year;
    }

    /**
     * Rebuilds daysArray, totalColumns and headers from startDate's day through endDate's day of
     * month. setFilters calls it while holding the daysArray lock.
     */
    private void updateHeaders(boolean showDatesTotals) {

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        // i walks the day numbers; for example, startDate day 10 and endDate day 16 give totalDays
        // 7.
        int i = this.startDate.get(Calendar.DAY_OF_MONTH);
        final int numDays = this.endDate.get(Calendar.DAY_OF_MONTH);
        final int totalDays = numDays - i + 1;
        int caolumnsWeekTotals = 0;

        daysArray = new LinkedList<>();

        SimpleDateFormat simpleDataFormat = new SimpleDateFormat("E", Locale.getDefault());

        while (i < numDays + 1) {
            cal.set(year, month, i);
            // When week totals are on, each Monday gets a week-total column placed just before its
            // own day column.
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY && showDatesTotals) {
                // Stores minus (week of year minus one), so the value is never positive and cannot
                // be taken for a day. Week 12 is stored as -11, and header text and total lookups
                // flip it back to 11.
                daysArray.add((cal.get(Calendar.WEEK_OF_YEAR) - 1) * -1);
                caolumnsWeekTotals++;
            }
            daysArray.add(i);
            i++;
        }

        // Example: days 1 to 7 with day 3 a Monday and ids 10 and 11 on give daysArray [1, 2, week
        // marker, 3, 4, 5, 6, 7] and totalColumns 8, then 9 after the totals column is added.
        if (showDatesTotals) {
            totalColumns = totalDays + caolumnsWeekTotals;
        } else {
            totalColumns = totalDays;
        }

        if (showTotals) {
            totalColumns++;
        }

        // With totals on, headers has one slot more than daysArray; the loop fills the others and
        // the last slot is filled after it.
        headers = new String[totalColumns];

        for (i = 0; i < daysArray.size(); i++) {
            final int val = daysArray.get(i);
            // A day header is the day number, a newline, and the short weekday name in the default
            // locale.
            if (val > 0) {
                cal.set(year, month, val);
                String displayName = simpleDataFormat.format(cal.getTime());
                int c = cal.get(Calendar.DAY_OF_WEEK);
                if (c == Calendar.SUNDAY || c == Calendar.SATURDAY) {
                    // Weekend days are added on every rebuild and the list is not cleared here, so
                    // the same day can appear more than once; contains still answers the same.
                    weekends.add(val);
                }
                this.headers[i] = val + "\n" + displayName;
            } else {
                // A week header is the localised week label, a newline, and the week value flipped
                // back to positive.
                final String weekRes = context.getResources().getString(R.string.week_small);
                headers[i] = weekRes + "\n" + (val * -1);
            }
        }
        // The totals header takes the slot left free after the loop.
        if (showTotals) {
            headers[totalColumns - 1] = context.getString(R.string.total);
        }
    }

    /**
     * @param headerIds Array containing headers to show
     */
    public void setFilters(final int[] headerIds) {
        // Ids 1-7 and 12-14 are cell lines, 10 turns on week-total columns and 11 adds the final
        // totals column. This method can run off the UI thread, because the rebuild and refresh
        // are run with runOnUiThread.
        workSheetFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The daysArray lock matches the one getHeader, getBody and the click handler take
                // before indexing it.
                synchronized (filters) {

                    // Keeps the ids in the order given; that order is what showFiltersDialog later
                    // saves back.
                    filters = new ArrayList<>();
                    for (int headerID : headerIds) {
                        filters.add(headerID);
                    }
                    showTotals = filters.contains(11);
                    // Row height must be recomputed before notifyDataSetChanged so that getHeight
                    // returns the new value when the table redraws.
                    setColumnHeight();
                    synchronized (daysArray) {
                        updateHeaders(filters.contains(10));
                    }
                    // Runs after both rebuilds, so the table reads the new column count, headers
                    // and heights together.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Swaps the row array under the same class lock that getUserInfos reads with.
     */
    private void setUserInfos(TimeSheetUserStatus[] userInfos) {
        synchronized (TimeSheetUserStatus.class) {
            this.userInfos = userInfos;
        }
    }

    /**
     * Replaces the rows and holidays shown on the WorkSheet view and refreshes it
     * when the old rows fit on screen or when asked to.
     */
    public void addRows(
            TimeSheetUserStatus[] userStatusAr,
            boolean updateView,
            List<Integer> holidays) {
        // Row count taken before the swap; it decides below whether a refresh is needed.
        final int oldVisibleRows = getUserInfos().length;

        setUserInfos(userStatusAr);

        // Locks the old holidays list while the new one is swapped in.
        synchronized (this.holidays) {
            this.holidays = holidays;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Refreshes when the old rows plus MIN_HEIGHT fit in the screen height times density, or
        // when updateView is set. For example, 5 rows at 150 px plus 50 is 800, below 1920 × 2 =
        // 3840, so it refreshes.
        if (oldVisibleRows * columnHeight + MIN_HEIGHT < size.y * density || updateView) {
            // The refresh is posted so that it runs on the UI thread whichever thread calls
            // addRows.
            workSheetFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Counts user rows only; the header row -1 is not included.
     */
    @Override
    public int getRowCount() {
        return userInfos.length;
    }

    @Override
    public int getColumnCount() {
        // Counts non-fixed columns only; the user column -1 is not included.
        return totalColumns;
    }

    @Override
    public View getView(final int row, final int column, View convertView, ViewGroup parent) {

        // The numbers follow getItemViewType: 0 corner, 1 day or week header, 2 totals header, 3
        // user cell, 4 totals body, 5 day or week body.
        final int itemViewType = getItemViewType(row, column);
        View view = null;

        switch (itemViewType) {
            case 0:
                view = getFirstHeader(convertView, parent);
                break;

            case 1:
                view = getHeader(row, column, convertView, parent);
                break;
            case 2:
                view = getLastHeader(convertView, parent);
                break;
            case 3:
                view = getFirstBody(row, column, convertView, parent);
                break;
            case 4:
                // The totals body cell returns at once, so it never gets the click handler below.
                return getLastBody(row, column, convertView, parent);
            case 5:
                view = getBody(row, column, convertView, parent);
                break;
            // Any type outside 0 to 5 throws, so getItemViewType and this switch must change
            // together.
            default:
                throw new RuntimeException();
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only body cells in a day column open the details dialog. Week-total columns hold
                // a value of zero or below and do nothing.
                if (row > -1 && column > -1) {
                    synchronized (daysArray) {
                        final int dayOfMonth = daysArray.get(column);
                        if (dayOfMonth > 0) {
                            showCellDialog(row, dayOfMonth);
                        }
                    }
                } else if (row == -1 && column == -1) {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ((WorkSheetActivity) workSheetFragment.getActivity()).openDatePickerDialog();
                        }
                    });
                    t.start();
                }
            }
        });
        return view;
    }

    /**
     * Shows the details of the given day for the user in the given row.
     */
    protected void showCellDialog(final int row, final int dayOfMonth) {

        // Returns without a dialog when there are no rows or the row is empty.
        if (userInfos == null || userInfos[row] == null) {
            return;
        }
        TimeSheetUserStatus.Status cellItem = userInfos[row].dayStatusArray.get(dayOfMonth);
        // A user with no status for that day gets no dialog.
        if (cellItem == null) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.getDefault());
        SimpleDateFormat sdfWithLetters = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // Each empty text field in the status is shown as this text instead.
        String notAvailableStr = context.getResources().getString(R.string.not_available);
        final Dialog dialog = new Dialog(workSheetFragment.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_eod_cell_dialog);

        TextView dayTypeView = (TextView) dialog.findViewById(R.id.eod_cell_dialog_title);
        dayTypeView.setText(cellItem.typeDay.getResString());
        dayTypeView.setBackgroundColor(cellItem.backgroundColor);
        dayTypeView.setTextColor(cellItem.textColor);
        dayTypeView.setSingleLine(false);

        ImageView image = (ImageView) dialog.findViewById(R.id.eod_cell_dialog_image);
        image.setImageDrawable(userInfos[row].getImage(context));

        TextView user = (TextView) dialog.findViewById(R.id.eod_cell_dialog_user);
        user.setText(userInfos[row].user.getName());

        TextView date = (TextView) dialog.findViewById(R.id.eod_cell_dialog_date);
        // The date line joins the short weekday and the dd-MM-yyyy date, both in the default
        // locale.
        date.setText(sdf.format(cellItem.date) + " " + sdfWithLetters.format(cellItem.date));

        TextView start = (TextView) dialog.findViewById(R.id.eod_cell_dialog_start);
        start.setText((cellItem.startDate.length() > 0) ? cellItem.startDate : notAvailableStr);

        TextView end = (TextView) dialog.findViewById(R.id.eod_cell_dialog_end);
        end.setText((cellItem.finishDate.length() > 0) ? cellItem.finishDate : notAvailableStr);

        TextView workHours = (TextView) dialog.findViewById(R.id.eod_cell_dialog_work_hours);
        workHours.setText((cellItem.totalHours.length() > 0) ? cellItem.totalHours : notAvailableStr);

        TextView extraHours = (TextView) dialog.findViewById(R.id.eod_cell_dialog_extra_hours);
        extraHours.setText((cellItem.totalHoursExtra.length() > 0) ? cellItem.totalHoursExtra : notAvailableStr);

        TextView restHours = (TextView) dialog.findViewById(R.id.eod_cell_dialog_rest_hours);
        restHours.setText((cellItem.totalHoursRest.length() > 0) ? cellItem.totalHoursRest : notAvailableStr);

        TextView waitHours = (TextView) dialog.findViewById(R.id.eod_cell_dialog_wait_hours);
        waitHours.setText((cellItem.totalHoursWorkWaiting.length() > 0) ? cellItem.totalHoursWorkWaiting : notAvailableStr);

        TextView driveDistance = (TextView) dialog.findViewById(R.id.eod_cell_dialog_drive_distance);
        driveDistance.setText((cellItem.driveD.length() > 0) ? cellItem.driveD : notAvailableStr);

        TextView driveTime = (TextView) dialog.findViewById(R.id.eod_cell_dialog_drive_time);
        driveTime.setText((cellItem.driveT.length() > 0) ? cellItem.driveT : notAvailableStr);
        // Any dismissal reports true to the fragment. The absence and work-map buttons report
        // false first and then dismiss, so the fragment sees false followed by true.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                workSheetFragment.onDialogClosed(true);
            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.eod_cell_dialog_btn_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button buttonAbsence = (Button) dialog.findViewById(R.id.eod_cell_dialog_btn_absence);
        buttonAbsence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on only when the month-end check returns false; otherwise nothing more
                // happens here and the dialog stays open.
                if (!MonthEndClosingAlert.showMonthEndClosingAlert(context, month, year)) {
                    workSheetFragment.onDialogClosed(false);
                    // Builds local midnight of the tapped day in the adapter's month and year,
                    // with milliseconds cleared so the epoch sits exactly on the second.
                    Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
                    //Set Calendar to start of day.
                    calendar.set(year, month, dayOfMonth, 0, 0, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    Intent intent = new Intent(context, MainFormActivity.class);
                    intent.putExtra("QuatenusCheckPointUser", userInfos[row].user);
                    intent.putExtra("QuatenusCheckPointUser.admin", workSheetFragment.getUser());
                    intent.putExtra("AbsenceDayEpoch", calendar.getTimeInMillis());
                    // The fragment is told before the activity starts, and the dialog is dismissed
                    // only after startActivityForResult.
                    workSheetFragment.onStartActivity();
                    workSheetFragment.getActivity().startActivityForResult(intent, MainFormActivity.REQUEST_CODE);
                    dialog.dismiss();
                }
            }
        });

        Button buttonWorkMap = (Button) dialog.findViewById(R.id.eod_cell_dialog_btn_detail);
        buttonWorkMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workSheetFragment.onDialogClosed(false);
                Intent myIntent = new Intent(context, WorkMapSingleDayActivity.class);
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

                // Start and finish bound the whole local day, from 00:00:00.000 to 23:59:59.000,
                // in the default time zone.
                calendar.set(year, month, dayOfMonth, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                myIntent.putExtra("WorkMapSingleDayActivity.epochStart", calendar.getTimeInMillis());

                calendar.set(year, month, dayOfMonth, 23, 59, 59);
                calendar.set(Calendar.MILLISECOND, 0);
                myIntent.putExtra("WorkMapSingleDayActivity.epochFinish", calendar.getTimeInMillis());

                myIntent.putExtra("QuatenusCheckPointUser", userInfos[row].user);
                myIntent.putExtra("QuatenusCheckPointUser.admin", workSheetFragment.getUser());

                workSheetFragment.onStartActivity();
                workSheetFragment.getActivity().startActivityForResult(myIntent, 9437);
                dialog.dismiss();
            }
        });
        // The fragment is told a dialog is open before it is shown; the dismiss listener above
        // balances this.
        workSheetFragment.onDialogOpen();
        dialog.show();
    }

    /**
     * Column -1 is the user column. The last column is narrower only when id 11 is active; at
     * density 2 the widths are 300, 150 and 120 px.
     */
    @Override
    public int getWidth(int column) {
        if (column == -1) {
            return firstHeaderWith;
        } else if (column == totalColumns - 1 && filters.contains(11)) {
            return lastHeaderWith;
        } else {
            return cellWith;
        }
    }

    /**
     * The header row has a fixed height (100 px at density 2); every user row shares columnHeight
     * from setColumnHeight.
     */
    @Override
    public int getHeight(int row) {
        if (row == -1) {
            return Math.round(MIN_HEIGHT * density);
        } else {
            return columnHeight;
        }
    }

    /**
     * The last column is a totals column only when showTotals is on; otherwise it is an ordinary
     * day or week column and gets type 1 or 5.
     */
    @Override
    public int getItemViewType(int row, int column) {
        if (row == -1 && column == -1) {
            return 0;
        } else if (row == -1 && column == totalColumns - 1) {
            return (showTotals) ? 2 : 1;
        } else if (row == -1) {
            return 1;
        } else if (column == -1) {
            return 3;
        } else {
            return (column == totalColumns - 1 && showTotals) ? 4 : 5;
        }
    }

    /**
     * Matches the six types that getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * A holder is inflated and tagged only when no recycled view is passed; later calls reuse it
     * from the tag.
     */
    private View getFirstHeader(View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.table_worksheet_view_header_first, parent, false);
            HeaderHolder holder = new HeaderHolder();

            holder.text = (TextView) view.findViewById(android.R.id.text1);
            holder.layout = (LinearLayout) view.findViewById(R.id.item_table_first_header_layout);
            view.setTag(holder);
        }

        HeaderHolder holder = (HeaderHolder) view.getTag();
        holder.text.setText(calendarText);
        // setBackground exists from API 16 (JELLY_BEAN); older versions use setBackgroundDrawable
        // to set the same pressed-state selector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.layout.setBackground(getSelector(context, context.getResources().getColor(R.color.light_gray)));
        } else {
            holder.layout.setBackgroundDrawable(getSelector(context, context.getResources().getColor(R.color.light_gray)));
        }
        return view;
    }

    private View getHeader(int row, int column, View convertView, ViewGroup parent) {
        View view = convertView;
        HeaderHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.table_worksheet_view_header, parent, false);
            holder = new HeaderHolder();

            holder.text = (TextView) view.findViewById(android.R.id.text1);
            holder.layout = (LinearLayout) view.findViewById(R.id.item_table_header_layout);
            view.setTag(holder);
        }

        holder = (HeaderHolder) view.getTag();
        // headers and daysArray share indexes, so column picks both the text and the day value.
        holder.text.setText(headers[column]);
        synchronized (daysArray) {
            final int val = daysArray.get(column);
            // Day headers are greyed for weekends and holidays; week headers are always greyed.
            if (val > 0) {
                if (weekends.contains(val) || holidays.contains(val)) {
                    holder.layout.setBackgroundColor(HOLYDAYS_AND_WEEKENDS);
                } else {
                    holder.layout.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                }
            } else {
                holder.layout.setBackgroundColor(HOLYDAYS_AND_WEEKENDS);
            }
        }
        return view;
    }

    /**
     * Shows the last header slot, which updateHeaders fills with the totals label when showTotals
     * is on.
     */
    private View getLastHeader(View convertView, ViewGroup parent) {
        View view = convertView;
        HeaderHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.table_worksheet_view_header, parent, false);
            holder = new HeaderHolder();

            holder.text = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(holder);
        }

        holder = (HeaderHolder) view.getTag();
        holder.text.setText(headers[headers.length - 1]);
        return view;
    }

    /**
     * Draws the user cell: an optional photo, the name, and the labels of the active value lines.
     */
    private View getFirstBody(final int row, int column, View convertView, ViewGroup parent) {
        View view = convertView;
        FirstBodyHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.table_worksheet_view_body_first, parent, false);

            LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.item_layout_ll);
            // The listener is attached once, at inflation; recycled views keep it.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFiltersDialog();

                }
            });

            holder = new FirstBodyHolder();
            holder.image = (ImageView) view.findViewById(R.id.user_image);
            holder.username = (TextView) view.findViewById(android.R.id.text1);
            holder.activeFilters = (TextView) view.findViewById(R.id.item_layout_txt);

            holder.layout = (LinearLayout) view.findViewById(R.id.item_body_first_layout);
            view.setTag(holder);
        }

        holder = (FirstBodyHolder) view.getTag();

        holder.layout.setBackgroundColor(context.getResources().getColor(R.color.light_gray));

        // With id 8, the photo shows and the name wraps its height with weight 0. Without it, the
        // photo is gone and the name fills the cell with weight 1.
        if (filters.contains(8)) {
            if (holder.image.getVisibility() != View.VISIBLE) {
                holder.image.setVisibility(View.VISIBLE);
            }
            holder.username.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            holder.image.setImageDrawable(userInfos[row].getImage(context));
        } else {
            if (holder.image.getVisibility() != View.GONE) {
                holder.image.setVisibility(View.GONE);
            }
            holder.username.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        holder.username.setGravity(Gravity.CENTER);
        holder.username.setText(userInfos[row].user.getName());

        final Resources res = context.getResources();
        boolean hasPreviousElement = false;
        // Labels follow the fixed order 1, 2, 3, 13, 12, 4, 5, 14, 6, 7, which getBody and
        // getLastBody also use, so each label sits level with its value.
        StringBuilder builder = new StringBuilder();
        if (filters.contains(1)) {
            builder.append(res.getString(R.string.eod_i_start));
            hasPreviousElement = true;
        }
        if (filters.contains(2)) {
            // hasPreviousElement adds a newline only between lines, so ids 1 and 3 give two lines
            // with no leading or trailing newline.
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(res.getString(R.string.eod_i_end));
            hasPreviousElement = true;
        }
        if (filters.contains(3)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(res.getString(R.string.eod_i_work_hours));
            hasPreviousElement = true;
        }
        if (filters.contains(13)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(res.getString(R.string.eod_i_working_period_hours));
            hasPreviousElement = true;
        }
        if (filters.contains(12)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(res.getString(R.string.eod_i_absence_time));
            hasPreviousElement = true;
        }
        if (filters.contains(4)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(res.getString(R.string.eod_i_extra_hours));
            hasPreviousElement = true;
        }
        if (filters.contains(5)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(res.getString(R.string.eod_i_rest_hours));
            hasPreviousElement = true;
        }
        if (filters.contains(14)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(res.getString(R.string.eod_i_wait_hours));
            hasPreviousElement = true;
        }
        if (filters.contains(6)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(res.getString(R.string.eod_i_drive_distance));
            hasPreviousElement = true;
        }
        // The flag is not set here because no line follows.
        if (filters.contains(7)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(res.getString(R.string.eod_i_drive_time));
        }
        holder.activeFilters.setText(builder.toString());
        return view;
    }

    /**
     * Draws a day cell (with or without a status) or a week-total cell, chosen by the sign of
     * daysArray at this column.
     */
    private View getBody(int row, int column, View convertView, ViewGroup parent) {
        View view = convertView;
        BodyHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.table_worksheet_view_body, parent, false);
            holder = new BodyHolder();
            holder.text = (TextView) view.findViewById(R.id.item_body_text);
            holder.layout = (LinearLayout) view.findViewById(R.id.item_body_layout);
            holder.parent = (RelativeLayout) view.findViewById(R.id.item_body_layout_parent);
            holder.dimmOverlay = (ImageView) view.findViewById(R.id.item_body_dimmoverlay);
            view.setTag(holder);
        }

        holder = (BodyHolder) view.getTag();

        TimeSheetUserStatus.Status item = null;
        synchronized (daysArray) {
            // The overlay is reset first because a recycled view may still show it from another
            // cell.
            holder.dimmOverlay.setVisibility(View.GONE);
            final int val = daysArray.get(column);
            if (val > 0) {
                // Statuses are looked up only for positive day values; week columns leave item
                // null.
                item = userInfos[row].dayStatusArray.get(val);
            }
            if (item != null) {
                // An empty selectedTypeDays set dims nothing; otherwise a day whose acronym is not
                // in the set is dimmed.
                if (selectedTypeDays.size() > 0 && !selectedTypeDays.contains(item.typeDay.getAcronym())) {
                    holder.dimmOverlay.setVisibility(View.VISIBLE);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.layout.setBackground(getSelector(context, item.backgroundColor));
                } else {
                    holder.layout.setBackgroundDrawable(getSelector(context, item.backgroundColor));
                }

                boolean hasPreviousElement = false;
                StringBuilder builder = new StringBuilder();
                // Value lines use the same order and newline rule as the labels in getFirstBody.
                if (filters.contains(1)) {
                    builder.append(item.startDate);
                    hasPreviousElement = true;
                }
                if (filters.contains(2)) {
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append(item.finishDate);
                    hasPreviousElement = true;
                }
                if (filters.contains(3)) {
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append(item.totalHours);
                    hasPreviousElement = true;
                }
                if (filters.contains(13)) {
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append(item.totalHoursPeriod);
                    hasPreviousElement = true;
                }
                if (filters.contains(12)) {
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append(item.totalHoursAbsence);
                    hasPreviousElement = true;
                }
                if (filters.contains(4)) {
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append(item.totalHoursExtra);
                    hasPreviousElement = true;
                }
                if (filters.contains(5)) {
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append(item.totalHoursRest);
                    hasPreviousElement = true;
                }
                if (filters.contains(14)) {
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append(item.totalHoursWorkWaiting);
                    hasPreviousElement = true;
                }
                if (filters.contains(6)) {
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append(item.driveD);
                    hasPreviousElement = true;
                }
                if (filters.contains(7)) {
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append(item.driveT);
                }
                holder.text.setText(builder.toString());
                holder.text.setTextColor(item.textColor);
            } else if (val > 0) {
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, val);
                int c = cal.get(Calendar.DAY_OF_WEEK);
                if (c == Calendar.SUNDAY || c == Calendar.SATURDAY || holidays.contains(val)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.layout.setBackground(getSelector(context, HOLYDAYS_AND_WEEKENDS));
                    } else {
                        holder.layout.setBackgroundDrawable(getSelector(context, HOLYDAYS_AND_WEEKENDS));
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.layout.setBackground(getSelector(context, context.getResources().getColor(R.color.light_gray)));
                    } else {
                        holder.layout.setBackgroundDrawable(getSelector(context, context.getResources().getColor(R.color.light_gray)));
                    }
                }
                holder.text.setText("");
            } else {
                holder.layout.setBackgroundColor(TOTAL_WEEKS);

                final TimeSheetUserStatus userInfo = userInfos[row];

                boolean hasPreviousElement = false;
                StringBuilder builder = new StringBuilder();
                // The start and end lines stay empty so that the total lines below sit level with
                // their labels.
                if (filters.contains(1)) {
                    builder.append("");
                    hasPreviousElement = true;
                }
                if (filters.contains(2)) {
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append("");
                    hasPreviousElement = true;
                }
                if (filters.contains(3)) {
                    String item2 = userInfo.totalWeeks_workTime.get(val * -1);
                    builder.append((hasPreviousElement) ? "\n" : "");
                    // A week with no entry in a map shows an empty line, which keeps the lines
                    // aligned.
                    builder.append((item2 != null) ? item2 : "");
                    hasPreviousElement = true;
                }
                if (filters.contains(13)) {
                    String item2 = userInfo.totalWeeks_workTimePeriod.get(val * -1);
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append((item2 != null) ? item2 : "");
                    hasPreviousElement = true;
                }
                if (filters.contains(12)) {
                    String item2 = userInfo.totalWeeks_absenceTime.get(val * -1);
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append((item2 != null) ? item2 : "");
                    hasPreviousElement = true;
                }
                if (filters.contains(4)) {
                    String item2 = userInfo.totalWeeks_extraTime.get(val * -1);
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append((item2 != null) ? item2 : "");
                    hasPreviousElement = true;
                }
                if (filters.contains(5)) {
                    String item2 = userInfo.totalWeeks_restTime.get(val * -1);
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append((item2 != null) ? item2 : "");
                    hasPreviousElement = true;
                }
                if (filters.contains(14)) {
                    String item2 = userInfo.totalWeeks_waitWorkTime.get(val * -1);
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append((item2 != null) ? item2 : "");
                    hasPreviousElement = true;
                }
                if (filters.contains(6)) {
                    String item2 = userInfo.totalWeeks_driveDistance.get(val * -1);
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append((item2 != null) ? item2 : "");
                    hasPreviousElement = true;
                }
                if (filters.contains(7)) {
                    String item2 = userInfo.totalWeeks_driveTime.get(val * -1);
                    builder.append((hasPreviousElement) ? "\n" : "");
                    builder.append((item2 != null) ? item2 : "");
                }
                holder.text.setText(builder.toString());
                holder.text.setTextColor(Color.BLACK);
            }
        }
        return view;
    }

    /**
     * Draws the totals column for a row, using the period totals on the row's status.
     */
    private View getLastBody(int row, int column, View convertView, ViewGroup parent) {
        View view = convertView;
        BodyHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.table_worksheet_view_body, parent, false);
            holder = new BodyHolder();

            holder.text = (TextView) view.findViewById(R.id.item_body_text);
            holder.layout = (LinearLayout) view.findViewById(R.id.item_body_layout);

            view.setTag(holder);
        }

        // Reading the row before the holder makes a bad row index fail before any view is changed.
        TimeSheetUserStatus userInfo = userInfos[row];
        holder = (BodyHolder) view.getTag();
        holder.layout.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
        boolean hasPreviousElement = false;
        StringBuilder builder = new StringBuilder();
        // Start and end have no period total, so their lines stay empty to keep the lines aligned.
        if (filters.contains(1)) {
            builder.append("");
            hasPreviousElement = true;
        }
        if (filters.contains(2)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append("");
            hasPreviousElement = true;
        }
        if (filters.contains(3)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(userInfo.totalWorkTime);
            hasPreviousElement = true;
        }
        if (filters.contains(13)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(userInfo.totalWorkTimePeriod);
            hasPreviousElement = true;
        }
        if (filters.contains(12)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(userInfo.totalAbsenceTime);
            hasPreviousElement = true;
        }
        if (filters.contains(4)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(userInfo.totalExtraTime);
            hasPreviousElement = true;
        }
        if (filters.contains(5)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(userInfo.totalRestTime);
            hasPreviousElement = true;
        }
        if (filters.contains(14)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(userInfo.totalWorkWaitingTime);
            hasPreviousElement = true;
        }
        if (filters.contains(6)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(userInfo.totalDriveDistanceInMeters);
            hasPreviousElement = true;
        }
        if (filters.contains(7)) {
            builder.append((hasPreviousElement) ? "\n" : "");
            builder.append(userInfo.totalDriveTime);
        }
        holder.text.setText(builder.toString());
        return view;
    }

    /**
     * Makes row height 25 dp per displayed line, with a minimum. Ids 1, 2, 3, 10 and 11 give 3
     * lines, so 75 dp, or 150 px at density 2; ids 1 and 9 give 1 line, so 25 dp, raised to 125.
     */
    private void setColumnHeight() {
        int height;
        // Ids 10 and 11 change columns rather than lines, so they are not counted.
        int elements = filters.size();
        if (filters.contains(10)) {
            elements--;
        }
        if (filters.contains(11)) {
            elements--;
        }
        // Id 9 does not count as a line, but it raises the minimum height to MIN_HEIGHT_FOTO.
        hasFoto = filters.contains(9);
        if (hasFoto) {
            elements--;
            height = 25 * elements;
            height = (height < MIN_HEIGHT_FOTO) ? MIN_HEIGHT_FOTO : height;
        } else {
            height = 25 * elements;
            height = (height < MIN_HEIGHT) ? MIN_HEIGHT : height;
        }
        columnHeight = Math.round(height * density);
    }

    /**
     * View holders found once at inflation and kept in the view tag for recycling.
     */
    static class HeaderHolder {
        TextView text;
        LinearLayout layout;
    }

    static class BodyHolder {
        TextView text;
        ImageView dimmOverlay;
        LinearLayout layout;
        RelativeLayout parent;
    }

    static class FirstBodyHolder {
        ImageView image;
        TextView username;
        TextView activeFilters;
        LinearLayout layout;
    }

    /**
     * Only ids below 10 enter the dialog, and a choice's index is its id minus one. Ids 10 and
     * above stay in selectedChoises without a tick, so OK saves them again.
     */
    private void showFiltersDialog() {

        // Starts from the saved ids rather than the live filters list.
        int[] currentOptions = CPAppPreferences.getEndOfDayFilters(context, userId);
        final List<Integer> selectedChoises = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(workSheetFragment.getActivity(), R.style.dialog_style);
        // Ids 1 to 9 tick slots 0 to 8; every id, ticked or not, is copied into selectedChoises.
        boolean[] choices = new boolean[10];
        for (int val : currentOptions) {
            if (val < 10) {
                choices[(val - 1)] = true;
            }
            selectedChoises.add(val);
        }

        final Resources res = context.getResources();
        final String options[] = res.getStringArray(R.array.end_of_day_filters);
        final String optionsI[] = res.getStringArray(R.array.end_i_of_day_filters);

        // Each label becomes the short label, a dash, then the full name; optionsI must not be
        // longer than options.
        for (int i = 0; i < optionsI.length; i++) {
            options[i] = optionsI[i] + " - " + options[i];
        }

        builder.setTitle(context.getString(R.string.eod_filter_options));
        builder.setMultiChoiceItems(options, choices,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Ticking index 2 adds id 3; unticking removes only the first occurrence
                        // of that id.
                        if (isChecked) {
                            selectedChoises.add(which + 1);
                        } else if (selectedChoises.contains(which + 1)) {
                            selectedChoises.remove(Integer.valueOf(which + 1));
                        }
                    }
                }
        );
        // The builder's OK handler is left empty; the real one is set on the button after show().
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel reloads the saved ids, so the table goes back to the stored
                        // filters.
                        workSheetFragment.onDialogClosed(false);
                        setFilters(CPAppPreferences.getEndOfDayFilters(context, userId));
                    }
                });

        workSheetFragment.onDialogOpen();
        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only once the dialog is shown, so the handler is set here
        // and replaces the builder's empty one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                workSheetFragment.onDialogClosed(false);
                // Saving runs on a new thread. setFilters runs its rebuild and refresh on the UI
                // thread.
                Thread t = new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Ids are copied in list order: saved ids first, then new ticks in
                                // the order they were made.
                                int[] filterAr = new int[selectedChoises.size()];
                                for (int i = 0; i < selectedChoises.size(); i++) {
                                    filterAr[i] = selectedChoises.get(i);
                                }
                                // Saves before applying, so a later cancel or a new adapter reads
                                // the same ids.
                                CPAppPreferences.setEndOfDayFilters(context, filterAr, userId);
                                setFilters(filterAr);
                            }
                        });
                t.start();
            }
        });
    }

    /**
     * Builds a background that turns light holo blue when pressed or focused and otherwise shows
     * defaultColor.
     */
    public StateListDrawable getSelector(Context context, int defaultColor) {
        Resources resources = context.getResources();

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, resources.getDrawable(android.R.color.holo_blue_light));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, resources.getDrawable(android.R.color.holo_blue_light));
        // The empty state set matches every state, so it must be added last; placed earlier, it
        // would hide the pressed and focused entries.
        stateListDrawable.addState(new int[]{}, new ColorDrawable(defaultColor));
        return stateListDrawable;
    }

    /**
     * Reads the row array under the same class lock that setUserInfos writes with; the result is
     * null when no rows are set.
     */
    public TimeSheetUserStatus[] getUserInfos() {
        TimeSheetUserStatus[] userStatusAr = null;
        synchronized (TimeSheetUserStatus.class) {
            userStatusAr = (userInfos != null) ? userInfos : null;
        }
        return userStatusAr;
    }
}
