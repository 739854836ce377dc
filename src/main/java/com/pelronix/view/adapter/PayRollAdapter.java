/*
 * Feeds a fixed-header payroll table with one row per user and one column per day of the selected
 * month, plus optional week and month total columns. onDateChange fixes the month and rebuilds the
 * headers. A cursor passed to swapCursor is installed by a background SwapCursorTask, which
 * recomputes the headers with closed-day state and then refreshes the table on the main thread.
 * getView maps each cell to a view type and reads its record at row times header count plus
 * column, showing time-sheet suggestions or real payroll records according to the display mode.
 * Active filters choose the lines each cell shows, and allowance toggles go to
 * PayRollAllowanceUpdateTask, whose callbacks refill the allowance maps.
 */
package com.pelronix.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.AlertDialogUtils;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.QObjects;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.PayRollFilter;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.database.contract.PayRollAllowance;
import com.pelronix.database.contract.PayRollTimeSheet;
import com.pelronix.database.provider.helper.AllowancesTypesHelper;
import com.pelronix.database.provider.helper.AllowancesTypesUsersHelper;
import com.pelronix.database.provider.helper.PayRollHelper;
import com.pelronix.database.provider.helper.PayRollTimeSheetHelper;
import com.pelronix.enums.PayRollFilterType;
import com.pelronix.enums.PayRollViewTypesEnum;
import com.pelronix.ui.PayRollActivity;
import com.pelronix.ui.dialogs.DialogPayRollDetail;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.web.tasks.PayRollAllowanceUpdateTask;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The adapter is also the listener of PayRollAllowanceUpdateTask, so allowance changes saved by
 * that task come back through onUserAllowancesChanged and onPayRollAllowancesChanged and land in
 * the maps read while cells are drawn.
 */
public class PayRollAdapter extends BaseTableAdapter implements PayRollAllowanceUpdateTask.AllowancesChangesListener {

