/*
 * Saves one payroll entry in the background and keeps its week and month totals in step. It first
 * compares the entry with the stored copy for the same day and user. It skips the upload when the
 * entry already has a positive id and nothing compared has changed; otherwise it posts the entry
 * through SendPayrollsPostLoader. On success it takes the returned id, shifts the matching week
 * total and month total by the change in paid and extra seconds, and stores them with the entry.
 * Errors from the response, a missing connection or the loader's onError go into mErrorsMap, which
 * onPostExecute turns into a toast once the progress dialog is dismissed.
 */
package com.pelronix.web.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.R;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.database.provider.helper.PayRollAllowancesHelper;
import com.pelronix.database.provider.helper.PayRollHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.web.dal.UsersPayrollsResponse;
import com.pelronix.web.uploader.SendPayrollsPostLoader;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PayRollUpdateTask
        extends AsyncTask<Void, Integer, Long>
        implements QuatenusWSUtils.onWebServiceResult {

    final Activity mPayRollActivity;

    PayRoll mPayRoll;
    protected ProgressDialog mProgressDialog;
    /**
     * Every put uses mPayRoll as the key, so a later error for this task replaces an earlier one
     * instead of adding a second entry.
     */
    Map<PayRoll, String> mErrorsMap;

    PayRollUpdateTask(Activity ctxt, PayRoll payRoll) {

        mPayRoll = payRoll;
        mPayRollActivity = ctxt;

        mErrorsMap = new HashMap<>();

    }


    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        // The dialog is indeterminate and cancelable; cancelling it cancels the task unless
        // doInBackground has already finished.
        mProgressDialog = ProgressDialog.show(mPayRollActivity, "",
                String.format(Locale.getDefault(),
                        "%s. %s", mPayRollActivity.getString(R.string.msg_load),
                        mPayRollActivity.getString(R.string.msg_wait)), true, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (getStatus() != Status.FINISHED)
                            cancel(true);
                    }
                });
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        super.onProgressUpdate(values);

        // Expects exactly two values, the current item and the total, for example (3, 7) shows
        // "(3/7)"; any other count leaves the message unchanged.
        if (values != null && values.length == 2) {

            int currentItem = values[0];
            int totalItems = values[1];

            mProgressDialog.setMessage(String.format(Locale.getDefault(),
                    "%s. %s (%d/%d)", mPayRollActivity.getString(R.string.msg_load),
                    mPayRollActivity.getString(R.string.msg_wait), currentItem, totalItems));


        }

    }

    @Override
    protected Long doInBackground(Void... params) {

        Long payRollId = null;

        PayRoll existingPayRoll = PayRollHelper.get(mPayRoll.getDayOfMonth(), mPayRoll.getUserId());
        // No stored copy counts as a change; otherwise only the read-only flag, the paid seconds
        // and the extra seconds are compared, so edits to other fields alone do not trigger an
        // upload.
        boolean hasChanged = existingPayRoll == null || existingPayRoll.isReadOnly() != mPayRoll.isReadOnly()
                || existingPayRoll.getPayedWorkTimeInSecons() != mPayRoll.getPayedWorkTimeInSecons()
                || existingPayRoll.getExtraHoursInSeconds() != mPayRoll.getExtraHoursInSeconds();

        // An entry with a positive id and no compared change returns its current id without
        // touching the network or the database.
        if (mPayRoll.getPayRollId() > 0 && !hasChanged) {

            // Do not send.
            payRollId = mPayRoll.getPayRollId();

        } else {

            if (NetworkUtils.isOnline(mPayRollActivity)) {

                List<PayRoll> list = new ArrayList<>();

                list.add(mPayRoll);

                SendPayrollsPostLoader loader = new SendPayrollsPostLoader(list);

                List<UsersPayrollsResponse> savePayroll = new ArrayList<>();

                // The response list is read right after this call returns, so the loader must have
                // filled it by then; loader errors come back through onError on this object.
                loader.load(mPayRollActivity.getApplicationContext(),
                        CPAppPreferences.get().getAppPreferences(),
                        savePayroll, this);

                // Only the first response is used, since a single payroll was sent.
                UsersPayrollsResponse response = savePayroll.size() > 0 ? savePayroll.get(0) : null;

                if (response != null) {

                    if (response.isSuccess()) {
                        if (response.getPayrollIds() != null && !response.getPayrollIds().isEmpty()) {

                            // Payroll was successfully added or modified.
                            payRollId = response.getPayrollIds().get(0);

                            // The differences stay zero when there is no stored copy, so a newly
                            // created entry leaves the totals untouched. For example, stored 28800
                            // paid seconds and new 30600 gives a difference of 1800, which is
                            // added to both totals.
                            long payedWorkTimeDiff = 0;
                            long extraHoursInSecondsDiff = 0;

                            if (existingPayRoll != null) {

                                payedWorkTimeDiff = mPayRoll.getPayedWorkTimeInSecons() - existingPayRoll.getPayedWorkTimeInSecons();
                                extraHoursInSecondsDiff = mPayRoll.getExtraHoursInSeconds() - existingPayRoll.getExtraHoursInSeconds();

                            }

                            List<PayRoll> payRollsToSave = new ArrayList<>();

                            // Read all month payrolls and update final totals.
                            if (payedWorkTimeDiff != 0 || extraHoursInSecondsDiff != 0) {

                                PayRoll monthTotal = null;
                                PayRoll weekTotal = null;

                                boolean currentPayRollFound = false;

                                List<PayRoll> payrollsList = PayRollHelper.getAll(mPayRoll.getUserId());

                                // The week total taken is the first week-total row that follows
                                // the current entry in the order getAll returns, and the month
                                // total is the last month-total row seen. The match uses the
                                // entry's id before it is replaced at the end of this block.
                                for (PayRoll pr : payrollsList) {

                                    if (pr.getPayRollId() == mPayRoll.getPayRollId()) {
                                        currentPayRollFound = true;
                                    }
                                    if (pr.isWeekTotal() && currentPayRollFound) {
                                        weekTotal = pr;
                                        currentPayRollFound = false;
                                    }
                                    if (pr.isMonthTotal()) {
                                        monthTotal = pr;
                                    }

                                }


                                if (weekTotal != null) {

                                    long updatedPayedWorkTime = weekTotal.getPayedWorkTimeInSecons() + payedWorkTimeDiff;
                                    long updatedExtraHours = weekTotal.getExtraHoursInSeconds() + extraHoursInSecondsDiff;

                                    weekTotal.setPayedWorkTimeInSecons(updatedPayedWorkTime);
                                    weekTotal.setExtraHoursInSeconds(updatedExtraHours);

                                    payRollsToSave.add(weekTotal);

                                }

                                if (monthTotal != null) {

                                    long updatedPayedWorkTime = monthTotal.getPayedWorkTimeInSecons() + payedWorkTimeDiff;
                                    long updatedExtraHours = monthTotal.getExtraHoursInSeconds() + extraHoursInSecondsDiff;

                                    monthTotal.setPayedWorkTimeInSecons(updatedPayedWorkTime);
                                    monthTotal.setExtraHoursInSeconds(updatedExtraHours);

                                    payRollsToSave.add(monthTotal);

                                }

                            }

                            // Check changes.
                            if (payRollId != mPayRoll.getPayRollId()) {

                                // Payroll created: delete the previous payroll and its allowances.
                                PayRollHelper.delete(mPayRoll, 4);
                                // Reads the old id, so it must run before setPayRollId below.
                                PayRollAllowancesHelper.delete(mPayRoll.getPayRollId(), 0);

                            }

                            mPayRoll.setPayRollId(payRollId);

                            payRollsToSave.add(mPayRoll);

                            // Totals and the entry are written in one call with the new id already
                            // set on the entry.
                            PayRollHelper.add(payRollsToSave, 4);


                        }
                    } else {

                        // A failed response with empty details records nothing, so no toast is
                        // shown and null is returned.
                        if (!TextUtils.isEmpty(response.getDetails())) {

                            mErrorsMap.put(mPayRoll, response.getDetails());

                        }

                    }
                }

            } else {

                // Without a connection, nothing is sent and the entry is reported as failed.
                mErrorsMap.put(mPayRoll, mPayRollActivity.getString(R.string.exception_no_internet_connection));

            }

        }

        // Null means nothing was stored: an offline or failed upload, no response, or a success
        // with an empty id list.
        return payRollId;
    }

    @Override
    protected void onPostExecute(Long payRollId) {
        super.onPostExecute(payRollId);

        if (mProgressDialog != null) {

            mProgressDialog.dismiss();

        }

        if (!mErrorsMap.isEmpty()) {

            int errorsNumber = mErrorsMap.size();
            String errorMessage;

            // A single error shows its own text; several errors show a count in the toast and log
            // each one with the user name and short date.
            if (errorsNumber == 1) {

                errorMessage = mErrorsMap.values().toArray(new String[1])[0];

            } else {

                errorMessage = String.format(Locale.getDefault(),
                        mPayRollActivity.getString(R.string.payroll_save_multiple_errors), errorsNumber);
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

                for (PayRoll payRollError : mErrorsMap.keySet()) {

                    Log.e(PayRollUpdateTask.class.getSimpleName(),
                            String.format(Locale.getDefault(), "%s --- %s --- %s",
                                    payRollError == null ? "" : payRollError.getUserName(),
                                    payRollError == null ? "" : dateFormat.format(new Date(payRollError.getDateEpochUTC())),
                                    mErrorsMap.get(payRollError)));

                }

            }

            Toast.makeText(mPayRollActivity, errorMessage, Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void clearListener() {

    }

    @Override
    public void onFinish(boolean isSuccess, String issueMessage) {

    }

    @Override
    public void onInformationReport(String report) {

    }

    /**
     * Called by the loader during the upload; the message is shown by onPostExecute.
     */
    @Override
    public void onError(String error) {

        mErrorsMap.put(mPayRoll, error);

    }

    /**
     * Reports no issue, so callers get false here and null from getIssueToInform.
     */
    @Override
    public boolean hasIssueToInform() {
        return false;
    }

    @Override
    public String getIssueToInform() {
        return null;
    }

    @Override
    public void informSecurityIssue(String issueInfo) {

    }

    @Override
    public void secureConnectStarted() {

    }

    @Override
    public void secureConnectFinished() {

    }
}
