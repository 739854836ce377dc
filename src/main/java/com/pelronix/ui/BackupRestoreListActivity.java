/*
 * Loads the current device from a web service, then lists the backup metadata files kept in
 * Dropbox, either for this device or for other devices. The user picks a backup, sees its pieces,
 * and can open the restore screen. Work off the main thread runs through BaseAsyncTask, and
 * progress and error text go to the layout through LiveData. The order is fixed:
 * initActivityBeforePermissions builds the binding and adapters, initActivity starts the device
 * load, and that load's callback starts the search for this device. The search for other devices
 * starts from a header row in the list. currentTask holds the one task in flight; callbacks clear
 * it, and back or destroy cancel it.
 */
package com.pelronix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.Metadata;
import com.google.common.base.Charsets;
import com.google.common.primitives.Longs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnDone;
import com.dornevan.callback.OnItemListener;
import com.dornevan.callback.OnItemResultListener;
import com.dornevan.dal.Device;
import com.dornevan.sdk.dropbox.DropboxManager;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.QObjects;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.R;
import com.pelronix.dal.BackupMetadata;
import com.pelronix.databinding.ActivityBackupRestoreListBinding;
import com.pelronix.databinding.ItemBackupRestoreBinding;
import com.pelronix.databinding.ItemBackupRestorePieceBinding;
import com.pelronix.preferences.CPAppPreferences;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BackupRestoreListActivity extends MyCheckPointBaseActivity {

    /**
     * Created in initActivityBeforePermissions and null before it; every view access goes through
     * it.
     */
    private ActivityBackupRestoreListBinding mBinding;
    private final MutableLiveData<Device> deviceLive;
    /**
     * Status text for the running step. Background code posts to it, main-thread callbacks set it
     * to null when done, and isProcessingLive derives from it.
     */
    private final MutableLiveData<String> whatsProcessingLive;
    private final LiveData<Boolean> isProcessingLive;
    /**
     * Turns a byte count into a readable size through Formatter; both adapters share the same
     * instance.
     */
    private OnItemResultListener<Long, String> byteFormatter;

    /**
     * Message the layout shows. Null or empty means no error. Worker threads use postValue and
     * main-thread code uses setValue.
     */
    private final MutableLiveData<String> errorLive;
    private final LiveData<Boolean> hasErrorLive;

    /**
     * The single task whose result is still wanted. Each result callback checks that it is
     * non-null and not cancelled before applying anything, then sets it to null.
     */
    private BaseAsyncTask currentTask;
    private final Gson gson;

    private BackupsListAdapter backupListAdapter;
    private PiecesListAdapter piecesListAdapter;

    /**
     * Set only by onBackupSelected and null until the first selection; onRestoreRequest refuses to
     * start while it is null.
     */
    private BackupMetadata selectedBackupMetadata;

    /**
     * The LiveData objects are built here so they can be final and exist before the layout binds
     * to them.
     */
    public BackupRestoreListActivity() {
        super();

        deviceLive = new MutableLiveData<>();

        whatsProcessingLive = new MutableLiveData<>();
        // Maps the status text to a flag, so null and "" both give false and any text gives true.
        isProcessingLive = Transformations.map(whatsProcessingLive, s -> s != null && s.length() > 0);

        errorLive = new MutableLiveData<>();
        // Same rule as isProcessingLive, applied to the error text.
        hasErrorLive = Transformations.map(errorLive, s -> s != null && s.length() > 0);

        gson = new Gson();
    }

    @NonNull
    @Override
    public String updateActionBarNameClock() {
        // Returns the title set in initActivityBeforePermissions.
        return getTitle().toString();
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void initActivityBeforePermissions(@Nullable Bundle savedInstanceState) {

        // The binding needs this activity as its lifecycle owner so LiveData expressions refresh,
        // and as its handler so layout click bindings can reach methods such as tryAgain and
        // onRestoreRequest.
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        mBinding.setLifecycleOwner(this);
        mBinding.setHandler(this);

        this.setTitle(R.string.generic_backup_restore_start);

        // Tints the indeterminate spinner white with SRC_IN.
        mBinding.processingProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        byteFormatter = size -> Formatter.formatFileSize(getApplicationContext(), size);

        // The backup adapter receives a selection callback, the size formatter, a mapped copy of
        // the processing flag, and a callback that starts a search with true for this device or
        // false for other devices.
        backupListAdapter = new BackupsListAdapter(this,
                metadata -> onBackupSelected(metadata),
                byteFormatter,
                Transformations.map(isProcessingLive, processing -> processing),
                requestThisDevice -> requestBackups(requestThisDevice));
        mBinding.recyclerViewBackups.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mBinding.recyclerViewBackups.addItemDecoration(dividerItemDecoration);
        mBinding.recyclerViewBackups.setAdapter(backupListAdapter);

        // The pieces list starts empty and is filled by onBackupSelected.
        piecesListAdapter = new PiecesListAdapter(this, byteFormatter);
        mBinding.recyclerViewPieces.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerViewPieces.setAdapter(piecesListAdapter);

    }

    @Override
    public void initActivity(@Nullable Bundle savedInstanceState) {

        // Clears any old error, then runs loadDevice on the worker and hands its pair to
        // onDeviceLoad.
        errorLive.setValue(null);
        currentTask = BaseAsyncTask.exec(getBaseContext(), this::loadDevice, this::onDeviceLoad);

    }

    /**
     * Returns the task's cancel state. When the task is cancelled and no error is set yet, it also
     * posts the "canceled by user" text, so an earlier error is not overwritten.
     */
    private boolean isCancelledBase(@NonNull BaseAsyncTask baseAsyncTask, @NonNull Context context) {
        if (baseAsyncTask.isCancelledBase() && (errorLive.getValue() == null)) {
            errorLive.postValue(context.getResources().getString(R.string.canceled_by_user));
        }
        return baseAsyncTask.isCancelledBase();
    }

    @Nullable
    private DropboxManager getDropboxManager(@NonNull BaseAsyncTask baseAsyncTask, @NonNull Context context) {

        final DropboxManager dropboxManager = new DropboxManager(context.getPackageName(), CPAppPreferences.get().getMpBackupBiometricDataDropboxKey());

        boolean ret = false;
        try {
            ret = dropboxManager.isGood();
        } catch (DbxException e) {
            if (!isCancelledBase(baseAsyncTask, context)) {
                errorLive.postValue(context.getString(R.string.dropbox_key_api_error));
            }
        }

        if (!ret) {
            if (!isCancelledBase(baseAsyncTask, context)) {
                errorLive.postValue(context.getString(R.string.dropbox_key_api_error));
            }
        }

        return ret ? dropboxManager : null;
    }

    /**
     * Runs on the worker. A device counts as found only when the web service call succeeds and the
     * result is non-null and differs from a default-constructed Device. Offline, a service error
     * or no device posts a message unless cancelled, and returns (null, false).
     */
    private Pair<Device, Boolean> loadDevice(@NonNull BaseAsyncTask baseAsyncTask, @NonNull Context context) {

        Device deviceRet = null;

        whatsProcessingLive.postValue(context.getString(R.string.loading_device_info));

        boolean thisDeviceFound = false;

        if (NetworkUtils.isOnline(context)) {
            if (!isCancelledBase(baseAsyncTask, context)) {

                QuatenusWSUtils.OnWebServiceResultError wse = new QuatenusWSUtils.OnWebServiceResultError();

                Device device = DeviceUtils.getThisDeviceFromWB(context, wse);

                if (wse.isSuccess()) {
                    if (!isCancelledBase(baseAsyncTask, context)) {
                        if ((device != null) && (!device.equals(new Device()))) {
                            deviceRet = device;
                            thisDeviceFound = true;
                        } else {
                            if (!isCancelledBase(baseAsyncTask, context)) {
                                errorLive.postValue(context.getResources().getString(R.string.login_devicenotfound));
                            }
                        }
                    }
                } else {
                    if (!isCancelledBase(baseAsyncTask, context)) {
                        errorLive.postValue(wse.getError());
                    }
                }
            }
        } else {
            if (!isCancelledBase(baseAsyncTask, context)) {
                errorLive.postValue(context.getResources().getString(R.string.exception_no_internet_connection));
            }
        }

        return Pair.create(deviceRet, thisDeviceFound);
    }

    /**
     * Main-thread callback. A result from a cleared or cancelled task is dropped. Otherwise it
     * publishes the device, clears the status text and, when the device was found, starts the
     * search for this device's backups.
     */
    private void onDeviceLoad(Pair<Device, Boolean> deviceLoaded) {
        if ((currentTask != null) && !currentTask.isCancelledBase()) {

            currentTask = null;

            if (deviceLoaded != null) {
                deviceLive.setValue(deviceLoaded.first);
            }

            whatsProcessingLive.setValue(null);

            if ((deviceLive.getValue() != null) && deviceLoaded.second) {
                requestBackups(true);
            }
        }
    }

    /**
     * Puts the new task in currentTask. The same flag goes to the search and to the callback, so
     * results land in the matching section.
     */
    private void requestBackups(final boolean thisDevice) {
        currentTask = BaseAsyncTask.exec(getBaseContext(), (baseAsyncTask, context1) -> searchBackupMetadatas(baseAsyncTask, context1, thisDevice),  data -> onBackupMetadatasFound(data, thisDevice));
    }

    @NonNull
    private List<BackupMetadata> searchBackupMetadatas(@NonNull BaseAsyncTask baseAsyncTask, @NonNull Context context, boolean thisDevice) {

        final Device device = deviceLive.getValue();

        if (thisDevice) {
            whatsProcessingLive.postValue(context.getString(R.string.generic_backup_search_previous_device_this));
        } else {
            whatsProcessingLive.postValue(context.getString(R.string.generic_backup_search_previous_device_others));
        }

        List<BackupMetadata> bkMtd = new ArrayList<>();

        if (NetworkUtils.isOnline(context)) {
            if ((device != null) && !isCancelledBase(baseAsyncTask, context)) {

                if (thisDevice) {
                    whatsProcessingLive.postValue(context.getString(R.string.generic_backup_search_previous_device_this));
                } else {
                    whatsProcessingLive.postValue(context.getString(R.string.generic_backup_search_previous_device_others));
                }

                DropboxManager dpMan = getDropboxManager(baseAsyncTask, context);

                if (dpMan != null) {

                    // The metadata built here is used only to derive the remote folder for this
                    // device.
                    final BackupMetadata dummyBkMd = buildDummyBackupMetadata(device);
                    final File remoteRootDirectory = new File(dummyBkMd.getRemotePath());

                    // Gson needs the generic type to parse each downloaded JSON file into
                    // BackupMetadata.
                    final Type bkType = new TypeToken<BackupMetadata>() {
                    }.getType();

                    if (thisDevice) {
                        bkMtd.addAll(getFromDp(dpMan, remoteRootDirectory.getParentFile().getAbsolutePath(), bkType, device, thisDevice));
                    } else {
                        for (Metadata md : dpMan.listFiles(remoteRootDirectory.getParentFile().getParentFile().getAbsolutePath(), false)) {
                            bkMtd.addAll(getFromDp(dpMan, md.getPathDisplay(), bkType, device, thisDevice));
                        }
                    }

                    // Newest backups first
                    if (bkMtd.size() > 1) {
                        // The comparator passes its arguments in reverse, so a start of 200 sorts
                        // before 100.
                        Collections.sort(bkMtd, (backupMetadata, otherMetadata) -> Longs.compare(otherMetadata.getStartedDateUTC(), backupMetadata.getStartedDateUTC()));
                    }
                }
            }
        } else {
            if (!isCancelledBase(baseAsyncTask, context)) {
                errorLive.postValue(context.getResources().getString(R.string.exception_no_internet_connection));
            }
        }

        return bkMtd;
    }

    /**
     * Downloads each entry whose lower-cased path ends in ".meta" and parses it as JSON. Failed
     * downloads and null parses are skipped. A metadata is kept when its device-id match equals
     * thisDevice, so the other-device search drops the current device's backups, and only when at
     * least one piece has finished.
     */
    private List<BackupMetadata> getFromDp(DropboxManager dpMan, String deviceDpPath, Type bkType, Device dev, boolean thisDevice) {
        List<BackupMetadata> ret = new ArrayList<>();

        for (Metadata md : dpMan.listFiles(deviceDpPath, false)) {
            if (md.getPathLower().endsWith(".meta")) {
                byte[] bytes = dpMan.downloadFile(md.getPathDisplay());
                if (bytes != null) {
                    String json = new String(bytes, Charsets.UTF_8);
                    BackupMetadata mtd = gson.fromJson(json, bkType);
                    if ((mtd != null) && (thisDevice == (mtd.getDeviceId() == dev.getId().intValue()))) {
                        if (mtd.getFinishedPiecesCount() > 0) {
                            ret.add(mtd);
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Main-thread callback. When the task is still current it clears the task and status text, and
     * a non-empty list replaces the matching section. An empty list sets a "none found" message
     * only if no error is already shown, so a network or Dropbox error stays visible. A stale or
     * cancelled task only clears currentTask.
     */
    private void onBackupMetadatasFound(List<BackupMetadata> backupMetadatas, boolean thisDevice) {
        if ((currentTask != null) && !currentTask.isCancelledBase()) {

            currentTask = null;

            whatsProcessingLive.setValue(null);

            if ((backupMetadatas != null) && !backupMetadatas.isEmpty()) {
                if (thisDevice) {
                    backupListAdapter.swapThisBackupsList(backupMetadatas);
                } else {
                    backupListAdapter.swapOtherBackupsList(backupMetadatas);
                }
            } else {
                if ((errorLive.getValue() == null) || (errorLive.getValue().length() == 0)) {
                    if (thisDevice) {
                        errorLive.setValue(getResources().getString(R.string.backup_none_found_this_device));
                    } else {
                        errorLive.setValue(getResources().getString(R.string.backup_none_found_other_devices));
                    }
                }
            }
        } else {
            currentTask = null;
        }
    }

    /**
     * Fills the metadata from the device's id, IMEI, description and company fields. Callers here
     * use only its remote path.
     */
    private BackupMetadata buildDummyBackupMetadata(Device device) {
        return new BackupMetadata(1, device.getId(), device.getImei(), device.getDescription(), device.getCompanyId(), device.getCompanyName(), 0);
    }

    public LiveData<Boolean> getIsProcessingLive() {
        return isProcessingLive;
    }

    public MutableLiveData<String> getWhatsProcessingLive() {
        return whatsProcessingLive;
    }

    public MutableLiveData<Device> getDeviceLive() {
        return deviceLive;
    }

    public MutableLiveData<String> getErrorLive() {
        return errorLive;
    }

    public LiveData<Boolean> getHasErrorLive() {
        return hasErrorLive;
    }

    /**
     * Always clears the error. It reloads the device only when none is loaded; once a device
     * exists it only dismisses the message and repeats no search.
     */
    public void tryAgain(View v) {
        errorLive.setValue(null);
        if (deviceLive.getValue() == null) {
            currentTask = BaseAsyncTask.exec(getBaseContext(), this::loadDevice, this::onDeviceLoad);
        }
    }

    /**
     * Stores the choice, shows its pieces and scrolls the pieces list back to the top.
     */
    private void onBackupSelected(BackupMetadata backupMetadata) {
        selectedBackupMetadata = backupMetadata;
        piecesListAdapter.swapList(backupMetadata.getPieces());
        mBinding.recyclerViewPieces.scrollToPosition(0);
    }

    public boolean hasBackupSelected() {
        return getSelectedBackupMetadata() != null;
    }

    public BackupMetadata getSelectedBackupMetadata() {
        return selectedBackupMetadata;
    }

    /**
     * Clears the old error, then either reports that nothing is selected or opens
     * BackupRestoreActivity with an intent built from the selected metadata.
     */
    public void onRestoreRequest() {
        errorLive.setValue(null);
        if (!hasBackupSelected()) {
            errorLive.setValue(getResources().getString(R.string.backup_none_selected));
        } else {
            Intent intent = BackupRestoreActivity.getIntent(this, getSelectedBackupMetadata());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling makes the pending callback's isCancelledBase check discard the result.
        if (currentTask != null) {
            currentTask.cancelBase();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels before leaving, so a running search cannot apply results to a finishing screen.
        if (currentTask != null) {
            currentTask.cancelBase();
        }
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_backup_restore_list;
    }

    @Override
    protected boolean showWaitDialog() {
        // Returns false; progress here goes through whatsProcessingLive and processingProgressBar.
        return false;
    }

    /**
     * One list in two sections: position 0 is the header for this device, then this device's
     * backups, then a header for other devices, then their backups. With 2 and 3 backups the
     * positions are 0 header, 1–2 this, 3 header, 4–6 others.
     */
    private class BackupsListAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemBackupRestoreBinding>> {

        private final List<BackupMetadata> thisBackupsList;
        private final List<BackupMetadata> otherBackupsList;
        private final OnItemListener<BackupMetadata> onBackupClickListener;
        private final OnItemResultListener<Long, String> byteFormatter;
        private final LiveData<Boolean> isProcessingLive;
        private final DateFormat formatter;

        /**
         * Index 0 requests this device's backups (true) and index 1 other devices' backups
         * (false), matching the order of titles.
         */
        private final OnDone[] requestBackupsClickListener;

        private final String[] titles;
        private BackupMetadata selectedItem;

        @SuppressWarnings("unchecked")
        public BackupsListAdapter(@NonNull Context context, OnItemListener<BackupMetadata> onBackupClickListener, final OnItemResultListener<Long, String> byteFormatter, LiveData<Boolean> isProcessingLive, final OnItemListener<Boolean> requestBackups) {
            this.onBackupClickListener = onBackupClickListener;
            this.byteFormatter = byteFormatter;
            this.isProcessingLive = isProcessingLive;

            thisBackupsList = new ArrayList<>();
            otherBackupsList = new ArrayList<>();

            // Stable ids come from getItemId.
            setHasStableIds(true);

            formatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());

            titles = new String[]{
                    context.getResources().getString(R.string.this_device),
                    context.getResources().getString(R.string.generic_devices_other)};

            requestBackupsClickListener = new OnDone[]{
                    () -> requestBackups.onItem(true),
                    () -> requestBackups.onItem(false)};
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share the default view type and the same layout; a header row is one whose
            // bound backup is null.
            return super.getItemViewType(position);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<ItemBackupRestoreBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            BaseLifecycleViewHolder<ItemBackupRestoreBinding> holder = new BaseLifecycleViewHolder<>(ItemBackupRestoreBinding.inflate(layoutInflater, parent, false));
            // Each holder is its own binding's lifecycle owner, and a row click goes to this
            // adapter's onBackupSelected.
            holder.getBinding().setLifecycleOwner(holder);
            holder.getBinding().setDateFormat(formatter);
            holder.getBinding().setByteFormatter(byteFormatter);
            holder.getBinding().setOnBackupClick(metadata -> onBackupSelected(metadata));
            holder.getBinding().setIsProcessingLive(isProcessingLive);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemBackupRestoreBinding> holder, int position) {

            BackupMetadata item = getBackup(position);

            holder.getBinding().setBackup(item);
            // Highlights the row only for a non-null backup equal to the stored selection, so
            // header rows are never highlighted.
            holder.getBinding().setIsSelected((item != null) && QObjects.equals(item, selectedItem));

            // Only position 0 gets the this-device title and request action; every other position,
            // including the second header and the backup rows, gets the other-devices pair.
            if (position == 0) {
                holder.getBinding().setTitle(titles[0]);
                holder.getBinding().setRequestBackup(requestBackupsClickListener[0]);
            } else {
                holder.getBinding().setTitle(titles[1]);
                holder.getBinding().setRequestBackup(requestBackupsClickListener[1]);
            }
        }

        /**
         * Stores the selection, redraws every row so the highlight moves, then forwards the choice
         * to the activity.
         */
        private void onBackupSelected(BackupMetadata backupMetadata) {
            selectedItem = backupMetadata;
            notifyDataSetChanged();

            onBackupClickListener.onItem(backupMetadata);
        }

        @Override
        public int getItemCount() {
            // Adds the two header rows to both lists, so two empty lists still give 2 rows.
            return thisBackupsList.size() + 1 + otherBackupsList.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            BackupMetadata backup = getBackup(position);
            // A backup row uses the backup's hashCode; a header uses the hashCode of its title,
            // with titles[0] at position 0 and titles[1] for the second header.
            return backup != null ? backup.hashCode() : (position == 0 ? titles[0].hashCode() : titles[1].hashCode());
        }

        /**
         * Maps a position to a backup, or to null for headers and out-of-range positions. With 2
         * backups for this device, position 3 is the second header and position 5 gives 5 − 3 − 1
         * = 1, the second other-device backup.
         */
        public BackupMetadata getBackup(int position) {

            // Positions 0 and thisBackupsList.size() + 1 are the section headers
            if ((position == 0) || (position == (thisBackupsList.size() + 1))) {
                return null;
            }

            if (position < thisBackupsList.size() + 1) {
                return thisBackupsList.get(position - 1);
            }

            if (((position - (thisBackupsList.size() + 1)) - 1) >= 0) {
                if (((position - (thisBackupsList.size() + 1)) - 1) < otherBackupsList.size()) {
                    return otherBackupsList.get((position - (thisBackupsList.size() + 1)) - 1);
                }
            }

            return null;
        }

        /**
         * Replaces this device's section, then lets onListChanged settle the selection.
         */
        public void swapThisBackupsList(List<BackupMetadata> backupsList) {
            thisBackupsList.clear();
            thisBackupsList.addAll(backupsList);

            onListChanged();
        }

        /**
         * Replaces the other devices' section, then lets onListChanged settle the selection.
         */
        public void swapOtherBackupsList(List<BackupMetadata> backupsList) {
            otherBackupsList.clear();
            otherBackupsList.addAll(backupsList);

            onListChanged();

        }

        /**
         * Keeps the current selection if either list still holds an equal item. Otherwise it
         * selects the first backup of this device, or else the first of the others, which also
         * updates the activity's pieces list. With nothing to select it only refreshes.
         */
        private void onListChanged() {

            final boolean disableSelectFirst = (selectedItem != null) && ((thisBackupsList.indexOf(selectedItem) != -1) || (otherBackupsList.indexOf(selectedItem) != -1));

            if (!disableSelectFirst && (thisBackupsList.size() > 0)) {
                onBackupSelected(thisBackupsList.get(0));
            } else if (!disableSelectFirst && (otherBackupsList.size() > 0)) {
                onBackupSelected(otherBackupsList.get(0));
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemBackupRestoreBinding> holder) {
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ItemBackupRestoreBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * Lists the pieces of the selected backup with alternating row colours and stable ids.
     */
    private class PiecesListAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemBackupRestorePieceBinding>> {

        private final List<BackupMetadata.PieceMetadata> itemList;
        private final OnItemResultListener<Long, String> byteFormatter;
        private final DateFormat formatter;
        private final int[] backgrounds;

        public PiecesListAdapter(@NonNull Context context, final OnItemResultListener<Long, String> byteFormatter) {
            this.byteFormatter = byteFormatter;
            itemList = new ArrayList<>();

            setHasStableIds(true);

            formatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());

            // Two row colours, chosen by position parity in onBindViewHolder.
            backgrounds = new int[]{
                    context.getResources().getColor(R.color.background_default),
                    context.getResources().getColor(R.color.background_default_material)
            };
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<ItemBackupRestorePieceBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            BaseLifecycleViewHolder<ItemBackupRestorePieceBinding> holder = new BaseLifecycleViewHolder<>(ItemBackupRestorePieceBinding.inflate(layoutInflater, parent, false));
            holder.getBinding().setLifecycleOwner(holder);
            holder.getBinding().setDateFormat(formatter);
            holder.getBinding().setByteFormatter(byteFormatter);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemBackupRestorePieceBinding> holder, int position) {
            holder.getBinding().setPiece(getItem(position));
            // Even positions use the default background and odd ones the material background.
            holder.getBinding().getRoot().setBackgroundColor(backgrounds[position % 2]);
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids come from each piece's hashCode, as setHasStableIds requires.
            return getItem(position).hashCode();
        }

        public BackupMetadata.PieceMetadata getItem(int position) {
            return itemList.get(position);
        }

        /**
         * Replaces the whole contents with the given pieces and redraws every row.
         */
        public void swapList(List<BackupMetadata.PieceMetadata> itemList) {
            this.itemList.clear();
            this.itemList.addAll(itemList);
            notifyDataSetChanged();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemBackupRestorePieceBinding> holder) {
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ItemBackupRestorePieceBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }
    }
}
