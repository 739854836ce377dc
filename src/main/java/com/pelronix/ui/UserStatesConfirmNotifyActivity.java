/*
 * Shows the result of a state confirmation for the user passed in the intent: either an error
 * screen that closes on tap, or a success screen with the user's next state, an optional photo and
 * a summary of the day. On success, loadTimes runs as a BaseAsyncTask on the user id and hands its
 * work, rest and day totals to onTimesLoaded. onTimesLoaded fills the summary and schedules
 * backToMain after a short or a longer pause. The spoken message is assembled in onCreate and
 * spoken in onStart. On destroy the pending timer and task are cancelled, and tryRemoveOldStates
 * runs in the background if a last state was read.
 */
package com.pelronix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.audio.MessageSpeaker;
import com.dornevan.dal.UserState;
import com.dornevan.utils.LogUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.provider.helper.StateTypesHelper;
import com.pelronix.database.provider.helper.UsersStatesHelper;
import com.pelronix.databinding.ActivityUserStatesConfirmSuccessBinding;
import com.pelronix.databinding.ActivityUserStatesConfirmUnsuccessBinding;
import com.pelronix.preferences.CPAppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class UserStatesConfirmNotifyActivity extends Activity
{
    /**
     * Filled in onCreate and spoken in onStart; it stays empty on the error screen.
     */
    private StringBuilder textToSpeak;
	private QuatenusCheckPointUser user;
    
	/**
	 * Auto-return pause used when at least one timing line is shown, so the user has time to read
	 * it; ACTIVITY_TIMEOUT is used otherwise.
	 */
	private static final long ACTIVITY_TIMEOUT_DELAYED = 6000L;
	private static final long ACTIVITY_TIMEOUT 		   = 1500L;
    
	/**
	 * Posts the delayed return to the main menu; its callbacks are removed in backToMain and
	 * onDestroy, so the return cannot run twice or after destruction.
	 */
	private Handler handle;
	private BaseAsyncTask task;
	/**
	 * Last state of the user, read only on the success screen when tvNextState exists; onDestroy
	 * skips the cleanup while it is null.
	 */
	private UserStateInfo usi;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	user = getIntent().getParcelableExtra("QuatenusCheckPointUser");
    	
        textToSpeak = new StringBuilder("");
        handle = new Handler();
    	
        super.onCreate(savedInstanceState);
        
		// The no-title feature must be requested before content is added, which is why this comes
		// before either layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        MyCheckPointBaseActivity.SreenAlwaysOn(this);
        
        // The extra defaults to true, so a missing flag shows the error screen.
        if (getIntent().getBooleanExtra("QuatenusCheckPointActivityConfirm.Error", true))
	    {
            ActivityUserStatesConfirmUnsuccessBinding cb = DataBindingUtil.setContentView(this, R.layout.activity_user_states_confirm_unsuccess);
            // The error screen sets no timer; it closes only when tapped.
            cb.layout.setOnClickListener(v -> finish());
	    }
	    else
	    {
            final ActivityUserStatesConfirmSuccessBinding sb = DataBindingUtil.setContentView(this, R.layout.activity_user_states_confirm_success);
            textToSpeak.append(getResources().getString(R.string.speak_success));

            // Passes the user id to loadTimes and its result to onTimesLoaded; the task is kept so
            // onDestroy can cancel it.
            task = BaseAsyncTask.exec(user.getId(), (t, p) -> loadTimes(t, (int)p), ls -> onTimesLoaded(sb, ls));

            if (null != sb.tvNextState)
            {
                String toSet;
                usi = UsersStatesHelper.getLastUserState(user.getDisplayUserId());
                // A non-empty action takes priority over the macro state description.
                if (null != usi.getUserStateAction() && !usi.getUserStateAction().equals(""))
                {
                    toSet = usi.getUserStateAction();
                }
                else
                {
                    toSet = usi.getUserMacroStateDescription();
                }

                // When the chosen text is empty the view keeps the visibility set by the layout.
                if (toSet.length() > 0)
                {
                    sb.tvNextState.setText(toSet);
                    sb.tvNextState.setVisibility(View.VISIBLE);
                }
            }

            if (CPAppPreferences.get().isTTSThankYouCordial())
            {
                textToSpeak.append(" ");
                // EU and NONE speak the first name and US the last name; any other format leaves
                // only the appended space.
                switch (CPAppPreferences.get().getNameFormat())
                {
                    case EU:
                    case NONE:
                        textToSpeak.append(user.getFirstName());
                        break;
                    case US:
                        textToSpeak.append(user.getLastName());
                        break;
                }
            }

            // Tapping returns at once instead of waiting for the timer set in onTimesLoaded.
            sb.mainWrapper.setOnClickListener(v -> backToMain());
	    }

        // Runs for both screens, so both layouts must provide the user_image view.
        if (CPAppPreferences.get().isShowUserPhoto())
        {
            final ImageView photo = findViewById(R.id.user_image);
            photo.setImageDrawable(QuatenusCheckPointUser.getPhotoDrawable(this, user.getCompanyIdForPic(), user.getDisplayUserId()));
        }
    }

    /**
     * Computes the user's worked, rested and elapsed milliseconds for the current day. It returns
     * null when there are no entries, when the first entry is not a super start state, or when the
     * task was cancelled. Entries are walked in list order with a stack of open start states. A
     * change epoch is recorded whenever the innermost open state switches between working and
     * rest, and the epochs are then summed in start/end pairs.
     */
    private long[] loadTimes(BaseAsyncTask task, int userId)
    {
        List<UserStateInfo> userStateInfos = UsersStatesHelper.getCurrentDay(userId);
        if (userStateInfos.size() > 0)
        {
            int len = userStateInfos.size();

            int [] userStateConfigurationIds = new int[len];
            for (int i = 0; i < len; ++i)
            {
                userStateConfigurationIds[i] = userStateInfos.get(i).getUserStateConfigurationId();
            }

            // Types are fetched once for all entries and indexed by configuration id, so the loop
            // below can look each entry up; entries with no type are skipped.
            List<UserState> userStates = StateTypesHelper.getStateTypesFromConfIds(userStateConfigurationIds);
            SparseArray<UserState> userStateArray = new SparseArray<>();
            for (UserState us : userStates)
            {
                userStateArray.put(us.getUserStateConfigurationId(), us);
            }

            // Totals are computed only for a day that opens with a super start state.
            UserState userState = userStateArray.get(userStateInfos.get(0).getUserStateConfigurationId());
            if (null != userState && userState.isSuperState() && userState.isStartState())
            {
                List<Long> workChangesTimings = new ArrayList<>();
                List<Long> restChangesTimings = new ArrayList<>();

                // Each open start state paired with its entry; the top is the innermost state in
                // force.
                Stack<Pair<UserState, UserStateInfo>> usStack = new Stack<>();

                for (int i = 0, n = userStateInfos.size(); i < n; ++i)
                {
                    UserStateInfo usInfo = userStateInfos.get(i);
                    Log.d("onTimesLoaded", "UserStateInfo: " + usInfo.getUserStateDescription());
                    Log.d("onTimesLoaded", "UserStateInfo: " + usInfo.getUserStateDateEpoch());

                    userState = userStateArray.get(usInfo.getUserStateConfigurationId());
                    if (null != userState)
                    {
                        Log.d("onTimesLoaded", "UserState: macro: " + userState.getUserMacroStateId());

                        // A start that switches the innermost macro state to working records a
                        // work start, and if it interrupts rest the same epoch also closes the
                        // rest span; rest starts are handled the mirror way, and a start of the
                        // same kind as the top records nothing.
                        if (userState.isStartState())
                        {
                            boolean stackEmpty = usStack.empty();
                            if (UserState.MacroState.isWorking(userState.getUserMacroStateId()))
                            {
                                if (stackEmpty || !UserState.MacroState.isWorking(usStack.peek().first.getUserMacroStateId()))
                                {
                                    Log.d("onTimesLoaded", "workChangeEpochs add: " + usInfo.getUserStateDateEpoch());
                                    workChangesTimings.add(usInfo.getUserStateDateEpoch());

                                    if (!stackEmpty && UserState.MacroState.isRest(usStack.peek().first.getUserMacroStateId()))
                                    {
                                        Log.d("onTimesLoaded", "restChangeEpochs add: " + usInfo.getUserStateDateEpoch());
                                        restChangesTimings.add(usInfo.getUserStateDateEpoch());
                                    }
                                }
                            }
                            else if (UserState.MacroState.isRest(userState.getUserMacroStateId()))
                            {
                                if (stackEmpty || !UserState.MacroState.isRest(usStack.peek().first.getUserMacroStateId()))
                                {
                                    Log.d("onTimesLoaded", "restChangeEpochs add: " + usInfo.getUserStateDateEpoch());
                                    restChangesTimings.add(usInfo.getUserStateDateEpoch());

                                    if (!stackEmpty && UserState.MacroState.isWorking(usStack.peek().first.getUserMacroStateId()))
                                    {
                                        Log.d("onTimesLoaded", "workChangeEpochs add: " + usInfo.getUserStateDateEpoch());
                                        workChangesTimings.add(usInfo.getUserStateDateEpoch());
                                    }
                                }
                            }

                            // Every start is pushed, even one that recorded nothing, so its end
                            // can be matched later.
                            usStack.push(Pair.create(userState, usInfo));
                        }
                        else if (!usStack.empty())
                        {
                            // An end closes the top start only when that start is its parent;
                            // otherwise the start is pushed back and the end is ignored.
                            Pair<UserState, UserStateInfo> start = usStack.pop();
                            if (start.first.getUserStateConfigurationId() == userState.getParentUserStateConfigurationId())
                            {
                                // After the pop, the epoch ends the closed state's span unless the
                                // new top is of the same kind, and it restarts rest or work when
                                // that is what the new top is.
                                boolean stackEmpty = usStack.empty();
                                if (UserState.MacroState.isWorking(start.first.getUserMacroStateId()))
                                {
                                    if (stackEmpty || !UserState.MacroState.isWorking(usStack.peek().first.getUserMacroStateId()))
                                    {
                                        Log.d("onTimesLoaded", "workChangeEpochs add: " + usInfo.getUserStateDateEpoch());
                                        workChangesTimings.add(usInfo.getUserStateDateEpoch());

                                        if (!stackEmpty && UserState.MacroState.isRest(usStack.peek().first.getUserMacroStateId()))
                                        {
                                            Log.d("onTimesLoaded", "restChangeEpochs add: " + usInfo.getUserStateDateEpoch());
                                            restChangesTimings.add(usInfo.getUserStateDateEpoch());
                                        }
                                    }
                                }
                                else if (UserState.MacroState.isRest(start.first.getUserMacroStateId()))
                                {
                                    if (stackEmpty || !UserState.MacroState.isRest(usStack.peek().first.getUserMacroStateId()))
                                    {
                                        Log.d("onTimesLoaded", "restChangeEpochs add: " + usInfo.getUserStateDateEpoch());
                                        restChangesTimings.add(usInfo.getUserStateDateEpoch());

                                        if (!stackEmpty && UserState.MacroState.isWorking(usStack.peek().first.getUserMacroStateId()))
                                        {
                                            Log.d("onTimesLoaded", "workChangeEpochs add: " + usInfo.getUserStateDateEpoch());
                                            workChangesTimings.add(usInfo.getUserStateDateEpoch());
                                        }
                                    }
                                }
                            }
                            else
                            {
                                usStack.push(start);
                            }
                        }
                    }
                }

                // Epochs pair up as start/end spans, and an odd count leaves one span open until
                // the last entry. Example, where each end's parent is the start before it: shift
                // start (working) at 0, rest start at 100, rest end at 160 and shift end at 300
                // give work epochs 0, 100, 160, 300 and rest epochs 100, 160. Work is therefore
                // 100 + 140 = 240 and rest is 60.
                long workMillis = 0L;
                for (int i = 0, n = workChangesTimings.size() - 1; i < n; i += 2)
                {
                    workMillis += workChangesTimings.get(i + 1) - workChangesTimings.get(i);
                }
                if (workChangesTimings.size() % 2 == 1)
                {
                    workMillis += userStateInfos.get(userStateInfos.size() - 1).getUserStateDateEpoch() - workChangesTimings.get(workChangesTimings.size() - 1);
                }

                long restMillis = 0L;
                for (int i = 0, n = restChangesTimings.size() - 1; i < n; i += 2)
                {
                    restMillis += restChangesTimings.get(i + 1) - restChangesTimings.get(i);
                }
                if (restChangesTimings.size() % 2 == 1)
                {
                    restMillis += userStateInfos.get(userStateInfos.size() - 1).getUserStateDateEpoch() - restChangesTimings.get(restChangesTimings.size() - 1);
                }

                // Elapsed day time runs from the first entry to the last one, not up to now.
                long totalMillis = userStateInfos.get(userStateInfos.size() - 1).getUserStateDateEpoch() - userStateInfos.get(0).getUserStateDateEpoch();

                // A cancelled task drops its result and falls through to return null.
                if (!task.isCancelledBase())
                {
                    Log.d("onTimesLoaded", "workMillis: " + workMillis);
                    Log.d("onTimesLoaded", "restMillis: " + restMillis);
                    Log.d("onTimesLoaded", "dayMillis: " + totalMillis);
                    return new long[]{ workMillis, restMillis, totalMillis };
                }
            }
        }

        return null;
    }

    private void onTimesLoaded(ActivityUserStatesConfirmSuccessBinding sb, long[] timings)
    {
        // Each figure needs at least one minute, because formatElapsedMillis drops seconds and
        // would give an empty string below that.
        boolean withTimings = false;
        if (null != timings)
        {
            // We have at least 1 minute of work.
            if (timings[0] >= 60_000L)
            {
                sb.userTimeInfoWorked.setText(sb.getRoot().getContext().getString(R.string.state_resume_worked, formatElapsedMillis(timings[0])));
                sb.userTimeInfoWorked.setVisibility(View.VISIBLE);
                withTimings = true;
            }
            // We have at least 1 minute of rest.
            if (timings[1] >= 60_000L)
            {
                sb.userTimeInfoResting.setText(sb.getRoot().getContext().getString(R.string.state_resume_rested, formatElapsedMillis(timings[1])));
                sb.userTimeInfoResting.setVisibility(View.VISIBLE);
                withTimings = true;
            }
            // We have at least 1 minute of day.
            if (timings[2] >= 60_000L)
            {
                sb.userTimeInfoTotal.setText(sb.getRoot().getContext().getString(R.string.state_resume_day, formatElapsedMillis(timings[2])));
                sb.userTimeInfoTotal.setVisibility(View.VISIBLE);
                withTimings = true;
            }

            // The container is shown only if at least one line is.
            if (withTimings)
            {
                sb.userTimeInfo.setVisibility(View.VISIBLE);
            }
        }

        // Also runs when timings is null, so the success screen always returns by itself: after
        // 1.5 s, or after 6 s when a summary is shown.
        handle.postDelayed(() -> backToMain(), withTimings ? ACTIVITY_TIMEOUT_DELAYED : ACTIVITY_TIMEOUT);
    }

    /**
     * Formats whole minutes as zero-padded hours and minutes and leaves out a zero part: 5,400,000
     * ms is 90 minutes and gives 01h 30m, 3,600,000 ms gives 01h, and under a minute gives an
     * empty string. Locale.US keeps Western digits whatever the device locale is.
     */
    private String formatElapsedMillis(long millis)
    {
        String format = "";
        long minutesOfDay = millis / 1000L / 60L; // minute fractions are ignored
        long hours = ((minutesOfDay / 60L));
        long minutes = (minutesOfDay % 60L);

        if (hours > 0L)
        {
            format += String.format(Locale.US, "%02dh", hours);
        }

        if (minutes > 0L)
        {
            if (hours > 0)
                format += " ";

            format += String.format(Locale.US, "%02dm", minutes);
        }

        return format;
    }

    /**
     * Try to delete all states in the active day, for this user.
     * This is possible only if the last UserState was an End Shift state for
     * a super state.
     * @param userStateInfo the last UserStateInfo of the user.
     * @param userId the user id
     * @return  number of deleted entities.
     */
    private int tryRemoveOldStates(UserStateInfo userStateInfo, int userId)
    {
        UserState userState = StateTypesHelper.getStateTypeFromConfId(userStateInfo.getUserStateConfigurationId());
        // A configuration id with no type also returns 0 without touching the stored states.
        if (null == userState || !userState.isSuperState() || !userState.isEndState())
        {
            return 0;
        }

        return UsersStatesHelper.deleteAll(userId, userStateInfo, 0);
    }

    private void backToMain()
    {
        // Cancels the pending auto-return, so a tap followed by the timer does not start the main
        // menu twice.
        handle.removeCallbacksAndMessages(null);
        Bundle intentExtras = getIntent().getExtras();
        boolean returnToExternalApp = intentExtras.getBoolean("RETURN_TO_EXTERNAL_APP", false);
        if (returnToExternalApp)
        {
            // The app's screens below this one (security check, states) are finished too, so
            // the calling app's screen comes back.
            this.finishAffinity();
        }
        else
        {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainMenuActivity in this task forward and
            // finishes the activities above it, this one included.
            Intent intent = new Intent(this, MainMenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Is device ready to talk
        if(null != MessageSpeaker.getInstance() && MessageSpeaker.getInstance().isReadyToTalk())
        {
            // Runs on every start, so coming back to this screen speaks the message again; the
            // returned flag is only logged.
            boolean ok = MessageSpeaker.getInstance().speakOut(textToSpeak.toString());
            LogUtils.log(Log.INFO, "MessageSpeaker", "added: " + ok);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The activity is registered with the application only while resumed; onPause clears it.
        QuatenusMyCheckPoint.getInstance().setActiveActivity(this);
    }

    @Override
    protected void onPause()
    {
    	// Cleared before super.onPause, the reverse of the order used in onResume.
    	QuatenusMyCheckPoint.getInstance().clearActiveActivity(this);
    	super.onPause();
    }

	@Override
	protected void onDestroy()
	{
        super.onDestroy();

        // The cleanup runs in the background and its result is ignored; it happens only when the
        // success screen read a last state.
        if (null != usi && null != user)
        {
            BaseAsyncTask.execSimple(null, ignored -> tryRemoveOldStates(usi, user.getId()), v -> {});
        }

        if (null != task)
        {
            // Stops loadTimes from delivering results to a destroyed screen.
            task.cancelBase();
        }

        // Removes the pending return, so backToMain cannot run on a destroyed activity.
        handle.removeCallbacksAndMessages(null);
	}
}
