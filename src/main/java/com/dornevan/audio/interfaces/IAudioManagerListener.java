package com.dornevan.audio.interfaces;

import com.dornevan.audio.AudioEventData;

/**
 * Observer of an IAudioManager.
 */
public interface IAudioManagerListener {

    void onPlaybackStarted();

    void onPlaybackStopped();

    /**
     * The recording reached the time limit given to startRecordingVoice.
     */
    void onMaxDurationReached(IAudioManager audioManager, AudioEventData data);
}
