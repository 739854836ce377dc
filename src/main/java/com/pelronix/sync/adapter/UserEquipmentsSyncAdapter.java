/*
 * Runs one sync pass for user equipment against a remote XML web service, in six ordered steps:
 * pull equipment types changed since the local sync epoch, push locally edited types, pull
 * equipments with their digital objects, push edited equipments, upload their pending digital
 * objects, and send pending deletions. All steps share one error listener and one token-using
 * executor, and each step after the first runs only while that listener still reports success, so
 * the first failure ends the pass. Pushing types first means the equipment push carries the server
 * type ids written into each equipment's group list. Equipments are pushed before their files,
 * whose foreign keys have by then been moved to the server equipment ids. Server-assigned ids
 * replace local ids in the repositories, and failed rows keep a retry count, time and error text.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices.Executor;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.dal.DeleteUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.GetUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.GetUserEquipmentTypesResult;
import com.dornevan.web.retrofit.xml.dal.SetUserEquipmentResult;
import com.dornevan.web.retrofit.xml.dal.SetUserEquipmentTypeResult;
import com.dornevan.web.retrofit.xml.envelope.DeleteUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.GetUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.GetUserEquipmentTypesBody;
import com.dornevan.web.retrofit.xml.envelope.SetUserEquipmentBody;
import com.dornevan.web.retrofit.xml.envelope.UserEquipmentType;
import com.dornevan.web.retrofit.xml.envelope.UserEquipmentTypeBody;
import com.pelronix.R;
import com.pelronix.database.room.converters.Converters;
import com.pelronix.database.room.entity.DigitalObject;
import com.pelronix.database.room.entity.EquipmentType;
import com.pelronix.database.room.entity.UserEquipment;
import com.pelronix.database.room.repository.DigitalObjectRepository;
import com.pelronix.database.room.repository.EquipmentTypesRepository;
import com.pelronix.database.room.repository.UserEquipmentRepository;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adds the equipment steps to the base sync adapter; the overrides at the end return the
 * frequency, authority, tag and fixed flags.
 */
public class UserEquipmentsSyncAdapter extends QuatenusBaseSyncAdapter {

    public UserEquipmentsSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public UserEquipmentsSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    /**
     * The interval is looked up in the shared constant map by this adapter's authority, so each
     * authority listed there gets its own value.
     */
    @Override
    protected long getSyncFrequency() {
        return SyncConstants.SYNC_FREQUENCY.get(getAuthority());
    }

    /**
     * Needs a logged-in user and a valid token; otherwise it returns at once without contacting
     * the server or triggering the refresh at the end.
     */
    @Override
    public void onPerformSyncQuatenus(final Account account, final Bundle extras, final String authority,
                              final ContentProviderClient provider, final SyncResult syncResult) {

        if(!AppPrefs.get(getContext()).isLoginSuccessfully() || !AppPrefs.get().getBestToken().isValid())
            return;

        // Records the outcome of every call in the pass; an error set through onError on it, by
        // the executor or by the checks below, makes every later isSuccess() check fail.
        final QuatenusWSUtils.OnWebServiceResultError listener = new QuatenusWSUtils.OnWebServiceResultError();
        final QuatenusXMLWebServices.Endpoints endpoints = QuatenusXMLWebServices.get();
        // Every endpoint call goes through this executor, which supplies the token and reports
        // into the shared listener.
        final Executor executor = new Executor.Builder()
                .setWSListener(listener)
                .useToken()
                .build();
        final EquipmentTypesRepository eqTypesRep = EquipmentTypesRepository.get(getContext());
        final UserEquipmentRepository eqRep = UserEquipmentRepository.get(getContext());
        final DigitalObjectRepository digObjRep = DigitalObjectRepository.get(getContext());

        // Each guarded call reads the same listener; for example, a failed type pull skips all
        // five later steps, and a failed equipment push skips the upload and the deletions.
        getEquipmentTypes(listener, endpoints, executor, eqTypesRep);
        if(listener.isSuccess())
            sendEquipmentTypes(listener, endpoints, executor, eqTypesRep, eqRep);
        if(listener.isSuccess())
            getEquipments(listener, endpoints, executor, eqRep, digObjRep);
        if(listener.isSuccess())
            sendEquipments(listener, endpoints, executor, eqRep, digObjRep);
        if(listener.isSuccess())
            sendDigitalObjects(listener, endpoints, executor, eqRep, digObjRep);
        if(listener.isSuccess())
            removeEquipments(listener, endpoints, executor, eqRep, digObjRep);

        // Runs whenever the login check passed, whether or not a step failed, so the equipment
        // history authority is refreshed after every attempted pass.
        SyncUtils.TriggerRefresh("com.pelronix.userequipmentshistory");
    }

