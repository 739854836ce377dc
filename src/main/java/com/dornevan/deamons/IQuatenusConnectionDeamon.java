/*
 * Declares a wake-lock getter and a pair of sensor-listening start and stop calls.
 */
package com.dornevan.deamons;

import android.content.Context;
import android.os.PowerManager;

public interface IQuatenusConnectionDeamon {
	public PowerManager.WakeLock getLock(Context context);
	public void startSensorListening();
	public void stopSensorListening();
}
