/*
 * Marks absences for a batch of users. onCreate reads the time sheet status array from the shared
 * object holder and puts it back, derives the day epoch from the first user's first day entry, and
 * seeds the form with a start and finish time that span today. The page supplies the selected user
 * IDs through setUsersIdsToUpdate. submit asks for confirmation, then markAbsences shows a
 * progress dialog and runs postAbsence on a worker thread. postAbsence builds one UserAbsence per
 * past IncompleteData day of each selected user, uploads them, and reports the first result back
 * on the UI thread.
 */
package com.pelronix.form.batch.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusMyCheckpointObjectHolder;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.dal.TimeSheetUserStatus;
import com.pelronix.dal.UserAbsence;
import com.pelronix.enums.TypeDay;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.batch.dal.MarkAbsencesFormData;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.web.uploader.QuatenusCheckPointPostUploader;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class MarkAbsencesMainFormActivity extends BaseFormActivity {
    public static final int REQUEST_CODE = 9437;
    private static final boolean LOG = true;

    /**
     * Forwards to LogUtils only while LOG is true; LOG is a compile-time true, so every call is
     * forwarded.
     */
    public void log(int priority, String tag, String msg) {
        if (LOG)
            LogUtils.log(priority, tag, msg);
    }

    public void printException(Exception e) {
        LogUtils.printException(e);
    }


    public static final String PARCEL_TIME_SHEET_USER_STATUS = "com.pelronix.MarkAbsencesMainFormActivity" +
            ".PARCEL_TIME_SHEET_USER_STATUS";
    public static final String PARCEL_EPOCH = "com.pelronix.MarkAbsencesMainFormActivity" +
            ".DayEpoch";

    /**
     * Starts empty in onCreate and is replaced wholesale by setUsersIdsToUpdate; postAbsence
     * creates absences only for users whose ID is in this array.
     */
    private long[] usersIdsToUpdate;
    /**
     * Never null once onCreate ends: if the holder offered no array, the failing index below is
     * caught and an empty array is put in its place.
     */
    private TimeSheetUserStatus[] timeSheetUserStatus;
    /**
     * Epoch of the first user's first day entry, passed to the month-end closing check.
     */
    private long dateEpoch;

    private QuatenusCheckPointUser user;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.MyAppBaseTheme);
        // formData must exist before addTimeToForm writes the default start and finish epochs into
        // it further down.
        formData = new MarkAbsencesFormData();

        user = getIntent().getParcelableExtra("QuatenusCheckPointUser");

        // The array is put back right after take, so the holder still offers it to others
        // afterwards.
        if (QuatenusMyCheckpointObjectHolder.is(TimeSheetUserStatus[].class)) {
            timeSheetUserStatus = (TimeSheetUserStatus[]) QuatenusMyCheckpointObjectHolder.take();
            QuatenusMyCheckpointObjectHolder.put(timeSheetUserStatus);
        }

        // A null status array, an empty status array, or an empty day array all end in the catch.
        // Only the null case is replaced, with an empty array, so later loops simply run zero
        // times.
        try {
            SparseArray<TimeSheetUserStatus.Status> array = timeSheetUserStatus[0].dayStatusArray;
            dateEpoch = array.get(array.keyAt(0)).date.getTime();

            // When the month-end alert is shown the activity is finished, but the rest of onCreate
            // still runs.
            if (MonthEndClosingAlert.showMonthEndClosingAlert(this, dateEpoch)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (timeSheetUserStatus == null)
                timeSheetUserStatus = new TimeSheetUserStatus[0];
        }

        // Until setUsersIdsToUpdate is called, postAbsence matches no user and so posts nothing.
        usersIdsToUpdate = new long[]{};

        addTimeToForm();

        // The dialog is not cancelable, so it stays up until postAbsence's UI runnable dismisses
        // it.
        pd = new ProgressDialog(this);
        pd.setTitle(R.string.processing);
        pd.setMessage(getResources().getString(R.string.wait_please));
        pd.setCancelable(false);
        pd.setIndeterminate(true);

        super.onCreate(savedInstanceState);
    }


    public void setUsersIdsToUpdate(long[] usersIdsToUpdate) {
        this.usersIdsToUpdate = usersIdsToUpdate;
    }


    @Override
    protected void submit() {

        // markAbsences runs only when the listener receives which == 0; any other button value
        // leaves the form as it is.
        MessageBox.msgBoxYesNo(this,
                R.string.gallery_dialog_delete_title,
                R.string.form_page_batch_mark_absences_confirmation_msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (which == 0)
                            markAbsences();
                    }
                });

    }

    /**
     * The dialog is shown first, on the UI thread. postAbsence then runs on a new thread so the
     * upload does not block the UI, and it switches back itself through runOnUiThread.
     */
    private void markAbsences() {
        pd.show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                postAbsence();
            }
        };

        thread.start();
    }

    private void postAbsence() {

        UserAbsence data = getUserAbsence();

        List<UserAbsence> postData = new ArrayList<>();
        // Local midnight of today. today.after(day) is therefore true only for dates before today;
        // a date falling at today's midnight is not after it and is skipped.
        Calendar today = Calendar.getInstance(TimeZone.getDefault());
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // A set gives constant-time membership checks for each status row, and duplicate IDs
        // collapse into one entry.
        Set<Long> userIds = new HashSet<>();
        for (int i = 0; i < usersIdsToUpdate.length; i++) {
            userIds.add(usersIdsToUpdate[i]);
        }

        for (int i = 0; i < timeSheetUserStatus.length; i++) {
            if (userIds.contains((long) timeSheetUserStatus[i].user.getId())) {
                SparseArray<TimeSheetUserStatus.Status> array = timeSheetUserStatus[i].dayStatusArray;

                for (int idx = 0; idx <= array.size(); idx++) {
                    if (array.get(idx) != null && array.get(idx).date != null) {
                        Calendar day = Calendar.getInstance(TimeZone.getDefault());
                        day.setTime(array.get(idx).date);
                        // Only days marked IncompleteData and lying strictly before today become
                        // absences.
                        if (array.get(idx).typeDay != null &&
                                array.get(idx).typeDay == TypeDay.IncompleteData &&
                                today.after(day)) {

                            // Each absence starts from the form values held in data and is then
                            // reassigned to this user.
                            UserAbsence ua = new UserAbsence(data);
                            ua.setUserId(timeSheetUserStatus[i].user.getId());

                            // The day's date is kept and the form's time of day is copied onto it.
                            // For example, a form start of 08:30:00 and a finish of 17:00:00 give
                            // an absence from 08:30:00 to 17:00:00 on that day; milliseconds keep
                            // the day's own value.
                            Calendar start = Calendar.getInstance(TimeZone.getDefault());
                            start.setTime(array.get(idx).date);
                            Calendar time = Calendar.getInstance(TimeZone.getDefault());
                            time.setTimeInMillis(data.getDateStartEpoch());

                            start.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                            start.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                            start.set(Calendar.SECOND, time.get(Calendar.SECOND));
                            ua.setDateStartEpoch(start.getTimeInMillis());

                            // The same Calendar is reset to the day's date before the finish time
                            // is copied, so the start hours do not leak into it.
                            start.setTime(array.get(idx).date);
                            time.setTimeInMillis(data.getDateFinishEpoch());

                            start.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                            start.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                            start.set(Calendar.SECOND, time.get(Calendar.SECOND));
                            ua.setDateFinishEpoch(start.getTimeInMillis());

                            postData.add(ua);
                        }
                    }
                }
            }
        }

        // The uploader fills this list, and only its first entry decides success or failure.
        final List<SubmitUserAbsencesForMobileApplicationsResult> results = new ArrayList<>();

        if (postData.size() > 0) {
            ApplicationPreferences preferences = ApplicationPreferences.getInstance(getApplicationContext());
            QuatenusCheckPointPostUploader.sendUserAbsences(getApplicationContext(), preferences, postData, results, null);
        } else {
            // With nothing to post, one local result is added so the UI branch still has an entry
            // to report.
            results.add(new SubmitUserAbsencesForMobileApplicationsResult(
                    getResources().getString(R.string.form_page_batch_mark_absences_success_no_absence_to_mark),
                    "error",
                    -1L));
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (pd != null && pd.isShowing())
                    pd.dismiss();

                // On success the activity returns the same user in the result intent with
                // RESULT_OK and closes.
                if (results.size() > 0 && results.get(0).isOk()) {
                    QToast.makeQText(getApplicationContext(), R.string.form_page_batch_mark_absences_success, 0).show();

                    Intent viewIntent = new Intent();
                    viewIntent.putExtra("QuatenusCheckPointUser", user);

                    setResult(Activity.RESULT_OK, viewIntent);
                    finish();
                } else {
                    // The first result's details are shown when present; if the list is empty or
                    // the details are empty, the generic submit error is shown instead.
                    String message = (results.size() > 0 && results.get(0).getDetails().length() > 0) ?
                            results.get(0).getDetails() : getResources().getString(R.string.form_submit_error);

                    Context context = MarkAbsencesMainFormActivity.this;
                    if (context != null) {
                        MessageBox.msgBoxOk(MarkAbsencesMainFormActivity.this,
                                getString(R.string.quatenus),
                                message,
                                null);
                    }
                }
            }
        });
    }


    /**
     * Reads the form fields into a new UserAbsence. Integer.parseInt and Long.parseLong throw
     * NumberFormatException on null or non-numeric text, so a missing field leaves UserAbsence's
     * default. Boolean.parseBoolean returns false for null.
     */
    private UserAbsence getUserAbsence() {

        UserAbsence data = new UserAbsence();

        try {
            data.setId(Integer.parseInt(formData.getField("UserAbsenceId")));
        } catch (NumberFormatException e) {
        }

        if (formData.getField("Description") != null)
            data.setDescription(formData.getField("Description"));

        data.setAuthorized(Boolean.parseBoolean(formData.getField("IsAuthorized")));

        if (formData.getField("Notes") != null)
            data.setNotes(formData.getField("Notes"));

        try {
            data.setDateStartEpoch(Long.parseLong(formData.getField("StartDateEpoch")));
        } catch (NumberFormatException e) {
        }

        try {
            data.setDateFinishEpoch(Long.parseLong(formData.getField("FinishDateEpoch")));
        } catch (NumberFormatException e) {
        }

        try {
            data.setTypeId(Integer.parseInt(formData.getField("UserAbsenceTypeId")));
        } catch (NumberFormatException e) {
        }

        return data;
    }

    /**
     * Start is today's local midnight. Finish is one day later minus one second, which is
     * 23:59:59.000 of the same day.
     */
    private void addTimeToForm() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        formData.putField("StartDateEpoch",
                String.valueOf(calendar.getTimeInMillis()));

        calendar.add(Calendar.DATE, 1);
        calendar.add(Calendar.SECOND, -1);

        formData.putField("FinishDateEpoch",
                String.valueOf(calendar.getTimeInMillis()));
    }

    /**
     * The action bar Up button behaves exactly like Back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
