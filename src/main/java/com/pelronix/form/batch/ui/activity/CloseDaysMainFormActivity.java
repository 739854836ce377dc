/*
 * Closes incomplete timesheet days for a chosen set of users by sending one close-day event per
 * qualifying day to the tracker. onCreate takes the shared TimeSheetUserStatus array from
 * QuatenusMyCheckpointObjectHolder and seeds the form's finish-time field with the end of the
 * first listed day. The start day, end day and finish time are later read back from formData, and
 * the user ids come from setUsersIdsToUpdate. submit asks for confirmation, then a background
 * thread runs closeDaysOnTracker, which hands the count of sent events and the count of attempted
 * events to finishSubmit to report on the UI thread.
 */
package com.pelronix.form.batch.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;

import com.dornevan.dal.UserState;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusMyCheckpointObjectHolder;
import com.pelronix.dal.TimeSheetUserStatus;
import com.pelronix.database.provider.helper.StateTypesHelper;
import com.pelronix.enums.TypeDay;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.batch.dal.CloseDaysFormData;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.utils.CheckpointTrackerEventSender;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class CloseDaysMainFormActivity extends BaseFormActivity {

    private static final boolean LOG = true;

    public static final String PARCEL_TIME_SHEET_USER_STATUS =
            "com.pelronix.CloseDaysMainFormActivity.PARCEL_TIME_SHEET_USER_STATUS";
    public static final String PARCEL_EPOCH =
            "com.pelronix.CloseDaysMainFormActivity.DayEpoch";
    public static final int REQUEST_CODE = 9437;

    /**
     * Non-cancelable, indeterminate progress dialog that is shown for the whole background send.
     */
    private ProgressDialog pd;
    /**
     * Time of the first day entry of the first user, or 0 if it could not be read; addTimeToForm
     * derives the default finish time from it.
     */
    private long dateEpoch;
    /**
     * Only users whose id is in this array get days closed; it starts empty, so nothing is sent
     * until setUsersIdsToUpdate has been called.
     */
    private long[] usersIdsToUpdate;
    private TimeSheetUserStatus[] timeSheetUserStatus;
    private QuatenusCheckPointUser inputUser;
    private CheckpointTrackerEventSender mEventSender;

    public void log(int priority, String tag, String msg) {

        LogUtils.log(priority, tag, msg);
    }

    public void printException(Exception e) {
        LogUtils.printException(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate because Android applies a theme only to views
        // created after it is set.
        setTheme(R.style.MyAppBaseTheme);

        mEventSender = new CheckpointTrackerEventSender(getApplicationContext());

        formData = new CloseDaysFormData();
        inputUser = (QuatenusCheckPointUser) getIntent().getParcelableExtra(
                "QuatenusCheckPointUser.admin");

        // take removes the array from the holder, so it is put straight back to keep it available,
        // for example for onRestoreInstanceState.
        if (QuatenusMyCheckpointObjectHolder.is(TimeSheetUserStatus[].class)) {
            timeSheetUserStatus = (TimeSheetUserStatus[]) QuatenusMyCheckpointObjectHolder.take();
            QuatenusMyCheckpointObjectHolder.put(timeSheetUserStatus);
        }
        // Any failure here, such as no array, no users or no day entries, is caught and leaves
        // dateEpoch at 0, so the default finish time falls on the epoch day in the local zone.
        try {
            SparseArray<TimeSheetUserStatus.Status> dayStatusArray =
                    timeSheetUserStatus[0].dayStatusArray;
            dateEpoch =
                    dayStatusArray.get(dayStatusArray.keyAt(0)).date
                            .getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        usersIdsToUpdate = new long[0];
        Log.d("", "");
        addTimeToForm();

        pd = new ProgressDialog(this);
        pd.setTitle(R.string.processing);
        pd.setMessage(getResources().getString(R.string.wait_please));
        pd.setCancelable(false);
        pd.setIndeterminate(true);


        super.onCreate(savedInstanceState);
    }

    @Override
    protected void submit() {

        // Only a click reporting which == 0 starts the send; every other choice just closes the
        // dialog.
        DialogInterface.OnClickListener onItemClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        sendCloseDays();
                        break;
                    default:
                        break;
                }
            }
        };

        MessageBox.msgBoxYesNo(this, R.string.gallery_dialog_delete_title,
                R.string.form_page_batch_close_days_confirmation_msg,
                onItemClickListener);

    }

    private void sendCloseDays() {
        pd.show();

        // The tracker calls run off the UI thread; finishSubmit posts its own dialogs back to the
        // UI thread.
        Thread send = new Thread() {

            @Override
            public void run() {

                int[] res = closeDaysOnTracker();
                finishSubmit(res[0], res[1]);

                if (pd.isShowing())
                    pd.dismiss();

            }
        };

        send.start();
    }

    /**
     * Chooses the report from the counts: zero attempts means no day was left to close, equal
     * counts mean full success, fewer sent than attempted means partial failure, and more sent
     * than attempted is only logged. The zero check comes first, so 0 of 0 shows the nothing-left
     * message rather than the success message.
     */
    private void finishSubmit(final int nStatesInserted, final int nStatesToInsert) {

        if (nStatesToInsert == 0) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String msg =
                            getResources().getString(
                                    R.string.form_page_batch_close_days_success_no_closedaysleft);

                    MessageBox.msgBoxOk(CloseDaysMainFormActivity.this,
                            getString(R.string.quatenus), msg, null);

                }
            });
        } else if (nStatesInserted == nStatesToInsert) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String msg =
                            getResources().getString(
                                    R.string.form_page_batch_close_days_success_count,
                                    nStatesInserted,
                                    nStatesToInsert)
                                    + "\n\n"
                                    + getResources().getString(
                                    R.string.form_page_batch_close_days_delay_note);

                    // Only the full-success dialog closes the activity when it is acknowledged;
                    // after the other outcomes the user stays on the form.
                    MessageBox.msgBoxOk(CloseDaysMainFormActivity.this,
                            getString(R.string.quatenus), msg, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });

                }
            });
        } else if (nStatesInserted < nStatesToInsert) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String msg =
                            String.format(getResources().getString(
                                    R.string.form_page_batch_close_days_error),
                                    nStatesInserted, nStatesToInsert);

                    MessageBox.msgBoxOk(CloseDaysMainFormActivity.this,
                            getString(R.string.quatenus), msg, null);
                }

            });

        } else {
            LogUtils.printException(
                    new Exception("Unexpected, nStatesInserted=" + nStatesInserted + ", " +
                            "nStatesToInsert=" + nStatesToInsert));
        }
    }

    /**
     * Walks every selected user's day entries and sends a close-day event for each one that
     * qualifies, returning {sent, attempted}. If any of the three form values or the close-day
     * state is missing, nothing is attempted and {0, 0} is returned.
     */
    private int[] closeDaysOnTracker() {


        int nStatesToInsert = 0;
        int nStatesInserted = 0;

        boolean isClosedDay;

        // today at midnight; only days before it are closed
        Calendar myCal = Calendar.getInstance(TimeZone.getDefault());
        myCal.set(Calendar.HOUR_OF_DAY, 0);
        myCal.set(Calendar.MINUTE, 0);
        myCal.set(Calendar.SECOND, 0);
        myCal.set(Calendar.MILLISECOND, 0);

        // Long.parseLong throws NumberFormatException for a null or non-numeric string, so a
        // missing or bad form value leaves that bound null instead of failing.
        Long newDateTime = null;
        try {
            newDateTime =
                    Long.parseLong(formData.getField("batch_closeDays_newFinishDateEpoch"));
        } catch (NumberFormatException e) {
        }

        Long newDateTimeStart = null;
        try {
            newDateTimeStart =
                    Long.parseLong(formData.getField("batch_closeDays_start_day"));
        } catch (NumberFormatException e) {
        }

        Long newDateTimeEnd = null;
        try {
            newDateTimeEnd =
                    Long.parseLong(formData.getField("batch_closeDays_end_day"));
        } catch (NumberFormatException e) {
        }

        UserState closeDayState = getCloseDayState();

        if (newDateTime != null && closeDayState != null &&
                newDateTimeStart != null && newDateTimeEnd != null) {
            Calendar dayToCloseCal;
            SparseArray<TimeSheetUserStatus.Status> dayStatusArray;

            // Only the day of month of the start and end values is kept, so the range ignores
            // month and year: with a start on day 5 and an end on day 12, days 5 to 12 of any
            // month qualify.
            Calendar rangeCal = (Calendar) myCal.clone();
            rangeCal.setTimeInMillis(newDateTimeStart);
            int startDayToClose = rangeCal.get(Calendar.DAY_OF_MONTH);
            rangeCal.setTimeInMillis(newDateTimeEnd);
            int endDayToClose = rangeCal.get(Calendar.DAY_OF_MONTH);

            Set<Long> userIds = new HashSet<>();
            for (int i = 0; i < usersIdsToUpdate.length; i++) {
                userIds.add(usersIdsToUpdate[i]);
            }

            for (int i = 0; i < timeSheetUserStatus.length; i++) {

                // Users whose id is not among the selected ids are skipped entirely.
                if (!userIds.contains((long) timeSheetUserStatus[i].user.getId())) {
                    continue;
                }

                dayStatusArray =
                        timeSheetUserStatus[i].dayStatusArray;

                // Entries are fetched with get(j), which looks up SparseArray keys 0 through
                // size-1; entries that are missing or have no date are skipped.
                for (int j = 0; j < dayStatusArray.size(); j++) {

                    if (dayStatusArray.get(j) == null) {
                        continue;
                    }

                    if (dayStatusArray.get(j).date == null) {
                        continue;
                    }


                    // if the day is already closed, we don't need to close it
                    isClosedDay = MonthEndClosingAlert
                            .isDayClosed(getApplicationContext(),
                                    dayStatusArray.get(j).date.getTime(),
                                    TimeZone.getTimeZone("UTC"));

                    if (isClosedDay) {
                        continue;
                    }
                    dayToCloseCal = Calendar.getInstance(TimeZone
                            .getDefault());
                    dayToCloseCal.setTime(dayStatusArray.get(j).date);
                    int closeDayOfMonth = dayToCloseCal.get(Calendar.DAY_OF_MONTH);

                    // A day qualifies only if it is marked IncompleteData, its user status has a
                    // nonzero first work date, it lies before today's midnight, and its day of
                    // month is within the chosen range.
                    if (dayStatusArray.get(j).typeDay != null &&
                            dayStatusArray.get(j).typeDay == TypeDay.IncompleteData &&
                            dayStatusArray.get(j).userStatus != null &&
                            dayStatusArray.get(j).userStatus.getFirstWorkDateEpoch() != 0 &&
                            myCal.after(dayToCloseCal) &&
                            (closeDayOfMonth >= startDayToClose &&
                                    closeDayOfMonth <= endDayToClose)) {
                        long rightDateTime =
                                getRightDateTime(dayStatusArray.get(j).date.getTime(),
                                        newDateTime);
                        boolean canCloseDay = true;

                        // The first work date is multiplied by 1000, so it is in seconds while
                        // rightDateTime is in milliseconds. If the user starts work after the
                        // chosen close time, the close moves to the next day, and it is sent only
                        // if that next day lies before today's midnight and the following entry's
                        // first work date is unset or still later.
                        if (dayStatusArray.get(j).userStatus.getFirstWorkDateEpoch() * 1000 > rightDateTime) {
                            Calendar nextDay = Calendar.getInstance(TimeZone.getDefault());
                            nextDay.setTimeInMillis(rightDateTime);
                            nextDay.add(Calendar.DATE, 1);
                            rightDateTime = nextDay.getTimeInMillis();

                            if (dayStatusArray.get(j + 1) != null &&
                                    dayStatusArray.get(j + 1).userStatus != null &&
                                    myCal.after(nextDay)) {
                                long firstWorkDate =
                                        dayStatusArray.get(j + 1).userStatus.getFirstWorkDateEpoch() * 1000;
                                canCloseDay =
                                        firstWorkDate == 0 || firstWorkDate > rightDateTime;
                            } else {
                                canCloseDay = false;
                            }
                        }

                        if (canCloseDay) {
                            Long response =
                                    sendCloseDayToTracker(closeDayState,
                                            timeSheetUserStatus[i].user, rightDateTime);

                            // Every send attempt is counted, and only a response other than -1
                            // counts as inserted.
                            nStatesToInsert++;

                            if (response != -1) {
                                nStatesInserted++;
                                // Each successful send moves the before-today cutoff one
                                // millisecond later for the days checked after it.
                                myCal.add(Calendar.MILLISECOND, 1);
                            }
                        }
                    }
                }

            }
        }

        return new int[] {nStatesInserted, nStatesToInsert};
    }

    /**
     * The state sent to close a day comes from StateTypesHelper; if it returns null,
     * closeDaysOnTracker sends nothing.
     */
    private UserState getCloseDayState() {
        return StateTypesHelper.getStateTypeRootChild();
    }

    private Long sendCloseToTracker(UserState closeDayState,
                                           QuatenusCheckPointUser user, long date,
                                           long dateEpoch,
                                           long firstWorkDate) {

        UserState state = closeDayState;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(date);
        Calendar calDateEpoch = Calendar.getInstance(TimeZone
                .getDefault());
        calDateEpoch.setTimeInMillis(dateEpoch);
        cal.set(Calendar.HOUR_OF_DAY,
                calDateEpoch.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, calDateEpoch.get(Calendar.MINUTE));
        if (firstWorkDate != 0 && firstWorkDate > cal.getTimeInMillis()) {
            cal.add(Calendar.DATE, 1);
        }
        long utc = cal.getTimeInMillis();

        return sendCloseDayToTracker(state, user, utc);
    }

    /**
     * Keeps the day (and its seconds) from date, takes hour and minute from newDateTime, then adds
     * the current time's millisecond part. Example: date at 00:00:00.000, newDateTime at 23:59:59,
     * and a current millisecond part of 347 give 23:59:00.347 on that day.
     */
    private Long getRightDateTime(long date, long newDateTime) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(date);
        Calendar calNewDateTime = Calendar.getInstance(TimeZone
                .getDefault());
        calNewDateTime.setTimeInMillis(newDateTime);
        cal.set(Calendar.HOUR_OF_DAY,
                calNewDateTime.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, calNewDateTime.get(Calendar.MINUTE));
        cal.add(Calendar.MILLISECOND,
                (int) ((System.currentTimeMillis() % 1000)));
        return cal.getTimeInMillis();
    }

    /**
     * Builds the event payload for the target user with the form's admin user as the sender, and
     * sends it stamped with correctUtc under the state's raw event number. The caller treats a
     * return of -1 as a failed send.
     */
    private Long sendCloseDayToTracker(UserState closeDayState,
                                              QuatenusCheckPointUser user, long correctUtc) {
        Log.e("Jordan",
                "sendCloseDayToTracker: "
                        + user.getDisplayUserId() + "[" + correctUtc + "]");
        UserState state = closeDayState;
        Long ret = -1L;
        String[] data;

        data = mEventSender.getData(null, inputUser,
                user, state, null, null, null);
        ret = mEventSender.sendEvent(state.getRawEventNumber(), data,
                true, 0, correctUtc);
        return ret;
    }

    /**
     * Stores the last second of the dateEpoch day as the default finish time: local midnight plus
     * one day minus one second gives 23:59:59.000. setLenient(true) lets the day and second
     * arithmetic roll over month and year ends.
     */
    private void addTimeToForm() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(dateEpoch);
        cal.setLenient(true);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.SECOND, -1);
        formData.putField("batch_closeDays_newFinishDateEpoch", String.valueOf(cal
                .getTimeInMillis()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button is routed through onBackPressed, so it ends in finish and
                // reports RESULT_OK like every other exit.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Replaces the selected user ids that closeDaysOnTracker reads; duplicate ids collapse into
     * one entry there because they are copied into a set.
     */
    public void setUsersIdsToUpdate(long[] uIdsToUpd) {
        usersIdsToUpdate = uIdsToUpd;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The array is kept in the shared holder rather than in the Bundle; onRestoreInstanceState
        // takes it back if the holder still has one.
        QuatenusMyCheckpointObjectHolder.put(timeSheetUserStatus);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // If the holder no longer has an array, the field keeps whatever value onCreate gave it.
        if (QuatenusMyCheckpointObjectHolder.is(TimeSheetUserStatus[].class)) {
            timeSheetUserStatus = (TimeSheetUserStatus[]) QuatenusMyCheckpointObjectHolder.take();
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void finish() {
        // Every exit, including back and home, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
