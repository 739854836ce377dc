/*
 * Backs up each user's picture folder from the app's image cache to Dropbox as zip files, driving
 * the screen through LiveData fields that the data-bound layout observes. Work runs as a chain of
 * BaseAsyncTask steps: load this device from the web service, look on Dropbox for its newest
 * unfinished backup metadata and offer to resume it, list users with pictures as pieces, then,
 * once started, zip and upload each selected piece and rewrite the JSON metadata after each one.
 * Only one task is kept in currentTask, and each completion callback ignores a task that is
 * cleared or cancelled. The list adapter's selection set is also the set the upload loop consumes.
 */
package com.pelronix.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.google.common.collect.FluentIterable;
import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnDone;
import com.dornevan.dal.Device;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.sdk.dropbox.DropboxManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ActivityUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.R;
import com.pelronix.dal.BackupMetadata;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.databinding.ActivityBackupBinding;
import com.pelronix.databinding.ItemBackupPieceBinding;
import com.pelronix.preferences.CPAppPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.Deflater;

import net.lingala.zip4j.Zip4jHelper;

/**
 * All screen state lives in LiveData so task functions can post updates with postValue while
 * callbacks and dialogs use setValue; whatsProcessingLive and errorLive also act as the busy and
 * error flags through their derived Boolean mappings.
 */
public class BackupActivity extends MyCheckPointBaseActivity {
    private ActivityBackupBinding mBinding;
    
    // variables
    private final MutableLiveData<Integer> backupProgressMaxLive = new MutableLiveData<>();
    /**
     * Overall progress in units of 100 per piece: the sum for finished pieces plus the current
     * piece's 0 to 100 share.
     */
    private final MutableLiveData<Integer> backupProgressLive;
    /**
     * Device loaded from the web service; it stays null until loadDevice succeeds, and tryAgain
     * uses that to pick where to restart.
     */
    private final MutableLiveData<Device> deviceLive;
    /**
     * Backup being shown or run, either resumed from Dropbox or built fresh; null until
     * buildBackupInfo returns one. startBackingUp reads it, and upload posts it back after every
     * successful metadata write.
     */
    private final MutableLiveData<BackupMetadata> backupMetadataLive;
    /**
     * Status text of the current step; null or empty means idle, which isProcessingLive turns into
     * false.
     */
    private final MutableLiveData<String> whatsProcessingLive;
    private final LiveData<Boolean> isProcessingLive;
    /**
     * Last error or cancel message; it is set to null before each new step so the error state
     * clears.
     */
    private final MutableLiveData<String> errorLive;
    private final LiveData<Boolean> hasErrorLive;
    /**
     * The single task in flight, or null. Completion callbacks return early when it is null or
     * cancelled, so a result that arrives after a cancel is dropped.
     */
    private BaseAsyncTask currentTask;
    /**
     * Found in onCreateOptionsMenu; it stays null until the menu is built, and
     * updateMenuGroupVisibility does nothing until then.
     */
    private MenuItem menuGroup;
    /**
     * Created in initActivityBeforePermissions; the task functions use it to queue scrolls,
     * refreshes and selection changes instead of touching the list directly.
     */
    private Handler handler;
    /**
     * The last posted scroll, kept so a newer post can remove it while it is still pending.
     */
    private ScrollToRunnable scrollToRunnable;
    /**
     * The last posted refresh, kept for the same reason as the scroll runnable.
     */
    private NotifyDataSetChangedRunnable notifyDataSetChangedRunnable;
    /**
     * Image cache directory; each user's pictures are read from a subfolder named by the user id,
     * and the temporary zips are also written under it.
     */
    private String mMainPath;
    
    // adapters
    private BackupPiecesListAdapter backupPiecesListAdapter;
    
    // formatters
    private final DateFormat dtFormat;
    
    // tools
    private final Gson gson;
    
    /**
     * Fields are set here rather than in onCreate because they are final; the two mapped Boolean
     * LiveData only produce values once observed, which happens in initActivityBeforePermissions.
     */
    public BackupActivity() {
        super();
        
        // variables
        backupProgressMaxLive.setValue(1);
        // The overall bar starts at 0 of a maximum of 1 until startBackingUp posts the real range
        // of 100 units per selected piece.
        backupProgressLive = new MutableLiveData<>();
        backupProgressLive.setValue(0);
        deviceLive = new MutableLiveData<>();
        backupMetadataLive = new MutableLiveData<>();
        whatsProcessingLive = new MutableLiveData<>();
        // Any non-empty status text means busy; null and an empty string both mean idle.
        isProcessingLive = Transformations.map(whatsProcessingLive, s -> s != null && s.length() > 0);
        errorLive = new MutableLiveData<>();
        // Same rule for errors: only a non-empty message counts as an error.
        hasErrorLive = Transformations.map(errorLive, s -> s != null && s.length() > 0);
        
        // formatters
        dtFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
        
        // tools
        gson = new Gson();
    }
    
    /**
     * Scrolls the list to the piece being worked on. indexOf gives -1 for a piece that is not in
     * the list, and the bounds check skips it; a pending scroll is removed first, so a fast series
     * of pieces ends with only the latest scroll.
     */
    private void postScrollTo(final BackupMetadata.PieceMetadata piece) {
        final int postition = backupPiecesListAdapter.getPostition(piece);
        if (postition >= 0 && postition < backupPiecesListAdapter.getItemCount()) {
            if (scrollToRunnable != null) {
                handler.removeCallbacks(scrollToRunnable);
            }
            scrollToRunnable = new ScrollToRunnable(mBinding.recyclerView, postition);
            handler.post(scrollToRunnable);
        }
    }
    
    /**
     * Refreshes every row once per posted batch: a refresh that is still queued is dropped before
     * the new one is posted, so repeated calls from the upload loop collapse into one.
     */
    private void postNotifyDataSetChanged() {
        if (notifyDataSetChangedRunnable != null) {
            handler.removeCallbacks(notifyDataSetChangedRunnable);
        }
        notifyDataSetChangedRunnable = new NotifyDataSetChangedRunnable(backupPiecesListAdapter);
        handler.post(notifyDataSetChangedRunnable);
    }
    
