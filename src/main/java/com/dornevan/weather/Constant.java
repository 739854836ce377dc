/*
 * Builds, once in a static initializer, a read-only lookup from weather service condition codes to
 * drawable resources. Codes that share an icon are grouped in arrays. A code missing from the map
 * gives null from get, so callers need a fallback.
 */
package com.dornevan.weather;

import android.annotation.SuppressLint;

import com.dornevan.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Weather constants.
 */
public final class Constant {

	/**
	 * Weather service condition code to the drawable shown for it.
	 */
	public static final Map<Integer, Integer> ICON_WSID_LOCALID_MAP;

	static {
		@SuppressLint("UseSparseArrays")
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(113, R.drawable.core_weather_sunny);
		map.put(116, R.drawable.core_weather_partly_cloudy);
		map.put(119, R.drawable.core_weather_cloudy);
		map.put(122, R.drawable.core_weather_cloudy);
		for (int code : new int[]{143, 248, 260}) {
			map.put(code, R.drawable.core_weather_fog);
		}
		for (int code : new int[]{176, 185, 263, 266, 281, 284, 293, 296, 299, 302, 305, 308, 311, 314, 353, 356, 359}) {
			map.put(code, R.drawable.core_weather_rain);
		}
		for (int code : new int[]{179, 182, 227, 230, 317, 320, 323, 326, 329, 332, 335, 338, 350, 362, 365, 368, 371, 374, 377}) {
			map.put(code, R.drawable.core_weather_snow);
		}
		for (int code : new int[]{200, 386, 389, 392, 395}) {
			map.put(code, R.drawable.core_weather_thunder);
		}
		// The wrapper makes put and remove throw UnsupportedOperationException, so the table
		// cannot change after class loading.
		ICON_WSID_LOCALID_MAP = Collections.unmodifiableMap(map);
	}
}
