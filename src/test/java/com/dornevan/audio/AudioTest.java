/*
 * Robolectric tests for the audio package. The speaker test resets the MessageSpeaker singleton by
 * reflection, reaches its private TextToSpeech, and checks that speakOut refuses text until the
 * shadow engine's init listener reports success. The manager test records a voice note under
 * external storage and registers media info so the shadow MediaPlayer knows the file lasts 1500
 * ms. It then plays the note and advances the main looper past that length to see the started and
 * stopped callbacks. A custom recorder shadow makes start throw, so the last test can check that a
 * recording that fails to start leaves no recorder.
 */
package com.dornevan.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.dornevan.audio.interfaces.IAudioManager;
import com.dornevan.audio.interfaces.IAudioManagerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The message speaker says a text once the text-to-speech engine is up; the audio manager
 * records a voice note into its folder and plays it back, telling its observers when playback
 * starts and stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioTest {

    @Test
    public void speaksATextWhenTheEngineIsReady() throws Exception {
        // Clearing the static instance field makes the next getInstance build a new speaker with a
        // new engine, so no state carries over from earlier tests.
        Field instance = MessageSpeaker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MessageSpeaker speaker = MessageSpeaker.getInstance(RuntimeEnvironment.getApplication());
        speaker.setActive(true);
        // The private tts field is read by reflection only to reach its Robolectric shadow.
        TextToSpeech tts = (TextToSpeech) field(speaker, "tts");
        ShadowTextToSpeech shadowTts = shadowOf(tts);
        // Nothing is said before the engine reports it is up.
        assertFalse(speaker.speakOut("Too early"));
        // Calling the captured init listener with SUCCESS is what marks the engine as up for the
        // speaker.
        shadowTts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(speaker.isInitializationFinished());
        assertTrue(speaker.speakOut("Check in registered"));
        assertEquals("Check in registered", shadowTts.getLastSpokenText());
    }

    /**
     * getDeclaredField looks only at the target's own class, so a field inherited from a
     * superclass would throw NoSuchFieldException here.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void recordsAndPlaysAVoiceNote() {
        IAudioManager audioManager = new AudioManager();
        final List<String> events = new ArrayList<>();
        // The listener appends event names in callback order, so the list index shows the order in
        // which they arrived.
        audioManager.addObserver(new IAudioManagerListener() {
            @Override
            public void onPlaybackStarted() {
                events.add("started");
            }

            @Override
            public void onPlaybackStopped() {
                events.add("stopped");
            }

            @Override
            public void onMaxDurationReached(IAudioManager manager, AudioEventData data) {
                events.add("max");
            }
        });
        // The folder path is relative to external storage, as the file built on the next line
        // shows.
        audioManager.startRecordingVoice("qmx/voice", "note.m4a", 60000);
        File note = new File(new File(Environment.getExternalStorageDirectory(), "qmx/voice"), "note.m4a");
        // The output file must exist as soon as recording starts, before stopRecording is called.
        assertTrue(note.exists());
        audioManager.stopRecording();

        Uri uri = Uri.fromFile(note);
        // MediaInfo(1500, 0) gives the shadow player a 1500 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        audioManager.play(RuntimeEnvironment.getApplication(), uri.toString());
        // The started callback must already have fired when play returns.
        assertEquals("started", events.get(0));
        // Advancing the main looper by 2 s passes the 1500 ms duration, so playback completes and
        // the stopped callback runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Exactly two events means nothing beyond the start and the stop was reported.
        assertEquals(2, events.size());
        assertEquals("stopped", events.get(1));
        assertFalse(events.contains("max"));
    }

    /** The recorder while another app holds the microphone. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // Throwing from start makes recording fail after the recorder has been created, which
            // exercises the manager's failure path.
            throw new IllegalStateException("start failed: microphone in use");
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aRecordingThatCannotStartIsReleased() {
        IAudioManager audioManager = new AudioManager();
        audioManager.startRecordingVoice("qmx/voice", "busy.m4a");
        // No recorder is left running for the caller.
        assertNull(audioManager.getRecorder());
    }
}
