/*
 * Base screen for the app's activities. On create it applies the app theme, sets the up button
 * from a flag that subclasses may change beforehand, and keeps the screen on. On resume it sets
 * the title to a stored time-machine moment or to the app name, then registers itself with the app
 * singleton as the active activity, which it clears on pause. The up button acts like back, and
 * destruction dismisses the inherited dialog.
 */
package com.pelronix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.system.Logger;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public abstract class MyCheckPointBaseActivity extends QuatenusFlatActivity {
	private boolean displayHomeAsUpEnabled = true;
	/**
	 * The pattern gives day/month/four-digit year, then an unpadded 24-hour hour and two-digit
	 * minutes.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy H:mm");

	public MyCheckPointBaseActivity() {
		formatter.setTimeZone(TimeZone.getDefault());
	}

	@Override
	protected void buildTitleBar() {
	}

	@Override
	protected void onResume() {
		updateActionBarNameClock();
		super.onResume();
		QuatenusMyCheckPoint.getInstance().setActiveActivity(this);

	}

	/**
	 * A stored value of Long.MIN_VALUE means no time-machine moment is set, so the app name is
	 * shown instead. The method returns the title text that is now in use.
	 */
	public String updateActionBarNameClock() {
		long timeMachineEpoch = CPAppPreferences.get().getTimeMachineEpoch();
		if (timeMachineEpoch != Long.MIN_VALUE) {
			setTitle(formatter.format(timeMachineEpoch));
		} else {
			setTitle(R.string.app_name);
		}
		return getTitle().toString();
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.mycheckpoint_mainmenu_title);
	}

	@Override
	public boolean needInternetAccess() {
		return false;
	}

	@Override
	public String getEntityDescription() {
		return "";
	}

	@Override
	public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_mainmenu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.MyAppBaseTheme);
		super.onCreate(savedInstanceState);
		// The flag is read only here, so a subclass must call setDisplayHomeAsUpEnabled before
		// super.onCreate for it to take effect.
		getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);

		SreenAlwaysOn(this);

	}

	protected void setDisplayHomeAsUpEnabled(boolean displayHomeAsUpEnabled) {
		this.displayHomeAsUpEnabled = displayHomeAsUpEnabled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		// The action bar up arrow behaves like the back key; every other item goes to the parent.
		case android.R.id.home:
			onBackPressed();
			return true;
		}
	}

	@Override
	public void updateResultsInUi() {

	}

	public void setActivityBackgroundColor(int color) {
		View view = this.getWindow().getDecorView();
		view.setBackgroundColor(color);
	}

	@Override
	public boolean validatePreferences() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// An exception from dismissing the inherited dialog is only logged at debug level, so
		// super.onDestroy still runs.
		try {
			dialog.dismiss();
		} catch (Exception e) {
			Logger.Log("Quatenus", "MyCheckPointBaseActivity::onDestroy", e.toString(), null, Logger.LogType.DEBUG);
		}

		super.onDestroy();
	}

	protected final void backToMain() {
		Intent intent = new Intent(this, MainMenuActivity.class);
		// CLEAR_TOP finishes the activities above an existing main menu in the task instead of
		// stacking a new copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		// The singleton entry is cleared before the parent pause, the reverse of the order used in
		// onResume.
		QuatenusMyCheckPoint.getInstance().clearActiveActivity(this);
		super.onPause();
	}

}
