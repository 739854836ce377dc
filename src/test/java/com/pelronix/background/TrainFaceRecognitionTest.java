/*
 * Robolectric tests of face training, each against the app's real classes. The first test starts
 * the back-end, opens training for user 102 through the admin path with PIN "2345" and feeds a
 * synthetic face to the training camera until ten JPGs sit in her cache folder. It then checks
 * that the gallery shows ten photos and that a card identification followed by the face check
 * opens her states screen. The second test trains PersonRecognizer directly from one stored
 * picture, with no back-end. The shared showFace helper drives either camera view until a screen
 * starts or enough photos exist.
 */
package com.pelronix.background;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.facerecognition.GalleryUserActivity;
import com.pelronix.facerecognition.JavaSurfaceView;
import com.pelronix.facerecognition.PersonRecognizer;
import com.pelronix.facerecognition.TrainFaceRecognitionActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.MainMenuActivity;
import com.pelronix.ui.SecurityCheckActivity;
import com.pelronix.ui.TrainFaceRecognitionUserChooserActivity;
import com.pelronix.ui.UserStatesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.objdetect.CascadeClassifier;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;
import testsupport.FaceCamera;
import testsupport.Kiosk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the biometric settings page the manager picks an employee, who confirms with her PIN
 * and trains her face in front of the camera: ten face photos are stored and shown in her gallery,
 * and the face check then recognises her.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainFaceRecognitionTest {

    /**
     * Counts only names ending in ".jpg", so other files in the user's folder never add to the
     * photo total.
     */
    private static final FilenameFilter JPG = (dir, name) -> name.endsWith(".jpg");

    /**
     * Only the first test sets this; the second leaves it null, hence the null check in
     * endProcess.
     */
    private BackendServer server;

    @After
    public void endProcess() throws Exception {
        if (server != null) {
            server.stop();
        }
        // Runs after every test, whether or not a server was started.
        BackgroundApp.end();
    }

    /** Shows the employee's face to the camera view until the screen answers. */
    private static Intent showFace(Application app, JavaSurfaceView camera, File folder, int photos) throws Exception {
        FaceCamera.surfaceReady(camera);
        Kiosk.idleFor(500);
        // Reads the frame size from the view so the synthetic face matches the frames the camera
        // code expects.
        int[] size = FaceCamera.frameSize(camera);
        // Built once and shown again on every pass of the loop below.
        Mat face = FaceCamera.face(size[0], size[1], false);
        // One minute for the whole exchange, measured in wall-clock time.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            FaceCamera.show(camera, face);
            Kiosk.idleFor(40);
            // A started activity ends the wait before the photo count is checked. On the face
            // check, this is the only way out.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // With a folder and a target of ten, the loop returns null once ten JPGs exist. A null
            // folder skips this test entirely.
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
        // The set holds a single entry naming the face fragment, so the identification later in
        // the test leads to the face check.
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.facerecognition.SecurityCheckFaceFragment")).save();
        Kiosk.prepare(app, server);

        // The admin path with setting "train_face", the user chooser, user 102 and PIN "2345"
        // yields the intent the chooser started.
        Intent next = AdminTools.openTraining(app, server, "train_face", TrainFaceRecognitionUserChooserActivity.class, 102, "2345");
        assertEquals(TrainFaceRecognitionActivity.class.getName(), next.getComponent().getClassName());
        // The chosen user, carried by the intent; her display id names her photo folder.
        QuatenusCheckPointUser anna = next.getParcelableExtra("QuatenusCheckPointUser");

        TrainFaceRecognitionActivity training = Kiosk.open(next);
        File folder = new File(ServiceFactory.getInstance().getService(ImageManager.class, app).getCacheDirectory()
                + anna.getDisplayUserId() + "/");
        training.findViewById(R.id.trainfacerecognition_train_button).performClick();
        // The returned intent is ignored. The loop ends once ten photos exist, or earlier if an
        // activity is started.
        showFace(app, training.findViewById(R.id.trainfacerecognition_java_surface_view), folder, 10);
        assertEquals(10, folder.list(JPG).length);

        training.findViewById(R.id.trainfacerecognition_gallery_button).performClick();
        GalleryUserActivity gallery = Kiosk.open(Kiosk.nextStarted(app, 5000));
        // The gallery's grid is taken as the first child of the activity's content view.
        GridView photos = (GridView) ((android.view.ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(10, photos.getAdapter().getCount());

        // The face check of the main menu now knows her.
        MainMenuActivity mainMenu = Kiosk.mainMenu();
        // Drops the activities started so far (gallery and others), so showFace only sees what the
        // face check starts.
        shadowOf(app).clearNextStartedActivities();
        SecurityCheckActivity check = Kiosk.open(Kiosk.identifyByCard(app, mainMenu, "04A1B2C4"));
        // With a null folder and zero photos, showFace returns only when the check starts a
        // screen.
        Intent states = showFace(app, check.findViewById(R.id.securitycheck_facerecognition_java_surface_view), null, 0);
        assertNotNull(states);
        assertEquals(UserStatesActivity.class.getName(), states.getComponent().getClassName());
        // The recognised user is the one trained above, id 102.
        assertEquals(102, ((QuatenusCheckPointUser) states.getParcelableExtra("QuatenusCheckPointUser")).getId());
    }

    /** Trained from her picture alone, the employee's face is stored among her face photos. */
    @Test
    public void trainingFromThePictureStoresTheFace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Loads OpenCV's native code, which this test needs without the back-end.
        OpenCVLoader.initDebug();
        QuatenusCheckPointUser anna = new QuatenusCheckPointUser("Anna", 102, 1);
        ImageManager images = ServiceFactory.getInstance().getService(ImageManager.class, app);
        File picture = images.getImageFile(anna.getCompanyIdForPic(), anna.getId(), ImageTargetType.USER);
        picture.getParentFile().mkdirs();
        // Writes a 640x480 synthetic face to the path where ImageManager keeps the user's picture.
        Imgcodecs.imwrite(picture.getPath(), FaceCamera.face(640, 480, false));
        // CascadeClassifier is built from a file path, so the raw cascade resource is copied to a
        // temporary file first.
        File cascade = File.createTempFile("cascade", ".xml");
        try (InputStream in = app.getResources().openRawResource(R.raw.lbpcascade_frontalface)) {
            Files.copy(in, cascade.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File folder = new File(images.getCacheDirectory() + anna.getDisplayUserId() + "/");

        // The recognizer's folder path gets a trailing "/", the same folder the assertion below
        // lists.
        assertTrue(new PersonRecognizer(folder.getPath() + "/").trainOne(app, new CascadeClassifier(cascade.getAbsolutePath()), anna));
        // Training from one picture yields exactly one photo, named from the user id and a
        // three-digit index.
        assertArrayEquals(new String[]{"102-000.jpg"}, folder.list(JPG));
    }
}
