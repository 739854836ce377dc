package com.pelronix.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.audio.MessageSpeaker;
import com.dornevan.dal.UserState;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.database.helper.QuatenusMajorMessageDatabase;
import com.dornevan.dialogs.SimpleMajorMessageDialog;
import com.dornevan.view.MaterialRippleLayout;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.provider.helper.StateTypesHelper;
import com.pelronix.database.provider.helper.UsersStatesHelper;
import com.pelronix.event.confirmation.StatusConfirmationManager;
import com.pelronix.fingerprint.FingerprintAuthInfo;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.utils.CheckpointTrackerEventSender;
import com.pelronix.view.ActionView;
import com.pelronix.view.StateView;
import com.pelronix.view.adapter.StateCursorAdapter;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen for one user: shows the name, last known state and its time, and a grid of states to
 * pick. A pick opens UserStatesConfirmActivity when the preference asks for it, otherwise it is
 * confirmed here at once.
 */
public class UserStatesActivity extends MyCheckPointTimedActivity
        implements StatusConfirmationManager.SuccessCallback, View.OnClickListener {

    private static final long USER_PHOTO_DELAY_TIMEOUT = 3000;

    private QuatenusCheckPointUser user;
    private UserStateInfo usi;
    private boolean stateToConfirmationScreen;
    private boolean returnToExternal;
    private Long mTimeMachineEpoch;

    private StatusConfirmationManager statusManager;
    private SimpleMajorMessageDialog simpleMajorMessageDialog;

    private CheckpointTrackerEventSender mEventSender;

    private FingerprintAuthInfo mFingerprintAuthInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_states;
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {

        mEventSender = new CheckpointTrackerEventSender(getApplicationContext());

        user = getIntent().getParcelableExtra("QuatenusCheckPointUser");

        long timMachineEpoch = CPAppPreferences.get().getTimeMachineEpoch();

        // Long.MIN_VALUE means no time-machine epoch. Otherwise the epoch is kept and passed to
        // every confirmation, and both marker images fade in opposite directions.
        if (timMachineEpoch != Long.MIN_VALUE) {
            mTimeMachineEpoch = timMachineEpoch;
            ImageView img1 = (ImageView) findViewById(R.id.activity_user_states_timemachine_left_imageview);
            ImageView img2 = (ImageView) findViewById(R.id.activity_user_states_timemachine_right_imageview);
            Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade1s);
            Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeinverted1s);

            if (img1 != null) {
                img1.startAnimation(fadeIn);
                img1.setVisibility(View.VISIBLE);
            }

            if (img2 != null) {
                img2.startAnimation(fadeOut);
                img2.setVisibility(View.VISIBLE);
            }

        }

        // With no extras, returnToExternal stays false and mFingerprintAuthInfo stays null.
        Bundle bundle = (getIntent() != null) ? getIntent().getExtras() : null;

        returnToExternal = false;
        if (bundle != null) {
            returnToExternal = bundle.getBoolean("RETURN_TO_EXTERNAL_APP", false);
            mFingerprintAuthInfo = getIntent().getParcelableExtra("com.pelronix.fingerprint.FingerprintAuthInfo");
        }

        // When returning to an external app, the last state is read from storage by display user
        // id instead of from the intent.
        if (returnToExternal) {
            usi = UsersStatesHelper.getLastUserState(user.getDisplayUserId());
        } else {
            usi = getIntent().getParcelableExtra("com.pelronix.dal.UserStateInfo");
        }

        // Falls back to an empty object so the label and timestamp code below never works on null.
        if (usi == null)
            usi = new UserStateInfo();

        stateToConfirmationScreen = jumpToConfirmationActivity();
        TextView userName = (TextView) findViewById(R.id.TextView_stateUserName);
        userName.setText(user.getName());

        TextView stateName = (TextView) findViewById(R.id.TextView_stateName);

        // Order of preference: the action text, then the macro state description, then the generic
        // unknown text. Empty strings count as missing.
        if (usi.getUserStateAction() != null && usi.getUserStateAction().length() > 0) {
            stateName.setText(usi.getUserStateAction());
        } else if (usi.getUserMacroStateDescription() != null
                && usi.getUserMacroStateDescription().length() > 0) {
            stateName.setText(usi.getUserMacroStateDescription());
        } else {
            stateName.setText(R.string.generic_unknown);
        }

        TextView stateTimeStamp = (TextView) findViewById(R.id.TextView_stateTimeStamp);

        // Long.MIN_VALUE as the state epoch means the user has no recorded state time.
        stateTimeStamp.setText(usi.getUserStateDateEpoch() > Long.MIN_VALUE ? usi.getUserStateDateEpochFormatted()
                : getString(R.string.state_time_none));

        // Runs on loadThread. The greeting is spoken only when MessageSpeaker exists and is ready,
        // but finalLoadResults is posted either way.
        final Runnable workRunnable1 = new Runnable() {
            @Override
            public void run() {

                if (MessageSpeaker.getInstance() != null && MessageSpeaker.getInstance().isReadyToTalk()) {
                    Calendar dtCal = Calendar.getInstance();
                    int hour = dtCal.get(Calendar.HOUR_OF_DAY);
                    // Hours 0 to 11 get the morning welcome. For example, 11:59 speaks tts_welcome
                    // and 12:00 speaks tts_welcome_afternoon.
                    if (hour < 12) {
                        MessageSpeaker.getInstance().speakOut(getResources().getString(R.string.tts_welcome));
                    } else {
                        MessageSpeaker.getInstance().speakOut(getResources().getString(R.string.tts_welcome_afternoon));
                    }
                }
                UserStatesActivity.this.finalLoadHandler.post(
                        UserStatesActivity.this.finalLoadResults);
            }
        };

        this.loadThread = new Thread(workRunnable1);
        this.loadThread.start();

        Button returnButton = (Button) findViewById(R.id.user_states_button_back);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event 10010 marks the back button. The timeout path sends 10011 instead.
                mEventSender.sendEvent(10010, user.getLogin(), String.valueOf(user.getId()), null, true);
                if (returnToExternal) {
                    onBackPressed();
                } else {
                    backToMain();
                }
            }
        });
    }


    /**
     * A preference decides whether a pick goes through the separate confirm screen.
     */
    private boolean jumpToConfirmationActivity() {
        return CPAppPreferences.get().isShowConfirmStateActivity();
    }

    /**
     * Builds the state grid from the parent state types of the configured company.
     */
    @Override
    public void updateResultsInUi() {
        final StateCursorAdapter myStateAdapter = new StateCursorAdapter(this,
                StateTypesHelper.getAllParentsCursor(CPAppPreferences.get().getCompanyId()),
                "userStateConfigurationId",
                new ArrayList<>());

        // Take previous state from configuration; an unknown or expired one counts as no state.
        UserState ust = StateTypesHelper.getStateTypeFromConfId(usi.getUserStateConfigurationId());

        // Expiry is measured from the later of the two dates. For example, a last local date of
        // 2000 and a state date of 1500 test against 2000.
        if (ust == null
                || ust.hasExpired(usi.getLastLocalDate() > usi.getUserStateDateEpoch() ? usi.getLastLocalDate() : usi.getUserStateDateEpoch())) {
            ust = new UserState();
        }

        myStateAdapter.setCurrentState(ust);

        GridView gv = (GridView) findViewById(R.id.gridView_states);
        gv.setAdapter(myStateAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Grid cells may be wrapped in a ripple layout, so the type checks below run on
                // the wrapped child.
                if (v instanceof MaterialRippleLayout) v = ((MaterialRippleLayout) v).getChildView();

                if (v instanceof StateView) {
                    StateView vt = (StateView) v;

                    // A disabled state ignores the click entirely.
                    if (!vt.isDisabled()) {

                        UserState oldState = null;
                        // Stops at the first marked state. oldState stays null when none is
                        // marked.
                        for (int i = 0, l = myStateAdapter.getStatesCount(); i < l && oldState == null; i++) {
                            final UserState updatedState = myStateAdapter.getUpdatedState(myStateAdapter.getItemState(i));
                            if (updatedState.isMarked())
                                oldState = updatedState;
                        }

                        if (stateToConfirmationScreen) {
                            Intent it = new Intent(UserStatesActivity.this, UserStatesConfirmActivity.class);
                            it.putExtra("QuatenusCheckPointUser", user);
                            it.putExtra("UserState", vt.getStateData());
                            it.putExtra("com.pelronix.fingerprint.FingerprintAuthInfo", mFingerprintAuthInfo);
                            // Flags are read again from the intent and forwarded as they are. The
                            // security method defaults to -1 when absent.
                            boolean returnToExternal = getIntent().getExtras().getBoolean("RETURN_TO_EXTERNAL_APP", false);
                            it.putExtra("RETURN_TO_EXTERNAL_APP", returnToExternal);
                            int securitymethod = getIntent().getExtras().getInt("com.pelronix.security_method", -1);
                            it.putExtra("com.pelronix.security_method", securitymethod);

                            if (oldState != null) it.putExtra("oldUserState", oldState);
                            // Sent only when set. The confirm screen reads a missing value as
                            // Long.MIN_VALUE, which means no epoch.
                            if (mTimeMachineEpoch != null) it.putExtra("timemachine", mTimeMachineEpoch);

                            startActivity(it);
                        } else {
                            // Prevent further clicks while the state is being confirmed
                            gv.setOnItemClickListener(null);

                            // The timer is paused before confirming. onSuccess resumes it.
                            statusManager = new StatusConfirmationManager(UserStatesActivity.this, pref, user, oldState, vt.getStateData(), UserStatesActivity.this, mTimeMachineEpoch,
                                    mFingerprintAuthInfo);
                            UserStatesActivity.this.pause();
                            statusManager.confirm();
                        }

                    }
                } else if (v instanceof ActionView) {
                    ActionView vt = (ActionView) v;
                    // Action cells run their action directly, with no disabled check.
                    vt.getActionData().onAction();
                }
            }
        });
    }

    @Override
    protected void runAfterTimeoutOnUi() {
        // A timeout logs event 10011 and then leaves like the back button does.
        mEventSender.sendEvent(10011, user.getLogin(), String.valueOf(user.getId()), null, true);
        onBackPressed();
    }

    public void noClick(View v) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count is re-read from resources, so a value that differs by configuration
        // takes effect without recreating the screen.
        final int nCol = this.getResources().getInteger(R.integer.StateViewGrid_nColumns);
        final GridView sgv = (GridView) findViewById(R.id.gridView_states);
        sgv.setNumColumns(nCol);
    }

    // Success callback from the status confirmation
    @Override
    public void onSuccess(boolean error) {
        // Resumes the timer paused before confirm(), then opens the notify screen. Finishing here
        // keeps back navigation from returning to this grid.
        resume();
        Intent it = new Intent(UserStatesActivity.this, UserStatesConfirmNotifyActivity.class);
        it.putExtra("QuatenusCheckPointActivityConfirm.Error", error);
        it.putExtra("QuatenusCheckPointUser", user);
        boolean returnToExternal = getIntent().getExtras().getBoolean("RETURN_TO_EXTERNAL_APP", false);
        it.putExtra("RETURN_TO_EXTERNAL_APP", returnToExternal);

        startActivity(it);
        finishProgressDialog();

        this.finish();
    }

    @Override
    protected void onPause() {
        // statusManager exists only after a direct confirmation, hence the null checks here and in
        // onDestroy.
        if (statusManager != null) {
            statusManager.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (statusManager != null) {
            statusManager.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * Stores the read time in epoch seconds, so 1700000000123 ms becomes 1700000000. Reports
     * success only when at least one row was updated.
     */
    private SimpleMajorMessageDialog.OnMessageReadListener onMessageReadListener =
            new SimpleMajorMessageDialog.OnMessageReadListener() {
                @Override
                public boolean onMessageRead(Context context, QuatenusMajorMessage message) {

                    message.setReadDateEpochSeconds(System.currentTimeMillis() / 1000);

                    int uspdated = 0;
                    QuatenusMajorMessageDatabase quatenusMajorMessageDatabase = new QuatenusMajorMessageDatabase(context);
                    uspdated = quatenusMajorMessageDatabase.updateQuatenusMajorMessage(message);
                    quatenusMajorMessageDatabase.close();

                    return uspdated > 0;
                }
            };

    /**
     * Reuses one dialog, swapping in the new list and listener, and shows it only if it is not
     * already visible.
     */
    private void showUserQuatenusMajorMessages(List<QuatenusMajorMessage> quatenusMajorMessages,
                                               SimpleMajorMessageDialog.OnMessageReadListener onMessageReadListener) {

        if (simpleMajorMessageDialog == null) {
            // Message Dialog not initialized => Creating and showing it.
            simpleMajorMessageDialog = new SimpleMajorMessageDialog(this, R.style.dialog_style,
                    quatenusMajorMessages, onDismissListener, onMessageReadListener);
        } else {
            // Message Dialog previously initialized.
            simpleMajorMessageDialog.setOnMessageReadListener(onMessageReadListener);
            // Refresh the messages shown by the dialog.
            simpleMajorMessageDialog.setQuatenusMajorMessages(quatenusMajorMessages);
        }

        if (!simpleMajorMessageDialog.isShowing()) {
            simpleMajorMessageDialog.show();
        }

        // The timer is paused even when the dialog was already showing. onDismissListener resumes
        // it.
        pause();
    }

    private DialogInterface.OnDismissListener onDismissListener =
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (UserStatesActivity.this != null) {
                        UserStatesActivity.this.resume();
                    }
                }
            };

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so messages that arrived while another screen was open still
        // appear on return.
        QuatenusMajorMessageDatabase quatenusMajorMessageDatabase = new QuatenusMajorMessageDatabase(this);
        List<QuatenusMajorMessage> unreadQuatenusMajorMessages = quatenusMajorMessageDatabase.getAllUnreadQuatenusMajorMessageByUser(this.user.getDisplayUserId());
        quatenusMajorMessageDatabase.close();

        if (unreadQuatenusMajorMessages.size() > 0) {
            showUserQuatenusMajorMessages(unreadQuatenusMajorMessages, onMessageReadListener);
        }
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        if (viewId == R.id.activity_user_states_absences) {
            // Users marked local-only cannot edit absences and get a warning toast instead.
            if (user.isLocalOnly()) {
                QToast.makeQText(this.getBaseContext(), R.string.user_local_warning, 0).show();
            } else {
                Intent it = new Intent(this, EditAbsenceGuidedActivity.class);
                it.putExtra("QuatenusCheckPointUser.admin", user);
                startActivity(it);
            }
        } else if (viewId == R.id.activity_user_states_tools) {
            Intent it2 = new Intent(this, AdminActivity.class);
            it2.putExtra("QuatenusCheckPointUser.admin", user);
            startActivity(it2);
        }
    }
}
