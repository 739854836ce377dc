package com.pelronix.background;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.facerecognition.GalleryUserActivity;
import com.pelronix.facerecognition.JavaSurfaceView;
import com.pelronix.facerecognition.TrainFaceRecognitionActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.MainMenuActivity;
import com.pelronix.ui.SecurityCheckActivity;
import com.pelronix.ui.TrainFaceRecognitionUserChooserActivity;
import com.pelronix.ui.UserStatesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;
import testsupport.FaceCamera;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the biometric settings page the manager picks an employee, who confirms with her PIN
 * and trains her face in front of the camera: ten face photos are stored and shown in her gallery,
 * and the face check then recognises her.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainFaceRecognitionTest {

    private static final FilenameFilter JPG = (dir, name) -> name.endsWith(".jpg");

    private BackendServer server;

    @After
    public void endProcess() throws Exception {
        if (server != null) {
            server.stop();
        }
        BackgroundApp.end();
    }

    /** Shows the employee's face to the camera view until the screen answers. */
    private static Intent showFace(Application app, JavaSurfaceView camera, File folder, int photos) throws Exception {
        FaceCamera.surfaceReady(camera);
        Kiosk.idleFor(500);
        int[] size = FaceCamera.frameSize(camera);
        Mat face = FaceCamera.face(size[0], size[1], false);
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            FaceCamera.show(camera, face);
            Kiosk.idleFor(40);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (folder != null && folder.list(JPG).length >= photos) {
                return null;
            }
        }
        throw new AssertionError("the camera screen did not answer");
    }

    @Test
    public void trainedFaceIsStoredAndRecognised() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = CoreBackend.start();
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.facerecognition.SecurityCheckFaceFragment")).save();
        Kiosk.prepare(app, server);

        Intent next = AdminTools.openTraining(app, server, "train_face", TrainFaceRecognitionUserChooserActivity.class, 102, "2345");
        assertEquals(TrainFaceRecognitionActivity.class.getName(), next.getComponent().getClassName());
        QuatenusCheckPointUser anna = next.getParcelableExtra("QuatenusCheckPointUser");

        TrainFaceRecognitionActivity training = Kiosk.open(next);
        File folder = new File(ServiceFactory.getInstance().getService(ImageManager.class, app).getCacheDirectory()
                + anna.getDisplayUserId() + "/");
        training.findViewById(R.id.trainfacerecognition_train_button).performClick();
        showFace(app, training.findViewById(R.id.trainfacerecognition_java_surface_view), folder, 10);
        assertEquals(10, folder.list(JPG).length);

        training.findViewById(R.id.trainfacerecognition_gallery_button).performClick();
        GalleryUserActivity gallery = Kiosk.open(Kiosk.nextStarted(app, 5000));
        GridView photos = (GridView) ((android.view.ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(10, photos.getAdapter().getCount());

        // The face check of the main menu now knows her.
        MainMenuActivity mainMenu = Kiosk.mainMenu();
        shadowOf(app).clearNextStartedActivities();
        SecurityCheckActivity check = Kiosk.open(Kiosk.identifyByCard(app, mainMenu, "04A1B2C4"));
        Intent states = showFace(app, check.findViewById(R.id.securitycheck_facerecognition_java_surface_view), null, 0);
        assertNotNull(states);
        assertEquals(UserStatesActivity.class.getName(), states.getComponent().getClassName());
        assertEquals(102, ((QuatenusCheckPointUser) states.getParcelableExtra("QuatenusCheckPointUser")).getId());
    }
}
