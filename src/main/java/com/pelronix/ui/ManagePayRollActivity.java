/*
 * Shows a payroll table for one admin user, date range, team selection and search term, and lets
 * the user change those inputs or undo selected payroll entries. initActivity reads the range,
 * search term, team ids and column choices from the launching intent, builds the column filters
 * and the table adapter, and starts a cursor loader over payroll rows. Search edits, date changes,
 * team changes and refresh all go through reloadData, which cancels any unfinished PayRollDataTask
 * and starts a new one. That task reports back through the listener callbacks, and onPostExecute
 * restarts the loader so onLoadFinished swaps the new cursor into the adapter.
 * managePayrollDayType decides which rows the loader query returns, and mUsers and mHolidays are
 * handed to every task.
 */
package com.pelronix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.dal.QuatenusHoliday;
import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.utils.AlertDialogUtils;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.MessageBox;
import com.pelronix.R;
import com.pelronix.dal.PayRollFilter;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.database.contract.PayRollAllowance;
import com.pelronix.database.provider.helper.AllowancesTypesHelper;
import com.pelronix.database.provider.helper.PayRollAllowancesHelper;
import com.pelronix.database.provider.helper.PayRollHelper;
import com.pelronix.database.provider.helper.PayRollTimeSheetHelper;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.enums.PayRollFilterType;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.dialogs.MultiDatePickerDialog;
import com.pelronix.view.adapter.ManagePayRollAdapter;
import com.pelronix.view.adapter.ResourceGroupsCursorAdapter;
import com.pelronix.web.tasks.PayRollDataTask;
import com.pelronix.web.tasks.UndoPayRollTask;
import com.bravaren.tablefixheaders.TableFixHeaders;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class ManagePayRollActivity extends MyCheckPointBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, PayRollDataTask.PayRollDataTaskListener {

    /**
     * Intent extra keys. The start and end epochs are read in initActivity and written back in the
     * result intent after the date range changes.
     */
    public static final String PARCEL_START_DATE_EPOCH = "startDateEpoch";
    public static final String PARCEL_END_DATE_EPOCH = "endDateEpoch";
    /**
     * Single loader id, checked by onCreateLoader, onLoadFinished and onLoaderReset before they
     * act.
     */
    private static final int LOADER_ID = 2;
    public static final String PARCEL_SEARCH_TERM = "searchTerm";
    /**
     * Teams, display filters and allowance types arrive as comma-separated id strings that are
     * split with ArrayUtils.
     */
    public static final String PARCEL_TEAMS_FILTER = "teamsFilter";
    public static final String PARCEL_DISPLAY_FILTERS = "displayFilters";
    public static final String PARCEL_ALLOWANCES_TYPES = "allowancesTypes";
    public static final String PARCEL_RELOAD_REQUEST = "reloadRequest";
    /**
     * Search debounce in milliseconds. Each text change removes the pending runnable and reposts
     * it, so a reload starts only after 750 ms without typing.
     */
    private static final int SEARCH_DELAY = 750;
    /**
     * Search term from the intent, put into the search view when the options menu is created.
     */
    private String mStartSearchTearm;
    private QuatenusCheckPointUser mAdminUser;

    private View mGeneralProgressBar;
    private ProgressBar mProgressBar;
    private ManagePayRollAdapter mTableAdapter;

    private AlertDialog mTeamsDialog;

    /**
     * Team ids passed to each PayRollDataTask and pre-checked in the teams dialog. It is empty
     * when the intent carries no teams.
     */
    private int[] mChosenTeamsIds;
    /**
     * Latest data task. reloadData and onDestroy cancel it while it is not FINISHED.
     */
    private PayRollDataTask mPayRollDataTask;
    /**
     * Stays null until onCreateOptionsMenu runs. Until then, reloadData passes a null query to the
     * task.
     */
    private SearchView oldSearchView;
    private final Handler mSearchDelayHandler = new Handler();
    /**
     * Debounced search reload. It empties the user list, drops the table selection and calls
     * deleteAll(0) on the time sheet, payroll and allowance helpers. Only then does it start a
     * non-forced reload, so the next task begins with an empty user list.
     */
    private final Runnable mSearchRunnable = new Runnable() {

        @Override
        public void run() {
            mUsers.clear();
            mTableAdapter.clearSelection();
            PayRollTimeSheetHelper.deleteAll(0);
            PayRollHelper.deleteAll(0);
            PayRollAllowancesHelper.deleteAll(0);
            reloadData(false);
        }
    };

    /**
     * Synchronized because these same list objects are handed to each PayRollDataTask, which runs
     * on a background executor, while the activity clears them on the main thread.
     */
    private List<QuatenusHoliday> mHolidays = Collections.synchronizedList(new ArrayList<QuatenusHoliday>());
    private List<QuatenusCheckPointUser> mUsers = Collections.synchronizedList(new ArrayList<QuatenusCheckPointUser>());

    /**
     * mFilters holds every possible column. mActiveFilters is the shown subset, and this same list
     * object is given to the adapter.
     */
    private final List<PayRollFilter> mFilters = new ArrayList<>();
    private final List<PayRollFilter> mActiveFilters = new ArrayList<>();
    /**
     * Chooses which rows the loader query returns and is mirrored into the adapter. It starts as
     * ALL.
     */
    private ManagePayrollDayType managePayrollDayType = ManagePayrollDayType.ALL;

    private UndoPayRollTask mUndoPayrollTask = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_roll;
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The admin user comes from a parcelable extra under a literal key, not one of the PARCEL_
        // constants.
        mAdminUser = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");

        Intent intent = getIntent();

        // -1 marks a missing date extra. It can only be matched by equality with the value read
        // back.
        long defaultStartDateMillis = -1;
        long defaultEndDateMillis = -1;

        long startDateMillis = intent.getLongExtra(PARCEL_START_DATE_EPOCH, defaultStartDateMillis);
        long endDateMillis = intent.getLongExtra(PARCEL_END_DATE_EPOCH, defaultEndDateMillis);

        // finish() only schedules the activity to close, so the rest of initActivity still runs
        // after it.
        if (mAdminUser == null || startDateMillis == defaultStartDateMillis || endDateMillis == defaultEndDateMillis) {
            finish();
        }

        mStartSearchTearm = intent.getStringExtra(PARCEL_SEARCH_TERM);
        String teamsIdsStr = intent.getStringExtra(PARCEL_TEAMS_FILTER);
        // A null or empty teams string gives an empty id array instead of splitting.
        if (TextUtils.isEmpty(teamsIdsStr)) {
            mChosenTeamsIds = new int[0];
        } else {
            mChosenTeamsIds = ArrayUtils.split(teamsIdsStr, ",");
        }


        // Display filter ids are gathered into a set. setStartFilters checks only the four
        // hour-type ids against it.
        Set<Integer> displayFiltersIds = new HashSet<>();
        String filterIds = intent.getStringExtra(PARCEL_DISPLAY_FILTERS);
        if(filterIds != null){
            for (int filterId : ArrayUtils.split(filterIds, ",")) {
                displayFiltersIds.add(filterId);
            }
        }

        Set<Long> allowancesIds = new HashSet<>();
        String allowancesTypesIds = intent.getStringExtra(PARCEL_ALLOWANCES_TYPES);
        if(allowancesTypesIds != null){
            for (long allowancesTypeId : ArrayUtils.splitLong(allowancesTypesIds, ",")) {
                allowancesIds.add(allowancesTypeId);
            }
        }
        // Must run before the adapter is built, so mActiveFilters is already filled when it is
        // passed to the constructor.
        setStartFilters(displayFiltersIds, allowancesIds);

        setTitle(R.string.payroll_manage);

        TableFixHeaders tableView = findViewById(R.id.activity_payroll_table);
        mProgressBar = findViewById(R.id.activity_payroll_progress);
        mGeneralProgressBar = findViewById(R.id.activity_payroll_general_progress);


        // The adapter gets the initial range, a click listener that opens the range picker, and
        // the active filter list.
        mTableAdapter = new ManagePayRollAdapter(this, startDateMillis, endDateMillis, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the adapter's current range, which may differ from the
                // intent values after earlier edits.
                MultiDatePickerDialog.show(ManagePayRollActivity.this, mTableAdapter.getStartDateCalendar().getTimeInMillis(), mTableAdapter.getEndDateCalendar().getTimeInMillis(), new MultiDatePickerDialog.MultiDatePickerDialogListener() {
                    @Override
                    public void onDateSet(long startDateUTCMillis, long endDateUTCMillis) {
                        Calendar startDateCalendar = mTableAdapter.getStartDateCalendar();
                        Calendar endDateCalendar = mTableAdapter.getEndDateCalendar();

                        // An unchanged range returns early, so no reload or result is produced.
                        if (startDateCalendar.getTimeInMillis() == startDateUTCMillis && endDateCalendar.getTimeInMillis() == endDateUTCMillis) {
                            return;
                        }

                        // Years are read in the default time zone, the same zone the validator
                        // uses.
                        Calendar newStartCalendar = Calendar.getInstance(TimeZone.getDefault());
                        newStartCalendar.setTimeInMillis(startDateUTCMillis);

                        int newSelectedStartYear = newStartCalendar.get(Calendar.YEAR);

                        Calendar newEndCalendar = Calendar.getInstance(TimeZone.getDefault());
                        newEndCalendar.setTimeInMillis(endDateUTCMillis);

                        int newSelectedEndDateYear = newEndCalendar.get(Calendar.YEAR);

                        // If either endpoint moves to a different year, for example an end moving
                        // from December into January, the holiday list is emptied before the next
                        // task receives it.
                        boolean isYearChanged = newSelectedStartYear != startDateCalendar.get(Calendar.YEAR) || newSelectedEndDateYear != endDateCalendar.get(Calendar.YEAR);
                        if (isYearChanged) {
                            mHolidays.clear();
                        }

                        // The adapter is updated first because reloadData reads the new start and
                        // end calendars back from it.
                        mTableAdapter.onDateChange(startDateUTCMillis, endDateUTCMillis, true);
                        reloadData(false);

                        // The result carries the adapter's calendar values, so the caller gets the
                        // range as the adapter stored it.
                        Intent intent = new Intent();
                        intent.putExtra(PARCEL_START_DATE_EPOCH, mTableAdapter.getStartDateCalendar().getTimeInMillis());
                        intent.putExtra(PARCEL_END_DATE_EPOCH, mTableAdapter.getEndDateCalendar().getTimeInMillis());
                        setResult(Activity.RESULT_OK, intent);
                    }

                    @Override
                    public Pair<Boolean, String> isValid(long startDateUTCMillis, long endDateUTCMillis) {
                        // An end before the start fails immediately with the start-date message.
                        // The month checks below run only for an ordered range.
                        boolean isValid = endDateUTCMillis >= startDateUTCMillis;
                        String errorMsg = isValid ? null : getString(R.string.form_page_user_details_invalid_date_start);

                        if (isValid) {
                            Calendar startDate = Calendar.getInstance(TimeZone.getDefault());
                            startDate.setTimeInMillis(startDateUTCMillis);
                            // One calendar month is added in the default zone. Calendar clamps day
                            // overflow, so 31 January plus a month gives the last day of February,
                            // and the end may not go past that.
                            startDate.add(Calendar.MONTH, 1);
                            isValid = endDateUTCMillis <= startDate.getTimeInMillis();

                            if(isValid){
                                startDate.setTimeInMillis(startDateUTCMillis);
                                // For example, a start on 10 March with an end on 10 April passes
                                // the month bound, but the days match and the months differ, so it
                                // fails. An end on 9 April passes.
                                int startDay = startDate.get(Calendar.DAY_OF_MONTH);
                                int startMonth = startDate.get(Calendar.MONTH);

                                Calendar endDate = Calendar.getInstance(TimeZone.getDefault());
                                endDate.setTimeInMillis(endDateUTCMillis);
                                int endDay = endDate.get(Calendar.DAY_OF_MONTH);
                                int endMonth = endDate.get(Calendar.MONTH);

                                // a full month (same day in the next month) is rejected
                                isValid = startDay != endDay || startMonth == endMonth;
                            }

                            if (!isValid) {
                                errorMsg = getString(R.string.date_interval_cannot_be_more_than_one_month);
                            }
                        }

                        // The first value is validity. The message is null when valid, otherwise
                        // the reason shown by the picker.
                        return new Pair<Boolean, String>(isValid, errorMsg);
                    }
                });
            }
        }, mActiveFilters);
        // Keeps the adapter's day-type id in step with the loader's filter from the start.
        mTableAdapter.setManagePayrollDayTypeId(managePayrollDayType.getId());

        // Allowance types per user and allowances per payroll id are preloaded from
        // PayRollActivity's static caches. Task callbacks later overwrite them through the same
        // setters.
        Map<Integer, List<AllowanceTypeUser>> allowanceTypeUserCache = PayRollActivity.getAllowanceTypeUserCache();
        for (Integer userId : allowanceTypeUserCache.keySet()) {
            mTableAdapter.setUserAllowancesTypes(userId, allowanceTypeUserCache.get(userId));
        }

        Map<Long, List<PayRollAllowance>> payRollAllowanceCache = PayRollActivity.getPayRollAllowanceCache();
        for (Long payRollId : payRollAllowanceCache.keySet()) {
            mTableAdapter.setPayRollAllowances(payRollId, payRollAllowanceCache.get(payRollId));
        }
        tableView.setAdapter(mTableAdapter);

        // onCreateLoader builds the query from managePayrollDayType.
        getSupportLoaderManager().initLoader(LOADER_ID, new Bundle(), this);
    }

    /**
     * Builds the columns in a fixed order: day, four hour types, one column per allowance type,
     * then day state. Day and day state are always active. Each other column is active only if its
     * id was in the intent.
     */
    private void setStartFilters(Set<Integer> displayFiltersIds, Set<Long> allowancesTypesIds) {
        PayRollFilter dayFilter = new PayRollFilter(null, getString(R.string.generic_day), "a", null);
        PayRollFilter dayStateFilter = new PayRollFilter(null, getString(R.string.payroll_day_state), "aa", null);

        mFilters.add(dayFilter);
        mActiveFilters.add(dayFilter);

        PayRollFilter remuneratedFilter = new PayRollFilter(getBaseContext(), PayRollFilterType.REMUNERATED_HOURS);
        PayRollFilter extraFilter = new PayRollFilter(getBaseContext(), PayRollFilterType.EXTRA_HOURS);
        PayRollFilter workFilter = new PayRollFilter(getBaseContext(), PayRollFilterType.WORK_HOURS);
        PayRollFilter absenceFilter = new PayRollFilter(getBaseContext(), PayRollFilterType.ABSENCE_HOURS);

        mFilters.add(remuneratedFilter);
        mFilters.add(extraFilter);
        mFilters.add(workFilter);
        mFilters.add(absenceFilter);

        if(displayFiltersIds.contains(PayRollFilterType.REMUNERATED_HOURS.getId())){
            mActiveFilters.add(remuneratedFilter);
        }

        if(displayFiltersIds.contains(PayRollFilterType.EXTRA_HOURS.getId())){
            mActiveFilters.add(extraFilter);
        }

        if(displayFiltersIds.contains(PayRollFilterType.WORK_HOURS.getId())){
            mActiveFilters.add(workFilter);
        }

        if(displayFiltersIds.contains(PayRollFilterType.ABSENCE_HOURS.getId())){
            mActiveFilters.add(absenceFilter);
        }

        // Each allowance type from getAll(true) becomes a column whose bundle stores the
        // AllowanceType under its class's simple name.
        for (AllowanceType activeAllowanceType : AllowancesTypesHelper.getAll(true)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AllowanceType.class.getSimpleName(), activeAllowanceType);
            PayRollFilter allowanceFilter = new PayRollFilter(PayRollFilterType.ALLOWANCE, activeAllowanceType.getCode(), activeAllowanceType.getDescription(), bundle);
            mFilters.add(allowanceFilter);
            // Allowance types are matched by their long id against the intent's allowance id set.
            if(allowancesTypesIds.contains(activeAllowanceType.getId())){
                mActiveFilters.add(allowanceFilter);
            }
        }

        mFilters.add(dayStateFilter);
        mActiveFilters.add(dayStateFilter);
    }

    /**
     * The selection is cleared because the row set can change. Restarting the loader reruns the
     * query with the current day type.
     */
    public void requery() {
        mTableAdapter.clearSelection();
        getSupportLoaderManager().restartLoader(LOADER_ID, new Bundle(), this);
    }

    @Override
    public String updateActionBarNameClock() {
        return getTitle().toString();
    }

    /**
     * Both menus are inflated into one and the entries not used here are hidden. The search uses
     * the action_search_old item's SearchView.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.payroll_menu, menu);
        menuInflater.inflate(R.menu.manage_payroll_menu, menu);
        menu.findItem(R.id.menu_sendExcel).setVisible(false);
        menu.findItem(R.id.menu_diaplay_type).setVisible(false);
        menu.findItem(R.id.menu_manage_payroll).setVisible(false);
        menu.findItem(R.id.menu_info).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        // This reference is what reloadData reads the current query from.
        oldSearchView = (SearchView) menu.findItem(R.id.action_search_old).getActionView();
        oldSearchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.textfield_searchview_holo_light);
        TextView searchText = oldSearchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.searchWidget_text));

        ImageView searchImage = oldSearchView.findViewById(R.id.search_button);
        searchImage.setImageResource(R.drawable.ic_action_search);
        ImageView searchCloseButton = oldSearchView.findViewById(R.id.search_close_btn);
        searchCloseButton.setImageResource(R.drawable.ic_action_remove);


        // Puts a search icon in the hint of the search text field
        try {
            // Adds a search icon to the hint through reflection on getTextSize and setHint. Any
            // reflection failure is only printed, and the default hint stays.
            Class<?> clazz = Class.forName("android.widget.SearchView$SearchAutoComplete");
            // The icon span below covers index 1 to 2, which replaces the middle of the three
            // spaces.
            CharSequence hint = "   "; // 3 spaces

            SpannableStringBuilder stopHint = new SpannableStringBuilder(hint);

            Drawable searchIcon = getResources().getDrawable(R.drawable.ic_action_search);
            float textSize = ((Float) clazz.getMethod("getTextSize").invoke(searchText)).floatValue();
            // The icon is a square 1.25 times the text size. A 16 px text size gives a 20 px icon.
            int iconHeight = (int) (textSize * 1.25);
            searchIcon.setBounds(0, 0, iconHeight, iconHeight);
            stopHint.setSpan(new ImageSpan(searchIcon), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Method mthd = clazz.getMethod("setHint", CharSequence.class);

            mthd.invoke(searchText, stopHint);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // The initial term is restored before the listener is attached, so this setQuery does not
        // post a debounced reload. clearFocus leaves the field unfocused.
        if (!TextUtils.isEmpty(mStartSearchTearm)) {
            oldSearchView.onActionViewExpanded();
            oldSearchView.setQuery(mStartSearchTearm, false);
            oldSearchView.clearFocus();
        }

        oldSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                DeviceUtils.hideKeyboard(ManagePayRollActivity.this);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Drops any pending search so only the last change within SEARCH_DELAY triggers a
                // reload.
                mSearchDelayHandler.removeCallbacksAndMessages(null);
                mSearchDelayHandler.postDelayed(mSearchRunnable, SEARCH_DELAY);
                // Returning false leaves the SearchView to its default handling of the change.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_day_type:
                showDayTypeDialog();
                break;
            // Refresh does the same cleanup as the search runnable but keeps mUsers and passes
            // true to force the reload.
            case R.id.menu_refresh:
                mTableAdapter.clearSelection();
                PayRollTimeSheetHelper.deleteAll(0);
                PayRollHelper.deleteAll(0);
                PayRollAllowancesHelper.deleteAll(0);
                reloadData(true);
                break;
            case R.id.menu_teams:
                getTeamsDialog().show();
                // Accent colouring comes after show(), because an AlertDialog creates its buttons
                // when it is shown.
                AlertDialogUtils.applyAccentColorToButtons(mTeamsDialog);
                break;
            case R.id.menu_undo:
                // The selection is captured here, so the confirmation handler works on the items
                // selected when Undo was tapped.
                final List selectedItems = mTableAdapter.getSelectedItems();
                if (selectedItems.isEmpty()) {
                    Toast.makeText(getBaseContext(), getString(R.string.select_payroll), Toast.LENGTH_SHORT).show();
                } else {
                    MessageBox.msgBoxYesNo(this, getString(R.string.restore_payroll), getResources().getQuantityString(R.plurals.restore_payroll_confirmation, selectedItems.size()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only which == 0 starts the undo. Any other answer does nothing.
                            if (which == 0) {
                                mUndoPayrollTask = new UndoPayRollTask(ManagePayRollActivity.this, selectedItems, new UndoPayRollTask.UndoPayRollTaskListener() {
                                    @Override
                                    public void done(String errorMessage, boolean allRestored) {
                                        // A message after a full restore is shown as a toast,
                                        // otherwise as a modal error. The table is requeried in
                                        // every case.
                                        if (!TextUtils.isEmpty(errorMessage)) {
                                            if (allRestored) {
                                                Toast.makeText(ManagePayRollActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                            } else {
                                                MessageBox.msgBoxOk(ManagePayRollActivity.this, getString(R.string.error), errorMessage, null);
                                            }
                                        }

                                        requery();
                                    }
                                }, mTableAdapter);
                                // Runs on the thread pool so it does not queue behind
                                // PayRollDataTask on the serial executor.
                                mUndoPayrollTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    });
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public QuatenusCheckPointUser getAdminUser() {
        return mAdminUser;
    }

    /**
     * Each call dismisses the previous dialog and opens a fresh resource-group cursor. The dismiss
     * listener closes that cursor.
     */
    private Dialog getTeamsDialog() {
        if (mTeamsDialog != null) {
            mTeamsDialog.dismiss();
        }

        final Cursor cursor = ResourceGroupsHelper.getResourceGroupsFromCompanyCursor(CPAppPreferences.get().getCompanyId());
        LayoutInflater inflater = LayoutInflater.from(this);
        View titleView = inflater.inflate(R.layout.dialog_teams_title, null);
        CheckBox cbAll = titleView.findViewById(R.id.checkBox_teams_all);
        final ResourceGroupsCursorAdapter resourceGroupsCursorAdapter = new ResourceGroupsCursorAdapter(this, cursor, mChosenTeamsIds, new RGOnCheckedChangeListenerGetter(this, cbAll));
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.dialog_teams, null);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(resourceGroupsCursorAdapter);
        // The all-box state is set before its listener is attached, so this setChecked does not
        // trigger checkAll.
        cbAll.setChecked(resourceGroupsCursorAdapter.isAllChecked());
        cbAll.setOnCheckedChangeListener(new DialogTeamsOnCheckedChangeListener(this, resourceGroupsCursorAdapter));
        mTeamsDialog = new AlertDialog.Builder(this, R.style.dialog_style)
                .setCustomTitle(titleView)
                .setView(recyclerView)
                .setPositiveButton(android.R.string.ok, null).create();
        mTeamsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss, the preferences are saved and the cursor is closed if still open.
                CPAppPreferences.get().save();
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                mTeamsDialog.dismiss();
            }
        });
        return mTeamsDialog;
    }

    /**
     * Replaces the team ids, then empties users and selection before a non-forced reload. Unlike
     * search and refresh, the local payroll tables are not deleted.
     */
    private void setTeamsIds(Set<String> teamIdsStr) {
        updateChosenTeamsIds(teamIdsStr);
        mUsers.clear();
        mTableAdapter.clearSelection();
        reloadData(false);
    }

    private void updateChosenTeamsIds(Set<String> teamIdsStr) {
        mChosenTeamsIds = getChosenTeamsIds(teamIdsStr);
    }

    /**
     * A null set falls back to the teams stored in preferences. Each string is parsed with
     * Integer.parseInt, so a non-numeric id throws NumberFormatException. Order follows set
     * iteration, for example {"3","7"} gives [3, 7] or [7, 3].
     */
    private int[] getChosenTeamsIds(Set<String> teamIdsStr) {
        if (teamIdsStr == null) {
            teamIdsStr = CPAppPreferences.get().getTeamsIdSet();
        }
        int[] toReturn = new int[teamIdsStr.size()];
        if (toReturn.length > 0) {
            int i = 0;
            for (String tmId : teamIdsStr) {
                toReturn[i++] = Integer.parseInt(tmId);
            }
        }
        return toReturn;
    }

    /**
     * Rebuilds the id set from the current array, adds or removes this group, and applies it.
     * Adding an id already present leaves the set unchanged.
     */
    private void onResourceGroupChecked(QuatenusResourceGroup resourceGroup, boolean checked) {
        Set<String> teamsIdsStr = new HashSet<>();
        for (int teamId : mChosenTeamsIds) {
            teamsIdsStr.add(String.valueOf(teamId));
        }

        if (checked) {
            teamsIdsStr.add(String.valueOf(resourceGroup.getId()));
        } else {
            teamsIdsStr.remove(String.valueOf(resourceGroup.getId()));
        }
        setTeamsIds(teamsIdsStr);
    }

    /**
     * Both progress views show, indeterminate until updateProgress reports counts.
     */
    @Override
    public void onPreExecute() {
        mGeneralProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setIndeterminate(true);
    }

    /**
     * Restarts the loader so the table reads the rows the task left behind, then hides the
     * progress views.
     */
    @Override
    public void onPostExecute() {
        getSupportLoaderManager().restartLoader(LOADER_ID, new Bundle(), this);
        mProgressBar.setVisibility(View.GONE);
        mGeneralProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateHolidays(List<Integer> daysOfWeek) {

    }

    @Override
    public void updateResultsInUi() {

    }

    /**
     * Switches to determinate progress. Reporting 3 of 10 sets max 10 and progress 3.
     */
    @Override
    public void updateProgress(int currentProgress, int totalProgress) {
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(totalProgress);
        mProgressBar.setProgress(currentProgress);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards per-user allowance types to the adapter, as initActivity does from the cache.
     */
    @Override
    public void updateUserAllowancesTypes(final int userId, final List<AllowanceTypeUser> allowanceTypeIds) {
        mTableAdapter.setUserAllowancesTypes(userId, allowanceTypeIds);
    }

    @Override
    public void updatePayRollAllowances(final long payRollId, final List<PayRollAllowance> allowances) {
        mTableAdapter.setPayRollAllowances(payRollId, allowances);
    }

    /**
     * Removes any pending search runnable, cancels unfinished data and undo tasks, and destroys
     * the loader.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearchDelayHandler.removeCallbacksAndMessages(null);

        if (mPayRollDataTask != null && mPayRollDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            mPayRollDataTask.cancel(true);
        }

        if (mUndoPayrollTask != null && mUndoPayrollTask.getStatus() != AsyncTask.Status.FINISHED) {
            mUndoPayrollTask.cancel(true);
        }
        getSupportLoaderManager().destroyLoader(LOADER_ID);
    }

    /**
     * Cancels an unfinished task first. The new one runs on the serial executor, so its background
     * work starts only after earlier queued tasks end.
     */
    private void reloadData(boolean forceDocumentsToDownload) {
        if (mPayRollDataTask != null && mPayRollDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            mPayRollDataTask.cancel(true);
        }

        mPayRollDataTask = new PayRollDataTask(mTableAdapter.getStartDateCalendar(), mTableAdapter.getEndDateCalendar(), oldSearchView == null ? null : oldSearchView.getQuery().toString(), mAdminUser, mHolidays, mUsers, mChosenTeamsIds, forceDocumentsToDownload, this);
        mPayRollDataTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * ALL passes null as the closed-days argument, OPEN passes false and CLOSED passes true. Any
     * other loader id gets a null loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> toReturn = null;
        if (id == LOADER_ID) {
            boolean closedDaysOnly = managePayrollDayType == ManagePayrollDayType.CLOSED;
            Boolean closedDaysOnlyBoxed = managePayrollDayType == ManagePayrollDayType.ALL ? null : closedDaysOnly;
            toReturn = PayRollHelper.getAllCursorLoader(false, false, null, closedDaysOnlyBoxed);
        }
        return toReturn;
    }

    /**
     * The old cursor is closed asynchronously unless it is already closed or is the same object as
     * the new one.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader != null && loader.getId() == LOADER_ID && mTableAdapter != null) {
            Cursor oldCursor = mTableAdapter.swapCursor(cursor);
            if (oldCursor != null) {
                if (!oldCursor.isClosed() && cursor != oldCursor) {
                    DatabaseUtils.closeAsync(oldCursor);
                }
            }
        }
    }

    /**
     * Detaches the cursor from the adapter and closes the old one asynchronously if it is still
     * open.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader != null && loader.getId() == LOADER_ID && mTableAdapter != null) {
            Cursor oldCursor = mTableAdapter.swapCursor(null);
            if ((oldCursor != null) && (!oldCursor.isClosed())) {
                DatabaseUtils.closeAsync(oldCursor);
            }
        }
    }

    /**
     * Items are placed at each enum's id, so the checked index is the current id and the tapped
     * index maps back through byId.
     */
    private void showDayTypeDialog() {
        int chosenDayType = managePayrollDayType.getId();
        String[] items = new String[3];
        String allStr = getString(R.string.generic_all);
        String openStr = getString(R.string.open);
        String closedStr = getString(R.string.closed);

        items[ManagePayrollDayType.ALL.getId()] = allStr;
        items[ManagePayrollDayType.OPEN.getId()] = openStr;
        items[ManagePayrollDayType.CLOSED.getId()] = closedStr;

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
        builder.setTitle(R.string.payroll_day_state);
        builder.setSingleChoiceItems(items, chosenDayType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                managePayrollDayType = ManagePayrollDayType.byId(which);
                mTableAdapter.setManagePayrollDayTypeId(managePayrollDayType.getId());


                // The requery is posted 250 ms later instead of running inside the click handler.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requery();
                    }
                }, 250);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        AlertDialogUtils.applyAccentColorToButtons(alertDialog);
    }

    /**
     * Day filter for the loader. Ids 0 to 2 double as positions in the choice dialog.
     */
    public enum ManagePayrollDayType {
        ALL(0),
        OPEN(1),
        CLOSED(2);

        private final int mId;

        ManagePayrollDayType(int id) {
            this.mId = id;
        }

        public int getId() {
            return mId;
        }

        /**
         * Linear search over the values. An unknown id such as 5 falls back to ALL.
         */
        public static ManagePayrollDayType byId(int id){
           ManagePayrollDayType toReturn = ALL;
           for (ManagePayrollDayType payrollDayType : values()) {
               if(payrollDayType.mId == id){
                   toReturn = payrollDayType;
                   break;
               }
           }
           return toReturn;
        }
    }

    /**
     * Supplies one checked-change listener per resource-group row, all sharing the dialog's all
     * checkbox.
     */
    private class RGOnCheckedChangeListenerGetter implements ResourceGroupsCursorAdapter.OnCheckedChangeListenerGetter {
        private final ManagePayRollActivity mActivity;
        private final CheckBox mCbAll;

        private RGOnCheckedChangeListenerGetter(ManagePayRollActivity activity, CheckBox cbAll) {
            mActivity = activity;
            mCbAll = cbAll;
        }

        @Override
        public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(ResourceGroupsCursorAdapter adapter, QuatenusResourceGroup resourceGroup) {
            return new CheckedChangeListener(mActivity, adapter, resourceGroup, mCbAll);
        }

        /**
         * Keeps the all checkbox in step with the rows, then applies the single group change to
         * the activity.
         */
        private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
            private final ManagePayRollActivity mActivity;
            private final QuatenusResourceGroup mResourceGroup;
            private final ResourceGroupsCursorAdapter mAdapter;
            private final CheckBox mCbAll;

            private CheckedChangeListener(ManagePayRollActivity activity, ResourceGroupsCursorAdapter adapter, QuatenusResourceGroup resourceGroup, CheckBox cbAll) {
                mActivity = activity;
                mAdapter = adapter;
                mResourceGroup = resourceGroup;
                mCbAll = cbAll;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isAllChecked = mAdapter.isAllChecked();
                // The all-box listener is removed while syncing, so setChecked does not call
                // checkAll, and then a new one is attached.
                if (mCbAll.isChecked() != isAllChecked) {
                    mCbAll.setOnCheckedChangeListener(null);
                    mCbAll.setChecked(isAllChecked);
                    mCbAll.setOnCheckedChangeListener(new DialogTeamsOnCheckedChangeListener(mActivity, mAdapter));
                }
                mActivity.onResourceGroupChecked(mResourceGroup, isChecked);
            }
        }
    }

    /**
     * Listener for the all checkbox. It checks or unchecks every row through the adapter and
     * applies the returned id set as the team selection.
     */
    private class DialogTeamsOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final ResourceGroupsCursorAdapter mAdapter;
        private final ManagePayRollActivity mActivity;

        private DialogTeamsOnCheckedChangeListener(ManagePayRollActivity activity, ResourceGroupsCursorAdapter adapter) {
            mActivity = activity;
            mAdapter = adapter;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Set<String> teamIds = mAdapter.checkAll(isChecked);
            mActivity.setTeamsIds(teamIds);
        }
    }
}
