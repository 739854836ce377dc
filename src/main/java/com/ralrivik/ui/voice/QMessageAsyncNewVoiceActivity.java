/*
 * Implements the screen for composing a voice message: it records microphone audio into the view
 * model's record file, lets the user play it back and seek through it, picks recipients, then
 * stores a QMessageAsync and starts the background worker. onCreate runs init only when
 * checkPermissions returns false; init binds the layout, sets the per-action view model flags and
 * loads the source message on a background task, and onMessageLoaded then sets the toolbar title
 * and, for a reply, the recipient. Stopping a recording rebuilds the media player in setupAudio
 * and updates the menu. Choosing the record menu item sets canBackToMessage, so a later back press
 * returns to playback instead of leaving. Send validates recipients, saves off the main thread and
 * finishes the activity.
 */
package com.ralrivik.ui.voice;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.snackbar.Snackbar;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.dialogs.PickerDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QOSDMessageRecipient;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.databinding.ActivityQmessageAsyncNewVoiceBinding;
import com.ralrivik.ticket.loaders.QuatenusUsersTicketLoader;
import com.ralrivik.workers.QMessageAsyncOperationWorker;
import com.bravaren.utils.AnimUtils;

import info.kimjihyok.ripplelibrary.Rate;
import info.kimjihyok.ripplelibrary.listener.RecordingListener;
import info.kimjihyok.ripplelibrary.renderer.TimerCircleRippleRenderer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class QMessageAsyncNewVoiceActivity extends QuatenusRootActivity
{
    /**
     * Intent extra keys: the action code and, for reply or forward, the id of the source message.
     */
    private static final String BUNDLE_ACTION = "action";
    private static final String BUNDLE_MESSAGE_ID = "messageId";

    /**
     * Action codes stored under BUNDLE_ACTION; init falls back to BUNDLE_ACTION_CREATE when the
     * extra is absent.
     */
    private static final int BUNDLE_ACTION_CREATE = 1;
    private static final int BUNDLE_ACTION_FORWARD = 2;
    private static final int BUNDLE_ACTION_REPLY = 3;

    private int action;
    /**
     * Kept so the progress dialog's cancel callback in onButtonClick can cancel the running user
     * load.
     */
    private BaseAsyncTask loadUsersTask;
    /**
     * Stays null when init never ran, which is why onStop, onDestroy and updateMenuButtons check
     * it.
     */
    private ActivityQmessageAsyncNewVoiceBinding mViewDataBinding;

    /**
     * Rebuilt by each setupAudio call (the previous one is released first) and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Null until onCreateOptionsMenu runs; updateMenuButtons does nothing before then.
     */
    private Menu menu;
    /**
     * True after the record menu item is chosen; a tap on the ripple view clears it, and
     * onBackPressed consumes it to restore playback of the existing recording.
     */
    private boolean canBackToMessage;

    public static Intent getCallerIntentNew(final Context context)
    {
        // No message is attached, so loadMessageAsync looks up the default id 0.
        return getCallerIntent(context, BUNDLE_ACTION_CREATE, null);
    }

    public static Intent getCallerIntentReply(final Context context, final QMessageAsync message)
    {
        return getCallerIntent(context, BUNDLE_ACTION_REPLY, message);
    }

    public static Intent getCallerIntentForward(final Context context, final QMessageAsync message)
    {
        return getCallerIntent(context, BUNDLE_ACTION_FORWARD, message);
    }

    private static Intent getCallerIntent(final Context context, final int action, final QMessageAsync message)
    {
        final Intent intent = new Intent(context, QMessageAsyncNewVoiceActivity.class);
        intent.putExtra(BUNDLE_ACTION, action);

        // The id extra is written only for reply and forward; a null message leaves it absent.
        if (message != null) {
            intent.putExtra(BUNDLE_MESSAGE_ID, message.getMessageId());
        }

        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // init runs only when checkPermissions returns false; otherwise the binding is never
        // created and later callbacks must tolerate that.
        if (!checkPermissions(savedInstanceState)) {
            init();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if (mViewDataBinding != null) {
            mViewDataBinding.voiceRippleView.onStop();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if(mViewDataBinding != null) {
            mViewDataBinding.voiceRippleView.onDestroy();
        }

        // Frees the native player created by setupAudio; it stays null if nothing was ever
        // recorded.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    private void init()
    {
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_qmessage_async_new_voice);

        mViewDataBinding.setLifecycleOwner(this);
        mViewDataBinding.setHandler(this);
        mViewDataBinding.setViewModel(ViewModelProviders.of(this).get(QMessageAsyncNewVoiceActivityViewModel.class));

        // The action decides which fields are editable: a reply fixes the recipients and a forward
        // fixes the text, e.g. FORWARD gives canChangeRecipients true and canChangeText false.
        action = getIntent().getIntExtra(BUNDLE_ACTION, BUNDLE_ACTION_CREATE);
        mViewDataBinding.getViewModel().canChangeRecipientsLive().setValue(action != BUNDLE_ACTION_REPLY);
        mViewDataBinding.getViewModel().canChangeTextLive().setValue(action != BUNDLE_ACTION_FORWARD);
        // Starts with no recording, so updateMenuButtons hides both the send and record items.
        mViewDataBinding.setHasRecordVoice(false);

        setSupportActionBar(mViewDataBinding.toolbar);

        // The source message is read off the main thread; the activity travels inside the result
        // pair so the listener can check whether it was destroyed first.
        BaseAsyncTask.execSimple(this,
                                 QMessageAsyncNewVoiceActivity.this::loadMessageAsync,
                                 QMessageAsyncNewVoiceActivity.this::loadMessageAsyncListener
                                );

        // Recipient text built by the view model is pushed into messageTo, which in turn fires the
        // text watcher added below.
        mViewDataBinding.getViewModel().getRecipientsTextLive().observe(this, QMessageAsyncNewVoiceActivity.this::onRecipientsTextChanged);

        // Revalidates after every edit without the shake animation, so the error appears or clears
        // as text changes.
        mViewDataBinding.messageTo.addTextChangedListener(new QMessageAsyncNewVoiceActivity.TextChangeListener() {
            @Override
            void validate()
            {
                validateRecipients(false);
            }
        });

        // Radius and stroke come from integer resources; the renderer converts the radius from dp
        // to pixels.
        mViewDataBinding.voiceRippleView.setRenderer(new TimerCircleRenderer(this, getResources().getInteger(R.integer.message_voice_button_radios), getResources().getInteger(R.integer.message_voice_button_stroke_size)));
        mViewDataBinding.voiceRippleView.setRippleColor(ContextCompat.getColor(this, R.color.colorPrimary));
        mViewDataBinding.voiceRippleView.setRippleSampleRate(Rate.MEDIUM);
        mViewDataBinding.voiceRippleView.setRippleDecayRate(Rate.HIGH);
        mViewDataBinding.voiceRippleView.setBackgroundRippleRatio(1.25);
        // The recorder writes AMR-NB audio in a 3GPP container from the microphone to the view
        // model's record file, the same path setupAudio plays and the send action stores.
        mViewDataBinding.voiceRippleView.setMediaRecorder(new MediaRecorder());
        mViewDataBinding.voiceRippleView.setOutputFile(mViewDataBinding.getViewModel().getRecordFile().getAbsolutePath());
        mViewDataBinding.voiceRippleView.setAudioSource(MediaRecorder.AudioSource.MIC);
        mViewDataBinding.voiceRippleView.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mViewDataBinding.voiceRippleView.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mViewDataBinding.voiceRippleView.setRecordDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mic_150dp), ContextCompat.getDrawable(this, R.drawable.ic_mic_150dp));
        mViewDataBinding.voiceRippleView.setIconSize(getResources().getInteger(R.integer.message_voice_button_icon_size));

        mViewDataBinding.voiceRippleView.setRecordingListener(new RecordingListener() {
            @Override
            public void onRecordingStarted()
            {
            }

            @Override
            public void onRecordingStopped()
            {
                // When recording stops, the view resets, the prompt reverts, hasRecordVoice
                // becomes true, a player is built for the new file and the send and record items
                // become visible.
                mViewDataBinding.voiceRippleView.reset();
                mViewDataBinding.voiceTextMessage.setText(R.string.voice_message_touch_to_record);
                mViewDataBinding.setHasRecordVoice(true);
                setupAudio();
                updateMenuButtons();
            }
        });

        mViewDataBinding.voiceRippleView.setOnClickListener(view ->
                                                            {
                                                                // Any tap on the record button clears re-record
                                                                // mode, so after a fresh recording back leaves the
                                                                // screen normally.
                                                                QMessageAsyncNewVoiceActivity.this.canBackToMessage = false;

                                                                if (mViewDataBinding.voiceRippleView.isRecording()) {
                                                                    mViewDataBinding.voiceRippleView.stopRecording();
                                                                } else {
                                                                    mViewDataBinding.voiceRippleView.startRecording();
                                                                    mViewDataBinding.voiceTextMessage.setText(R.string.voice_message_touch_to_stop_record);
                                                                }
                                                            });
    }

    private void setupAudio()
    {
        // Skips the work once the activity is destroyed; the recording callback or a back press
        // can still arrive late.
        if(isActivityDestroyed()) {
            return;
        }

        // Any exception in the setup is only logged, which leaves the player partly configured.
        try {
            mViewDataBinding.playSoundImage.setImageResource(R.drawable.ic_play_arrow_white_24dp);

            // The handler drives the progress poll: the runnable copies the current position into
            // the seek bar every 50 ms and stops rescheduling itself once playback is no longer
            // running.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run()
                {
                    try {
                        // Reads the mediaPlayer field on each run, so it always polls whichever
                        // player is current.
                        if (mediaPlayer.isPlaying()) {
                            mViewDataBinding.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            handler.postDelayed(this, 50);
                        }
                    } catch (IllegalStateException exception) {
                        LogUtils.printException(exception);
                    }
                }
            };

            // Releases the player from an earlier recording before a new one is built over the
            // same file.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(mViewDataBinding.getViewModel().getRecordFile().getAbsolutePath());
            // The lambda parameter shadows the field. On completion polling stops, the player
            // rewinds to the start and the icon and seek bar reset, so the next tap plays from the
            // beginning.
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                handler.removeCallbacksAndMessages(null);
                mediaPlayer.seekTo(0);
                mViewDataBinding.playSoundImage.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                mViewDataBinding.seekBar.setProgress(0);
            });
            // Synchronous prepare must finish before getDuration and the seek bar setup below can
            // use the duration.
            mediaPlayer.prepare();
            // Durations are milliseconds cut to whole seconds by integer division, e.g. 12,345 ms
            // shows "0/12" followed by the seconds label.
            mViewDataBinding.seekBarTime.setText(String.format(Locale.getDefault(), "%d/%d%s", 0, mediaPlayer.getDuration() / 1000, getString(R.string.seconds_label)));
            // One button toggles: pausing also stops the progress poll, and starting posts the
            // poll again.
            mViewDataBinding.playSoundButton.setOnClickListener(view -> {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mViewDataBinding.playSoundImage.setImageResource(R.drawable.ic_play_arrow_white_24dp);

                    handler.removeCallbacksAndMessages(null);
                } else {
                    mediaPlayer.start();
                    mViewDataBinding.playSoundImage.setImageResource(R.drawable.ic_pause_white_24dp);

                    handler.post(runnable);
                }
            });

            // The seek bar works in milliseconds, the same unit as getCurrentPosition, so the poll
            // can set progress directly.
            mViewDataBinding.seekBar.setMax(mediaPlayer.getDuration());
            mViewDataBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Records that a drag paused playback, so playback resumes only when it was
                // running before the drag.
                boolean isPaused = false;

                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser)
                {
                    // Runs for both user drags and polled updates, e.g. progress 4,500 with max
                    // 12,345 shows "4/12".
                    mViewDataBinding.seekBarTime.setText(String.format(Locale.getDefault(), "%d/%d%s", i / 1000, seekBar.getMax() / 1000, getString(
                            R.string.seconds_label)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();

                        isPaused = true;
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    // Seeks to the dropped position whether or not playback was running; the
                    // restart only happens if the drag had paused it.
                    mediaPlayer.seekTo(seekBar.getProgress());

                    if (isPaused) {
                        isPaused = false;
                        mediaPlayer.start();

                        handler.post(runnable);
                    }
                }
            });
            mViewDataBinding.seekBar.setProgress(0);
        } catch (Exception exception) {
            LogUtils.printException(exception);
        }
    }

    private void onMessageLoaded(QMessageAsync message)
    {
        // A title is set only for a reply or forward whose message was found, or for a create with
        // no message.
        ActionBar actionBar = getSupportActionBar();

        if (message != null) {
            if (action == BUNDLE_ACTION_REPLY) {
                if (actionBar != null) {
                    actionBar.setTitle(R.string.message_reply);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                }

                // A reply is addressed only to the sender of the original message, and the
                // recipients cannot be changed afterwards.
                final List<QOSDMessageRecipient> recipients = new ArrayList<>();
                recipients.add(new QOSDMessageRecipient(message.getFromUserId(), message.getFromUserName()));
                mViewDataBinding.getViewModel().updateQOSDMessageRecipients(recipients);
            }

            if (action == BUNDLE_ACTION_FORWARD && actionBar != null) {
                actionBar.setTitle(R.string.message_forward);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        } else if (action == BUNDLE_ACTION_CREATE && actionBar != null) {
            actionBar.setTitle(R.string.message_new_voice);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private Pair<QMessageAsyncNewVoiceActivity, QMessageAsync> loadMessageAsync(QMessageAsyncNewVoiceActivity parent)
    {
        // Id 0 is used when the extra is absent; the repository result may be null, and
        // onMessageLoaded handles that.
        final long messageId = parent.getIntent().getLongExtra(BUNDLE_MESSAGE_ID, 0);
        final QMessageAsync message = QMessageAsyncRepository.get(getApplicationContext()).get(messageId);

        return new Pair<>(parent, message);
    }

    private void loadMessageAsyncListener(Pair<QMessageAsyncNewVoiceActivity, QMessageAsync> result)
    {
        if (result == null) {
            return;
        }

        final QMessageAsyncNewVoiceActivity activity = result.first;
        final QMessageAsync message = result.second;

        // The background load can finish after the screen has closed, so a destroyed activity is
        // left alone.
        if (activity == null || activity.isActivityDestroyed()) {
            return;
        }

        activity.onMessageLoaded(message);
    }

    private void onRecipientsTextChanged(String title)
    {
        mViewDataBinding.messageTo.setText(title);
    }

    private boolean validateAll()
    {
        // Inverts validateRecipients, which returns true when invalid, so this returns true when
        // the message may be sent.
        return !validateRecipients(true);
    }

    private boolean validateRecipients(boolean applyAnimation)
    {
        // The recipient id list must be non-empty; the error text is set or cleared on each call
        // and the shake plays only when asked, as it is on send.
        boolean invalid = mViewDataBinding.getViewModel().getRecipientsIds().isEmpty();
        mViewDataBinding.messageToLayout.setError(invalid ? (getString(R.string.no_selected_users)) : null);

        if (invalid && applyAnimation) {
            AnimUtils.shakeSmall(mViewDataBinding.messageToLayout);
        }

        return invalid;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.async_message_new_voice_menu, menu);

        // Kept so later changes to the recording state can update item visibility after the menu
        // exists.
        this.menu = menu;

        updateMenuButtons();

        return true;
    }

    private void updateMenuButtons()
    {
        if (menu != null) {
            // Send and record are shown together, only while a recording exists; both are hidden
            // before the first recording and in re-record mode.
            final boolean showSendButton = mViewDataBinding != null && mViewDataBinding.getHasRecordVoice();

            final MenuItem recordMenuItem = menu.findItem(R.id.action_record);

            if (recordMenuItem != null) {
                recordMenuItem.setVisible(showSendButton);
            }

            final MenuItem sendMenuItem = menu.findItem(R.id.action_send);

            if (sendMenuItem != null) {
                sendMenuItem.setVisible(showSendButton);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            // The up button goes through onBackPressed so it follows the same re-record rule as
            // the back key.
            onBackPressed();
        } else if (item.getItemId() == R.id.action_send) {
            if (validateAll()) {
                // validateAll has already set the error to null on success; this clears it again
                // before sending.
                mViewDataBinding.messageToLayout.setError(null);

                // The recipient ids are joined with a comma separator into the single string the
                // message stores.
                String recipients = ArrayUtils.join(",", ArrayUtils.toIntArray(mViewDataBinding.getViewModel().getRecipientsIds()));
                String text = mViewDataBinding.messageTo.getText().toString();
                final QMessageAsync newMessage = new QMessageAsync(mViewDataBinding.getViewModel().getRecordFile().getAbsolutePath(), text, recipients);

                // Storing and scheduling happen off the main thread; the listener finishes the
                // activity once they are done.
                BaseAsyncTask.execSimple(new Pair(this, newMessage),
                                         QMessageAsyncNewVoiceActivity.this::sendMessageAsync,
                                         QMessageAsyncNewVoiceActivity.this::sendMessageAsyncListener
                                        );
            }
        } else if (item.getItemId() == R.id.action_record) {
            // Enters re-record mode: the playback controls are hidden and the send item with them,
            // and any playback is stopped; a back press can undo this.
            QMessageAsyncNewVoiceActivity.this.canBackToMessage = true;

            mViewDataBinding.setHasRecordVoice(false);

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            updateMenuButtons();
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed()
    {
        // In re-record mode, back keeps the screen and rebuilds the player for the existing
        // recording instead of leaving.
        if (canBackToMessage) {
            canBackToMessage = false;
            mViewDataBinding.setHasRecordVoice(true);
            setupAudio();
            updateMenuButtons();
        } else {
            super.onBackPressed();
        }
    }

    private QMessageAsyncNewVoiceActivity sendMessageAsync(final Pair<QMessageAsyncNewVoiceActivity, QMessageAsync> data)
    {
        // Runs on a background thread and uses the application context, so it does not depend on
        // the activity's own context.
        final Context context = QuatenusBaseApplication.get().getApplicationContext();

        // A null message is not stored, and id 0 is logged instead.
        final long id = data.second != null ? QMessageAsyncRepository.get(context).add(data.second) : 0;

        LogUtils.d(QMessageAsyncNewVoiceActivity.class.getSimpleName(), "Message send: " + id);

        // The worker is started even when nothing was stored; sending is left to it.
        QMessageAsyncOperationWorker.start(context);

        return data.first;
    }

    private void sendMessageAsyncListener(QMessageAsyncNewVoiceActivity activity)
    {
        // The save can finish after the screen has closed; a destroyed activity is neither updated
        // nor finished.
        if (activity == null || activity.isActivityDestroyed()) {
            return;
        }

        activity.mViewDataBinding.getViewModel().setMessageSent();

        activity.finish();
    }

    /**
     * Click handler used through the binding's handler. Both the contacts button and the recipient
     * field open the picker, and the user list is loaded first only when the view model holds none
     * yet.
     */
    public void onButtonClick(View view)
    {
        if (view.getId() == R.id.contacts || view.getId() == R.id.message_to) {
            if (mViewDataBinding.getViewModel().getUsers().isEmpty()) {
                // The dialog can be cancelled, and cancelling it also cancels loadUsersTask.
                final ProgressDialog progressDialog = ProgressDialog.show(QMessageAsyncNewVoiceActivity.this,
                                                                    null,
                                                                    getString(R.string.loading_users_list),
                                                                    true,
                                                                    true,
                                                                    (dialog) -> AsyncTaskUtils.cancel(true, loadUsersTask)
                                                                   );

                loadUsersTask = BaseAsyncTask.execSimple(new Pair<>(progressDialog, mViewDataBinding),
                                                         QMessageAsyncNewVoiceActivity.this::loadUsersAsync,
                                                         (dataPair) -> {
                                                             if (dataPair == null) {
                                                                 return;
                                                             }

                                                             // The dialog is dismissed only if it is still
                                                             // showing, since it may already have been cancelled.
                                                             if (dataPair.first != null && dataPair.first.isShowing()) {
                                                                 dataPair.first.dismiss();
                                                             }

                                                             // An error is shown as a short snackbar with white
                                                             // text; the picker is still requested, but
                                                             // selectUsers returns at once if the list is still
                                                             // empty.
                                                             if (dataPair.second != null && !TextUtils.isEmpty(dataPair.second)) {
                                                                 final Snackbar snackbar = Snackbar.make(mViewDataBinding.coordinatorLayout,
                                                                                                         dataPair.second,
                                                                                                         Snackbar.LENGTH_SHORT
                                                                                                        );
                                                                 final TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);

                                                                 if (textView != null) {
                                                                     textView.setTextColor(Color.WHITE);
                                                                 }

                                                                 snackbar.show();
                                                             }

                                                             QMessageAsyncNewVoiceActivity.this.selectUsers();
                                                         }
                                                        );
            } else {
                QMessageAsyncNewVoiceActivity.this.selectUsers();
            }
        }
    }

    /**
     * Runs in the background. It loads the company's users through the ticket loader, stores them
     * in the view model only when some were returned, and returns the dialog together with any
     * error text for the listener.
     */
    private Pair<ProgressDialog, String> loadUsersAsync(Pair<ProgressDialog, ActivityQmessageAsyncNewVoiceBinding> data)
    {
        final Context context = QuatenusBaseApplication.get().getApplicationContext();
        final QuatenusWSUtils.OnWebServiceResultError onErrorResult = new QuatenusWSUtils.OnWebServiceResultError();
        final ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance();
        final QuatenusUsersTicketLoader quatenusUsersTicketLoader = new QuatenusUsersTicketLoader(
                applicationPreferences.getCompanyId());

        ArrayList<QuatenusUser> users = quatenusUsersTicketLoader.load(
                context,
                applicationPreferences,
                true,
                onErrorResult
                                                              );

        // An empty result while offline reports the no-connection message first.
        if (users.isEmpty() && !NetworkUtils.isOnline(context)) {
            onErrorResult.onError(context.getString(R.string.exception_no_internet_connection));
        }

        // The generic failure text is set only when the list is empty and the loader reported
        // success or left the error empty, so a more specific error already present is kept.
        if (users.isEmpty() && (onErrorResult.isSuccess() || TextUtils.isEmpty(onErrorResult.getError()))) {
            onErrorResult.onError(context.getString(R.string.unable_load_users));
        }

        if (!users.isEmpty() && data.second != null) {
            data.second.getViewModel().setUsers(users);
        }

        return new Pair<>(data.first, onErrorResult.getError());
    }

    private void selectUsers()
    {
        // Nothing opens when no users were loaded, e.g. after a failed load.
        List<QuatenusUser> usersList = mViewDataBinding.getViewModel().getUsers();

        if (usersList.isEmpty()) {
            return;
        }

        final List<QuatenusUser> selectedUsers = new ArrayList<>();
        final List<Integer> selectedIds = mViewDataBinding.getViewModel().getRecipientsIds();

        // Current recipients are preselected by matching their ids against the loaded users.
        if (selectedIds != null && !selectedIds.isEmpty()) {
            for (QuatenusUser model : usersList) {
                if (selectedIds.contains(model.getUserId())) {
                    selectedUsers.add(model);
                }
            }
        }

        new PickerDialog<>(
                this,
                R.style.MessagesUsersPickerDialog,
                new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.cyanea_primary_reference)),
                getString(R.string.users),
                (data) -> {
                    final List<QOSDMessageRecipient> recipients = new ArrayList<>();

                    // Locked users and ids of zero or below are dropped; the result replaces all
                    // recipients, so confirming an empty selection clears them.
                    if (data != null) {
                        for (final QuatenusUser user : data) {
                            if (!user.isLocked() && user.getUserId() > 0) {
                                recipients.add(new QOSDMessageRecipient(user.getUserId(), user.getName()));
                            }
                        }
                    }

                    mViewDataBinding.getViewModel().updateQOSDMessageRecipients(recipients);
                },
                selectedUsers,
                usersList,
                true
        ).show();
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions()
    {
        // The set keeps the insertion order, so the microphone permission comes first.
        final LinkedHashSet<QuatenusPermission> result = new LinkedHashSet<>();
        result.add(new QuatenusPermission(getBaseContext(),
                                          Manifest.permission.RECORD_AUDIO,
                                          true
                                         ));

        // Storage write permission is requested only below Android 10 (API 29).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            result.add(new QuatenusPermission(getBaseContext(),
                                              Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                              false
                                             ));
        }

        return result;
    }

    /**
     * Ripple renderer that draws the record button at a fixed size from the constructor, while the
     * ripple sizes follow the level reported by the ripple view.
     */
    private static class TimerCircleRenderer extends TimerCircleRippleRenderer
    {
        private final int buttonRadius;

        private TimerCircleRenderer(Context context, int buttonRadiusDp, int padding)
        {
            super(getDefaultRipplePaint(context),
                  getDefaultRippleBackgroundPaint(context),
                  getButtonPaint(context),
                  getArcPaint(context, padding),
                  30 * 1000,
                  0);
            // The stroke width uses the same padding value as the arc paint's stroke.
            this.setStrokeWidth(padding);

            final float density = context.getResources().getDisplayMetrics().density;
            // Converts dp to pixels, e.g. 60 dp at density 2.0 gives 120 px.
            this.buttonRadius = Math.round(buttonRadiusDp * density);
        }

        private static Paint getArcPaint(Context context, int stroke)
        {
            final Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(context, R.color.green_dark));
            paint.setStrokeWidth(stroke);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStyle(Paint.Style.STROKE);

            return paint;
        }

        private static Paint getDefaultRipplePaint(Context context)
        {
            final Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            paint.setAntiAlias(true);

            return paint;
        }

        private static Paint getDefaultRippleBackgroundPaint(Context context)
        {
            final Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            // Keeps the RGB of the primary colour and replaces its alpha with 0x40 (about 25%
            // opacity): & binds tighter than |, so 0xFF3F51B5 becomes 0x403F51B5.
            paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary) & 0x00FFFFFF | 0x40000000);
            paint.setAntiAlias(true);

            return paint;
        }

        private static Paint getButtonPaint(Context context)
        {
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(ContextCompat.getColor(context, R.color.cyanea_accent_reference));
            paint.setStyle(Paint.Style.FILL);

            return paint;
        }

        // Scales the ripple radii to the fixed button radius
        @Override
        public void render(Canvas canvas, int centerX, int centerY, int maxRadius, int rippleTop, int rippleBottom)
        {
            // Multiplication comes before the integer division, e.g. rippleTop 150 with maxRadius
            // 200 and buttonRadius 100 gives 150 * 100 / 200 = 75.
            super.render(canvas,
                         centerX,
                         centerY,
                         this.buttonRadius,
                         rippleTop * this.buttonRadius / maxRadius,
                         rippleBottom * this.buttonRadius / maxRadius
                        );
        }
    }

    /**
     * Adapter that leaves the before and during callbacks empty and calls validate only after each
     * change.
     */
    private abstract static class TextChangeListener implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            validate();
        }

        abstract void validate();
    }
}
