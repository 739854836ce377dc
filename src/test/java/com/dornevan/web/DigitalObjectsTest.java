/*
 * Follows one document through the back end. A file is written to the cache and uploaded, its
 * upload id is associated with absence 102 as object type "UA", and the absence's documents are
 * listed. Each step feeds the next: the parsed upload answer gives the file upload id, that id
 * becomes the association's image id, and the listing finds the file by the absence id. Every step
 * is run to completion on the test thread against a local back-end server.
 */
package com.dornevan.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dornevan.dal.QuatenusDigitalObject;
import com.dornevan.dal.QuatenusFileAssociatorItem;
import com.dornevan.dal.QuatenusFileAssociatorResult;
import com.dornevan.dal.QuatenusFileUploadResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.uploaders.IQuatenusFileUploaded;
import com.dornevan.web.uploaders.QuatenusFileUploadItem;
import com.dornevan.web.uploaders.QuatenusFileUploader;
import com.dornevan.web.writers.QuatenusFileAssociator;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.dornevan.xml.QuatenusFileUploadResultXmlHandler;
import com.pelronix.web.tasks.GetAbsenceDigitalDocumentsTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * A file uploaded (multipart FileUpload), associated to an absence (SetDigitalObjects) and
 * listed as that absence's documents (GetDigitalObjects) against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class DigitalObjectsTest {

    @Test
    public void uploadsAssociatesAndListsAFile() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.configure(context, server);
            new QuatenusTokenReader().read(context, prefs, true);

            File file = new File(context.getCacheDir(), "medical-note.pdf");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The UTF-8 text is 24 bytes: 8 for the leading marker and 16 for the words and
                // spaces. That is the size checked on the server after the upload.
                out.write("%PDF-1.4 sick leave note".getBytes("UTF-8"));
            }
            QuatenusFileUploadItem item = new QuatenusFileUploadItem();
            // setFileName gets the full path the uploader reads from, while setName carries the
            // plain name that later comes back in the listing.
            item.setFileName(file.getAbsolutePath());
            item.setName(file.getName());
            item.setNotes("Sick leave");
            // A one-element array lets the anonymous callback, which can capture only effectively
            // final locals, count its calls.
            final int[] uploaded = {0};
            new QuatenusFileUploader(context, item, new IQuatenusFileUploaded() {
                @Override
                public void onFileUploadProgress(QuatenusFileUploadItem i, int percent) {
                }

                @Override
                public void onFileUploaded(QuatenusFileUploadItem i) {
                    uploaded[0]++;
                }
            }, 1).execute();
            // The count is checked right after execute() on the same thread, so the upload must
            // already have called onFileUploaded exactly once.
            assertEquals(1, uploaded[0]);
            List<QuatenusFileUploadResult> uploads = new ArrayList<>();
            // The uploader leaves the server's raw answer in the item; parsing it gives the
            // success flag and the file upload id used below.
            QuatenusWSUtils.parseXML(item.getResult(), new QuatenusFileUploadResultXmlHandler(uploads, new QuatenusEncryptedResult()));
            assertTrue(uploads.get(0).getSuccess());
            assertEquals(24, server.getStore().getFile(uploads.get(0).getFileUploadId()).length);

            QuatenusFileAssociatorItem association = new QuatenusFileAssociatorItem();
            association.setObjectId(102);
            // As the digital documents sync associates an absence's document ("UA").
            association.setObjectType("UA");
            association.setQuatenusImageId(uploads.get(0).getFileUploadId());
            List<QuatenusFileAssociatorResult> associated = new ArrayList<>();
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();
            new QuatenusFileAssociator(association, 1).load(context, prefs, associated, result);
            assertEquals(1, associated.size());
            assertTrue(associated.get(0).getDigitalObjectId() > 0);

            // Listed as the absence form lists an absence's documents (scope "UserAbsences").
            List<QuatenusDigitalObject> objects = new ArrayList<>();
            // Runnable::run as the executor runs the background work inline. The result callback
            // is posted to the main looper, which idle() then drains so objects is filled before
            // the assertions.
            new GetAbsenceDigitalDocumentsTask(context, (success, loaded) -> objects.addAll(loaded)).executeOnExecutor(Runnable::run, 102);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, objects.size());
            assertEquals("medical-note.pdf", objects.get(0).getName());
            assertEquals("application/pdf", objects.get(0).getMimeType());
        } finally {
            server.stop();
        }
    }
}
