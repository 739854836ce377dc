/*
 * Robolectric tests of the absence wizard against the back-end. The first test enables PIN-only
 * checks and the digital documents step, syncs absence types and identifies user 102 by card and
 * PIN. It then walks the wizard pages in order, passes a camera photo through the crop and enhance
 * screens, and finishes. It checks the stored absence, the sync request, the uploaded document
 * after a documents sync over Wi-Fi, and the listing the back-end returns. The second test
 * recreates the wizard and checks that the finish page flags a start after the finish. The helpers
 * find a page's view by fragment class and drive the next button and the screens started for a
 * result.
 */
package com.pelronix.kiosk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.dal.QuatenusDigitalObject;
import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.EditAbsenceGuidedActivity;
import com.pelronix.ui.EditAbsenceGuidedConfirmNotifyActivity;
import com.pelronix.ui.MainMenuActivity;
import com.pelronix.ui.UserStatesActivity;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceDescriptionFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceDigitalDocsFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceFinishDateFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceNotesFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceTypesFragment;
import com.pelronix.web.tasks.GetAbsenceDigitalDocumentsTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The employee requests an absence through the guided wizard (dates, type, description and
 * a photographed document, cropped and enhanced); the server stores the absence, and the
 * digital documents sync uploads the photo linked to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AbsenceRequestTest {

    private BackendServer server;

    /**
     * Stops the server if one started, then ends the app process after each test.
     */
    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

    /** The view of the wizard's page of that class. */
    private static View page(EditAbsenceGuidedActivity wizard, Class<? extends Fragment> cls) {
        // Matches the exact class only, so subclasses never match. Fragments without a view yet
        // are passed over.
        for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /** The first date picker in a page's view. */
    private static DatePicker datePicker(View view) {
        // Depth-first over children in order; returns the first DatePicker found, or null when the
        // tree has none.
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker picker = datePicker(((ViewGroup) view).getChildAt(i));
                if (picker != null) {
                    return picker;
                }
            }
        }
        return null;
    }

    private static void next(EditAbsenceGuidedActivity wizard, Class<? extends Fragment> cls) throws Exception {
        // Each page has its own bottom-bar next button, so the click goes through that page's
        // view. The short idle lets the pager move on.
        page(wizard, cls).findViewById(R.id.fragment_edit_fragment_guided_bottom_buttons_next).performClick();
        Kiosk.idleFor(300);
    }

    /** The screen the wizard's page started for a result. */
    private static ShadowActivity.IntentForResult startedForResult(Application app, EditAbsenceGuidedActivity wizard) throws Exception {
        // Waits up to five seconds for a started screen, then reads the wizard's
        // started-for-result record, whose intent receiveResult uses to match the reply to its
        // request.
        assertNotNull(Kiosk.nextStarted(app, 5000));
        return shadowOf(wizard).getNextStartedActivityForResult();
    }

    /** Runs a scanner screen started for a result, presses its save button and hands the result back. */
    private static void scannerStep(Application app, EditAbsenceGuidedActivity wizard, int saveId) throws Exception {
        ShadowActivity.IntentForResult started = startedForResult(app, wizard);
        // Opens the scanner from the intent the wizard started, then gives it 1.5 seconds to load
        // before pressing save.
        Activity scanner = Kiosk.open(started.intent);
        Kiosk.idleFor(1500);
        scanner.findViewById(saveId).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Polls up to ten seconds for the screen to finish after save.
        while (!scanner.isFinishing() && System.currentTimeMillis() < end) {
            Kiosk.idleFor(100);
        }
        // The scanner must report RESULT_OK, and its result intent is handed to the wizard as the
        // reply to that request.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(wizard).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Kiosk.idleFor(300);
    }

    @Test
    public void requestedAbsenceWithADocumentIsStoredByTheServer() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The single entry selects the PIN fragment. The documents step is switched on so the
        // digital documents page exists.
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.ui.fragment.SecurityCheckPinFragment"))
                .setEditAbsenceGuidedStepDigiDocs(true).save();
        Kiosk.prepare(app, server);
        // The manual-sync extra marks this as a user-requested sync of absence types, which fills
        // the types page.
        Bundle manual = new Bundle();
        manual.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_MANUAL, true);
        AppSyncs.runSync(app, BackgroundApp.syncAccount(app), SyncConstants.CONTENT_AUTHORITY_ABSENCE_TYPES, manual);
        MainMenuActivity mainMenu = Kiosk.mainMenu();
        // Identifies user 102 by card "04A1B2C4" and PIN "2345", which leads to her states screen.
        UserStatesActivity states = Kiosk.open(Kiosk.identifyWithPin(app, mainMenu, "04A1B2C4", "2345"));
        states.findViewById(R.id.activity_user_states_absences).performClick();
        Intent next = Kiosk.nextStarted(app, 5000);
        assertEquals(EditAbsenceGuidedActivity.class.getName(), next.getComponent().getClassName());
        EditAbsenceGuidedActivity wizard = Kiosk.open(next);

        // Start (from the start of today) and finish (end of today) dates.
        page(wizard, EditAbsenceGuidedAbsenceStartDateFragment.class)
                .findViewById(R.id.fragment_edit_fragment_guided_absence_date_button_day_start).performClick();
        // Start page, then finish page; the finish keeps its preset value.
        next(wizard, EditAbsenceGuidedAbsenceStartDateFragment.class);
        next(wizard, EditAbsenceGuidedAbsenceFinishDateFragment.class);
        // The type: sick leave.
        RecyclerView types = page(wizard, EditAbsenceGuidedAbsenceTypesFragment.class).findViewById(R.id.fragment_edit_fragment_guided_absence_types_recyclerview);
        // The types page must show at least two types before one is picked by its label.
        assertTrue("absence types shown", types.getAdapter().getItemCount() >= 2);
        Kiosk.tapTile(types, "Sick leave");
        Kiosk.idleFor(300);
        ((EditText) page(wizard, EditAbsenceGuidedAbsenceDescriptionFragment.class)
                .findViewById(R.id.fragment_edit_fragment_guided_absence_description_edittext)).setText("Doctor");
        // The description must be typed before next is pressed, since the server row is checked
        // for "Doctor" later.
        next(wizard, EditAbsenceGuidedAbsenceDescriptionFragment.class);
        next(wizard, EditAbsenceGuidedAbsenceNotesFragment.class);

        // The document: a photo from the camera, then cropped and enhanced.
        page(wizard, EditAbsenceGuidedAbsenceDigitalDocsFragment.class).findViewById(R.id.fragment_edit_fragment_guided_absence_digital_docs_imageview).performClick();
        // The digital documents page asks for a camera capture for a result.
        ShadowActivity.IntentForResult camera = startedForResult(app, wizard);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.DKGRAY);
        // Plays the camera app: writes a 640x480 dark grey JPEG to the URI the wizard passed in
        // EXTRA_OUTPUT.
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No data intent is needed, because the photo is already at the output URI.
        shadowOf(wizard).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Kiosk.idleFor(300);
        // Crop runs first, then enhance; each is started by the wizard after the previous result
        // arrives.
        scannerStep(app, wizard, R.id.activity_image_crop_save);
        scannerStep(app, wizard, R.id.activity_image_enhance_save);
        // After crop and enhance, the wizard holds exactly one document.
        assertEquals(1, wizard.getDigitalDocsCount());

        page(wizard, EditAbsenceGuidedAbsenceDigitalDocsFragment.class).findViewById(R.id.fragment_edit_fragment_guided_bottom_buttons_finish).performClick();
        // Finishing opens the confirm-and-notify screen within ten seconds.
        next = Kiosk.nextStarted(app, 10000);
        assertNotNull(next);
        assertEquals(EditAbsenceGuidedConfirmNotifyActivity.class.getName(), next.getComponent().getClassName());
        Kiosk.open(next);

        // The server holds the absence.
        List<JsonObject> absences = server.getStore().rows("usersAbsences");
        // The last row of "usersAbsences" is taken as the one just created.
        JsonObject stored = absences.get(absences.size() - 1);
        assertEquals(102, stored.get("userId").getAsInt());
        assertEquals(2, stored.get("absenceTypeId").getAsInt());
        assertEquals("Doctor", stored.get("description").getAsString());
        // The document photo goes up with the digital documents sync the wizard asked for.
        assertTrue(AppSyncs.requests(GenericAccountService.GetAccount(), SyncConstants.CONTENT_AUTHORITY_DIGITAL_DOCUMENTS) > 0);
        // The kiosk is on Wi-Fi, where documents go up.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected Wi-Fi (type TYPE_WIFI) before the documents sync
        // runs.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // The sync runs as the sync manager runs the wizard's request, with its extras.
        BackgroundApp.runSync(app, GenericAccountService.GetAccount(), SyncConstants.CONTENT_AUTHORITY_DIGITAL_DOCUMENTS);
        // The uploaded document is found by its entityId, which equals the absence's
        // userAbsenceId.
        JsonObject document = server.getStore().find("digitalObjects", "entityId", stored.get("userAbsenceId").getAsLong());
        assertNotNull("document stored with the absence", document);
        // The file referenced by fileUploadId must hold bytes.
        assertTrue(server.getStore().getFile(document.get("fileUploadId").getAsInt()).length > 0);
        // The back-end lists it with the absence, as the absence form loads the absence's documents.
        List<QuatenusDigitalObject> listed = new ArrayList<>();
        // A one-element array lets the callback flag completion, since lambdas capture only
        // effectively final locals.
        boolean[] loaded = {false};
        new GetAbsenceDigitalDocumentsTask(app, (success, objects) -> {
            listed.addAll(objects);
            loaded[0] = true;
        }).execute(stored.get("userAbsenceId").getAsInt());
        // Blocks until the callback has run.
        AdminTools.waitFor(() -> loaded[0]);
        assertEquals(1, listed.size());
        // The listed document carries the same name the server stored.
        assertEquals(document.get("name").getAsString(), listed.get(0).getName());
    }

    /**
     * The wizard recreated (as on a rotation) still refreshes the pages the pager restored: a start
     * moved past the finish is flagged on the finish page when it comes into view.
     */
    @Test
    public void recreatedWizardRefreshesRestoredPages() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.ui.fragment.SecurityCheckPinFragment")).save();
        // Only the PIN method is set here; the documents step is not enabled.
        Kiosk.prepare(app, server);
        MainMenuActivity mainMenu = Kiosk.mainMenu();
        UserStatesActivity states = Kiosk.open(Kiosk.identifyWithPin(app, mainMenu, "04A1B2C4", "2345"));
        states.findViewById(R.id.activity_user_states_absences).performClick();
        // setup() takes the wizard through create, start and resume using the intent the states
        // screen started.
        ActivityController<EditAbsenceGuidedActivity> controller =
                Robolectric.buildActivity(EditAbsenceGuidedActivity.class, Kiosk.nextStarted(app, 5000)).setup();
        Kiosk.idleFor(300);
        // Destroys and rebuilds the activity, so its fragments come back from saved state.
        controller.recreate();
        Kiosk.idleFor(300);
        // Taken after recreate, so this is the rebuilt instance, not the first one.
        EditAbsenceGuidedActivity wizard = controller.get();

        // The start goes to tomorrow, after the finish (the end of today).
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the values pass
        // through unchanged.
        datePicker(page(wizard, EditAbsenceGuidedAbsenceStartDateFragment.class)).updateDate(
                tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Pressing next on the start page brings the finish page into view.
        next(wizard, EditAbsenceGuidedAbsenceStartDateFragment.class);

        EditAbsenceGuidedAbsenceFinishDateFragment finish = null;
        // The loop keeps the last finish fragment the manager reports.
        for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditAbsenceGuidedAbsenceFinishDateFragment) {
                finish = (EditAbsenceGuidedAbsenceFinishDateFragment) f;
            }
        }
        assertNotNull(finish);
        // A non-null error value on the finish page means the start after the finish was flagged.
        assertNotNull("finish before start flagged", finish.getErrorLive().getValue());
    }
}
