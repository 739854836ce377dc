/*
 * Matches a typed code against a fixed set of code words, each wrapped in digits taken from the
 * current month and day, and runs the action tied to the first match. parseActionCode tries each
 * check in turn. A check either opens a system settings screen through the stored context, shows
 * or hides the status bar through DeviceUtils, or hands an Action to the listener given at
 * construction. Every check rebuilds its expected code from the device clock, so a code matches
 * only on the month and day it was built for.
 */
package com.dornevan.system;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dornevan.R;
import com.dornevan.utils.DeviceUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ActionsPerformer {

	/**
	 * Actions passed to the listener. The settings screens and status bar toggles are handled here
	 * directly and have no entry.
	 */
	public enum Action {
		ACTION_APPLICATION_PREFERENCES,
		ACTION_BOX_PREFERENCES,
		ACTION_APPLICATION_UPGRADE,
		ACTION_TASK_LOG,
	}
	
	/**
	 * Called when a matched code needs the host to act. Every call from this class passes null as
	 * source.
	 */
	public interface OnPerformAction {
		void onPerformAction(Context source, Action action);
	}
	
	private OnPerformAction listener;
	Context mContext;
	ProgressDialog mUpdateProgressDialog;
	
	/**
	 * Bare code words. A typed code matches only after buildWord wraps one with the date digits.
	 */
	String mWifiWord = "9434";
	String mUpdateWord = "873283";
	String mBoxPreferencesWord = "2266344";
	String mQuatenusPreferencesWord = "7266344";
	String mShowStatusBarWord = "7469227";
	String mHideStatusBarWord = "4433227";
	String mDateTimeWord = "3283";
	String mAndroidConfigWord = "2637643266344";
	String mTaskLog = "8275564";
	String mBluetoothWord = "258386684";
	
	/**
	 * Keeps the context for starting settings activities and the listener. The listener may be
	 * null, in which case listener actions still match and return true but do nothing.
	 */
	public ActionsPerformer(Context ctx, OnPerformAction _listener) {
		listener = _listener;		
		mContext = ctx;		
		
		mUpdateProgressDialog = new ProgressDialog(mContext);
		mUpdateProgressDialog.setMessage(mContext.getResources().getString(R.string.generic_updating));
		mUpdateProgressDialog.setIndeterminate(false);
		mUpdateProgressDialog.setMax(100);
		mUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}
	
	/**
	 * Returns the units digit of the month, then the units digit of the day. %02d zero-pads both,
	 * so charAt(1) is always the units digit.
	 */
	private String getStartValidation() {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.setTime(new Date());
		String day = String.format(Locale.US, "%02d", calendar.get(Calendar.DAY_OF_MONTH));
		String month = String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1);
		
		return String.valueOf(month.charAt(1)) + day.charAt(1);
	}
	
	/**
	 * Returns the tens digits, month first, so a single-digit month or day gives 0.
	 */
	private String getEndValidation() {
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.setTime(new Date());
		String day = String.format(Locale.US, "%02d", calendar.get(Calendar.DAY_OF_MONTH));
		String month = String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1);
		
		return String.valueOf(month.charAt(0)) + day.charAt(0);
	}
	
	/**
	 * Worked example: for month 11 and day 7, month is "11" and day is "07", so start is "17", end
	 * is "10", and word 3283 becomes 17328310.
	 */
	private String buildWord(String word) {
		return getStartValidation() + word + getEndValidation();
	}
	
	/**
	 * Stops at the first match, so at most one action runs. Returns false when nothing matches,
	 * including a null code, since equals(null) is false.
	 */
	public boolean parseActionCode(String code) {
		if(startBluetoothConfig(code))
			return true;
		
		if(startWifiConfig(code))
			return true;
		
		if(startBoxPreferences(code))
			return true;
		
		if(startApplicationPreferences(code))
			return true;
		
		if(startUpdate(code))						
			return true;		
			
		if(startDateTimeConfig(code))
			return true;		
		
		if(startAndroidConfig(code))
			return true;
		
		if(startTaskLog(code))
			return true;
		
		if(showStatusBar(code))
			return true;
		
		if(hideStatusBar(code))
			return true;		
		
		return false;
	}
	
	public boolean showStatusBar(String code) {
		if(buildWord(mShowStatusBarWord).equals(code)) {
			DeviceUtils.showStatusBar();
			return true;
		}
		
		return false;		
	}
	
	public boolean hideStatusBar(String code) {
		if(buildWord(mHideStatusBarWord).equals(code)) {
			DeviceUtils.hideStatusBar();
			return true;
		}
		
		return false;
	}
	
	public boolean startTaskLog(String code){
		if(buildWord(mTaskLog).equals(code)) {
			if(listener != null) {
				// Listeners must not rely on the source context here, because it is null.
				listener.onPerformAction(null, Action.ACTION_TASK_LOG);
			}
			return true;
		}
		
		return false;
	}
	
	public boolean startAndroidConfig(String code) {
		if(buildWord(mAndroidConfigWord).equals(code)) {
			startAndroidConfig();
			return true;
		}
		
		return false;
	}
	
	/**
	 * NEW_TASK is set because mContext may not be an Activity, and starting an activity from a
	 * non-Activity context requires it.
	 */
	public void startAndroidConfig() {
		mContext.startActivity(new Intent(Settings.ACTION_SETTINGS)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	public boolean startWifiConfig(String code) {
		if(buildWord(mWifiWord).equals(code)) {
			startWifiConfig();
			return true;
		}
		
		return false;
	}
	
	public void startWifiConfig() {
		mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	public boolean startBluetoothConfig(String code) {
		if(buildWord(mBluetoothWord).equals(code)) {
			startBluetoothConfig();
			return true;
		}
		
		return false;
	}
	
	public void startBluetoothConfig() {
		mContext.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	public boolean startApplicationPreferences(String code) {
		if(buildWord(mQuatenusPreferencesWord).equals(code)) {
			if(listener != null) {
				listener.onPerformAction(null, Action.ACTION_APPLICATION_PREFERENCES);
			}
			return true;
		}
		
		return false;
	}
	
	public boolean startBoxPreferences(String code) {
		if(buildWord(mBoxPreferencesWord).equals(code)) {
			if(listener != null) {
				listener.onPerformAction(null, Action.ACTION_BOX_PREFERENCES);
			}
			return true;
		}
		
		return false;
	}
	
	public boolean startUpdate(String code) {
		if(buildWord(mUpdateWord).equals(code)) {
			startUpdate();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Triggers the upgrade action without any code check, and does nothing if no listener was
	 * given.
	 */
	public void startUpdate() {
		if(listener != null) {
			listener.onPerformAction(null, Action.ACTION_APPLICATION_UPGRADE);
		}
	}
	
	public boolean startDateTimeConfig(String code) {
		if(buildWord(mDateTimeWord).equals(code)) {
			startDateTimeConfig();
			return true;
		}
		
		return false;
	}
	
	public void startDateTimeConfig() {
		mContext.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
