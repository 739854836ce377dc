package com.pelronix.database.contract;

import android.content.Context;

import com.dornevan.utils.LogUtils;
import com.pelronix.database.helper.UsersPreferencesDatabase;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Preferences of one user, kept as a single row of users_preferences.db (one
 * Map&lt;String,String&gt; per user). Every value is stored as text: booleans and numbers in
 * their decimal form, string sets as a JSON array.
 */
public class UserSharedPreferences {

	/**
	 * The user these preferences belong to (display user id for kiosk users).
	 */
	private final long userId;

	private final Context context;

	/**
	 * Values read from the database when the object was created, updated by each commit.
	 */
	private final Map<String, String> values;

	/**
	 * The pending editor: edit() returns the same one until it is committed.
	 */
	private Editor editor;

	private UserSharedPreferences(Context context, long userId) {
		this.context = context.getApplicationContext();
		this.userId = userId;
		this.values = new HashMap<String, String>(new UsersPreferencesDatabase(this.context).getUserPreferences(userId));
	}

	public static UserSharedPreferences getUserSharedPreferences(Context context, int userId) {
		return new UserSharedPreferences(context, userId);
	}

	public static UserSharedPreferences getUserSharedPreferences(Context context, long userId) {
		return new UserSharedPreferences(context, userId);
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * A copy of every stored value, keyed by preference name.
	 */
	public Map<String, String> getAll() {
		synchronized (values) {
			return new HashMap<String, String>(values);
		}
	}

	public boolean contains(String key) {
		synchronized (values) {
			return values.containsKey(key);
		}
	}

	public String getString(String key, String defValue) {
		synchronized (values) {
			return values.containsKey(key) ? values.get(key) : defValue;
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		String value = getString(key, null);
		return value != null ? Boolean.parseBoolean(value) : defValue;
	}

	public int getInt(String key, int defValue) {
		String value = getString(key, null);
		try {
			return value != null ? Integer.parseInt(value) : defValue;
		} catch (NumberFormatException e) {
			LogUtils.printException(e, false);
			return defValue;
		}
	}

	public long getLong(String key, long defValue) {
		String value = getString(key, null);
		try {
			return value != null ? Long.parseLong(value) : defValue;
		} catch (NumberFormatException e) {
			LogUtils.printException(e, false);
			return defValue;
		}
	}

	public Set<String> getStringSet(String key, Set<String> defValues) {
		String value = getString(key, null);
		if (value == null) {
			return defValues;
		}
		Set<String> result = new HashSet<String>();
		try {
			JSONArray array = new JSONArray(value);
			for (int i = 0; i < array.length(); i++) {
				result.add(array.getString(i));
			}
		} catch (JSONException e) {
			LogUtils.printException(e, false);
			return defValues;
		}
		return result;
	}

	public Editor edit() {
		if (editor == null) {
			editor = new Editor();
		}
		return editor;
	}

	/**
	 * Collects changes and writes them all to the database on commit.
	 */
	public class Editor {
		private final Map<String, String> changes = new HashMap<String, String>();
		private final Set<String> removals = new HashSet<String>();
		private boolean clear = false;

		private Editor() {
		}

		public Editor putString(String key, String value) {
			if (value == null) {
				return remove(key);
			}
			changes.put(key, value);
			removals.remove(key);
			return this;
		}

		public Editor putBoolean(String key, boolean value) {
			return putString(key, String.valueOf(value));
		}

		public Editor putInt(String key, int value) {
			return putString(key, String.valueOf(value));
		}

		public Editor putLong(String key, long value) {
			return putString(key, String.valueOf(value));
		}

		public Editor putStringSet(String key, Set<String> values) {
			if (values == null) {
				return remove(key);
			}
			return putString(key, new JSONArray(values).toString());
		}

		public Editor putAll(Map<String, String> values) {
			for (Map.Entry<String, String> entry : values.entrySet()) {
				putString(entry.getKey(), entry.getValue());
			}
			return this;
		}

		public Editor remove(String key) {
			changes.remove(key);
			removals.add(key);
			return this;
		}

		public Editor clear() {
			clear = true;
			return this;
		}

		/**
		 * Writes the changes to users_preferences.db: the user's row is updated, or inserted when
		 * it does not exist yet.
		 *
		 * @return true when the row was written.
		 */
		public boolean commit() {
			synchronized (values) {
				editor = null;
				Map<String, String> newValues = clear ? new HashMap<String, String>() : new HashMap<String, String>(values);
				for (String key : removals) {
					newValues.remove(key);
				}
				newValues.putAll(changes);

				Map<String, String> oldValues = new HashMap<String, String>(values);
				values.clear();
				values.putAll(newValues);

				UsersPreferencesDatabase database = new UsersPreferencesDatabase(context);
				// An inserted row's id is its user id (the primary key), -1 included.
				boolean written = database.updateUserPreferences(UserSharedPreferences.this) > 0
						|| database.addUserPreferences(UserSharedPreferences.this) == userId;
				if (!written) {
					values.clear();
					values.putAll(oldValues);
				}
				return written;
			}
		}

		public void apply() {
			commit();
		}
	}
}
