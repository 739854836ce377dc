/*
 * Plays the alarm through a single-stream sound pool and keeps the music stream at maximum volume
 * while it sounds. start saves the current volume. If a send delay is configured, it plays a
 * warning sound first and schedules the main alarm after that delay. It then starts a repeating
 * task on the main looper that pushes the volume back to maximum. stop cancels both scheduled
 * tasks, stops every sound, and restores the saved volume. Instances are shared through
 * getInstance.
 */
package com.pelronix.alarm;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.dornevan.audio.QSoundPool;
import com.dornevan.audio.QSoundPool.SoundRes;
import com.pelronix.enums.CPSoundEffectEnum;
import com.pelronix.preferences.CPAppPreferences;

public class AlarmMediaPlayerController {

    private static AlarmMediaPlayerController instance = null;

    /**
     * -1 means no volume is saved, so stop has nothing to restore.
     */
    private int mPreviousVolume;

    private final Context mContext;
    private final AudioManager mAudioMan;
    private final Handler mHandler;
    private final SoundRes[] mSounds;
    private final QSoundPool mQSoundPool;
    private final PlaySoundRunnable mPlayAlarmSoundRun;
    private final SetMaxVolumeRunnable mSetMaxVolumeRun;

    public static AlarmMediaPlayerController getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmMediaPlayerController.class) {
                if (instance == null) {
                    instance = new AlarmMediaPlayerController(context);
                }
            }
        }
        return instance;
    }

    public static AlarmMediaPlayerController getInstance() throws NullPointerException {
        if (instance == null || instance.mContext == null) {
            throw new NullPointerException("Use get(context) instead");
        }
        return instance;
    }


    private AlarmMediaPlayerController(Context context) {

        mContext = context;
        mSounds = new SoundRes[]{CPSoundEffectEnum.AlarmWarning, CPSoundEffectEnum.Alarm};
        mAudioMan = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Bound to the main looper, so both runnables run on the UI thread.
        mHandler = new Handler(context.getMainLooper());
        mQSoundPool = new QSoundPool(context, 1, mSounds);
        mPlayAlarmSoundRun = new PlaySoundRunnable(this, CPSoundEffectEnum.Alarm, 1f, 1f, 1, -1);
        mSetMaxVolumeRun = new SetMaxVolumeRunnable(this);

        mPreviousVolume = -1;
    }

    @SuppressWarnings("SameParameterValue")
    private int playSound(SoundRes soundRes, float leftVolume, float rightVolume, int priority, int loop) {
        return mQSoundPool.playSound(soundRes, leftVolume, rightVolume, priority, loop);
    }

    public boolean start() {
        int streamId;
        long warningDelay;

        // Saved before anything is raised, so stop can return the music stream to this level.
        mPreviousVolume = mAudioMan.getStreamVolume(AudioManager.STREAM_MUSIC);

        warningDelay = CPAppPreferences.get().getAlarmEventsSendDelay();

        // With a delay of, say, 5000, the warning plays first and the alarm is posted 5000 ms
        // later. Only the first sound's stream id decides success.
        if (warningDelay > 0) {
            streamId = mQSoundPool.playSound(CPSoundEffectEnum.AlarmWarning, 1f, 1f, 1, -1);
            mHandler.postDelayed(mPlayAlarmSoundRun, warningDelay);
        } else {
            streamId = mQSoundPool.playSound(CPSoundEffectEnum.Alarm, 1f, 1f, 1, -1);
        }
        if (streamId != -1) {
            // The volume loop starts only if the first sound actually started.
            mHandler.post(mSetMaxVolumeRun);
        }
        return streamId == -1 ? false : true;
    }

    public void stop() {
        // Cancels the pending alarm and the volume loop first, so neither fires again after the
        // sounds are stopped.
        mHandler.removeCallbacks(mPlayAlarmSoundRun);
        mHandler.removeCallbacks(mSetMaxVolumeRun);
        for (int i = 0, n = mSounds.length; i < n; i++) {
            mQSoundPool.stopStream(mSounds[i]);
        }
        // Restores only a volume that start saved, then forgets it, so a second stop leaves the
        // volume alone.
        if (mPreviousVolume >= 0) {
            mAudioMan.setStreamVolume(AudioManager.STREAM_MUSIC, mPreviousVolume, 0);
        }
        mPreviousVolume = -1;
    }

    private void setMaxVolume() {
        mAudioMan.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    private class PlaySoundRunnable implements Runnable {

        private final AlarmMediaPlayerController mAlarmMediaPlayerController;
        private final SoundRes mSoundRes;
        private final float mLeftVolume, mRightVolume;
        private final int mPriority, mLoops;

        /**
         * Reproduce el sonido enviado
         */
        private PlaySoundRunnable(AlarmMediaPlayerController alarmMediaPlayerController, SoundRes soundRes, float leftVolume, float rightVolume, int priority, int loop) {
            mAlarmMediaPlayerController = alarmMediaPlayerController;
            mSoundRes = soundRes;
            mLeftVolume = leftVolume;
            mRightVolume = rightVolume;
            mPriority = priority;
            mLoops = loop;
        }

        @Override
        public void run() {
            mAlarmMediaPlayerController.playSound(mSoundRes, mLeftVolume, mRightVolume, mPriority, mLoops);
        }
    }

    private class SetMaxVolumeRunnable implements Runnable {

        private final AlarmMediaPlayerController mAlarmMediaPlayerController;

        private SetMaxVolumeRunnable(AlarmMediaPlayerController alarmMediaPlayerController) {
            mAlarmMediaPlayerController = alarmMediaPlayerController;
        }

        @Override
        public void run() {
            mAlarmMediaPlayerController.setMaxVolume();
            // Re-posts itself every 500 ms, forcing the volume to maximum until stop removes it.
            mAlarmMediaPlayerController.mHandler.postDelayed(this, 500l);
        }
    }

}
