/*
 * Backs up each user's cached biometric data to Dropbox as a background WorkManager job. start and
 * startReplace queue one uniquely named one-time request that needs a network and retries with
 * linear backoff. doWork calls startBackupSync, which checks connectivity, fetches this device
 * from the web service and passes it to backupToDropbox. That method either resumes the newest
 * unfinished backup of the device, found through the remote .meta files, or builds a new one from
 * the users' cache directories. It then zips and uploads each piece, rewriting the JSON metadata
 * file after each step, and polls the stop check between steps.
 */
package com.pelronix.sync.worker;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.google.common.base.Charsets;
import com.google.common.collect.FluentIterable;
import com.google.common.primitives.Longs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornevan.callback.OnIs;
import com.dornevan.dal.Device;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.sdk.dropbox.DropboxManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.R;
import com.pelronix.dal.BackupMetadata;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.preferences.CPAppPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.Zip4jHelper;

/**
 * Worker whose doWork turns the (error, retry) pair from startBackupSync into a WorkManager
 * Result; the static methods schedule and cancel it.
 */
public class BackupBiometricDataDropBoxWorker extends Worker {

    public static void startReplace(Context context)
    {
        // REPLACE cancels any pending or running instance with the same unique name and queues a
        // fresh one.
        start(context, ExistingWorkPolicy.REPLACE);
    }

    public static void start(@NonNull Context context, ExistingWorkPolicy existingWorkPolicy)
    {
        LogUtils.d("DropboxBackup","start Worker");

        WorkManager workManager = WorkManager.getInstance(context);

        OneTimeWorkRequest request = request();

        // The class's simple name is the unique work name, so cancel() reaches this same job. The
        // policy decides what happens when one is already queued or running.
        workManager.enqueueUniqueWork(BackupBiometricDataDropBoxWorker.class.getSimpleName(), existingWorkPolicy, request);
    }

    public static void cancel(@NonNull Context context) {
        LogUtils.d("DropboxBackup","cancel Worker");
        WorkManager.getInstance(context).cancelUniqueWork(BackupBiometricDataDropBoxWorker.class.getSimpleName());
    }

