/*
 * Base for Android services that call _onSync on a timer thread, once at once and then every
 * getServiceSyncInterval milliseconds, until onDestroy cancels the timer and closes the model
 * cursor.
 */
package com.dornevan.services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public abstract class QuatenusSyncService extends Service {

	protected Timer timer = new Timer();
	
	protected boolean isInSync = false;
	protected volatile boolean isPaused = false;

	protected Cursor model = null;

	@Override
	public void onCreate() {
		super.onCreate();
		
		_onCreate();
		
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				_sync();
			}
		}, 0, getServiceSyncInterval());
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		
		_onDestroy();
		
		if(model != null && !model.isClosed())
			model.close();
		
		super.onDestroy();
	}

	private void _sync() {
		// Ticks are skipped while paused, or while a previous sync is still marked as running.
		if(!isPaused && !isInSync) {
			isInSync = true;
			_onSync();
			isInSync = false;
		}
	}
	
	public void pause(boolean pause) {
		isPaused = pause;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/* Abstract interface */
	
	protected abstract void _onCreate();

	protected abstract void _onDestroy();

	protected abstract void _onSync();

	/* Overridable attributes */

	public int getServiceSyncInterval() {
		// The default interval is 10 * 1000 = 10,000 ms, which is ten seconds; onCreate reads it
		// once when it schedules the timer.
		return 10 * 1000;
	}

	/* Abstract attributes */

	protected abstract String serviceName();

}
