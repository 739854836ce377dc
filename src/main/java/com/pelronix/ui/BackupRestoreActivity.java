/*
 * Restores a chosen cloud backup into the local image cache directory. At start it downloads the
 * backup's JSON metadata from Dropbox by remote path, keeps only finished pieces and lists them in
 * a RecyclerView where each piece can be ticked for restore. restore() runs restoreAsync on a
 * worker task, which downloads each ticked piece's zip into a temp folder, extracts its entries
 * and posts overall and per-piece progress through LiveData. When an entry would overwrite a newer
 * local file, the worker stops and returns its iterators in a RestoreWorkWrapper; the main thread
 * asks the user, and restore(...) resumes from that same entry with the answer. currentTask, the
 * atomic progress counters and sameAction are shared across these hops, and the worker changes
 * views only through LiveData posts and the Handler.
 */
package com.pelronix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.google.common.base.Strings;
import com.google.common.primitives.Ints;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnDone;
import com.dornevan.callback.OnItemResultListener;
import com.dornevan.managers.ImageManager;
import com.dornevan.sdk.dropbox.DropboxManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ActivityUtils;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.QCollectionUtils;
import com.pelronix.R;
import com.pelronix.dal.BackupMetadata;
import com.pelronix.databinding.ActivityBackupRestoreBinding;
import com.pelronix.databinding.DialogRestoreFileCollisionBinding;
import com.pelronix.databinding.ItemRestorePieceBinding;
import com.pelronix.preferences.CPAppPreferences;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.util.Zip4jUtil;

public class BackupRestoreActivity extends MyCheckPointBaseActivity {
    /**
     * Intent extra key that carries the backup's remote path; initActivity reads it from the
     * intent or from saved state.
     */
    private static final String PARCEL_BACKUP_DROPBOX_PATH = "com.pelronix.ui.BackupRestoreActivity.PARCEL_BACKUP_DROPBOX_PATH";

    private ActivityBackupRestoreBinding mBinding;
    private MenuItem menuGroup;
    private RestorePiecesListAdapter restorePiecesListAdapter;

    private String mBackupPath;
    private String mMainPath;

    private Handler handler;

    /**
     * Sum of the percents (0 to 100 each) of the pieces finished in the current run, so with three
     * pieces it ends at 300 at most. The worker thread and the zip progress callback both read it,
     * and restore() resets it to 0.
     */
    private volatile AtomicInteger currentProgressPercent = new AtomicInteger(0);
    /**
     * Compressed bytes of the current piece's zip that are already extracted or skipped. Progress
     * for a piece is this value over the zip's total work. It is reset after each piece, and
     * because it is an instance field it survives the pause while the collision dialog is open.
     */
    private volatile AtomicLong currentPieceProgressBytes = new AtomicLong(0);
    /**
     * Turns a byte count into a readable size string; set in initActivityBeforePermissions and
     * shared with the adapter rows and the collision dialog.
     */
    private OnItemResultListener<Long, String> byteFormatter;

    /**
     * Value of the dialog's "same action" checkbox. While it is true, the replace or keep answer
     * given for one collision is reused for later collisions instead of asking again. restore()
     * resets it so each new run asks at least once.
     */
    private boolean sameAction = false;


    /**
     * Loaded backup description. It stays null until loadCurrentBackup succeeds, and tryAgain and
     * the menu visibility both depend on that.
     */
    private final MutableLiveData<BackupMetadata> backupMetadataLive = new MutableLiveData<>();
    
    /**
     * Only the remote path goes into the intent; the activity downloads the metadata itself again
     * in initActivity.
     */
    public static Intent getIntent(final Context context, final BackupMetadata backupMetadata) {
        final Intent intent = new Intent(context, BackupRestoreActivity.class);
        intent.putExtra(PARCEL_BACKUP_DROPBOX_PATH, backupMetadata.getRemotePath());
        return intent;
    }

    /**
     * Field initializers run before the constructor body even though the LiveData fields are
     * declared lower down, so these calls are valid. A max of 1 together with a current of 0 gives
     * a defined starting percent of 0.
     */
    public BackupRestoreActivity() {
        restoreProgressLive.setValue(0);
        restoreProgressMaxLive.setValue(1);
    }

    /**
     * Called from the worker thread. It finds the piece's row and hands the scroll to the main
     * thread. Any scroll still pending is removed first, so only the newest target runs. A piece
     * not in the list gives -1 and is ignored.
     */
    private void postScrollTo(final BackupMetadata.PieceMetadata pieceMetadata) {
        final int position = restorePiecesListAdapter.getPostition(pieceMetadata);
        if (position >= 0 && position < restorePiecesListAdapter.getItemCount()) {
            if (scrollToRunnable != null) {
                handler.removeCallbacks(scrollToRunnable);
            }
            scrollToRunnable = new ScrollToRunnable(mBinding.recyclerView, position);
            handler.post(scrollToRunnable);
        }
    }

    /**
     * Coalesces list refreshes: a pending refresh that has not yet run is dropped, and a single
     * new one is queued on the handler's thread.
     */
    private void postNotifyDataSetChanged() {
        if (notifyDataSetChangedRunnable != null) {
            handler.removeCallbacks(notifyDataSetChangedRunnable);
        }
        notifyDataSetChangedRunnable = new NotifyDataSetChangedRunnable(restorePiecesListAdapter);
        handler.post(notifyDataSetChangedRunnable);
    }

    @Override
    public String updateActionBarNameClock() {
        return getTitle().toString();
    }

    @Override
    protected void initActivityBeforePermissions(@Nullable final Bundle savedInstanceState) {
        ActivityUtils.lockOrientation(this);

        // The Handler is created here, on the thread running this setup, so the posts made later
        // from the worker run on that thread.
        handler = new Handler();

        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        mBinding.setLifecycleOwner(this);
        mBinding.setHandler(this);
        setTitle(R.string.generic_backup_restore_start);

        mBinding.processingProgressBar.getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        mBinding.backupProgressBar.getProgressDrawable()
                .setColorFilter(getResources().getColor(R.color.green_dark), PorterDuff.Mode.SRC_IN);

        // Uses the application context so the formatter does not depend on this activity instance.
        byteFormatter = (value) -> Formatter.formatFileSize(getApplicationContext(), value);
        // The identity map gives the adapter a read-only LiveData that follows isProcessingLive,
        // which the rows use to react to a running restore.
        restorePiecesListAdapter = new RestorePiecesListAdapter(Transformations.map(isProcessingLive, value -> value), byteFormatter);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mBinding.recyclerView.setAdapter(restorePiecesListAdapter);

        // Menu visibility depends on both the processing state and the loaded metadata, so a
        // change in either one recomputes it.
        isProcessingLive.observe(this, isProcess -> {
            updateMenuGroupVisibility();
        });
        backupMetadataLive.observe(this, metadata -> {
            updateMenuGroupVisibility();
        });
        // The displayed percent is derived from current and max, so a change in either one
        // recomputes it.
        restoreProgressLive.observe(this, value -> {
            update100Progress();
        });
        restoreProgressMaxLive.observe(this, value -> {
            update100Progress();
        });
    }