    /*
    BINDS
     */
    public String formatDate(final long millis) {
        // Formats epoch milliseconds with the default locale's SHORT date and SHORT time style.
        return dtFormat.format(millis);
    }
    
    /**
     * Shows the activity title, which initActivityBeforePermissions sets to the backup-start
     * string.
     */
    @Override
    public String updateActionBarNameClock() {
        return getTitle().toString();
    }
    
    /*
    INITS
     */
    @Override
    protected void initActivityBeforePermissions(final Bundle savedInstanceState) {
        // By default, rotation would recreate the activity and drop the task reference and
        // LiveData held in its fields, so the orientation is locked for the life of the screen.
        ActivityUtils.lockOrientation(this);
        
        // Handlers
        handler = new Handler();
        
        // data binding
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // set lifecycle owner is necessary to answer live data events on XML
        mBinding.setLifecycleOwner(this);
        // set the listener for click events
        mBinding.setHandler(this);
        
        // The title set here is what updateActionBarNameClock returns.
        setTitle(R.string.generic_backup_start);
        
        // colors
        mBinding.processingProgressBar.getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        mBinding.backupProgressBar.getProgressDrawable()
                .setColorFilter(getResources().getColor(R.color.green_dark), PorterDuff.Mode.SRC_IN);
        
        // adapters
        backupPiecesListAdapter = new BackupPiecesListAdapter(Transformations.map(isProcessingLive, b -> b));
        
        // recycler
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mBinding.recyclerView.setAdapter(backupPiecesListAdapter);
        
        // observers
        isProcessingLive.observe(this, s -> updateMenuGroupVisibility());
        // The busy state and the backup both decide whether the selection menu shows, so a change
        // in either one re-evaluates it.
        backupMetadataLive.observe(this, s -> updateMenuGroupVisibility());
    }
    
    @Override
    public void initActivity(final Bundle savedInstanceState) {
        // Read here, before the first task starts, because buildBackupInfo and startBackingUp
        // build file paths from it.
        mMainPath = ServiceFactory.getInstance().getService(ImageManager.class, getApplicationContext())
                .getCacheDirectory();
        
        // Clears any error left over so the screen starts out of the error state.
        errorLive.setValue(null);
        
        // start processing
        currentTask = BaseAsyncTask.exec(getBaseContext(), this::loadDevice, this::onDeviceLoad);
    }
    
    /**
     * Restarts the chain at the first stage that has no result: with no device it reruns
     * loadDevice, and with a device but no metadata it reruns the search for an unfinished backup.
     * When both are present it only clears the error.
     */
    public void tryAgain(final View v) {
        errorLive.setValue(null);
        if (deviceLive.getValue() == null) {
            currentTask = BaseAsyncTask.exec(getBaseContext(), this::loadDevice, this::onDeviceLoad);
        } else if (backupMetadataLive.getValue() == null) {
            currentTask = BaseAsyncTask.exec(getBaseContext(),
                                             this::searchIncompleteBackupInfo,
                                             this::onSearchedIncompleteBackupInfo);
        }
    }
    
    /**
     * Builds a Dropbox manager from the package name and the key stored in preferences, then
     * checks it with isGood. It returns null when the check fails or throws, after posting the key
     * error unless the task was cancelled; callers skip all Dropbox work on null.
     */
    private DropboxManager getDropboxManager(final BaseAsyncTask task, final Context ctx) {
        DropboxManager dpMan = new DropboxManager(ctx.getPackageName(),
                                                  CPAppPreferences.get().getMpBackupBiometricDataDropboxKey());
        boolean ok;
        try {
            ok = dpMan.isGood();
        } catch (DbxException e) {
            if (!isCancelledBase(task, ctx)) {
                errorLive.postValue(ctx.getString(R.string.dropbox_key_api_error));
            }
            ok = false;
        }
        if (!ok) {
            dpMan = null;
            if (!isCancelledBase(task, ctx)) {
                errorLive.postValue(ctx.getString(R.string.dropbox_key_api_error));
            }
        }
        
        return dpMan;
    }
    
    /**
     * Reports the task's cancel flag and, on a check after a cancel, posts the canceled-by-user
     * message if no other error is shown. Every check in the task functions goes through here, so
     * a cancel shows as that message instead of a later failure.
     */
    private boolean isCancelledBase(final BaseAsyncTask task, final Context ctx) {
        if (task.isCancelledBase() && errorLive.getValue() == null) {
            errorLive.postValue(ctx.getResources().getString(R.string.canceled_by_user));
        }
        return task.isCancelledBase();
    }
    
    /**
     * Fetches this device from the web service. It returns the device paired with true only when
     * the call succeeded and gave a device that is neither null nor equal to a default new
     * Device(). Otherwise it returns null with false and posts the web error, not-found or
     * no-connection message, each skipped after a cancel.
     */
    private Pair<Device, Boolean> loadDevice(final BaseAsyncTask task, final Context ctx) {
        whatsProcessingLive.postValue(ctx.getString(R.string.loading_device_info));
        
        Device device = null;
        boolean ok = false;
        if (NetworkUtils.isOnline(ctx)) {
            if (!isCancelledBase(task, ctx)) {
                final QuatenusWSUtils.OnWebServiceResultError cb = new QuatenusWSUtils.OnWebServiceResultError();
                final Device tmpDevice = DeviceUtils.getThisDeviceFromWB(ctx, cb);
                if (cb.isSuccess()) {
                    if (!isCancelledBase(task, ctx)) {
                        if (tmpDevice == null || tmpDevice.equals(new Device())) {
                            if (!isCancelledBase(task, ctx)) {
                                errorLive.postValue(ctx.getResources()
                                                            .getString(R.string.login_devicenotfound));
                            }
                        } else {
                            device = tmpDevice;
                            ok = true;
                        }
                    }
                } else {
                    if (!isCancelledBase(task, ctx)) {
                        errorLive.postValue(cb.getError());
                    }
                }
            }
        } else if (!isCancelledBase(task, ctx)) {
            errorLive.postValue(ctx.getResources().getString(R.string.exception_no_internet_connection));
        }
        
        return Pair.create(device, ok);
    }
    
