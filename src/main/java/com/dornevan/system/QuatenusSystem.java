package com.dornevan.system;

import java.util.Locale;

/**
 * The culture (language and country) the server is asked to answer in, taken from the device
 * locale.
 */
public final class QuatenusSystem {

	/**
	 * Culture name as the server reads it, e.g. "pt-PT" or "en-US".
	 */
	public static String getCultureInfo() {
		Locale locale = Locale.getDefault();
		if (locale.getCountry() == null || locale.getCountry().length() == 0) {
			return locale.getLanguage();
		}
		return locale.getLanguage() + "-" + locale.getCountry();
	}

	/**
	 * Language part of the culture, e.g. "pt".
	 */
	public static String getCultureLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Numeric id of the culture (Windows locale id for the known ones), used to keep data loaded
	 * in one culture apart from data loaded in another.
	 */
	public static long getCultureInfoId() {
		String culture = getCultureInfo();
		switch (culture) {
			case "pt-PT":
				return 2070;
			case "pt-BR":
				return 1046;
			case "en-US":
				return 1033;
			case "en-GB":
				return 2057;
			case "es-ES":
				return 3082;
			case "fr-FR":
				return 1036;
			default:
				return Math.abs((long) culture.hashCode());
		}
	}

	/**
	 * Date and time pattern of the culture: day first for Portuguese, month first otherwise.
	 */
	public static String getDateTimeFormatFromCulture() {
		if (getCultureLanguage().equals("pt")) {
			return "dd/MM/yyyy HH:mm:ss";
		}
		return "MM/dd/yyyy HH:mm:ss";
	}
}
