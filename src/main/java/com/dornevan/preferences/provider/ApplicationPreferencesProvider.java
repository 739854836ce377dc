/*
 * Exposes the app's default shared preferences file through ContentResolver calls, so another
 * process can read, write and clear those settings and the cached QuatenusToken. onCreate must run
 * first: it builds the UriMatcher, opens the preferences and registers a listener that notifies
 * observers whenever a key changes. Each of delete, insert and query matches the URI to a code and
 * dispatches on it: the forceReload path reopens the file, the applicationpreferences path works
 * on all keys, the token path works on the token, and any other code goes to the subclass hooks.
 * Subclasses add their own paths in setupUriMatcher and serve them through insertPrererences,
 * readPrererences and deletePrererences.
 */
package com.dornevan.preferences.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;

import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.preferences.PreferenceContainer;
import com.dornevan.preferences.PreferenceType;
import com.dornevan.preferences.PreferencesUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A provider that gives access to the application's {@link SharedPreferences} via the {@link android.content.ContentResolver} interface
 */
public abstract class ApplicationPreferencesProvider extends ContentProvider {
    /**
     * Column names shared with clients that read the cursors built by genericRead.
     */
    public class Constants {

        public class Cursor {

            /**
             * The {@link SharedPreferences} key
             */
            public static final String KEY = "key";

            /**
             * The {@link SharedPreferences} value
             */
            public static final String VALUE = "value";

        }
    }
    /** {@link UriMatcher} constants */
    private static final int FORCE_RELOAD_CODE = 1;
    /**
     * Codes returned by sURIMatcher; subclass paths registered in setupUriMatcher need other
     * values, or their URIs would be routed to the built-in branches instead of the hooks.
     */
    private static final int PREFERENCES_CODE = 10;
    private static final int TOKEN_CODE = 20;
    /** The {@link UriMatcher} instance */
    private UriMatcher sURIMatcher;

    /**
     * Allows to add multiple {@link Uri} paths by extending classes
     *
     * @param uriMatcher
     *            The {@link UriMatcher} in effect by this provider
     */
    protected abstract void setupUriMatcher(UriMatcher uriMatcher);

