/*
 * Stand-in for the voice ripple library's listener (info.kimjihyok.ripplelibrary.listener
 * .RecordingListener), which no registry serves: told when VoiceRippleView starts and stops recording.
 */
package info.kimjihyok.ripplelibrary.listener;

public interface RecordingListener {

    void onRecordingStarted();

    void onRecordingStopped();
}
