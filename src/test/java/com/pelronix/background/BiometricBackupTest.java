/*
 * Exercises backup and restore of per-user biometric folders through a Dropbox client that writes
 * into a JUnit temporary folder named by the dropbox.standin.dir system property. biometricData
 * sets that property, starts the backend, prepares the kiosk, sets the Dropbox key and writes one
 * four-byte face file per synced user. uploadedBackups walks the folder and parses each .meta
 * file. One test fires the scheduled alarm; the other drives the backup, restore-list and restore
 * screens from the backup settings page. Both poll against deadlines, and endProcess clears the
 * property, stops the server and ends the process.
 */
package com.pelronix.background;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.servicefactory.ServiceFactory;
import com.google.gson.Gson;
import com.pelronix.R;
import com.pelronix.broadcast.receiver.BackupNowAlarmReceiver;
import com.pelronix.dal.BackupMetadata;
import com.pelronix.dal.BackupPeriodicity;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.preferences.dal.PreferencePage;
import com.pelronix.preferences.ui.EditXPreferencesCategoryActivity;
import com.pelronix.ui.BackupActivity;
import com.pelronix.ui.BackupRestoreActivity;
import com.pelronix.ui.BackupRestoreListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The users' biometric folders (as the training screens keep them in the image
 * cache) are zipped to the Dropbox account of the configured key when the backup alarm fires or
 * from the backup screen, and the restore screens bring a backup back into the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricBackupTest {

    /**
     * JUnit makes a new folder per test and deletes it afterwards, so one test never sees
     * another's backups.
     */
    @Rule
    public TemporaryFolder dropbox = new TemporaryFolder();

    private BackendServer server;

    @After
    public void endProcess() throws Exception {
        // Cleared before teardown so no later code writes into the deleted temporary folder
        // through this property.
        System.clearProperty("dropbox.standin.dir");
        // server is still null when a test fails before biometricData has run.
        if (server != null) {
            server.stop();
        }
        BackgroundApp.end();
    }

    /** Users synced, the Dropbox key set, one face file per user; returns those files. */
    private List<File> biometricData(Application app) throws Exception {
        // Set first in the helper, before the backend and kiosk are prepared.
        System.setProperty("dropbox.standin.dir", dropbox.getRoot().getAbsolutePath());
        server = CoreBackend.start();
        Kiosk.prepare(app, server);
        CPAppPreferences.get().setBackupBiometricDataDropboxKey("backup-key-1").save();
        String cache = ServiceFactory.getInstance().getService(ImageManager.class, app).getCacheDirectory();
        List<File> files = new ArrayList<>();
        Cursor cur = UserHelper.getUsersCursor(AppPrefs.get().getCompanyId(), null, null);
        // Fails if the users sync left no rows. The do-while below relies on the cursor already
        // sitting on the first row.
        assertTrue(cur.moveToFirst());
        do {
            // Each user's folder is named by the user's id under the image cache, giving
            // cache/<id>/face_0.png.
            File userDir = new File(cache, String.valueOf(UserHelper.getCurrentFromCursor(cur, UserHelper.getColumns(cur)).getId()));
            userDir.mkdirs();
            File face = new File(userDir, "face_0.png");
            // Four bytes, because the restore test counts a file as restored only when its length
            // is 4.
            Files.write(face.toPath(), new byte[]{1, 2, 3, 4});
            files.add(face);
        } while (cur.moveToNext());
        cur.close();
        return files;
    }

    /** The backup metadata files stored in the Dropbox stand-in's folder. */
    private List<BackupMetadata> uploadedBackups(File dir, List<BackupMetadata> out) throws Exception {
        // listFiles gives null for a missing or unreadable directory, and that case is walked as
        // empty.
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                // Recurses so .meta files at any depth are found. out is shared, so results pile
                // up in walk order.
                uploadedBackups(f, out);
            } else if (f.getName().endsWith(".meta")) {
                out.add(new Gson().fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), BackupMetadata.class));
            }
        }
        return out;
    }

    /** The backup alarm (armed as the backup preference page arms it) uploads every user's zip. */
    @Test
    public void backupAlarmUploadsEachUsersBiometricZip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<File> faces = biometricData(app);
        // The next epoch is computed from the daily interval before start(), so the alarm armed
        // below must carry that trigger time.
        CPAppPreferences.get().setBackupBiometricDataDropboxEnabled(true)
                .setBackupBiometricDataDropboxIntervalType(BackupPeriodicity.getDaily())
                .updateBackupBiometricDataDropboxNextEpoch().save();
        BackupNowAlarmReceiver.start(app);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(CPAppPreferences.get().getBackupBiometricDataDropboxNextEpoch(), alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Exactly one manifest receiver must accept the alarm's saved intent; delivering it by
        // hand plays the alarm firing.
        assertEquals(1, BackgroundApp.deliverToManifestReceivers(app, fired));

        List<BackupMetadata> backups = new ArrayList<>();
        // Waits up to 60 s, rescanning the folder every 100 ms until the first metadata reports
        // finished.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && (backups.isEmpty() || !backups.get(0).isFinished())) {
            BackgroundApp.idleFor(100);
            backups = uploadedBackups(dropbox.getRoot(), new ArrayList<>());
        }
        assertEquals(1, backups.size());
        assertTrue(backups.get(0).isFinished());
        assertEquals(501, backups.get(0).getDeviceId());
        // One piece per user, matching the one face per user that biometricData wrote.
        assertEquals(faces.size(), backups.get(0).getFinishedPiecesCount());
        for (BackupMetadata.PieceMetadata piece : backups.get(0).getPieces()) {
            // Piece paths are resolved against the first top-level entry of the temporary folder.
            assertTrue(piece.getPath(), new File(dropbox.getRoot().listFiles()[0], piece.getPath()).isFile());
        }
    }

    /**
     * A backup made on the backup screen, picked on the restore
     * list, is restored into the image cache; the backup settings page opens both screens.
     */
    @Test
    public void backupScreenThenRestoreScreensBringDataBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<File> faces = biometricData(app);
        // The backup settings page opens the backup screen and the restore list.
        EditXPreferencesCategoryActivity page = AdminTools.openSettingsPage(app,
                AdminTools.openTools(app, AdminTools.loadUser(app, server, 101)), PreferencePage.BACKUP);
        AdminTools.clickPreference(page, "backup_biometric_data_dropbox_now");
        BackupActivity backup = Kiosk.open(shadowOf(app).getNextStartedActivity());
        long end = System.currentTimeMillis() + 30000;
        // Waits up to 30 s for the screen's live metadata. The same end value also bounds the
        // upload loop below.
        while (backup.getBackupMetadataLive().getValue() == null && System.currentTimeMillis() < end) {
            BackgroundApp.idleFor(50);
        }
        // Before any upload starts, the planned piece count already equals the number of users.
        assertEquals(faces.size(), backup.getBackupMetadataLive().getValue().getPiecesCount());
        // buttonTexts joins button labels in view order, each followed by a |. Pinning them guards
        // the index-based click below.
        assertEquals("Back|Make a backup|Continue|Stop|", AdminTools.buttonTexts(backup.findViewById(android.R.id.content)));
        // The screen's start button.
        ((ViewGroup) ((ViewGroup) backup.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(13).performClick();
        List<BackupMetadata> backups = new ArrayList<>();
        // Reuses end from the metadata wait, so both waits share one 30 s budget.
        while (System.currentTimeMillis() < end && (backups.isEmpty() || !backups.get(0).isFinished())) {
            BackgroundApp.idleFor(100);
            backups = uploadedBackups(dropbox.getRoot(), new ArrayList<>());
        }
        assertTrue(backups.get(0).isFinished());
        // One local file is newer than its backup: the restore asks which one to keep.
        for (File face : faces.subList(1, faces.size())) {
            assertTrue(face.delete());
        }
        faces.get(0).setLastModified(System.currentTimeMillis() + 3600000);

        AdminTools.clickPreference(page, "backup_biometric_data_dropbox_restore");
        BackupRestoreListActivity list = Kiosk.open(shadowOf(app).getNextStartedActivity());
        end = System.currentTimeMillis() + 30000;
        // Polls up to a fresh 30 s until the list reports a selected backup.
        while (!list.hasBackupSelected() && System.currentTimeMillis() < end) {
            BackgroundApp.idleFor(50);
        }
        assertTrue(list.hasBackupSelected());
        // The list's restore button.
        ViewGroup listRoot = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Back|Restore a backup|", AdminTools.buttonTexts(listRoot));
        // Child index 6 of the content's first child. The buttonTexts check above fails first if
        // the layout changes.
        listRoot.getChildAt(6).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The restore screen is built from the recorded intent, so it gets whatever backup the
        // list chose.
        assertEquals(BackupRestoreActivity.class.getName(), next.getComponent().getClassName());

        BackupRestoreActivity restore = Robolectric.buildActivity(BackupRestoreActivity.class, next).setup().get();
        end = System.currentTimeMillis() + 30000;
        while (restore.getBackupMetadataLive().getValue() == null && System.currentTimeMillis() < end) {
            BackgroundApp.idleFor(50);
        }
        // The screen's restore button.
        ViewGroup restoreRoot = (ViewGroup) ((ViewGroup) restore.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Back|Restore a backup|Stop|", AdminTools.buttonTexts(restoreRoot));
        // Index 11 is the restore button in the layout checked just above.
        restoreRoot.getChildAt(11).performClick();
        end = System.currentTimeMillis() + 30000;
        int restored = 0;
        View replace = null;
        // restored is reset and recounted on each pass, so it reflects the files present now
        // rather than a running total.
        while (restored < faces.size() && System.currentTimeMillis() < end) {
            BackgroundApp.idleFor(50);
            // Searches for the dialog until its yes view is found. The assignment inside the
            // condition keeps replace non-null afterwards, so it is clicked only once.
            if (replace == null && ShadowDialog.getLatestDialog() != null && (replace = ShadowDialog.getLatestDialog().findViewById(R.id.click_view_yes)) != null) {
                assertEquals("Replace it with the backup's file|Keep the local file|", AdminTools.buttonTexts((View) replace.getParent()));
                replace.performClick();
            }
            restored = 0;
            for (File face : faces) {
                // The first face is already 4 bytes locally, so it counts at once. The deleted
                // ones count once they are written back, so with three users the count goes 1,
                // then 3.
                restored += face.isFile() && face.length() == 4 ? 1 : 0;
            }
        }
        assertEquals(faces.size(), restored);
        // Proves that the newer local file brought up the replace-or-keep dialog.
        assertTrue(replace != null);
    }
}
