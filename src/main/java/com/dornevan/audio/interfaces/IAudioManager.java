/*
 * Contract for recording audio to a folder and file name, playing from a URI, and keeping a list
 * of IAudioManagerListener observers that are told of playback and recording events.
 */
package com.dornevan.audio.interfaces;

import android.content.Context;
import android.media.MediaRecorder;

/**
 * Records and plays audio files; registered in the ServiceFactory.
 */
public interface IAudioManager {

    void startRecordingVoice(String sdCardFolder, String fileName);

    /**
     * Reaching this limit is reported through onMaxDurationReached.
     */
    void startRecordingVoice(String sdCardFolder, String fileName, int timeLimitInMillis);

    void startRecordingAudio(String sdCardFolder, String fileName);

    void stopRecording();

    void play(Context ctx, String pathUri);

    void stop();

    MediaRecorder getRecorder();

    void addObserver(IAudioManagerListener observer);

    void removeObserver(IAudioManagerListener observer);

    void removeAllObservers();
}
