/*
 * Plays short sound resources through one SoundPool, addressing them by SoundRes keys instead of
 * pool ids. Construction creates the pool, registers itself for load events and starts loading
 * every given SoundRes; loads finish later and onLoadComplete records the ids that succeeded.
 * playSound looks up the sample id, starts a stream and remembers that stream per SoundRes, so the
 * SoundRes overloads of pause, resume, stop and the setters act on the last stream started for it.
 * The overloads without explicit levels take their volume from the device music stream.
 */
package com.dornevan.audio;

import android.content.Context;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class QSoundPool implements SoundPool.OnLoadCompleteListener {

    private Context mContext;
    private SoundPool mSoundPool;
    private android.media.AudioManager mAudioManager;
    /**
     * SoundRes to the sample id returned by SoundPool.load; set as soon as loading starts, not
     * when it finishes.
     */
    private Map<SoundRes, Integer> mSoundIdMap;
    /**
     * SoundRes to the stream id of its most recent playSound; each play overwrites the previous
     * id.
     */
    private Map<SoundRes, Integer> mStreamIdMap;
    /**
     * Sample ids whose load reported status 0 in onLoadComplete.
     */
    private Set<Integer> mLoadedSoundIdSet;
    /**
     * Fraction from 0 to 1 of the music stream volume; 0.5 until the first read from the audio
     * manager.
     */
    private float mVolume;

    /**
     * Default cap on streams playing at once; when it is exceeded, SoundPool stops a
     * lower-priority stream.
     */
    private static final int DEFAULT_N_STREAMS = 2;

    private static final int DEFAULT_PRIORITY = 1;
    /**
     * SoundPool loop count: 0 plays once, -1 loops forever.
     */
    private static final int DEFAULT_N_LOOPS = 0;
    private static final float DEFAULT_RATE = 1f;
    private static final int DEFAULT_SOURCE_QUALITY = 0;
    private static final float DEFAULT_VOLUME = 0.5f;

    public interface SoundRes {
        public int getAssetRawRes();

        public int getId();
    }

    public QSoundPool(Context context, SoundRes[] soundResArray) {
        this(context, DEFAULT_N_STREAMS, soundResArray);
    }

    /**
     * @param nParallelStreams Número máximo de streams que podem ser reproduzidos ao mesmo tempo
     */
    public QSoundPool(Context context, int nParallelStreams, SoundRes[] soundResArray) {
        mContext = context;
        mSoundIdMap = new HashMap<>();
        mStreamIdMap = new HashMap<>(soundResArray.length);
        mLoadedSoundIdSet = new HashSet<>();
        mVolume = DEFAULT_VOLUME;

        // SoundPool.Builder exists from API 21; older versions use the constructor with the music
        // stream type and source quality 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            mSoundPool = builder.setMaxStreams(nParallelStreams).build();
        } else {
            mSoundPool = new SoundPool(nParallelStreams, android.media.AudioManager.STREAM_MUSIC, DEFAULT_SOURCE_QUALITY);
        }
        // Registered before loadSounds so that no load completion event is missed.
        mSoundPool.setOnLoadCompleteListener(this);

        loadSounds(soundResArray);

        loadVolumeFromAudioManager();
    }

    public void loadSound(SoundRes soundRes) {
        // Reloading first calls unloadSound, which frees only a sample already reported loaded;
        // the map then points at the new sample id.
        if (mSoundIdMap.get(soundRes) != null) {
            unloadSound(soundRes);
        }
        int soundId = mSoundPool.load(mContext, soundRes.getAssetRawRes(), DEFAULT_PRIORITY);
        mSoundIdMap.put(soundRes, soundId);
    }

    public void loadSounds(SoundRes[] soundResArray) {
        for (SoundRes soundRes : soundResArray) {
            loadSound(soundRes);
        }
    }

    private android.media.AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (android.media.AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    private void loadVolumeFromAudioManager() {
        if (getAudioManager() != null) {
            // Current level over maximum of the music stream, for example 7 of 15 gives 0.4667,
            // used for both channels.
            mVolume = (float) mAudioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC)
                    / (float) mAudioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        }
    }

    /** Listener */

    @Override
    public void onLoadComplete(SoundPool sp, int sampleId, int status) {
        // Status 0 is success; failed loads are never added, so isLoaded stays false for them.
        if (status == 0) {
            mLoadedSoundIdSet.add(sampleId);
        }
    }

    public boolean isLoaded(SoundRes soundRes) {
        // An unknown SoundRes gives a null id, which the set does not contain, so the result is
        // false.
        return mLoadedSoundIdSet.contains(mSoundIdMap.get(soundRes));
    }

    /** Release and Unload */

    public void releaseAll() {
        // The pool is released and all maps are cleared, so playSound finds no sample id and
        // returns -1.
        mSoundPool.release();
        mLoadedSoundIdSet.clear();
        mSoundIdMap.clear();
        mStreamIdMap.clear();
    }

    public boolean unloadSound(SoundRes soundRes) {
        if (mSoundIdMap.get(soundRes) != null) {
            Integer soundId = mSoundIdMap.get(soundRes);
            // Returns false when the SoundRes is unknown or its load has not completed, and then
            // both map entries are left as they are.
            if (mLoadedSoundIdSet.contains(soundId)) {
                boolean unloaded = mSoundPool.unload(soundId);
                mLoadedSoundIdSet.remove(soundId);
                mSoundIdMap.remove(soundRes);
                return unloaded;
            }
        }
        return false;
    }

    /** Stream play */

    public int playSound(SoundRes soundRes, float leftVolume, float rightVolume, int priority, int nLoop) {
        // -1 means the SoundRes has no sample id; SoundPool.play itself returns 0 when it cannot
        // start, and that 0 is stored like any other stream id.
        int streamId = -1;

        if (mSoundIdMap.get(soundRes) != null) {
            streamId = mSoundPool.play(mSoundIdMap.get(soundRes), leftVolume,
                    rightVolume, priority, nLoop, DEFAULT_RATE);
            mStreamIdMap.put(soundRes, streamId);
        }

        return streamId;
    }

    public int playSound(SoundRes soundRes, float leftVolume, float rightVolume) {
        return playSound(soundRes, leftVolume, rightVolume, DEFAULT_PRIORITY, DEFAULT_N_LOOPS);
    }

    public int playSound(SoundRes soundRes, int priority, int nLoop) {
        // Volume is reread from the system on each of these calls, so a change to the music volume
        // applies to the next sound; the explicit-volume overload leaves mVolume alone.
        loadVolumeFromAudioManager();
        return playSound(soundRes, mVolume, mVolume, priority, nLoop);
    }

    public int playSound(SoundRes soundRes, int nLoop) {
        loadVolumeFromAudioManager();
        return playSound(soundRes, mVolume, mVolume, DEFAULT_PRIORITY, nLoop);
    }

    public int playSound(SoundRes soundRes) {
        return playSound(soundRes, DEFAULT_N_LOOPS);
    }

    /** Stream controls (by SoundRes) */

    public QSoundPool pauseStream(SoundRes soundRes) {
        // Acts on the last stream started for this SoundRes and does nothing if it was never
        // played; each control returns this so calls can be chained.
        if (mStreamIdMap.get(soundRes) != null) {
            pauseStream(mStreamIdMap.get(soundRes).intValue());
        }
        return this;
    }

    public QSoundPool pauseStream(int streamId) {
        mSoundPool.pause(streamId);
        return this;
    }

    public QSoundPool resumeStream(SoundRes soundRes) {
        if (mStreamIdMap.get(soundRes) != null) {
            resumeStream(mStreamIdMap.get(soundRes).intValue());
        }
        return this;
    }

    public QSoundPool resumeStream(int streamId) {
        mSoundPool.resume(streamId);
        return this;
    }

    public QSoundPool stopStream(SoundRes soundRes) {
        if (mStreamIdMap.get(soundRes) != null) {
            stopStream(mStreamIdMap.get(soundRes).intValue());
        }
        return this;
    }

    public QSoundPool stopStream(int streamId) {
        mSoundPool.stop(streamId);
        return this;
    }

    public QSoundPool setVolumeStream(SoundRes soundRes, float leftVolume, float rightVolume) {
        if (mStreamIdMap.get(soundRes) != null) {
            setVolumeStream(mStreamIdMap.get(soundRes).intValue(), leftVolume, rightVolume);
        }
        return this;
    }

    public QSoundPool setVolumeStream(int streamID, float leftVolume, float rightVolume) {
        mSoundPool.setVolume(streamID, leftVolume, rightVolume);
        return this;
    }

    public QSoundPool setPriorityStream(SoundRes soundRes, int priority) {
        if (mStreamIdMap.get(soundRes) != null) {
            setPriorityStream(mStreamIdMap.get(soundRes).intValue(), priority);
        }
        return this;
    }

    public QSoundPool setPriorityStream(int streamId, int priority) {
        mSoundPool.setPriority(streamId, priority);
        return this;
    }

    public QSoundPool setLoopStream(SoundRes soundRes, int nLoop) {
        if (mStreamIdMap.get(soundRes) != null) {
            setLoopStream(mStreamIdMap.get(soundRes).intValue(), nLoop);
        }
        return this;
    }

    public QSoundPool setLoopStream(int streamId, int nLoop) {
        mSoundPool.setLoop(streamId, nLoop);
        return this;
    }

    public QSoundPool setRateStream(SoundRes soundRes, float rate) {
        if (mStreamIdMap.get(soundRes) != null) {
            setRateStream(mStreamIdMap.get(soundRes).intValue(), rate);
        }
        return this;
    }

    public QSoundPool setRateStream(int streamId, float rate) {
        mSoundPool.setRate(streamId, rate);
        return this;
    }

    /** All streams controls */
    public QSoundPool autoPauseStream() {
        // Pauses every active stream of this pool; autoResumeStream resumes only the streams
        // paused this way.
        mSoundPool.autoPause();
        return this;
    }

    public QSoundPool autoResumeStream() {
        mSoundPool.autoResume();
        return this;
    }

    /**
     * Returns the value stored by the last volume read, not a fresh one.
     */
    public float getVolume() {
        return mVolume;
    }


}
