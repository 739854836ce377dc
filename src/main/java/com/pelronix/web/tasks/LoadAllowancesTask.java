/*
 * Synchronises allowance types and per-user allowances from the web service into the local
 * database in two passes. The first pass downloads the company's types, deletes the removed ones
 * together with their user allowances, and stores inserted or updated ones. The second pass reads
 * every type back from the database and requests the user allowances changed since the latest
 * change already stored for each type. The static getAllowances does all the work with any
 * web-service listener, so other tasks can call it directly. The task runs it in the background,
 * keeps the last error reported through onError, and passes that error to the callback when it
 * finishes.
 */
package com.pelronix.web.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.database.provider.helper.AllowancesTypesHelper;
import com.pelronix.database.provider.helper.AllowancesTypesUsersHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.web.dal.UserAllowanceToSynchronize;
import com.pelronix.web.dal.UserAllowanceTypeToSynchronize;
import com.pelronix.web.loaders.GetUsersAllowancesToSynchronizeLoader;
import com.pelronix.web.loaders.QuatenusAllowancesTypesLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Classe usata per caricare le tipologie di allowance e gli allowance degli utenti sul DB locale.
 *
 */
public class LoadAllowancesTask extends AsyncTask<Void, Long, Void> implements QuatenusWSUtils.onWebServiceResult {

    private final AllowanceTypesLoaderCallback callback;
    /**
     * Last error received through onError; null or empty means no issue. It is handed to the
     * callback as the load result, so null there means no error was reported.
     */
    private String mError;

    @Override
    public void onError(String inError) {
        mError = inError;
    }

    @Override
    public boolean hasIssueToInform() {
        return mError != null && mError.length()>0;
    }

    @Override
    public String getIssueToInform() {
        return mError;
    }

    @Override
    public void clearListener() {
        // Only the stored error is reset; the callback stays.
        mError = null;
    }

    public interface AllowanceTypesLoaderCallback {
        void onAllowancesTypesDownload (String loadResult);
    }

    public LoadAllowancesTask(AllowanceTypesLoaderCallback AllowanceTypesLoaderCallback) {
        this.callback = AllowanceTypesLoaderCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Passes itself as the listener so loader errors end up in mError.
        getAllowances(this);
        return null;
    }

    /**
     * Runs synchronously on the calling thread: both web loads and all database writes happen
     * inside this call.
     */
    public static void getAllowances(QuatenusWSUtils.onWebServiceResult listener) {
        Context context = QuatenusMyCheckPoint.getInstance().getApplicationContext();
        String companyId = String.valueOf(CPAppPreferences.get().getCompanyId());
        ApplicationPreferences appPreferences = CPAppPreferences.get().getAppPreferences();

        //1. -- download dei tipi di Assenza/Permesso
        QuatenusAllowancesTypesLoader typesLoader = new QuatenusAllowancesTypesLoader(companyId);
        List<UserAllowanceTypeToSynchronize> synchronizeList = new ArrayList<>();
        // The loader fills synchronizeList and reports problems to the listener; processing
        // continues with whatever entries were added, even none.
        typesLoader.load(context, appPreferences, synchronizeList, listener);

        // A set, so an id repeated in several DELETE entries is deleted once.
        Set<Integer> typesIdsToDelete = new HashSet<>();
        List<AllowanceType> allowanceTypesList = new ArrayList<>();
        for (UserAllowanceTypeToSynchronize item : synchronizeList) {
            // Only DELETE, UPDATE and INSERT are handled; any other action is skipped.
            switch (item.getAction()) {
                case DELETE:
                    // elimino Allowances
                    Integer userAllowanceTypeId = item.getUserAllowanceTypeId();
                    if (userAllowanceTypeId != null) {
                        typesIdsToDelete.add(userAllowanceTypeId);
                    }
                    break;
                case UPDATE:
                case INSERT:
                    allowanceTypesList.add(new AllowanceType(item));
                    break;
            }
        }

        if (!typesIdsToDelete.isEmpty()) {
            int[] typesIdsToDeleteArr = ArrayUtils.toIntArray(typesIdsToDelete);
            // User allowances of the deleted types for the current company are removed too, so
            // none is left pointing at a deleted type.
            AllowancesTypesHelper.deleteIn(typesIdsToDeleteArr, 0);
            AllowancesTypesUsersHelper.deleteInTypeIds(typesIdsToDeleteArr, CPAppPreferences.get().getCompanyId(), 0);
        }

        if (!allowanceTypesList.isEmpty()) {
            AllowancesTypesHelper.add(allowanceTypesList, 0);
        }

        //2. -- download dei permessi/assenze associati all'utente in relazione ai tipi trovati
        Set<Long> userAllowancesIdsToDelete = new HashSet<>();
        List<AllowanceTypeUser> allowanceTypeUserList = new ArrayList<>();
        List<Long> lastChangedEpochs = new ArrayList<>();
        // Read after the first pass has written, so newly added types are included.
        // lastChangedEpochs is filled in the same order as this list, and the loader receives
        // both, so index i of one matches index i of the other.
        List<AllowanceType> allTypesList = AllowancesTypesHelper.getAll();
        for (AllowanceType allowanceType : allTypesList) {
            // Example: if the latest stored change for a type is 1000, the request starts at 1001
            // so that record is not downloaded again; with nothing stored it starts at 0 and
            // fetches everything.
            Long lastChangedEpoch = AllowancesTypesUsersHelper.getLastChangedEpoch(allowanceType.getId());
            if (lastChangedEpoch == null) {
                lastChangedEpoch = 0L;
            } else {
                //epoch successivo all'ultima modifica salvata
                lastChangedEpoch++;
            }
            lastChangedEpochs.add(lastChangedEpoch);
        }
        List<UserAllowanceToSynchronize> userAllowancesToSynchronize = new ArrayList<>();
        GetUsersAllowancesToSynchronizeLoader assenceSynchronizeLoader =
                new GetUsersAllowancesToSynchronizeLoader(companyId,allTypesList, lastChangedEpochs);
        assenceSynchronizeLoader.load(context, appPreferences, userAllowancesToSynchronize, listener);
        for (UserAllowanceToSynchronize item : userAllowancesToSynchronize) {
            switch (item.getAction()) {
                case DELETE:
                    // elimino Allowances
                    Integer userAllowanceId = item.getUserAllowanceId();
                    if (userAllowanceId != null) {
                        // Ids arrive as Integer but the delete helper takes long ids.
                        userAllowancesIdsToDelete.add((long)userAllowanceId);
                    }
                    break;
                case UPDATE:
                case INSERT:
                    allowanceTypeUserList.add(new AllowanceTypeUser(item));
                    break;
            }
        }

        if (!userAllowancesIdsToDelete.isEmpty()) {
            AllowancesTypesUsersHelper.deleteInIds(ArrayUtils.toLongArray(userAllowancesIdsToDelete), 0);
        }

        if (!allowanceTypeUserList.isEmpty()) {
            AllowancesTypesUsersHelper.add(allowanceTypeUserList,0);
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (callback != null) {
            // mError is null when no error was reported during the run.
            callback.onAllowancesTypesDownload(mError);
        }
    }

    @Override
    public void onFinish(boolean success, String error) {
        //Nothing to do
    }

    @Override
    public void secureConnectStarted() {
        //Nothing to do
    }

    @Override
    public void secureConnectFinished() {
        //Nothing to do
    }

    @Override
    public void informSecurityIssue(String securityError) {
        //Nothing to do
    }

    @Override
    public void onInformationReport(String message) {
        //Nothing to do
    }
}
