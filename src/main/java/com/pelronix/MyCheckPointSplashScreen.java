/*
 * Splash screen that builds on BaseSplashScreenActivity. It registers itself with
 * QuatenusMyCheckPoint as the active activity between onResume and onPause, and adds app-specific
 * runtime permissions that depend on the Android API level. It moves on to the next activity when
 * the overlay or user-stats request returns, and rebroadcasts each permission result as an intent.
 */
package com.pelronix;

import android.Manifest;
import android.content.Intent;

import com.dornevan.dal.QuatenusPermission;
import com.bravaren.activity.BaseSplashScreenActivity;

import java.util.LinkedHashSet;

public class MyCheckPointSplashScreen extends BaseSplashScreenActivity {

	private final static int REQUEST_CODE_REQUEST_OVERLAY = 101;
	private final static int REQUEST_CODE_REQUEST_USER_STATS = 102;

	@Override
	protected void onResume() {
		super.onResume();
		QuatenusMyCheckPoint.getInstance().setActiveActivity(this);
	}

	@Override
	protected void onPause() {
		// Clears the registration before super.onPause, the mirror of onResume, which sets it
		// after super.onResume.
		QuatenusMyCheckPoint.getInstance().clearActiveActivity(this);
		super.onPause();
	}

	@Override
	public LinkedHashSet<QuatenusPermission> getPermissions() {

		// Extends the set built by the base class, whose insertion order LinkedHashSet keeps, so
		// these permissions follow the base ones.
		LinkedHashSet<QuatenusPermission> permissions = super.getPermissions();
		permissions.add(new QuatenusPermission(MyCheckPointSplashScreen.this, Manifest.permission.READ_PHONE_STATE, true));

		// Write storage is requested only below API 29 (Q).
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
			permissions.add(new QuatenusPermission(MyCheckPointSplashScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
		}

		permissions.add(new QuatenusPermission(MyCheckPointSplashScreen.this, Manifest.permission.CAMERA, true));

		// GET_ACCOUNTS is requested only below API 23 (M).
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
			permissions.add(new QuatenusPermission(MyCheckPointSplashScreen.this, Manifest.permission.GET_ACCOUNTS, true));

		return permissions;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes continue the same way; other codes get only the base-class handling
		// above.
		switch (requestCode) {
		case REQUEST_CODE_REQUEST_OVERLAY:
		case REQUEST_CODE_REQUEST_USER_STATS:
			jumpToNextActivity(false, 0);
			break;

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Intent intent = new Intent("permissionADD");
		// Adds one extra per permission, keyed by its name with the grant result as the value. The
		// loop is bounded by grantResults, so it relies on the two arrays having the same length.
		for (int i = 0; i < grantResults.length; i++) {
			intent.putExtra(permissions[i], grantResults[i]);
		}
		sendBroadcast(intent);
	}

}
