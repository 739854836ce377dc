/*
 * Static entry points that speak only when a speaker instance exists, and that ask it to rebuild
 * its engine instead when its language check fails.
 */
package com.dornevan.audio;

public class MessageSpeakerProvider {

    public static void speakOut(final String message) {
        MessageSpeaker ts = MessageSpeaker.getInstance();
        if (ts != null) {
            if (ts.isReadyToTalk()) {
                ts.speakOut(message);
            } else {
                // The message is not spoken on this call.
                ts.resetTTS();
            }
        }
    }

    public static void speakOut(final String message, int errorType) {
        MessageSpeaker ts = MessageSpeaker.getInstance();
        if (ts != null) {
            if (ts.isReadyToTalk()) {
                ts.speakOut(message, errorType);
            } else {
                ts.resetTTS();
            }
        }
    }

}