    /**
     * The {@link SharedPreferences} used by this provider.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly; without this
     * reference the listener could be garbage collected and change notifications would stop.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    /**
     * Registers the subclass paths before the three built-in ones, all on the same authority. If
     * getContext returns null, nothing is set up, yet true is still returned.
     */
    public boolean onCreate() {
        final Context ctx = getContext();
        if (ctx != null) {
            setupUriMatcher(sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH));
            sURIMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(ctx), "applicationpreferences", PREFERENCES_CODE);
            sURIMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(ctx), "token", TOKEN_CODE);
            sURIMatcher.addURI(PreferenceConstants.URI.getPreferencesAuthority(ctx), "forceReload", FORCE_RELOAD_CODE);
            final Context context = ctx.getApplicationContext();
            // The package name plus "_preferences" is the file that PreferenceManager uses as the
            // default preferences, so this provider serves the same settings the app's own
            // preference screens edit.
            sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Every change is published as the preferences URI plus "save" and the changed
                    // key, so an observer can watch one key, or all of them by observing
                    // descendants.
                    context.getContentResolver().notifyChange(PreferenceConstants.URI.getApplicationPreferencesUri(ctx).buildUpon().appendPath("save").appendPath(key).build(), null, false);
                }
            };
            sharedPreferences.registerOnSharedPreferenceChangeListener(prefListener);
        }
        return true;
    }

    /**
     * Reopens the file with MODE_MULTI_PROCESS, which asks the platform to reload it from disk if
     * another process wrote to it, then registers a fresh change listener on the result.
     */
    private void forcePreferencesReload() {
        final Context context = getContext();
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
            prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    context.getContentResolver().notifyChange(PreferenceConstants.URI.getApplicationPreferencesUri(context).buildUpon().appendPath("save").appendPath(key).build(), null, false);
                }
            };
            sharedPreferences.registerOnSharedPreferenceChangeListener(prefListener);
        }
    }

    @Override
    /** {@inheritDoc} */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The result is 1 only when the applicationpreferences path clears everything. forceReload
        // and token return 0 even though they act, and subclass paths return whatever
        // deletePrererences reports.
        int dApplied = 0;
        final Context context = getContext();
        if (context != null) {
            final int code = sURIMatcher.match(uri);
            if (code == FORCE_RELOAD_CODE) {
                forcePreferencesReload();
            } else if (code == PREFERENCES_CODE) {
                sharedPreferences.edit().clear().commit();
                dApplied = 1;
            } else if (code == TOKEN_CODE) {
                QuatenusToken.clearTokenCache(context);
            } else {
                // Unmatched URIs arrive here with UriMatcher.NO_MATCH, so by default they end in
                // the UnsupportedOperationException thrown by deletePrererences.
                dApplied = deletePrererences(uri, code);
            }
        }
        return dApplied;
    }

    @Override
    /** {@inheritDoc} */
    public String getType(Uri uri) {
        // MIME types not supported by this Provider
        return null;
    }

    @Override
    /** {@inheritDoc} */
    public Uri insert(Uri uri, ContentValues values) {
        int iApplied = 0;
        final Context context = getContext();
        if (context != null) {
            final int code = sURIMatcher.match(uri);
            if (code == FORCE_RELOAD_CODE) {
                forcePreferencesReload();
            } else if (code == PREFERENCES_CODE) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                iApplied = genericInsert(values, editor);
            } else if (code == TOKEN_CODE) {
                // The token arrives as a JSON string under the "token" key. Observers of this URI
                // are notified even when that key is missing and nothing was written.
                final String encodedToken = values.getAsString("token");
                if (encodedToken != null) {
                    final QuatenusToken token = new QuatenusToken();
                    token.loadFromJsonString(context, encodedToken);
                    QuatenusToken.writeToSharedPreferences(context, token);
                    iApplied = 1;
                }
                context.getContentResolver().notifyChange(uri, null, false);
            } else {
                iApplied = insertPrererences(uri, code, values);
            }
        }
        // The applied count is returned by appending it to the request URI; for example, three
        // keys written through applicationpreferences give ".../applicationpreferences/3".
        return uri.buildUpon().appendPath(String.valueOf(iApplied)).build();
    }

    /**
     * Each ContentValues key must map to a JSON string that PreferenceContainer parses into a
     * container holding the same key. For example, key "volume" with a container of key "volume"
     * and type INT is stored with putInt and counted. A parse failure, a mismatched key or a null
     * type skips the entry without counting it. A null entry or a null container value removes the
     * key. The casts expect the container value to match its declared type.
     */
    protected int genericInsert(ContentValues values, SharedPreferences.Editor editor) {
        int iApplied = 0;
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            final String key = entry.getKey();
            if (entry.getValue() == null) {
                editor.remove(key);
                iApplied++;
            } else {
                final String jsonValue = String.valueOf(entry.getValue());
                final PreferenceContainer container = PreferenceContainer.fromJsonString(jsonValue);
                if (container == null || !key.equals(container.getKey())) {
                    continue;
                }
                final PreferenceType type = container.getPreferenceType();
                if (container.getValue() == null) {
                    editor.remove(key);
                    iApplied++;
                } else {
                    if (type == null) {
                        continue;
                    }
                    switch (type) {
                    case INT:
                        editor.putInt(key, (Integer) container.getValue());
                        iApplied++;
                        break;
                    case FLOAT:
                        editor.putFloat(key, (Float) container.getValue());
                        iApplied++;
                        break;
                    case LONG:
                        editor.putLong(key, (Long) container.getValue());
                        iApplied++;
                        break;
                    case STRING:
                        editor.putString(key, (String) container.getValue());
                        iApplied++;
                        break;
                    case STRING_SET:
                        // putStringSet exists only from API 11, so on older devices a string-set
                        // entry is skipped and not counted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            editor.putStringSet(key, PreferencesUtils.getSetFromJsonArrayString((String) container.getValue()));
                            iApplied++;
                        }
                        break;
                    case BOOLEAN:
                        editor.putBoolean(key, (Boolean) container.getValue());
                        iApplied++;
                        break;
                    default:
                        continue;
                    }
                }
            }
        }
        // One commit covers the whole batch, so all accepted entries are written together. The
        // count reflects the entries accepted, not whether the commit succeeded.
        editor.commit();
        return iApplied;
    }

    protected int insertPrererences(Uri uri, int code, ContentValues values) {
        throw new UnsupportedOperationException("Method not implemented on " + this.getClass());
    }

    @Override
    /** {@inheritDoc} */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The forceReload path returns a null cursor after reloading; unmatched URIs go to
        // readPrererences, which throws by default.
        Cursor cursor = null;
        final Context context = getContext();
        if (context != null) {
            final int code = sURIMatcher.match(uri);
            if (code == FORCE_RELOAD_CODE) {
                forcePreferencesReload();
            } else if (code == PREFERENCES_CODE) {
                cursor = genericRead(projection, sharedPreferences);
                final List<String> projectionList = projection == null ? null : Arrays.asList(projection);
                // A token row is added when there is no projection or the projection names
                // "token".
                if ((projectionList != null && projectionList.contains("token")) || projectionList == null) {
                    // the userid preference may be stored either as a string or as an int
                    int userId = -1;
                    try {
                        // getString throws ClassCastException when userid was stored as an int,
                        // which sends control to the getInt fallback. When the key is absent, both
                        // give -1.
                        userId = Integer.parseInt(sharedPreferences.getString("userid", (Integer.parseInt("-1") + "")));
                    } catch (ClassCastException e) {
                        userId = sharedPreferences.getInt("userid", Integer.parseInt("-1"));
                    }
                    final QuatenusToken token = QuatenusToken.readFromSharedPreferences(context, userId);
                    ((MatrixCursor) cursor).addRow(new Object[] { "token", token.getJsonString(context) });
                }
            } else {
                cursor = readPrererences(uri, code, projection);
            }
        }
        return cursor;
    }

    /**
     * Returns one key and value row per stored preference, limited to the keys in the projection,
     * or all keys when the projection is null. Sets become a JSON array string and booleans go
     * through intFromBoolean, so each value fits a cursor cell.
     */
    protected MatrixCursor genericRead(String[] projection, SharedPreferences sharedPreferences) {
        final MatrixCursor cursor = new MatrixCursor(new String[] { Constants.Cursor.KEY, Constants.Cursor.VALUE });
        final List<String> projectionList = projection == null ? null : Arrays.asList(projection);
        final Map<String, ?> prefs = sharedPreferences.getAll();
        for (Map.Entry<String, ?> pref : prefs.entrySet()) {
            final String key = pref.getKey();
            Object value = null;
            if (pref.getValue() instanceof Set) {
                @SuppressWarnings("unchecked")
                final Set<String> valueAsSet = (Set<String>) pref.getValue();
                value = PreferencesUtils.getJsonArrayStringFromSet(valueAsSet);
            } else if (pref.getValue() instanceof Boolean) {
                value = PreferencesUtils.intFromBoolean(((Boolean) pref.getValue()).booleanValue());
            } else {
                value = pref.getValue();
            }
            if ((projectionList != null && projectionList.contains(key)) || projectionList == null) {
                cursor.addRow(new Object[] { key, value });
            }
        }
        return cursor;
    }

    protected Cursor readPrererences(Uri uri, int code, String[] projection) {
        throw new UnsupportedOperationException("Method not implemented on " + this.getClass());
    }

    protected int deletePrererences(Uri uri, int code) {
        throw new UnsupportedOperationException("Method not implemented on " + this.getClass());
    }

    /**
     * Builds the exception for an unrecognised URI without throwing it; the caller decides whether
     * to throw.
     */
    protected Exception getUnknownUriException(Uri uri) {
        return new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    /** {@inheritDoc} */
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        // Updates are not handled here; all writes go through insert, and this always reports 0
        // rows.
        return 0;
    }
}
