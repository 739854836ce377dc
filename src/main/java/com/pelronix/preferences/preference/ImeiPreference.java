/*
 * Shows the device's telephony device id as the summary, or "-" when the service is missing, the
 * id is null or empty, or reading it throws a SecurityException.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import androidx.preference.Preference;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;

public class ImeiPreference extends Preference {

	public ImeiPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/* (non-Javadoc)
	 * @see android.preference.Preference#getSummary()
	 */
	@Override
	public CharSequence getSummary() {
		TelephonyManager telephonyManager = ((TelephonyManager)this.getContext().getSystemService(Context.TELEPHONY_SERVICE));
		
		if( telephonyManager == null ){
			return "-";
		}
		
		try {
			// getDeviceId is called again on each check and on return; each call can throw a
			// SecurityException, handled below.
			if( telephonyManager.getDeviceId() == null || telephonyManager.getDeviceId().isEmpty() ){
				return "-";
			}
		
			return telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			return "-";
		}
	}

}