    /**
     * Pulls types changed since the repository's sync epoch and stores them. A null response is
     * turned into an error on the listener, which stops the following steps; an empty list writes
     * nothing and is not an error.
     */
    private void getEquipmentTypes(final QuatenusWSUtils.OnWebServiceResultError listener,
                                   final QuatenusXMLWebServices.Endpoints endpoints,
                                   final Executor executor,
                                   final EquipmentTypesRepository eqTypesRep){

        log("Start Loading EquipmentTypes");
        GetUserEquipmentTypesResult response =
                executor.exec(token -> endpoints.getUserEquipmentTypes(token,
                        new GetUserEquipmentTypesBody(eqTypesRep.getSyncEpoch())));

        if(listener.isSuccess()) {
            if (response != null) {
                List<EquipmentType> equipmentTypes;
                if (response.getEquipmentTypes().isEmpty()) {
                    log("0 EquipmentTypes loaded");
                } else {
                    // Every returned type is converted before anything is written, then all are
                    // added in one batch.
                    equipmentTypes = new ArrayList<>();
                    for (GetUserEquipmentTypesResult.EquipmentType equipmentType : response.getEquipmentTypes())
                        equipmentTypes.add(new EquipmentType(equipmentType));

                    eqTypesRep.add(equipmentTypes);

                    log(equipmentTypes.size() + " EquipmentTypes loaded");
                }
            }else
                listener.onError(getContext().getString(R.string.invalid_server_response));
        }

        // Covers both a failed call and the null-response error set just above, so both are logged
        // and passed to the adapter's onError.
        if(!listener.isSuccess()){
            log("Error Loading EquipmentTypes: "+listener.getError());
            onError(listener.getError());
        }
    }

    /**
     * Pushes each locally changed type one at a time and stops at the first failure. Each success
     * swaps the local row for the server's copy and rewrites the equipments that referred to the
     * old type id.
     */
    private void sendEquipmentTypes(final QuatenusWSUtils.OnWebServiceResultError listener,
                                    final QuatenusXMLWebServices.Endpoints endpoints,
                                    final Executor executor,
                                    final EquipmentTypesRepository eqTypesRep,
                                    final UserEquipmentRepository eqRep){

        List<EquipmentType> equipmentTypes = eqTypesRep.getToSync();
        log(equipmentTypes.size() + " EquipmentTypes to send");
        if(!equipmentTypes.isEmpty()){
            // Read once before the loop, so every type saved in this pass gets the same epoch;
            // only when the repository has none is each response's last-updated date used.
            Long syncEpoch = eqTypesRep.getSyncEpoch();
            for (EquipmentType equipmentType : equipmentTypes) {
                if (listener.isSuccess()) {
                    log("Send EquipmentType with id " + equipmentType.getUserEquipmentTypeId());

                    UserEquipmentType eq = new UserEquipmentType();
                    eq.setE020CompanyId(equipmentType.getCompanyId());
                    eq.setE030Description(equipmentType.getDescription());
                    eq.setE070IsEnabled(equipmentType.isEnabled());

                    SetUserEquipmentTypeResult response =
                            executor.exec(token -> endpoints.setUserEquipmentType(token,
                                    new UserEquipmentTypeBody(
                                            eq,
                                            equipmentType.getLastUpdateUserId().intValue(),
                                            equipmentType.getLastUpdateEpoch())));

                    if (listener.isSuccess() && response != null) {
                        EquipmentType updated = new EquipmentType(response);
                        // Example: with a stored epoch of 1700 the saved type gets 1700 whatever
                        // date the server returns; with no stored epoch it gets the server's date.
                        updated.setLastUpdateEpoch(syncEpoch != null ? syncEpoch : response.getLastUpdatedDate());

                        log("Send EquipmentType with id<" + equipmentType.getUserEquipmentTypeId() + "> " +
                                "updated to id<" + updated.getUserEquipmentTypeId() + ">");
                        // Delete then add replaces the row: a local type 7 returned by the server
                        // as 42 leaves only row 42.
                        eqTypesRep.delete(equipmentType.getUserEquipmentTypeId());
                        eqTypesRep.add(updated);

                        // Equipments hold type ids in their group id list, so in each one that
                        // held the old id it is removed and the new id appended, then all are
                        // saved in one batch; groups [7, 9] with type 7 becoming 42 end as [9,
                        // 42].
                        List<UserEquipment> toUpdate = eqRep.getAllWithTypeId(equipmentType.getUserEquipmentTypeId());
                        if (!toUpdate.isEmpty()) {
                            List<Long> groupIds;
                            for (UserEquipment eqToUpdt : toUpdate) {
                                groupIds = eqToUpdt.getUserEquipmentGroupIds();
                                groupIds.remove(equipmentType.getUserEquipmentTypeId());
                                groupIds.add(updated.getUserEquipmentTypeId());
                                eqToUpdt.setUserEquipmentGroupIds(groupIds);
                            }

                            eqRep.add(toUpdate);

                            log(toUpdate.size() + " Equipments with EquipmentTypeId<" + equipmentType.getUserEquipmentTypeId() + "> " +
                                    "updated to EquipmentTypeId<" + updated.getUserEquipmentTypeId() + ">");
                        }
                    }

                    // An error here makes the next iteration hit the else-break; types already
                    // replaced earlier in the loop stay saved.
                    if (!listener.isSuccess()) {
                        log("Error Sending EquipmentType with id<" + equipmentType.getUserEquipmentTypeId() + ">: " + listener.getError());
                        onError(listener.getError());
                    }
                }else
                    break;
            }
            }
        }