    /**
     * Converts the raw progress into 0 to 100. For example, current 150 and max 300 give
     * 150*100/300 = 50. A null or zero value on either side gives 0, and the long multiplication
     * keeps large values from overflowing before the division.
     */
    private void update100Progress() {
        final Integer current = restoreProgressLive.getValue();
        final Integer max = restoreProgressMaxLive.getValue();
        int value;
        if (current == null || current < 1 || max == null || max < 1) {
            value = 0;
        }
        else {
            value = (int) ((current * 100L) / max);
            value = Math.min(100, Math.max(0, value));
        }
        restoreProgress100Live.setValue(value);
    }

    @Override
    public void initActivity(@Nullable final Bundle savedInstanceState) {
        // Saved state goes in first and intent extras second, so when both carry the path, the
        // intent's value wins.
        final Bundle bundle = new Bundle();

        if (savedInstanceState != null) {
            bundle.putAll(savedInstanceState);
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle.putAll(getIntent().getExtras());
        }

        mBackupPath = bundle.getString(PARCEL_BACKUP_DROPBOX_PATH, null);
        if (mBackupPath == null) {
            finish();
        }

        // Restored files go into this cache directory, and the temp folder for downloaded zips is
        // created under it as well.
        final ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, getApplicationContext());
        mMainPath = imageManager.getCacheDirectory();

