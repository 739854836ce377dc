package com.pelronix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornevan.dal.UserState;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.event.confirmation.StatusConfirmationManager;
import com.pelronix.fingerprint.FingerprintAuthInfo;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Asks the user to accept the chosen next state with an optional comment before it is confirmed.
 */
public class UserStatesConfirmActivity extends MyCheckPointTimedActivity
		implements StatusConfirmationManager.SuccessCallback {

	private QuatenusCheckPointUser user;
	private UserState nextState;
	private UserState oldState;
	private Long mTimeMachineEpoch;
	
	private StatusConfirmationManager statusManager;
    private FingerprintAuthInfo mFingerprintAuthInfo;
	/**
	 * Set on the first accept and never cleared, so confirm() runs at most once per screen.
	 */
	private boolean confirmClicked = false;

    @Override
	public int getLayoutId() {
		return R.layout.activity_user_states_confirm;
	}

	@Override
	public String getEntityDescription() {
		return "";
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		user = getIntent().getParcelableExtra("QuatenusCheckPointUser");
		nextState = getIntent().getParcelableExtra("UserState");
		oldState = getIntent().getParcelableExtra("oldUserState");
        mFingerprintAuthInfo = getIntent().getParcelableExtra("com.pelronix.fingerprint.FingerprintAuthInfo");

        // Long.MIN_VALUE stands for a missing extra and leaves mTimeMachineEpoch null.
        long timeMachine = getIntent().getLongExtra("timemachine",
                Long.MIN_VALUE);
        if (timeMachine != Long.MIN_VALUE)
            mTimeMachineEpoch = timeMachine;
		
        // Created up front, so onPause and onDestroy call it without null checks.
        statusManager  = new StatusConfirmationManager(this, pref, user, oldState, nextState, this,
                mTimeMachineEpoch, mFingerprintAuthInfo);
        
		TextView userName = (TextView) findViewById(R.id.TextView_stateConfirm_userName);
		userName.setText(user.getName());

		TextView stateName = (TextView) findViewById(R.id.TextView_stateConfirm_stateName);
		stateName.setText(statusManager.getNextStateDisplayText());

		// The hour has no leading zero and the minutes have two digits, for example 9:07 or 14:30.
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy H:mm");
		f.setTimeZone(TimeZone.getDefault());

        String nowMillisFormatted;
        // A time-machine epoch is shown instead of the current time.
        if (mTimeMachineEpoch != null){
            nowMillisFormatted = f.format(mTimeMachineEpoch);
        } else {
            nowMillisFormatted = f.format(System.currentTimeMillis());
        }

		TextView dateTime = (TextView) findViewById(R.id.TextView_stateConfirm_timeStamp);
		dateTime.setText(nowMillisFormatted);
		
		Button cancel = (Button) findViewById(R.id.button_stateConfirm_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Button accept = (Button) findViewById(R.id.button_stateConfirm_accept);
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!confirmClicked) {
					confirmClicked = true;
					LogUtils.log(Log.INFO,
							"UserStatesConfirmActivity",
									"Confirmation On Click performed...");
					//Store comments.
					String comments = ((EditText) findViewById(R.id.EditText_stateConfirm_comment)).getText().toString();
					statusManager.setComment(comments);
					
					// The timer is paused for the confirmation and resumed in onSuccess.
					UserStatesConfirmActivity.this.pause();
					statusManager.confirm();
				}
			}
		});

		EditText comment = (EditText) findViewById(R.id.EditText_stateConfirm_comment);
		comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change to the comment, including deletions, calls reset().
				reset();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	@Override
	protected void runAfterTimeoutOnUi() {
		 // CLEAR_TASK together with NEW_TASK drops the whole back stack, including the state grid,
		 // before the main menu opens.
		 Intent it = new Intent(this, MainMenuActivity.class);
		 it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         startActivity(it);
	}
	
	// Success callback from the status confirmation
	@Override
	public void onSuccess(boolean error) {
		resume();
        Intent it = new Intent(this, UserStatesConfirmNotifyActivity.class);
		it.putExtra("QuatenusCheckPointActivityConfirm.Error", error);
		it.putExtra("QuatenusCheckPointUser", user);
        boolean returnToExternal = getIntent().getExtras().getBoolean("RETURN_TO_EXTERNAL_APP", false);
        boolean returnToExternalApp = returnToExternal;
        it.putExtra("RETURN_TO_EXTERNAL_APP", returnToExternalApp);

		startActivity(it);

		// When hosted inside a parent activity, the parent is closed too.
		if (getParent() != null) {
			getParent().finish();
		}

		finishProgressDialog();
		this.finish();
	}

	@Override
	protected void onPause() {
		statusManager.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		statusManager.onDestroy();
		super.onDestroy();
	}

	@Override
	public void updateResultsInUi() {

	}

}