    /**
     * Pulls equipments changed since the equipment sync epoch. Rows whose action is "d" are
     * collected for deletion, others become entities, and each digital object they list gets a
     * local row if it has none. Missing images are then downloaded, the equipments saved and the
     * deletions applied, in that order.
     */
    private void getEquipments(final QuatenusWSUtils.OnWebServiceResultError listener,
                               final QuatenusXMLWebServices.Endpoints endpoints,
                               final Executor executor,
                               final UserEquipmentRepository eqRep,
                               final DigitalObjectRepository digObjRep){

        log("Start Loading Equipments");
        GetUserEquipmentResult response = executor.exec(
                token -> endpoints.getUserEquipment(token, new GetUserEquipmentBody(eqRep.getSyncEpoch())));

        if(listener.isSuccess()) {
            if (response != null) {
                List<GetUserEquipmentResult.UserEquipment> userEquipmentsResult = response.getUserEquipments();
                if (!userEquipmentsResult.isEmpty()) {
                    List<UserEquipment> userEquipments = new ArrayList<>();
                    List<Long> deletedEquipments = new ArrayList<>();
                    List<DigitalObject> dgList = new ArrayList<>();

                    for (GetUserEquipmentResult.UserEquipment userEq : userEquipmentsResult) {
                        if (!listener.isSuccess())
                            break;

                        // Lowercasing makes "D" and "d" both mean deletion; any other action is
                        // treated as an add or update.
                        if (ObjectsCompat.equals("d", userEq.getAction().toLowerCase()))
                            deletedEquipments.add(userEq.getUserEquipmentId());
                        else {
                            UserEquipment userEquipment = new UserEquipment(userEq);

                            int counter = 0;
                            DigitalObject dg;
                            for (GetUserEquipmentResult.UserEquipmentDigitalObject dgRs : userEq.getUserEquipmentDigitalObjects()) {
                                dg = digObjRep.get(dgRs.getDigitalObjectId());
                                // A missing local row gets one built from the response's id, type,
                                // mime type, file name and date, owned by the current company and
                                // attached to this equipment under the "Equipment" key; it is
                                // inserted at once so later lookups in this pass find it.
                                if (dg == null) {
                                    dg = new DigitalObject(dgRs.getDigitalObjectId(),
                                            AppPrefs.get().getCompanyId(),
                                            dgRs.getDigitalObjectType(),
                                            dgRs.getMimeType(),
                                            dgRs.getFileName(),
                                            "",
                                            0, 0, 0, 0,
                                            dgRs.getLastUpdatedDate(),
                                            "Equipment",
                                            userEquipment.getUserEquipmentId(),
                                            false,
                                            0,
                                            null);

                                    digObjRep.insert(Collections.singletonList(dg));
                                }

                                // Only the first digital object of each equipment is queued, and
                                // only if it has no file. Example: objects 11, 12, 13 where 11
                                // lacks a file queues 11 alone; if 11 has a file, none is queued
                                // even when 12 lacks one.
                                if (counter == 0 && !dg.hasFile())
                                    dgList.add(dg);

                                counter++;
                            }

                            if (listener.isSuccess()) {
                                userEquipments.add(userEquipment);
                            }
                        }
                    }

                    if (!dgList.isEmpty()) {
                        // Downloads report into their own listener, so a failed image is logged
                        // and skipped without touching the shared listener or stopping the pass.
                        QuatenusWSUtils.OnWebServiceResultError listenerDg = new QuatenusWSUtils.OnWebServiceResultError();
                        for (DigitalObject dg : dgList) {
                            log("Loading digitalObjectImage<" + dg.getDigitalObjectId() + "> for equipment id<" + dg.getForeignKeyId() + ">");
                            digObjRep.downloadDigitalObjectImage(dg, listenerDg);

                            if (!listenerDg.isSuccess()) {
                                log("Error loading digitalObjectImage<" + dg.getDigitalObjectId() + "> for equipment id<" + dg.getForeignKeyId() + ">");
                                continue;
                            }

                            log("digitalObjectImage<" + dg.getDigitalObjectId() + "> for equipment id<" + dg.getForeignKeyId() + "> loaded");
                        }
                    }

                    // Equipments are saved only after every queued download has been attempted.
                    if (!userEquipments.isEmpty())
                        eqRep.add(userEquipments);

                    // Each deleted equipment is removed together with every digital object
                    // attached to its id under the "Equipment" key.
                    if (!deletedEquipments.isEmpty()) {
                        eqRep.deleteIn(deletedEquipments);
                        digObjRep.delete("Equipment",
                                ArrayUtils.toLongArray(deletedEquipments));
                    }

                    log(userEquipments.size() + " Equipments added");
                    log(deletedEquipments.size() + " Equipments removed");


                } else {
                    log("0 Equipments Loaded/removed");
                }
            }else
                listener.onError(getContext().getString(R.string.invalid_server_response));
        }

        // Covers both a failed call and the null-response error set just above.
        if(!listener.isSuccess()){
            log("Error Loading Equipments: "+listener.getError());
            onError(listener.getError());
        }
    }

