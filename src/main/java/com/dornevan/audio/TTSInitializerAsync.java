/*
 * Creates the shared speaker off the main thread and sets whether it may talk. It then waits up to
 * a timeout for the engine's initialization before speaking a startup message on the main thread.
 */
package com.dornevan.audio;

import android.content.Context;
import android.os.AsyncTask;

public class TTSInitializerAsync extends AsyncTask<Void, Void, Void> {

    private Context ctx;
    private boolean isPrefTSSEnabled;
    private String onStartupMessage;

    private final long INIT_TIMEOUT = 10000;

    public TTSInitializerAsync(Context ctx, boolean isPrefTSSEnabled, String onStartupMessage) {
        this.ctx = ctx;
        this.isPrefTSSEnabled = isPrefTSSEnabled;
        this.onStartupMessage = onStartupMessage;
    }

    @Override
    protected Void doInBackground(Void... params) {
        MessageSpeaker.getInstance(ctx);

        // TextToSpeech is active based on the given preference flag
        MessageSpeaker.getInstance(ctx).setActive(this.isPrefTSSEnabled);

        // Wait until TextToSpeech initialization finish
        long startingTime = System.currentTimeMillis();
        // Polls every 10 ms and ends once onInit has run, whether or not it succeeded, or after
        // 10000 ms, so the message can arrive before initialization finishes.
        while (!(MessageSpeaker.getInstance(ctx).isInitializationFinished()) && (startingTime + INIT_TIMEOUT) > System.currentTimeMillis()) {
            try {
                // due to asynchronous callbacks from TextToSpeech
                Thread.sleep(10); // delay
            } catch (InterruptedException ex) {
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // doInBackground has already created the instance, so it is not null here; speakOut drops
        // the message if initialization is unfinished or speaking is off.
        MessageSpeaker.getInstance().speakOut(onStartupMessage);
    }
}
