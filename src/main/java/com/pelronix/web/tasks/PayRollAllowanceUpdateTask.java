/*
 * Updates each selected pay roll and the allowances attached to it, both on the server and in the
 * local database. For each pay roll, the parent task's doInBackground runs on the mPayRoll field,
 * which is set just before the call, and yields the pay roll id to use or null to skip it. Every
 * allowance is then given a user allowance id, and the server is asked to create one when none
 * exists locally. The allowances are posted and the returned ids are stored. Afterwards the week
 * and month total rows of every affected user are rebuilt. Server failures are recorded in
 * mErrorsMap per pay roll. Progress is published as (done, total) before the first pay roll and
 * after each one.
 */
package com.pelronix.web.tasks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dornevan.utils.NetworkUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.database.DatabaseConstants;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.database.contract.PayRollAllowance;
import com.pelronix.database.provider.helper.AllowancesTypesUsersHelper;
import com.pelronix.database.provider.helper.PayRollAllowancesHelper;
import com.pelronix.database.provider.helper.PayRollHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.web.dal.UserAllowanceSetStatus;
import com.pelronix.web.dal.UsersPayrollsAllowancesResponse;
import com.pelronix.web.uploader.SendPayrollsAllowancesPostLoader;
import com.pelronix.web.uploader.SendUserAllowancesPostLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Task utilizzato per l'aggiornamento delle allowance associate ai PayRoll.
 */
public class PayRollAllowanceUpdateTask extends PayRollUpdateTask {

    /**
     * Insertion-ordered, so pay rolls are processed in the caller's order. The list values are the
     * caller's own list objects and are changed in place.
     */
    protected final Map<PayRoll, List<PayRollAllowance>> mPayRolls = new LinkedHashMap<>();

    private final AllowancesChangesListener mListener;
    /**
     * When true, the listener's clearSelected is called after all pay rolls are processed, and
     * only on the online path.
     */
    private final boolean removeSelected;

    public interface AllowancesChangesListener {
        void onUserAllowancesChanged (int userId, List<AllowanceTypeUser> allowancesTypesUsers);
        void onPayRollAllowancesChanged (long payRollId, List<PayRollAllowance> payRollAllowances);
        void clearSelected ();
    }

    public PayRollAllowanceUpdateTask(Activity payRollActivity, Map<PayRoll, List<PayRollAllowance>> payRolls,
        AllowancesChangesListener listener) {
        this (payRollActivity, payRolls, listener, false);
    }

