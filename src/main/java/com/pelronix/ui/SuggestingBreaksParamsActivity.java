/*
 * Collects the parameters for suggesting break states for a set of users: a state type, notes, a
 * whole-day date range and a daily time window. It then generates the suggested breaks in the
 * background and opens a screen to manage them. initActivity seeds or restores the epoch fields,
 * and the date and time pickers rewrite those fields and refresh the edit texts. On submit the
 * form is checked for date, state type and time in that order. getSuggestedParams turns the window
 * into a start-of-day offset and a duration. StatesGeneratorAsyncTask then loads daily statuses in
 * chunks of up to three months, stores a suggestion for each qualifying day and launches the
 * management screen, whose OK result closes this one.
 */
package com.pelronix.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.google.common.primitives.Ints;
import com.dornevan.dal.UserState;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ActivityUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.ViewUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.R;
import com.pelronix.adapter.spinner.StateTypeIdSpinnerAdapter;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.dal.Schedule;
import com.pelronix.dal.SelectedSchedule;
import com.pelronix.dal.UserStateSuggested;
import com.pelronix.dal.UserStateSuggestedParams;
import com.pelronix.database.provider.helper.StateTypesHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.database.provider.helper.UsersStatesSuggestedHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ticket.loader.QuatenusUserDailyStatusTicketLoader;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.ui.fragment.UsersChooserFragment;
import com.bravaren.utils.AnimUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Its own onClick handles the back and submit buttons by view id; the epoch fields below hold the
 * form state shared by the pickers, the validation methods, onSaveInstanceState and the background
 * task.
 */