    /**
     * Stores the device and, only when loading succeeded, chains the search for an unfinished
     * backup. The busy text is cleared in between, so a failure leaves only the error state set.
     */
    private void onDeviceLoad(final Pair<Device, Boolean> result) {
        if (currentTask == null || currentTask.isCancelledBase()) {
            return;
        }
        // Cleared before chaining so the next exec sets it again.
        currentTask = null;
        
        if (result != null) {
            deviceLive.setValue(result.first);
        }
        
        whatsProcessingLive.setValue(null);
        
        if (deviceLive.getValue() != null && result.second) {
            currentTask = BaseAsyncTask.exec(getBaseContext(),
                                             this::searchIncompleteBackupInfo,
                                             this::onSearchedIncompleteBackupInfo);
        }
    }
    
    /**
     * Looks for a backup of this device to resume. Fresh metadata is built only to learn the
     * remote path; that path's parent folder is listed, and every .meta file in it is downloaded
     * and parsed from UTF-8 JSON, keeping those whose device id matches.
     */
    private BackupMetadata searchIncompleteBackupInfo(final BaseAsyncTask task, final Context ctx) {
        final Device device = deviceLive.getValue();
        
        whatsProcessingLive.postValue(ctx.getString(R.string.generic_backup_search_previous_incomplete));
        BackupMetadata bkData = null;
        if (NetworkUtils.isOnline(ctx) && !isCancelledBase(task, ctx)) {
            whatsProcessingLive.postValue(ctx.getString(R.string.generic_backup_search_previous_incomplete));
            final DropboxManager dpMan = getDropboxManager(task, ctx);
            if (dpMan != null) {
                final BackupMetadata actual = buildNewBackupMetadata(device);
            
                final List<BackupMetadata> bkPrevies = new ArrayList<>();
                final List<Metadata> metadataList = dpMan.listFiles((new File(actual.getRemotePath())).getParentFile()
                                                                            .getAbsolutePath(), false);
            
                final Type type = new TypeToken<BackupMetadata>() {
                }.getType();
                // Entries without the .meta ending, such as pieces directories, are skipped, and a
                // download that returns null is ignored.
                for (final Metadata metadata : metadataList) {
                    if (metadata.getPathLower().endsWith(".meta")) {
                        final byte[] buffer = dpMan.downloadFile(metadata.getPathDisplay());
                        if (buffer != null) {
                            final String json = new String(buffer, Charsets.UTF_8);
                            final BackupMetadata metaFromFile = gson.fromJson(json, type);
                            if (metaFromFile != null && metaFromFile.getDeviceId() == device.getId()) {
                                bkPrevies.add(metaFromFile);
                            }
                        }
                    }
                }
            
                // Sorting by start time in descending order puts the newest backup first, and it
                // is returned only when unfinished. Example: files started at 10, 30 and 20 sort
                // to 30, 20, 10; if 30 is finished the result is null even when 20 is not.
                if (!bkPrevies.isEmpty()) {
                    Collections.sort(bkPrevies,
                                     (o1, o2) -> Longs.compare(o2.getStartedDateUTC(), o1.getStartedDateUTC()));
                    if (!bkPrevies.get(0).isFinished()) {
                        bkData = bkPrevies.get(0);
                    }
                }
            }
        }
        
        return bkData;
    }
    
    /**
     * When no unfinished backup is found, the chain goes straight to building a new piece list; a
     * found backup pauses the chain for the resume dialog, which starts the build itself.
     */
    private void onSearchedIncompleteBackupInfo(final BackupMetadata result) {
        if (currentTask == null || currentTask.isCancelledBase()) {
            currentTask = null;
            return;
        }
        currentTask = null;
        
        if (result == null) {
            currentTask = BaseAsyncTask.exec(getBaseContext(), (task, ctx) -> buildBackupInfo(task, ctx, null),
                                             this::onBackupInfoLoaded);
        } else {
            whatsProcessingLive.setValue(null);
            showPreviousIncompleteBackupFound(result);
        }
    }
    
    /**
     * Creates empty metadata for the device with a start time of 0; startBackingUp sets the real
     * start when isStarted reports false.
     */
    private BackupMetadata buildNewBackupMetadata(final Device device) {
        return new BackupMetadata(1,
                                  device.getId().intValue(),
                                  device.getImei(),
                                  device.getDescription(),
                                  device.getCompanyId(),
                                  device.getCompanyName(),
                                  0L
        );
    }
    
    /**
     * Asks whether to resume the found backup, showing its start in long date and short time form.
     * Continue builds the piece list onto the found metadata, while New and cancelling the dialog
     * both start from fresh metadata, so each of the three outcomes starts a build.
     */
    private void showPreviousIncompleteBackupFound(final BackupMetadata data) {
        final DateFormat dtFormat = DateFormat.getDateTimeInstance(DateFormat.LONG,
                                                                   DateFormat.SHORT,
                                                                   Locale.getDefault());
        
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
        builder.setTitle(R.string.backup_incomplete_previous_found);
        builder.setMessage(getString(R.string.backup_incomplete_previous_found_message, dtFormat.format(data.getStartedDateUTC())));
        builder.setPositiveButton(R.string.generic_continue, (dialog, which) ->
        {
            currentTask = BaseAsyncTask.exec(getBaseContext(), (task, ctx) -> buildBackupInfo(task, ctx, data),
                                             this::onBackupInfoLoaded);
        });
        builder.setNegativeButton(R.string.generic_new_f, (dialog, which) ->
        {
            currentTask = BaseAsyncTask.exec(getBaseContext(), (task, ctx) -> buildBackupInfo(task, ctx, null),
                                             this::onBackupInfoLoaded);
        });
        builder.setOnCancelListener(d ->
        {
            currentTask = BaseAsyncTask.exec(getBaseContext(), (task, ctx) -> buildBackupInfo(task, ctx, null),
                                             this::onBackupInfoLoaded);
        });
        builder.show();
    }
    
