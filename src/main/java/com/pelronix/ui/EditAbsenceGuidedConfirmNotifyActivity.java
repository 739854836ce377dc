/*
 * Short full-screen confirmation shown after an absence is submitted. onCreate builds the spoken
 * text from speak_success and, when the cordial option is set, appends the user's first or last
 * name according to the name format. onStart speaks it if MessageSpeaker is ready, then schedules
 * a return to MainMenuActivity after ACTIVITY_TIMEOUT. onResume and onPause register this screen
 * as the application's active activity and clear it again.
 */
package com.pelronix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dornevan.audio.MessageSpeaker;
import com.dornevan.utils.LogUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.preferences.CPAppPreferences;

public class EditAbsenceGuidedConfirmNotifyActivity extends Activity {

    /**
     * Delay in milliseconds, here 1.5 seconds, before returning to the main menu.
     */
    private static final long ACTIVITY_TIMEOUT = 1500;

    private Handler handle;
    private StringBuilder textToSpeak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        QuatenusCheckPointUser cpUser = getIntent().getParcelableExtra("QuatenusCheckPointUser");
        textToSpeak = new StringBuilder("");
        handle = new Handler();
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MyCheckPointBaseActivity.SreenAlwaysOn(this);
        setContentView(R.layout.activity_edit_absence_guided_confirm_success);

        textToSpeak.append(getResources().getString(R.string.speak_success));
        // US appends the last name, NONE and EU the first name; any other format adds only a
        // trailing space.
        if (CPAppPreferences.get().isTTSThankYouCordial()) {

            textToSpeak.append(" ");
            switch (CPAppPreferences.get().getNameFormat()) {
                case US:
                    textToSpeak.append(cpUser.getLastName());
                    break;
                case NONE:
                case EU:
                    textToSpeak.append(cpUser.getFirstName());
                    break;
                default:
                    break;
            }
        }
    }

    private void backToMain() {
        Intent intent = new Intent(this, MainMenuActivity.class);
        // CLEAR_TOP removes the activities above an existing MainMenuActivity in the task, which
        // drops this screen and the guided editor beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the speaker is not ready, speech is skipped, but the timed return still runs.
        if (MessageSpeaker.getInstance() != null && MessageSpeaker.getInstance().isReadyToTalk()) {
            LogUtils.log(Log.INFO, "MessageSpeaker", "added: " + String.valueOf(MessageSpeaker.getInstance().speakOut(textToSpeak.toString())));
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                backToMain();
            }
        };
        // onStart runs each time the screen becomes visible, so every start posts another return.
        handle.postDelayed(runnable, ACTIVITY_TIMEOUT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuatenusMyCheckPoint.getInstance().setActiveActivity(this);
    }

    @Override
    protected void onPause() {
        QuatenusMyCheckPoint.getInstance().clearActiveActivity(this);
        super.onPause();
    }

}
