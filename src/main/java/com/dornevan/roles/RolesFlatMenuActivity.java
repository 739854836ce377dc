package com.dornevan.roles;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.dornevan.activity.QuatenusFlatMenuActivityV2;
import com.dornevan.roles.database.DatabaseConstants;

/**
 * Base Activity Class holding a content observer that
 * rebuilds the menus when it is notified of a change.
 */
public abstract class RolesFlatMenuActivity extends QuatenusFlatMenuActivityV2 {
	
	private ContentObserver mRolesObserver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// new Handler() binds to this thread's looper, so onChange and the menu rebuild run on the
		// activity's thread.
		mRolesObserver = new ContentObserver(new Handler()) {

			@Override
			public void onChange(boolean selfChange, Uri uri) {
				super.onChange(selfChange, uri);
				
				rebuildMenusAdapter();
			}
		};
		// Registered on the whole roles provider: its roles, role services and roles_updated URIs.
		getContentResolver().registerContentObserver(Uri.parse("content://" + DatabaseConstants.Authority.getBaseAuthority(this)), true, mRolesObserver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the observer so no later change can rebuild menus on a destroyed activity.
		getContentResolver().unregisterContentObserver(mRolesObserver);
	}
	
}