    /**
     * Pushes each equipment the repository marks for sync, stopping at the first failure or when
     * the device is offline. A success stores the server id, the epoch and a cleared sync state; a
     * failure stores one more try, the time and the error.
     */
    private void sendEquipments(final QuatenusWSUtils.OnWebServiceResultError listener,
                                final QuatenusXMLWebServices.Endpoints endpoints,
                               final Executor executor,
                               final UserEquipmentRepository eqRep,
                               final DigitalObjectRepository digObjRep){

        List<UserEquipment> userEquipments = eqRep.getToSync();
        log(userEquipments.size() + " Equipments to send");
        // Read once before the loop, so all equipments saved here share it; the server's
        // last-updated date is used only when none is stored.
        Long syncEpoch = eqRep.getSyncEpoch();

        SetUserEquipmentResult response;

        for(UserEquipment equipment: userEquipments){
            if(!listener.isSuccess() || !NetworkUtils.isOnline(getContext()))
                break;

            log("Send Equipment with id<" + equipment.getUserEquipmentId() + ">: " + equipment.getUserEquipmentGroupIds().toString());
            // An id of zero or below is sent as null and the id in the server's reply is taken
            // instead; the group ids are those left by the type push.
            SetUserEquipmentBody.SetUserEquipment userEquipment = new SetUserEquipmentBody.SetUserEquipment(
                    equipment.getCompanyId(),
                    equipment.getDescription(),
                    equipment.getDeviceId(),
                    equipment.getUserEquipmentGroupIds(),
                    equipment.isEnabled(),
                    equipment.getNotes(),
                    equipment.getSerialNumber(),
                    equipment.getUserEquipmentId() > 0 ? equipment.getUserEquipmentId() : null,
                    equipment.getUserId(),
                    equipment.getDigitalObjectIds());

            response = executor.exec(token -> endpoints.setUserEquipment(token,
                    new SetUserEquipmentBody(
                            userEquipment,
                            equipment.getAssignerUserId().intValue(),
                            equipment.getAssignedDateEpoch())));

            if(listener.isSuccess()) {
                if(response != null) {
                    // Example: local id -5 answered with id 120 moves every "Equipment" digital
                    // object from key -5 to 120 and deletes row -5; the row is saved again under
                    // 120 below. Matching ids only log.
                    if (!ObjectsCompat.equals(equipment.getUserEquipmentId(), response.getUserEquipmentId())) {
                        log("Equipment with id<" + equipment.getUserEquipmentId() + "> updated to id<" + response.getUserEquipmentId() + ">");
                        int updated = digObjRep.updateForeignKey(
                                "Equipment",
                                equipment.getUserEquipmentId(),
                                response.getUserEquipmentId());
                        eqRep.delete(equipment.getUserEquipmentId());
                        log(updated + "Digital Documents with foreignKeyId<" + equipment.getUserEquipmentId() + "> updated to foreignKeyId<" + response.getUserEquipmentId() + ">");
                    } else {
                        log("Equipment with id<" + equipment.getUserEquipmentId() + "> updated");
                    }

                    equipment.setUserEquipmentId(response.getUserEquipmentId());
                    equipment.setLastUpdateDateEpoch(syncEpoch != null ? syncEpoch : response.getLastUpdatedDate());

                    // The save below writes the whole list, rows not yet sent included, so every
                    // earlier success or failure is persisted before the next call.
                    equipment.setOperation(UserEquipment.Operation.None);
                    equipment.setSyncTries(0);
                    equipment.setLastSyncEpoch(null);
                    equipment.setLastSyncError(null);
                    //Save immediately in case next is fail!
                    eqRep.add(userEquipments);

                }else
                    listener.onError(getContext().getString(R.string.invalid_server_response));
            }

            // Also reached when the response was null. Example: a row failing for the second time
            // goes from 1 to 2 tries, with the current time and error, and the whole list is
            // saved.
            if(!listener.isSuccess()){
                log("Error Sending Equipment with id<" + equipment.getUserEquipmentId() + ">: " +listener.getError());
                onError(listener.getError());

                equipment.setSyncTries(equipment.getSyncTries()+1);
                equipment.setLastSyncEpoch(System.currentTimeMillis());
                equipment.setLastSyncError(listener.getError());
                eqRep.add(userEquipments);
            }
        }
    }

