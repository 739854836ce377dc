/*
 * Wraps a single TextToSpeech engine shared through a static instance. getInstance(Context) builds
 * it once, and the engine reports back later through onInit, which picks a language, registers an
 * utterance listener and sets the initialization flags. speakOut(String) talks only after those
 * flags are set and setActive(true) has been called. speakOut(String, int) first plays one of
 * three bundled error tones and speaks the message when the tone completes. An utterance error, or
 * resetTTS called from outside, shuts the engine down and builds a new one, which runs onInit
 * again.
 */
package com.dornevan.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.dornevan.R;
import com.dornevan.utils.LogUtils;

import java.util.HashMap;
import java.util.Locale;

public class MessageSpeaker implements TextToSpeech.OnInitListener {
    // ================================================================================
    // Static Attributes
    // ================================================================================
    private static MessageSpeaker instance;

    // ================================================================================
    // Instance Attributes
    // ================================================================================
    private TextToSpeech tts;
    private Context context;
    /**
     * Passed with every speak call; the utterance id in it is what makes the engine report
     * progress to the listener registered in startOnUtteranceProgressListener.
     */
    private HashMap<String, String> ttsParams;
    // ========================
    private boolean isInitializationFinished;
    private boolean initialized;
    /**
     * Defaults to false, so speakOut(String) stays silent until setActive(true) is called; the
     * tone part of speakOut(String, int) does not check this flag.
     */
    private boolean isActive;
    /**
     * Language availability code for the default locale, set in onInit; it holds the int default 0
     * until the first onInit runs.
     */
    private int isAvailable;
    // ========================
    private final String DEFAULT_ENGINE = "com.google.android.tts";
    private final String TTS_UTTERANCE_ID = "QuatenusMessageSpeaker";

    // ========================================
    private MediaPlayer errorPlayerType1;
    private MediaPlayer errorPlayerType2;
    private MediaPlayer errorPlayerType3;

    // ================================================================================
    // Constants
    // ================================================================================
    private static final String LOG_TAG = "MessageSpeaker";
    private static final boolean MessageSpeakerDBG = false;
    /**
     * Tone selectors for speakOut(String, int); any other value plays nothing and speaks nothing.
     */
    public static final int ERROR_TYPE_1 = 1;
    public static final int ERROR_TYPE_2 = 2;
    public static final int ERROR_TYPE_3 = 3;

    /**
     * Writes to the debug log only when MessageSpeakerDBG is true, which it is not, so every log
     * call in this class writes nothing.
     */
    protected static void log(String msg) {
        if (MessageSpeakerDBG) {
            Log.d(LOG_TAG, msg);
        }
    }

    // ================================================================================
    // Ctors
    // ================================================================================
    /**
     * @param context its Application Context is kept
     */
    protected MessageSpeaker(final Context context) {
        log("Ctor");
        // Only the application context is kept, so the long-lived singleton holds no reference to
        // a shorter-lived component such as an Activity.
        this.context = context.getApplicationContext();

        this.isInitializationFinished = false;
        this.initialized = false;

        ttsParams = new HashMap<String, String>();
        ttsParams.put("utteranceId", TTS_UTTERANCE_ID);

        // try to initialize TTS with specified ENGINE
        this.tts = new TextToSpeech(this.context, this, DEFAULT_ENGINE);
        // method onInit already handles initialized vars
        // tts initialization is asynchronous

        try {
            // MediaPlayer.create returns null when it cannot build a player, and the playError
            // methods treat a null player as nothing to do; if one create throws, the players
            // after it stay null.
            errorPlayerType1 = MediaPlayer.create(this.context, R.raw.error1);
            errorPlayerType2 = MediaPlayer.create(this.context, R.raw.error2);
            errorPlayerType3 = MediaPlayer.create(this.context, R.raw.error3);
        } catch (IllegalStateException e) {
            log("getInstance: IllegalStateException");

            LogUtils.d(this.getClass().toString(), e.toString());
        } catch (NoClassDefFoundError e) {
            log("getInstance: NoClassDefFoundError");
        }
    }

    // ================================================================================
    // Methods
    // ================================================================================

