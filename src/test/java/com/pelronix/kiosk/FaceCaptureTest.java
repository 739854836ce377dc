/*
 * Runs foreground face capture and background validation mail against the test backend, a fake
 * camera and a local SMTP inbox. After a PIN identification, the capture screen is fed a synthetic
 * face frame. This continues until the screen has both started the states screen and written a
 * complete JPEG of the frame width to the cache. The employee then confirms a state, which must
 * leave one pending photo. A manual background validation sync must then send one multipart mail
 * to the receiver and empty that queue, and tearDown clears the SMTP host and port system
 * properties.
 */
package com.pelronix.kiosk;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.dornevan.crypt.QuatenusCrypt;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.facerecognition.JavaSurfaceView;
import com.pelronix.database.helper.PendingBackgroundValidationPhotoDatabase;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
import com.pelronix.ui.ForegroundBackgroundValidationActivity;
import com.pelronix.ui.MainMenuActivity;
import com.pelronix.ui.UserStatesActivity;
import com.pelronix.ui.UserStatesConfirmActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;
import java.util.Properties;

import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.subethamail.wiser.Wiser;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;
import testsupport.FaceCamera;
import testsupport.Kiosk;
import testsupport.Mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With foreground face detection on, the employee who passed the security check is
 * photographed: the camera frame with her face is saved as the cached photo and the states screen
 * opens. With background validation on, the photo of the confirmed state is queued, and the
 * background validation sync mails it (she has no trained face to compare it with).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCaptureTest {

    private BackendServer server;

    @After
    public void tearDown() {
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

    /** A whole JPEG file (start and end markers). */
    private static boolean savedJpeg(File photo) throws java.io.IOException {
        // Fewer than four bytes cannot hold both two-byte markers, and this guard also keeps the
        // index reads below in range.
        if (!photo.exists() || photo.length() < 4) {
            return false;
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(photo.toPath());
        // Checks for the JPEG start marker FF D8 at the front and the end marker FF D9 at the
        // back. Masking with 0xff compares unsigned values, because a signed byte 0xFF would never
        // equal the int 0xFF. A file still missing its end marker returns false.
        return (bytes[0] & 0xff) == 0xFF && (bytes[1] & 0xff) == 0xD8
                && (bytes[bytes.length - 2] & 0xff) == 0xFF && (bytes[bytes.length - 1] & 0xff) == 0xD9;
    }

    @Test
    public void faceInFrontOfTheCameraIsSavedAsThePhoto() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Foreground face detection is switched on so that the PIN identification below opens the
        // capture screen, as the assertion after it checks.
        CPAppPreferences.get(app).setFacialDetectionOnForeground(true).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.ui.fragment.SecurityCheckPinFragment")).save();
        Kiosk.prepare(app, server);
        Bundle manual = new Bundle();
        manual.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_MANUAL, true);
        // Runs the states sync once, flagged through the standard SYNC_EXTRAS_MANUAL extra, before
        // any screen opens. The same bundle is reused for the validation sync later.
        AppSyncs.runSync(app, BackgroundApp.syncAccount(app), SyncConstants.CONTENT_AUTHORITY_STATES, manual);
        // Background validation is given a sender, the sender password encrypted as the app stores
        // it, and the receiver that the mail assertion later checks.
        CPAppPreferences.get().setBackgroundValidationActive(true).setBackgroundValidationSenderMail("kiosk@example.com")
                .setBackgroundValidationSenderPassword(QuatenusCrypt.getInstance().encrypt(app, "kiosk-mail-pass"))
                .setBackgroundValidationReceiversMail("security@example.com").save();
        MainMenuActivity mainMenu = Kiosk.mainMenu();

        Intent next = Kiosk.identifyWithPin(app, mainMenu, "04A1B2C4", "2345");
        assertEquals(ForegroundBackgroundValidationActivity.class.getName(), next.getComponent().getClassName());
        // Built through an ActivityController so its lifecycle can be ended explicitly once the
        // photo has been checked.
        ActivityController<ForegroundBackgroundValidationActivity> capture =
                Robolectric.buildActivity(ForegroundBackgroundValidationActivity.class, next).setup();
        JavaSurfaceView camera = capture.get().findViewById(R.id.activity_foreground_background_validation_java_surface_view);
        // Marks the fake surface ready and reads its frame size so the synthetic face matches the
        // frame. false selects the face the face test trains, not the other person's face.
        FaceCamera.surfaceReady(camera);
        int[] size = FaceCamera.frameSize(camera);
        Mat face = FaceCamera.face(size[0], size[1], false);

        // The screen waits two seconds after the camera starts before it takes a face.
        File photo = new File(app.getCacheDir(), ForegroundBackgroundValidationActivity.CACHED_FOTO_NAME);
        // The loop shows the face every 100 ms for up to 15 seconds. It ends only once a started
        // activity has been seen and the photo is a complete JPEG, since either can come first.
        // Only the first started activity is kept.
        next = null;
        long end = System.currentTimeMillis() + 15000;
        while ((next == null || !savedJpeg(photo)) && System.currentTimeMillis() < end) {
            FaceCamera.show(camera, face);
            Kiosk.idleFor(100);
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        assertNotNull(next);
        assertEquals(UserStatesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, ((QuatenusCheckPointUser) next.getParcelableExtra("QuatenusCheckPointUser")).getId());
        assertTrue("photo saved", savedJpeg(photo));
        // The decoded photo must be as wide as the camera frame the face was drawn on.
        assertEquals(size[0], BitmapFactory.decodeFile(photo.getPath()).getWidth());
        capture.pause().stop().destroy();

        // She picks a state and accepts it: the photo waits for the background validation.
        UserStatesActivity states = Kiosk.open(next);
        // Taps the first state in the list and then accepts it on the confirm screen.
        AdminTools.tap(states, 0);
        Kiosk.<UserStatesConfirmActivity>open(Kiosk.nextStarted(app, 5000)).findViewById(R.id.button_stateConfirm_accept).performClick();
        // Waiting up to 10 s for the screen that accepting starts gives the confirmation time to
        // queue the photo before the queue is counted.
        assertNotNull(Kiosk.nextStarted(app, 10000));
        PendingBackgroundValidationPhotoDatabase pending = new PendingBackgroundValidationPhotoDatabase(app);
        assertEquals(1, pending.getAllPendingBackgroundValidationPhoto(102).size());
        // Local SMTP inbox, stopped in finally so its port is freed even when an assertion fails.
        Wiser inbox = Mailbox.start();
        try {
            // The background validation sync sends the queued photo by mail, after which the queue
            // for user 102 must be empty.
            AppSyncs.runSync(app, BackgroundApp.syncAccount(app), SyncConstants.CONTENT_AUTHORITY_BACKGROUND_VALIDATION, manual);
            assertEquals(1, inbox.getMessages().size());
            // The raw message is parsed back with JavaMail; its content must have more than one
            // part, so it is not text alone.
            MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()),
                    new java.io.ByteArrayInputStream(inbox.getMessages().get(0).getData()));
            assertEquals("security@example.com", mail.getAllRecipients()[0].toString());
            assertTrue(((Multipart) mail.getContent()).getCount() > 1);
            assertTrue(pending.getAllPendingBackgroundValidationPhoto(102).isEmpty());
        } finally {
            inbox.stop();
        }
    }
}