    /**
     * Uploads pending "Equipment" digital objects one by one, then rebuilds the id list stored in
     * each affected equipment. Objects with no file are deleted instead of uploaded.
     */
    private void sendDigitalObjects(final QuatenusWSUtils.OnWebServiceResultError listener,
                                    final QuatenusXMLWebServices.Endpoints endpoints,
                                    final Executor executor,
                                    final UserEquipmentRepository eqRep,
                                    final DigitalObjectRepository digObjRep){

        List<DigitalObject> allToUpload = digObjRep.getAllPending("Equipment");
        // A set, so an equipment with several changed objects is rebuilt once.
        Set<Long> foreignKeyIds = new HashSet<>();
        log(allToUpload.size() + " DigitalObject to send");
        for(DigitalObject digObj: allToUpload){
            // A failed upload stops the loop at the next iteration, but the rebuild loop below
            // still runs for the equipments collected so far.
            if(!listener.isSuccess() || !NetworkUtils.isOnline(getContext()))
                break;

            // With no file there is nothing to upload, so the row is removed through deleteAsync
            // with no callback and its equipment is still queued for a rebuild.
            if(!digObj.hasFile()){
                foreignKeyIds.add(digObj.getForeignKeyId());
                digObjRep.deleteAsync(digObj, null);
                continue;
            }

            // Kept before the upload so the log can name the object by its earlier id.
            long oldId = digObj.getDigitalObjectId();
            //Carico il DigitalObject
            long digitalObjectId = digObjRep.uploadPendingDigitalObject(digObj, listener);

            // Only a successful upload clears the retry state; a failure counts one more try and
            // keeps the error and time.
            if(listener.isSuccess()) {

                log("DigitalObject with id<" + oldId +"> and foreignKeyId<" + digObj.getForeignKeyId() + "> updated to id< " + digitalObjectId + ">");
                foreignKeyIds.add(digObj.getForeignKeyId());

                digObj.setHasLocalChanges(false);
                digObj.setSyncTries(0);
                digObj.setLastSyncEpoch(null);
                digObj.setLastSyncError(null);
                //Salvo subito in caso di errore nella prossima iterazione
            }else{
                digObj.setSyncTries(digObj.getSyncTries()+1);
                digObj.setLastSyncEpoch(System.currentTimeMillis());
                digObj.setLastSyncError(listener.getError());

                log("Error Sending DigitalObject with id<" + oldId +"> and foreignKeyId<" + digObj.getForeignKeyId() + ">: "+listener.getError());
                onError(listener.getError());
            }
            // Written for both outcomes, so each object's sync state is stored before the next
            // upload starts.
            digObjRep.insert(Collections.singletonList(digObj));
        }

        //Aggiorno i DigitalObjectIds di ogni UserEquipment il cui digitalObject lo possiede
        for(Long foreignKeyId: foreignKeyIds){
            // The equipment's ids under the "Equipment" key are read back and joined into one
            // string with the shared converter, which replaces the equipment's stored list.
            String dgIds = Converters.longListToString(
                    digObjRep.getAllIds("Equipment", foreignKeyId, true));
            eqRep.updateDigitalObjects(
                    foreignKeyId,
                    dgIds);
            log("Equipment with id<" + foreignKeyId + "> update digitalObjects to " + dgIds);
        }
    }

