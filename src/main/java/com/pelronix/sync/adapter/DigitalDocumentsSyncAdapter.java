/*
 * Uploads locally stored user-absence digital documents to the server and links each uploaded file
 * to its parent record. Each sync loads the preferences and removes expired remote documents.
 * Uploads are attempted only on a connection that suits long transfers, or when the application
 * allows long operations without wifi. Each document is uploaded, the XML reply is parsed, and the
 * returned file id is associated with the document's parent id and type. Only documents whose
 * upload and association both succeeded are deleted locally, after the cursor is closed, so the
 * rest are retried on the next sync.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.dal.QuatenusFileAssociatorItem;
import com.dornevan.dal.QuatenusFileAssociatorResult;
import com.dornevan.dal.QuatenusFileUploadResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.uploaders.QuatenusFileUploadItem;
import com.dornevan.web.uploaders.QuatenusFileUploader;
import com.dornevan.web.writers.QuatenusFileAssociator;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.dornevan.xml.QuatenusFileUploadResultXmlHandler;
import com.pelronix.dal.DigitalDocument;
import com.pelronix.database.provider.helper.DigitalDocumentsHelper;
import com.pelronix.database.provider.helper.RemoteDigitalDocumentsHelper;
import com.pelronix.sync.SyncConstants;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class DigitalDocumentsSyncAdapter extends QuatenusBaseSyncAdapter {
    private final static String TAG = DigitalDocumentsSyncAdapter.class.getSimpleName();

    /**
     * Debug log flag
     */
    private final boolean LOG = true;

    /**
     * Set up the sync adapter
     */
    public DigitalDocumentsSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /**
     * Set up the sync adapter, allowing parallel syncs to be configured.
     */
    public DigitalDocumentsSyncAdapter(
            Context context,
            boolean autoInitialize,
            boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    private void log(int priority, String tag, String msg) {
        if (LOG) {
            LogUtils.log(priority, tag, msg);
        }
    }

    private void printException(Exception e) {
        if (LOG) {
            LogUtils.printException(e);
        }
    }

    @Override
    protected long getSyncFrequency() {
        return SyncConstants.SYNC_FREQUENCY.get(getAuthority());
    }

    @Override
    public void onPerformSyncQuatenus(Account account, Bundle extras, String authority, ContentProviderClient provider,
                            SyncResult syncResult) {
        Context context = getContext();
        // Loads the shared preferences before the uploader and associator below read them.
        ApplicationPreferences.getInstance(getContext()).load();

        // Delete expired documents
        RemoteDigitalDocumentsHelper.deleteExpiredDocuments(0);

        if (canUploadDocuments()){
            Cursor cur = DigitalDocumentsHelper.getAllUserAbsencesDigitalDocumentsCursor();
            if (cur != null) {
                List<Long> deleteList = new ArrayList<Long>();
                try {
                    if (cur.moveToFirst()) {
                        // The column index map is built once and reused for every row.
                        Map<String, Integer> mColDDMap = DigitalDocumentsHelper.getColumns(cur);
                        do {
                            DigitalDocument document =
                                    DigitalDocumentsHelper.getCurrentFromCursor(cur, mColDDMap);
                            // The exception is caught per document, so one failing document does
                            // not stop the loop over the rest.
                            try {
                                boolean uploaded = uploadDigitalDocument(context, document);
                                if (uploaded) {
                                    log("File uploaded: " + document.getPath());
                                    // Deletion is deferred until the cursor is closed, so rows are
                                    // not removed while they are being read.
                                    deleteList.add(Long.valueOf(document.getId()));
                                } else {
                                    log("File NOT uploaded: " + document.getPath());
                                }
                            } catch (URISyntaxException e) {
                                printException(e);
                            }

                        } while (cur.moveToNext());
                    }
                } finally {
                    cur.close();
                }
                // Uploaded documents are removed locally
                int size = deleteList.size();
                // The boxed ids are copied into a primitive array; when nothing was uploaded, a
                // zero-length array is still passed to delete.
                long[] lista = new long[size];
                for (int i = 0; i < size; i++) {
                    lista[i] = deleteList.get(i).longValue();
                }
                DigitalDocumentsHelper.delete(lista,0);
            }
        } else {
            log("Cant upload documents, wifi only");
        }
    }

    @Override
    protected String getUriSyncAdapter() {
        return getAuthority();
    }

    /**
     * Returns true when the network suits long transfers; otherwise it uses the application's
     * setting for long operations without wifi.
     */
    private static boolean canUploadDocuments(){
        if (NetworkUtils.readyForLongDownloads(ApplicationContextWrapper.getAppContext(),
                Context.CONNECTIVITY_SERVICE)) {
            return true;
        } else {
            IApplicationMetaProperties appProps = ServiceFactory.getInstance()
                    .getService(IApplicationMetaProperties.class);

            return appProps.canPerformLongOperationWithoutWifi();
        }
    }

    private boolean uploadDigitalDocument(Context context, final DigitalDocument oDocument)
            throws URISyntaxException {
        QuatenusFileUploadItem oImage = new QuatenusFileUploadItem();
        // A file id of -1 and a null result start the item fresh, so the result read afterwards
        // comes only from this upload.
        oImage.setFileId(-1L);
        oImage.setFileName(oDocument.getPath());
        // The parent id is narrowed to int for the upload item, while the association below
        // receives it without a cast.
        oImage.setParentId((int)oDocument.getParentId());
        oImage.setResult(null);

        (new QuatenusFileUploader(context, oImage,null)).execute();

		// The reply is read from the item as soon as execute returns, so a document counts as
		// uploaded only if the result is already set at that point.
		return registerImageUploadResult(context, oImage, oDocument);
    }

    private boolean registerImageUploadResult(Context context, QuatenusFileUploadItem oImage,
                                              DigitalDocument oDocument) {
        boolean success = false;

        try {
            // A null result means the uploader stored no reply, and the document is treated as not
            // uploaded.
            String xmlResult = oImage.getResult();
            if (xmlResult == null)
                return false;

            ArrayList<QuatenusFileUploadResult> result = new ArrayList<>();
            // The handler appends parsed entries to result; only the first entry is checked below.
            QuatenusWSUtils.parseXML(xmlResult, new QuatenusFileUploadResultXmlHandler(
                    result, new QuatenusEncryptedResult()));
            if (result.size() > 0) {
                if (result.get(0).getSuccess()) {
                    // Success also requires the association to succeed, so an uploaded file that
                    // is not linked keeps the document for the next sync.
                    success = this.connectImageWithAbsence(context, result.get(0).getFileUploadId(), oDocument);
                } else {
                    log(result.get(0).getMessage());
                }
            } else {
                // An empty parse result logs the raw reply.
                log(oImage.getResult());
            }
        } catch (SAXException e) {
            printException(e);
        } catch (ParserConfigurationException e) {
            printException(e);
        } catch (IOException e) {
            printException(e);
        }
        // Parse and IO failures are logged and leave success false.
        return success;
    }

	private boolean connectImageWithAbsence(Context context, int imageId, DigitalDocument oDocument) {
        QuatenusFileAssociatorItem associateImageWithAbsence = new QuatenusFileAssociatorItem();
        // No local image id is used, so 0 is passed and the server file id set below identifies
        // the file.
        associateImageWithAbsence.setLocalImageId(0);
        associateImageWithAbsence.setObjectId(oDocument.getParentId());
        associateImageWithAbsence.setObjectType(oDocument.getDocumentType());
        associateImageWithAbsence.setQuatenusImageId(imageId);

        ArrayList<QuatenusFileAssociatorResult> results = new ArrayList<QuatenusFileAssociatorResult>();

        QuatenusFileAssociator associateFileToUser =
                new QuatenusFileAssociator(associateImageWithAbsence);

        // Fills results with the server's answer, using the shared preferences for the request.
        associateFileToUser.load(context, ApplicationPreferences.getInstance(context), results, null);

        if (results.size() > 0) {
            // Only the status of the first result decides the outcome; an empty list counts as
            // failure.
            return results.get(0).isStatus();
		} else {
			return false;
		}

	}

	@Override
    protected boolean abortSyncCustom() {
        return false;
    }

	@Override
    public String getIssueToInform() {
        return null;
	}

    @Override
    protected boolean showDebugLogs() {
        return true;
    }

}
