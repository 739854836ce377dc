/*
 * Pulls equipment usage history from an XML web service one page at a time and saves it through a
 * repository, starting from the newest date already stored. Each incoming record is compared with
 * the last known record for the same equipment. When the assigned user has changed, an extra
 * "Removed" entry for the previous user is saved ahead of the new record. A map keeps the last
 * record per equipment across pages, and the repository is asked only when the map has none.
 * Paging ends on a short page, on a stored date that no longer advances, or on a failed call.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import androidx.core.util.ObjectsCompat;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.dal.GetUsersEquipmentsUsageHistoryResult;
import com.dornevan.web.retrofit.xml.envelope.GetUsersEquipmentsUsageHistoryBody;
import com.pelronix.R;
import com.pelronix.database.room.entity.UserEquipmentHistory;
import com.pelronix.database.room.repository.UserEquipmentHistoryRepository;
import com.pelronix.sync.SyncConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserEquipmentsHistorySyncAdapter extends QuatenusBaseSyncAdapter {

    public UserEquipmentsHistorySyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public UserEquipmentsHistorySyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    @Override
    protected long getSyncFrequency() {
        // The interval comes from a lookup keyed by this adapter's authority.
        return SyncConstants.SYNC_FREQUENCY.get(this.getAuthority());
    }

    @Override
    public void onPerformSyncQuatenus(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // Nothing is fetched or reported unless login succeeded and the best token is valid.
        if(!AppPrefs.get(getContext()).isLoginSuccessfully() || !AppPrefs.get().getBestToken().isValid())
            return;

        QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();
        final QuatenusXMLWebServices.Endpoints endpoints = QuatenusXMLWebServices.get();
        // The executor reports failures through the shared result listener. That listener's
        // success state drives both the error reporting and the loop condition on every page.
        final BaseXMLWebServices.Executor executor = new BaseXMLWebServices.Executor.Builder().setWSListener(result).useToken().build();
        UserEquipmentHistoryRepository rep = UserEquipmentHistoryRepository.get(getContext());
        Long storedSyncDate = rep.getSyncDate();
        // A missing stored date means nothing has been synced yet, so the request starts from
        // zero.
        long syncDate = storedSyncDate == null ? 0 : storedSyncDate;
        boolean loadMore = false;

        log("Loading Equipments history");
        // Last known history per equipment, kept across pages
        Map<Long, UserEquipmentHistory> lastHistories = new HashMap<>();
        do{
            GetUsersEquipmentsUsageHistoryBody body = new GetUsersEquipmentsUsageHistoryBody(syncDate);
            GetUsersEquipmentsUsageHistoryResult res =
                    executor.exec(s -> endpoints.getUsersEquipmentsUsageHistory(s, body));

            if(result.isSuccess()){
                if(res == null || res.getUsersEquipmentsUsageHistory() == null)
                    result.onError(getContext().getString(R.string.invalid_server_response));
                else{
                    List<UserEquipmentHistory> history = new ArrayList<>();
                    List<GetUsersEquipmentsUsageHistoryResult.UsersEquipmentsUsageHistory> tmp = res.getUsersEquipmentsUsageHistory();
                    // A page whose size equals the body's row limit may have more data behind it.
                    // For example, with a limit of 100, 100 rows keep paging possible, while 99
                    // end it.
                    loadMore = tmp.size() == body.getmaxRows();

                    log(tmp.size() + " Equipments history loaded");

                    for (GetUsersEquipmentsUsageHistoryResult.UsersEquipmentsUsageHistory uh : tmp) {
                        UserEquipmentHistory u = new UserEquipmentHistory(uh);

                        // Records earlier in the same page are not yet in the repository, because
                        // saving happens after the loop. The map is the only place their latest
                        // state can be found.
                        UserEquipmentHistory last = lastHistories.get(u.getUserEquipmentId());
                        if(last == null)
                            last = rep.getLast(u.getUserEquipmentId());

                        // Equipment moved away from a previous user: insert a synthetic "Removed" entry with negated ids
                        if(last != null
                           && last.getUserId() != null
                           && last.getUserId() > 0
                           && !ObjectsCompat.equals(last.getUserId(), u.getUserId())){
                            log("Equipment with id<" + u.getUserEquipmentId() + "> remove from user<" + last.getUserId() + ">" + (u.getUserId() == null ? "":" and assigned to user<" + u.getUserId() + ">"));
                            // The synthetic entry copies the incoming record's data, but carries
                            // the previous user's id and name.
                            UserEquipmentHistory ins = new UserEquipmentHistory(uh);
                            ins.setUserId(last.getUserId());
                            ins.setUserName(last.getUserName());
                            ins.setAction(UserEquipmentHistory.Action.Removed);
                            // Negating both ids keeps them apart from the real record's ids. For
                            // example, history id 57 becomes -57 for the "Removed" entry.
                            ins.setUserEquipmentUsageHistoryId(ins.getUserEquipmentUsageHistoryId() * -1L);
                            ins.setUserUsageHistoryId(ins.getUserUsageHistoryId() * -1L);
                            history.add(ins);
                        }

                        history.add(u);

                        // The real record, not the synthetic one, becomes the new baseline, so the
                        // next comparison is made against the newly assigned user.
                        lastHistories.put(u.getUserEquipmentId(), u);
                    }

                    rep.add(history);

                    // Continue from the newest stored date; stop if it did not move forward.
                    Long nextSyncDate = rep.getSyncDate();
                    // Requiring the stored date to move past the requested date stops a full page
                    // with unchanged dates from being requested forever.
                    loadMore = loadMore && nextSyncDate != null && nextSyncDate > syncDate;
                    if(loadMore)
                        syncDate = nextSyncDate;
                }
            }

            // Any failure held by the listener is logged and passed to the adapter's onError, and
            // the loop condition then ends paging.
            if(!result.isSuccess()){
                log("Error Loading Equipments history: " + result.getError());
                onError(result.getError());
            }
        }while (loadMore && result.isSuccess());
    }

    @Override
    protected String getUriSyncAdapter() {
        // The content authority is also used as the sync URI.
        return this.getAuthority();
    }

    @Override
    protected String getTAG() {
        return UserEquipmentsHistorySyncAdapter.class.getSimpleName();
    }

    @Override
    public String getIssueToInform() {
        return null;
    }

    @Override
    protected boolean showDebugLogs() {
        return false;
    }

    @Override
    protected boolean abortSyncCustom() {
        return false;
    }
}