    /**
     * Adds one piece for each company user whose picture folder exists and holds at least one
     * entry, skipping users the given metadata already has as type 1 pieces, so a resume only
     * appends new users. It returns the metadata when at least one user row was walked, even if no
     * piece was added; otherwise it posts the reason and returns null.
     */
    private BackupMetadata buildBackupInfo(final BaseAsyncTask task, final Context ctx, final BackupMetadata bkData) {
        whatsProcessingLive.postValue(ctx.getString(R.string.backup_gathering_info));
        
        final Device device = deviceLive.getValue();
        if (NetworkUtils.isOnline(ctx)) {
            if (!isCancelledBase(task, ctx)) {
                final BackupMetadata bkDataTmp = bkData != null ? bkData : buildNewBackupMetadata(device);
                
                // The count serves as the total in the status text and ends the step early when
                // the company has no users.
                final int total = UserHelper.getCount(AppPrefs.get().getCompanyId(), null);
                if (total > 0) {
                    // pieces already present in the backup metadata
                    final Set<Integer> donePieces = new HashSet<>();
                    // Type 1 pieces are the ones this method creates from user folders, so their
                    // ids are user ids and can be matched against user rows.
                    for (final BackupMetadata.PieceMetadata pMetadata : bkDataTmp.getPieces()) {
                        if (pMetadata.getTypeId() == 1) {
                            donePieces.add(pMetadata.getId());
                        }
                    }
    
                    Cursor usersCursor = null;
                    int usersCount = 0;
                    try {
                        usersCursor = UserHelper.getUsersCursor(AppPrefs.get().getCompanyId(), null, null);
                        
                        if (usersCursor != null) {
                            if (usersCursor.moveToFirst()) {
                                whatsProcessingLive.postValue(ctx.getResources()
                                                                      .getString(R.string.backup_search_users_biometric_data, 0, total));
    
                                final File mainPath = new File(mMainPath);
                                final Map<String, Integer> map = UserHelper.getColumns(usersCursor);
                                // The loop moves to the next row only while the task is not
                                // cancelled; a cancel ends it with the rows walked so far, and the
                                // metadata built up to that point is still returned.
                                do {
                                    final QuatenusCheckPointUser user = UserHelper.getCurrentFromCursor(usersCursor,
                                                                                                        map);
                                    // Rows that give a null user still count toward the progress
                                    // text.
                                    if (user != null && !donePieces.contains(user.getId())) {
                                        final File picturesDirectory = new File(mainPath, String.valueOf(user.getId()));
                                        // Only an existing directory with at least one entry
                                        // becomes a piece; an empty folder adds nothing.
                                        if (picturesDirectory.exists() &&
                                                picturesDirectory.isDirectory() &&
                                                picturesDirectory.list().length > 0) {
                                            final BackupMetadata.PieceMetadata pMetadata =
                                                    new BackupMetadata.PieceMetadata(
                                                            user.getId(),
                                                            1,
                                                            user.getName(),
                                                            ""
                                                    );
    
                                            bkDataTmp.addPiece(pMetadata);
                                        }
                                    }
                                    // usersCount++ posts the count before incrementing, so the
                                    // first row reports 0 of total and the last reports total
                                    // minus 1.
                                    whatsProcessingLive.postValue(ctx.getResources()
                                                                          .getString(R.string.backup_search_users_biometric_data, usersCount++, total));
                                } while (usersCursor.moveToNext() && !isCancelledBase(task, ctx));
                            }
                        }
                    } finally {
                        // Closed in finally so an exception while reading rows does not leave the
                        // cursor open.
                        if (usersCursor != null) {
                            usersCursor.close();
                        }
                    }
                    if (usersCount > 0) {
                        return bkDataTmp;
                    }
                    if (!isCancelledBase(task, ctx)) {
                        errorLive.postValue(ctx.getResources()
                                                    .getString(R.string.backup_no_user_biometric_data));
                    }
                } else {
                    if (!isCancelledBase(task, ctx)) {
                        errorLive.postValue(ctx.getResources()
                                                    .getString(R.string.backup_no_user_biometric_data));
                    }
                }
            }
        } else {
            errorLive.postValue(ctx.getResources().getString(R.string.exception_no_internet_connection));
        }
    
        return null;
    }
    
    /**
     * Publishes the built metadata and fills the list. A null result still clears
     * backupMetadataLive but leaves the adapter's list as it was; swapList also preselects pieces
     * that were never uploaded.
     */
    private void onBackupInfoLoaded(final BackupMetadata result) {
        if (currentTask == null || currentTask.isCancelledBase()) {
            return;
        }
        
        backupMetadataLive.setValue(result);
        whatsProcessingLive.setValue(null);
        currentTask = null;
    
        if (result != null) {
            backupPiecesListAdapter.swapList(result.getPieces());
        }
    }
    
    /**
     * Clears the busy and error state, then does nothing more while a task is running; an empty
     * selection shows an error instead of starting a run.
     */
    public void startBackup() {
        errorLive.setValue(null);
        whatsProcessingLive.setValue(null);
        // check if another async task is running
        if (currentTask == null || currentTask.getStatus() != AsyncTask.Status.RUNNING) {
            final Set<BackupMetadata.PieceMetadata> backupPiecesToDo = backupPiecesListAdapter.getBackupPiecesToDo();
            if (!backupPiecesToDo.isEmpty()) {
                currentTask = BaseAsyncTask.exec(getBaseContext(),
                                                 (t, ctx) -> startBackingUp(t, ctx, backupPiecesToDo),
                                                 this::onBackingUpFinish);
            } else {
                errorLive.setValue(getString(R.string.generic_backup_no_data_selected));
            }
        }
    }
    
