/*
 * Sends every selected payroll that has a positive id to a web-service loader, then rebuilds, from
 * the day's time sheet, each payroll the service reports as deleted, giving it fresh negative
 * local ids and recomputed allowances. The constructor filters the input and shows a progress
 * dialog. doInBackground calls the service, lets restorePayroll queue rows in the three buffer
 * lists, and writes those lists to the database in one pass. updateTotals then rebuilds the week
 * and month total rows for every affected user. The mId counter is shared by all of these steps,
 * and onPostExecute hands a message to the listener on the UI thread.
 */
package com.pelronix.web.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.R;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.database.contract.PayRollAllowance;
import com.pelronix.database.contract.PayRollTimeSheet;
import com.pelronix.database.provider.helper.AllowancesTypesHelper;
import com.pelronix.database.provider.helper.AllowancesTypesUsersHelper;
import com.pelronix.database.provider.helper.PayRollAllowancesHelper;
import com.pelronix.database.provider.helper.PayRollHelper;
import com.pelronix.database.provider.helper.PayRollTimeSheetHelper;
import com.pelronix.ui.PayRollActivity;
import com.pelronix.view.adapter.ManagePayRollAdapter;
import com.pelronix.web.dal.DeleteUsersPayrollsResult;
import com.pelronix.web.uploader.DeleteUsersPayrollsPostLoader;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class UndoPayRollTask extends AsyncTask<Void, Void, String>
{
    /**
     * The dialog is shown with cancelable set to false, so its cancel listener, which cancels the
     * task, runs only if the dialog is cancelled in code.
     */
    private final ProgressDialog mDialog;
    /**
     * Holds only payrolls with a positive id; the others never reach the service but are still
     * counted in the restored total.
     */
    private final List<PayRoll> mPayRollsToUndo = new ArrayList<>();
    private final UndoPayRollTaskListener mListener;
    /**
     * Counts the whole input list, including payrolls whose id is zero or negative.
     */
    private final int mAllCount;
    private final ManagePayRollAdapter mAdapter;

    /**
     * Set to the number of ids the service reports as deleted; onPostExecute compares it with the
     * size of mPayRollsToUndo.
     */
    private int mCount;

    /**
     * Decremented before each new payroll, allowance or total row, so every id this task creates
     * is negative and distinct: from -5000 a restored payroll gets -5001 and its two allowances
     * -5002 and -5003.
     */
    private long mId;

    /**
     * The three buffers are filled during restorePayroll and written only after the loop over the
     * service result.
     */
    private final ArrayList<PayRoll> mPayRollToInsert;
    private final ArrayList<PayRollAllowance> mAllowancesToInsert;
    private final ArrayList<PayRoll> mPayRollToDelete;

    public UndoPayRollTask(Activity activity, List<PayRoll> payRollsToUndo, UndoPayRollTaskListener listener, ManagePayRollAdapter adapter)
    {
        mAdapter = adapter;

        for(PayRoll payRoll : payRollsToUndo)
        {
            if(payRoll.getPayRollId() > 0)
            {
                mPayRollsToUndo.add(payRoll);
            }
        }
        mListener = listener;
        mCount = 0;
        mAllCount = payRollsToUndo.size();

        mDialog = ProgressDialog.show(activity, null, activity.getString(R.string.restoring_payroll), true, false, new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                UndoPayRollTask.this.cancel(true);
            }
        });

        mId = -System.currentTimeMillis(); //Negative local IDs for new records.

        mPayRollToInsert = new ArrayList<>();
        mAllowancesToInsert = new ArrayList<>();
        mPayRollToDelete = new ArrayList<>();
    }

    @Override
    protected String doInBackground(Void... params)
    {
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        // When no payroll has a positive id the service is never called, and the count message
        // covers the whole input; onPostExecute then reports all restored, since 0 equals 0.
        if(mPayRollsToUndo.isEmpty())
        {
            return context.getResources().getQuantityString(R.plurals.restore_payroll_count, mAllCount, mAllCount);
        }

        StringBuilder details = new StringBuilder();

        List<DeleteUsersPayrollsResult> results = new ArrayList<>();
        QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();
        DeleteUsersPayrollsPostLoader loader = new DeleteUsersPayrollsPostLoader(mPayRollsToUndo);
        // The loader fills results and error; the payrolls are passed in the same order used to
        // index getFailureRowIndex below.
        loader.load(context, ApplicationPreferences.getInstance(), results, error);
        if(error.isSuccess())
        {
            if(!results.isEmpty())
            {
                DeleteUsersPayrollsResult result = results.get(0);
                // Integer.MIN_VALUE means no failing row; any other value is an index into
                // mPayRollsToUndo.
                if(result.getFailureRowIndex() != Integer.MIN_VALUE)
                {
                    PayRoll payroll = mPayRollsToUndo.get(result.getFailureRowIndex());
                    String error_message = result.getDetails() == null ? context.getString(R.string.error) : result.getDetails();

                    // Produces the failing user's name, the short-format date in brackets, a blank
                    // line, then the service detail or the generic error text.
                    details.append(payroll.getUserName()).append(" (").append(DateFormat.getDateInstance(DateFormat.SHORT).format(payroll.getDateEpochUTC())).append(")\n\n").append(error_message);
                }
                else if(!result.isSuccess())
                {
                    details.append(result.getDetails());
                }

                List<Long> deleted_ids = result.getDeletedIds();
                // mCount reflects the deleted ids even when a failing row was reported, so a
                // partly failed batch still restores what was deleted.
                mCount = deleted_ids.size();
                if(!deleted_ids.isEmpty())
                {
                    // Loaded once and reused for every restored payroll.
                    List<AllowanceType> all_companies_allowances = AllowancesTypesHelper.getAll(true);
                    for(PayRoll payroll : mPayRollsToUndo)
                    {
                        if(deleted_ids.contains(payroll.getPayRollId()))
                        {
                            restorePayroll(payroll, all_companies_allowances);
                        }
                    }
                }
            }
            if(details.length() > 0)
            {
                details.append("\n\n");
            }
            // Payrolls without a positive id count as restored: with 5 selected, 2 lacking ids and
            // 3 deleted by the service, the message reports 5.
            int one_by_one_count = mAllCount - mPayRollsToUndo.size();
            details.append(context.getResources().getQuantityString(R.plurals.restore_payroll_count, mCount + one_by_one_count, mCount + one_by_one_count));
        }
        else
        {
            details.append(error.getError());
        }
        // On a service error these lists stay empty. The old payrolls and their allowances are
        // removed before the replacement rows are added.
        if(!mPayRollToDelete.isEmpty())
        {
            PayRollAllowancesHelper.delete(mPayRollToDelete, 1);
            PayRollHelper.delete(mPayRollToDelete, 1);
        }
        if(!mPayRollToInsert.isEmpty())
        {
            PayRollHelper.add(mPayRollToInsert, 1);
        }
        if(!mAllowancesToInsert.isEmpty())
        {
            PayRollAllowancesHelper.add(mAllowancesToInsert, 1);
        }

        // Takes every user sent to the service, including those whose payroll was not deleted, so
        // totals are rebuilt even after an error.
        Set<Integer> user_id_set = new HashSet<>();
        for(PayRoll payroll : mPayRollsToUndo)
        {
            user_id_set.add(payroll.getUserId());
        }
        updateTotals(user_id_set);

        // A null result tells the listener there is nothing to show.
        return details.length() == 0 ? null : details.toString();
    }

    private void restorePayroll(PayRoll payroll, List<AllowanceType> all_companies_allowances)
    {
        // A deleted payroll is rebuilt only when a time sheet exists for its day and user;
        // otherwise it is not queued for local deletion, and its row and cache entries are left as
        // they are.
        PayRollTimeSheet time_sheet = PayRollTimeSheetHelper.get(payroll.getDayOfMonth(), payroll.getUserId());
        if(time_sheet != null)
        {
            mPayRollToDelete.add(payroll);

            Map<Long, List<PayRollAllowance>> allowances_cache = PayRollActivity.getPayRollAllowanceCache();
            // The old id's allowances are dropped from the shared cache and the adapter so they no
            // longer show for the replaced row.
            allowances_cache.remove(payroll.getPayRollId());
            mAdapter.removePayRollAllowances(payroll.getPayRollId());

            --mId;
            PayRoll payroll_to_insert = new PayRoll(mId, time_sheet);
            mPayRollToInsert.add(payroll_to_insert);

            List<PayRollAllowance> allowances = new ArrayList<>();

            //Find out available allowances, for this user.
            List<AllowanceTypeUser> user_allowances = AllowancesTypesUsersHelper.getAll(payroll_to_insert.getUserId());

            // A user with no allowance types still gets an empty allowance list stored in the
            // cache and adapter under the new id.
            if(!user_allowances.isEmpty())
            {
                //Find out if time sheet is good to have a payed allowance.
                for(AllowanceType allowance : all_companies_allowances)
                {
                    Pair<Boolean, AllowanceTypeUser> has_allowance_pair = allowance.hasAllowance(time_sheet.getPayedWorkTimeInSeconds(),
                            time_sheet.getTimeSheetExtraTimeInSeconds(), time_sheet.getTimeSheetPayedAbsenceTimeInSeconds(),
                            time_sheet.getDateEpochUTC(),
                            time_sheet.hasSchedule(), user_allowances);

                    // A row is created only when both halves of the pair are set, and then when
                    // the first is true or the day has a schedule, so a scheduled day also keeps
                    // allowances whose first value is false.
                    if(has_allowance_pair.first != null && has_allowance_pair.second != null)
                    {
                        if(has_allowance_pair.first || time_sheet.hasSchedule())
                        {
                            --mId;
                            // Each allowance takes its own negative id after the payroll's, and
                            // records the allowance type and the pair's boolean.
                            allowances.add(new PayRollAllowance(payroll_to_insert.getPayRollId(), has_allowance_pair.second.getAllowanceId(), mId, allowance.getId(),
                                    has_allowance_pair.first, null, null, null, null));
                        }
                    }
                }
            }
            allowances_cache.put(payroll_to_insert.getPayRollId(), allowances);
            PayRollActivity.putPayRollAllowanceCache(allowances_cache);
            mAdapter.setPayRollAllowances(payroll_to_insert.getPayRollId(), allowances);
            mAllowancesToInsert.addAll(allowances);
        }
    }

    /**
     * Rebuilds the total rows of each given user from that user's regular payroll rows. The old
     * week and month total rows are queued for deletion, new totals are queued for insertion, and
     * both lists are written only after all users are processed.
     */
    private void updateTotals(Set<Integer> set)
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        List<PayRoll> totals_to_insert = new ArrayList<>();
        List<PayRoll> total_to_delete = new ArrayList<>();
        for(int user_id : set)
        {
            // Returning on cancellation skips the final writes, so no old totals are deleted
            // without their replacements.
            if(isCancelled())
            {
                return;
            }
            List<PayRoll> payrolls = PayRollHelper.getAll(user_id);
            Map<Long, Integer> allowances_count_week = new HashMap<>();
            Map<Long, Integer> allowances_count_month = new HashMap<>();
            String user_name = null;
            String employee_number = null;
            long payed_time_control_week = 0;
            long payed_time_control_month = 0;
            long extra_hours_month = 0;
            long extra_hours_week = 0;
            long work_hours_in_seconds_week = 0;
            long absence_hours_in_seconds_week = 0;
            long work_hours_in_seconds_month = 0;
            long absence_hours_in_seconds_month = 0;

            for(PayRoll payroll : payrolls)
            {
                // Only regular rows feed the sums; existing total rows fall to the else branch and
                // are deleted.
                if(!(payroll.isWeekTotal() || payroll.isMonthTotal()))
                {
                    if(TextUtils.isEmpty(user_name))
                    {
                        user_name = payroll.getUserName();
                    }
                    if(TextUtils.isEmpty(employee_number))
                    {
                        employee_number = payroll.getEmployeeNumber();
                    }

                    if(isCancelled())
                    {
                        return;
                    }
                    // The day of week is taken in the device's default time zone, though the
                    // stored value is a UTC epoch.
                    calendar.setTimeInMillis(payroll.getDateEpochUTC());
                    int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);

                    payed_time_control_week += payroll.getPayedWorkTimeInSecons();
                    payed_time_control_month += payroll.getPayedWorkTimeInSecons();

                    extra_hours_month += payroll.getExtraHoursInSeconds();
                    extra_hours_week += payroll.getExtraHoursInSeconds();

                    work_hours_in_seconds_week += payroll.getWorkHoursInSeconds();
                    absence_hours_in_seconds_week += payroll.getAbsenceHoursInSeconds();

                    work_hours_in_seconds_month += payroll.getWorkHoursInSeconds();
                    absence_hours_in_seconds_month += payroll.getAbsenceHoursInSeconds();

                    List<PayRollAllowance> allowances = PayRollAllowancesHelper.getAll(payroll.getPayRollId());
                    for(PayRollAllowance allowance : allowances)
                    {
                        if(isCancelled())
                        {
                            return;
                        }
                        // Only allowances flagged to pay are counted, separately per allowance
                        // type id for the week and for the month.
                        if(allowance.isToPay())
                        {
                            Integer count_week = allowances_count_week.get(allowance.getAllowanceTypeId());
                            Integer count_month = allowances_count_month.get(allowance.getAllowanceTypeId());

                            allowances_count_week.put(allowance.getAllowanceTypeId(), count_week == null ? 1 : count_week + 1);
                            allowances_count_month.put(allowance.getAllowanceTypeId(), count_month == null ? 1 : count_month + 1);
                        }
                    }


                    // Each Sunday row closes a week: the week sums so far become a week total row
                    // and are reset, while the month sums carry on.
                    if(day_of_week == Calendar.SUNDAY)
                    {
                        //Week Total
                        --mId;

                        // Serialised as id=count pairs separated by commas, with the trailing
                        // comma removed: type 7 twice and type 9 once give "7=2,9=1", in HashMap
                        // order.
                        StringBuilder serial_week_allowances = new StringBuilder();
                        for(Long long_id : allowances_count_week.keySet())
                        {
                            serial_week_allowances.append(long_id).append("=").append(allowances_count_week.get(long_id)).append(",");
                        }
                        if(serial_week_allowances.length() > 0)
                        {
                            serial_week_allowances.deleteCharAt(serial_week_allowances.length() - 1);
                        }

                        allowances_count_week.clear();

                        // The week total is dated one millisecond after its Sunday row.
                        PayRoll payroll_week_total = new PayRoll(mId, payroll.getUserId(), payroll.getUserName(),
                                payroll.getEmployeeNumber(), payroll.getDateEpochUTC() + 1,
                                true, false, false,
                                payed_time_control_week, extra_hours_week,
                                null, null, null,null,
                                false, null,
                                serial_week_allowances.toString(), work_hours_in_seconds_week, absence_hours_in_seconds_week);

                        totals_to_insert.add(payroll_week_total);
                        payed_time_control_week = 0;
                        extra_hours_week = 0;
                        work_hours_in_seconds_week = 0;
                        absence_hours_in_seconds_week = 0;
                    }
                }
                else
                {
                    total_to_delete.add(payroll);
                }
            }
            // A month total is added for any user with rows; if all of them are total rows, it has
            // zero sums and a null name and employee number.
            if(!payrolls.isEmpty())
            {
                // The month total is dated one millisecond after the last row returned, which may
                // itself be an old total row.
                PayRoll lastpayroll = payrolls.get(payrolls.size() - 1);
                //Month Total
                --mId;

                StringBuilder serial_month_allowances = new StringBuilder();
                for(Long long_id : allowances_count_month.keySet())
                {
                    serial_month_allowances.append(long_id).append("=").append(allowances_count_month.get(long_id)).append(",");
                }
                if(serial_month_allowances.length() > 0)
                {
                    serial_month_allowances.deleteCharAt(serial_month_allowances.length() - 1);
                }

                PayRoll payroll_month_total = new PayRoll(mId, user_id, user_name, employee_number,
                        lastpayroll.getDateEpochUTC() + 1,
                        false, true, false,
                        payed_time_control_month, extra_hours_month,
                        null, null, null, null,
                        false, null,
                        serial_month_allowances.toString(), work_hours_in_seconds_month, absence_hours_in_seconds_month);

                totals_to_insert.add(payroll_month_total);
            }
        }
        if(!total_to_delete.isEmpty())
        {
            PayRollHelper.delete(total_to_delete, 1);
        }
        if(!totals_to_insert.isEmpty())
        {
            PayRollHelper.add(totals_to_insert, 1);
        }
    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        mDialog.dismiss();
        if(mListener != null)
        {
            // all_restored compares the service's deleted count with the payrolls sent, so it can
            // be true even when some payrolls had no time sheet and were not rebuilt.
            mListener.done(result, mCount == mPayRollsToUndo.size());
        }
    }

    public interface UndoPayRollTaskListener
    {
        /**
         * error is null when the task had nothing to report.
         */
        void done(String error, boolean all_restored);
    }
}
