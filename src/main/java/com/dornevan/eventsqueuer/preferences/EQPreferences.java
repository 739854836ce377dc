/*
 * Keeps an in-memory copy of a group of settings in a process-wide singleton and moves it to and
 * from a shared preferences content provider. load() queries the provider for every key that
 * EQPreferencesItemEnum names, lets each enum item parse its own row into the fields here, and
 * applies defaults for anything absent or null. save() collects each item's ContentValues, inserts
 * them, and then announces a change URI ending in "save". A ContentObserver on the preferences URI
 * reloads the fields and notifies EQApplication whenever such a URI arrives. Setters change only
 * memory until save() or saveAsync() runs.
 */
package com.dornevan.eventsqueuer.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.deamons.HandlerProvider;
import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.PreferenceConstants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class EQPreferences implements ApplicationPreferences.IPreferencesItem.Interface {

    /**
     * Key strings serve both as the query projection and as ContentValues keys. They must stay
     * distinct, because EQPreferencesItemEnum indexes its items by them.
     */
    public static class Keys {
        public static String OBSERVE_FIXED_SATELLITES = "observeFixedSatellites";
        public static String SYNC_NETWORK_TYPE = "syncNetworkType";
        public static String SYNC_RETRY_DELAY = "syncRetryDelay";
        public static String SYNC_MAX_ERRORS = "syncMaxErrors";
        public static String HYBRID_MODE = "hybridModeActive";

        /**
         * These are the values setDefault applies when a key has no row or has a null value. The
         * non-final fields are read at that moment, so reassigning them changes later defaults.
         */
        public static class Default {
            public static boolean OBSERVE_FIXED_SATELLITES = false;
            public static int SYNC_NETWORK_TYPE = ConnectivityManager.TYPE_WIFI;
            public static final int SYNC_MAX_ERRORS = 15;
            /**
             * 1000 * 60 * 15 evaluates to 900000 in int arithmetic, well within range, before it
             * is widened to long.
             */
            public static final long SYNC_RETRY_DELAY = 1000 * 60 * 15;

            public static boolean HYBRID_MODE = true;

            private Default() {
            }
        }

        private Keys() {
        }
    }
    private final SaveRunnable mSaveRunnable = new SaveRunnable(this);

    /**
     * The field is volatile so that the double-checked locking in get(Context) publishes a fully
     * constructed instance to other threads.
     */
    private static volatile EQPreferences mInstance;

    /**
     * On first use this takes the application context from QuatenusBaseApplication. It then reads
     * back the instance that get(Context) stored.
     */
    public static EQPreferences get() {
        if (mInstance == null) {
            get(QuatenusBaseApplication.get().getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Uses double-checked locking on ApplicationPreferences.class. Only the first caller
     * constructs the instance, and later callers' contexts are ignored.
     */
    public static EQPreferences get(final Context context) {
        if (mInstance == null) {
            synchronized (ApplicationPreferences.class) {
                if (mInstance == null) {
                    mInstance = new EQPreferences(context);
                }
            }
        }
        return mInstance;
    }

    private final EQPrefsContentObserver mPrefObserver;

    private final ApplicationPreferences mAppPreferences;

    private boolean observeFixedSatellites;

    private int syncNetworkType;
    private int maxSyncErrors;

    private long syncRetryDelay;

    private boolean hybridModeActive;

    /**
     * Values are loaded before the observer is registered, so the fields are filled even if no
     * save is ever announced. onChange runs on the handler that HandlerProvider supplies for this
     * class.
     */
    public EQPreferences(Context context) {
        mAppPreferences = ApplicationPreferences.getInstance(context);
        load();

        this.mPrefObserver = new EQPrefsContentObserver(HandlerProvider.get().getHandler(EQPreferences.class), this);
        this.getContext().getContentResolver().registerContentObserver(
                PreferenceConstants.URI.getApplicationPreferencesUri(
                        context), true, mPrefObserver);

    }

    public boolean isObserveFixedSatellites() {
        return this.observeFixedSatellites;
    }

    public EQPreferences setObserveFixedSatellites(boolean flag) {
        this.observeFixedSatellites = flag;
        return this;
    }

    public int getSyncNetworkType() {
        return syncNetworkType;
    }

    public EQPreferences setSyncNetworkType(int syncNetworkType) {
        this.syncNetworkType = syncNetworkType;
        return this;
    }

    public int getMaxSyncErrors() {
        return maxSyncErrors;
    }

    public EQPreferences setMaxSyncErrors(int maxSyncErrors) {
        this.maxSyncErrors = maxSyncErrors;
        return this;
    }

    public long getSyncRetryDelay() {
        return syncRetryDelay;
    }

    public EQPreferences setSyncRetryDelay(long syncRetryDelay) {
        this.syncRetryDelay = syncRetryDelay;
        return this;
    }

    public boolean isHybridModeActive() {
        return hybridModeActive;
    }

    public void setHybridModeActive(boolean hybridModeActive) {
        this.hybridModeActive = hybridModeActive;
    }

    public ApplicationPreferences getAppPreferences() {
        return this.mAppPreferences;
    }

    public Context getContext() {
        return this.mAppPreferences.getContext();
    }

    /**
     * Synchronized with save(), so a reload cannot interleave with a write from another thread,
     * such as the thread that saveAsync() starts.
     */
    public synchronized EQPreferences load() {
        this.mAppPreferences.load();
        // The projection is every item's key, None's empty key included, which makes six keys.
        // Each result row is read through its "key" and "value" columns.
        final Set<String> keys = new HashSet<>();
        EQPreferencesItemEnum eqpies[] = EQPreferencesItemEnum.values();
        for (EQPreferencesItemEnum eqpie : eqpies) {
            keys.add(eqpie.getKey());
        }
        final Set<EQPreferencesItemEnum> notLoadedItems = new HashSet<>();
        final Set<String> loadedKeys = new HashSet<>();
        final Cursor cursor = this.getContext().getContentResolver().query(PreferenceConstants.URI.getApplicationPreferencesUri(this.getContext()), keys.toArray(new String[keys.size()]), null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndex("value");
                do {
                    final String key = cursor.getString(cursor.getColumnIndex("key"));
                    final EQPreferencesItemEnum eqpie = EQPreferencesItemEnum.from(key);
                    // Each item parses its own column type. A null value returns false and queues
                    // the item for its default. A non-numeric string for a numeric item throws
                    // NumberFormatException out of load().
                    final boolean parsed = eqpie.setValue(this, cursor, columnIndex);
                    if (!parsed) {
                        notLoadedItems.add(eqpie);
                    }
                    loadedKeys.add(key);
                } while (cursor.moveToNext());
            } else {
                // An empty cursor means nothing is stored, so every item falls back to its
                // default. None is among them, and its setDefault does nothing.
                notLoadedItems.addAll(Arrays.asList(EQPreferencesItemEnum.values()));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // Covers a null cursor and partial results. For example, if only syncNetworkType and
        // hybridModeActive come back, 2 differs from 6, and the other four items, None among them,
        // get defaults.
        if (loadedKeys.size() != keys.size()) {
            for (String key : keys) {
                if (!loadedKeys.contains(key)) {
                    EQPreferencesItemEnum eqpie = EQPreferencesItemEnum.from(key);
                    if (eqpie != null) {
                        notLoadedItems.add(eqpie);
                    }
                }
            }
        }

        loadDefaults(notLoadedItems);
        // Announces the read under .../cp_prefs/read. The observer here ignores it, because it
        // acts only on paths that contain "save".
        this.getContext().getContentResolver().notifyChange(PreferenceConstants.URI
                        .getApplicationPreferencesUri(this.getContext())
                        .buildUpon()
                        .appendPath("cp_prefs")
                        .appendPath("read")
                        .build(),
                null,
                false
        );
        return this;
    }

    private void loadDefaults(Set<EQPreferencesItemEnum> notLoadedItems) {
        for (EQPreferencesItemEnum eqpie : notLoadedItems) {
            eqpie.setDefault(this);
        }
    }

    /**
     * Merges one single-entry ContentValues per item. The keys differ, so no item overwrites
     * another, and None adds nothing.
     */
    private ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        EQPreferencesItemEnum eqpies[] = EQPreferencesItemEnum.values();
        for (EQPreferencesItemEnum eqpie : eqpies) {
            cv.putAll(eqpie.getContentValues(this));
        }
        return cv;
    }


    /**
     * Starts a new thread on every call. save() is synchronized, so overlapping calls run one
     * after another.
     */
    public void saveAsync() {
        new Thread(mSaveRunnable, "Async Save CPAppPreferences").start();
    }


    /**
     * The observer is unregistered around the insert, so notifications delivered while writing do
     * not reach it. It is re-registered before the "save" URI is announced, so this instance's own
     * observer also receives that announcement and reloads. Returns true only when insert returns
     * a non-null Uri.
     */
    public synchronized boolean save() {
        this.getContext().getContentResolver().unregisterContentObserver(mPrefObserver);
        this.mAppPreferences.save();
        boolean inserted = (this.getContext().getContentResolver().insert(PreferenceConstants.URI.getApplicationPreferencesUri(this.getContext()), this.getContentValues()) != null);
        this.getContext().getContentResolver().registerContentObserver(
                PreferenceConstants.URI.getApplicationPreferencesUri(
                        this.getContext()), true, mPrefObserver);
        this.getContext().getContentResolver().notifyChange(
                PreferenceConstants.URI
                        .getApplicationPreferencesUri(this.getContext())
                        .buildUpon()
                        .appendPath("cp_prefs")
                        .appendPath("save")
                        .build(),
                null,
                false
        );

        return inserted;
    }

    private class EQPrefsContentObserver extends ContentObserver {
        private final EQPreferences mEQAppPreferences;

        public EQPrefsContentObserver(Handler h, EQPreferences EQAppPreferences) {
            super(h);
            this.mEQAppPreferences = EQAppPreferences;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Only URIs with a "save" path segment count, so the "read" announcement from load()
            // does not start a reload loop.
            if (uri.getPathSegments().contains("save")) {
                this.mEQAppPreferences.load();
                // Called after load(), so EQApplication sees the refreshed values.
                EQApplication.get().onPreferencesChanged();
            }
        }
    }

    private class SaveRunnable implements Runnable {
        private final EQPreferences mEQAppPreferences;

        private SaveRunnable(EQPreferences EQAppPreferences) {
            this.mEQAppPreferences = EQAppPreferences;
        }

        @Override
        public void run() {
            this.mEQAppPreferences.save();
        }
    }

}
