/*
 * Passes every broadcast it receives, whatever its action or extras, to
 * DeviceUtils.updateAvailableTransmissionPrefs with the receiving context.
 */
package com.pelronix.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelronix.utils.DeviceUtils;

public class UpdateAvailableTransmissionBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceUtils.updateAvailableTransmissionPrefs(context);
    }
}
