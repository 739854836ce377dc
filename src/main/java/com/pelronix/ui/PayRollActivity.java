package com.pelronix.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bravaren.tablefixheaders.TableFixHeaders;
import com.dornevan.dal.QuatenusHoliday;
import com.dornevan.dialogs.MonthYearPickerDialog;
import com.dornevan.utils.ArrayUtils;
import com.pelronix.R;
import com.pelronix.dal.PayRollFilter;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.database.contract.PayRollAllowance;
import com.pelronix.database.provider.helper.PayRollHelper;
import com.pelronix.database.provider.helper.PayRollTimeSheetHelper;
import com.pelronix.enums.PayRollFilterType;
import com.pelronix.view.adapter.PayRollAdapter;
import com.pelronix.web.tasks.PayRollDataTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Payroll of one month: the users' suggested (worked) or real (paid) days in a table. A cell
 * opens the day detail, where pay days and allowances are processed and validated; the menu
 * switches the display mode, searches users and opens the payroll management of the period.
 * Allowance data loaded here is cached for the management screen.
 */
public class PayRollActivity extends MyCheckPointBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, PayRollDataTask.PayRollDataTaskListener {

    private static final int LOADER_ID = 1;

    /**
     * Allowance types of each user and allowances of each payroll, shared with the management
     * screen and the undo task.
     */
    private static final Map<Integer, List<AllowanceTypeUser>> sAllowanceTypeUserCache = new ConcurrentHashMap<>();
    private static final Map<Long, List<PayRollAllowance>> sPayRollAllowanceCache = new ConcurrentHashMap<>();

    private QuatenusCheckPointUser mAdminUser;
    private PayRollAdapter mTableAdapter;
    private ProgressBar mProgressBar;
    private ProgressBar mGeneralProgressBar;
    private PayRollDataTask mPayRollDataTask;
    private SearchView mSearchView;
    private final List<QuatenusHoliday> mHolidays = Collections.synchronizedList(new ArrayList<QuatenusHoliday>());
    private final List<QuatenusCheckPointUser> mUsers = Collections.synchronizedList(new ArrayList<QuatenusCheckPointUser>());

    public static Map<Integer, List<AllowanceTypeUser>> getAllowanceTypeUserCache() {
        return sAllowanceTypeUserCache;
    }

    public static void putAllowanceTypeUserCache(Map<Integer, List<AllowanceTypeUser>> cache) {
        sAllowanceTypeUserCache.putAll(cache);
    }

    public static Map<Long, List<PayRollAllowance>> getPayRollAllowanceCache() {
        return sPayRollAllowanceCache;
    }

    public static void putPayRollAllowanceCache(Map<Long, List<PayRollAllowance>> cache) {
        sPayRollAllowanceCache.putAll(cache);
    }

    public QuatenusCheckPointUser getAdminUser() {
        return mAdminUser;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_roll;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mAdminUser = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
        if (mAdminUser == null) {
            finish();
            return;
        }
        setTitle(R.string.payroll);

        TableFixHeaders tableView = findViewById(R.id.activity_payroll_table);
        mProgressBar = findViewById(R.id.activity_payroll_progress);
        mGeneralProgressBar = findViewById(R.id.activity_payroll_general_progress);

        Calendar month = Calendar.getInstance(TimeZone.getDefault());
        month.set(Calendar.DAY_OF_MONTH, 1);
        mTableAdapter = new PayRollAdapter(this, month.getTimeInMillis(), new PayRollAdapter.DelayedClickListener() {
            @Override
            public void performOnClick(View v) {
                openDatePickerDialog();
            }
        });
        for (Map.Entry<Integer, List<AllowanceTypeUser>> entry : sAllowanceTypeUserCache.entrySet()) {
            mTableAdapter.setUserAllowancesTypes(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Long, List<PayRollAllowance>> entry : sPayRollAllowanceCache.entrySet()) {
            mTableAdapter.setPayRollAllowances(entry.getKey(), entry.getValue());
        }
        tableView.setAdapter(mTableAdapter);

        getSupportLoaderManager().initLoader(LOADER_ID, new Bundle(), this);
        reloadData(false);
    }

    private void openDatePickerDialog() {
        Calendar calendar = mTableAdapter.getStartDateCalendar();
        new MonthYearPickerDialog(this, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selected = Calendar.getInstance(TimeZone.getDefault());
                selected.clear();
                selected.set(year, month, 1);
                if (year != mTableAdapter.getStartDateCalendar().get(Calendar.YEAR)) {
                    mHolidays.clear();
                }
                mTableAdapter.onDateChange(selected.getTimeInMillis());
                reloadData(false);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)).show();
    }

    /**
     * Reads the table again from the local payroll tables.
     */
    public void requery() {
        getSupportLoaderManager().restartLoader(LOADER_ID, new Bundle(), this);
    }

