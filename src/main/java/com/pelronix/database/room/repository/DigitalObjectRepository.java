/*
 * Keeps locally stored digital objects, meaning database rows plus files on disk, in step with the
 * web service. Reads and writes go through the DigitalObjectDao of the shared Room database. The
 * delete methods remove an object's local and cache files before its row, and changes of foreign
 * key or id move the local file to the path built from the new value. Downloads load the server
 * list for each foreign key, fetch files when needed and insert rows. Uploads send a pending file,
 * link the upload to its owner, then replace the local row id with the server's.
 */
package com.pelronix.database.room.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.dal.QuatenusDigitalObject;
import com.dornevan.dal.QuatenusFileAssociatorItem;
import com.dornevan.dal.QuatenusFileAssociatorResult;
import com.dornevan.dal.QuatenusFileUploadResult;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.download.SimpleFileDownloadResult;
import com.dornevan.web.download.SimpleFileDownloader;
import com.dornevan.web.loaders.QuatenusDigitalObjectsLoader;
import com.dornevan.web.uploaders.QuatenusFileUploadItem;
import com.dornevan.web.uploaders.QuatenusFileUploader;
import com.dornevan.web.writers.QuatenusFileAssociator;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.dornevan.xml.QuatenusFileUploadResultXmlHandler;
import com.pelronix.R;
import com.pelronix.database.room.MainRoomDatabase;
import com.pelronix.database.room.dao.DigitalObjectDao;
import com.pelronix.database.room.entity.DigitalObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class DigitalObjectRepository {

    /**
     * volatile, so a thread that sees a non-null INSTANCE in the unlocked check also sees a fully
     * built repository.
     */
    private static volatile DigitalObjectRepository INSTANCE;

    /**
     * Double-checked locking: the lock is taken only while INSTANCE is null, and the second check
     * stops two racing threads from each building one. Only the first caller's context is kept.
     */
    public static DigitalObjectRepository get(final Context context) {
        if (INSTANCE == null) {
            synchronized (DigitalObjectRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DigitalObjectRepository(context);
                }
            }
        }
        return INSTANCE;
    }

    private final Context mContext;
    private DigitalObjectDao mDigitalObjectDao;

    private DigitalObjectRepository(Context context) {
        mContext = context;

        MainRoomDatabase db = MainRoomDatabase.getDatabase(context);
        mDigitalObjectDao = db.digitalObjectDao();
    }

    /**
     * Inserts the whole list in one DAO call and returns the row ids the DAO reports.
     */
    public long[] insert(List<DigitalObject> objects) {
        return mDigitalObjectDao.insert(objects);
    }

    /**
     * Runs insert through BaseAsyncTask.execSimple with the list as input and returns what the
     * task's getListener gives back.
     */
    public <T extends OnItemListener<long[]>> T insertAsync(List<DigitalObject> objects, T callback) {
        return BaseAsyncTask.execSimple(objects, this::insert, callback).getListener();
    }

    public LiveData<DigitalObject> getLive(String scope, long foreignKeyId, String objectType) {
        return mDigitalObjectDao.getLive(scope, foreignKeyId, objectType);
    }

    public DigitalObject get(String scope, long foreignKeyId, String objectType) {
        return mDigitalObjectDao.get(scope, foreignKeyId, objectType);
    }

    /**
     * Returns the DAO's direct lookup by scope and image id as a plain DigitalObject, not as
     * LiveData.
     */
    public DigitalObject getLive(String scope, long imageId) {
        return mDigitalObjectDao.get(scope, imageId);
    }

    public DigitalObject get(long digitalObjectId) {
        return mDigitalObjectDao.get(digitalObjectId);
    }

    public List<DigitalObject> get(long[] digitalObjectIds) {
        return mDigitalObjectDao.get(digitalObjectIds);
    }

    public <T extends OnItemListener<DigitalObject>> T getAsync(long digitalObjectId, T listener) {
        return BaseAsyncTask.execSimple(digitalObjectId, this::get, listener).getListener();
    }

    public OnItemListener<Integer> deleteAsync(DigitalObject digitalObject, OnItemListener<Integer> listener) {
        return BaseAsyncTask.execSimple(digitalObject, mDigitalObjectDao::delete, listener).getListener();
    }

    /**
     * Removes every object under scope and foreignKeyId whose id is not in notInDigitalObjectIds.
     * An existing file is deleted first, and the row goes only once both the local and the cache
     * file are gone. If either delete fails, the row stays and a later call finds the object
     * again.
     */
    public void deleteNotIn(long[] notInDigitalObjectIds, String scope, long foreignKeyId) {
        List<DigitalObject> digitalObjects = mDigitalObjectDao.getAllNotIn(scope, foreignKeyId, notInDigitalObjectIds);
        for (DigitalObject digitalObject : digitalObjects) {
            File localFile = digitalObject.getLocalFileDefault(mContext);
            File cacheFile = digitalObject.getCacheFileDefault(mContext);
            if (!localFile.exists() || localFile.delete())
                if (!cacheFile.exists() || cacheFile.delete())
                    mDigitalObjectDao.delete(digitalObject);
        }
    }

    /**
     * Uses the same file-then-row removal as deleteNotIn, limited to the ids listed in
     * idsToDelete.
     */
    public void deleteIn(long[] idsToDelete, String scope, long foreignKeyId) {
        List<DigitalObject> digitalObjects = mDigitalObjectDao.getAllIn(scope, foreignKeyId, idsToDelete);
        for (DigitalObject digitalObject : digitalObjects) {
            File localFile = digitalObject.getLocalFileDefault(mContext);
            File cacheFile = digitalObject.getCacheFileDefault(mContext);
            if (!localFile.exists() || localFile.delete())
                if (!cacheFile.exists() || cacheFile.delete())
                    mDigitalObjectDao.delete(digitalObject);
        }
    }

    /**
     * Passes foreignKeyIds to ArrayUtils.split with 50 and queries each returned array separately
     * with getAll, then removes files and rows as the other delete methods do.
     */
    public void delete(String scope, long[] foreignKeyIds) {
        for (long[] ids : ArrayUtils.split(foreignKeyIds, 50)) {
            List<DigitalObject> digitalObjects = mDigitalObjectDao.getAll(scope, ids);
            for (DigitalObject digitalObject : digitalObjects) {
                File localFile = digitalObject.getLocalFileDefault(mContext);
                File cacheFile = digitalObject.getCacheFileDefault(mContext);
                if (!localFile.exists() || localFile.delete())
                    if (!cacheFile.exists() || cacheFile.delete())
                        mDigitalObjectDao.delete(digitalObject);
            }
        }
    }

    /**
     * Turns the boolean into the DAO's int argument: includingToDelete true sends 0 and false
     * sends 1.
     */
    public List<Long> getAllIds(String scope, long foreignKeyId, boolean includingToDelete) {
        return mDigitalObjectDao.getAllIds(scope, foreignKeyId, includingToDelete ? 0 : 1);
    }

    public List<DigitalObject> getAllList(String scope, long foreignKeyId, String objectType) {
        return mDigitalObjectDao.getAllList(scope, foreignKeyId, objectType);
    }

    public List<DigitalObject> getAllList(String scope, long foreignKeyId, String objectType, boolean excludeDeleted) {
        return mDigitalObjectDao.getAllList(scope, foreignKeyId, objectType, excludeDeleted);
    }

    public DataSource.Factory<Integer, DigitalObject> getAllPaged(String scope, long foreignKeyId, String objectType) {
        return mDigitalObjectDao.getAllPaged(scope, foreignKeyId, objectType);
    }

    /**
     * Maps withoutDeleted the same way, true to 0 and false to 1.
     */
    public DataSource.Factory<Integer, DigitalObject> getAllPaged(String scope, long foreignKeyId, boolean withoutDeleted, long[] notInDigitalObjectIds) {
        return mDigitalObjectDao.getAllPaged(scope, foreignKeyId, withoutDeleted ? 0 : 1, notInDigitalObjectIds);
    }

    /**
     * The old path is taken before setForeignKeyId and the new one after, since the path can
     * change with the key. Missing parent folders are created so the rename has a destination.
     * Files move first; then a single DAO call updates the rows and its count is returned.
     */
    public int updateForeignKey(String scope, long oldForeignKeyId, long newForeignKeyId) {
        List<DigitalObject> digitalObjects = mDigitalObjectDao.getAll(scope, new long[]{oldForeignKeyId});
        for (DigitalObject digitalObject : digitalObjects) {
            File oldFile = digitalObject.getLocalFileDefault(mContext);
            digitalObject.setForeignKeyId(newForeignKeyId);
            File newFile = digitalObject.getLocalFileDefault(mContext);
            if (!newFile.getParentFile().exists())
                newFile.getParentFile().mkdirs();
            oldFile.renameTo(newFile);
        }

        return mDigitalObjectDao.updateForeignKey(scope, oldForeignKeyId, newForeignKeyId);
    }

    /**
     * Uses 3 as the maxtries bound passed to the DAO.
     */
    public List<DigitalObject> getAllPending(String scope) {
        return getAllPending(scope, 3);
    }

    public List<DigitalObject> getAllPending(String scope, int maxtries) {
        return mDigitalObjectDao.getAllPending(scope, maxtries);
    }

    public List<DigitalObject> getAllToDelete(String scope) {
        return mDigitalObjectDao.getAllToDelete(scope);
    }

    /**
     * Downloads the object's web URI into its local file under the app's files folder. A null or
     * unsuccessful result reports the load-error string through onWsResultError; with a null
     * listener, failures go unreported.
     */
    public void downloadDigitalObjectImage(DigitalObject digitalObject, QuatenusWSUtils.OnWebServiceResultError onWsResultError) {
        File rootLocalFilesFolder = mContext.getFilesDir();
        SimpleFileDownloader downloader = new SimpleFileDownloader(mContext, onWsResultError);
        SimpleFileDownloadResult result = downloader.download(digitalObject.getWebUri().toString(), digitalObject.getLocalFile(rootLocalFilesFolder));
        if (onWsResultError != null && (result == null || !result.isSuccess()))
            onWsResultError.onError(mContext.getString(R.string.digital_document_image_load_error));
    }

    /**
     * Does nothing when foreignKeyIds is null or scope is null or empty. onWsResult must be
     * non-null, since isSuccess is called on it for every key.
     */
    public void downloadDigitalObjects(String scope, long[] foreignKeyIds, boolean loadData, boolean forceLoad, QuatenusWSUtils.OnWebServiceResultError onWsResult) {
        if (foreignKeyIds != null && scope != null && scope.length() > 0) {
            File rootLocalFilesFolder = mContext.getFilesDir();

            List<DigitalObject> digitalObjects = new ArrayList<>();
            for (long foreignKeyId : foreignKeyIds) {
                List<QuatenusDigitalObject> quatenusDigitalObjects = new ArrayList<>();
                new QuatenusDigitalObjectsLoader(scope, foreignKeyId).load(mContext, ApplicationPreferences.getInstance(), quatenusDigitalObjects, onWsResult);
                // If loading leaves onWsResult unsuccessful, the method returns at once; rows
                // already inserted for earlier keys are kept.
                if (!onWsResult.isSuccess())
                    return;
                for (QuatenusDigitalObject quatenusDigitalObject : quatenusDigitalObjects) {
                    // A file is fetched when forceLoad is set or hasFile reports false. Otherwise
                    // the server object is compared with the stored row of the same id, and any
                    // difference, including a missing row, triggers a download.
                    boolean tryDownload = forceLoad || !quatenusDigitalObject.hasFile();
                    if (!tryDownload) {
                        //comparar para ver como estamos
                        DigitalObject existentObject = mDigitalObjectDao.get(quatenusDigitalObject.getDigitalObjectId());
                        tryDownload = !ObjectsCompat.equals(quatenusDigitalObject, existentObject);
                    }
                    SimpleFileDownloadResult result = null;
                    // Scope and foreign key are set before getLocalFile builds the target path.
                    // With loadData false, nothing is downloaded and result stays null.
                    if (loadData && tryDownload) {
                        quatenusDigitalObject.setScope(scope);
                        quatenusDigitalObject.setForeignKeyId(foreignKeyId);
                        SimpleFileDownloader downloader = new SimpleFileDownloader(mContext, onWsResult);
                        result = downloader.download(quatenusDigitalObject.getWebUri().toString(), quatenusDigitalObject.getLocalFile(rootLocalFilesFolder));
                    }
                    // A null result counts as success, so objects that were not downloaded are
                    // still saved. A failed download reports the listener's own error again and
                    // skips the object.
                    if (onWsResult.isSuccess() && (result == null || result.isSuccess()))
                        digitalObjects.add(new DigitalObject(quatenusDigitalObject));
                    else
                        onWsResult.onError(onWsResult.getError());
                    // The first failure stops this key's loop, but the objects gathered so far
                    // still reach the insert below.
                    if (!onWsResult.isSuccess())
                        break;
                }

                //insert into bd
                insert(digitalObjects);
                // Cleared after each insert so that each key's batch is written only once.
                digitalObjects.clear();
            }
        }
    }

    /**
     * Uploads every pending object returned by the no-argument DAO query, whatever its scope.
     */
    public QuatenusWSUtils.OnWebServiceResultError uploadPendingDigitalObjects(final QuatenusWSUtils.OnWebServiceResultError onWsResult) {
        List<DigitalObject> digitalObjects = mDigitalObjectDao.getAllPending();
        return uploadPendingDigitalObjects(digitalObjects, onWsResult);
    }

    /**
     * Uploads one object with 2 tries and returns the server id, or -1. The id is used only if it
     * is positive and updateId changes a row; the local file then moves to the path built from the
     * new id. Example: server id 1234 with one updated row returns 1234, while the same id with no
     * updated row returns -1 and leaves the file alone. When an error comes back, onWsResult must
     * be non-null.
     */
    public long uploadPendingDigitalObject(DigitalObject digitalObject, final QuatenusWSUtils.OnWebServiceResultError onWsResult) {
        Pair<String, Long> result = uploadPendingDigitalObject(digitalObject, 2);
        long uploadedId = -1;
        if (result.second != null && result.second > 0 && mDigitalObjectDao.updateId(digitalObject.getDigitalObjectId(), result.second, false) > 0) {
            uploadedId = result.second;
            File currentFile = digitalObject.getLocalFileDefault(mContext);
            digitalObject.setDigitalObjectId(result.second);
            File newFile = digitalObject.getLocalFileDefault(mContext);
            if (!newFile.getParentFile().exists())
                newFile.getParentFile().mkdirs();
            currentFile.renameTo(newFile);
        }
        if (result.first != null)
            onWsResult.onError(result.first);
        return uploadedId;
    }

    public QuatenusWSUtils.OnWebServiceResultError uploadPendingDigitalObjects(List<DigitalObject> digitalObjects, final QuatenusWSUtils.OnWebServiceResultError onWsResult) {

        // A null listener is replaced by a new one, so errors from every object are still gathered
        // and returned to the caller.
        QuatenusWSUtils.OnWebServiceResultError onWsResult1 =
                null != onWsResult ? onWsResult : new QuatenusWSUtils.OnWebServiceResultError();

        // One object's failure reports its message, and the loop goes on to the next object.
        for (DigitalObject digitalObject : digitalObjects) {
            Pair<String, Long> result = uploadPendingDigitalObject(digitalObject, 2);
            if (result.second != null && result.second > 0 && mDigitalObjectDao.updateId(digitalObject.getDigitalObjectId(), result.second, false) > 0) {
                File currentFile = digitalObject.getLocalFileDefault(mContext);
                digitalObject.setDigitalObjectId(result.second);
                currentFile.renameTo(digitalObject.getLocalFileDefault(mContext));
            }
            if (result.first != null)
                onWsResult1.onError(result.first);
        }

        return onWsResult1;
    }

    /**
     * Returns a pair of error message and server id; the id is set only when the upload succeeds
     * and the link step yields one. The item is built once, with file id -1 and the local file's
     * absolute path, and reused on every try.
     */
    private Pair<String, Long> uploadPendingDigitalObject(DigitalObject digitalObject, int maxTries) {
        String errorMessage = null;
        Long digitalObjectId = null;

        QuatenusFileUploadResult result = null;
        int tryCount = 0, companyId = ApplicationPreferences.getInstance().getCompanyId();

        QuatenusFileUploadItem item = new QuatenusFileUploadItem();
        item.setFileId(-1);
        item.setFileName(digitalObject.getLocalFileDefault(mContext).getAbsolutePath());
        item.setName(digitalObject.getName());
        item.setResult(null);
        item.setNotes(digitalObject.getObservations());

        // The loop ends after maxTries attempts or once a parsed result exists. A result whose
        // getSuccess is false also ends it, so only empty replies or empty parses are retried.
        // Example with maxTries 2: an empty first reply sets the generic error, and a successful
        // second reply moves on to linking.
        while (tryCount < maxTries && result == null) {
            QuatenusToken.rebuild(QuatenusBaseApplication.get().getApplicationContext());

            (new QuatenusFileUploader(mContext, item, null, companyId)).execute();

            // The reply is read from the item right after execute, so this step relies on execute
            // having filled it by then.
            String response = item.getResult();
            //parsear

            if (!TextUtils.isEmpty(response)) {
                ArrayList<QuatenusFileUploadResult> fileUploadResults = new ArrayList<>();

                try {
                    QuatenusWSUtils.parseXML(
                            response,
                            new QuatenusFileUploadResultXmlHandler(
                                    fileUploadResults,
                                    new QuatenusEncryptedResult()));
                } catch (ParserConfigurationException | SAXException | IOException e) {
                    e.printStackTrace();
                    errorMessage = mContext.getString(R.string.generic_upload_file_error);
                }

                if (!fileUploadResults.isEmpty()) {
                    result = fileUploadResults.get(0);
                    // On success, the link's error and id replace any earlier error; otherwise the
                    // server's message becomes the error.
                    if (result.getSuccess()) {
                        Pair<String, Long> linkResult =
                                connectDigitalObject(mContext, result.getFileUploadId(), digitalObject, maxTries);

                        errorMessage = linkResult.first;
                        digitalObjectId = linkResult.second;
                    } else
                        errorMessage = result.getMessage();
                }
            } else
                errorMessage = mContext.getString(R.string.generic_upload_file_error);
            tryCount++;
        }

        return new Pair<>(errorMessage, digitalObjectId);
    }

    /**
     * Asks the server to attach the uploaded file to the object's owner, given by foreign key and
     * entity type. It retries only while the associator adds no result. errorMessage starts as a
     * single space, which is what gets returned if maxTries is 0 or below.
     */
    private Pair<String, Long> connectDigitalObject(Context context, int uploadedResultImageId, DigitalObject digitalObject, int maxTries) {

        QuatenusFileAssociatorItem item = new QuatenusFileAssociatorItem();
        item.setObjectId(digitalObject.getForeignKeyId());
        item.setObjectType(digitalObject.getEntityType());
        item.setQuatenusImageId(uploadedResultImageId);

        ArrayList<QuatenusFileAssociatorResult> connectResults = new ArrayList<>();
        String errorMessage = " ";
        QuatenusFileAssociatorResult connectResult = null;
        Long digitalObjectId = null;
        int tryCount = 0;

        while (tryCount < maxTries && connectResult == null) {
            new QuatenusFileAssociator(item, digitalObject.getCompanyId())
                    .load(context, ApplicationPreferences.getInstance(context),
                            connectResults, null);
            if (connectResults.size() > 0) {
                connectResult = connectResults.get(0);
                // A true status sets the error to null, which callers read as success; false
                // returns the server's status detail. The id is cast to long whatever the status.
                errorMessage = connectResult.isStatus() ? null : connectResult.getStatusDetail();
                digitalObjectId = (long) connectResult.getDigitalObjectId();
            } else
                errorMessage = mContext.getString(R.string.generic_upload_file_error);
            tryCount++;
        }

        return new Pair<>(errorMessage, digitalObjectId);
    }
}
