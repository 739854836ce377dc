/*
 * Checks the face security method end to end, with face recognition as the only active method. A
 * face is stored in the recognizer's folder for the employee identified by card, and the check is
 * then fed synthetic camera frames. The trained face must open the states screen with the face
 * login code. Another face must get a prediction with no screen opening, three times in a row.
 * After that the check must show two tabs with PIN first, and the PIN must let her in.
 */
package com.pelronix.kiosk;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.facerecognition.JavaSurfaceView;
import com.pelronix.facerecognition.PersonRecognizer;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.MainMenuActivity;
import com.pelronix.ui.SecurityCheckActivity;
import com.pelronix.ui.UserStatesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import server.BackendServer;
import testsupport.AppProcess;
import testsupport.CoreBackend;
import testsupport.FaceCamera;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The face check (LBPH on the camera frames) lets in the employee whose face was trained and
 * keeps out another face; after three failed face checks the PIN tab is added as a backup and
 * lets her in.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckFaceTest {

    private BackendServer server;
    /**
     * Set by the test before showFace reads the activities the application started.
     */
    private Application app;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

    /** Shows the face to the check's camera until a prediction is made or a screen opens. */
    private Intent showFace(SecurityCheckActivity check, boolean otherPerson) throws Exception {
        JavaSurfaceView camera = check.findViewById(R.id.securitycheck_facerecognition_java_surface_view);
        FaceCamera.surfaceReady(camera);
        // The face model trains while the camera starts; the face comes a moment later.
        Kiosk.idleFor(1000);
        // The synthetic face is drawn at the camera's frame size; otherPerson selects a face
        // different from the trained one.
        int[] size = FaceCamera.frameSize(camera);
        Mat face = FaceCamera.face(size[0], size[1], otherPerson);
        // textView1 shows the prediction. For another face, non-empty text means the check has
        // decided, since no screen opens in that case.
        TextView result = check.findViewById(R.id.textView1);
        long end = System.currentTimeMillis() + 15000;
        // Frames are shown every 100 ms for up to 15 seconds. A started activity is returned at
        // once for either face, so a wrongly accepted other face reaches the null assertion in the
        // test and fails there.
        while (System.currentTimeMillis() < end) {
            FaceCamera.show(camera, face);
            Kiosk.idleFor(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (otherPerson && result.getText().length() > 0) {
                return null;
            }
        }
        // Reaching neither outcome within 15 s fails here rather than returning null, which would
        // pass the other-face assertion.
        throw new AssertionError("no prediction made");
    }

    @Test
    public void trainedFacePassesAnotherFailsAndThreeFailuresAddThePinTab() throws Exception {
        server = CoreBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Face recognition alone is active, so the first checks each show a single tab.
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.facerecognition.SecurityCheckFaceFragment")).save();
        Kiosk.prepare(app, server);
        MainMenuActivity mainMenu = Kiosk.mainMenu();
        // Card identification yields the security check intent, whose user extra supplies the
        // display id that names the face folder.
        Intent next = Kiosk.identifyByCard(app, mainMenu, "04A1B2C4");
        QuatenusCheckPointUser anna = next.getParcelableExtra("QuatenusCheckPointUser");

        // Anna's face, stored as face training stores it.
        String folder = ServiceFactory.getInstance().getService(ImageManager.class, app).getCacheDirectory()
                + anna.getDisplayUserId() + "/";
        // A crop of a 640 by 480 synthetic face is added under the display id, the label the check
        // is expected to predict.
        new PersonRecognizer(folder).add(FaceCamera.faceCrop(app, FaceCamera.face(640, 480, false)),
                PersonRecognizer.MAXIMG, String.valueOf(anna.getDisplayUserId()));

        // Anna's face passes.
        ActivityController<SecurityCheckActivity> check = Robolectric.buildActivity(SecurityCheckActivity.class, next).setup();
        // One tab before any failure; the tab count is the visible effect of the failure count
        // built up below.
        assertEquals(1, check.get().getSupportActionBar().getTabCount());
        next = showFace(check.get(), false);
        assertNotNull(next);
        assertEquals(UserStatesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, ((QuatenusCheckPointUser) next.getParcelableExtra("QuatenusCheckPointUser")).getId());
        assertEquals(SecurityCheckActivity.LOGIN_CODE_FACERECOGNITION, next.getIntExtra("com.pelronix.security_method", -1));
        // Each check is destroyed before the next one is built.
        check.pause().stop().destroy();

        // Another face: three failed checks, each left with back.
        for (int i = 0; i < 3; i++) {
            // Cleared so showFace sees only activities started in this round; an older intent
            // would otherwise be returned and read as a pass.
            shadowOf(app).clearNextStartedActivities();
            check = Robolectric.buildActivity(SecurityCheckActivity.class, Kiosk.identifyByCard(app, mainMenu, "04A1B2C4")).setup();
            // Still one tab on each of the three failing rounds, so the PIN tab appears only after
            // the third failure.
            assertEquals(1, check.get().getSupportActionBar().getTabCount());
            assertNull("another face is not let in", showFace(check.get(), true));
            // Back leaves the check after the failed prediction, ending that round as one failure.
            check.get().onBackPressed();
            check.pause().stop().destroy();
        }

        // The PIN tab is now added first, beside the face tab, and lets Anna in.
        shadowOf(app).clearNextStartedActivities();
        check = Robolectric.buildActivity(SecurityCheckActivity.class, Kiosk.identifyByCard(app, mainMenu, "04A1B2C4")).setup();
        ActionBar bar = check.get().getSupportActionBar();
        // Two tabs now, with the PIN tab at index 0, identified by its title string.
        assertEquals(2, bar.getTabCount());
        assertEquals(app.getString(R.string.SecurityCheckPinFragment), bar.getTabAt(0).getText().toString());
        // Selecting the PIN tab and idling 300 ms lets its fragment show the PIN field before the
        // text is set.
        bar.selectTab(bar.getTabAt(0));
        Kiosk.idleFor(300);
        ((EditText) check.get().findViewById(R.id.editText_PIN)).setText("2345");
        // Setting the PIN text alone, with no button press, must start the states screen within
        // 5000 ms.
        next = Kiosk.nextStarted(app, 5000);
        assertNotNull(next);
        assertEquals(UserStatesActivity.class.getName(), next.getComponent().getClassName());
        // The login code records the PIN, not the face, as the method that passed.
        assertEquals(SecurityCheckActivity.LOGIN_CODE_PIN, next.getIntExtra("com.pelronix.security_method", -1));
        check.pause().stop().destroy();
    }
}
