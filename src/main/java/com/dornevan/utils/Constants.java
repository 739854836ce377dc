package com.dornevan.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;

/**
 * Framework wide constants: default servers, end points, media types and cache settings.
 */
public final class Constants {

	/**
	 * Default sync servers. The device's server is a setting (ApplicationPreferences url); these
	 * are only the defaults offered for it.
	 */
	public static final List<String> SYNC_SERVER_DEFAULT = Collections.unmodifiableList(Arrays.asList(
			"https://services.tracker.example",
			"https://services2.tracker.example"));

	/**
	 * Default sync servers for Brazil.
	 */
	public static final List<String> SYNC_SERVER_DEFAULT_PTBR = Collections.unmodifiableList(Arrays.asList(
			"https://services-br.tracker.example"));

	/**
	 * Old server url to the url that replaces it.
	 */
	public static final Map<String, String> SYNC_SERVER_TO_UPDATE_MAP;

	static {
		Map<String, String> map = new HashMap<String, String>();
		map.put("http://services.tracker.example", "https://services.tracker.example");
		map.put("http://services-br.tracker.example", "https://services-br.tracker.example");
		SYNC_SERVER_TO_UPDATE_MAP = Collections.unmodifiableMap(map);
	}

	/**
	 * Path, on the server url, where the tracker protocol events are posted.
	 */
	public static final String TRACKER_COMM_END_POINT = "/Quatenus10/QDats/LocationSet";

	/**
	 * Media type of SOAP request bodies.
	 */
	public static final MediaType MEDIATYPEXML = MediaType.parse("text/xml; charset=utf-8");

	/**
	 * Time to live, in milliseconds, of the entries of the framework caches.
	 */
	public static final long DEFAULT_CACHE_TTL = 10 * 60 * 1000L;

	public static final class XML {
		/**
		 * Element names that wrap one result (QuatenusResultResponse) in the server answers.
		 */
		public static final List<String> QUATENUS_RESULT_WB_TAGS = Collections.unmodifiableList(Arrays.asList(
				"WriteUserStateResult",
				"InsertUserCommentResult",
				"GetFollowMeTokenResult"));
	}

	/**
	 * Time zones as the server names them (Windows time zone ids).
	 */
	public static final class QTimeZone {

		public static final String UTC = "UTC";

		private static final Map<String, String> WINDOWS_TIME_ZONES = new HashMap<String, String>();

		static {
			WINDOWS_TIME_ZONES.put("UTC", UTC);
			WINDOWS_TIME_ZONES.put("Etc/UTC", UTC);
			WINDOWS_TIME_ZONES.put("GMT", "GMT Standard Time");
			WINDOWS_TIME_ZONES.put("Europe/Lisbon", "GMT Standard Time");
			WINDOWS_TIME_ZONES.put("Europe/London", "GMT Standard Time");
			WINDOWS_TIME_ZONES.put("Atlantic/Madeira", "GMT Standard Time");
			WINDOWS_TIME_ZONES.put("Atlantic/Azores", "Azores Standard Time");
			WINDOWS_TIME_ZONES.put("Europe/Madrid", "Romance Standard Time");
			WINDOWS_TIME_ZONES.put("Europe/Paris", "Romance Standard Time");
			WINDOWS_TIME_ZONES.put("Europe/Berlin", "W. Europe Standard Time");
			WINDOWS_TIME_ZONES.put("America/Sao_Paulo", "E. South America Standard Time");
			WINDOWS_TIME_ZONES.put("Africa/Luanda", "W. Central Africa Standard Time");
			WINDOWS_TIME_ZONES.put("Africa/Maputo", "South Africa Standard Time");
		}

		public static String getWindowsTimeZone(TimeZone timeZone) {
			String id = timeZone == null ? null : WINDOWS_TIME_ZONES.get(timeZone.getID());
			return id == null ? UTC : id;
		}

		public static String getDefaultWindowsTimeZone() {
			return getWindowsTimeZone(TimeZone.getDefault());
		}
	}
}
