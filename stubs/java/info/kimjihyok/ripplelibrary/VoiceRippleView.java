/*
 * Stand-in for the voice ripple library's view (info.kimjihyok.ripplelibrary.VoiceRippleView), which
 * no registry serves: a record button that records with the MediaRecorder and the settings given,
 * tells its RecordingListener when recording starts and stops, and draws ripples that follow the
 * recorder's amplitude through its Renderer.
 */
package info.kimjihyok.ripplelibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import info.kimjihyok.ripplelibrary.listener.RecordingListener;
import info.kimjihyok.ripplelibrary.renderer.Renderer;

import java.io.IOException;

public class VoiceRippleView extends View {

    private static final String TAG = "VoiceRippleView";
    /**
     * Largest value MediaRecorder.getMaxAmplitude() returns.
     */
    private static final int MAX_AMPLITUDE = 32767;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Renderer renderer;
    private Rate sampleRate = Rate.MEDIUM;
    private Rate decayRate = Rate.MEDIUM;
    private double backgroundRippleRatio = 1.0;

    private MediaRecorder mediaRecorder;
    private String outputFile;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int outputFormat = MediaRecorder.OutputFormat.THREE_GPP;
    private int audioEncoder = MediaRecorder.AudioEncoder.AMR_NB;

    private Drawable recordIcon;
    private Drawable recordingIcon;
    private int iconSizePx;

    private RecordingListener recordingListener;
    private boolean recording;

    /**
     * Share of the space between the button and the edge that the ripple fills, 0..1.
     */
    private float rippleLevel;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            if (!recording || mediaRecorder == null) {
                return;
            }
            float level;
            try {
                level = Math.min(1f, mediaRecorder.getMaxAmplitude() / (float) MAX_AMPLITUDE);
            } catch (RuntimeException e) {
                level = 0f;
            }
            if (level > rippleLevel) {
                rippleLevel = level;
            }
            invalidate();
            handler.postDelayed(this, sampleRate.getIntervalMillis());
        }
    };

    private final Runnable decay = new Runnable() {
        @Override
        public void run() {
            if (rippleLevel > 0f) {
                rippleLevel = Math.max(0f, rippleLevel - 0.1f);
                invalidate();
            }
            if (recording || rippleLevel > 0f) {
                handler.postDelayed(this, decayRate.getIntervalMillis());
            }
        }
    };

    public VoiceRippleView(Context context) {
        this(context, null);
    }

    public VoiceRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setRippleColor(int color) {
        if (renderer != null) {
            renderer.changeColor(color);
        }
        invalidate();
    }

    public void setRippleSampleRate(Rate rate) {
        this.sampleRate = rate;
    }

    public void setRippleDecayRate(Rate rate) {
        this.decayRate = rate;
    }

    /**
     * Radius of the background ripple over the radius of the ripple.
     */
    public void setBackgroundRippleRatio(double ratio) {
        this.backgroundRippleRatio = ratio;
    }

    public void setMediaRecorder(MediaRecorder mediaRecorder) {
        this.mediaRecorder = mediaRecorder;
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public void setOutputFormat(int outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setAudioEncoder(int audioEncoder) {
        this.audioEncoder = audioEncoder;
    }

    /**
     * @param recordIcon    drawn while not recording
     * @param recordingIcon drawn while recording
     */
    public void setRecordDrawable(Drawable recordIcon, Drawable recordingIcon) {
        this.recordIcon = recordIcon;
        this.recordingIcon = recordingIcon;
        invalidate();
    }

    /**
     * @param iconSize size of the icon in dp
     */
    public void setIconSize(int iconSize) {
        this.iconSizePx = Math.round(iconSize * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Sets the recorder up with the source, format, encoder and file given, and starts it.
     */
    public void startRecording() {
        if (recording) {
            return;
        }
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        try {
            mediaRecorder.setAudioSource(audioSource);
            mediaRecorder.setOutputFormat(outputFormat);
            mediaRecorder.setAudioEncoder(audioEncoder);
            mediaRecorder.setOutputFile(outputFile);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecording failed", e);
            mediaRecorder.reset();
            return;
        }
        recording = true;
        if (renderer != null) {
            renderer.startRecording();
        }
        handler.post(sampler);
        handler.post(decay);
        invalidate();
        if (recordingListener != null) {
            recordingListener.onRecordingStarted();
        }
    }

    /**
     * Stops the recorder, leaving the file written, and resets it for the next recording.
     */
    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(sampler);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecording failed", e);
        }
        mediaRecorder.reset();
        if (renderer != null) {
            renderer.stopRecording();
        }
        invalidate();
        if (recordingListener != null) {
            recordingListener.onRecordingStopped();
        }
    }

    /**
     * Clears the ripples.
     */
    public void reset() {
        handler.removeCallbacks(decay);
        rippleLevel = 0f;
        invalidate();
    }

    /**
     * Stops a recording in progress; call from the activity's onStop.
     */
    public void onStop() {
        stopRecording();
    }

    /**
     * Releases the recorder; call from the activity's onDestroy.
     */
    public void onDestroy() {
        stopRecording();
        handler.removeCallbacksAndMessages(null);
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int centerX = getPaddingLeft() + width / 2;
        int centerY = getPaddingTop() + height / 2;
        int maxRadius = Math.min(width, height) / 2;
        if (maxRadius <= 0) {
            return;
        }
        int buttonRadius = Math.max(1, (int) (maxRadius / (1 + backgroundRippleRatio)));
        int rippleRadius = buttonRadius + (int) ((maxRadius / backgroundRippleRatio - buttonRadius) * rippleLevel);
        int rippleBackgroundRadius = Math.min(maxRadius, (int) (rippleRadius * backgroundRippleRatio));
        if (renderer != null) {
            renderer.render(canvas, centerX, centerY, buttonRadius, rippleRadius, rippleBackgroundRadius);
        }
        Drawable icon = recording ? recordingIcon : recordIcon;
        if (icon != null) {
            int half = (iconSizePx > 0 ? iconSizePx : buttonRadius) / 2;
            icon.setBounds(centerX - half, centerY - half, centerX + half, centerY + half);
            icon.draw(canvas);
        }
    }
}
