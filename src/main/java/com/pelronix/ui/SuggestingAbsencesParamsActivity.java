/*
 * Collects the settings for generating suggested absences and runs the generation in a background
 * task. The settings are a date range, an absence type, a description, a mark-type choice with
 * tolerance options, and a set of users. initActivity builds the screen state from saved state or
 * from intent extras, and the date fields open pickers that rewrite mStartEpoch and mEndEpoch. The
 * submit button validates the form, and getSuggestedParams then packs it into a
 * UserAbsenceSuggestedParams for AbsencesGeneratorAsyncTask. The task clears earlier suggestions
 * and fetches daily statuses in windows of at most three months and 100 users. It turns qualifying
 * days into UserAbsenceSuggested rows, stores them, and opens SuggestedAbsencesManagementActivity
 * when at least one row was stored.
 */
package com.pelronix.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.common.primitives.Ints;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ActivityUtils;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.ViewUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.R;
import com.pelronix.adapter.spinner.AbsenceTypeIdSpinnerAdapter;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.dal.Schedule;
import com.pelronix.dal.SelectedSchedule;
import com.pelronix.dal.UserAbsenceSuggested;
import com.pelronix.dal.UserAbsenceSuggestedParams;
import com.pelronix.database.provider.helper.AbsenceTypesHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.database.provider.helper.UsersAbsencesSuggestedHelper;
import com.pelronix.enums.TypeDay;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.ui.fragment.UsersChooserFragment;
import com.pelronix.web.loaders.QuatenusUserDailyStatusLoader;
import com.bravaren.utils.AnimUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Acts as the click listener for the mark-type radio buttons and for the back and submit buttons;
 * everything else is driven by date-picker listeners and the background task.
 */
