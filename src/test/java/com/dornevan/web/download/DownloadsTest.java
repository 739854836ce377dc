/*
 * Tests file downloads against a local back-end server. Before each test the server is seeded with
 * a logged-in token, file 300, and a digital object 30 that points at that file.
 * SimpleFileDownloader fetches object 30 by its document URL into a nested file, and must fail
 * with HTTP 404 for object 31, which has no record, leaving no file behind. The download-manager
 * test only queues a request and reads the stored item back by its id; it does not wait for the
 * transfer.
 */
package com.dornevan.web.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.download.manager.QuatenusDownloadManager;
import com.dornevan.web.download.manager.database.contract.DownloadItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * A digital document stored on the stand-in is downloaded into a local file with the user's
 * token, a missing one is reported as an error; a download handed to the download manager is
 * queued and read back with its address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class DownloadsTest {

    private BackendServer server;
    private Context context;
    private ApplicationPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        context = RuntimeEnvironment.getApplication();
        prefs = CoreBackend.configure(context, server);
        new QuatenusTokenReader().read(context, prefs, true);
        // The bytes are stored under upload id 300 and tied to object 30 by the record inserted
        // below; the URL asks by object id, so both are needed.
        server.getStore().putFile(300, "absence certificate".getBytes(StandardCharsets.UTF_8));
        JsonObject object = new JsonObject();
        object.addProperty("digitalObjectId", 30);
        object.addProperty("fileUploadId", 300);
        object.addProperty("name", "certificate.pdf");
        server.getStore().insert("digitalObjects", object);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String documentUrl(int objectId) {
        // Only objectId changes between calls; the host comes from the preferences and the other
        // query values are fixed.
        return prefs.getUrl() + "/Quatenus10/QDats/Documents/DigitalDocuments/DigitalDocumentUnknownDocumentGet.aspx?origin=1&imageId=0&objectId=" + objectId;
    }

    @Test
    public void downloadsADocumentIntoAFile() throws Exception {
        // The documents/30 folder does not exist beforehand, so the download must create the
        // parent folders itself.
        File file = new File(context.getFilesDir(), "documents/30/certificate.pdf");
        QuatenusWSUtils.OnWebServiceResultError listener = new QuatenusWSUtils.OnWebServiceResultError();
        SimpleFileDownloadResult result = new SimpleFileDownloader(context, listener).download(documentUrl(30), file);
        assertTrue(listener.getError(), result.isSuccess());
        assertArrayEquals("absence certificate".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));

        File missing = new File(context.getFilesDir(), "documents/31/missing.pdf");
        QuatenusWSUtils.OnWebServiceResultError missingListener = new QuatenusWSUtils.OnWebServiceResultError();
        SimpleFileDownloadResult missingResult = new SimpleFileDownloader(context, missingListener).download(documentUrl(31), missing);
        assertFalse(missingResult.isSuccess());
        assertEquals(404, missingResult.getHttpCode());
        assertFalse(missingListener.isSuccess());
        // A failed download must leave no partial or empty file at the target path.
        assertFalse(missing.exists());
    }

    @Test
    public void queuesADownloadInTheDownloadManager() {
        QuatenusDownloadManager manager = QuatenusDownloadManager.getInstance(context);
        QuatenusDownloadManager.Request request = new QuatenusDownloadManager.Request(Uri.parse(documentUrl(30)),
                Uri.fromFile(new File(context.getExternalFilesDir(null), "certificate.pdf")));
        request.setTitle("Certificate");
        request.setDescription("Absence certificate");
        long id = manager.enqueue(context, request);
        // The id returned by enqueue is the key for reading the item back, and the stored URL must
        // equal the one requested.
        DownloadItem item = manager.getDownloadItem(context, id);
        assertNotNull(item);
        assertEquals(id, item.getDownloadId());
        assertEquals(documentUrl(30), item.getUrl());
    }
}
