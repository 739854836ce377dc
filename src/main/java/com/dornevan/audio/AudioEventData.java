package com.dornevan.audio;

/**
 * The what/extra pair of a MediaRecorder info event, handed to the audio listeners.
 */
public class AudioEventData {

    private final int mWhat;
    private final int mExtra;

    public AudioEventData(int what, int extra) {
        mWhat = what;
        mExtra = extra;
    }

    public int getWhat() {
        return mWhat;
    }

    public int getExtra() {
        return mExtra;
    }
}