public class SuggestingAbsencesParamsActivity
        extends MyCheckPointBaseActivity implements OnClickListener {
    private static final String TAG = "SuggestingAbsences";
    /**
     * Used both as an intent extra key and as a saved-state key, so a caller and a recreated
     * activity supply the start epoch the same way; the end key below works identically.
     */
    public static final String PARCEL_DATE_START =
            "SuggestingAbsencesParamsActivity.PARCEL_DATE_START";
    public static final String PARCEL_DATE_END =
            "SuggestingAbsencesParamsActivity.PARCEL_DATE_END";
    public static final String PARCEL_DATE_START_MIN =
            "SuggestingAbsencesParamsActivity.PARCEL_DATE_START_MIN";
    public static final String PARCEL_DATE_END_MAX =
            "SuggestingAbsencesParamsActivity.PARCEL_DATE_END_MAX";
    public static final String FRAGMENT_USER_CHOOSER =
            "SuggestingAbsencesParamsActivity.FRAGMENT_USER_CHOOSER";
    /**
     * Intent extra holding the user ids offered in the chooser; on a fresh start the same array is
     * also the initial selection.
     */
    public static final String PARCEL_USERS_IDS =
            "SuggestingAbsencesParamsActivity.PARCEL_USERS_IDS";
    /**
     * Only written to saved state, holding the spinner's selected item id; populateAbsenceTypeList
     * turns it back into a position.
     */
    public static final String PARCEL_ABSENCE_TYPE_ID =
            "SuggestingAbsencesParamsActivity.PARCEL_ABSENCE_TYPE_ID";
    /**
     * Request code for the management screen; onActivityResult matches on it to close this screen
     * as well.
     */
    private static final int REQUEST_CODE = 2;

    /**
     * Administrator read from extras or saved state under "QuatenusCheckPointUser.admin"; it ends
     * up in the params, in every generated absence, and in the management screen's intent.
     */
    private QuatenusCheckPointUser mAdminUser;
    private UsersChooserFragment mUsersChooserFragment;
    private Spinner mAbsTypSpinner;
    private EditText mAbsDescEditText;
    private EditText mStartDateEditText;
    private EditText mEndDateEditText;
    private View mAbsTypError;
    private View mAbsDescError;
    private View mDateError;
    private View mDateWrapper;
    private View mToleranceWrapper;
    private RadioGroup mMarkTypeRadioGroup;
    private CheckBox mToleranceInCheckBox;
    private CheckBox mToleranceOutCheckBox;
    /**
     * Medium-style date in the default locale and time zone, used only to render the two date
     * fields.
     */
    private DateFormat mDateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    /**
     * Start and end of the chosen range in epoch milliseconds; after normalization or picking,
     * start sits at 00:00:00 and end at 23:59:59 local time on their days.
     */
    private long mStartEpoch;
    private long mEndEpoch;

    /**
     * Length in months of each time window requested from the web service by the background task.
     */
    public static final int WS_MAX_MONTH_RANGE = 3;

    /**
     * Both epochs begin at the current time, so a fresh screen with no extras normalizes to a
     * range covering only today.
     */
    public SuggestingAbsencesParamsActivity() {
        super();
        mDateFormatter.setTimeZone(TimeZone.getDefault());
        mStartEpoch = System.currentTimeMillis();
        mEndEpoch = System.currentTimeMillis();
    }

    /**
     * Views must be looked up before anything else, because both branches and the final two calls
     * use them. Saved state wins over intent extras; only the fresh-start branch normalizes the
     * times, since saved values were already normalized.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        int defAbsenceTypeId = -1;
        setTitle(R.string.eod_batchtasks_set_absences);
        initViews();
        if (savedInstanceState != null) {
            mUsersChooserFragment = (UsersChooserFragment) getSupportFragmentManager().getFragment(
                    savedInstanceState, FRAGMENT_USER_CHOOSER);
            mAdminUser = savedInstanceState.getParcelable("QuatenusCheckPointUser.admin");
            // Only the restored path reads a type id; on a fresh start -1 is passed, which matches
            // no row, so the spinner keeps its default selection.
            defAbsenceTypeId = savedInstanceState.getInt(PARCEL_ABSENCE_TYPE_ID, -1);
            mStartEpoch = savedInstanceState.getLong(PARCEL_DATE_START, mStartEpoch);
            mEndEpoch = savedInstanceState.getLong(PARCEL_DATE_END, mEndEpoch);
        } else {
            int[] defUserIds = null;
            // Missing extras leave the admin null, the user ids null and the constructor's
            // current-time epochs in place.
            if (getIntent() != null && getIntent().getExtras() != null) {
                mAdminUser = getIntent().getExtras()
                        .getParcelable("QuatenusCheckPointUser.admin");
                defUserIds = getIntent().getExtras().getIntArray(PARCEL_USERS_IDS);
                mStartEpoch = getIntent().getExtras().getLong(PARCEL_DATE_START, mStartEpoch);
                mEndEpoch = getIntent().getExtras().getLong(PARCEL_DATE_END, mEndEpoch);
            }

            mUsersChooserFragment = (UsersChooserFragment) getSupportFragmentManager().findFragmentById(
                    R.id.activity_suggesting_absence_params_users_fragment);
            // Pins the start to 00:00:00 and the end to 23:59:59 of their days. A start of
            // 14:37:12 becomes 00:00:00 that day, and an end on the same day becomes 23:59:59, so
            // one day passes the start < end check. Milliseconds keep whatever value they had.
            Calendar date = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            date.setTimeInMillis(mStartEpoch);
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            mStartEpoch = date.getTimeInMillis();
            date.setTimeInMillis(mEndEpoch);
            date.set(Calendar.HOUR_OF_DAY, 23);
            date.set(Calendar.MINUTE, 59);
            date.set(Calendar.SECOND, 59);
            mEndEpoch = date.getTimeInMillis();
            // The same array is given as the available users and as the selected ones, so every
            // passed user starts selected.
            mUsersChooserFragment.setUserIds(defUserIds);
            mUsersChooserFragment.setSelectedUserIds(defUserIds);
        }
        // Runs in both branches so the spinner and the date texts reflect whichever state was
        // loaded.
        populateAbsenceTypeList(defAbsenceTypeId);
        updateDates();
    }

    /**
     * Called after every change to either epoch, since the edit texts are display-only and never
     * parsed back.
     */
    private void updateDates() {
        mStartDateEditText.setText(mDateFormatter.format(mStartEpoch));
        mEndDateEditText.setText(mDateFormatter.format(mEndEpoch));
    }

    /**
     * Caches every view the validators and getSuggestedParams read, then attaches the date pickers
     * to the two date fields.
     */
    private void initViews() {
        mAbsTypSpinner = (Spinner) findViewById(R.id.activity_suggesting_absence_params_absencetype_spinner);
        mAbsTypError = findViewById(R.id.activity_suggesting_absence_params_absencetype_error);
        mAbsDescEditText = (EditText) findViewById(R.id.activity_suggesting_absence_params_description_edittext);
        mAbsDescError = findViewById(R.id.activity_suggesting_absence_params_description_error);
        mDateWrapper = findViewById(R.id.activity_suggesting_absence_params_date_wrapper);
        mStartDateEditText = (EditText) findViewById(R.id.activity_suggesting_absence_params_date_start_edittext);
        mEndDateEditText = (EditText) findViewById(R.id.activity_suggesting_absence_params_date_end_edittext);
        mDateError = findViewById(R.id.activity_suggesting_absence_params_date_error);
        mMarkTypeRadioGroup = (RadioGroup) findViewById(R.id.activity_suggesting_absence_params_mark_type_radiogroup);

        mToleranceWrapper = findViewById(R.id.activity_suggesting_absence_params_tolerance_wrapper);
        mToleranceInCheckBox = (CheckBox) findViewById(R.id.activity_suggesting_absence_params_tolerance_in_checkbox);
        mToleranceOutCheckBox = (CheckBox) findViewById(R.id.activity_suggesting_absence_params_tolerance_out_checkbox);
        setStartDateOnClickEvent();
        setEndDateOnClickEvent();
    }

    /**
     * The action bar shows the screen title set in initActivity.
     */
    @Override
    public String updateActionBarNameClock() {
        return getTitle().toString();
    }

    /**
     * The listener is built once and captured by the click handler, so each tap reopens a picker
     * seeded from the current mStartEpoch.
     */
    private void setStartDateOnClickEvent() {
        final DatePickerDialog.OnDateSetListener datePickListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar date = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
                // Starting from the current epoch and overwriting year, month, day and time leaves
                // only milliseconds carried over. The start always lands on 00:00:00 of the picked
                // day.
                date.setTimeInMillis(mStartEpoch);
                date.set(Calendar.YEAR, year);
                date.set(Calendar.MONTH, month);
                date.set(Calendar.DAY_OF_MONTH, day);
                date.set(Calendar.HOUR_OF_DAY, 0);
                date.set(Calendar.MINUTE, 0);
                date.set(Calendar.SECOND, 0);
                date.getTimeInMillis();
                mStartEpoch = date.getTimeInMillis();
                updateDates();
            }

        };
        mStartDateEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar date = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
                date.setTimeInMillis(mStartEpoch);
                onDateOnClickEvent(date, datePickListener);
            }
        });
    }

    /**
     * Mirrors the start-date setup, but the picked day is pinned to 23:59:59 so the end covers the
     * whole day.
     */
    private void setEndDateOnClickEvent() {
        final DatePickerDialog.OnDateSetListener datePickListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar date = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
                date.setTimeInMillis(mEndEpoch);
                date.set(Calendar.YEAR, year);
                date.set(Calendar.MONTH, month);
                date.set(Calendar.DAY_OF_MONTH, day);
                date.set(Calendar.HOUR_OF_DAY, 23);
                date.set(Calendar.MINUTE, 59);
                date.set(Calendar.SECOND, 59);
                date.getTimeInMillis();
                mEndEpoch = date.getTimeInMillis();
                updateDates();
            }

        };
        mEndDateEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar date = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
                date.setTimeInMillis(mEndEpoch);
                onDateOnClickEvent(date, datePickListener);
            }
        });
    }

    /**
     * Calendar months are zero-based, as DatePickerDialog expects, and Calendar.DATE is the day of
     * month; a theme of 0 selects the dialog's default.
     */
    private void onDateOnClickEvent(Calendar date, DatePickerDialog.OnDateSetListener datePickListener) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, 0, datePickListener,
                                                                 date.get(Calendar.YEAR),
                                                                 date.get(Calendar.MONTH),
                                                                 date.get(Calendar.DATE)
        );
        datePickerDialog.show();
    }

    /**
     * Saves the chooser fragment by reference through the fragment manager, together with every
     * value initActivity reads back on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, FRAGMENT_USER_CHOOSER, mUsersChooserFragment);
        outState.putParcelable("QuatenusCheckPointUser.admin", mAdminUser);
        // Narrows the spinner's long row id to int; when nothing is selected the stored value does
        // not match a real type on restore.
        outState.putInt(PARCEL_ABSENCE_TYPE_ID, (int) mAbsTypSpinner.getSelectedItemId());
        outState.putLong(PARCEL_DATE_START, mStartEpoch);
        outState.putLong(PARCEL_DATE_END, mEndEpoch);
        super.onSaveInstanceState(outState);
    }

    /**
     * The toolbar home button goes through onBackPressed so it gets the same keyboard handling as
     * the hardware back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * With the keyboard open, back only hides it; a second back then leaves the screen.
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
     * Radio clicks re-read the group's checked id instead of the clicked view's id, so the
     * tolerance area always follows the group's current state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_suggesting_absence_params_mark_type_radio_1:
            case R.id.activity_suggesting_absence_params_mark_type_radio_2:
            case R.id.activity_suggesting_absence_params_mark_type_radio_3:
                switch (mMarkTypeRadioGroup.getCheckedRadioButtonId()) {
                    case R.id.activity_suggesting_absence_params_mark_type_radio_1:
                        // fall through
                    case R.id.activity_suggesting_absence_params_mark_type_radio_2:
                        mToleranceWrapper.setBackgroundResource(0);
                        mToleranceInCheckBox.setEnabled(true);
                        mToleranceOutCheckBox.setEnabled(true);
                        break;
                    // The third mark type greys out the tolerance area with a striped background
                    // and disables both check boxes. Their checked state is left untouched and is
                    // still read by getSuggestedParams.
                    case R.id.activity_suggesting_absence_params_mark_type_radio_3:
                        mToleranceWrapper.setBackgroundResource(R.drawable.stripesdisabledrepeat);
                        mToleranceInCheckBox.setEnabled(false);
                        mToleranceOutCheckBox.setEnabled(false);
                        break;
                }

                break;

            case R.id.activity_suggesting_absences_params_back_button:
                onBackPressed();
                break;

            // The keyboard is hidden before validation so the error markers and shake animations
            // are visible.
            case R.id.activity_suggesting_absences_params_submit_button:
                if (ViewUtils.isKeyboardVisible(this)) {
                    ViewUtils.hideKeyboard(this);
                }
                if (isValid()) {
                    generateAbsences();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Parameters are captured on the UI thread before the task starts, so the task never reads
     * views.
     */
    private void generateAbsences() {
        UserAbsenceSuggestedParams params = getSuggestedParams();
        new AbsencesGeneratorAsyncTask(this, params).execute();
    }

    private UserAbsenceSuggestedParams getSuggestedParams() {
        QuatenusCheckPointUser admin = mAdminUser;
        String description = mAbsDescEditText.getText().toString();
        long start = mStartEpoch;
        long end = mEndEpoch;
        // The spinner's item id is used as the absence type id; isAbsenceTypeValid has already
        // required it to be non-negative.
        QuatenusAbsenceType absenceType = AbsenceTypesHelper.getAbsenceType((int) mAbsTypSpinner.getSelectedItemId());
        // fill absences if only 1 or both marks for this day are missing
        boolean fillWhenSomeStateMissing = false;
        // fill absences when none of the 2 marks has been introduced for this day
        boolean fillWhenAllStatesMissing = false;
        // Radio 1 sets both fill flags, radio 2 sets only the all-missing flag and radio 3 only
        // the some-missing flag. With nothing checked both stay false.
        switch (mMarkTypeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.activity_suggesting_absence_params_mark_type_radio_1:
                fillWhenAllStatesMissing = true;
                fillWhenSomeStateMissing = true;
                break;
            case R.id.activity_suggesting_absence_params_mark_type_radio_2:
                fillWhenAllStatesMissing = true;
                break;
            case R.id.activity_suggesting_absence_params_mark_type_radio_3:
                fillWhenSomeStateMissing = true;
                break;
            default:
                break;
        }
        boolean toleranceInAfter = mToleranceInCheckBox.isChecked();
        boolean toleranceOutBefore = mToleranceOutCheckBox.isChecked();
        boolean workedHoursAreComplete = false;
        // Only the users ticked in the chooser are sent, not every id passed in by the intent.
        int[] selectedUserIds = mUsersChooserFragment.getSelectedUserIds();
        // Only days typed IncompleteDay or IncompleteData can produce suggestions; the background
        // task skips statuses of any other type.
        Set<TypeDay> validTypeDays = new HashSet<>();
        validTypeDays.add(TypeDay.IncompleteDay);
        validTypeDays.add(TypeDay.IncompleteData);
        return new UserAbsenceSuggestedParams(description,
                                              start, end,
                                              absenceType,
                                              fillWhenAllStatesMissing,
                                              fillWhenSomeStateMissing,
                                              workedHoursAreComplete,
                                              toleranceInAfter,
                                              toleranceOutBefore,
                                              /* hoursWorkedCountFromSchedTimes = */ false,
                                              admin,
                                              selectedUserIds,
                                              validTypeDays
        );
    }

    /**
     * Builds a suggested absence for one user and span. The kind, translation and comments are
     * fixed, the creation time is now, and the absence type supplies id, description, color and
     * company. The id is the negative counter value supplied by the background task.
     */
    private UserAbsenceSuggested getAbsence(int id,
                                            QuatenusCheckPointUser user,
                                            QuatenusAbsenceType absenceType,
                                            QuatenusCheckPointUser admin,
                                            String description,
                                            long start,
                                            long end,
                                            SelectedSchedule schedule,
                                            QuatenusUserDailyStatus status) {
        return new UserAbsenceSuggested(id,
                                        absenceType.getUserAbsenceTypeId(),
                                        description,
                                        user.getId(),
                                        user.getName(),
                                        start, end, false,
                                        absenceType.getDescription(),
                                        /* kindDescriptionTranslation = */ "",
                                        admin.getName(),
                                        admin.getId(),
                                        System.currentTimeMillis(), // date
                                        /* comments = */ "",
                                        schedule,
                                        status,
                                        "On MyCheckpoint Absence Wizard",
                                        absenceType.getColor(),
                                        absenceType.getCompanyId(),
                                        0, /* user daily summary client id */
                                        null
        );
    }

    private Schedule getSingleSchedule(List<Schedule> schedules) {
        Schedule firstSchedule = schedules.get(0);
        Schedule minimalSchedule = new Schedule();
        minimalSchedule.setStartTime(firstSchedule.getStartTime());

        minimalSchedule.setFinishTime(firstSchedule.getFinishTime());
        minimalSchedule.setStartTimeMinutesTolBefore(firstSchedule.getStartTimeMinutesTolBefore());
        minimalSchedule.setStartTimeMinutesTolAfter(firstSchedule.getStartTimeMinutesTolAfter());
        minimalSchedule.setFinishTimeMinutesTolBefore(firstSchedule.getFinishTimeMinutesTolBefore());
        minimalSchedule.setFinishTimeMinutesTolAfter(firstSchedule.getFinishTimeMinutesTolAfter());
        for (int i = 1, count = schedules.size(); i < count; i++) {
            Schedule s = schedules.get(i);
            if (minimalSchedule.getStartTime().after(s.getStartTime())) {
                minimalSchedule.setStartTime(s.getStartTime());
                minimalSchedule.setStartTimeMinutesTolBefore(s.getStartTimeMinutesTolBefore());
                minimalSchedule.setStartTimeMinutesTolAfter(s.getStartTimeMinutesTolAfter());
            }
            if (s.getStartTime().after(minimalSchedule.getStartTime())) {
                minimalSchedule.setFinishTime(firstSchedule.getFinishTime());
                minimalSchedule.setFinishTimeMinutesTolBefore(firstSchedule.getFinishTimeMinutesTolBefore());
                minimalSchedule.setFinishTimeMinutesTolAfter(firstSchedule.getFinishTimeMinutesTolAfter());
            }
        }
        return minimalSchedule;
    }

    /**
     * Short-circuits, so only the first failing check shows its error. A missing description hides
     * any date or type error until it is fixed.
     */
    private boolean isValid() {
        return isDescriptionValid(true)
                && isDateValid(true)
                && isAbsenceTypeValid(true);
    }

    private boolean isDescriptionValid(boolean showError) {
        // Any non-empty text passes, including text made only of spaces.
        boolean valid = mAbsDescEditText.getText().toString().length() > 0;
        if (showError && !valid) {
            // Asks the parent to bring the field into view before marking it, so a scrolled-away
            // error is still seen.
            mAbsDescEditText.getParent().requestChildFocus(mAbsDescEditText,
                                                           mAbsDescEditText);
            mAbsDescError.setVisibility(View.VISIBLE);
            AnimUtils.shakeSmall(mAbsDescEditText);
            AnimUtils.shakeSmall(mAbsDescError);
        } else if (valid) {
            mAbsDescError.setVisibility(View.GONE);
        }
        return valid;
    }

    /**
     * Equal epochs fail, but a same-day range is still valid because the end is at 23:59:59.
     */
    private boolean isDateValid(boolean showError) {
        boolean valid = mStartEpoch < mEndEpoch;
        if (showError && !valid) {
            mDateError.getParent().requestChildFocus(mDateError, mDateError);
            mDateError.setVisibility(View.VISIBLE);
            AnimUtils.shakeSmall(mDateWrapper);
            AnimUtils.shakeSmall(mDateError);
        } else if (valid) {
            mDateError.setVisibility(View.GONE);
        }
        // Even a correct range is rejected when MonthEndClosingAlert reports that it showed its
        // alert for these epochs, so the task does not start.
        return valid
                && !MonthEndClosingAlert.showTimeEndClosingAlert(getApplicationContext(),
                                                                 mStartEpoch, mEndEpoch, TimeZone.getDefault());
    }

    private boolean isAbsenceTypeValid(boolean showError) {
        // AdapterView reports an invalid row id, a large negative value, when nothing is selected,
        // so an empty spinner fails this check.
        boolean valid = mAbsTypSpinner.getSelectedItemId() >= 0;
        if (showError && !valid) {
            mAbsTypError.getParent().requestChildFocus(mAbsTypError, mAbsTypError);
            mAbsTypError.setVisibility(View.VISIBLE);
            AnimUtils.shakeSmall(mAbsTypSpinner);
            AnimUtils.shakeSmall(mAbsTypError);
        } else if (valid) {
            mAbsTypError.setVisibility(View.GONE);
        }
        return valid;
    }

    /**
     * Finds the position whose row id equals the requested type id by linear search. For ids [5,
     * 7, 9] and a request of 7 the position is 1. A request of -1 runs to 3, equal to the count,
     * and no selection is applied.
     */
    private void populateAbsenceTypeList(int defAbsTypId) {
        Cursor cursor = AbsenceTypesHelper.getAllCursor();
        AbsenceTypeIdSpinnerAdapter typeAdapter = new AbsenceTypeIdSpinnerAdapter(
                this, cursor);
        int defSelPos = 0;
        try {
            while (defSelPos < typeAdapter.getCount()
                    && typeAdapter.getItemId(defSelPos) != defAbsTypId)
                defSelPos++;
        } catch (NumberFormatException e) {
            LogUtils.printException(e, false);
        }
        mAbsTypSpinner.setAdapter(typeAdapter);
        if (typeAdapter.getCount() > 0 && typeAdapter.getCount() > defSelPos) {
            mAbsTypSpinner.setSelection(defSelPos);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // REQUEST_CODE is the request code used to start the management screen. RESULT_OK from
            // there is passed back and closes this screen too.
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggesting_absences_params;
    }

    @Override
    protected boolean showWaitDialog() {
        return false;
    }

    @Override
    public void updateResultsInUi() {
    }

    /**
     * Holds the activity in mActivity and acts as the listener the web loader reports errors to.
     * An error from any window is kept in mError and shown instead of results once the task ends.
     */
    private class AbsencesGeneratorAsyncTask extends
            AsyncTask<Void, Void, Integer> implements QuatenusWSUtils.onWebServiceResult {
        private final SuggestingAbsencesParamsActivity mActivity;
        private final UserAbsenceSuggestedParams mSuggestedParams;
        private final ProgressDialog mProgressDialog;
        /**
         * Last error from the web loader; a non-empty value takes priority over the result count
         * in onPostExecute.
         */
        private String mError;

        public AbsencesGeneratorAsyncTask(SuggestingAbsencesParamsActivity activity,
                                          UserAbsenceSuggestedParams params) {
            this.mActivity = activity;
            this.mSuggestedParams = params;
            // A non-cancelable, indeterminate progress dialog stays up for the whole run; only
            // dismissDialog closes it.
            this.mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setTitle(R.string.processing);
            mProgressDialog.setMessage(getResources().getString(R.string.wait_please));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Orientation stays locked while the task runs and is unlocked in dismissDialog, from
            // either onPostExecute or onCancelled.
            ActivityUtils.lockOrientation(mActivity);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            ApplicationPreferences prefs = CPAppPreferences.get().getAppPreferences();
            // Shared output list handed to each loader call; it is drained after every call so the
            // next chunk starts empty.
            List<QuatenusUserDailyStatus> mUserStatusList = new ArrayList<>();
            // delete previous absences
            UsersAbsencesSuggestedHelper.deleteAll(0);

            // expand checks if they could be displaced by tolerances
            boolean toleranceIn = false;
            // Tolerances are honored only when the params report state-day mode; otherwise both
            // stay false and thresholds use the exact scheduled times.
            boolean toleranceOut = false;
            if (mSuggestedParams.isWithStatesDay()) {
                toleranceIn = mSuggestedParams.isToleranceInAfter();
                toleranceOut = mSuggestedParams.isToleranceOutBefore();
            }

            // Buffer for the absences of the current status; it is saved and cleared after each
            // status, so it never spans two days.
            List<UserAbsenceSuggested> absences = new ArrayList<>();
            final long now = System.currentTimeMillis();
            // Running total of rows stored, summed from every bulk save; it becomes the task's
            // result.
            int i = 0;
            // set unique ids starting with -2
            int counter = -2;
            // The range is walked in consecutive windows. For a start of 1 Jan 00:00 and a finish
            // of 15 Jun 23:59:59, the windows are 1 Jan to 1 Apr and then 1 Apr to 1 Jul, clipped
            // to 15 Jun 23:59:59. After that start equals the finish and the loop stops; a start
            // at or after the finish yields 0.
            long start = mSuggestedParams.getStartEpoch();
            // query the data through tranches
            Calendar interval = Calendar.getInstance();
            while (start < mSuggestedParams.getFinishEpoch()) {
                interval.setTimeInMillis(start);
                // get chunks
                final int step = WS_MAX_MONTH_RANGE; // months
                interval.add(Calendar.MONTH, step);

                long end = interval.getTimeInMillis();
                // Clipping keeps the last window from asking for days past the chosen end.
                if (end > mSuggestedParams.getFinishEpoch()) {
                    end = mSuggestedParams.getFinishEpoch();
                }
                List<QuatenusUserDailyStatus> dailyStatuses = new ArrayList<>();
                // request daily status for period of time, at most 100 users per request
                List<Integer> userIds = new ArrayList<>(Ints.asList(mSuggestedParams.getSelectedUserIds()));
                // Loads at most 100 users per request, so 250 ids take three calls of 100, 100 and
                // 50. With no ids the body runs once with an empty join and the loop then ends.
                do {
                    int chunkSize = userIds.size() < 100 ?
                            userIds.size() : 100;
                    List<Integer> userIdsChunk = userIds.subList(0, chunkSize);
                    new QuatenusUserDailyStatusLoader(
                            ArrayUtils.join(",", ArrayUtils.toIntArray(userIdsChunk)),
                            start, end, false).load(mActivity.getApplicationContext(),
                                                    prefs,
                                                    mUserStatusList,
                                                    this);
                    // The loader is given mUserStatusList and this task as its listener; whatever
                    // the list holds after the call is collected here.
                    dailyStatuses.addAll(mUserStatusList);
                    mUserStatusList.clear();
                    // Clearing the sublist removes those ids from userIds, which shrinks the list
                    // and ends the do-while loop.
                    userIdsChunk.clear();
                } while (!userIds.isEmpty());
                // Rebuilt for each window from the local user store, keyed by user id so each
                // status can be matched to its user.
                Map<Long, QuatenusCheckPointUser> usersMap = new HashMap<>();
                List<QuatenusCheckPointUser> users = UserHelper.getAllUsers(
                        mSuggestedParams.getSelectedUserIds(), null);
                for (QuatenusCheckPointUser user : users) {
                    usersMap.put(new Long(user.getId()), user);
                }
                users.clear();

                // A status qualifies only if its day type is in the valid set, it has a selected
                // schedule, and its date is already past.
                for (QuatenusUserDailyStatus status : dailyStatuses) {
                    if (mSuggestedParams.getValidTypeDays().contains(status.getTypeDay())
                            && status.getSelectedSchedule() != null
                            && now > status.getDate().getTime()) {
                        SelectedSchedule sched = status.getSelectedSchedule();
                        long schedOffset = status.getDate().getTime();
                        // Check-in is the status date plus the schedule's start offset in seconds,
                        // and check-out adds the finish offset to check-in, not to the date. A
                        // midnight date with offsets of 32,400 and 32,400 gives 09:00 and 18:00.
                        long checkInEpoch = schedOffset + sched.getStartTimeOffsetSeconds() * 1000L;
                        long checkOutEpoch = checkInEpoch + sched.getFinishTimeOffsetSeconds() * 1000L;
                        // get users absent
                        final boolean withoutCheckings = mSuggestedParams.isWithoutStatesDay()
                                && status.getLastWorkDateEpoch() == 0
                                && status.getFirstWorkDateEpoch() == 0
                                && sched.hasStartAndFinish()
                                && checkInEpoch < now
                                && checkOutEpoch < now;

                        // Fires only when both work epochs are zero, so it never overlaps the
                        // branches below, which each need a non-zero epoch. The absence covers the
                        // full scheduled span from check-in to check-out.
                        if (withoutCheckings) {
                            absences.add(getAbsence(
                                    counter,
                                    usersMap.get(Long.valueOf(status.getUserId())),
                                    mSuggestedParams.getAbsenceType(),
                                    mSuggestedParams.getAdminUser(),
                                    mSuggestedParams.getDescription(),
                                    checkInEpoch,
                                    checkOutEpoch,
                                    sched,
                                    status
                            ));
                            --counter;
                        }
                        // get users with incomplete check-in or/and check out
                        if (mSuggestedParams.isWithStatesDay()) {
                            // Schedule compliance method 2 judges the day by total worked time
                            // against a minimum rather than by check-in and check-out times.
                            boolean schedByHoursRange = sched.getScheduleComplianceMethod() == 2;
                            if (schedByHoursRange) {
                                if (status.getLastWorkDateEpoch() != 0) {
                                    long worked = status.getWorkTimeInSeconds() * 1000L;
                                    // With a 480-minute minimum, expected is 28,800,000 ms. For
                                    // 21,600 seconds worked, the absence starts at the last work
                                    // time and lasts the 7,200,000 ms shortfall.
                                    long expected = sched.getMinWorkMinutes() * 60 * 1000;
                                    if (worked < expected) {// get users requiring extra hours to complete their minHours
                                        long absenceStart = status.getLastWorkDateEpochMillis();
                                        long absenceEnd = absenceStart + expected - worked;
                                        absences.add(getAbsence(
                                                counter,
                                                usersMap.get(Long.valueOf(status.getUserId())),
                                                mSuggestedParams.getAbsenceType(),
                                                mSuggestedParams.getAdminUser(),
                                                mSuggestedParams.getDescription(),
                                                absenceStart,
                                                absenceEnd,
                                                sched,
                                                status
                                        ));
                                        --counter;
                                    }
                                }
                            } else {
                                // Late check-in needs a real first check-in; days with none are
                                // handled only by the no-checkings case above.
                                if (sched.hasStartAndFinish()
                                        && status.getFirstWorkDateEpoch() != 0) { // only absent users after scheduled start
                                    long toleranceIn_ = toleranceIn ?
                                            sched.getStartTimeTolAfterMinutes() * 60 * 1000 : 0; // get users that checked in after tolerance
                                    // With check-in at 09:00 and a 10-minute tolerance after, the
                                    // threshold is 09:10. A first check-in at 09:25 gives an
                                    // absence from 09:00 to 09:25, while 09:05 gives none. With
                                    // tolerance off the threshold is 09:00, so 09:05 gives 09:00
                                    // to 09:05.
                                    boolean checkin_absence = status.getFirstWorkDateEpochMillis() > checkInEpoch + toleranceIn_
                                            // do not count future absences
                                            && checkInEpoch < now
                                            && status.getFirstWorkDateEpochMillis() < now;

                                    if (checkin_absence) {
                                        long absenceStart = checkInEpoch;
                                        // A first check-in after the scheduled end is clipped to
                                        // check-out, so the absence never runs past the schedule.
                                        long absenceEnd = status.getFirstWorkDateEpochMillis() > checkOutEpoch ?
                                                checkOutEpoch : status.getFirstWorkDateEpochMillis();
                                        absences.add(getAbsence(
                                                counter,
                                                usersMap.get(Long.valueOf(status.getUserId())),
                                                mSuggestedParams.getAbsenceType(),
                                                mSuggestedParams.getAdminUser(),
                                                mSuggestedParams.getDescription(),
                                                absenceStart,
                                                absenceEnd,
                                                sched,
                                                status
                                        ));
                                        --counter;
                                    }

                                }

                                // Runs independently of the check-in test, so one day can yield
                                // both a late-arrival and an early-leave absence.
                                if (sched.hasStartAndFinish()
                                        && status.getLastWorkDateEpoch() != 0) {     // only absent users before scheduled end
                                    long toleranceOut_ = toleranceOut ? sched.getFinishTimeTolBeforeMinutes()
                                            * 60 * 1000 : 0; // get users that check out before tolerance
                                    // With check-out at 18:00 and a 15-minute tolerance before,
                                    // the threshold is 17:45. A last check-out at 17:30 gives an
                                    // absence from 17:30 to 18:00, while 17:50 gives none.
                                    boolean checkout_absence = status.getLastWorkDateEpochMillis() < checkOutEpoch
                                            - toleranceOut_
                                            // do not count future absences
                                            && status.getLastWorkDateEpochMillis() < now
                                            && checkOutEpoch < now;
                                    if (checkout_absence) {
                                        // A last check-out before the scheduled start is raised to
                                        // check-in, so the absence then covers the whole scheduled
                                        // span.
                                        long absenceStart = status.getLastWorkDateEpochMillis() >
                                                checkInEpoch ? status
                                                .getLastWorkDateEpochMillis() : checkInEpoch;
                                        long absenceEnd = checkOutEpoch;
                                        absences.add(getAbsence(
                                                counter,
                                                usersMap.get(Long.valueOf(status.getUserId())),
                                                mSuggestedParams.getAbsenceType(),
                                                mSuggestedParams.getAdminUser(),
                                                mSuggestedParams.getDescription(),
                                                absenceStart,
                                                absenceEnd,
                                                sched,
                                                status
                                        ));
                                        --counter;
                                    }
                                }
                            }
                        }
                        // bulk save
                        if (absences.size() > 0) {
                            // Adds this status's absences, summing the helper's returned count
                            // into i, then empties the buffer so no absence is stored twice.
                            i = i + UsersAbsencesSuggestedHelper.add(absences, 0);
                            LogUtils.log(Log.DEBUG, TAG, "add count: " + i);
                            absences.clear();
                        }
                    }
                }

                // The next window starts exactly where this one ended.
                start = end;
            }
            return i;
        }

        /**
         * Runs on the UI thread. An error message wins, a zero count reports that no absences were
         * suggested, and otherwise the management screen opens for a result under REQUEST_CODE.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            dismissDialog();
            if (mError != null && mError.length() > 0) {
                MessageBox.msgBoxOk(mActivity,
                                    mActivity.getString(R.string.quatenus),
                                    mError,
                                    mActivity.getString(R.string.ok),
                                    null);
            } else if (result == 0) {
                MessageBox.msgBoxOk(mActivity,
                                    mActivity.getString(R.string.quatenus),
                                    mActivity.getString(R.string.suggested_absences_none),
                                    mActivity.getString(R.string.ok),
                                    null);
            } else {
                // Passes the same admin and the full params on, so the management screen works on
                // exactly what was generated.
                Intent intent = new Intent(
                        mActivity, SuggestedAbsencesManagementActivity.class);
                intent.putExtra("QuatenusCheckPointUser.admin",
                                mSuggestedParams.getAdminUser());
                intent.putExtra("UserAbsenceSuggestedParams.PARCEL",
                                mSuggestedParams);
                mActivity.startActivityForResult(intent, REQUEST_CODE);
            }
        }

        /**
         * A cancelled task still has to close the dialog and release the orientation lock taken in
         * onPreExecute.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            dismissDialog();
        }

        /**
         * Checks isShowing before dismissing, so it can be called from either end path; the
         * orientation unlock runs every time.
         */
        private void dismissDialog() {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            ActivityUtils.unlockOrientation(mActivity);
        }

        /**
         * Only records the message; it is shown once the task finishes, and later windows keep
         * loading.
         */
        @Override
        public void onError(String errormsg) {
            mError = errormsg;
        }

        /**
         * Reports whether an error has been recorded, using the same non-empty test as
         * onPostExecute.
         */
        @Override
        public boolean hasIssueToInform() {
            return mError != null && mError.length() > 0;
        }

        @Override
        public String getIssueToInform() {
            return mError;
        }

        /**
         * Forgets any recorded error, so onPostExecute falls back to the result count.
         */
        @Override
        public void clearListener() {
            mError = null;
        }

        /**
         * This and the remaining listener callbacks are empty, so connection and report events
         * have no effect on this task.
         */
        @Override
        public void informSecurityIssue(String reason) {

        }

        @Override
        public void onFinish(boolean filesReceived, String messagesToBeDisplayedToUser) {

        }

        @Override
        public void onInformationReport(String infoMsg) {

        }

        @Override
        public void secureConnectFinished() {

        }

        @Override
        public void secureConnectStarted() {

        }
    }

}