    public PayRollAllowanceUpdateTask(Activity payRollActivity, Map<PayRoll, List<PayRollAllowance>> payRolls,
                                      AllowancesChangesListener listener, boolean removeSelected) {
        // The second argument is null; mPayRoll is assigned for each pay roll inside
        // doInBackground.
        super(payRollActivity, null);
        this.mListener = listener;
        this.removeSelected = removeSelected;
        if (payRolls != null) {
            mPayRolls.putAll(payRolls);
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        Context context = QuatenusMyCheckPoint.getInstance().getApplicationContext();
        List<PayRoll> payRollsToRecalculate = new ArrayList<>();

        // When offline nothing is sent. A single no-connection error is recorded under whatever
        // mPayRoll holds at that point, and the totals rebuild gets an empty list, so it only
        // sends a change notification.
        if(NetworkUtils.isOnline(context)) {
            int companyId = CPAppPreferences.get().getCompanyId();
            int totalToProcess = mPayRolls.keySet().size();
            publishProgress(0, totalToProcess);
            int count = 1;
            for (PayRoll payRoll : mPayRolls.keySet()) {
                long payRollId = payRoll.getPayRollId();

                // Stored allowances are read before the parent runs, keyed by the pay roll's
                // original id.
                List<PayRollAllowance> dbPayRollAllowances = PayRollAllowancesHelper.getAll(payRollId);

                mPayRoll = payRoll;
                // A null result skips this pay roll entirely: nothing is sent and it is not
                // recalculated, but progress still advances.
                Long inserterPayRollId = super.doInBackground(params);
                if (inserterPayRollId != null) {
                    payRollsToRecalculate.add(mPayRoll);
                    List<PayRollAllowance> payRollAllowances = mPayRolls.get(payRoll);

                    //Ciclo rapido per verificare se ci sono quelli mancanti e li aggiungo prima di sicronizzare
                    if (payRollId<=0 && payRollAllowances.size() != dbPayRollAllowances.size()){
                        for (PayRollAllowance payRollAllowance : dbPayRollAllowances ) {
                            if (!payRollAllowances.contains(payRollAllowance)) {
                                payRollAllowances.add(payRollAllowance);
                            }
                        }
                    }

                    List<PayRollAllowance> payRollAllowancesToSend = new ArrayList<>();
                    for (PayRollAllowance payRollAllowance : payRollAllowances) {
                        // Every allowance is moved onto the id returned by the parent.
                        payRollAllowance.setPayRollId(inserterPayRollId);
                        // An allowance without a user allowance id first reuses the first local
                        // user allowance with the same type and user. Only if there is none, or
                        // its id is not positive, is the server asked to create one.
                        if (payRollAllowance.getAllowanceId() <= 0) {
                            //Verifico se serve un UserAllowance e lo richiedo al server
                            List<AllowanceTypeUser> users =
                                    AllowancesTypesUsersHelper.getAllowancesTypesUser(null, payRollAllowance.getAllowanceTypeId(), payRoll.getUserId());
                            if (!users.isEmpty() && users.get(0).getAllowanceId() > 0) {
                                payRollAllowance.setAllowanceId(users.get(0).getAllowanceId());
                            } else {
                                AllowanceTypeUser userAllowance = new AllowanceTypeUser(payRollAllowance.getAllowanceTypeId(),
                                        mPayRoll.getUserId(), companyId, payRollAllowance.getAllowanceId(),
                                        null, false, null, null, null);
                                List<AllowanceTypeUser> userAllowances = new ArrayList<>();
                                userAllowances.add(userAllowance);
                                SendUserAllowancesPostLoader uapl = new SendUserAllowancesPostLoader(userAllowances);
                                List<UserAllowanceSetStatus> responses = new ArrayList<>();
                                // The request holds one user allowance, so only the first response
                                // is examined.
                                uapl.load(context, CPAppPreferences.get().getAppPreferences(), responses, this);

                                if (responses.size() > 0) {
                                    UserAllowanceSetStatus response = responses.get(0);
                                    if (response.isSuccess()) {
                                        if (response.getAllowancesIds() != null && !response.getAllowancesIds().isEmpty()) {
                                            payRollAllowance.setAllowanceId(response.getAllowancesIds().get(0));

                                            //Operazione che serve per avere sul telefono il nuovo Allowance appena richiesto
                                            LoadAllowancesTask.getAllowances(this);

                                            if (mListener != null) {
                                                mListener.onUserAllowancesChanged(payRoll.getUserId(),
                                                        AllowancesTypesUsersHelper.getAll(payRoll.getUserId()));
                                            }
                                        }
                                    } else {
                                        String errorMsg = response.getDetails();
                                        if (!TextUtils.isEmpty(errorMsg)) {
                                            mErrorsMap.put(payRoll, errorMsg);
                                        }
                                    }
                                }

                            }
                        }
                        long payRollAllowanceAllowanceId = payRollAllowance.getAllowanceId();
                        //Procedo solo se ho un permesso/assenza valide
                        if (payRollAllowanceAllowanceId > 0) {
                            payRollAllowancesToSend.add(payRollAllowance);
                        }
                    }

                    if (!payRollAllowancesToSend.isEmpty()) {
                        SendPayrollsAllowancesPostLoader pal = new SendPayrollsAllowancesPostLoader(payRollAllowancesToSend);
                        List<UsersPayrollsAllowancesResponse> responses = new ArrayList<>();
                        pal.load(context, CPAppPreferences.get().getAppPreferences(), responses, this);
                        // Only the first response is used, and an empty response list does
                        // nothing.
                        UsersPayrollsAllowancesResponse response = responses.size() > 0 ? responses.get(0) : null;
                        if (response != null) {
                            if (response.isSuccess()) {
                                List<Long> payRollsPayrollAllowanceIds = response.getPayrollAllowancesIds();
                                // Returned ids are matched to the sent allowances by position, so
                                // they are applied only when the counts agree, for example 3 sent
                                // and 3 ids. On a mismatch nothing is stored locally and no error
                                // is recorded.
                                if (payRollsPayrollAllowanceIds.size() == payRollAllowancesToSend.size()) {
                                    payRollAllowances.clear();
                                    for (int i = 0, size = payRollsPayrollAllowanceIds.size(); i < size; ++i) {
                                        PayRollAllowance payRollAllowance = payRollAllowancesToSend.get(i);
                                        payRollAllowance.setPayRollAllowanceId(payRollsPayrollAllowanceIds.get(i));
                                        payRollAllowances.add(payRollAllowance);
                                    }
                                    // The caller's list now holds exactly the sent allowances with
                                    // their server ids, and it is written to the local database.
                                    PayRollAllowancesHelper.add(payRollAllowances,0);
                                    if (mListener != null) {
                                        mListener.onPayRollAllowancesChanged(inserterPayRollId,
                                                PayRollAllowancesHelper.getAll(inserterPayRollId));
                                    }
                                }
                            } else {
                                String errorMsg = response.getDetails();
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    mErrorsMap.put(payRoll, errorMsg);
                                }
                            }
                        }
                    }
                }
                // Also counted for skipped pay rolls, so the last report is (total, total).
                publishProgress(count, totalToProcess);
                ++count;
            }
            //Pulisco i selezionati
            if (mListener != null && removeSelected) {
                mListener.clearSelected();
            }
        } else {
            mErrorsMap.put(mPayRoll, context.getString(R.string.exception_no_internet_connection));
        }
        //Ricalcolo i totali mensili e settimanli
        rebuildPayRollAllowancesTotals(context, payRollsToRecalculate);

        // Always null; outcomes are reported through mErrorsMap and the listener.
        return null;
    }

