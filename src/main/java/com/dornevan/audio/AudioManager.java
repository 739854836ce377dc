package com.dornevan.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.dornevan.audio.interfaces.IAudioManager;
import com.dornevan.audio.interfaces.IAudioManagerListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Esta classe gerencia operações de gravação e reprodução de áudio
 */
public class AudioManager implements IAudioManager, MediaRecorder.OnInfoListener {

    private static final String LOG_TAG = "com.dornevan.audio.AudioManager";

    /** Notificadores de eventos */
    private List<IAudioManagerListener> listeners;
    /** Gravador de audio */
    private MediaRecorder recorder = null;
    /** Responsável por reproduzir audios */
    private MediaPlayer player = null;
    /** Pasta do cartão SD na qual os arquivos serão armazenados */
    private String sdCardFolder = null;
    /** Nome do arquivo final gravado */
    private String fileName = null;
    /** Determina se o MediaRecorder está gravando ou não */
    private boolean isRecording = false;
    /** Determina se o MediaPlayer está reproduzindo ou não */
    private boolean isPlaying = false;

    public AudioManager() {
    }

    /**
     * Inicia a gravação de áudio
     * @param sdCardFolder pasta dentro do cartão SD
     * @param fileName nome do arquivo em que serão gravados os dados de áudio
     */
    @Override
    public synchronized void startRecordingVoice(String sdCardFolder,
            String fileName) {
        // -1 means no duration limit, because the three-argument overload calls setMaxDuration
        // only when the limit is not -1.
        startRecordingVoice(sdCardFolder, fileName, -1);
    }

    /**
     * Inicia a gravação de áudio
     * @param sdCardFolder pasta dentro do cartão SD
     * @param fileName nome do arquivo em que serão gravados os dados de áudio
     * @param timeLimitInMillis duração máxima do áudio em milisegundos
     */
    @Override
    public synchronized void startRecordingVoice(String sdCardFolder,
            String fileName, int timeLimitInMillis) {
        // A call made while isRecording is true is ignored. Only stopRecording clears the flag.
        if (!isRecording) {
            this.validateParameters(sdCardFolder, fileName, timeLimitInMillis);
            isRecording = true;
            // These fields must be set before getFileName runs, because it builds the output path
            // from them.
            this.sdCardFolder = sdCardFolder;
            this.fileName = fileName;

            this.recorder = new MediaRecorder();

            // MediaRecorder requires this order: audio source, then output format, then encoder
            // and output file, all before prepare.
            this.recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            if (timeLimitInMillis != -1) {
                this.recorder.setMaxDuration(timeLimitInMillis);
            }
            // getFileName creates the folder and an empty file before the recorder opens the path.
            this.recorder.setOutputFile(this.getFileName().getAbsolutePath());
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // onInfo receives the max-duration event and forwards it to the listeners.
            this.recorder.setOnInfoListener(this);

            // A failure in prepare or start is logged and ends the recording as stopRecording
            // does: the recorder is released, getRecorder returns null and a new start is taken.
            try {
                this.recorder.prepare();
                this.recorder.start();
            } catch (IllegalStateException e) {
                Log.e(LOG_TAG, "IllegalStateException", e);
                this.stopRecording();
            } catch (IOException e) {
                Log.e(LOG_TAG, "IOException", e);
                this.stopRecording();
            }
        }
    }

    @Override
    public synchronized void startRecordingAudio(String sdCardFolder,
            String fileName) {
        throw new UnsupportedOperationException("N\u00ef\u00bf\u00bdo suportado!");
    }

    /** Para a gravação de áudio */
    @Override
    public synchronized void stopRecording() {
        // stop throws a RuntimeException when no audio data was captured, for example when it is
        // called right after start. The partial file is deleted in that case.
        if (this.recorder != null) {
            try {
                this.recorder.stop();
            } catch (RuntimeException ex) {
                this.getFileName().delete();
                Log.e(LOG_TAG, "RuntimeException", ex);
            } finally {
                this.recorder.release();
                this.recorder = null;
                // The flag is cleared whatever the outcome, so a new recording can be started.
                this.isRecording = false;
            }
        }
    }