    private static OneTimeWorkRequest request()
    {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // With LINEAR backoff, each Result.retry() delays the next attempt by 10 s times the
        // attempt count, e.g. 10 s, 20 s, 30 s. The CONNECTED constraint holds the job until a
        // network is available.
        return new OneTimeWorkRequest.Builder(BackupBiometricDataDropBoxWorker.class)
                .addTag(BackupBiometricDataDropBoxWorker.class.getSimpleName())
                .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        10,
                        TimeUnit.SECONDS)
                .setConstraints(constraints)
                .setInputData(new Data.Builder()
                        .build())
                .build();
    }

    public BackupBiometricDataDropBoxWorker(@NonNull Context context, @NonNull WorkerParameters params)
    {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        LogUtils.d("DropboxBackup", "doWork :: start");

        // isStopped is passed as the stop check, so a cancelled job ends between steps instead of
        // running to the end.
        final Pair<String, Boolean> result = startBackupSync(this::isStopped, getApplicationContext());

        final String error = result.first;
        final boolean retry = result.second;

        LogUtils.d("DropboxBackup","doWork :: error: " + error);
        LogUtils.d("DropboxBackup","doWork :: retry: " + retry);

        // The error text is only logged and only the retry flag picks the result. A failure with
        // retry false still reports success and is not run again.
        Result finalResult = Result.success();

        if (retry)
        {
            finalResult = Result.retry();
        }

        LogUtils.d("DropboxBackup", "doWork :: finish");

        return finalResult;
    }

    /**
     * Returns (error, retry), with error null when nothing failed. Retry stays true when offline
     * or when the web service call fails, so both count as transient. It becomes false when the
     * device lookup returns nothing usable, or when backupToDropbox says so.
     */
    public static Pair<String, Boolean> startBackupSync(OnIs onIsStopped, Context context)
    {
        boolean retry = true;
        String error = null;

        // Test internet connectivity if there is no internet dont waste time:
        if (NetworkUtils.isOnline(context))
        {
            final QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();

            final Device fixedDevice = DeviceUtils.getThisDeviceFromWB(
                    context,
                    onWebServiceResultError
            );

            if (onWebServiceResultError.isSuccess())
            {
                // A Device equal to a default-constructed one is handled like null: the service
                // did not return this device.
                if (fixedDevice != null && !fixedDevice.equals(new Device()))
                {
                    final Pair<String, Boolean> result = backupToDropbox(
                            onIsStopped,
                            context,
                            fixedDevice
                    );

                    error = result.first;
                    retry = result.second;
                }
                else
                {
                    error = context.getResources().getString(R.string.login_devicenotfound);
                    retry = false;
                }
            }
            else
            {
                error = onWebServiceResultError.getError();
            }
        }
        else
        {
            error = context.getResources().getString(R.string.exception_no_internet_connection);
        }

        return Pair.create(error, retry);
    }


    /**
     * Runs one backup pass for the given device and returns (error, retry). Each failing branch
     * sets its own message and decides whether WorkManager should try again.
     */
    private static Pair<String, Boolean> backupToDropbox(
            OnIs onIsStopped,
            @NonNull Context context,
            @NonNull Device fixedDevice)
    {
        boolean retry = true;
        String error;

        if (NetworkUtils.isOnline(context))
        {
            if (!onIsStopped.is())
            {
                // The cache directory holds one subdirectory per user id, named by the id; these
                // subdirectories are what get zipped as pieces.
                final String cacheDirectory = ServiceFactory
                        .getInstance()
                        .getService(
                                ImageManager.class,
                                context)
                        .getCacheDirectory();

                // The client is built from the package name and the key stored in preferences.
                // isGood validates it, and a DbxException leaves isGood false, so the run ends
                // below with the key/API error and no retry.
                DropboxManager dropboxManager = new DropboxManager(
                        context.getPackageName(),
                        CPAppPreferences.get().getMpBackupBiometricDataDropboxKey()
                );

                boolean isGood = false;

                try
                {
                    isGood = dropboxManager.isGood();
                    error = null;
                }
                catch (DbxException e)
                {
                    error = context.getString(R.string.dropbox_key_api_error);
                }


                if (isGood)
                {
                    if (!onIsStopped.is())
                    {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BackupMetadata>() {}.getType();

                        // First step is to list directory files to see if there are backups of this
                        // device:
                        BackupMetadata backupMetadata = new BackupMetadata(1, fixedDevice.getId(), fixedDevice.getImei(), fixedDevice.getDescription(),
                                fixedDevice.getCompanyId(), fixedDevice.getCompanyName(), 0);

                        final List<Metadata> directoryDropboxMetadataList = dropboxManager.listFiles(
                                new File(backupMetadata.getRemotePath()).getParentFile().getAbsolutePath(),
                                false);

                        List<BackupMetadata> backupMetadataList = new ArrayList(0);

                        // Only entries ending in .meta are read. Each one is downloaded and parsed
                        // as BackupMetadata JSON, and kept only when its device id matches, so
                        // metadata of other devices in the listing is ignored. A null download is
                        // skipped.
                        for (Metadata currentDropboxMetadata : directoryDropboxMetadataList)
                        {
                            if (currentDropboxMetadata.getPathLower().endsWith(".meta"))
                            {
                                byte[] json = dropboxManager.downloadFile(currentDropboxMetadata.getPathDisplay());

                                if (json != null)
                                {
                                    BackupMetadata currentBackupMetadata = gson.fromJson(new String(json, Charsets.UTF_8), type);

                                    if (currentBackupMetadata != null && currentBackupMetadata.getDeviceId() == fixedDevice.getId())
                                    {
                                        backupMetadataList.add(currentBackupMetadata);
                                    }
                                }
                            }
                        }

                        if (!backupMetadataList.isEmpty() && !onIsStopped.is())
                        {
                            // Sorts newest first by start time, e.g. starts 100 and 200 give [200,
                            // 100], so index 0 is the latest backup.
                            Collections.sort(backupMetadataList, (m1, m2) ->
                                    Longs.compare(m2.getStartedDateUTC(), m1.getStartedDateUTC()));

                            // A fresh backup is started when the latest one is already finished or
                            // was started at or after the stored next-epoch preference. Otherwise
                            // the latest unfinished one is resumed with its stored pieces.
                            if (backupMetadataList.get(0).isFinished() ||
                                    backupMetadataList.get(0).getStartedDateUTC() >= CPAppPreferences.get().getBackupBiometricDataDropboxNextEpoch())
                            {
                                backupMetadata = null;
                            }
                            else
                            {
                                backupMetadata = backupMetadataList.get(0);
                            }
                        }
                        else
                        {
                            backupMetadata = null;
                        }

                        if (backupMetadata == null && !onIsStopped.is())
                        {
                            // The new backupMetadata will be uploaded on next step.
                            // Lets find out if there are pieces to back up:
                            backupMetadata = new BackupMetadata(1,
                                    fixedDevice.getId(), fixedDevice.getImei(), fixedDevice.getDescription(),
                                    fixedDevice.getCompanyId(), fixedDevice.getCompanyName(), 0);

                            // With no users for the company there is nothing to back up. The run
                            // ends with the no-biometric-data message, and the else branch further
                            // down sets retry to false.
                            if (UserHelper.getCount(AppPrefs.get().getCompanyId(), null) > 0)
                            {
                                // Ids of pieces with type id 1 already in the metadata, so the
                                // cursor loop below does not add the same user twice.
                                Set<Integer> userIds = new HashSet<>();

                                for (BackupMetadata.PieceMetadata pieceMetadata : backupMetadata.getPieces())
                                {
                                    if (pieceMetadata.getTypeId() == 1)
                                    {
                                        userIds.add(pieceMetadata.getId());
                                    }
                                }

                                Cursor cur = null;

                                try
                                {
                                    cur = UserHelper.getUsersCursor(AppPrefs.get().getCompanyId(), null, null);

                                    if (cur != null && cur.moveToFirst())
                                    {
                                        File cacheDirectoryFile = new File(cacheDirectory);

                                        final Map<String, Integer> cursorColumns = UserHelper.getColumns(cur);

                                        // Adds one piece with type id 1 for each user whose cache
                                        // directory exists and is not empty; users without cached
                                        // files are skipped. The loop also ends when the worker is
                                        // stopped, and the stop flag is checked again before
                                        // anything is uploaded.
                                        do {
                                            final QuatenusCheckPointUser checkPointUser = UserHelper.getCurrentFromCursor(cur, cursorColumns);

                                            if (checkPointUser != null)
                                            {
                                                if (!userIds.contains(checkPointUser.getId()))
                                                {
                                                    File cacheUserDirectory = new File(cacheDirectoryFile, String.valueOf(checkPointUser.getId()));

                                                    if (cacheUserDirectory.exists() && cacheUserDirectory.isDirectory() && cacheUserDirectory.list().length > 0)
                                                    {
                                                        backupMetadata.addPiece(
                                                                new BackupMetadata.PieceMetadata(
                                                                        checkPointUser.getId(),
                                                                        1,
                                                                        checkPointUser.getName(),
                                                                        ""
                                                                )
                                                        );
                                                    }
                                                }
                                            }
                                        } while (cur.moveToNext() && !onIsStopped.is());
                                    }
                                }
                                finally
                                {
                                    // Errors on close are swallowed so they cannot replace the
                                    // result or an exception thrown by the loop.
                                    if (cur != null)
                                    {
                                        try {
                                            cur.close();
                                        }
                                        catch (Throwable ignored) {
                                        }
                                    }
                                }

                                // An empty piece list is reported as no biometric data. Setting
                                // backupMetadata to null makes the branch below end the run with
                                // retry false.
                                if (backupMetadata.getPieces().size() > 0)
                                {
                                    error = null;
                                }
                                else
                                {
                                    backupMetadata = null;
                                    error = context.getResources().getString(R.string.backup_no_user_biometric_data);
                                }
                            }
                            else
                            {
                                backupMetadata = null;
                                error = context.getResources().getString(R.string.backup_no_user_biometric_data);
                            }
                        }

                        // Reached with either a resumed backup or a new one holding at least one
                        // piece.
                        if (backupMetadata != null && !onIsStopped.is())
                        {
                            // If it is not uploaded (means it is not started) upload it:
                            if (!backupMetadata.isStarted())
                            {
                                retry = true;

                                backupMetadata.setStartedDateUTC(System.currentTimeMillis());

                                Pair<Boolean, String> status = upload(dropboxManager, backupMetadata, gson);

                                if (!status.first)
                                {
                                    retry = true;

                                    if (status.second != null && status.second.length() > 0)
                                    {
                                        error = status.second;
                                    }
                                    else
                                    {
                                        error = context.getString(R.string.generic_upload_file_error);
                                    }
                                }
                                else
                                {
                                    retry = false;
                                }
                            }
                            else
                            {
                                // A resumed backup already has its metadata file remotely, so
                                // nothing is uploaded here.
                                retry = false;
                            }

                            // Pieces are uploaded only when nothing has failed so far. Retry is
                            // reset here and is set again only by a later failed metadata upload.
                            if (!onIsStopped.is() && (error == null || error.length() == 0))
                            {
                                retry = false;

                                // Per-device temporary folder under the cache directory, named
                                // after the IMEI. Each piece is zipped here, and the whole folder
                                // is removed after the loop.
                                final File tmpUploadDirFile = new File(cacheDirectory, "temp__" + backupMetadata.getImei());
                                tmpUploadDirFile.mkdirs();

                                final List<BackupMetadata.PieceMetadata> pieceMetadataList = backupMetadata.getPieces();

                                final String remoteBackupDirPath = backupMetadata.getRemotePiecesDirectoryPath();

                                // For each piece: zip the user's cache directory, upload the zip
                                // into the remote pieces folder, record size, time and path, then
                                // re-upload the metadata so progress is saved piece by piece. A
                                // failed zip or upload only sets error, and the loop goes on with
                                // the remaining pieces.
                                for (BackupMetadata.PieceMetadata currentPieceMetadata : pieceMetadataList)
                                {
                                    if (!onIsStopped.is())
                                    {
                                        // Taken before zipping and upload, this becomes the
                                        // piece's dateUTC. The finish check below counts a piece
                                        // as uploaded when its dateUTC is greater than 0.
                                        final long currentAtUTCEpoch = System.currentTimeMillis();

                                        final File tmpUploadFile = new File(tmpUploadDirFile, currentPieceMetadata.getFilenameZip());
                                        // Any zip left from an earlier run under this name is
                                        // deleted first.
                                        tmpUploadFile.delete();

                                        boolean success = false;

                                        // Only pieces with type id 1 have a zip step. Any other
                                        // type leaves success false and is reported as a zipping
                                        // error.
                                        if (currentPieceMetadata.getTypeId() == 1)
                                        {
                                            final File dataFile = new File(cacheDirectory, String.valueOf(currentPieceMetadata.getId()));

                                            // Zip the user's cached directory holding the current piece:
                                            success = Zip4jHelper.zipDirectory(dataFile.getAbsolutePath(), tmpUploadFile.getAbsolutePath(), true,
                                                    1, null);
                                        }

                                        // If stopped after zipping, the upload is skipped and the
                                        // temporary zip is still deleted below.
                                        if (!onIsStopped.is())
                                        {
                                            if (success)
                                            {
                                                final File remoteFile = new File(remoteBackupDirPath, currentPieceMetadata.getFilenameZip());

                                                Pair<FileMetadata, String> res = dropboxManager.uploadFile(
                                                        tmpUploadFile.getAbsolutePath(),
                                                        remoteFile.getAbsolutePath(),
                                                        true,
                                                        null
                                                );

                                                // A null res.first means the upload did not produce
                                                // a file. res.second carries the message, and the
                                                // piece keeps its earlier dateUTC.
                                                if (res.first != null)
                                                {
                                                    currentPieceMetadata.setSizeBytes(res.first.getSize());
                                                    currentPieceMetadata.setDateUTC(currentAtUTCEpoch);
                                                    currentPieceMetadata.setPath(res.first.getPathDisplay());

                                                    Pair<Boolean, String> status = upload(dropboxManager, backupMetadata, gson);

                                                    if (!status.first)
                                                    {
                                                        retry = true;

                                                        if (status.second != null && status.second.length() > 0)
                                                        {
                                                            error = status.second;
                                                        }
                                                        else
                                                        {
                                                            error = context.getString(R.string.generic_upload_file_error);
                                                        }
                                                    }
                                                }
                                                else
                                                {
                                                    error = res.second;
                                                }
                                            }
                                            else
                                            {
                                                error = context.getString(R.string.error_zipping_, currentPieceMetadata.getCodeAndId());
                                            }
                                        }

                                        tmpUploadFile.delete();
                                    }
                                }

                                FileUtils.deleteDir(tmpUploadDirFile);

                                // When all pieces are uploaded the BackupMetadata has to be marked as finished;
                                // this is the last file to be uploaded:
                                boolean allPiecesUploadSuccess = !backupMetadata.isFinished();

                                if (allPiecesUploadSuccess)
                                {
                                    for (BackupMetadata.PieceMetadata pieceMetadata : backupMetadata.getPieces())
                                    {
                                        allPiecesUploadSuccess &= pieceMetadata.getDateUTC() > 0;
                                    }


                                    if (allPiecesUploadSuccess)
                                    {
                                        // The finish time is written and the metadata uploaded one
                                        // last time. Later runs read this isFinished marker to
                                        // start a new backup instead of resuming this one.
                                        backupMetadata.setFinishedDateUTC(System.currentTimeMillis());

                                        Pair<Boolean, String> status = upload(dropboxManager, backupMetadata, gson);

                                        if (!status.first)
                                        {
                                            retry = true;

                                            if (status.second != null && status.second.length() > 0)
                                            {
                                                error = status.second;
                                            }
                                            else
                                            {
                                                error = context.getString(R.string.generic_upload_file_error);
                                            }
                                        }
                                    }
                                }

                                // when the backup is terminated we have to delete unneeded backups:
                                if (!onIsStopped.is() && backupMetadata.isFinished())
                                {
                                    // Only the current backup's pieces folder and .meta file are
                                    // kept in the device's remote folder; every other entry there
                                    // is deleted.
                                    File pieceDirFileToKeep = new File(backupMetadata.getRemotePiecesDirectoryPath());
                                    File metaDataFileToKeep = new File(backupMetadata.getRemotePath());

                                    List<Metadata> backupDirectoryMetadatas = dropboxManager.listFiles(
                                            metaDataFileToKeep.getParentFile().getAbsolutePath(),
                                            false
                                    );

                                    // More than two entries means something besides the two kept
                                    // paths exists. Kept entries are matched by comparing
                                    // getPathDisplay with File.getAbsolutePath strings, so the
                                    // path text must match exactly.
                                    if (backupDirectoryMetadatas.size() > 2)
                                    {
                                        final Set<String> pathDisplaysToKeep = new HashSet<>();
                                        pathDisplaysToKeep.add(pieceDirFileToKeep.getAbsolutePath());
                                        pathDisplaysToKeep.add(metaDataFileToKeep.getAbsolutePath());

                                        // We MUST keep those files:
                                        List<Metadata> backupDirectoryMetadatasToDelete = FluentIterable
                                                .from(backupDirectoryMetadatas)
                                                .filter(
                                                        (m) ->
                                                                (m != null && !pathDisplaysToKeep.contains(m.getPathDisplay())))
                                                .toList();
                                        // We have more... delete the other ones:
                                        for (Metadata metadata : backupDirectoryMetadatasToDelete)
                                        {
                                            dropboxManager.deleteFile(metadata.getPathDisplay());
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            // No backup to run (no cached data, or stopped): the run is not
                            // retried.
                            retry = false;
                        }
                    }
                    else
                    {
                        // Reached when the stop check fires right after the key check; the run
                        // ends without retry.
                        error = context.getString(R.string.dropbox_key_api_error);
                        retry = false;
                    }
                }
                else
                {
                    // The key check failed or threw, so the run is not retried.
                    error = context.getString(R.string.dropbox_key_api_error);
                    retry = false;
                }
            }
            else
            {
                // Stopped before any Dropbox work: reported as cancelled, no retry.
                error = context.getResources().getString(R.string.canceled_by_user);
                retry = false;
            }
        }
        else
        {
            error = context.getResources().getString(R.string.exception_no_internet_connection);
            // Losing connectivity counts as transient, so a retry is requested.
            retry = true;
        }

        return Pair.create(error, retry);
    }

    /**
     * Serializes the metadata to UTF-8 JSON and uploads it to getRemotePath. Returns (true, null)
     * only when the upload returns file metadata and no message. A message gives (false, message),
     * and anything else gives (false, null), which callers replace with the generic upload error.
     * An IOException from the stream gives (false, its message).
     */
    private static Pair<Boolean, String> upload(@NonNull DropboxManager dpMan, @NonNull BackupMetadata backupMetadata, @NonNull Gson gson)
    {
        Pair<Boolean, String> result = Pair.create(false, null);

        try (final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(gson.toJson(backupMetadata).getBytes(Charsets.UTF_8)))
        {
            Pair<FileMetadata, String> res = dpMan.uploadFile(
                    byteArrayInputStream,
                    backupMetadata.getRemotePath(),
                    true,
                    null
            );

            if (res != null && res.first != null && (res.second == null || res.second.length() == 0))
            {
                result = Pair.create(true, null);
            }
            else if (res != null && res.second != null && res.second.length() > 0)
            {
                result = Pair.create(false, res.second);
            }
            else
            {
                result = Pair.create(false, null);
            }
        }
        catch (IOException e)
        {
            result = Pair.create(false, e.getMessage());
        }

        return result;
    }
}