    /**
     * Ricostruisco i totali settimanali e mensili.
     * @param context - il Context
     * @param payRolls - la lista dei PayRoll coinvolti
     */
    private void rebuildPayRollAllowancesTotals(Context context, List<PayRoll> payRolls) {
        // A set, so each affected user is rebuilt once even if several of their pay rolls changed.
        Set<Integer> userIds = new HashSet<>();
        for (PayRoll payRoll : payRolls) {
            userIds.add(payRoll.getUserId());
        }

        Map<Long, Integer> weekTotals = new HashMap<>();
        Map<Long, Integer> monthTotals = new HashMap<>();
        List<PayRoll> payRollsToSave = new ArrayList<>();
        // Each user's pay rolls are walked in the order PayRollHelper.getAll returns them.
        // Ordinary rows add to running counts, a week-total row takes and resets the week counts,
        // and a month-total row does the same with the month counts. The totals are right only if
        // each total row comes after the rows it sums.
        for (Integer userId : userIds) {
            List<PayRoll> userPayRolls = PayRollHelper.getAll(userId);
            for (PayRoll payRoll : userPayRolls) {
                if (payRoll.isWeekTotal()) {
                    // Extras become "typeId=count" pairs joined by commas, for example counts
                    // {5:2, 7:1} give "5=2,7=1" in HashMap order. With no counts the result is an
                    // empty string.
                    StringBuilder sbWeekTot = new StringBuilder();
                    for (long allowanceTypeId : weekTotals.keySet()) {
                        sbWeekTot.append(allowanceTypeId).append("=").append(weekTotals.get(allowanceTypeId)).append(",");
                    }
                    if (sbWeekTot.length() > 0) {
                        sbWeekTot.deleteCharAt(sbWeekTot.length() - 1);
                    }
                    payRoll.setExtras(sbWeekTot.toString());
                    weekTotals.clear();
                    payRollsToSave.add(payRoll);
                } else if (payRoll.isMonthTotal()) {
                    StringBuilder sbMonthTot = new StringBuilder();
                    for (long allowanceTypeId : monthTotals.keySet()) {
                        sbMonthTot.append(allowanceTypeId).append("=").append(monthTotals.get(allowanceTypeId)).append(",");
                    }
                    if (sbMonthTot.length() > 0) {
                        sbMonthTot.deleteCharAt(sbMonthTot.length() - 1);
                    }
                    payRoll.setExtras(sbMonthTot.toString());
                    monthTotals.clear();
                    payRollsToSave.add(payRoll);
                } else {
                    List<PayRollAllowance> allowances = PayRollAllowancesHelper.getAll(payRoll.getPayRollId());
                    for (PayRollAllowance payRollAllowance : allowances) {
                        // Each to-pay allowance adds one to its type's week count and month count,
                        // so totals count allowances, not amounts.
                        if (payRollAllowance.isToPay()) {
                            Integer weekTotal = weekTotals.get(payRollAllowance.getAllowanceTypeId());
                            Integer monthTotal = monthTotals.get(payRollAllowance.getAllowanceTypeId());
                            weekTotals.put(payRollAllowance.getAllowanceTypeId(), weekTotal == null ? 1 : weekTotal + 1);
                            monthTotals.put(payRollAllowance.getAllowanceTypeId(), monthTotal == null ? 1 : monthTotal + 1);
                        }
                    }
                }
            }
            // Reset per user so counts from rows after a user's last total row are not carried
            // into the next user.
            weekTotals.clear();
            monthTotals.clear();
        }
        if (!payRollsToSave.isEmpty()) {
            // Saving the rebuilt total rows; when there are none, observers of the pay roll
            // content URI are notified directly instead.
            PayRollHelper.add(payRollsToSave, 0);
        } else {
            context.getContentResolver().notifyChange(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, null, false);
        }
    }
}