    /**
     * Reproduz um determinado audio
     * @param ctx contexto
     * @param pathUri URI do audio
     */
    @Override
    public synchronized void play(Context ctx, String pathUri) {
        // A call made while a playback is in progress is ignored. Each new playback gets a fresh
        // MediaPlayer.
        if (!this.isPlaying) {
            this.player = new MediaPlayer();
            // The platform class is fully qualified because this class is also named AudioManager.
            this.player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            try {
                this.player.setDataSource(ctx, Uri.parse(pathUri));
                this.player.prepare();
            } catch (IOException e) {
                Log.e(LOG_TAG, "IOException", e);
                this.player.release();
                this.player = null;
                return;
            }
            this.isPlaying = true;
            this.player.start();
            // When playback completes, the player is released and listeners get onPlaybackStopped.
            // The same event is sent by stop().
            this.player
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        player.release();
                        isPlaying = false;
                        if (listeners != null) {
                            for (IAudioManagerListener listener : listeners) {
                                listener.onPlaybackStopped();
                            }
                        }
                    }
                });
            if (this.listeners != null) {
                for (IAudioManagerListener listener : this.listeners) {
                    listener.onPlaybackStarted();
                }
            }
        }
    }

    /** Para a reprodução de um determinado audio */
    @Override
    public synchronized void stop() {
        if (this.isPlaying) {
            this.player.stop();
            this.player.release();
            this.isPlaying = false;
            if (this.listeners != null) {
                for (IAudioManagerListener listener : this.listeners) {
                    listener.onPlaybackStopped();
                }
            }
        }
    }

    @Override
    public synchronized MediaRecorder getRecorder() {
        return this.recorder;
    }

    /** Adiciona ouvinte de eventos ao utilizar esta classe */
    @Override
    public void addObserver(IAudioManagerListener observer) {
        // The list is created on first use, which is why every notify loop checks for null. Adding
        // the same observer twice makes it notified twice, and a remove drops one occurrence.
        if (this.listeners == null) {
            this.listeners = new ArrayList<IAudioManagerListener>();
        }
        this.listeners.add(observer);
    }

    /** Remove ouvinte de eventos ao utilizar esta classe */
    @Override
    public void removeObserver(IAudioManagerListener observer) {
        if (this.listeners != null) {
            this.listeners.remove(observer);
        }
    }

    /** Remove todos os ouvintes de eventos ao utilizar esta classe */
    @Override
    public void removeAllObservers() {
        if (this.listeners != null) {
            this.listeners.clear();
        }
    }

    /**
     * Retorna o nome do arquivo final gravado
     * @return um objeto do tipo File
     */
    private File getFileName() {
        // With a null or empty folder, the file goes directly in the external storage root.
        // Example: folder "rec" and file "a.m4a" give <root>/rec/a.m4a.
        File sdCard = Environment.getExternalStorageDirectory();
        if (this.sdCardFolder != null && !this.sdCardFolder.equals("")) {
            sdCard = new File(sdCard, this.sdCardFolder);
            if (!sdCard.exists()) {
                sdCard.mkdirs();
            }
        }
        File file = new File(sdCard, this.fileName);
        // If createNewFile fails, the error is only logged and the File is still returned.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e(LOG_TAG, "IOException", e);
            }
        }
        return file;
    }

    /**
     * Valida os parâmetros, e caso algum não seja válido, uma exceção será
     * lançada
     * @param sdCardFolder pasta dentro do cartão SD na qual os audios serão
     *            armazenados, podendo ser null
     * @param fileName nome do arquivo para o audio
     * @param timeLimitMillis tempo máximo que o gravador está limitado em
     *            milisegundos
     */
    private void validateParameters(String sdCardFolder, String fileName,
            int timeLimitMillis) {
        // Only fileName is checked. The folder may be null and the time limit is not checked.
        if (fileName == null || fileName.equals("")) {
            throw new IllegalArgumentException(
                "fileName can't be null nor empty!");
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (this.listeners != null) {
            switch (what) {
                // Only the max-duration event is forwarded; other info codes are ignored.
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                    for (IAudioManagerListener listener : this.listeners) {
                        listener.onMaxDurationReached(this,
                            new AudioEventData(what, extra));
                    }
                    break;
            }
        }
    }

}