    private void reloadData(boolean forceDocumentsToDownload) {
        if (mPayRollDataTask != null && mPayRollDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            mPayRollDataTask.cancel(true);
        }
        String query = mSearchView == null ? null : mSearchView.getQuery().toString();
        mPayRollDataTask = new PayRollDataTask(mTableAdapter.getStartDateCalendar(), mTableAdapter.getEndDateCalendar(), query,
                mAdminUser, mHolidays, mUsers, new int[0], forceDocumentsToDownload, this);
        mPayRollDataTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.payroll_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null && searchItem.getActionView() instanceof SearchView) {
            mSearchView = (SearchView) searchItem.getActionView();
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    reloadData(false);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        }
        MenuItem oldSearch = menu.findItem(R.id.action_search_old);
        if (oldSearch != null) {
            oldSearch.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_diaplay_type) {
            mTableAdapter.changeDisplayMode();
            requery();
            return true;
        } else if (id == R.id.menu_manage_payroll) {
            startActivity(getManagePayRollIntent());
            return true;
        } else if (id == R.id.menu_sendExcel) {
            Intent intent = new Intent(this, ExportDataActivity.class);
            intent.putExtra("QuatenusCheckPointUser.admin", mAdminUser);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The management of the period shown, with the same search, filters and allowance columns.
     */
    private Intent getManagePayRollIntent() {
        Intent intent = new Intent(this, ManagePayRollActivity.class);
        intent.putExtra("QuatenusCheckPointUser.admin", mAdminUser);
        intent.putExtra(ManagePayRollActivity.PARCEL_START_DATE_EPOCH, mTableAdapter.getStartDateCalendar().getTimeInMillis());
        intent.putExtra(ManagePayRollActivity.PARCEL_END_DATE_EPOCH, mTableAdapter.getEndDateCalendar().getTimeInMillis());
        if (mSearchView != null) {
            intent.putExtra(ManagePayRollActivity.PARCEL_SEARCH_TERM, mSearchView.getQuery().toString());
        }
        List<Integer> filterIds = new ArrayList<>();
        List<Long> allowanceTypeIds = new ArrayList<>();
        for (PayRollFilter filter : mTableAdapter.getActiveFilters()) {
            filterIds.add(filter.getType().getId());
            AllowanceType allowanceType = filter.getData() != null
                    ? (AllowanceType) filter.getData().getParcelable(AllowanceType.class.getSimpleName()) : null;
            if (filter.getType() == PayRollFilterType.ALLOWANCE && allowanceType != null) {
                allowanceTypeIds.add(allowanceType.getId());
            }
        }
        intent.putExtra(ManagePayRollActivity.PARCEL_DISPLAY_FILTERS, ArrayUtils.join(",", ArrayUtils.toIntArray(filterIds)));
        intent.putExtra(ManagePayRollActivity.PARCEL_ALLOWANCES_TYPES, ArrayUtils.join(",", ArrayUtils.toLongArray(allowanceTypeIds)));
        return intent;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        boolean weekTotals = mTableAdapter.isFilterTypeActive(PayRollFilterType.WEEK_TOTALS);
        boolean monthTotals = mTableAdapter.isFilterTypeActive(PayRollFilterType.MONTH_TOTALS);
        if (mTableAdapter.getDisplayMode() == PayRollAdapter.PayRollDisplayMode.REAL) {
            return PayRollHelper.getAllCursorLoader(weekTotals, monthTotals);
        }
        return PayRollTimeSheetHelper.getAllCursorLoader(weekTotals, monthTotals);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader != null && loader.getId() == LOADER_ID && mTableAdapter != null) {
            // The adapter closes the cursor it replaces.
            mTableAdapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mTableAdapter != null) {
            mTableAdapter.swapCursor(null);
        }
    }

    @Override
    public void onPreExecute() {
        mGeneralProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setIndeterminate(true);
    }

    @Override
    public void onPostExecute() {
        requery();
        mProgressBar.setVisibility(View.GONE);
        mGeneralProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateProgress(int value, int max) {
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(max);
        mProgressBar.setProgress(value);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateHolidays(List<Integer> holidays) {
        mTableAdapter.setHolidays(holidays);
    }

    @Override
    public void updateUserAllowancesTypes(int userId, List<AllowanceTypeUser> allAllowances) {
        mTableAdapter.setUserAllowancesTypes(userId, allAllowances);
        sAllowanceTypeUserCache.put(userId, allAllowances);
    }

    @Override
    public void updatePayRollAllowances(long payRollId, List<PayRollAllowance> payRollAllowances) {
        mTableAdapter.setPayRollAllowances(payRollId, payRollAllowances);
        sPayRollAllowanceCache.put(payRollId, payRollAllowances);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPayRollDataTask != null && mPayRollDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            mPayRollDataTask.cancel(true);
        }
        getSupportLoaderManager().destroyLoader(LOADER_ID);
    }

    @Override
    public void updateResultsInUi() {
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }
}