    /**
     * Debounce window used by every DelayedClickListener: a click runs only if no other click on
     * the same listener follows within 150 ms.
     */
    private final static int MILLISECONDS_DELAY_ON_CLICK = 150;
    private final PayRollActivity mActivity;
    /**
     * User avatars keyed by user id, sized in kilobytes so the limit set in the constructor is a
     * kilobyte budget rather than an entry count.
     */
    private final LruCache<Integer, Bitmap> mMemoryCache;
    /**
     * Holds the cursor in use; SwapCursorTask replaces it from a worker thread with getAndSet, so
     * readers on the main thread always see either the old or the new cursor whole.
     */
    private final AtomicReference<Cursor> mCursorRef;
    /**
     * Every filter the user can pick, in the order shown by the dialog: eight fixed types followed
     * by one ALLOWANCE filter per allowance type.
     */
    private final List<PayRollFilter> mFilters;
    /**
     * The chosen subset of mFilters; its order sets the order of the text lines in each body cell
     * and in the first column's legend.
     */
    private final List<PayRollFilter> mActiveFilters;
    /**
     * Base row height; the photo height and the per-line text height below can raise it in
     * getHeight.
     */
    private final int mColumnsMinHeight;
    private final int mColumnsMinHeightWithPhoto;
    private final int mColumnsTextHeight;
    /**
     * Supplied by the caller and attached to the top-left cell, which shows the month text.
     */
    private final DelayedClickListener mOnDateClickListener;
    private Context mContext;
    private SwapCursorTask mSwapCursorTask;
    private LayoutInflater inflater;
    private List<Integer> mDays;
    private Set<Integer> mHolidays;
    private Set<Integer> mWeekends;
    private List<String> mHeaders;
    private PayRollDisplayMode mDisplayMode;
    private Calendar mStartDateCalendar;
    private Calendar mEndDateCalendar;
    /**
     * Day of month to whether that day is closed, filled only when updateHeaders runs with
     * calculateDayOfMonthState true; while empty, no lock icon is shown.
     */
    private Map<Integer, Boolean> mTimeSheetDayState;
    private String mCalendarText;
    /**
     * User id to that user's allowance assignments; read by the suggested-mode day cells and
     * replaced wholesale by setUserAllowancesTypes.
     */
    private Map<Integer, List<AllowanceTypeUser>> mUsersAllowances;
    /**
     * Pay roll id to its stored allowances; read by real-mode day cells to find whether an
     * allowance is to be paid.
     */
    private Map<Long, List<PayRollAllowance>> mRealPayRollAllowances;
    /**
     * User id to the allowance type ids in mUsersAllowances, kept as a flat list so cells can test
     * membership with contains.
     */
    private Map<Integer, List<Long>> mUserAllowancesTypes;
    /**
     * Order matters here: filters must be set before onDateChange, because updateHeaders only adds
     * week and month total columns when those filters are active.
     */
    public PayRollAdapter(PayRollActivity activity, long dateEpoch, final DelayedClickListener onDateClickListener) {
        super();

        // Kept apart from mActivity; the filter dialog is built with mActivity, while resources
        // and strings come from this context.
        mContext = activity.getBaseContext();
        mActivity = activity;
        mCursorRef = new AtomicReference<>();
        mOnDateClickListener = onDateClickListener;
        mUsersAllowances = new ConcurrentHashMap<>();
        mRealPayRollAllowances = new ConcurrentHashMap<>();
        mUserAllowancesTypes = new ConcurrentHashMap<>();
        mTimeSheetDayState = new ConcurrentHashMap<>();
        // The maps above are concurrent and the lists and sets synchronized because the cursor
        // task writes and reads them from a worker thread while the main thread draws.
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHolidays = Collections.synchronizedSet(new HashSet<Integer>());
        mWeekends = Collections.synchronizedSet(new HashSet<Integer>());
        mDays = Collections.synchronizedList(new ArrayList<Integer>());
        mHeaders = Collections.synchronizedList(new ArrayList<String>());
        mActiveFilters = Collections.synchronizedList(new ArrayList<PayRollFilter>());
        mFilters = Collections.synchronizedList(new ArrayList<PayRollFilter>());
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        format.setTimeZone(TimeZone.getDefault());
        mDisplayMode = PayRollDisplayMode.SUGGESTED;
        // Cache budget is one eighth of the maximum heap in kilobytes; for a 256 MB heap that is
        // 262144 KB, giving a 32768 KB cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(Integer key, Bitmap bitmap) {
                // Must use the same unit as cacheSize (kilobytes); a 100x100 ARGB_8888 bitmap
                // takes 40000 bytes and counts as 39.
                return bitmap.getByteCount() / 1024;
            }
        };
        // Passing true makes every filter active at start, so the table first shows all hour
        // lines, the photo, the employee number, both total kinds and every allowance.
        setStartFilters(true);
        mCalendarText = null;

        final Resources resources = mContext.getResources();
        mColumnsMinHeight = resources.getDimensionPixelSize(R.dimen.time_sheet_adapter_column_min_height);
        mColumnsMinHeightWithPhoto = resources.getDimensionPixelSize(R.dimen.time_sheet_adapter_min_heigh_photo);
        mColumnsTextHeight = resources.getDimensionPixelSize(R.dimen.time_sheet_adapter_column_text_height);
        // Last step, since it reads the active filters and starts a SwapCursorTask that relies on
        // the fields set above.
        onDateChange(dateEpoch);
    }

    /**
     * Returns a new map, so callers can add or remove entries without touching the adapter; the
     * lists inside are the same instances the adapter holds.
     */
    public HashMap<Integer, List<AllowanceTypeUser>> getUsersAllowances() {
        final HashMap<Integer, List<AllowanceTypeUser>> result = new HashMap<>();
        result.putAll(mUsersAllowances);
        return result;
    }

    /**
     * Same copying rule as getUsersAllowances: a new outer map sharing the inner lists.
     */
    public HashMap<Long, List<PayRollAllowance>> getRealPayRollAllowances() {
        final HashMap<Long, List<PayRollAllowance>> result = new HashMap<>();
        result.putAll(mRealPayRollAllowances);
        return result;
    }

    /**
     * Both maps are ConcurrentHashMap, which rejects null keys and values, so allowances must not
     * be null; the type-id list is rebuilt from scratch on each call.
     */
    public void setUserAllowancesTypes(final int userId, final List<AllowanceTypeUser> allowances) {
        mUsersAllowances.put(userId, allowances);
        final List<Long> allowancesTypes = new ArrayList<>();
        for (final AllowanceTypeUser allowance : allowances) {
            allowancesTypes.add(allowance.getAllowanceTypeId());
        }
        mUserAllowancesTypes.put(userId, allowancesTypes);
    }

    /**
     * Replaces any list already stored for this pay roll; a null list is rejected by the
     * concurrent map.
     */
    public void setPayRollAllowances(final long payRollId, final List<PayRollAllowance> allowances) {
        mRealPayRollAllowances.put(payRollId, allowances);
    }

    /**
     * Toggles between SUGGESTED and REAL; the caller must reload the data, since body cells read
     * the cursor with the helper that matches the current mode.
     */
    public PayRollDisplayMode changeDisplayMode() {
        mDisplayMode = mDisplayMode.next();
        return mDisplayMode;
    }

    public PayRollDisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    public List<PayRollFilter> getActiveFilters() {
        return mActiveFilters;
    }

    /**
     * Rebuilds the full filter list from the fixed types and the allowance types read from
     * AllowancesTypesHelper; with active false the current selection in mActiveFilters is left as
     * it was.
     */
    private void setStartFilters(final boolean active) {
        mFilters.clear();

        mFilters.add(new PayRollFilter(mContext, PayRollFilterType.REMUNERATED_HOURS));
        mFilters.add(new PayRollFilter(mContext, PayRollFilterType.EXTRA_HOURS));
        mFilters.add(new PayRollFilter(mContext, PayRollFilterType.WORK_HOURS));
        mFilters.add(new PayRollFilter(mContext, PayRollFilterType.ABSENCE_HOURS));
        mFilters.add(new PayRollFilter(mContext, PayRollFilterType.FOTO));
        mFilters.add(new PayRollFilter(mContext, PayRollFilterType.EMPLOYEE));
        mFilters.add(new PayRollFilter(mContext, PayRollFilterType.WEEK_TOTALS));
        mFilters.add(new PayRollFilter(mContext, PayRollFilterType.MONTH_TOTALS));
        // Each allowance type becomes its own filter, with the type carried in the bundle under
        // the class's simple name, which is the key the body cells read it back with.
        final List<AllowanceType> allowances = AllowancesTypesHelper.getAll(true);
        String title;
        String text;
        for (final AllowanceType allowanceType : allowances) {
            title = allowanceType.getCode();
            text = allowanceType.getDescription();
            final Bundle bundle = new Bundle();
            bundle.putParcelable(AllowanceType.class.getSimpleName(), allowanceType);
            mFilters.add(new PayRollFilter(PayRollFilterType.ALLOWANCE, title, text, bundle));
        }

        if (active) {
            mActiveFilters.clear();
            mActiveFilters.addAll(mFilters);
        }
    }

    public void setHolidays(final List<Integer> holidays) {
        // The selection is reset to all filters only when none are active; a user's existing
        // choice survives a holiday update.
        final boolean active = mActiveFilters.size() == 0;
        setStartFilters(active);
        // A null list keeps the current holidays and skips the refresh, though the filter list
        // above has already been rebuilt.
        if (holidays != null) {
            mHolidays.clear();
            mHolidays.addAll(holidays);
            notifyDataSetChanged();
        }
    }

    public Calendar getStartDateCalendar() {
        return mStartDateCalendar;
    }

    public Calendar getEndDateCalendar() {
        return mEndDateCalendar;
    }

    /**
     * Moves the table to the month containing dateEpoch, clears the data and refreshes; the caller
     * is expected to supply a new cursor for that month.
     */
    public void onDateChange(final long dateEpoch) {
        mStartDateCalendar = Calendar.getInstance(TimeZone.getDefault());
        mStartDateCalendar.setTimeInMillis(dateEpoch);
        // Start is the first day of the month at midnight in the default time zone, whatever day
        // or time dateEpoch carried.
        mStartDateCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mStartDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mStartDateCalendar.set(Calendar.MINUTE, 0);
        mStartDateCalendar.set(Calendar.SECOND, 0);
        mStartDateCalendar.set(Calendar.MILLISECOND, 0);

        mEndDateCalendar = Calendar.getInstance(TimeZone.getDefault());
        mEndDateCalendar.setTime(mStartDateCalendar.getTime());
        // Adding one month and taking away one second gives the month's last second, so for a
        // 30-day month the range runs from day 1 00:00:00 to day 30 23:59:59.
        mEndDateCalendar.add(Calendar.MONTH, 1);
        mEndDateCalendar.add(Calendar.SECOND, -1);
        // Calendar.MONTH counts from zero, hence the plus one; a MONTH value of 2 gives text
        // starting with "3/".
        mCalendarText = (mStartDateCalendar.get(Calendar.MONTH) + 1) + "/" + mStartDateCalendar.get(Calendar.YEAR);
        // False skips the per-day closed lookup here; the SwapCursorTask started below reruns
        // updateHeaders with true on a worker thread.
        updateHeaders(false);
        // Swapping in null empties the table until a new cursor arrives; the swap task closes the
        // previous cursor itself, and swapCursor always returns null.
        final Cursor oldCursor = swapCursor(null);
        if (oldCursor != null) {
            DatabaseUtils.closeAsync(oldCursor);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the column model for the current month into local collections and applies it in one
     * step on the main thread, so a draw never sees half-built lists; with
     * calculateDayOfMonthState true it also asks MonthEndClosingAlert which days are closed.
     */
    private void updateHeaders(final boolean calculateDayOfMonthState) {
        final Set<Integer> weekends = new HashSet<>();
        final List<Integer> days = new ArrayList<>();
        final List<String> headers = new ArrayList<>();
        final Map<Integer, Boolean> timeSheetDayState = new HashMap<>();
        final SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("E", Locale.getDefault());
        final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(mStartDateCalendar.getTimeInMillis());
        // Walks day by day from start to end inclusive; adding one day of month keeps the time at
        // midnight, so each day of the month is visited once.
        while (calendar.getTimeInMillis() <= mEndDateCalendar.getTimeInMillis()) {
            final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            final String dayOfWeek = dayOfWeekFormat.format(calendar.getTime());
            final int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            // The closed-day lookup is the costly part and only runs when called from the cursor
            // task on a worker thread.
            if (calculateDayOfMonthState) {
                final boolean timeSheetDayClosed = MonthEndClosingAlert.isDayClosed(mContext, calendar.getTimeInMillis(), TimeZone.getDefault());
                timeSheetDayState.put(dayOfMonth, timeSheetDayClosed);
            }
            // Saturdays and Sundays are recorded so headers and cells can share the weekend
            // colour; holidays come from setHolidays instead.
            if (weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY) {
                weekends.add(dayOfMonth);
            }
            days.add(dayOfMonth);
            headers.add(dayOfMonth + "\n" + dayOfWeek);
            // After each Sunday a week total column is inserted whose mDays entry is minus the
            // week of year, so it can never clash with a day number and the day > 0 and day >= 0
            // tests skip it. With four Sundays a 30-day month gets 34 entries.
            if (weekDay == Calendar.SUNDAY && isFilterTypeActive(PayRollFilterType.WEEK_TOTALS)) {
                days.add(- calendar.get(Calendar.WEEK_OF_YEAR));
                headers.add(mContext.getResources().getString(R.string.week_total));
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The month total header has no mDays entry, so with it on mHeaders is one longer than
        // mDays; with four Sundays a 30-day month then has 35 headers and 34 days.
        if (isFilterTypeActive(PayRollFilterType.MONTH_TOTALS)) {
            headers.add(mContext.getString(R.string.total));
        }
        // Every shared collection is cleared and refilled together, so weekends, days, headers and
        // closed-day state always describe the same month.
        final Runnable apply = () -> {
            mWeekends.clear();
            mWeekends.addAll(weekends);
            mDays.clear();
            mDays.addAll(days);
            mHeaders.clear();
            mHeaders.addAll(headers);
            mTimeSheetDayState.clear();
            mTimeSheetDayState.putAll(timeSheetDayState);
        };
        // Run at once when already on the main thread; from the cursor task it is posted, which
        // queues it ahead of the refresh posted in onPostExecute.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            apply.run();
        } else {
            new Handler(Looper.getMainLooper()).post(apply);
        }
    }

    //<editor-fold desc="EDIT TABLE ADAPTER METHODS">

    @Override
    public int getRowCount() {
        // The cursor holds one record per header column for each user, so the row count is the
        // record count divided by the header count; for 70 records and 35 headers there are 2
        // rows.
        int rowCount = 0;
        final Cursor cursor = mCursorRef.get();
        if (cursor != null) {
            rowCount = cursor.getCount();
            if (rowCount > 0) {
                rowCount /= mHeaders.size();
            }
        }

        return rowCount;
    }

    @Override
    public int getColumnCount() {
        // Columns follow the header list, which includes week and month total columns when those
        // filters are on.
        return mHeaders.size();
    }

    @Override
    @SuppressWarnings("UnnecessaryLocalVariable")
    public View getView(final int row, final int column, View cellView, final ViewGroup viewGroup) {
        View result = null;
        // The view type depends on row, column, the header count and whether a month total column
        // exists; the cursor is read once so every case uses the same instance.
        final PayRollViewTypesEnum typesEnum = PayRollViewTypesEnum.get(row, column, mHeaders.size(), isFilterTypeActive(PayRollFilterType.MONTH_TOTALS));
        final Cursor cursor = getCursor();
        switch (typesEnum) {
            case FIRST_HEADER:
                result = getFirstHeader(cellView, viewGroup);
                break;
            case HEADER:
                result = getHeader(column, cellView, viewGroup);
                break;
            case LAST_HEADER:
                result = getLastHeader(column, cellView, viewGroup);
                break;
            case FIRST_BODY:
                // The first column reads the first record of the user's block, which is where the
                // user's name and id are taken from.
                result = getFirstBody(cursor, row * mHeaders.size(), cellView, viewGroup);
                break;
            case BODY:
                // Each user owns mHeaders.size() consecutive records, so a body cell is at row
                // times header count plus column; row 1, column 4 with 35 headers reads record 39.
                result = getBody(cursor, row * mHeaders.size() + column, column, cellView, viewGroup);
                break;
            case LAST_BODY:
                result = getLastBody(cursor, row * mHeaders.size() + column, cellView, viewGroup);
                break;
        }
        // Any view type without a view ends here in a RuntimeException rather than returning null
        // to the table.
        if (result == null) {
            throw new RuntimeException();
        }
        return result;
    }

    @Override
    public int getWidth(final int column) {
        final boolean hasMonthTotal = isFilterTypeActive(PayRollFilterType.MONTH_TOTALS);
        // Row -1 asks for the header row's type, which is enough to pick the width for the column;
        // an unknown type gives width 0.
        final PayRollViewTypesEnum typesEnum = PayRollViewTypesEnum.get(-1, column, mHeaders.size(), hasMonthTotal);
        return typesEnum == null ? 0 : typesEnum.getCellWidth(mContext, hasMonthTotal);
    }

    @Override
    public int getHeight(final int row) {
        // Every body row gets the same height, worked out from the active filters; row -1 is the
        // header row and always uses the base height.
        int height = mColumnsMinHeight;
        if (row == -1) {
            return height;
        }

        // One text line per hour or allowance filter; with FOTO on the base rises to the photo
        // height, and the larger of that base and the lines' height wins. With a 20 px line
        // height, three text filters need 60 px, which beats a 48 px base.
        int textFiltersCount = 0;
        for (final PayRollFilter payRollFilter : mActiveFilters) {
            switch (payRollFilter.getType()) {
                case FOTO:
                    height = mColumnsMinHeightWithPhoto;
                    break;
                case REMUNERATED_HOURS:
                case EXTRA_HOURS:
                case WORK_HOURS:
                case ABSENCE_HOURS:
                case ALLOWANCE:
                    textFiltersCount++;
                    break;
            }
        }
        final int textFilterHeight = textFiltersCount * mColumnsTextHeight;
        if (textFilterHeight > height) {
            height = textFilterHeight;
        }
        return height;
    }

    @Override
    public int getItemViewType(final int row, final int column) {
        // Uses the day count rather than the header count when working out the view type; -1 is
        // returned when no type matches.
        final PayRollViewTypesEnum typesEnum = PayRollViewTypesEnum.get(row, column, mDays.size(), isFilterTypeActive(PayRollFilterType.MONTH_TOTALS));
        return typesEnum == null ? -1 : typesEnum.getId();
    }

    @Override
    public int getViewTypeCount() {
        return PayRollViewTypesEnum.values().length;
    }

    /**
     * Starts a background task that installs the cursor and recomputes headers; a previous swap
     * still pending is cancelled without interruption, and its onCancelled decides whether its
     * cursor is closed.
     */
    public Cursor swapCursor(final Cursor cursor) {
        if (mSwapCursorTask != null && mSwapCursorTask.getStatus() != AsyncTask.Status.FINISHED) {
            mSwapCursorTask.cancel(false);
        }
        mSwapCursorTask = new SwapCursorTask(this);
        mSwapCursorTask.mCursor = cursor;
        // The cursor goes to the task both as a field, read by onCancelled if it never starts, and
        // as the execute argument read by doInBackground.
        mSwapCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cursor);
        return null;
    }

    protected Cursor getCursor() {
        return mCursorRef.get();
    }

    //</editor-fold>

    //<editor-fold desc="FIRST HEADER VIEW POPULATION">

    private View getFirstHeader(View row, final ViewGroup viewGroup) {
        // The holder is created once per inflated view and stored as its tag, so recycled views
        // are refilled through the tag instead of looking up children again.
        FisrtHeaderHolder holder;
        if (row == null) {
            row = inflater.inflate(R.layout.table_payroll_first_header, viewGroup, false);
            holder = new FisrtHeaderHolder(row);
        } else {
            holder = (FisrtHeaderHolder) row.getTag();
        }
        // Rebinds the month text and the date click listener on each call, since a recycled view
        // may hold an older month.
        holder.populate(mCalendarText, mOnDateClickListener);
        return row;
    }

    /**
     * Holds the month label of the top-left cell and the wrapper that takes the date click.
     */
    private static class FisrtHeaderHolder {

        private final TextView mTextView;
        private final View mWrapper;

        FisrtHeaderHolder(final View view) {
            mTextView = (TextView) view.findViewById(R.id.table_payroll_first_header_text);
            mWrapper = view.findViewById(R.id.table_payroll_first_header_wrapper);
            view.setTag(this);
        }

        void populate(final String text, final DelayedClickListener onDateClickListener) {
            mTextView.setText(text == null ? "" : text);
            mWrapper.setOnClickListener(onDateClickListener);
        }

    }

    //</editor-fold>

    //<editor-fold desc="HEADER VIEW POPULATION">

    private View getHeader(final int column, View row, final ViewGroup viewGroup) {
        HeaderHolder holder;
        if (row == null) {
            row = inflater.inflate(R.layout.table_payroll_header, viewGroup, false);
            holder = new HeaderHolder(row);
        } else {
            holder = (HeaderHolder) row.getTag();
        }
        // Week total columns have a negative day and always take the weekend colour, as do
        // holidays and weekends; only plain working days are light grey.
        final Integer day = mDays.get(column);
        final int backgroundColor = day > 0
                && !mHolidays.contains(day)
                && !mWeekends.contains(day) ? R.color.light_gray
                : R.color.payroll_weekends_color;
        final int color = ContextCompat.getColor(mContext, backgroundColor);
        final String header = mHeaders.get(column);
        if (holder != null) {
            holder.populate(header, color);
        }
        return row;
    }

    /**
     * Shared by the day headers and the month total header; the text and background colour are set
     * together on each bind.
     */
    private static class HeaderHolder {

        private final TextView mTextView;

        HeaderHolder(final View view) {
            mTextView = (TextView) view.findViewById(R.id.table_payroll_header_text);
            view.setTag(this);
        }

        void populate(final String text, final int color) {
            mTextView.setText(text == null ? "" : text);
            mTextView.setBackgroundColor(color);
        }

    }

    //</editor-fold>

    //<editor-fold desc="LAST HEADER VIEW POPULATION">

    private View getLastHeader(final int column, View row, final ViewGroup viewGroup) {
        HeaderHolder holder;
        if (row == null) {
            row = inflater.inflate(R.layout.table_payroll_header, viewGroup, false);
            holder = new HeaderHolder(row);
        } else {
            holder = (HeaderHolder) row.getTag();
        }

        // The month total header is always light grey, with no weekend or holiday check.
        final int backgroundColor = R.color.light_gray;
        final int color = ContextCompat.getColor(mContext, backgroundColor);
        final String header = mHeaders.get(column);
        if (holder != null) {
            holder.populate(header, color);
        }
        return row;
    }

    //</editor-fold>

    //<editor-fold desc="FIRST BODY VIEW POPULATION">

    private View getFirstBody(final Cursor cursor, final int position, View row, final ViewGroup viewGroup) {
        FirstBodyHolder holder;
        if (row == null) {
            row = inflater.inflate(R.layout.table_payroll_first_body, viewGroup, false);
            holder = new FirstBodyHolder(row);
        } else {
            holder = (FirstBodyHolder) row.getTag();
        }
        // moveToPosition returns false past the end, so a short or closed cursor leaves the
        // recycled view as it was instead of failing.
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position) && holder != null) {
            holder.populate(cursor, this);
        }
        return row;
    }

    /**
     * Binds the first column: user name, employee number, avatar and the legend of filter codes
     * that labels the lines in that row's day cells.
     */
    private static class FirstBodyHolder {

        private final TextView mUsername;
        private final TextView mActiveFilters;
        private final TextView mUserEmployee;
        private final ImageView mImage;
        private final View mWrapper;
        /**
         * Avatar load running for this holder, or null; cleared by the task itself when it
         * finishes or is cancelled.
         */
        private FetchDrawableAsyncTask mImageTask;
        /**
         * User currently shown, starting at -1 so the first bind always counts as a new user and
         * resets the image.
         */
        private int mUserId;

        FirstBodyHolder(final View view) {
            mImage = (ImageView) view.findViewById(R.id.table_payroll_first_body_image);
            mUsername = (TextView) view.findViewById(R.id.table_payroll_first_body_text);
            mActiveFilters = (TextView) view.findViewById(R.id.table_payroll_first_body_filters);
            mUserEmployee = (TextView) view.findViewById(R.id.table_payroll_first_body_text_numberEmployee);
            mWrapper = view.findViewById(R.id.table_payroll_first_body_filters_wrapper);
            mUserId = -1;
            view.setTag(this);
        }

        /**
         * Reads the user from the current cursor record with the helper matching the display mode,
         * updates text and avatar, then rebuilds the filter legend and the click that opens the
         * filter dialog.
         */
        void populate(final Cursor cursor, final PayRollAdapter adapter) {
            String username = null;
            String employeeNumber = null;
            int userId = -1;
            if (cursor != null) {
                switch (adapter.mDisplayMode) {
                    case SUGGESTED:
                        final PayRollTimeSheet payRollTimeSheet = PayRollTimeSheetHelper.getCurrentFromCursor(cursor);
                        username = payRollTimeSheet.getUserName();
                        userId = payRollTimeSheet.getUserId();
                        employeeNumber = payRollTimeSheet.getEmployeeNumber();
                        break;
                    case REAL:
                        final PayRoll payRoll = PayRollHelper.getCurrentFromCursor(cursor);
                        username = payRoll.getUserName();
                        userId = payRoll.getUserId();
                        employeeNumber = payRoll.getEmployeeNumber();
                        break;
                }
                mUsername.setText(username);
                // Employee number is wrapped in parentheses, and an empty one clears the text.
                mUserEmployee.setText(TextUtils.isEmpty(employeeNumber) ? null : String.format(Locale.getDefault(), "(%s)", employeeNumber));
                final boolean hasAvatar = adapter.isFilterTypeActive(PayRollFilterType.FOTO);
                final boolean hasEmployeeCode = adapter.isFilterTypeActive(PayRollFilterType.EMPLOYEE);
                // When the recycled view moves to another user, or avatars are off, the old image
                // is dropped and any running load is cancelled so it cannot paint the wrong face.
                if (userId != mUserId || !hasAvatar) {
                    mImage.setImageDrawable(null);
                    if (mImageTask != null) {
                        if (mImageTask.getStatus() != AsyncTask.Status.FINISHED) {
                            mImageTask.cancel(true);
                        }
                        mImageTask = null;
                    }
                }
                mUserId = userId;
                mImage.setVisibility(hasAvatar ? View.VISIBLE : View.GONE);
                mUserEmployee.setVisibility(hasEmployeeCode ? View.VISIBLE : View.GONE);
                // A cached bitmap is shown at once; otherwise a load starts only when none is
                // running and nothing is displayed, so repeated binds for the same user start at
                // most one load.
                if (hasAvatar) {
                    final Bitmap bitmap = adapter.mMemoryCache.get(mUserId);
                    if (bitmap != null) {
                        mImage.setImageBitmap(bitmap);
                    } else if (mImageTask == null && mImage.getDrawable() == null) {
                        mImageTask = new FetchDrawableAsyncTask(mUserId, this, adapter);
                        mImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
            // Legend lines follow mActiveFilters in the same order as the body cells, so each code
            // sits beside its value line.
            StringBuilder stringBuilder = new StringBuilder();
            for (final PayRollFilter payRollFilter : adapter.mActiveFilters) {
                switch (payRollFilter.getType()) {
                    case REMUNERATED_HOURS:
                    case EXTRA_HOURS:
                    case WORK_HOURS:
                    case ABSENCE_HOURS:
                    case ALLOWANCE:
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        // Codes are cut to their first two characters to fit the narrow column;
                        // shorter codes are kept whole.
                        final int length = payRollFilter.getCode().length();
                        String code = payRollFilter.getCode();
                        if (length > 2) {
                            code = code.substring(0, 2);
                        }
                        stringBuilder.append(code);
                        break;
                }
            }
            mActiveFilters.setText(stringBuilder.toString());
            // A fresh listener is made on each bind, so the 150 ms debounce applies to clicks on
            // the listener currently attached.
            mWrapper.setOnClickListener(new DelayedClickListener() {
                @Override
                public void performOnClick(View v) {
                    adapter.showFiltersDialog();
                }
            });
        }
    }

    /**
     * Obtiene la imagen del usuario.
     */
    private static class FetchDrawableAsyncTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * The holder may be recycled to another user while loading, which is why onPostExecute
         * compares user ids before setting the image.
         */
        private FirstBodyHolder mHolder;
        private final int mUserId;

        private final PayRollAdapter mAdapter;

        FetchDrawableAsyncTask(final int userId, FirstBodyHolder holder, final PayRollAdapter adapter) {
            mUserId = userId;
            mHolder = holder;
            mAdapter = adapter;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            final QuatenusMyCheckPoint app = QuatenusMyCheckPoint.getInstance();
            final Context context = app.getApplicationContext();
            //Cargo la imagen.
            final ServiceFactory serviceFactory = ServiceFactory.getInstance();
            final ImageManager imageManager = serviceFactory.getService(ImageManager.class, context);
            // Falls back to the default user drawable when no image is found for this user.
            Drawable drawable = imageManager.getImage(0, mUserId, ImageTargetType.USER, false);
            if (drawable == null) {
                drawable = ContextCompat.getDrawable(context, R.drawable.default_user);
            }
            Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);
            // Non-square images are cropped to a centred square; for a 120x80 drawable the
            // difference halves to 20, so the crop starts at x 20 and keeps 80x80.
            if (drawable != null && bitmap != null && drawable.getIntrinsicWidth() != drawable.getIntrinsicHeight()) {
                final int diff;
                int x = 0;
                int y = 0;
                if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                    diff = (drawable.getIntrinsicWidth() - drawable.getIntrinsicHeight()) / 2;
                    x = diff;
                } else {
                    diff = (drawable.getIntrinsicHeight() - drawable.getIntrinsicWidth()) / 2;
                    y = diff;
                }
                // The offsets come from the drawable's intrinsic size but are applied to the
                // bitmap's own width and height.
                bitmap = Bitmap.createBitmap(bitmap, x, y, bitmap.getWidth() - (2 * x), bitmap.getHeight() - (2 * y));
            }
            if (bitmap != null) {
                // Cached from the worker thread; androidx LruCache synchronizes its methods, and
                // later binds for this user read from here.
                mAdapter.mMemoryCache.put(mUserId, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap drawable) {
            // Only painted if the holder still shows the user this task loaded; the bitmap stays
            // cached either way.
            if (drawable != null && mHolder.mUserId == mUserId) {
                mHolder.mImage.setImageBitmap(drawable);
            }

            // Cleared in every case so the holder can start a new load on a later bind.
            mHolder.mImageTask = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task never reaches onPostExecute, so its holder reference is cleared
            // here instead.
            mHolder.mImageTask = null;
        }
    }

    //</editor-fold>

    //<editor-fold desc="BODY VIEW POPULATION">

    private View getBody(final Cursor cursor, final int cursorPosition, final int column, View row, final ViewGroup viewGroup) {
        BodyHolder holder;
        if (row == null) {
            row = inflater.inflate(R.layout.table_payroll_body, viewGroup, false);
            holder = new BodyHolder(row);
        } else {
            holder = (BodyHolder) row.getTag();
        }
        // Week total columns carry a negative day, so they never match holidays, weekends or a
        // closed-day entry.
        final Integer day = mDays.get(column);
        final boolean weekendOrHoliday = mHolidays.contains(day) || mWeekends.contains(day);
        final Boolean isTimeSheetDayClosedValue = mTimeSheetDayState.get(day);
        // Closed state counts only for real days with a computed entry; until the cursor task has
        // filled mTimeSheetDayState it is false.
        final boolean isTimeSheetDayClosed = (day >= 0 && isTimeSheetDayClosedValue != null) ? isTimeSheetDayClosedValue : false;
        if (cursor != null && !cursor.isClosed() && !cursor.isClosed() && cursor.moveToPosition(cursorPosition) && holder != null) {
            switch (mDisplayMode) {
                case SUGGESTED:
                    final PayRollTimeSheet payRollTimeSheet = PayRollTimeSheetHelper.getCurrentFromCursor(cursor);
                    holder.populate(payRollTimeSheet, day, weekendOrHoliday, isTimeSheetDayClosed, this);
                    break;
                case REAL:
                    final PayRoll payRoll = PayRollHelper.getCurrentFromCursor(cursor);
                    holder.populate(payRoll, day, weekendOrHoliday, isTimeSheetDayClosed, this);
                    break;
            }
        }
        return row;
    }

    /**
     * Binds day, week total and month total cells, in two forms: from a time-sheet suggestion or
     * from a real payroll record.
     */
    private static class BodyHolder {

        private final TextView mText;
        private final View mWrapper;
        private final ImageView mLockView;
        private final ImageView mSharpView;

        BodyHolder(final View view) {
            mText = (TextView) view.findViewById(R.id.table_payroll_body_text);
            mLockView = (ImageView) view.findViewById(R.id.table_payroll_body_lock);
            mSharpView = (ImageView) view.findViewById(R.id.table_payroll_body_sharp);
            mWrapper = view.findViewById(R.id.table_payroll_body_text_wrapper);
            view.setTag(this);
        }

        /**
         * Suggested mode: one text line per active filter, zero times shown as a blank line so
         * rows stay aligned with the legend, day cells opening the detail dialog and totals not
         * clickable.
         */
        void populate(final PayRollTimeSheet payRollTimeSheet, final int day, final boolean weekendOrHoliday, final boolean isTimeSheetDayClosed, final PayRollAdapter adapter) {
            final boolean isWeekTotal = payRollTimeSheet.isWeekTotal();
            final boolean isMonthTotal = payRollTimeSheet.isMonthTotal();
            final boolean hasSchedule = payRollTimeSheet.hasSchedule();
            final int userId = payRollTimeSheet.getUserId();
            final long payedWorkTime = payRollTimeSheet.getPayedWorkTimeInSeconds();
            final long workTime = payRollTimeSheet.getTimeSheetWorkTimeInSeconds();
            final long absenceTime = payRollTimeSheet.getTimeSheetAbsenceTimeInSeconds();
            final long extraTime = payRollTimeSheet.getTimeSheetExtraTimeInSeconds();
            final long timeSheetPayedAbsenceTimeInSeconds = payRollTimeSheet.getTimeSheetPayedAbsenceTimeInSeconds();
            // Week totals get their own colour; otherwise the weekend or holiday colour or light
            // grey.
            final int backgroundColor = weekendOrHoliday ? R.color.payroll_weekends_color : R.color.light_gray;
            final int weekTotalColor = isWeekTotal ? R.color.payroll_weektotals_color : backgroundColor;
            // The read-only mark is never shown in suggested mode; it only appears for real
            // records.
            mLockView.setVisibility(isTimeSheetDayClosed ? View.VISIBLE : View.GONE);
            mSharpView.setVisibility(View.GONE);
            // Only day cells react to clicks; a recycled view that is now a total has its old
            // listener removed.
            if (!isMonthTotal && !isWeekTotal) {
                final CellClickListener cellClickListener = new CellClickListener(adapter, adapter.getDisplayMode(), adapter.mActiveFilters, userId, day);
                mWrapper.setOnClickListener(cellClickListener);
            } else {
                mWrapper.setOnClickListener(null);
            }
            final StringBuilder stringBuilder = new StringBuilder();
            // Every branch adds a newline before its text when the builder already holds a line,
            // so the number of lines always equals the number of text filters.
            for (final PayRollFilter payRollFilter : adapter.mActiveFilters) {
                switch (payRollFilter.getType()) {
                    case REMUNERATED_HOURS:
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append(secondToTime(payedWorkTime));
                        break;
                    case EXTRA_HOURS:
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append(secondToTime(extraTime));
                        break;
                    case WORK_HOURS:
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append(secondToTime(workTime));
                        break;
                    case ABSENCE_HOURS:
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append(secondToTime(absenceTime));
                        break;
                    case ALLOWANCE:
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        final Bundle bundle = payRollFilter.getData();
                        String allowance = " ";
                        if (bundle != null) {
                            AllowanceType allowanceType = bundle.getParcelable(AllowanceType.class.getSimpleName());
                            if (allowanceType != null) {
                                // Totals take their count from the record's extras, a
                                // comma-separated list of type id and count pairs joined by '=';
                                // with "3=2,7=5" and this type's id 7 the cell shows "5".
                                if (isWeekTotal || isMonthTotal) {
                                    final String extras = payRollTimeSheet.getExtras();
                                    final Map<Long, Integer> allowances = new HashMap<>();
                                    // Entries without exactly one '=' are skipped, and ones with
                                    // non-numeric parts are logged and skipped, so a bad entry
                                    // costs only itself.
                                    if (!TextUtils.isEmpty(extras)) {
                                        final String[] split = extras.split(",");
                                        for (final String item : split) {
                                            final String[] itemSplit = item.split("=");
                                            if (itemSplit.length == 2) {
                                                try {
                                                    final long allowanceTypeId = Long.parseLong(itemSplit[0]);
                                                    final int totalAllowance = Integer.parseInt(itemSplit[1]);
                                                    allowances.put(allowanceTypeId, totalAllowance);
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    final Integer timesAllowance = allowances.get(allowanceType.getId());
                                    if (timesAllowance != null) {
                                        allowance = String.valueOf(timesAllowance);
                                    }
                                } else {
                                    // Day cells are decided by AllowanceType.hasAllowance from the
                                    // paid, extra and paid-absence seconds, the day, whether a
                                    // schedule exists and the user's assignments; until those
                                    // assignments are known the line stays blank.
                                    final List<AllowanceTypeUser> allowanceTypeUsers = adapter.mUsersAllowances.get(payRollTimeSheet.getUserId());
                                    if (allowanceTypeUsers != null) {
                                        final Pair<Boolean, ?> timesAllowance = allowanceType.hasAllowance(payedWorkTime, extraTime, timeSheetPayedAbsenceTimeInSeconds, payRollTimeSheet.getDateEpochUTC(), hasSchedule, allowanceTypeUsers);
                                        // The Boolean is checked for null before unboxing, so an
                                        // undecided answer is treated as no allowance.
                                        if (timesAllowance.first != null && timesAllowance.first) {
                                            allowance = allowanceType.getCode();
                                        }
                                    }
                                }
                            }
                        }
                        stringBuilder.append(allowance);
                        break;
                }
            }
            // Background set after the loop, so colour and text always come from the same record.
            mText.setBackgroundColor(ContextCompat.getColor(mText.getContext(), weekTotalColor));
            mText.setText(stringBuilder.toString());
        }

        /**
         * Real mode: as the suggested form, but the read-only mark follows the record and
         * allowance lines come from stored pay roll allowances instead of being computed.
         */
        void populate(final PayRoll payRoll, final int day, final boolean weekendOrHoliday, final boolean isTimeSheetDayClosed, final PayRollAdapter adapter) {
            final boolean isWeekTotal = payRoll.isWeekTotal();
            final boolean isMonthTotal = payRoll.isMonthTotal();
            final int userId = payRoll.getUserId();
            final long payedWorkTimeInSecons = payRoll.getPayedWorkTimeInSecons();
            final long extraHoursInSeconds = payRoll.getExtraHoursInSeconds();
            final long absenceHoursInSeconds = payRoll.getAbsenceHoursInSeconds();
            final long workHoursInSeconds = payRoll.getWorkHoursInSeconds();
            final int backgroundColor = weekendOrHoliday ? R.color.payroll_weekends_color : R.color.light_gray;
            int weekTotalColor = isWeekTotal ? R.color.payroll_weektotals_color : backgroundColor;
            mLockView.setVisibility(isTimeSheetDayClosed ? View.VISIBLE : View.GONE);
            // The read-only mark is shown for records flagged read-only.
            mSharpView.setVisibility(payRoll.isReadOnly() ? View.VISIBLE : View.GONE);
            if (!isMonthTotal && !isWeekTotal) {
                final CellClickListener cellClickListener = new CellClickListener(adapter, adapter.getDisplayMode(), adapter.mActiveFilters, userId, day);
                mWrapper.setOnClickListener(cellClickListener);
            } else {
                mWrapper.setOnClickListener(null);
            }
            final StringBuilder stringBuilder = new StringBuilder();
            for (final PayRollFilter payRollFilter : adapter.mActiveFilters) {
                switch (payRollFilter.getType()) {
                    case REMUNERATED_HOURS:
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append(secondToTime(payedWorkTimeInSecons));
                        break;
                    case EXTRA_HOURS:
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append(secondToTime(extraHoursInSeconds));
                        break;
                    case WORK_HOURS:
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append(secondToTime(workHoursInSeconds));
                        break;
                    case ABSENCE_HOURS:
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append(secondToTime(absenceHoursInSeconds));
                        break;
                    case ALLOWANCE:
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("\n");
                        }
                        final Bundle bundle = payRollFilter.getData();
                        String allowance = " ";
                        if (bundle != null) {
                            AllowanceType allowanceType = bundle.getParcelable(AllowanceType.class.getSimpleName());
                            if (allowanceType != null) {
                                // Totals read counts from extras in the same id=count format as
                                // the suggested form.
                                if (isWeekTotal || isMonthTotal) {
                                    final String extras = payRoll.getExtras();
                                    final Map<Long, Integer> allowances = new HashMap<>();
                                    if (!TextUtils.isEmpty(extras)) {
                                        final String[] split = extras.split(",");
                                        for (final String item : split) {
                                            final String[] itemSplit = item.split("=");
                                            if (itemSplit.length == 2) {
                                                try {
                                                    final long allowanceTypeId = Long.parseLong(itemSplit[0]);
                                                    final int totalAllowance = Integer.parseInt(itemSplit[1]);
                                                    allowances.put(allowanceTypeId, totalAllowance);
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    final Integer timesAllowance = allowances.get(allowanceType.getId());
                                    if (timesAllowance != null) {
                                        allowance = String.valueOf(timesAllowance);
                                    }
                                } else {
                                    //Caso especial cuando se filtra por allowance y solo por allowance, se muestra mas cuidadoso.
                                    boolean allowanceIsAllowed = false;
                                    PayRollAllowance realPayRollAllowance = null;
                                    // Looks up this pay roll's stored allowances and takes the
                                    // first one of this type; allowanceIsAllowed mirrors its
                                    // to-pay flag, and it stays false when none is stored.
                                    final List<PayRollAllowance> payRollAllowances = adapter.mRealPayRollAllowances.get(payRoll.getPayRollId());
                                    if (payRollAllowances != null) {
                                        for (final PayRollAllowance payRollAllowance : payRollAllowances) {
                                            if (payRollAllowance.getAllowanceTypeId() == allowanceType.getId()) {
                                                realPayRollAllowance = payRollAllowance;
                                                allowanceIsAllowed = payRollAllowance.isToPay();
                                                break;
                                            }
                                        }
                                    }
                                    // Only one allowance filter and neither extra nor remunerated
                                    // hours: the cell turns into a toggle for that allowance.
                                    if (adapter.getCountActiveFilter(PayRollFilterType.ALLOWANCE) == 1
                                            && adapter.getCountActiveFilter(PayRollFilterType.EXTRA_HOURS) == 0
                                            && adapter.getCountActiveFilter(PayRollFilterType.REMUNERATED_HOURS) == 0) {
                                        final List<Long> activeUsersAllowancesIds = adapter.mUserAllowancesTypes.get(userId);
                                        if (activeUsersAllowancesIds != null && activeUsersAllowancesIds.contains(allowanceType.getId())) {
                                            allowance = allowanceType.getCode();
                                            // Assigned allowances show their code coloured dark
                                            // green when to be paid and red when not; unassigned
                                            // ones keep the usual background and a blank line.
                                            weekTotalColor = allowanceIsAllowed ? R.color.green_dark : R.color.red;
                                        }
                                        // Replaces the detail listener set above, so in this
                                        // layout a click toggles the allowance instead of opening
                                        // the detail dialog, whether or not the user has the type
                                        // assigned.
                                        final AllowanceCellClickListener cellClickListener = new AllowanceCellClickListener(adapter.mActivity, realPayRollAllowance, payRoll, allowanceType, adapter);
                                        mWrapper.setOnClickListener(cellClickListener);
                                    } else if (allowanceIsAllowed) {
                                        allowance = allowanceType.getCode();
                                    }
                                }
                            }
                        }
                        stringBuilder.append(allowance);
                }
            }
            mText.setBackgroundColor(ContextCompat.getColor(mText.getContext(), weekTotalColor));
            mText.setText(stringBuilder.toString());
        }

        /**
         * Devuelve una cadena en formato HH:MM con el tiempo expresado en segundos que ingresa como parámetro.
         *
         * @param seconds - tiempo expresado en segundos.
         * @return una cadena en formato HH:MM que representa el tiempo en segundos.
         */
        private static String secondToTime(final long seconds) {
            // Zero gives a single space rather than "00:00", keeping the line present but empty.
            if (seconds == 0) {
                return " ";
            }
            // Leftover seconds are dropped and hours are not capped at 24; 30600 s gives "08:30",
            // 3725 s gives "01:02" and 360000 s gives "100:00".
            long hours = seconds / (60 * 60);
            long minutes = seconds % (60 * 60) / 60;
            return String.format(Locale.getDefault(), "%02d:%02d", hours, minutes);
        }
    }

    //</editor-fold>

    //<editor-fold desc="LAST BODY VIEW POPULATION">

    private View getLastBody(final Cursor cursor, final int cursorPosition, View row, final ViewGroup viewGroup) {
        BodyHolder holder;
        if (row == null) {
            row = inflater.inflate(R.layout.table_payroll_body, viewGroup, false);
            holder = new BodyHolder(row);
        } else {
            holder = (BodyHolder) row.getTag();
        }
        // The month total cell is bound with day -1, no weekend and not closed, so it stays light
        // grey unless the record is a week total.
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(cursorPosition) && holder != null) {
            switch (mDisplayMode) {
                case SUGGESTED:
                    final PayRollTimeSheet payRollTimeSheet = PayRollTimeSheetHelper.getCurrentFromCursor(cursor);
                    holder.populate(payRollTimeSheet, -1, false, false, this);
                    break;
                case REAL:
                    final PayRoll payRoll = PayRollHelper.getCurrentFromCursor(cursor);
                    holder.populate(payRoll, -1, false, false, this);
                    break;
            }
        }
        return row;
    }

    //</editor-fold>

    //<editor-fold desc="FILTERS DIALOG">

    public boolean isFilterTypeActive(final PayRollFilterType type) {
        // Linear scan over the active filters; answers whether at least one filter of the type is
        // selected.
        for (PayRollFilter filter : mActiveFilters) {
            if (filter.getType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts active filters of a type; more than one is possible only for ALLOWANCE, where each
     * allowance type has its own filter.
     */
    private int getCountActiveFilter(final PayRollFilterType type) {
        int count = 0;
        for (PayRollFilter filter : mActiveFilters) {
            if (filter.getType() == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * Shows a multi-choice dialog over every filter, then on OK rebuilds mActiveFilters and
     * refreshes or requeries depending on whether the total columns changed.
     */
    private void showFiltersDialog() {
        final List<Boolean> selectedChoises = new ArrayList<>();
        final List<String> optionsList = new ArrayList<>();
        // Iterates a read-only view of mFilters; option index i in the dialog always matches
        // mFilters.get(i), which the OK handler relies on.
        for (final PayRollFilter filter : Collections.unmodifiableList(mFilters)) {
            StringBuilder filterDescription = new StringBuilder();
            filterDescription.append(filter.getCode());
            // The " - " separator is only added when the code is non-empty, so filters without a
            // code show their description alone.
            if (filterDescription.length() > 0) {
                filterDescription.append(" - ");
            }
            filterDescription.append(filter.getDescription());
            optionsList.add(filterDescription.toString());
            // Initial checks come from mActiveFilters.contains, which depends on how PayRollFilter
            // compares instances.
            selectedChoises.add(mActiveFilters.contains(filter));
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.dialog_style);
        final boolean[] selectedOptions = new boolean[selectedChoises.size()];
        // The select-all box starts checked only when every filter is already active.
        boolean allChecked = true;
        int i = 0;
        for (final Boolean selected : selectedChoises) {
            selectedOptions[i++] = selected;
            if (!selected) {
                allChecked = false;
            }
        }
        final View title = mActivity.getLayoutInflater().inflate(R.layout.dialog_teams_title, null);
        final CheckBox selectAppCheckBox = (CheckBox) title.findViewById(R.id.checkBox_teams_all);
        selectAppCheckBox.setChecked(allChecked);
        final TextView textView = (TextView) title.findViewById(R.id.textView_title);
        textView.setText(mContext.getString(R.string.eod_filter_options));
        builder.setCustomTitle(title);
        // Each tap replaces the entry at the tapped index, so selectedChoises always holds the
        // current checks in mFilters order.
        builder.setMultiChoiceItems(optionsList.toArray(new String[optionsList.size()]), selectedOptions, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Removing and inserting at the same index replaces the entry in place; the list
                // keeps its length.
                selectedChoises.remove(which);
                selectedChoises.add(which, isChecked);
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Total filters are checked before and after the change because they decide which
                // columns updateHeaders builds.
                final boolean hasWeekTotal = isFilterTypeActive(PayRollFilterType.WEEK_TOTALS);
                final boolean hasMonthTotal = isFilterTypeActive(PayRollFilterType.MONTH_TOTALS);
                int i = 0;
                final List<PayRollFilter> newFilters = new ArrayList<>();
                // New active filters follow mFilters order rather than the order they were ticked,
                // so the line order in cells stays fixed.
                for (final boolean enabled : selectedChoises) {
                    if (enabled) {
                        newFilters.add(mFilters.get(i));
                    }
                    i++;
                }
                mActiveFilters.clear();
                mActiveFilters.addAll(newFilters);
                final boolean hasNewWeekTotal = isFilterTypeActive(PayRollFilterType.WEEK_TOTALS);
                final boolean hasNewMonthTotal = isFilterTypeActive(PayRollFilterType.MONTH_TOTALS);
                // Without a change in totals the columns are the same and a redraw is enough.
                if (hasWeekTotal == hasNewWeekTotal && hasMonthTotal == hasNewMonthTotal) {
                    notifyDataSetChanged();
                } else {
                    // Adding or removing total columns changes the header count that getRowCount
                    // and getView use to split the cursor, so the data is reloaded through the
                    // activity.
                    mActivity.requery();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons are recoloured after show, once the dialog's buttons exist.
        AlertDialogUtils.applyAccentColorToButtons(dialog);
        //Lógica para el checkbox que activa o desactiva todos los filtros.
        selectAppCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The list is read when the box is toggled, after the dialog has been shown.
                final ListView listView = dialog.getListView();
                final int itemsCount = listView.getCount();

                for (int i = 0; i < itemsCount; i++) {
                    View view = getViewFromAdapterByPosition(i, listView);

                    // Only items whose state differs are clicked, and through performItemClick, so
                    // the multi-choice listener above still updates selectedChoises.
                    if (isChecked != listView.isItemChecked(i)) {
                        listView.performItemClick(view, i, listView.getAdapter().getItemId(i));
                    }
                }
            }

            // performItemClick needs a view: visible positions use the child already on screen,
            // others get a view freshly built by the list's adapter.
            private View getViewFromAdapterByPosition(int position, ListView listView) {
                View row;
                int start = listView.getFirstVisiblePosition();
                int end = listView.getLastVisiblePosition();

                // Child index is relative to the first visible position; with position 7 and first
                // visible 5 the child at index 2 is used.
                if (!(position < start || position > end)) {
                    row = listView.getChildAt(position - start);
                } else {
                    row = listView.getAdapter().getView(position, null, listView);
                }

                return row;
            }
        });
    }

    //</editor-fold>

    @Override
    public void onUserAllowancesChanged(final int userId, final List<AllowanceTypeUser> allowanceTypeUsers) {
        // Called by PayRollAllowanceUpdateTask after a change; it only stores the list, with no
        // refresh here.
        setUserAllowancesTypes(userId, allowanceTypeUsers);
    }

    @Override
    public void onPayRollAllowancesChanged(final long payRollId, final List<PayRollAllowance> payRollAllowanceList) {
        // Same as above for a pay roll's allowances; the same list rules apply, so a null list is
        // rejected.
        setPayRollAllowances(payRollId, payRollAllowanceList);
    }

    @Override
    public void clearSelected() {}

    /**
     * Installs a new cursor off the main thread: swaps the reference, closes the old cursor,
     * recomputes headers with closed-day state, then posts a table refresh.
     */
    private static class SwapCursorTask extends AsyncTask<Cursor, Void, Cursor> {

        private final PayRollAdapter mPayRollAdapter;
        private Cursor mCursor;
        /**
         * Written on the worker thread when doInBackground begins and read by onCancelled on the
         * main thread, hence volatile.
         */
        private volatile boolean mStarted;


        SwapCursorTask(final PayRollAdapter payRollAdapter) {
            mPayRollAdapter = payRollAdapter;
        }

        @Override
        protected Cursor doInBackground(Cursor... cursors) {
            // Marks the task as started so onCancelled leaves cursor cleanup to this method.
            mStarted = true;
            Cursor newCursor = null;
            if (cursors != null && cursors.length == 1 && cursors[0] != null) {
                newCursor = cursors[0];
            }
            // Cancelled before the swap: the new cursor was never installed, so it is closed here.
            if (isCancelled()) {
                if (newCursor != null) {
                    newCursor.close();
                }
                return null;
            }
            if (isCancelled()) {
                return null;
            }
            // getAndSet swaps atomically; the old cursor is closed unless it is the same object as
            // the new one, which would still be in use.
            Cursor oldCursor = mPayRollAdapter.mCursorRef.getAndSet(newCursor);
            if (oldCursor != null && !QObjects.equals(newCursor, oldCursor)) {
                oldCursor.close();
            }
            if (isCancelled()) {
                return null;
            }
            // Recomputes the columns and looks up closed days for the month; runs here because the
            // closed-day check is too slow for the main thread.
            mPayRollAdapter.updateHeaders(true);
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A task cancelled before it started never ran doInBackground, so its cursor is
            // closed here unless it is the one currently in use or the one the newer swap adopts.
            if (!mStarted && mCursor != null && mCursor != mPayRollAdapter.mCursorRef.get()
                    && mCursor != mPayRollAdapter.mSwapCursorTask.mCursor) {
                mCursor.close();
            }
        }

        @Override
        protected void onPostExecute(Cursor aVoid) {
            super.onPostExecute(aVoid);
            // Posting puts the refresh behind the header update that updateHeaders queued from
            // doInBackground, so the table redraws with the new columns.
            new Handler(Looper.getMainLooper()).post(mPayRollAdapter::notifyDataSetChanged);
        }
    }

    /**
     * Base for click listeners that debounce: each click cancels any pending one on this listener
     * and schedules performOnClick 150 ms later, so a burst of taps runs only the last.
     */
    public abstract static class DelayedClickListener implements View.OnClickListener {

        /**
         * Built with the no-argument Handler constructor, so listeners must be created on a thread
         * with a Looper; here that is the main thread.
         */
        private final Handler mHandler = new Handler();

        @Override
        public void onClick(final View v) {
            // Clearing all callbacks and messages drops any click still waiting, which is what
            // collapses rapid taps into one.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    performOnClick(v);
                }
            }, MILLISECONDS_DELAY_ON_CLICK);
        }

        public abstract void performOnClick(View v);
    }

    /**
     * The two data sources for body cells, each pointing to the other as next, so
     * changeDisplayMode flips between them.
     */
    public enum PayRollDisplayMode {
        REAL(R.string.payroll_display_mode_real) {
            @Override
            public PayRollDisplayMode next() {
                return PayRollDisplayMode.SUGGESTED;
            }
        },
        SUGGESTED(R.string.payroll_display_mode_suggested) {
            @Override
            public PayRollDisplayMode next() {
                return PayRollDisplayMode.REAL;
            }
        };

        private final int mNameResId;

        PayRollDisplayMode(final int nameResId) {
            mNameResId = nameResId;
        }

        public abstract PayRollDisplayMode next();

        public String getName(final Context context) {
            return context.getString(mNameResId);
        }
    }

    /**
     * Opens the detail dialog for one user and day with the mode and filters captured at bind
     * time.
     */
    private static class CellClickListener extends DelayedClickListener {
        private final PayRollDisplayMode mDisplayMode;
        private final List<PayRollFilter> mFilters;
        private final int mUserId;
        private final int mDayOfMonth;
        private final PayRollAdapter mAdapter;

        CellClickListener(final PayRollAdapter adapter, final PayRollDisplayMode displayMode, final List<PayRollFilter> filters, final int userId, final int dayOfMonth) {
            mAdapter = adapter;
            mDisplayMode = displayMode;
            // Stores the adapter's live active-filter list, not a copy, so the dialog sees the
            // filters current when it opens.
            mFilters = filters;
            mUserId = userId;
            mDayOfMonth = dayOfMonth;
        }

        @Override
        public void performOnClick(final View v) {
            DialogPayRollDetail.show(mAdapter.mActivity, mAdapter, mDisplayMode, mFilters, mUserId, mDayOfMonth);
        }
    }

    /**
     * Toggles whether one allowance is paid for one payroll record and sends the change to
     * PayRollAllowanceUpdateTask, which reports back through the adapter.
     */
    private static class AllowanceCellClickListener extends DelayedClickListener {

        private final PayRoll mPayRoll;
        private final PayRollActivity mPayRollActivity;
        private final AllowanceType mAllowanceType;
        private final PayRollAllowance mPayRollAllowance;
        private final PayRollAdapter mAdapter;

        AllowanceCellClickListener(final PayRollActivity payRollActivity, final PayRollAllowance payRollAllowance, final PayRoll payRoll, final AllowanceType allowanceType, final PayRollAdapter adapter) {
            mPayRoll = payRoll;
            mPayRollAllowance = payRollAllowance;
            mAllowanceType = allowanceType;
            mPayRollActivity = payRollActivity;
            mAdapter = adapter;
        }

        @Override
        public void performOnClick(View v) {
            // An existing stored allowance is changed in place; it is the same object held in
            // mRealPayRollAllowances, so the adapter's map reflects the toggle at once.
            PayRollAllowance payRollAllowance = mPayRollAllowance;
            if (payRollAllowance == null) {
                // When nothing is stored yet, the allowance id is taken from the user's assignment
                // for this type, staying 0 when none matches.
                long allowanceId = 0;
                final List<AllowanceTypeUser> allowanceTypeUsers = AllowancesTypesUsersHelper.getAll(mPayRoll.getUserId());
                for (final AllowanceTypeUser allowanceTypeUser : allowanceTypeUsers) {
                    if (allowanceTypeUser.getAllowanceTypeId() == mAllowanceType.getId()) {
                        allowanceId = allowanceTypeUser.getAllowanceId();
                        break;
                    }
                }
                // A new allowance starts as not to be paid, so the toggle below makes it paid.
                payRollAllowance = new PayRollAllowance(mPayRoll.getPayRollId(), allowanceId, 0, mAllowanceType.getId(), false, null, null, null, null);
            }
            // Flips the flag, so consecutive clicks alternate between paid and not paid.
            payRollAllowance.setToPay(!payRollAllowance.isToPay());
            final Map<PayRoll, List<PayRollAllowance>> payRollListMap = new HashMap<>();
            final List<PayRollAllowance> payRollAllowanceList = new ArrayList<>();
            payRollAllowanceList.add(payRollAllowance);
            payRollListMap.put(mPayRoll, payRollAllowanceList);
            // Sends a one-entry map of this payroll to its changed allowance; the adapter is
            // passed as the listener for the results.
            final PayRollAllowanceUpdateTask updateTask = new PayRollAllowanceUpdateTask(mPayRollActivity, payRollListMap, mAdapter);
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