    public static MessageSpeaker getInstance(final Context context) {
        log("getInstance");
        // Checked once without the lock and again inside it, so only the first caller creates the
        // instance; the context passed on later calls is ignored.
        if (instance == null) {
            synchronized (MessageSpeaker.class) {
                if (instance == null) {
                    instance = new MessageSpeaker(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static MessageSpeaker getInstance() {
        return (instance == null) ? null : instance;
    }

    @Override
    public void onInit(int status) {
        log("onInit:" + status);
        // Stays LANG_NOT_SUPPORTED when initialization failed; the value is only logged.
        int result = TextToSpeech.LANG_NOT_SUPPORTED;

        // status can be either TextToSpeech.SUCCESS or
        // TextToSpeech.ERROR.
        if (status == TextToSpeech.SUCCESS && tts != null) {
            Locale lang = Locale.getDefault();
            isAvailable = this.tts.isLanguageAvailable(lang);
            log("isAvailable: " + isAvailable);
            // A missing-data or unsupported code for the default locale falls back to English;
            // otherwise the default locale is set, with English again if setLanguage throws. For
            // example, a default locale whose voice data is not installed gives LANG_MISSING_DATA
            // and the engine speaks English.
            if (isAvailable == TextToSpeech.LANG_MISSING_DATA
                || isAvailable == TextToSpeech.LANG_NOT_SUPPORTED) {
                result = tts.setLanguage(Locale.ENGLISH);
            } else {
                try {
                    result = tts.setLanguage(lang);
                } catch (IllegalArgumentException ex) {
                    result = tts.setLanguage(Locale.ENGLISH);
                }
            }

            // Default locale when available, English otherwise.
            // Note that a language may not be available, and the result will
            // indicate this.
            log("result: " + result);

            // Register a TTS utterance listener (if Android supports it)
            startOnUtteranceProgressListener();

            // initialized is set only on success, but isInitializationFinished becomes true on
            // both paths, so waiters such as the startup task stop waiting even after a failure.
            setInitialized(true);
        } else {
            setInitialized(false);
            log("Initialization Failed");
        }

        setInitializationFinished(true);

    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** @return TRUE if talk method was success FALSE if talk method failed */
    public boolean speakOut(String text) {
        // Null or empty text counts as success without calling the engine; otherwise success means
        // the engine accepted the utterance, and resultTTS stays -1 when initialization has not
        // finished or the speaker is not active.
        boolean result = false;
        if (text == null || text.length() <= 0) {
            result = true;
        } else {
            int resultTTS = -1;
            log("speakOut:" + text);
            if (isInitializationFinished() && isActive()) {
                // QUEUE_FLUSH drops anything still queued or being spoken, so the newest text
                // replaces the previous one.
                resultTTS = tts.speak(text, TextToSpeech.QUEUE_FLUSH, ttsParams);
                log("speakedOut:" + text);
            }
            result = (resultTTS == TextToSpeech.SUCCESS);
        }
        return result;
    }

    /*
     * message can be empty, tones will have priority over talk
     */
    public void speakOut(String message, int errorType) {
        log("speakOut:" + message + "[" + errorType + "]");
        // Before onInit has finished, the call is dropped entirely: no tone and no speech.
        if (isInitializationFinished) {
            if (errorType == ERROR_TYPE_1) {
                playError1(message);
            } else if (errorType == ERROR_TYPE_2) {
                playError2(message);
            } else if (errorType == ERROR_TYPE_3) {
                playError3(message);
            }
        }
    }

    /**
     * Plays the tone alone, since the empty message is accepted by speakOut(String) without
     * speaking.
     */
    private void playError1() {
        playError1("");
    }

    /**
     * Does nothing while the tone is already playing, so the message of an overlapping call is
     * never spoken. The completion listener removes itself before speaking, so each start speaks
     * its message once.
     */
    private void playError1(String message) {
        if (errorPlayerType1 == null) {
            return;
        }
        if (!errorPlayerType1.isPlaying()) {
            errorPlayerType1.start();
            errorPlayerType1
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        errorPlayerType1.setOnCompletionListener(null);
                        // Goes through speakOut(String), so the message is still subject to the
                        // initialization and isActive checks.
                        speakOut(message);
                    }
                });
        }
    }

    private void playError2() {
        playError2("");
    }

    /**
     * Same flow as playError1, using the second tone.
     */
    private void playError2(String message) {
        if (errorPlayerType2 == null) {
            return;
        }
        if (!errorPlayerType2.isPlaying()) {
            errorPlayerType2.start();
            errorPlayerType2
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        errorPlayerType2.setOnCompletionListener(null);
                        speakOut(message);
                    }
                });
        }
    }

    private void playError3() {
        playError3("");
    }

    /**
     * Same flow as playError1, using the third tone.
     */
    private void playError3(String message) {
        if (errorPlayerType3 == null) {
            return;
        }
        if (!errorPlayerType3.isPlaying()) {
            errorPlayerType3.start();
            errorPlayerType3
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        errorPlayerType3.setOnCompletionListener(null);
                        speakOut(message);
                    }
                });
        }
    }

    /**
     * Stops and shuts down the engine but keeps the tts reference; resetTTS is what replaces it
     * with a new engine.
     */
    public void finish() {
        log("finish");
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isInitializationFinished() {
        return isInitializationFinished;
    }

    private void setInitializationFinished(boolean isInitializationFinished) {
        this.isInitializationFinished = isInitializationFinished;
    }

    /** You can call resetTTS if this method returns false */
    public boolean isReadyToTalk() {
        // True when the code from onInit is 0 or higher, meaning the language or a country variant
        // is available; also true before any onInit because the field starts at 0.
        return (isAvailable >= 0) ? true : false;
    }

    /**
     * Shuts down the current TextToSpeech and creates a new one
     */
    public synchronized void resetTTS() {
        // Both flags are cleared before the old engine is shut down, so speakOut and the tone path
        // stay silent until the new engine's onInit sets them again.
        setInitializationFinished(false);
        setInitialized(false);
        log("resetting TTS: " + isAvailable);
        finish();
        tts = null;
        // The new engine calls onInit on this object again, which reselects the language and
        // registers a new utterance listener.
        tts = new TextToSpeech(this.context, this, DEFAULT_ENGINE);
    }

    private void startOnUtteranceProgressListener() {
        // The utterance progress listener is only registered on SDK >= 15
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Either onError variant replaces the engine, so one failed utterance also discards
            // anything still queued on it; onStart and onDone only log.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                @Override
                public void onStart(String utteranceId) {
                    log("speaking Start: id[" + utteranceId + "]");

                }

                @Override
                @Deprecated
                public void onError(String utteranceId) {
                    log("speaking Error: id[" + utteranceId + "]");
                    // On error the TTS engine is recreated
                    resetTTS();
                }

                @Override
                public void onError(String utteranceId, int errorCode) {
                    log("speaking onError: id[" + utteranceId + "]" + ", error["
                        + errorCode + "]");
                    // On error the TTS engine is recreated
                    resetTTS();
                }

                @Override
                public void onDone(String utteranceId) {
                    log("speaking Done: id[" + utteranceId + "]");
                }

            });
        }
    }

    /**
     * Returns the engine's current language, or null when there is no engine.
     */
    public Locale getLanguage() {
        if (tts != null) {
            return tts.getLanguage();
        }
        return null;
    }
}