    /**
     * Uploads each selected piece and keeps the Dropbox metadata in step. The first run of a
     * backup writes its metadata once with a start time before any piece; the returned value is
     * false only when that first write fails, and onBackingUpFinish does not read it.
     */
    private Boolean startBackingUp(final BaseAsyncTask task, final Context ctx, final Set<BackupMetadata.PieceMetadata> pMetadatas) {
        boolean pass = true;
        whatsProcessingLive.postValue(ctx.getString(R.string.backup_started));
        // Each piece is worth 100 units: zipping fills 0 to 20 and uploading fills 20 to 100. With
        // 3 pieces the maximum is 300, and the second piece halfway through its upload shows 100 +
        // 20 + 40 = 160.
        backupProgressMaxLive.postValue(pMetadatas.size() * 100);
        backupProgressLive.postValue(0);
        
        if (NetworkUtils.isOnline(ctx)) {
            if (!isCancelledBase(task, ctx)) {
                final DropboxManager dpMan = getDropboxManager(task, ctx);
                if (dpMan != null) {
                    final BackupMetadata bkData = backupMetadataLive.getValue();
                    // if is the first time this backup data is been processed
                    if (!bkData.isStarted()) {
                        // Only an unstarted backup gets a start time, so a resumed backup keeps
                        // its original start, which the resume search sorts by.
                        bkData.setStartedDateUTC(System.currentTimeMillis());
                        pass = upload(ctx, dpMan, bkData);
                    }
                    
                    if (pass) {
                        // Zips are built in a temporary folder under the cache named after the
                        // device IMEI, and the folder is deleted after the loop.
                        final File mainPicDir = new File(mMainPath, ("temp__" + bkData.getImei()));
                        mainPicDir.mkdirs();
                        
                        final String tmpPathData = bkData.getRemotePiecesDirectoryPath();
                        
                        for (final BackupMetadata.PieceMetadata pMetadata : pMetadatas) {
                            // -1 is posted for every selected piece before work starts; it is
                            // later replaced by real progress for each piece, or by null on
                            // cancel.
                            backupPiecesListAdapter.postProgress(pMetadata, -1);
                        }
                        
                        int mainProgress = 0;
                        // The loop walks a copy because successful pieces are removed from
                        // pMetadatas (on the main thread) while it runs; a TreeSet changed while
                        // iterated throws ConcurrentModificationException. pMetadatas is the
                        // adapter's own selection set, so each piece that finishes is also
                        // unchecked in the list, and after the run only the failed or skipped
                        // pieces stay selected.
                        for (final Iterator<BackupMetadata.PieceMetadata> iterator = new ArrayList<>(pMetadatas).iterator(); iterator.hasNext(); ) {
                            final BackupMetadata.PieceMetadata pMetadata = iterator.next();
                            
                            if (!isCancelledBase(task, ctx)) {
                                boolean ok = false;
                                
                                whatsProcessingLive.postValue(ctx.getString(R.string.backing_up_,
                                                                            pMetadata.getCodeAndId()));
                                postScrollTo(pMetadata);
                                final long uploadStartTime = System.currentTimeMillis();
                                
                                // delete previous zip from disk
                                final File zipFileDst = new File(mainPicDir, pMetadata.getFilenameZip());
                                // A zip left over from an earlier run is removed so the archive is
                                // built fresh.
                                zipFileDst.delete();
                                
                                // if is user picture
                                if (pMetadata.getTypeId() == 1) {
                                    // For a piece of any other type nothing is zipped, ok stays
                                    // false, and the zip error is posted below.
                                    final String src = new File(mMainPath, String.valueOf(pMetadata.getId()))
                                            .getAbsolutePath();
                                    
                                    // mainProgress is copied because the progress lambda can only
                                    // capture effectively final locals.
                                    final int fmax = mainProgress;
                                    ok = Zip4jHelper.zipDirectory(src,
                                                                  zipFileDst.getAbsolutePath(),
                                                                  true,
                                                                  Deflater.BEST_SPEED,
                                                                  (total, progress, percentage) -> {
                                                                      // update progress
                                                                      final int value = percentage / 5;
                                                                      // percentage / 5 maps the zip's 0 to 100 percent
                                                                      // onto this piece's first 20 units; for example, 50
                                                                      // percent gives 10.
                                                                      backupPiecesListAdapter.postProgress(pMetadata,
                                                                                                           value);
                                                                      backupProgressLive.postValue(fmax + value);
                                                                      Log.d("BackupActivityyy", String.format(
                                                                              Locale.US,
                                                                              "%s :: zip: %d, %d, %d%%",
                                                                              pMetadata.getCodeAndId(),
                                                                              total,
                                                                              progress,
                                                                              percentage
                                                                      ));
                                                                      
                                                                  });
                                }
                                
                                if (!isCancelledBase(task, ctx)) {
                                    if (ok) {
                                        // The zip keeps its file name under the backup's remote
                                        // pieces directory.
                                        final File fileSrc = new File(tmpPathData, pMetadata.getFilenameZip());
                                        // upload file
                                        final long totalBytes = zipFileDst.length();
                                        // update progress
                                        
                                        Pair<FileMetadata, String> resultUpload = null;
                                        final int fmax1 = mainProgress;
                                        resultUpload = dpMan.uploadFile(zipFileDst.getAbsolutePath(),
                                                                        fileSrc.getAbsolutePath(),
                                                                        true,
                                                                        bytesSent ->
                                                                        {
                                                                            // The upload fills units 20 to 100 as 20 + 80 * sent
                                                                            // / total, so sending half the bytes gives 60.
                                                                            final int value = (int) (20 + (80 * bytesSent / (totalBytes)));
                                                                            backupPiecesListAdapter.postProgress(
                                                                                    pMetadata,
                                                                                    value);
                                                                            backupProgressLive.postValue(fmax1 + value);
                                                                            Log.d("BackupActivityyy", String.format(
                                                                                    Locale.US,
                                                                                    "%s :: upload: %d, %d, %d%%",
                                                                                    pMetadata.getCodeAndId(),
                                                                                    bytesSent,
                                                                                    totalBytes,
                                                                                    bytesSent * 100 / totalBytes
                                                                            ));
                                                                        }
                                        );
                                        // On success the piece records its size, the time its
                                        // upload began and its remote path, and the metadata is
                                        // rewritten so later runs see it through its date; ok then
                                        // depends on that write.
                                        if (resultUpload.first != null) {
                                            pMetadata.setSizeBytes(resultUpload.first.getSize());
                                            pMetadata.setDateUTC(uploadStartTime);
                                            pMetadata.setPath(resultUpload.first.getPathDisplay());
                                            ok = upload(ctx, dpMan, bkData);
                                        } else {
                                            ok = false;
                                            if (!isCancelledBase(task, ctx)) {
                                                errorLive.postValue(resultUpload.second);
                                            }
                                        }
                                    } else {
                                        if (!isCancelledBase(task, ctx)) {
                                            errorLive.postValue(ctx.getString(R.string.error_zipping_,
                                                                              pMetadata.getCodeAndId()));
                                        }
                                    }
                                }
                                
                                // The local zip is deleted whatever the outcome.
                                zipFileDst.delete();
                                // Only a piece that was zipped, uploaded and recorded without a
                                // cancel adds its 100 units to the overall bar.
                                if (!isCancelledBase(task, ctx) && ok) {
                                    mainProgress += 100;
                                    backupProgressLive.postValue(mainProgress);
                                    handler.post(() -> pMetadatas.remove(pMetadata));
                                }
                            }
                            // Refreshes after each piece so its row shows the new selection state
                            // and recorded data.
                            postNotifyDataSetChanged();
                        }
                        
                        // On cancel, the pieces still selected get their progress cleared to null;
                        // because it goes through the same handler, this runs after the removals
                        // already queued.
                        if (isCancelledBase(task, ctx)) {
                            handler.post(() -> {
                                for (BackupMetadata.PieceMetadata p : pMetadatas) {
                                    backupPiecesListAdapter.postProgress(p, null);
                                }
                            });
                        }
                        
                        // clean
                        FileUtils.deleteDir(mainPicDir);
                        
                        // A backup counts as finished only once every piece in the metadata,
                        // selected or not, has a date above 0; this check also runs after a
                        // cancel.
                        if (!bkData.isFinished()) {
                            boolean filesUploaded = true;
                            for (final BackupMetadata.PieceMetadata pMetadata : bkData.getPieces()) {
                                filesUploaded &= (pMetadata.getDateUTC() > 0);
                            }
                            if (filesUploaded) {
                                bkData.setFinishedDateUTC(System.currentTimeMillis());
                                upload(ctx, dpMan, bkData);
                            }
                        }
                        // Once finished, old data is pruned: the metadata folder is listed and,
                        // when it holds more than two entries, every entry other than this
                        // backup's metadata file and pieces directory is deleted, including other
                        // backups' .meta files.
                        if (!isCancelledBase(task, ctx) && bkData.isFinished()) {
                            // remove remote files other than the current backup
                            whatsProcessingLive.postValue(ctx.getString(R.string.backup_remove_old));
                            final File dataFile = new File(bkData.getRemotePiecesDirectoryPath());
                            final File metaDataFile = new File(bkData.getRemotePath());
                            
                            final List<Metadata> remoteMetadataList = dpMan.listFiles(metaDataFile.getParentFile()
                                                                                              .getAbsolutePath(), false);
                            if (remoteMetadataList.size() > 2) {
                                final Set<String> correctRemotePaths = new HashSet<>();
                                correctRemotePaths.add(dataFile.getAbsolutePath());
                                correctRemotePaths.add(metaDataFile.getAbsolutePath());
                                
                                final List<Metadata> remoteMetadataToDeleteList = FluentIterable.from(remoteMetadataList)
                                                                                                .filter(metadata -> metadata != null && !correctRemotePaths.contains(
                                                                                                        metadata.getPathDisplay()))
                                                                                                .toList();
                                for (final Metadata m : remoteMetadataToDeleteList) {
                                    dpMan.deleteFile(m.getPathDisplay());
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (!isCancelledBase(task, ctx)) {
                errorLive.postValue(ctx.getResources().getString(R.string.exception_no_internet_connection));
            }
        }
        
        return pass;
    }
    
    /**
     * Runs whether the run passed, failed or was cancelled; it only clears the busy text and frees
     * currentTask so startBackup and the back button act as idle again.
     */
    private void onBackingUpFinish(final Boolean status) {
        whatsProcessingLive.setValue(null);
        currentTask = null;
    }
    
    /**
     * Writes the metadata as UTF-8 JSON to its remote path. Success needs an upload result with
     * metadata and no error text; the object is then posted to backupMetadataLive, which also
     * re-evaluates the menu. A non-empty error text is posted to errorLive, and an IOException is
     * only printed before false is returned.
     */
    private boolean upload(final Context ctx, final DropboxManager dpMan, final BackupMetadata backupMetadata) {
        boolean ok = false;
        try {
            final ByteArrayInputStream bais = new ByteArrayInputStream(gson.toJson(backupMetadata)
                                                                               .getBytes(Charsets.UTF_8));
            try {
                whatsProcessingLive.postValue(ctx.getResources()
                                                      .getString(R.string.updating_metadata));
                
                final Pair<FileMetadata, String> resultUpload = dpMan.uploadFile(bais,
                                                                                 backupMetadata.getRemotePath(),
                                                                                 true,
                                                                                 null
                );
                ok = resultUpload != null && (resultUpload.first != null) && (resultUpload.second == null ||
                                                                                      resultUpload.second.length() == 0);
                if (ok) {
                    backupMetadataLive.postValue(backupMetadata);
                } else {
                    if (resultUpload != null && resultUpload.second != null && resultUpload.second.length() > 0) {
                        errorLive.postValue(resultUpload.second);
                    }
                }
            } finally {
                bais.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            
        }
        return ok;
    }
    
    /*
    GETS & SETS
     */
    public LiveData<Boolean> getIsProcessingLive() {
        return isProcessingLive;
    }
    
    public MutableLiveData<String> getWhatsProcessingLive() {
        return whatsProcessingLive;
    }
    
    public MutableLiveData<Device> getDeviceLive() {
        return deviceLive;
    }
    
    public MutableLiveData<Integer> getBackupProgressMaxLive() {
        return backupProgressMaxLive;
    }
    
    public MutableLiveData<Integer> getBackupProgressLive() {
        return backupProgressLive;
    }
    
    public MutableLiveData<BackupMetadata> getBackupMetadataLive() {
        return backupMetadataLive;
    }
    
    public MutableLiveData<String> getErrorLive() {
        return errorLive;
    }

    public LiveData<Boolean> getHasErrorLive() {
        return hasErrorLive;
    }
    
    @Override
    public void onBackPressed() {
        // Leaves at once when no task is running; otherwise it asks first, and confirming cancels
        // the task and then runs the normal back action.
        if (currentTask == null || currentTask.getStatus() != AsyncTask.Status.RUNNING) {
            super.onBackPressed();
        } else {
            showExitDialog(super::onBackPressed);
        }
    }
    
    /**
     * Asks for confirmation before stopping the current run.
     */
    public void justStop() {
        showStopDialog();
    }
    
    /**
     * Confirming requests a cancel on the task, if one exists, and posts the cancel message
     * directly, so the message shows even when no task function checks the flag again.
     */
    private void showStopDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
        builder.setTitle(R.string.backup_stop);
        builder.setMessage(R.string.cancel_current_backup);
        builder.setPositiveButton(R.string.generic_yes, (dialog, which) ->
        {
            if (currentTask != null) {
                currentTask.cancelBase();
            }
            errorLive.postValue(getResources().getString(R.string.canceled_by_user));
        });
        builder.setNegativeButton(R.string.generic_no, null);
        builder.show();
    }
    
    /**
     * The given action runs right after the task's cancel request, inside the positive button
     * handler; choosing No leaves everything running.
     */
    private void showExitDialog(final OnDone execution) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
        builder.setTitle(R.string.generic_exit);
        builder.setMessage(R.string.cancel_current_processing_and_exit);
        builder.setPositiveButton(R.string.generic_yes, (dialog, which) ->
        {
            if (currentTask != null) {
                currentTask.cancelBase();
            }
            execution.onDone();
        });
        builder.setNegativeButton(R.string.generic_no, null);
        builder.show();
    }
    
    /*
    MENU STUFF
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.backup, menu);
        // Kept so updateMenuGroupVisibility can toggle the group later.
        menuGroup = menu.findItem(R.id.menu_backup_group);
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * shows the menu group only while nothing is being processed and the backup has pieces
     */
    public void updateMenuGroupVisibility() {
        if (menuGroup != null) {
            final boolean visible = (!isProcessingLive.getValue()) &&
                    backupMetadataLive.getValue() != null &&
                    backupMetadataLive.getValue().getPiecesCount() > 0;
            menuGroup.setVisible(visible);
            menuGroup.setEnabled(visible);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item rewrites the adapter's selection, and the adapter refreshes its rows itself.
        switch (item.getItemId()) {
            case R.id.menu_backup_check_none:
                backupPiecesListAdapter.checkNone();
                break;
            case R.id.menu_backup_check_all:
                backupPiecesListAdapter.checkAll();
                break;
            case R.id.menu_backup_check_all_done:
                backupPiecesListAdapter.checkAllFinishedOnly();
                break;
            case R.id.menu_backup_check_all_not_done:
                backupPiecesListAdapter.checkAllNonFinishedOnly();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }
    
    /*
    IMPLEMENTED ABS METHODS
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_backup;
    }
    
    @Override
    protected boolean showWaitDialog() {
        return false;
    }
    
    /**
     * A named runnable so a pending scroll can be removed from the handler by reference.
     */
    private class ScrollToRunnable implements Runnable {
        
        private final RecyclerView recyclerView;
        private final int position;
        
        private ScrollToRunnable(final RecyclerView recyclerView, final int position) {
            this.recyclerView = recyclerView;
            this.position = position;
        }
        
        @Override
        public void run() {
            recyclerView.smoothScrollToPosition(position);
        }
    }
    
    /**
     * A named runnable so a pending refresh can be removed from the handler by reference.
     */
    private class NotifyDataSetChangedRunnable implements Runnable {
        
        private final BackupPiecesListAdapter adapter;
        
        private NotifyDataSetChangedRunnable(final BackupPiecesListAdapter adapter) {
            this.adapter = adapter;
        }
        
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Shows the backup's pieces and owns both the selection set and one progress LiveData per
     * piece. Rows read the selection through a check at bind time, so selection changes need
     * notifyDataSetChanged, while progress reaches rows through their LiveData.
     */
    private class BackupPiecesListAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemBackupPieceBinding>> {
        
        /**
         * Selected pieces, ordered and matched by the comparator below rather than by equals;
         * startBackingUp consumes this same set.
         */
        private final Set<BackupMetadata.PieceMetadata> backupPiecesToDo;
        private final List<BackupMetadata.PieceMetadata> itemList;
        /**
         * Progress per piece, keyed by the piece itself, so lookups rely on PieceMetadata's equals
         * and hashCode; it is rebuilt on each swapList.
         */
        private final Map<BackupMetadata.PieceMetadata, MutableLiveData<Integer>> pieceProgressLiveMap;
        /**
         * Busy flag handed to each row through its binding.
         */
        private final LiveData<Boolean> isProcessingLive;
        
        private final DateFormat formatter;
        
        public BackupPiecesListAdapter(final LiveData<Boolean> isProcessingLive) {
            this.isProcessingLive = isProcessingLive;
            
            pieceProgressLiveMap = new HashMap<>();
            // Orders by type id, then code, then description (null read as empty), then id. Two
            // pieces equal on all four count as one entry, so adding the second does nothing.
            backupPiecesToDo = new TreeSet<>(
                    (o1, o2) ->
                    {
                        int val = Ints.compare(o1.getTypeId(), o2.getTypeId());
                        if (val == 0) {
                            val = Strings.nullToEmpty(o1.getCode()).compareTo(Strings.nullToEmpty(o2.getCode()));
                            if (val == 0) {
                                val = Strings.nullToEmpty(o1.getDescription())
                                        .compareTo(Strings.nullToEmpty(o2.getDescription()));
                                if (val == 0) {
                                    val = Ints.compare(o1.getId(), o2.getId());
                                }
                            }
                        }
                        return val;
                    }
            );
            itemList = new ArrayList<>();
            
            // Stable ids come from getItemId, which uses each piece's hash code.
            setHasStableIds(true);
    
            formatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
        }
        
        /**
         * Toggles the piece: add fails when it is already selected, so the piece is removed
         * instead.
         */
        private void onPieceClicked(final BackupMetadata.PieceMetadata pMetadata) {
            if (backupPiecesToDo.add(pMetadata)) {
                notifyDataSetChanged();
            } else if (backupPiecesToDo.remove(pMetadata)) {
                notifyDataSetChanged();
            }
        }
        
        @Override
        public BaseLifecycleViewHolder<ItemBackupPieceBinding> onCreateViewHolder(final ViewGroup parent,
                                                                                  final int viewType) {
            final BaseLifecycleViewHolder<ItemBackupPieceBinding> viewHolder = new BaseLifecycleViewHolder<>(
                    ItemBackupPieceBinding.inflate(LayoutInflater.from(parent.getContext()),
                                                   parent,
                                                   false
                    )
            );
            // The holder is the binding's lifecycle owner, so LiveData on the row follows the
            // attach and detach calls that the adapter forwards to the holder.
            viewHolder.getBinding().setLifecycleOwner(viewHolder);
            viewHolder.getBinding().setOnPieceClick(this::onPieceClicked);
            // Passes a membership check rather than a value, so a row's mark is read from the set
            // each time it binds.
            viewHolder.getBinding().setIsMarkedForBackup(backupPiecesToDo::contains);
            viewHolder.getBinding().setDateFormat(formatter);
            viewHolder.getBinding().setIsProcessingLive(isProcessingLive);
            viewHolder.getBinding().ringProgressIndeterminate.getIndeterminateDrawable()
                    .setColorFilter(parent.getContext().getResources().getColor(R.color.green_dark),
                                    PorterDuff.Mode.SRC_IN
                    );
            
            return viewHolder;
        }
        
        @Override
        public void onBindViewHolder(final BaseLifecycleViewHolder<ItemBackupPieceBinding> viewHolder,
                                     final int position) {
            final BackupMetadata.PieceMetadata pMetadata = getItem(position);
            viewHolder.getBinding().setPiece(pMetadata);
            // A piece missing from the map gets a null progress LiveData.
            viewHolder.getBinding().setProgressLive(pieceProgressLiveMap.get(pMetadata));
        }
        
        @Override
        public int getItemCount() {
            return itemList.size();
        }
        
        @Override
        public long getItemId(final int position) {
            return itemList.get(position).hashCode();
        }
        
        public BackupMetadata.PieceMetadata getItem(final int position) {
            return itemList.get(position);
        }
        
        /**
         * Replaces the list, selects every piece without an upload date (dateUTC 0 or less) and
         * gives each piece a new progress LiveData. Example: for pieces dated 0, 0 and a past
         * upload time, the first two start selected.
         */
        public void swapList(final List<BackupMetadata.PieceMetadata> itemList) {
            backupPiecesToDo.clear();
            pieceProgressLiveMap.clear();
            for (final BackupMetadata.PieceMetadata p : itemList) {
                if (p.getDateUTC() <= 0) {
                    backupPiecesToDo.add(p);
                }
                final MutableLiveData<Integer> pLive = new MutableLiveData<>();
                // Null is also the value a cancel restores, so both cases look the same.
                pLive.setValue(null);
                pieceProgressLiveMap.put(p, pLive);
            }
            this.itemList.clear();
            this.itemList.addAll(itemList);
            notifyDataSetChanged();
        }
        
        /**
         * Uses setValue, so it must be called on the main thread.
         */
        public void setAllPiecesProgress(final Integer value) {
            for (final MutableLiveData<Integer> pLive : pieceProgressLiveMap.values()) {
                pLive.setValue(value);
            }
        }
        
        /**
         * Uses postValue, so it can be called from a task function.
         */
        public void postAllPiecesProgress(final Integer value) {
            for (final MutableLiveData<Integer> pLive : pieceProgressLiveMap.values()) {
                pLive.postValue(value);
            }
        }
        
        /**
         * A piece with no LiveData in the map is ignored.
         */
        public void postProgress(final BackupMetadata.PieceMetadata pMetadata, final Integer value) {
            final MutableLiveData<Integer> bkLive = pieceProgressLiveMap.get(pMetadata);
            if (bkLive != null) {
                bkLive.postValue(value);
            }
        }
        
        public void setProgress(final BackupMetadata.PieceMetadata pMetadata, final Integer value) {
            final MutableLiveData<Integer> bkLive = pieceProgressLiveMap.get(pMetadata);
            if (bkLive != null) {
                bkLive.setValue(value);
            }
        }
        
        /**
         * Returns the set itself, not a copy; the upload loop removes finished pieces from it
         * through the handler.
         */
        public Set<BackupMetadata.PieceMetadata> getBackupPiecesToDo() {
            return backupPiecesToDo;
        }
        
        @Override
        public void onViewAttachedToWindow(final BaseLifecycleViewHolder<ItemBackupPieceBinding> holder) {
            super.onViewAttachedToWindow(holder);
            // Forwards the attach to the holder, which is the row binding's lifecycle owner.
            holder.onAttached();
        }
        
        @Override
        public void onViewDetachedFromWindow(final BaseLifecycleViewHolder<ItemBackupPieceBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }
        
        /**
         * Finds the position with equals and returns -1 when the piece is absent.
         */
        public int getPostition(final BackupMetadata.PieceMetadata pMetadata) {
            return itemList.indexOf(pMetadata);
        }
        
        /**
         * Keeps only pieces whose isFinished is true and drops the rest of the selection.
         */
        public void checkAllFinishedOnly() {
            this.backupPiecesToDo.clear();
            for (final BackupMetadata.PieceMetadata pMetadata : itemList) {
                if (pMetadata.isFinished()) {
                    backupPiecesToDo.add(pMetadata);
                }
            }
            notifyDataSetChanged();
        }
        
        /**
         * The opposite filter: keeps only pieces that are not finished.
         */
        public void checkAllNonFinishedOnly() {
            this.backupPiecesToDo.clear();
            for (final BackupMetadata.PieceMetadata pMetadata : itemList) {
                if (!pMetadata.isFinished()) {
                    backupPiecesToDo.add(pMetadata);
                }
            }
            notifyDataSetChanged();
        }
        
        /**
         * Adds every piece to the selection; pieces the comparator sees as equal are added only
         * once.
         */
        public void checkAll() {
            this.backupPiecesToDo.addAll(itemList);
            notifyDataSetChanged();
        }
        
        public void checkNone() {
            this.backupPiecesToDo.clear();
            notifyDataSetChanged();
        }
    }
}