        // Clears the previous error before loading; hasErrorLive and the retry UI follow this
        // value.
        errorLive.setValue(null);
        currentTask = BaseAsyncTask.exec(getBaseContext(), (baseAsyncTask, context) -> loadCurrentBackup(baseAsyncTask, context, mBackupPath), metadata -> {
            onCurrentBackupLoaded(metadata);
        });
    }

    /**
     * Retry handler bound from the layout. It always clears the error, but it reloads only when no
     * metadata has been loaded yet, because a failed restore does not need the metadata again.
     */
    public void tryAgain(final View viewIn) {
        errorLive.setValue(null);
        if (backupMetadataLive.getValue() == null) {
            currentTask = BaseAsyncTask.exec(getBaseContext(), (baseAsyncTask, context) -> loadCurrentBackup(baseAsyncTask, context, mBackupPath), metadata -> {
                onCurrentBackupLoaded(metadata);
            });
        }
    }

    /**
     * Runs on the worker. It returns the parsed backup, or null when offline, cancelled, missing
     * the Dropbox manager, the path does not match, the download fails, or no piece is finished.
     * Each failure either posts an error or leaves it to onCurrentBackupLoaded to report "none
     * found".
     */
    private BackupMetadata loadCurrentBackup(final BaseAsyncTask baseAsyncTask, final Context context, final String backupPath) {
        whatsProcessingLive.postValue(context.getString(R.string.backup_gathering_info));

        BackupMetadata backupMetadata = null;
        if (NetworkUtils.isOnline(context)) {
            if (!isCancelledBase(baseAsyncTask, context)) {
                final DropboxManager dbxMgr = getDropboxManager(baseAsyncTask, context);
                if (dbxMgr != null) {
                    final Type type = new TypeToken<BackupMetadata>(){}.getType();
                    final Metadata fileMetadata = dbxMgr.getFileMetadata(backupPath);
                    // The file is used only when the reported display path matches the requested
                    // path exactly, as a case-sensitive string compare.
                    if (fileMetadata.getPathDisplay().equals(backupPath)) {
                        final byte[] data = dbxMgr.downloadFile(fileMetadata.getPathDisplay());
                        if (data != null) {
                            final String json = new String(data, Charsets.UTF_8);
                            final BackupMetadata backupRes = gson.fromJson(json, type);
                            // A backup without finished pieces counts as not found. Otherwise the
                            // piece list is replaced in place by its finished pieces, so the
                            // adapter never shows unfinished ones.
                            if (backupRes != null && backupRes.getFinishedPiecesCount() > 0) {
                                final List<BackupMetadata.PieceMetadata> finishedPieces = QCollectionUtils.filter(backupRes.getPieces(), BackupMetadata.PieceMetadata::isFinished);
                                backupRes.getPieces().clear();
                                backupRes.getPieces().addAll(finishedPieces);
                                backupMetadata = backupRes;
                            }
                        }
                    }
                }
            }
        }
        else {
            if (!isCancelledBase(baseAsyncTask, context)) {
                errorLive.postValue(context.getResources().getString(R.string.exception_no_internet_connection));
            }
        }
        
        return backupMetadata;
    }

    /**
     * Main-thread result of the load. If currentTask was cancelled or already cleared, the result
     * is dropped. currentTask is cleared either way so a later task can start.
     */
    private void onCurrentBackupLoaded(final BackupMetadata backupMetadata) {
        if (currentTask != null && !currentTask.isCancelledBase()) {
            currentTask = null;
            // A null status makes isProcessingLive false, which hides the spinner and lets the
            // menu show.
            whatsProcessingLive.setValue(null);
            if (backupMetadata != null) {
                backupMetadataLive.setValue(backupMetadata);
                // swapList marks every listed piece for restore and gives it fresh per-piece
                // progress, restored and error LiveData.
                restorePiecesListAdapter.swapList(backupMetadata.getPieces());
            }
            else {
                errorLive.setValue(getResources().getString(R.string.generic_backup_none_found));
            }
        }
        else {
            currentTask = null;
        }
    }

    /**
     * Entry point for a fresh run. It resets both progress counters and the collision choice, then
     * calls the resumable overload with nulls, which means "start from the ticked pieces".
     */
    public void restore() {
        restoreProgressMaxLive.setValue(1);
        restoreProgressLive.setValue(0);
        currentProgressPercent.set(0);
        currentPieceProgressBytes.set(0);
        sameAction = false;
        restore(null, null, null, null, null);
    }

    /**
     * The date and byte formatters are public so the data-binding layout can call them through the
     * handler variable set in initActivityBeforePermissions.
     */
    public String formatDate(final long value) {
        return dtFormat.format(value);
    }

    public String formatLongDate(final long value) {
        return longDtFormat.format(value);
    }

    public String formatBytes(final long value) {
        return byteFormatter.onItem(value);
    }

    /**
     * A null pieces iterator starts a new run from the adapter's ticked set. A non-null one
     * resumes after a collision, together with the piece, header iterator, header and the user's
     * replace answer (true, false or still undecided as null).
     */
    public void restore(final Iterator<BackupMetadata.PieceMetadata> piecesIteratorToClone,
                        final BackupMetadata.PieceMetadata currentPieceToClone,
                        final Iterator<FileHeader> zipHeadersIteratorToClone,
                        final FileHeader currentZipHeaderToClone,
                        final Boolean replace) {
        errorLive.setValue(null);
        Iterator<BackupMetadata.PieceMetadata> piecesIterator = piecesIteratorToClone;
        if (piecesIterator == null) {
            if (!restorePiecesListAdapter.getRestorePiecesToDo().isEmpty()) {
                // The run iterates over a copy because removeFromToDo changes the live set on
                // the main thread while pieces are still pending. The TreeSet order (type, code,
                // description, id) decides the restore order.
                final List<BackupMetadata.PieceMetadata> list = new ArrayList<>(restorePiecesListAdapter.getRestorePiecesToDo());

                // Every queued piece gets progress -1 and restored=false before work starts; the
                // worker and the cancel paths later use -1 to tell "queued, not yet started" apart
                // from real progress.
                for (final BackupMetadata.PieceMetadata pieceMetadata : list) {
                    restorePiecesListAdapter.setProgress(pieceMetadata, -1);
                    restorePiecesListAdapter.setIsRestored(pieceMetadata, false);
                }
                // Each piece contributes up to 100 to the raw progress, so for example 4 pieces
                // give a max of 400 and the overall percent is current*100/400.
                restoreProgressMaxLive.setValue(list.size() * 100);
                piecesIterator = list.iterator();
            }
            else {
                errorLive.setValue(getResources().getString(R.string.generic_restore_no_data_selected));
            }
        }

        final Iterator<BackupMetadata.PieceMetadata> finalPiecesIterator = piecesIterator;
        if (finalPiecesIterator != null) {
            // The application context is used for the task so the work does not hold the
            // activity's own context. The result comes back to onRestoredAsync on the main thread.
            currentTask = BaseAsyncTask.exec(getApplicationContext(), (baseAsyncTask, context) -> {
                        return restoreAsync(baseAsyncTask, context,
                                finalPiecesIterator, currentPieceToClone, zipHeadersIteratorToClone, currentZipHeaderToClone, replace);
                    },
                    (workWrapper) -> {
                        onRestoredAsync(workWrapper);
                    });
        }
    }

    /**
     * Worker loop over the pieces. For each one it downloads the zip if it is not already in the
     * temp folder, opens it, walks its entries from the given header (or the first), extracts each
     * one under mMainPath and posts progress. It returns early with a collision file when a newer
     * local file needs a decision. Otherwise it returns an empty wrapper on completion or a
     * wrapper holding the current position when cancelled.
     */
    public RestoreWorkWrapper restoreAsync(final BaseAsyncTask baseAsyncTask, final Context context,
                                           final Iterator<BackupMetadata.PieceMetadata> piecesIterator,
                                           final BackupMetadata.PieceMetadata currentPiece,
                                           final Iterator<FileHeader> zipHeadersIterator,
                                           final FileHeader currentZipHeader,
                                           final Boolean replace) {

        // A resume after a collision passes a current piece, so the "starting" status is posted
        // only on a fresh run.
        if (currentPiece == null) {
            whatsProcessingLive.postValue(context.getString(R.string.restore_starting));
        }
        RestoreWorkWrapper workWrapper = null;

        if (NetworkUtils.isOnline(context)) {
            if (!isCancelledBase(baseAsyncTask, context)) {
                final DropboxManager dbxMgr = getDropboxManager(baseAsyncTask, context);
                if (dbxMgr != null) {
                    // Requires the backup metadata to be loaded, since its IMEI names the temp
                    // folder. Zips left there from an earlier paused or cancelled run are reused.
                    final File tempDir = new File(mMainPath, "temp__" + getBackupMetadataLive().getValue().getImei());
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }

                    BackupMetadata.PieceMetadata writingPiece = currentPiece;
                    // A fresh run takes the first piece from the iterator. A resume continues with
                    // the piece that was interrupted.
                    if (writingPiece == null && piecesIterator.hasNext()) {
                        writingPiece = piecesIterator.next();
                    }

                    Iterator<FileHeader> fileHeadersIterator = zipHeadersIterator;
                    FileHeader foundZipEntry = currentZipHeader;
                    Boolean isReplace = replace;
                    if (writingPiece != null) {
                        boolean keepWorking = true;
                        do {
                            postScrollTo(writingPiece);

                            whatsProcessingLive.postValue(context.getString(R.string.restoring_, writingPiece.getCodeAndId()));

                            // Starts at 1 so the percent division is defined before the zip's real
                            // total is known. A piece whose zip never opens therefore ends with
                            // 0/1 = 0 percent and is not marked restored.
                            final AtomicLong totalWork = new AtomicLong(1);
                            final File zipFile = new File(tempDir, writingPiece.getFilenameZip());
                            // Downloads only when the zip is not already present. On failure the
                            // partial file is deleted, so the next check skips extraction for this
                            // piece and a later run downloads it again.
                            if (!zipFile.exists() && !isCancelledBase(baseAsyncTask, context)) {
                                final boolean downloaded = dbxMgr.downloadFile(writingPiece.getPath(), zipFile.getAbsolutePath());
                                if (!downloaded) {
                                    zipFile.delete();
                                    restorePiecesListAdapter.postError(writingPiece, context.getString(R.string.restore_error_download));
                                    errorLive.postValue(context.getString(R.string.restore_error_download_for_, writingPiece.getCodeAndId()));
                                }
                            }

                            if (zipFile.exists() && !isCancelledBase(baseAsyncTask, context)) {
                                ZipFile zip = null;
                                try {
                                    final BackupMetadata.PieceMetadata foundPiece2 = writingPiece;
                                    // The progress listener adds the bytes done in the running
                                    // operation to the bytes already counted for this piece. For
                                    // example, with a total of 2000, 500 counted and done=300, it
                                    // gives 40 percent, which is added to the finished pieces' sum
                                    // for the overall value.
                                    zip = new ZipFile(zipFile, (done, total, state) -> {
                                        final int percent = Math.min(Math.max((int) (((currentPieceProgressBytes.get() + done) * 100l) / totalWork.get()), 0), 100);
                                        restoreProgressLive.postValue(currentProgressPercent.get() + percent);
                                        restorePiecesListAdapter.postProgress(foundPiece2, percent);
                                    });
                                    // Entry names are decoded as UTF-8, and those names decide the
                                    // destination paths.
                                    zip.setFileNameCharset("UTF-8");

                                } catch (ZipException e) {
                                    e.printStackTrace();
                                    restorePiecesListAdapter.postError(writingPiece, context.getString(R.string.restore_error_unzip));
                                    errorLive.postValue(context.getString(R.string.restore_error_unzip_for_, writingPiece.getCodeAndId()));
                                }
                                if (zip != null && !isCancelledBase(baseAsyncTask, context)) {
                                    try {
                                        // On resume the stored header iterator is kept, so entries
                                        // already handled before the pause are not processed
                                        // again.
                                        if (fileHeadersIterator == null) {
                                            fileHeadersIterator = zip.getFileHeaders().iterator();
                                        }
                                    } catch (ZipException e) {
                                        e.printStackTrace();
                                        restorePiecesListAdapter.postError(writingPiece, context.getString(R.string.restore_error_unzip));
                                        errorLive.postValue(context.getString(R.string.restore_error_unzip_for_, writingPiece.getCodeAndId()));
                                        fileHeadersIterator = null;
                                    }

                                    if (fileHeadersIterator != null && !isCancelledBase(baseAsyncTask, context)) {
                                        totalWork.set(Zip4jUtil.calculateTotalWork(zip));

                                        // A fresh piece starts at its first entry. On resume
                                        // foundZipEntry is still the colliding entry, so that same
                                        // entry is processed again, now with the user's answer.
                                        if (foundZipEntry == null && fileHeadersIterator.hasNext()) {
                                            foundZipEntry = fileHeadersIterator.next();
                                        }
                                        if (foundZipEntry != null) {
                                            do {
                                                // Only pieces with type id 1 are extracted. Any
                                                // other type posts the not-supported error and
                                                // leaves the entry loop, so the piece ends with its
                                                // bytes uncounted.
                                                if (writingPiece.getTypeId() == 1) {
                                                    boolean doit = true;

                                                    final File destDir = new File(mMainPath);
                                                    destDir.mkdirs();

                                                    // The destination is the cache directory joined with
                                                    // the entry's stored name, so any folder parts in
                                                    // the name become subfolders of mMainPath.
                                                    final File destFile = new File(destDir, foundZipEntry.getFileName());
                                                    // An entry whose canonical path falls outside
                                                    // mMainPath is not written. It is reported on its
                                                    // row and in the screen error, and it still counts
                                                    // as processed for progress.
                                                    if (!isInsideDir(destDir, destFile)) {
                                                        doit = false;
                                                        restorePiecesListAdapter.postError(writingPiece, context.getString(R.string.restore_error_unzip_file_, foundZipEntry.getFileName()));
                                                        errorLive.postValue(context.getString(R.string.restore_error_unzip_file__for_, foundZipEntry.getFileName(), writingPiece.getCodeAndId()));
                                                    }
                                                    else if (destFile.isFile() && destFile.exists() && destFile.lastModified() > foundZipEntry.getLastModFileTimeEpoch()) {
                                                        if (isReplace == null) {
                                                            // Stop here, keeping the downloaded zip, so the user can decide about the newer local file
                                                            return new RestoreWorkWrapper(piecesIterator, writingPiece, fileHeadersIterator, foundZipEntry, isReplace, destFile);
                                                        }
                                                        else if (isReplace){
                                                            destFile.delete();
                                                        }
                                                        else {
                                                            doit = false;
                                                        }
                                                        // Without "same action" the answer applies to this
                                                        // one file only, so the next collision returns to
                                                        // the dialog again.
                                                        if (!sameAction) {
                                                            isReplace = null;
                                                        }
                                                    }

                                                    if (doit) {

                                                        try {
                                                            Log.d("BackupActivityyy", "restoreAsync: ");
                                                            zip.extractFile(foundZipEntry, destDir.getAbsolutePath());
                                                            // Progress after an extraction counts the entry's
                                                            // compressed size. For example, entries of 500 and
                                                            // 1500 in a zip of total 2000 move the piece from 25
                                                            // to 100 percent.
                                                            final int percent = Math.min(Math.max((int) (((currentPieceProgressBytes.addAndGet(foundZipEntry.getCompressedSize())) * 100l) / totalWork.get()), 0), 100);
                                                            restoreProgressLive.postValue(currentProgressPercent.get() + percent);
                                                            restorePiecesListAdapter.postProgress(writingPiece, percent);
                                                        } catch (ZipException e) {
                                                            e.printStackTrace();
                                                            restorePiecesListAdapter.postError(writingPiece, context.getString(R.string.restore_error_unzip_file_, foundZipEntry.getFileName()));
                                                            errorLive.postValue(context.getString(R.string.restore_error_unzip_file__for_, foundZipEntry.getFileName(), writingPiece.getCodeAndId()));
                                                        }

                                                    }
                                                    else {
                                                        // Skipped entries (kept local file or outside path)
                                                        // add their compressed size too, so a piece whose
                                                        // remaining entries were all skipped can still reach
                                                        // 100 percent and be marked restored.
                                                        final int percent = Math.min(Math.max((int) (((currentPieceProgressBytes.addAndGet(foundZipEntry.getCompressedSize())) * 100l) / totalWork.get()), 0), 100);
                                                        restoreProgressLive.postValue(currentProgressPercent.get() + percent);
                                                        restorePiecesListAdapter.postProgress(writingPiece, percent);
                                                    }

                                                } else {
                                                    if (!isCancelledBase(baseAsyncTask, context)) {
                                                        errorLive.postValue(context.getString(R.string.data_type_not_supported));
                                                    }
                                                    break;
                                                }

                                                // Advances to the next entry, or leaves the loop
                                                // when cancelled or when the entries run out.
                                                // foundZipEntry then still holds the last entry, and
                                                // the cancel wrapper keeps it.
                                                if (!isCancelledBase(baseAsyncTask, context) && fileHeadersIterator.hasNext()) {
                                                    foundZipEntry = fileHeadersIterator.next();
                                                }
                                                else {
                                                    break;
                                                }
                                            }
                                            while (foundZipEntry != null);
                                        }
                                    }
                                }

                                // The zip is deleted only on a normal finish. After cancel it
                                // stays in the temp folder for reuse, together with the folder
                                // that is removed at the end.
                                if (!isCancelledBase(baseAsyncTask, context)) {
                                    zipFile.delete();
                                }
                            }

                            if (!isCancelledBase(baseAsyncTask, context)) {
                                // The piece's final percent goes into the running sum. Both a
                                // fully processed piece (bytes >= total) and a failed one add
                                // their reached share, for example 0 for a zip that never opened.
                                final int percent = Math.min(Math.max((int) ((currentPieceProgressBytes.get() * 100l) / totalWork.get()), 0), 100);
                                currentProgressPercent.addAndGet(percent);
                                restoreProgressLive.postValue(currentProgressPercent.get());

                                // A piece counts as restored only when all of its zip's work is
                                // counted. Its removal from the ticked set goes through the
                                // handler so the TreeSet changes only on the main thread, followed
                                // by a coalesced list refresh.
                                if (currentPieceProgressBytes.get() >= totalWork.get()) {
                                    restorePiecesListAdapter.postIsRestored(writingPiece, true);
                                    final BackupMetadata.PieceMetadata restoredPiece = writingPiece;
                                    handler.post(() -> restorePiecesListAdapter.removeFromToDo(restoredPiece));
                                    postNotifyDataSetChanged();
                                }
                                // The per-piece counter, header iterator and entry are cleared, so
                                // the next piece starts from its own first entry at 0 bytes.
                                currentPieceProgressBytes.set(0);
                                fileHeadersIterator = null;
                                foundZipEntry = null;

                            }
                            
                            // On cancel, a piece that never got past the -1 queued marker is reset
                            // to null, and so are all pieces still left in the iterator. This
                            // consumes the iterator, so the loop below then stops.
                            if (isCancelledBase(baseAsyncTask, context)) {
                                if (restorePiecesListAdapter.getProgress(writingPiece) == -1) {
                                    restorePiecesListAdapter.postProgress(writingPiece, null);
                                }
                                while (piecesIterator.hasNext()) {
                                    writingPiece = piecesIterator.next();
                                    restorePiecesListAdapter.postProgress(writingPiece, null);
                                }
                            }

                            // The loop goes on only while work is not cancelled and pieces remain;
                            // a null element also ends it.
                            if (isCancelledBase(baseAsyncTask, context) || !piecesIterator.hasNext()) {
                                keepWorking = false;
                            }
                            else {
                                writingPiece = piecesIterator.next();
                                if (writingPiece == null) {
                                    keepWorking = false;
                                }
                            }
                        }
                        while (keepWorking);
                    }
                    else {
                        if (!isCancelledBase(baseAsyncTask, context)) {
                            errorLive.postValue(context.getString(R.string.restore_no_more_data));
                        }
                    }
                    
                    // A finished run removes the temp folder and returns an empty wrapper that
                    // keeps only the last replace answer. A cancelled run keeps the folder and
                    // returns its position.
                    if (!isCancelledBase(baseAsyncTask, context)) {
                        FileUtils.deleteDir(tempDir);
                        workWrapper = new RestoreWorkWrapper(null, null, null, null, isReplace, null);
                    }
                    else {
                        workWrapper = new RestoreWorkWrapper(piecesIterator, writingPiece, fileHeadersIterator, foundZipEntry, isReplace, null);
                    }
                }
                else {
                    // Without a usable Dropbox manager nothing was done, so the inputs are handed
                    // back unchanged; getDropboxManager has already posted the error.
                    workWrapper = new RestoreWorkWrapper(piecesIterator, currentPiece, zipHeadersIterator, currentZipHeader, replace, null);
                }
            }
        }
        else {
            if (!isCancelledBase(baseAsyncTask, context)) {
                errorLive.postValue(context.getResources().getString(R.string.exception_no_internet_connection));
            }
        }

        // The offline path, and a cancel before any work, also return the unchanged inputs.
        if (workWrapper == null) {
            workWrapper = new RestoreWorkWrapper(piecesIterator, currentPiece, zipHeadersIterator, currentZipHeader, replace, null);
        }

        return workWrapper;
    }

    /**
     * Compares canonical paths, which resolves ".." and links. For example, with dir /data/cache
     * an entry "../x" resolves to /data/x, which does not start with "/data/cache/", so the result
     * is false. The separator suffix keeps /data/cache2 from matching. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(final File dir, final File file) {
        try {
            final String dirPath = dir.getCanonicalPath();
            final String filePath = file.getCanonicalPath();
            return filePath.equals(dirPath) || filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Main-thread result of the restore. A live task with a collision file opens the dialog. Every
     * other result clears the status, which ends processing. currentTask is cleared first so the
     * dialog's resume can start a new task.
     */
    public void onRestoredAsync(final RestoreWorkWrapper restoreWorkWrapper) {
        if (currentTask != null && !currentTask.isCancelledBase()) {
            currentTask = null;
            if (restoreWorkWrapper.getCollisionFile() != null) {
                showCollisionDialog(restoreWorkWrapper);
            }
            else {
                whatsProcessingLive.setValue("");
            }
        }
        else {
            whatsProcessingLive.setValue("");
            currentTask = null;
        }
    }

    /**
     * Holds the point where a restore pass stopped: the remaining pieces, the current piece, the
     * remaining zip headers, the current header and the replace answer. collisionFile is set only
     * when the pass stopped at a newer local file.
     */
    private class RestoreWorkWrapper {
        private final Iterator<BackupMetadata.PieceMetadata> piecesIterator;
        private final BackupMetadata.PieceMetadata currentPiece;
        private final Iterator<FileHeader> zipHeadersIterator;
        private final FileHeader currentZipHeader;
        private final Boolean replace;
        private final File collisionFile;

        public RestoreWorkWrapper(final Iterator<BackupMetadata.PieceMetadata> piecesIterator,
                                  final BackupMetadata.PieceMetadata currentPiece,
                                  final Iterator<FileHeader> zipHeadersIterator,
                                  final FileHeader currentZipHeader,
                                  final Boolean replace,
                                  final File collisionFile) {
            this.piecesIterator = piecesIterator;
            this.currentPiece = currentPiece;
            this.zipHeadersIterator = zipHeadersIterator;
            this.currentZipHeader = currentZipHeader;
            this.replace = replace;
            this.collisionFile = collisionFile;
        }

        public Boolean getIsReplace() {
            return replace;
        }

        public FileHeader getCurrentZipHeader() {
            return currentZipHeader;
        }

        public Iterator<FileHeader> getZipHeadersIterator() {
            return zipHeadersIterator;
        }

        public Iterator<BackupMetadata.PieceMetadata> getPiecesIterator() {
            return piecesIterator;
        }

        public BackupMetadata.PieceMetadata getCurrentPiece() {
            return currentPiece;
        }

        public File getCollisionFile() {
            return collisionFile;
        }
    }

    /**
     * Shows the entry and the local file side by side. The dialog cannot be dismissed by touching
     * outside it, so it always ends through Cancel, Yes or No. Yes and No store the checkbox in
     * sameAction and resume from the saved position with true or false.
     */
    private void showCollisionDialog(final RestoreWorkWrapper restoreWorkWrapper) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
        builder.setCancelable(false);
        builder.setTitle(R.string.restore_file);

        final DialogRestoreFileCollisionBinding binding = DialogRestoreFileCollisionBinding.inflate(LayoutInflater.from(this));
        binding.pieceName.setText(restoreWorkWrapper.currentPiece.getCodeAndId());
        binding.pieceType.setText(restoreWorkWrapper.currentPiece.getTypeText());

        // Only the last segment of the entry path is shown, while the size and date come from the
        // zip header.
        binding.restoreFileName.setText(new File(restoreWorkWrapper.currentZipHeader.getFileName()).getName());
        binding.restoreFileSize.setText(getString(R.string.generic_size_, byteFormatter.onItem(restoreWorkWrapper.currentZipHeader.getUncompressedSize())));
        binding.restoreFileDate.setText(getString(R.string.generic_date_, collisionDtFormat.format(restoreWorkWrapper.currentZipHeader.getLastModFileTimeEpoch())));

        binding.localFileName.setText(restoreWorkWrapper.collisionFile.getName());
        binding.localFileSize.setText(getString(R.string.generic_size_, byteFormatter.onItem(restoreWorkWrapper.collisionFile.length())));
        binding.localFileDate.setText(getString(R.string.generic_date_, collisionDtFormat.format(restoreWorkWrapper.collisionFile.lastModified())));

        builder.setView(binding.getRoot());
        // Cancel ends the paused run: it marks the task cancelled, puts the cancel message up,
        // resets the queued marker of the current and all remaining pieces, and clears the status
        // so the screen leaves processing mode.
        builder.setNegativeButton(R.string.generic_cancel, (dialog, which) -> {
            justStop();
            if (restoreWorkWrapper != null) {
                if (restoreWorkWrapper.getCurrentPiece() != null) {
                    if (restorePiecesListAdapter.getProgress(restoreWorkWrapper.getCurrentPiece()) == -1) {
                        restorePiecesListAdapter.postProgress(restoreWorkWrapper.getCurrentPiece(), null);
                    }
                }
                if (restoreWorkWrapper.getPiecesIterator() != null) {
                    while (restoreWorkWrapper.getPiecesIterator().hasNext()) {
                        final BackupMetadata.PieceMetadata toDel = restoreWorkWrapper.getPiecesIterator().next();
                        restorePiecesListAdapter.postProgress(toDel, null);
                    }
                }
            }
            whatsProcessingLive.setValue("");
        });
        final AlertDialog dialog = builder.create();
        // No keeps the local file; the resumed pass skips this entry and goes on with the next
        // one.
        binding.clickViewNo.setOnClickListener((viewIn) -> {
            sameAction = binding.checkboxSameAction.isChecked();
            dialog.dismiss();
            restore(restoreWorkWrapper.piecesIterator, restoreWorkWrapper.currentPiece,
                    restoreWorkWrapper.zipHeadersIterator, restoreWorkWrapper.currentZipHeader, false);
        });
        // Yes lets the backup's copy win: the resumed pass deletes the local file and extracts the
        // entry.
        binding.clickViewYes.setOnClickListener((viewIn) -> {
            sameAction = binding.checkboxSameAction.isChecked();
            dialog.dismiss();
            restore(restoreWorkWrapper.piecesIterator, restoreWorkWrapper.currentPiece,
                    restoreWorkWrapper.zipHeadersIterator, restoreWorkWrapper.currentZipHeader, true);
        });

        dialog.show();
    }

    public LiveData<Boolean> getIsProcessingLive() {
        return isProcessingLive;
    }

    public MutableLiveData<String> getWhatsProcessingLive() {
        return whatsProcessingLive;
    }

    public MutableLiveData<String> getErrorLive() {
        return errorLive;
    }

    public LiveData<Boolean> getHasErrorLive() {
        return hasErrorLive;
    }

    /**
     * Checks for cancellation and also, the first time while no error is set, posts the "canceled
     * by user" message. It is safe to call from the worker because it only posts.
     */
    private boolean isCancelledBase(final BaseAsyncTask baseAsyncTask, final Context context) {
        if (baseAsyncTask.isCancelledBase() && errorLive.getValue() == null) {
            errorLive.postValue(context.getResources().getString(R.string.canceled_by_user));
        }
        return baseAsyncTask.isCancelledBase();
    }

    public MutableLiveData<BackupMetadata> getBackupMetadataLive() {
        return backupMetadataLive;
    }

    public MutableLiveData<Integer> getRestoreProgress100Live() {
        return restoreProgress100Live;
    }

    public MutableLiveData<Integer> getRestoreProgressLive() {
        return restoreProgressLive;
    }

    public MutableLiveData<Integer> getRestoreProgressMaxLive() {
        return restoreProgressMaxLive;
    }

    private final MutableLiveData<Integer> restoreProgress100Live = new MutableLiveData<>();
    private final MutableLiveData<Integer> restoreProgressLive = new MutableLiveData<>();
    private final MutableLiveData<Integer> restoreProgressMaxLive = new MutableLiveData<>();
    private final MutableLiveData<String> whatsProcessingLive = new MutableLiveData<>();
    private final MutableLiveData<String> errorLive = new MutableLiveData<>();

    /**
     * Processing is shown whenever the status text is non-empty; both null and "" end it.
     */
    private final LiveData<Boolean> isProcessingLive = Transformations.map(whatsProcessingLive, value -> value != null && value.length() > 0);
    /**
     * An error is present whenever the error text is non-empty.
     */
    private final LiveData<Boolean> hasErrorLive = Transformations.map(errorLive, value -> value != null && value.length() > 0);

    /**
     * Builds a Dropbox manager from the key stored in the app preferences and checks it. When
     * isGood() throws or returns false, the key error is posted and null is returned, which every
     * caller treats as "stop here".
     */
    private DropboxManager getDropboxManager(final BaseAsyncTask baseAsyncTask, final Context context) {
        DropboxManager dbxMgr = new DropboxManager(context.getPackageName(), CPAppPreferences.get().getMpBackupBiometricDataDropboxKey());
        boolean isGood = false;
        try {
            isGood = dbxMgr.isGood();
        } catch (final DbxException dbxException) {
            if (!isCancelledBase(baseAsyncTask, context)) {
                errorLive.postValue(context.getString(R.string.dropbox_key_api_error));
            }
        }
        if (!isGood) {
            dbxMgr = null;
            if (!isCancelledBase(baseAsyncTask, context)) {
                errorLive.postValue(context.getString(R.string.dropbox_key_api_error));
            }
        }
        return dbxMgr;
    }

    /**
     * Task running now. Result callbacks act only while it is set and not cancelled, and they
     * clear it so the next task can start.
     */
    private BaseAsyncTask currentTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_backup_restore;
    }

    @Override
    public void onBackPressed() {
        // While a task runs, going back first asks for confirmation; Yes cancels the task and then
        // leaves the screen.
        if (currentTask != null && currentTask.getStatus() == AsyncTask.Status.RUNNING) {
            showExitDialog(() -> {
                super.onBackPressed();
            });
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * This screen answers false, since it shows progress through its own bars and status text.
     */
    @Override
    protected boolean showWaitDialog() {
        return false;
    }

    /**
     * Cancels the running task, if any. The cancel message is put up only when no other error is
     * shown.
     */
    private void justStop() {
        if (currentTask != null) {
            currentTask.cancelBase();
        }
        if (errorLive.getValue() == null) {
            errorLive.postValue(getResources().getString(R.string.canceled_by_user));
        }
    }

    /**
     * Asks before stopping; only Yes calls justStop, while No just closes the dialog.
     */
    public void showStopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
        builder.setTitle(R.string.backup_stop);
        builder.setMessage(R.string.cancel_current_restore);
        builder.setPositiveButton(R.string.generic_yes, (dialog, which) -> justStop());
        builder.setNegativeButton(R.string.generic_no, null);
        builder.show();
    }

    private void showExitDialog(final OnDone onDone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
        builder.setTitle(R.string.generic_exit);
        builder.setMessage(R.string.cancel_current_processing_and_exit);
        builder.setPositiveButton(R.string.generic_yes, (dialog, which) -> {
            if (currentTask != null) {
                currentTask.cancelBase();
            }
            onDone.onDone();
        });
        builder.setNegativeButton(R.string.generic_no, null);
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.restore, menu);
        // Kept so updateMenuGroupVisibility can show or hide the whole selection group; it stays
        // null until the menu is created.
        menuGroup = menu.findItem(R.id.menu_restore_group);
        return super.onCreateOptionsMenu(menu);
    }

    public void updateMenuGroupVisibility() {
        if (menuGroup != null) {
            // The selection menu is usable only when nothing is processing and a loaded backup has
            // at least one piece.
            final boolean isVis = !isProcessingLive.getValue() && backupMetadataLive.getValue() != null && backupMetadataLive.getValue().getPiecesCount() > 0;
            menuGroup.setVisible(isVis);
            menuGroup.setEnabled(isVis);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        switch (item.getItemId()) {
            // Each selection action rewrites the ticked set and refreshes the list. false is
            // returned after handling.
            case R.id.menu_restore_check_all_done:
                restorePiecesListAdapter.checkAllFinishedOnly();
                return false;

            case R.id.menu_restore_check_all_not_done:
                restorePiecesListAdapter.checkAllNonFinishedOnly();
                return false;

            case R.id.menu_restore_check_all:
                restorePiecesListAdapter.checkAll();
                return false;

            case R.id.menu_restore_check_none:
                restorePiecesListAdapter.checkNone();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Parses the downloaded metadata JSON into BackupMetadata.
     */
    private final Gson gson = new Gson();

    /**
     * Short date and time for general dates, long date for detailed ones, and short date with
     * medium time (seconds) for the collision dialog.
     */
    private final DateFormat dtFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
    private final DateFormat longDtFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, Locale.getDefault());
    private final DateFormat collisionDtFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault());

    /**
     * Lists the backup pieces and keeps, per piece, a progress, restored and error LiveData plus
     * the ticked set. Rows bind to these LiveData objects, so posts from the worker update a row
     * without rebinding it.
     */
    private class RestorePiecesListAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemRestorePieceBinding>> {
        private final LiveData<Boolean> isProcessingLive;
        private final OnItemResultListener<Long, String> byteFormatter;

        /**
         * Keyed by the piece object; every piece passed to swapList gets one entry in each map,
         * and getProgress expects that entry to exist.
         */
        private final Map<BackupMetadata.PieceMetadata, MutableLiveData<Integer>> pieceProgressLiveMap;
        private final Map<BackupMetadata.PieceMetadata, MutableLiveData<Boolean>> pieceIsRestoredLiveLiveMap;
        private final Map<BackupMetadata.PieceMetadata, MutableLiveData<String>> pieceErrorLiveLiveMap;
        /**
         * Pieces ticked for restore. The comparator decides both membership and order, so two
         * pieces equal in type, code, description and id count as one.
         */
        private final Set<BackupMetadata.PieceMetadata> restorePiecesToDo;
        private final List<BackupMetadata.PieceMetadata> itemList;

        public RestorePiecesListAdapter(final LiveData<Boolean> isProcessingLive, final OnItemResultListener<Long, String> byteFormatter) {
            this.isProcessingLive = isProcessingLive;
            this.byteFormatter = byteFormatter;

            pieceProgressLiveMap = new HashMap<>();
            pieceIsRestoredLiveLiveMap = new HashMap<>();
            pieceErrorLiveLiveMap = new HashMap<>();
            // Orders by type id, then code, then description, then id; null texts count as "". For
            // example, two type-1 pieces with codes "A" and "B" put "A" first.
            restorePiecesToDo = new TreeSet<>((left, right) -> {
                int res = Ints.compare(left.getTypeId(), right.getTypeId());
                if (res == 0) {
                    res = Strings.nullToEmpty(left.getCode()).compareTo(Strings.nullToEmpty(right.getCode()));
                    if (res == 0) {
                        res = Strings.nullToEmpty(left.getDescription()).compareTo(Strings.nullToEmpty(right.getDescription()));
                        if (res == 0) {
                            res = Ints.compare(left.getId(), right.getId());
                        }
                    }
                }
                return res;
            });
            itemList = new ArrayList<>();
            // Row ids come from the piece hashCode so rows keep their identity across full
            // refreshes.
            setHasStableIds(true);
            formatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
        }

        /**
         * Toggles a piece: add returns false when it is already ticked, and it is then removed.
         * The list is refreshed so the ticked state rebinds.
         */
        private void onPieceClicked(final BackupMetadata.PieceMetadata pieceMetadata) {
            if (!restorePiecesToDo.add(pieceMetadata)) {
                if (restorePiecesToDo.remove(pieceMetadata)) {
                    notifyDataSetChanged();
                }
            }
            else {
                notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<ItemRestorePieceBinding> onCreateViewHolder(@NonNull final ViewGroup parentViewIn, final int viewTypeIn) {
            final BaseLifecycleViewHolder<ItemRestorePieceBinding> holder = new BaseLifecycleViewHolder<>(ItemRestorePieceBinding .inflate(LayoutInflater.from(parentViewIn.getContext()), parentViewIn, false));
            holder.getBinding().setLifecycleOwner(holder);
            holder.getBinding().setOnPieceClick(pieceMetadata -> onPieceClicked(pieceMetadata));
            // The row asks the live set whether it is ticked, so changes to the set show only
            // after a rebind, which is why every change calls notifyDataSetChanged.
            holder.getBinding().setIsMarkedForRestore(restorePiecesToDo::contains);
            holder.getBinding().setDateFormat(formatter);
            holder.getBinding().setIsProcessingLive(isProcessingLive);
            holder.getBinding().setByteFormatter(byteFormatter);
            holder.getBinding().ringProgressIndeterminate.getIndeterminateDrawable()
                    .setColorFilter(parentViewIn.getContext().getResources().getColor(R.color.green_dark), PorterDuff.Mode.SRC_IN);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final BaseLifecycleViewHolder<ItemRestorePieceBinding> holder, final int position) {
            final BackupMetadata.PieceMetadata pieceMetadata = getItem(position);
            holder.getBinding().setPiece(pieceMetadata);
            holder.getBinding().setProgressLive(pieceProgressLiveMap.get(pieceMetadata));
            holder.getBinding().setIsRestoredLive(pieceIsRestoredLiveLiveMap.get(pieceMetadata));
            holder.getBinding().setErrorLive(pieceErrorLiveLiveMap.get(pieceMetadata));
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        private final DateFormat formatter;

        @Override
        public long getItemId(final int position) {
            return itemList.get(position).hashCode();
        }

        public BackupMetadata.PieceMetadata getItem(final int position) {
            return itemList.get(position);
        }

        /**
         * Replaces all contents: every piece gets fresh state (progress null, restored false, no
         * error) and starts ticked, then the list refreshes.
         */
        public void swapList(final List<BackupMetadata.PieceMetadata> list) {
            restorePiecesToDo.clear();
            pieceProgressLiveMap.clear();
            pieceIsRestoredLiveLiveMap.clear();
            pieceErrorLiveLiveMap.clear();

            for (final BackupMetadata.PieceMetadata pieceMetadata : list) {
                restorePiecesToDo.add(pieceMetadata);
                final MutableLiveData<Integer> progressLive = new MutableLiveData<>();
                progressLive.setValue(null);
                pieceProgressLiveMap.put(pieceMetadata, progressLive);

                final MutableLiveData<Boolean> isRestoredLive = new MutableLiveData<>();
                isRestoredLive.setValue(false);
                pieceIsRestoredLiveLiveMap.put(pieceMetadata, isRestoredLive);

                final MutableLiveData<String> errorLive = new MutableLiveData<>();
                errorLive.setValue(null);
                pieceErrorLiveLiveMap.put(pieceMetadata, errorLive);
            }

            itemList.clear();
            itemList.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * The set variants must run on the main thread; the post variants can be called from the
         * worker.
         */
        public void setAllPiecesProgress(final Integer val) {
            for (final MutableLiveData<Integer> liveData : pieceProgressLiveMap.values()) {
                liveData.setValue(val);
            }
        }

        public void postAllPiecesProgress(final Integer val) {
            for (final MutableLiveData<Integer> liveData : pieceProgressLiveMap.values()) {
                liveData.postValue(val);
            }
        }

        public void postProgress(final BackupMetadata.PieceMetadata pieceMetadata, final Integer val) {
            final MutableLiveData<Integer> liveData = pieceProgressLiveMap.get(pieceMetadata);
            if (liveData != null) {
                liveData.postValue(val);
            }
        }

        /**
         * There is no null check, so the piece must be one passed to swapList.
         */
        public Integer getProgress(final BackupMetadata.PieceMetadata pieceMetadata) {
            final MutableLiveData<Integer> liveData = pieceProgressLiveMap.get(pieceMetadata);
            return liveData.getValue();
        }

        public void setProgress(final BackupMetadata.PieceMetadata pieceMetadata, final Integer val) {
            final MutableLiveData<Integer> liveData = pieceProgressLiveMap.get(pieceMetadata);
            if (liveData != null) {
                liveData.setValue(val);
            }
        }

        public void postIsRestored(final BackupMetadata.PieceMetadata pieceMetadata, final boolean val) {
            final MutableLiveData<Boolean> liveData = pieceIsRestoredLiveLiveMap.get(pieceMetadata);
            if (liveData != null) {
                liveData.postValue(val);
            }
        }

        public void setIsRestored(final BackupMetadata.PieceMetadata pieceMetadata, final boolean val) {
            final MutableLiveData<Boolean> liveData = pieceIsRestoredLiveLiveMap.get(pieceMetadata);
            if (liveData != null) {
                liveData.setValue(val);
            }
        }

        public Set<BackupMetadata.PieceMetadata> getRestorePiecesToDo() {
            return restorePiecesToDo;
        }

        /**
         * Called through the handler once a piece is restored, so the ticked set is changed only
         * on the main thread.
         */
        public boolean removeFromToDo(final BackupMetadata.PieceMetadata pieceMetadata) {
            return restorePiecesToDo.remove(pieceMetadata);
        }

        /**
         * The holder is the binding's lifecycle owner, so attach and detach are forwarded to it.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull final BaseLifecycleViewHolder<ItemRestorePieceBinding> holder) {
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull final BaseLifecycleViewHolder<ItemRestorePieceBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        /**
         * Gives -1 when the piece is not in the list; postScrollTo ignores positions outside the
         * list.
         */
        public int getPostition(final BackupMetadata.PieceMetadata pieceMetadata) {
            return itemList.indexOf(pieceMetadata);
        }

        /**
         * "Finished" here means marked restored in this session by the restore loop, not the
         * backup's own flag.
         */
        public void checkAllFinishedOnly() {
            restorePiecesToDo.clear();
            for (final BackupMetadata.PieceMetadata pieceMetadata : itemList) {
                if (pieceIsRestoredLiveLiveMap.get(pieceMetadata).getValue()) {
                    restorePiecesToDo.add(pieceMetadata);
                }
            }
            notifyDataSetChanged();
        }

        public void checkAllNonFinishedOnly() {
            restorePiecesToDo.clear();
            for (final BackupMetadata.PieceMetadata pieceMetadata : itemList) {
                if (!pieceIsRestoredLiveLiveMap.get(pieceMetadata).getValue()) {
                    restorePiecesToDo.add(pieceMetadata);
                }
            }
            notifyDataSetChanged();
        }

        public void checkAll() {
            restorePiecesToDo.addAll(itemList);
            notifyDataSetChanged();
        }

        public void checkNone() {
            restorePiecesToDo.clear();
            notifyDataSetChanged();
        }

        public void postError(final BackupMetadata.PieceMetadata pieceMetadata, final String val) {
            final MutableLiveData<String> liveData = pieceErrorLiveLiveMap.get(pieceMetadata);
            if (liveData != null) {
                liveData.postValue(val);
            }
        }

        public void setError(final BackupMetadata.PieceMetadata pieceMetadata, final String val) {
            final MutableLiveData<String> liveData = pieceErrorLiveLiveMap.get(pieceMetadata);
            if (liveData != null) {
                liveData.setValue(val);
            }
        }

        public void setClearError() {
            for (final MutableLiveData<String> liveData : pieceErrorLiveLiveMap.values()) {
                liveData.setValue(null);
            }
        }

        public void postClearError() {
            for (final MutableLiveData<String> liveData : pieceErrorLiveLiveMap.values()) {
                liveData.postValue(null);
            }
        }
    }

    /**
     * Last queued refresh and scroll tasks, kept so a newer post can remove a pending older one.
     */
    private NotifyDataSetChangedRunnable notifyDataSetChangedRunnable;
    private ScrollToRunnable scrollToRunnable;

    /**
     * Scrolls to a fixed position when run; created per request by postScrollTo.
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
     * Runs a full adapter refresh on the handler's thread for changes made by the worker.
     */
    private class NotifyDataSetChangedRunnable implements Runnable {

        private final RestorePiecesListAdapter adapter;

        private NotifyDataSetChangedRunnable(final RestorePiecesListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    }
}