    /**
     * Sends each pending deletion and, once it is accepted, deletes the equipment and its
     * "Equipment" digital objects locally. Stops at the first failure or when offline.
     */
    private void removeEquipments(final QuatenusWSUtils.OnWebServiceResultError listener,
                                  final QuatenusXMLWebServices.Endpoints endpoints,
                                  final Executor executor,
                                  final UserEquipmentRepository eqRep,
                                  final DigitalObjectRepository digObjRep){
        List<UserEquipment> toDelete = eqRep.getToDelete();
        log(toDelete.size() + " Equipments to delete");
        for (UserEquipment equipment: toDelete) {
            if(!listener.isSuccess() || !NetworkUtils.isOnline(getContext()))
                break;

            String errorResponse = null;
            // Ids of zero or below skip the server call, leave errorResponse null and go straight
            // to local removal.
            if (equipment.getUserEquipmentId() > 0) {
                log("Deleting Equipment with id<" + equipment.getUserEquipmentId() + ">");
                DeleteUserEquipmentResult response =
                        executor.exec(token -> endpoints.deleteUserEquipment(token,
                                new DeleteUserEquipmentBody(
                                        equipment.getUserEquipmentId(),
                                        equipment.getAssignerUserId().intValue(),
                                        equipment.getAssignedDateEpoch())));

                if(listener.isSuccess()) {
                    // A successful call returning null or a result not marked successful becomes a
                    // generic delete error; a failed call passes on the listener's error.
                    if (response == null || !response.isSuccess())
                        errorResponse = getContext().getString(R.string.delete_user_equipment_generic_error);
                }else
                    errorResponse = listener.getError();
            }

            // isEmpty treats null and "" alike, so both mean the deletion may go ahead locally.
            if(TextUtils.isEmpty(errorResponse)) {
                digObjRep.delete("Equipment", new long[]{equipment.getUserEquipmentId()});
                eqRep.delete(equipment.getUserEquipmentId());

                log("Equipment with id<" + equipment.getUserEquipmentId() + "> deleted");
            } else {
                // Set on the shared listener so the loop's next check stops the remaining
                // deletions.
                listener.onError(errorResponse);
                log("Error Deleting Equipment with id<" + equipment.getUserEquipmentId() + ">: "+errorResponse);
                onError(errorResponse);

                // Only this row is saved, with one more try, the current time and the error, so it
                // stays pending for a later pass.
                equipment.setSyncTries(equipment.getSyncTries()+1);
                equipment.setLastSyncEpoch(System.currentTimeMillis());
                equipment.setLastSyncError(errorResponse);
                //Effettuo subito il salvataggio in caso di salvataggio fallito
                eqRep.add(equipment);
            }
        }
    }

    /**
     * The authority string doubles as this adapter's URI.
     */
    @Override
    protected String getUriSyncAdapter() {
        return getAuthority();
    }

    /**
     * The tag is the plain class name.
     */
    @Override
    protected String getTAG() {
        return UserEquipmentsSyncAdapter.class.getSimpleName();
    }

    /**
     * Never requests a custom abort.
     */
    @Override
    protected boolean abortSyncCustom() {
        return false;
    }

    /**
     * There is no issue to report.
     */
    @Override
    public String getIssueToInform() {
        return null;
    }

    /**
     * Debug logging is off for this adapter.
     */
    @Override
    protected boolean showDebugLogs() {
        return false;
    }
}