public class SuggestingBreaksParamsActivity extends MyCheckPointBaseActivity
        implements View.OnClickListener {

    /**
     * Log tag used for the debug line that reports the running stored count in doInBackground.
     */
    private static final String TAG = "SuggestingBreaks";

    /**
     * The date keys are read from both the launching intent and the saved state; the time and
     * state type keys only from the saved state; the users key only from the intent.
     */
    public static final String PARCEL_DATE_START = "SuggestingBreaksParamsActivity.PARCEL_DATE_START";
    public static final String PARCEL_DATE_END = "SuggestingBreaksParamsActivity.PARCEL_DATE_END";
    public static final String PARCEL_TIME_START = "SuggestingBreaksParamsActivity.PARCEL_TIME_START";
    public static final String PARCEL_TIME_END = "SuggestingBreaksParamsActivity.PARCEL_TIME_END";
    public static final String PARCEL_USERS_IDS = "SuggestingBreaksParamsActivity.PARCEL_USERS_IDS";
    public static final String PARCEL_STATE_TYPE_ID = "SuggestingBreaksParamsActivity.PARCEL_STATE_TYPE_ID";

    /**
     * Request code for the suggested states management screen started in onPostExecute and matched
     * again in onActivityResult.
     */
    private static final int REQUEST_CODE = 2;

    /**
     * Key under which the users chooser fragment reference is put into, and read back from, the
     * saved-state bundle.
     */
    public static final String FRAGMENT_USER_CHOOSER = "SuggestingBreaksParamsActivity.FRAGMENT_USER_CHOOSER";

    // user macro state ids whose state types can be used for the break
    // suggestion
    public static final long[] DEFAULT_USER_MACRO_STATE_IDS = {
            5L, 6L};

    // month range to request states to WebService
    public static final int WS_MAX_MONTH_RANGE = 3;

    /**
     * Both are built once in the constructor with the default locale and time zone, dates in
     * MEDIUM style and times in SHORT style; they only render the epoch fields into the edit
     * texts.
     */
    private DateFormat mDateFormatter, mTimeFormatter;

    /**
     * After initActivity and after each date pick, the start sits at 00:00:00.000 and the end at
     * 23:59:59.000 of their days, so a single-day range still passes the strict start < end check
     * in isDateValid.
     */
    private long mStartDateEpoch;
    private long mEndDateEpoch;

    /**
     * These are full epochs whose calendar dates the time pickers keep, but only the start's time
     * of day and the end minus start difference reach UserStateSuggestedParams; the date part
     * itself never picks which days get breaks.
     */
    private long mStartTimeEpoch;
    private long mEndTimeEpoch;

    /**
     * Containers that are shaken together with their error views when a check fails.
     */
    private View mDateWrapper;
    private View mTimeWrapper;

    /**
     * Error views shown, focused and shaken on a failed check with showError, and hidden again
     * once that check passes.
     */
    private View mStateTypError;
    private View mDateError;
    private View mTimeError;

    private EditText mBreakNotesEditText;
    private EditText mStartDateEditText;
    private EditText mEndDateEditText;

    private EditText mStartTimeEditText;
    private EditText mEndTimeEditText;

    // users selector fragment
    private UsersChooserFragment mUsersChooserFragment;

    /**
     * Its selected item id is treated as the state configuration id: it is saved in
     * onSaveInstanceState, checked for >= 0, and given to StateTypesHelper.getStateTypeFromConfId.
     */
    private Spinner mStateTypSpinner;

    /**
     * Comes from the intent extras or the saved state. Its company id goes into every suggested
     * state, and it is forwarded to the management screen.
     */
    private QuatenusCheckPointUser mAdminUser;

    /**
     * Runs before any view exists, so it only seeds defaults: both dates at the current instant,
     * which initActivity later rounds to whole days, and a window derived from preferences.
     */
    public SuggestingBreaksParamsActivity() {
        super();
        mDateFormatter = DateFormat.getDateInstance(
                DateFormat.MEDIUM, Locale.getDefault());
        mDateFormatter.setTimeZone(TimeZone.getDefault());
        mTimeFormatter = DateFormat.getTimeInstance(
                DateFormat.SHORT, Locale.getDefault());
        mTimeFormatter.setTimeZone(TimeZone.getDefault());
        mStartDateEpoch = System.currentTimeMillis();
        mEndDateEpoch = System.currentTimeMillis();

        // Today's midnight in the default zone is the base for the default window.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
                Locale.getDefault());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        mStartTimeEpoch = cal.getTimeInMillis();
        // The start offset is added to midnight and the end offset to the start, so the end
        // preference acts as a duration; offsets of 12 h and 1 h give 12:00 to 13:00 today.
        mStartTimeEpoch += CPAppPreferences.get()
                .getSuggestingStateStartTimeOffsetMs();
        mEndTimeEpoch = mStartTimeEpoch;
        mEndTimeEpoch += CPAppPreferences.get()
                .getSuggestingStateEndTimeOffsetMs();
    }

    /**
     * initViews must run first, because the restore, spinner and update steps below all touch the
     * views it looks up.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {

        setTitle(R.string.eod_batchtasks_set_breaks);

        initViews();

        // The preference value is the default selection. A saved state replaces it with the
        // spinner id stored in onSaveInstanceState, or with -1 when the key is absent.
        int lastStateTypeId = CPAppPreferences.get()
                .getSuggestingStateLastStateConfigurationId();

        // Restored dates were already rounded when they were saved, so only the fresh path below
        // rounds them; the restored fragment instance is read back by key, not looked up by id.
        if (savedInstanceState != null) {

            mUsersChooserFragment = (UsersChooserFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState,
                            FRAGMENT_USER_CHOOSER);
            mAdminUser = savedInstanceState
                    .getParcelable("QuatenusCheckPointUser.admin");

            lastStateTypeId = savedInstanceState
                    .getInt(PARCEL_STATE_TYPE_ID, -1);

            mStartDateEpoch = savedInstanceState
                    .getLong(PARCEL_DATE_START, mStartDateEpoch);
            mEndDateEpoch = savedInstanceState.getLong(PARCEL_DATE_END,
                    mEndDateEpoch);

            mStartTimeEpoch = savedInstanceState
                    .getLong(PARCEL_TIME_START, mStartTimeEpoch);
            mEndTimeEpoch = savedInstanceState.getLong(PARCEL_TIME_END,
                    mEndTimeEpoch);
        } else {
            // Without extras the user id array stays null and both dates keep the constructor's
            // current time.
            int[] preSelectedUserIds = null;
            if ((getIntent() != null) && (getIntent().getExtras() != null)) {
                mAdminUser = getIntent().getExtras().getParcelable(
                        "QuatenusCheckPointUser.admin");

                preSelectedUserIds = getIntent().getExtras().getIntArray(
                        PARCEL_USERS_IDS);

                mStartDateEpoch = getIntent().getExtras().getLong(
                        PARCEL_DATE_START, mStartDateEpoch);
                mEndDateEpoch = getIntent().getExtras().getLong(PARCEL_DATE_END,
                        mEndDateEpoch);
            }
            mUsersChooserFragment = (UsersChooserFragment) getSupportFragmentManager()
                    .findFragmentById(
                            R.id.activity_suggesting_break_params_users_fragment);

            // Rounds the range to whole days: a start at 14:35 becomes 00:00:00.000 and an end at
            // 09:10 becomes 23:59:59.000 on their own calendar days.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),
                    Locale.getDefault());
            calendar.setTimeInMillis(mStartDateEpoch);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            mStartDateEpoch = calendar.getTimeInMillis();
            calendar.setTimeInMillis(mEndDateEpoch);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 0);

            mEndDateEpoch = calendar.getTimeInMillis();

            // The same id array from the intent is passed both as the users on offer and as the
            // preselection.
            mUsersChooserFragment.setUserIds(preSelectedUserIds);
            mUsersChooserFragment.setSelectedUserIds(preSelectedUserIds);
        }

        // Runs in both paths, so the spinner adapter is rebuilt from the database even after
        // recreation, and the selection falls back as populateStateTypeList describes.
        populateStateTypeList(lastStateTypeId);

        updateDates();
        updateTimes();
    }

    /**
     * Re-renders the fields after any change to the epochs; each picker listener calls one of
     * these after writing its field.
     */
    private void updateDates() {
        mStartDateEditText.setText(mDateFormatter.format(mStartDateEpoch));
        mEndDateEditText.setText(mDateFormatter.format(mEndDateEpoch));
    }

    private void updateTimes() {
        mStartTimeEditText.setText(mTimeFormatter.format(mStartTimeEpoch));
        mEndTimeEditText.setText(mTimeFormatter.format(mEndTimeEpoch));
    }

    /**
     * Caches the form views and attaches the four picker click listeners; the back and submit
     * buttons are not wired here.
     */
    private void initViews() {

        // state type selector
        mStateTypSpinner = (Spinner) findViewById(R.id.activity_suggesting_break_params_statetype_spinner);

        mStateTypError = findViewById(R.id.activity_suggesting_break_params_statetype_error);

        // break notes
        mBreakNotesEditText = (EditText) findViewById(R.id.activity_suggesting_break_params_notes_edittext);

        // date range
        mDateWrapper = findViewById(R.id.activity_suggesting_break_params_date_wrapper);

        mStartDateEditText = (EditText) findViewById(R.id.activity_suggesting_break_params_date_start_edittext);
        mEndDateEditText = (EditText) findViewById(R.id.activity_suggesting_break_params_date_end_edittext);

        mDateError = findViewById(R.id.activity_suggesting_break_params_date_error);

        // time range
        mTimeWrapper = findViewById(R.id.activity_suggesting_break_params_time_wrapper);

        mStartTimeEditText = (EditText) findViewById(R.id.activity_suggesting_break_params_time_start_edittext);
        mEndTimeEditText = (EditText) findViewById(R.id.activity_suggesting_break_params_time_end_edittext);

        mTimeError = findViewById(R.id.activity_suggesting_break_params_time_error);

        // set on click events
        setStartTimeOnClickEvent();
        setEndTimeOnClickEvent();

        setStartDateOnClickEvent();
        setEndDateOnClickEvent();
    }

    /**
     * Returns the activity title that initActivity sets from eod_batchtasks_set_breaks.
     */
    @Override
    public String updateActionBarNameClock() {
        return getTitle().toString();
    }

    /**
     * Keeps the calendar date of mStartTimeEpoch and replaces only hour and minute, zeroing
     * seconds and millis, so the start offset from midnight is always a whole number of minutes.
     */
    private void setStartTimeOnClickEvent() {
        final TimePickerDialog.OnTimeSetListener onTime = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
                        Locale.getDefault());
                cal.setTimeInMillis(mStartTimeEpoch);
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                mStartTimeEpoch = cal.getTimeInMillis();
                updateTimes();
            }
        };

        // The picker opens on the current start time each time the field is tapped, so repeated
        // edits start from the last choice.
        mStartTimeEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
                        Locale.getDefault());
                cal.setTimeInMillis(mStartTimeEpoch);
                onTimeOnClickEvent(cal, onTime);
            }
        });
    }

    /**
     * Same as the start picker but for mEndTimeEpoch. Since both date parts are kept, picking an
     * end hour earlier than the start hour on the same day makes end minus start negative, and
     * isTimeValid rejects it.
     */
    private void setEndTimeOnClickEvent() {
        final TimePickerDialog.OnTimeSetListener onTime = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
                        Locale.getDefault());
                cal.setTimeInMillis(mEndTimeEpoch);
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                mEndTimeEpoch = cal.getTimeInMillis();
                updateTimes();
            }
        };

        mEndTimeEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
                        Locale.getDefault());
                cal.setTimeInMillis(mEndTimeEpoch);
                onTimeOnClickEvent(cal, onTime);
            }
        });
    }

    /**
     * Keeps the midnight rounding after a new start date, so the range stays whole-day.
     */
    private void setStartDateOnClickEvent() {
        final DatePickerDialog.OnDateSetListener onDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
                        Locale.getDefault());
                cal.setTimeInMillis(mStartDateEpoch);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                mStartDateEpoch = cal.getTimeInMillis();
                updateDates();
            }
        };

        mStartDateEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
                        Locale.getDefault());
                cal.setTimeInMillis(mStartDateEpoch);
                onDateOnClickEvent(cal, onDate);
            }
        });
    }

    /**
     * Pins the end to 23:59:59.000 so the chosen day is included; choosing the same day as the
     * start still gives start < end.
     */
    private void setEndDateOnClickEvent() {
        final DatePickerDialog.OnDateSetListener onDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
                        Locale.getDefault());
                cal.setTimeInMillis(mEndDateEpoch);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                cal.set(Calendar.MILLISECOND, 0);
                mEndDateEpoch = cal.getTimeInMillis();
                updateDates();
            }
        };

        mEndDateEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
                        Locale.getDefault());
                cal.setTimeInMillis(mEndDateEpoch);
                onDateOnClickEvent(cal, onDate);
            }
        });
    }

    /**
     * Opens on the calendar's year, month and day. Calendar.MONTH is zero-based, as the dialog
     * expects, and the listener receives it the same way, so no adjustment is needed in either
     * direction.
     */
    private void onDateOnClickEvent(Calendar date, DatePickerDialog.OnDateSetListener onDate) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                0, onDate,
                date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Opens in 24-hour mode on the calendar's hour and minute; the edit text still follows the
     * locale's SHORT format.
     */
    private void onTimeOnClickEvent(Calendar time, TimePickerDialog.OnTimeSetListener onTime) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, onTime,
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    /**
     * Saves everything initActivity reads back. The spinner's item id is cast to int to match the
     * int preference id it is later compared with in populateStateTypeList.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager()
                .putFragment(outState, FRAGMENT_USER_CHOOSER,
                        mUsersChooserFragment);
        outState.putParcelable("QuatenusCheckPointUser.admin", mAdminUser);

        outState.putInt(PARCEL_STATE_TYPE_ID,
                (int) mStateTypSpinner.getSelectedItemId());

        outState.putLong(PARCEL_DATE_START, mStartDateEpoch);
        outState.putLong(PARCEL_DATE_END, mEndDateEpoch);

        outState.putLong(PARCEL_TIME_START, mStartTimeEpoch);
        outState.putLong(PARCEL_TIME_END, mEndTimeEpoch);

        super.onSaveInstanceState(outState);
    }

    /**
     * Routes the toolbar home button through onBackPressed, so the keyboard rule applies there
     * too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * If the keyboard is visible, the back press will close the keyboard and
     * not the user interface
     */
    @Override
    public void onBackPressed() {

        if (ViewUtils.isKeyboardVisible(this)) {
            ViewUtils.hideKeyboard(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Submit hides a visible keyboard first, then runs the validation chain; only a fully valid
     * form starts the background task.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_suggesting_breaks_params_back_button:
                onBackPressed();
                break;
            case R.id.activity_suggesting_breaks_params_submit_button:
                if (ViewUtils.isKeyboardVisible(this)) {
                    ViewUtils.hideKeyboard(this);
                }
                if (isValid()) {
                    generateStates();
                }
        }
    }

    /**
     * Generate the breaks for the specify user in the specify time and day
     * range
     */
    private void generateStates() {
        // The parameters are captured here on the UI thread, so edits made to the form while the
        // task runs don't change what it generates.
        UserStateSuggestedParams params = getSuggestedParams();

        // generate the states
        StatesGeneratorAsyncTask generatorTask = new StatesGeneratorAsyncTask(
                this, params);
        generatorTask.execute();
    }

    private UserStateSuggestedParams getSuggestedParams() {
        QuatenusCheckPointUser adminUser = mAdminUser;

        String breakNotes = mBreakNotesEditText.getText().toString();

        long startDateEpoch = mStartDateEpoch;
        long endDateEpoch = mEndDateEpoch;

        // Rounds the start time to its midnight to split it into a time-of-day offset. With a
        // start of 13:00 and an end of 14:30 on the same day, the start offset is 46,800,000 ms
        // and the duration is 5,400,000 ms.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault(),
                Locale.getDefault());
        cal.setTimeInMillis(mStartTimeEpoch);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long startTimeOffsetMillis = cal.getTimeInMillis();
        long finishTimeOffsetMillis = mEndTimeEpoch;
        long epochUnit = mStartTimeEpoch;

        // The spinner id selects the start state type, and its child from StateTypesHelper becomes
        // the finish type; isStateTypeValid has already required an id of at least zero.
        UserState startStateType = StateTypesHelper
                .getStateTypeFromConfId((int) mStateTypSpinner
                        .getSelectedItemId());
        UserState finishStateType = StateTypesHelper
                .getStateTypeChild(startStateType);

        // User ids come from the fragment's current selection, not from the intent, so changes
        // made in the chooser count.
        int[] userIds = mUsersChooserFragment.getSelectedUserIds();

        // The int casts hold for spans below about 24.8 days, which is Integer.MAX_VALUE in
        // milliseconds; the start offset is always under one day.
        UserStateSuggestedParams params = new UserStateSuggestedParams(
                breakNotes, startDateEpoch, endDateEpoch,
                (int) (epochUnit - startTimeOffsetMillis),
                (int) (finishTimeOffsetMillis - epochUnit), startStateType,
                finishStateType, adminUser, userIds);

        return params;
    }

    /**
     * Builds one UserStateSuggested for a user and a day. User id and name come from mUser and the
     * company from the admin user. Configuration ids and raw event numbers come from each state
     * type, and the action from the start type only.
     */
    private UserStateSuggested getSuggestedState(int id,
                                                 QuatenusCheckPointUser mUser, UserState startStateType,
                                                 long startDateEpoch, UserState finishStateType,
                                                 long finishDateEpoch, QuatenusCheckPointUser adminUser,
                                                 String breakNotes, SelectedSchedule selectedSchedule,
                                                 QuatenusUserDailyStatus status) {

        UserStateSuggested state = new UserStateSuggested(id, mUser.getId(),
                mUser.getName(), adminUser.getCompanyId(),
                startStateType.getUserStateConfigurationId(),
                startStateType.getRawEventNumber(), startDateEpoch,
                finishStateType.getUserStateConfigurationId(),
                finishStateType.getRawEventNumber(), finishDateEpoch,
                startStateType.getStateAction(), breakNotes,
                selectedSchedule, status, null);

        return state;
    }

    private Schedule getSingleSchedule(List<Schedule> scheduleList) {
        Schedule schedule = scheduleList.get(0);
        Schedule singleSchedule = new Schedule();
        singleSchedule.setStartTime(schedule.getStartTime());
        singleSchedule.setFinishTime(schedule.getFinishTime());
        singleSchedule.setStartTimeMinutesTolBefore(schedule
                .getStartTimeMinutesTolBefore());
        singleSchedule.setStartTimeMinutesTolAfter(schedule
                .getStartTimeMinutesTolAfter());
        singleSchedule.setFinishTimeMinutesTolBefore(schedule
                .getFinishTimeMinutesTolBefore());
        singleSchedule.setFinishTimeMinutesTolAfter(schedule
                .getFinishTimeMinutesTolAfter());

        int size = scheduleList.size();
        for (int i = 1; i < size; i++) {
            Schedule schedule2 = scheduleList.get(i);
            if (singleSchedule.getStartTime().after(
                    schedule2.getStartTime())) {
                singleSchedule.setStartTime(schedule2.getStartTime());
                singleSchedule.setStartTimeMinutesTolBefore(schedule2
                        .getStartTimeMinutesTolBefore());
                singleSchedule.setStartTimeMinutesTolAfter(schedule2
                        .getStartTimeMinutesTolAfter());
            }

            if (schedule2.getStartTime().after(
                    singleSchedule.getStartTime())) {
                singleSchedule.setFinishTime(schedule.getFinishTime());
                singleSchedule.setFinishTimeMinutesTolBefore(schedule
                        .getFinishTimeMinutesTolBefore());
                singleSchedule.setFinishTimeMinutesTolAfter(schedule
                        .getFinishTimeMinutesTolAfter());
            }
        }

        return singleSchedule;
    }

    /**
     * The && chain short-circuits, so the checks run in the order date, state type, time, and only
     * the first failing one shows its error.
     */
    private boolean isValid() {

        boolean valid = true;

        valid = valid && isDateValid(true);
        valid = valid && isStateTypeValid(true);
        valid = valid && isTimeValid(true);

        return valid;
    }

    /**
     * Fails when the start is not strictly before the end. When showError is false, a failing
     * check leaves the error view as it was. A passing range hides the error and then still fails
     * if MonthEndClosingAlert.showTimeEndClosingAlert returns true for that range.
     */
    private boolean isDateValid(boolean showError) {

        boolean valid = mStartDateEpoch < mEndDateEpoch;

        if (showError && !valid) {

            mDateError.getParent().requestChildFocus(mDateError, mDateError);

            mDateError.setVisibility(View.VISIBLE);
            AnimUtils.shakeSmall(mDateWrapper);
            AnimUtils.shakeSmall(mDateError);
        } else if (valid) {
            mDateError.setVisibility(View.GONE);
        }

        // Month-end Closing Alert
        // check if selected time range is overlapped on month-end closing period
        valid = valid && !MonthEndClosingAlert.showTimeEndClosingAlert(
                getApplicationContext(), mStartDateEpoch, mEndDateEpoch,
                TimeZone.getDefault());

        return valid;
    }

    /**
     * Compares the two full epochs, so the end must be later than the start as an instant, not
     * merely a later hour. The closing-period check that follows gets the date range, not the time
     * window.
     */
    private boolean isTimeValid(boolean showError) {

        boolean valid = mEndTimeEpoch - mStartTimeEpoch > 0;

        if (showError && !valid) {

            mTimeError.getParent().requestChildFocus(mTimeError, mTimeError);

            mTimeError.setVisibility(View.VISIBLE);
            AnimUtils.shakeSmall(mTimeWrapper);
            AnimUtils.shakeSmall(mTimeError);
        } else if (valid) {
            mTimeError.setVisibility(View.GONE);
        }

        // Month-end Closing Alert
        // check if selected time range is overlapped on month-end closing period
        valid = valid && !MonthEndClosingAlert.showTimeEndClosingAlert(
                getApplicationContext(), mStartDateEpoch, mEndDateEpoch,
                TimeZone.getDefault());

        return valid;
    }

    /**
     * A negative selected item id fails, as with the invalid row id an AdapterView reports when
     * nothing is selected.
     */
    private boolean isStateTypeValid(boolean showError) {

        boolean valid = mStateTypSpinner.getSelectedItemId() >= 0;

        if (showError && !valid) {

            mStateTypError.getParent().requestChildFocus(mStateTypError,
                    mStateTypError);

            mStateTypError.setVisibility(View.VISIBLE);
            AnimUtils.shakeSmall(mStateTypSpinner);
            AnimUtils.shakeSmall(mStateTypError);
        } else if (valid) {
            mStateTypError.setVisibility(View.GONE);
        }

        return valid;
    }

    /**
     * The adapter lists the state types under the macro states in DEFAULT_USER_MACRO_STATE_IDS,
     * and the loop looks for the position whose item id equals lastStateTypeId.
     */
    private void populateStateTypeList(int lastStateTypeId) {
        StateTypeIdSpinnerAdapter adapter = new StateTypeIdSpinnerAdapter(this,
                StateTypesHelper
                        .getStateTypeFromUserMacroStateIdCursor(DEFAULT_USER_MACRO_STATE_IDS)
        );

        // ends at the adapter count when the last state type is not found
        int selected = 0;
        try {
            for (; selected < adapter.getCount(); selected++) {
                long pos = adapter.getItemId(selected);

                if (pos == lastStateTypeId) {
                    break;
                }
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException during the search is logged, and the index reached so far is
            // kept and selected below.
            LogUtils.printException(e, false);
        }

        mStateTypSpinner.setAdapter(adapter);

        // Selection is only set for an index inside the list; otherwise the Spinner keeps its own
        // default position.
        if ((adapter.getCount() > 0) && (adapter.getCount() > selected)) {
            mStateTypSpinner.setSelection(selected);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // REQUEST_CODE is the request code used to open the suggested states screen. Only an OK
        // result closes this screen and passes OK on to its caller. Any other result leaves the
        // parameters in place for another try.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Database and web loading run on the background thread, while the progress dialog,
     * orientation lock and result handling run in the UI-thread hooks. The task is its own web
     * service listener, so errors reported through onError during loading end up in mError.
     */
    private class StatesGeneratorAsyncTask extends
            AsyncTask<Void, Void, Integer> implements QuatenusWSUtils.onWebServiceResult {

        private final SuggestingBreaksParamsActivity mActivity;

        private final UserStateSuggestedParams mSuggestedParams;

        /**
         * Written by onError during loading and read in onPostExecute; a non-empty value takes
         * precedence over any count, so the next screen is not opened.
         */
        private String mError;

        private ProgressDialog mProgressDialog;

        public StatesGeneratorAsyncTask(SuggestingBreaksParamsActivity activity,
                                        UserStateSuggestedParams suggestedParams) {
            super();
            mActivity = activity;
            mSuggestedParams = suggestedParams;

            // Non-cancelable and indeterminate, so the user waits out the whole run; it is closed
            // only through dismissDialog.
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setTitle(R.string.processing);
            mProgressDialog.setMessage(getResources().getString(R.string.wait_please));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();

            // The orientation lock taken here is released in dismissDialog, which both
            // onPostExecute and onCancelled call.
            ActivityUtils.lockOrientation(mActivity);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            ApplicationPreferences appPref = CPAppPreferences.get().getAppPreferences();

            int count = 0;

            // delete all current suggested states
            UsersStatesSuggestedHelper.deleteAll(0);

            // Buffer for the suggestion built from the current status; it is stored and cleared
            // after each status below.
            List<UserStateSuggested> suggestedStates = new ArrayList<UserStateSuggested>();
            UserStateSuggested suggestedState;

            // Ids run -2, -3, -4 and onward, one per suggestion across all chunks of the run.
            int counter = -2; // use negative counter so that it doesn't
            // conflict with other states

            long nowDateEpoch = System.currentTimeMillis();

            // get daily status and generate the suggested states
            long startDateEpoch = mSuggestedParams.getStartEpoch();
            // Calendar in the default zone, used only to add whole months to each chunk start.
            Calendar nextDate = Calendar.getInstance();

            // load at most WS_MAX_MONTH_RANGE months per request, using multiple loads
            while (startDateEpoch < mSuggestedParams.getFinishEpoch()) {

                // With a range from 1 January 00:00 to 15 August 23:59:59, the chunks are 1
                // January to 1 April, 1 April to 1 July, and 1 July to the end of 15 August, the
                // last one capped at the overall finish.
                long finishDateEpoch;
                nextDate.setTimeInMillis(startDateEpoch);
                nextDate.add(Calendar.MONTH, WS_MAX_MONTH_RANGE);
                finishDateEpoch = nextDate.getTimeInMillis();

                if (finishDateEpoch > mSuggestedParams.getFinishEpoch()) {
                    finishDateEpoch = mSuggestedParams.getFinishEpoch();
                }

                // Loads the daily statuses of every selected user within the chunk. The task
                // passes itself as the listener, which is how load errors reach mError.
                QuatenusUserDailyStatusTicketLoader loader = new QuatenusUserDailyStatusTicketLoader(
                        Ints.asList(mSuggestedParams.getSelectedUserIds()),
                        startDateEpoch, finishDateEpoch, false
                );

                List<QuatenusUserDailyStatus> list = loader
                        .load(mActivity.getApplicationContext(), appPref, false, true,
                                false, this);

                // The user map is rebuilt for each chunk from UserHelper.getAllUsers and keyed by
                // id, so each status can be joined to its user through getUserId.
                Map<Long, QuatenusCheckPointUser> usersMap = new HashMap<Long, QuatenusCheckPointUser>();
                List<QuatenusCheckPointUser> users = UserHelper
                        .getAllUsers(mSuggestedParams.getSelectedUserIds(), null);
                for (QuatenusCheckPointUser user : users) {
                    usersMap.put(Long.valueOf(user.getId()), user);
                }
                users.clear();

                // Counts statuses per date that have both work times: the first on a date gets 0,
                // the next 1, and so on. That many milliseconds are added to its suggested start
                // and end, so three such statuses on one day are shifted by 0, 1 and 2 ms.
                Map<Long, Integer> offsets = new HashMap<Long, Integer>();
                for (QuatenusUserDailyStatus status : list) {

                    // get daily status date
                    long statusTimeEpoch = status.getDate().getTime();

                    // check only already done days
                    if (nowDateEpoch > statusTimeEpoch) {

                        // Both work bounds must be above zero for a day to take part, including in
                        // the per-date offset count.
                        if ((status.getFirstWorkDateEpochMillis() > 0)
                                && (status.getLastWorkDateEpochMillis() > 0)) {

                            if (offsets.containsKey(statusTimeEpoch)) {
                                offsets.put(statusTimeEpoch, offsets.get(statusTimeEpoch) + 1);
                            } else {
                                offsets.put(statusTimeEpoch, 0);
                            }
                            SelectedSchedule selectedSchedule = status.getSelectedSchedule();

                            // The start is the status date plus the start offset, and the end is
                            // that start plus the duration; a date at midnight with 46,800,000 and
                            // 5,400,000 gives 13:00 to 14:30 that day.
                            long daySuggestedStartTimeEpoch = statusTimeEpoch +
                                    mSuggestedParams.getStartTimeOffsetMillis();
                            long daySuggestedEndTimeEpoch = daySuggestedStartTimeEpoch +
                                    mSuggestedParams.getFinishTimeOffsetMillis();

                            // only suggest a break if no rest was done for this day
                            // and the break fits inside the worked period
                            if ((daySuggestedEndTimeEpoch < nowDateEpoch)
                                    && (status.getRestTimeInSeconds() < 1)
                                    && (status.getFirstWorkDateEpochMillis() <= daySuggestedStartTimeEpoch)
                                    && (status.getLastWorkDateEpochMillis() >= daySuggestedEndTimeEpoch)) {

                                // The per-date offset shifts start and end alike, so each break
                                // keeps exactly the chosen duration.
                                suggestedState = mActivity.getSuggestedState(
                                        counter,
                                        usersMap.get(Long.valueOf(status.getUserId())),
                                        mSuggestedParams.getStartStateType(),
                                        daySuggestedStartTimeEpoch + offsets.get(statusTimeEpoch),
                                        mSuggestedParams.getFinishStateType(),
                                        daySuggestedEndTimeEpoch + offsets.get(statusTimeEpoch),
                                        mSuggestedParams.getAdminUser(),
                                        mSuggestedParams.getNotes(),
                                        selectedSchedule, status
                                );

                                counter--;
                                suggestedStates.add(suggestedState);
                            }
                        }
                    }

                    // store the suggested states collected so far
                    if ((suggestedStates.size() > 0)) {

                        // The store call's return value, not the buffer size, is what adds to
                        // count; that total decides in onPostExecute between the none message and
                        // the next screen.
                        count = count + UsersStatesSuggestedHelper.add(suggestedStates, 0);
                        LogUtils.log(Log.DEBUG, TAG, "add count: " + count);

                        suggestedStates.clear();
                    }
                }

                // The next chunk starts at this chunk's finish, and the loop stops once that
                // reaches the overall finish.
                startDateEpoch = finishDateEpoch;
            }
            return count;
        }

        /**
         * Releases the dialog and orientation lock first, then shows a load error, a
         * no-suggestions message or the management screen, in that order of priority.
         */
        @Override
        protected void onPostExecute(Integer count) {
            super.onPostExecute(count);

            dismissDialog();

            if ((mError != null) && (mError.length() > 0)) {
                MessageBox.msgBoxOk(
                        mActivity,
                        mActivity.getString(R.string.quatenus),
                        mError,
                        mActivity.getString(R.string.ok),
                        null
                );
            } else {

                if (count == 0) {
                    MessageBox.msgBoxOk(
                            mActivity,
                            mActivity.getString(R.string.quatenus),
                            mActivity.getString(R.string.suggested_states_none),
                            mActivity.getString(R.string.ok),
                            null
                    );

                } else {
                    // The admin user and the same params object are forwarded as extras, and the
                    // OK result from that screen is handled in onActivityResult.
                    Intent intent = new Intent(mActivity,
                            SuggestedStatesManagementActivity.class);
                    intent.putExtra("QuatenusCheckPointUser.admin",
                            mSuggestedParams.getAdminUser());
                    intent.putExtra("UserStateSuggestedParams.PARCEL",
                            mSuggestedParams);
                    mActivity.startActivityForResult(intent, REQUEST_CODE);
                }
            }
        }

        /**
         * A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the dialog and lock
         * are released here.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            dismissDialog();
        }

        /**
         * Dismisses the dialog only if it is showing, but always unlocks orientation.
         */
        private void dismissDialog() {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            ActivityUtils.unlockOrientation(mActivity);
        }

        /**
         * Only onError records anything; the security, finish, report and connection callbacks are
         * left empty.
         */
        @Override
        public void informSecurityIssue(String msg) {
        }

        @Override
        public void onError(String message) {
            mError = message;
        }

        @Override
        public void onFinish(boolean success, String message) {
        }

        /**
         * Reports an issue exactly when onError has stored a non-empty message, and clearListener
         * resets that state to none.
         */
        @Override
        public boolean hasIssueToInform() {
            return (mError != null) && (mError.length() > 0);
        }

        @Override
        public String getIssueToInform() {
            return mError;
        }

        @Override
        public void clearListener() {
            mError = null;
        }

        @Override
        public void onInformationReport(String message) {
        }

        @Override
        public void secureConnectStarted() {
        }

        @Override
        public void secureConnectFinished() {
        }
    }

    /**
     * Empty; this screen's results are shown by the task's onPostExecute.
     */
    @Override
    public void updateResultsInUi() {
    }

    /**
     * Layout that holds the view ids initViews looks up and the users fragment found by id in
     * initActivity.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_suggesting_breaks_params;
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    protected boolean showWaitDialog() {
        return false;
    }
}
