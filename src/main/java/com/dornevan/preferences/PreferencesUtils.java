package com.dornevan.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dornevan.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class acts as wrapper to easily save different data types in the
 * preferences content provider and retrieve them.
 * 
 */
public class PreferencesUtils {

	/**
	 * Tag for the debug log written when stored set text cannot be parsed as a JSON array.
	 */
	private static final String LOG_TAG = "PreferencesUtils";

	/**
	 * Saves selected int preference
	 * 
	 * @param context
	 * @param name
	 *            - Save key
	 * @param value
	 *            - Value to be saved
	 */
	public static void savePreference(Context context, String name, Integer value) {
		// Overloads without a Uri write to the application preferences Uri; those with one write
		// to the given provider.
		savePreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), name, value, PreferenceType.INT);
	}	

	public static void savePreference(Context context, Uri contentUri, String name, Integer value) {
		savePreference(context, contentUri, name, value, PreferenceType.INT);
	}

	// ===

	/**
	 * Saves selected Long preference
	 * 
	 * @param context
	 * @param name
	 *            - Save key
	 * @param value
	 *            - Value to be saved
	 */
	public static void savePreference(Context context, String name, Long value) {
		savePreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), name, value, PreferenceType.LONG);
	}

	public static void savePreference(Context context, Uri contentUri, String name, Long value) {
		savePreference(context, contentUri, name, value, PreferenceType.LONG);
	}

	// ===

	/**
	 * Saves selected String preference
	 * 
	 * @param context
	 * @param name
	 *            - Save key
	 * @param value
	 *            - Value to be saved
	 */
	public static void savePreference(Context context, String name, String value) {
		savePreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), name, value, PreferenceType.STRING);
	}

	public static void savePreference(Context context, Uri contentUri, String name, String value) {
		savePreference(context, contentUri, name, value, PreferenceType.STRING);
	}

	/**
	 * Saves selected Boolean preference
	 * 
	 * @param context
	 * @param name
	 *            - Save key
	 * @param value
	 *            - Value to be saved
	 */

	public static void savePreference(Context context, String name, Boolean value) {
		savePreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), name, value, PreferenceType.BOOLEAN);
	}

	public static void savePreference(Context context, Uri contentUri, String name, Boolean value) {
		savePreference(context, contentUri, name, value, PreferenceType.BOOLEAN);
	}

	// ===

	/**
	 * Saves selected Float preference
	 * 
	 * @param context
	 * @param name
	 *            - Save key
	 * @param value
	 *            - Value to be saved
	 */
	public static void savePreference(Context context, String name, Float value) {
		savePreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), name, value, PreferenceType.FLOAT);
	}

	public static void savePreference(Context context, Uri contentUri, String name, Float value) {
		savePreference(context, contentUri, name, value, PreferenceType.FLOAT);
	}

	/**
	 * Saves selected Set preference
	 *
	 * @param context
	 * @param name
	 *            - Save key
	 * @param value
	 *            - Value to be saved
	 */
	public static void savePreference(Context context, String name, Set<String> value) {
		// Sets are stored as JSON array text tagged STRING_SET and are read back with
		// getSetFromJsonArrayString.
		savePreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), name, value == null ? null : getJsonArrayStringFromSet(value), PreferenceType.STRING_SET);
	}

	public static void savePreference(Context context, Uri contentUri, String name, Set<String> value) {
		savePreference(context, contentUri, name, value == null ? null : getJsonArrayStringFromSet(value), PreferenceType.STRING_SET);
	}

	// ===

	/**
	 * Method to save preference
	 *
	 * @param context
	 * @param contentUri    - Application Content Preferences Uri
	 * @param key           - Save key
	 * @param value         - Value to be saved
	 * @param preferenceType
	 */
	private static void savePreference(Context context, Uri contentUri, String key, Object value, PreferenceType preferenceType) {
		// Each call sends one insert whose single column is named after the key, for both new and
		// existing keys.
		ContentValues contentValues = new ContentValues();
		if (value == null) {
			// A null value sends a null column without type information; the provider decides what
			// that means for the key.
			contentValues.putNull(key);
		} else {
			// A non-null value is wrapped with its key and type and sent as JSON text, so the
			// provider gets the type along with the value.
			PreferenceContainer preferenceContainer = new PreferenceContainer(key, value, preferenceType);
			String preferenceJson = preferenceContainer.toJsonString();
			contentValues.put(key, preferenceJson);
		}
		context.getContentResolver().insert(contentUri, contentValues);
	}

	/**
	 * Method to retrieve String preference.
	 * 
	 * @param context
	 *            - The context
	 * @param key
	 *            - The Save key
	 * 
	 * @return value of the required preference
	 */
	public static String readPreference(Context context, String key) {
		// A missing preference reads as an empty string rather than null.
		return readPreference(context, key, "");
	}

	/**
	 * Method to retrieve String preference.
	 *
	 * @param context
	 *            - The context
	 * @param contentUri - Application Content Preferences Uri
	 * @param key
	 *            - The Save key
	 *
	 * @return value of the required preference
	 */
	public static String readPreference(Context context, Uri contentUri, String key) {
		return readPreference(context, contentUri, key, "");
	}

	/**
	 * Method to retrieve String preference.
	 *
	 * @param context
	 *            - The context
	 * @param key
	 *            - The Save key
	 * @param defaultValue
	 *            - The default value to be used if selected preference is not found
	 *
	 * @return value of the required preference else returns default value
	 */
	public static String readPreference(Context context, String key, String defaultValue) {
		return readPreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context),
				key, defaultValue);
	}

	/**
	 * Method to retrieve String preference.
	 * 
	 * @param context
	 *            - The context
	 * @param contentUri - Application Content Preferences Uri
	 * @param key
	 *            - The Save key
	 * @param defaultValue
	 *            - The default value to be used if selected preference is not found
	 * 
	 * @return value of the required preference else returns default value
	 */
	public static String readPreference(Context context, Uri contentUri, String key, String defaultValue) {
		// getPreference returns null when the provider returns no cursor or no row; otherwise the
		// result already has the requested type.
		Object preference = getPreference(context, contentUri, key, PreferenceType.STRING);
		return (preference != null) ? (String) preference : defaultValue;
	}

	// ===

	/**
	 * Method to retrieve int preference.
	 * 
	 * @param context
	 *            - The context
	 * @param key
	 *            - The Save key
	 * @param defaultValue
	 *            - The default value to be used if selected preference is not found
	 * 
	 * @return value of the required preference else returns default value
	 */
	public static int readPreference(Context context, String key, int defaultValue) {
		return readPreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context),
				key, defaultValue);
	}

	/**
	 * Method to retrieve int preference.
	 * 
	 * @param context
	 *            - The context
	 * @param contentUri - Application Content Preferences Uri
	 * @param key
	 *            - The Save key
	 * @param defaultValue
	 *            - The default value to be used if selected preference is not found
	 * 
	 * @return value of the required preference else returns default value
	 */
	public static int readPreference(Context context, Uri contentUri, String key, int defaultValue) {
		Object preference = getPreference(context, contentUri, key, PreferenceType.INT);
		// A non-null result is an Integer boxed from Cursor.getInt, so the cast and unboxing hold.
		return (preference != null) ? (Integer) preference : defaultValue;
	}

	// ===

	/**
	 * Method to retrieve long preference.
	 * 
	 * @param context
	 *            - The context
	 * @param key
	 *            - The Save key
	 * @param defaultValue
	 *            - The default value to be used if selected preference is not found
	 * 
	 * @return value of the required preference else returns default value
	 */
	public static long readPreference(Context context, String key, long defaultValue) {
		return readPreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, defaultValue);
	}

	/**
	 * Method to retrieve long preference.
	 * 
	 * @param context
	 *            - The context
	 * @param contentUri - Application Content Preferences Uri
	 * @param key
	 *            - The Save key
	 * @param defaultValue
	 *            - The default value to be used if selected preference is not found
	 * 
	 * @return value of the required preference else returns default value
	 */
	public static long readPreference(Context context, Uri contentUri, String key, long defaultValue) {
		Object preference = getPreference(context, contentUri, key, PreferenceType.LONG);
		return (preference != null) ? (Long) preference : defaultValue;
	}

	// ===

	/**
	 * Method to retrieve float preference.
	 * 
	 * @param context
	 *            - The context
	 * @param key
	 *            - The Save key
	 * @param defaultValue
	 *            - The default value to be used if selected preference is not found
	 * 
	 * @return value of the required preference else returns default value
	 */
	public static float readPreference(Context context, String key, float defaultValue) {
		return readPreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, defaultValue);
	}

	/**
	 * Method to retrieve float preference.
	 * 
	 * @param context
	 *            - The context
	 * @param contentUri - Application Content Preferences Uri
	 * @param key
	 *            - The Save key
	 * @param defaultValue
	 *            - The default value to be used if selected preference is not found
	 * 
	 * @return value of the required preference else returns default value
	 */
	public static float readPreference(Context context, Uri contentUri, String key, float defaultValue) {
		Object preference = getPreference(context, contentUri, key, PreferenceType.FLOAT);
		return (preference != null) ? (Float) preference : defaultValue;
	}

	// ===

	/**
	 * Method to retrieve boolean preference.
	 * 
	 * @param context
	 *            - The context
	 * @param key
	 *            - The Save key
	 * @param defaultValue
	 *            - The default value to be used if selected preference is not found
	 * 
	 * @return value of the required preference else returns default value
	 */
	public static Boolean readPreference(Context context, String key, Boolean defaultValue) {
		return readPreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, defaultValue);
	}

	/**
	 * Method to retrieve boolean preference.
	 * 
	 * @param context
	 *            - The context
	 * @param contentUri - Application Content Preferences Uri
	 * @param key
	 *            - The Save key
	 * @param defaultValue
	 *            - The default value to be used if selected preference is not found
	 * 
	 * @return value of the required preference else returns default value
	 */
	public static Boolean readPreference(Context context, Uri contentUri, String key, Boolean defaultValue) {
		Object preference = getPreference(context, contentUri, key, PreferenceType.BOOLEAN);
		return (preference != null) ? (Boolean) preference : defaultValue;
	}

    // ===

    /**
     * Method to retrieve set preference.
     *
     * @param context
     *            - The context
     * @param key
     *            - The Save key
     * @param defaultValue
     *            - The default value to be used if selected preference is not found
     *
     * @return value of the required preference else returns default value
     */
    public static Set<String> readPreference(Context context, String key, Set<String> defaultValue) {
        return readPreference(context, PreferenceConstants.URI.getApplicationPreferencesUri(context), key, defaultValue);
    }

    /**
     * Method to retrieve set preference.
     *
     * @param context
     *            - The context
     * @param contentUri - Application Content Preferences Uri
     * @param key
     *            - The Save key
     * @param defaultValue
     *            - The default value to be used if selected preference is not found
     *
     * @return value of the required preference else returns default value
     */
    public static Set<String> readPreference(Context context, Uri contentUri, String key, Set<String> defaultValue) {
        Object preference = getPreference(context, contentUri, key, PreferenceType.STRING_SET);
        // Stored text that is not a JSON array decodes to an empty set, not to the default.
        return (preference != null) ? getSetFromJsonArrayString((String) preference) : defaultValue;
    }

    // ===

	public static Boolean booleanFromInt(int value) {
		// Only 1 maps to true; 0, 2 and -1 are all false.
		return value == 1;
	}

	public static int intFromBoolean(Boolean value) {
		// value must not be null, since unboxing a null Boolean throws NullPointerException.
		return value ? 1 : 0;
	}

	// ===

    public static Set<String> getSetFromJsonArrayString(String json) {
        // Duplicate entries in the array collapse into one element, and array order is lost.
        Set<String> result = new HashSet<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                result.add(jsonArray.optString(i));
            }
        } catch (JSONException e) {
            LogUtils.d(LOG_TAG, e.toString());
        }
        return result;
    }

    public static String getJsonArrayStringFromSet(Set<String> set) {
        // The array follows the set's iteration order, which is not kept on read because the
        // reader builds a HashSet.
        JSONArray jsonArray = new JSONArray();
        for (String s : set) {
            jsonArray.put(s);
        }
        return jsonArray.toString();
    }

	// ===

	private static Object getPreference(Context context, Uri contentUri, String key, PreferenceType preferenceType) {
		// The projection names only the key, yet the value is read from a column called "value",
		// which the provider must return.
		Cursor c = context.getContentResolver().query(contentUri, new String[]{key}, null, null, null);
		Object o = null;
		if (c != null) {
			if (c.moveToFirst()) {
				// When several rows come back, the value from the last row wins.
				do {
					int valueIndex = c.getColumnIndex("value");
					switch (PreferenceType.fromId(preferenceType.getId())) {
						case STRING:
						case STRING_SET:
							// Numeric results are boxed and so are never null once a row exists;
							// the caller's default applies only when there is no row. A string can
							// still be null.
							o = c.getString(valueIndex);
							break;
						case INT:
							o = c.getInt(valueIndex);
							break;
						case FLOAT:
							o = c.getFloat(valueIndex);
							break;
						case LONG:
							o = c.getLong(valueIndex);
							break;
						case BOOLEAN:
							// Booleans are stored as ints, using the same rule as booleanFromInt,
							// where only 1 is true.
							o = c.getInt(valueIndex) == 1;
							break;
						default:
							break;
					}
				} while (c.moveToNext());
			}
			// The cursor is closed here on every path that obtained one, before the value is
			// returned.
			if (!c.isClosed()) {
				c.close();
			}
		}
		return o;
	}
}
