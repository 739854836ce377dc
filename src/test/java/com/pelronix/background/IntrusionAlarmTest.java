package com.pelronix.background;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;

import com.pelronix.R;
import com.pelronix.facerecognition.JavaSurfaceView;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.MainMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;
import testsupport.FakeTracker;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manager turns the intrusion alarm on from the tools menu (the alarm settings page then
 * shows it on); back on the main menu the alarm watches the camera. Motion in its frames (MOG2
 * foreground) plays the alarm and sends an alarm photo to the tracker app; unplugging the device
 * sends another alarm event.
 */
@RunWith(RobolectricTestRunner.class)
public class IntrusionAlarmTest {

    private static final int W = 640;
    private static final int H = 480;

    private BackendServer server;

    @After
    public void endProcess() throws Exception {
        if (server != null) {
            server.stop();
        }
        BackgroundApp.end();
    }

    @Test
    public void motionAndUnplugRaiseTheAlarmWithPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startKiosk(app);
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);

        // Motion and unplug detection, with sound, events sent at once.
        CPAppPreferences.get().setAlarmMotionOn(true).setAlarmPluggedOn(true).setAlarmNotificationSilentOn(false)
                .setAlarmEventsSendDelaySeconds(0).setAlarmReliability(50).setAlarmCameraIndex(0).save();
        AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
        shadowOf(app).clearNextStartedActivities();
        AdminTools.tap(tools, 3);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing()) {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(CPAppPreferences.get().isAlarmActive());
        Intent main = Kiosk.nextStarted(app, 5000);
        assertEquals(MainMenuActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("alarm on sent to the tracker", 1, FakeTracker.events(301).size());
        // The alarm settings page shows the alarm on, as saved, and the reliability set above.
        androidx.preference.PreferenceFragmentCompat page = (androidx.preference.PreferenceFragmentCompat)
                AdminTools.openSettingsPage(app, tools, com.pelronix.preferences.dal.PreferencePage.ACTIVITY_ALARM)
                        .getSupportFragmentManager().findFragmentById(R.id.settings_container);
        assertTrue(((androidx.preference.CheckBoxPreference) page.findPreference("alarmactive")).isChecked());
        assertEquals(50, ((androidx.preference.SeekBarPreference) page.findPreference("alarmreliability")).getValue());

        MainMenuActivity mainMenu = Kiosk.open(main);
        JavaSurfaceView camera = mainMenu.findViewById(R.id.alarm_java_surface_view);
        // The window lays the camera view out at the frame size and creates its surface.
        camera.layout(0, 0, W, H);
        shadowOf(camera).getFakeSurfaceHolder().emitSurfaceChanged(0, W, H);
        // A still scene, then something large moves in.
        for (int i = 0; i < 7; i++) {
            camera.onPreviewFrame(frame(false), null);
            BackgroundApp.idleFor(260);
        }
        for (int i = 0; i < 3 && FakeTracker.events(300).isEmpty(); i++) {
            camera.onPreviewFrame(frame(true), null);
            BackgroundApp.idleFor(400);
        }
        List<Bundle> photos = waitForEvents(300, 1);
        String data = Arrays.toString(photos.get(0).getStringArray(Intent.EXTRA_TEXT));
        assertTrue(data, data.contains("mt=image/jpeg"));
        // The camera's worker thread starts the sound just after it sends the photo.
        AdminTools.waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        assertEquals("alarm sound forced to full volume",
                audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Started on mains power; pulling the plug is an alarm too.
        int before = FakeTracker.events(300).size();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_LEVEL, 100));
        assertEquals(before + 1, waitForEvents(300, before + 1).size());
    }

    /** An NV21 frame: mid gray, or with a bright block over half of it. */
    private static byte[] frame(boolean intruder) {
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, 0, W * H, (byte) 60);
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        if (intruder) {
            for (int y = H / 4; y < H * 3 / 4; y++) {
                Arrays.fill(nv21, y * W + W / 4, y * W + W * 3 / 4, (byte) 230);
            }
        }
        return nv21;
    }

    private static List<Bundle> waitForEvents(int code, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (FakeTracker.events(code).size() < count && System.currentTimeMillis() < end) {
            BackgroundApp.idleFor(100);
        }
        List<Bundle> events = FakeTracker.events(code);
        assertTrue("tracker events " + code + ": " + events.size(), events.size() >= count);
        return events;
    }

    @Test
    public void unplugAlarmSendsTheNewestFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startKiosk(app);
        // The alarm, watching the plug only, is on as the main menu opens.
        CPAppPreferences.get().setAlarmActive(true).setAlarmMotionOn(false).setAlarmPluggedOn(true)
                .setAlarmEventsSendDelaySeconds(0).setAlarmCameraIndex(0).save();
        JavaSurfaceView camera = Kiosk.mainMenu().findViewById(R.id.alarm_java_surface_view);
        camera.layout(0, 0, W, H);
        shadowOf(camera).getFakeSurfaceHolder().emitSurfaceChanged(0, W, H);
        BackgroundApp.idleFor(260);
        camera.onPreviewFrame(frame(true), null);
        BackgroundApp.idleFor(260);

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_LEVEL, 100));
        String data = Arrays.toString(waitForEvents(300, 1).get(0).getStringArray(Intent.EXTRA_TEXT));
        assertTrue(data, data.contains("mt=image/jpeg"));
    }

    /** The kiosk's process with the alarm's back camera and the tracker app, logged in to the stand-in. */
    private void startKiosk(Application app) throws Exception {
        server = CoreBackend.start();
        BackgroundApp.newAlarmProcess(app);
        Kiosk.prepare(app, server);
        FakeTracker.installApp(app, 5000);
        FakeTracker.install();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }
}
