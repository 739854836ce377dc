package com.dornevan.dal;

import android.content.Context;
import android.os.Build;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.utils.DeviceUtils;

/**
 * What this device registers itself with on the server: its identifiers (IMEI, Android id,
 * serial), a code and description made of its model, and a text with its hardware and system.
 */
public class DeviceRegisterInfo {

	private final String imei;
	private final String androidId;
	private final String serial;

	public DeviceRegisterInfo() {
		Context context = QuatenusBaseApplication.get().getApplicationContext();
		imei = DeviceUtils.getDeviceIMEI(context);
		androidId = DeviceUtils.getAndroidID(context);
		serial = Build.SERIAL;
	}

	public String getImei() {
		return imei;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getSerial() {
		return serial;
	}

	/**
	 * The model followed by the last four characters of the IMEI, e.g. "Pixel 7-7b96".
	 */
	public String getCode() {
		String suffix = imei == null ? "" : imei.substring(Math.max(0, imei.length() - 4));
		return Build.MODEL + "-" + suffix;
	}

	/**
	 * Manufacturer and model, e.g. "Google Pixel 7".
	 */
	public String getDescription() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * Hardware and system of the device, one "name: value" per part.
	 */
	public CharSequence getDeviceInfo() {
		return new StringBuilder()
				.append("Brand: ").append(Build.BRAND)
				.append(" .::. Model: ").append(Build.MODEL)
				.append(" .::. Product: ").append(Build.PRODUCT)
				.append(" .::. Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(')')
				.append(" .::. Android Id: ").append(androidId)
				.append(" .::. IMEI: ").append(imei);
	}
}
