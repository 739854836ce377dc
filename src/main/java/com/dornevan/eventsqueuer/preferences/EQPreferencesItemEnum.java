/*
 * Describes each stored setting as an enum constant that knows its key and how to move its value
 * between a provider cursor row, the EQPreferences fields and ContentValues for writing.
 * EQPreferences.load() looks items up by key with from(), calls setValue for each row and calls
 * setDefault for anything left unset. save() merges every item's getContentValues. Booleans are
 * read as integers and numbers as strings parsed into int or long, while writes wrap the value in
 * a PreferenceContainer JSON string under the item's key. None, keyed by the empty string, reads
 * and writes nothing and is what from() returns for a null key.
 */
package com.dornevan.eventsqueuer.preferences;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.PreferenceContainer;
import com.dornevan.preferences.PreferenceType;
import com.dornevan.preferences.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public enum EQPreferencesItemEnum implements ApplicationPreferences.IPreferencesItem<EQPreferences> {
    /**
     * A placeholder item. setValue and setDefault both return false and it contributes no
     * ContentValues, so it never changes EQPreferences.
     */
    None("") {
        @Override
        public boolean setValue(EQPreferences applicationPreferences, Cursor c, int index) {
            return false;
        }

        @Override
        public boolean setDefault(EQPreferences applicationPreferences) {
            return false;
        }

        @Override
        public ContentValues getContentValues(EQPreferences applicationPreferences) {
            return new ContentValues();
        }
    },
    ObserveFixedSatellites(EQPreferences.Keys.OBSERVE_FIXED_SATELLITES) {
        @Override
        public boolean setValue(EQPreferences applicationPreferences, Cursor c, int index) {
            boolean set = false;
            // A SQL NULL leaves the field untouched and returns false, so load() applies the
            // default instead.
            if (!c.isNull(index)) {
                applicationPreferences.setObserveFixedSatellites(PreferencesUtils.booleanFromInt(c.getInt(index)));
                set = true;
            }
            return set;
        }

        @Override
        public boolean setDefault(EQPreferences applicationPreferences) {
            applicationPreferences.setObserveFixedSatellites(EQPreferences.Keys.Default.OBSERVE_FIXED_SATELLITES);
            return true;
        }

        @Override
        public ContentValues getContentValues(EQPreferences applicationPreferences) {
            Boolean observe = applicationPreferences.isObserveFixedSatellites();
            // The value is boxed so that PreferenceContainer receives a Boolean tagged BOOLEAN.
            // Its JSON string is the value placed in ContentValues.
            return this.getContentValues(new PreferenceContainer(this.getKey(), observe, PreferenceType.BOOLEAN).toJsonString());
        }
    },
    SyncNetworkType(EQPreferences.Keys.SYNC_NETWORK_TYPE) {
        @Override
        public boolean setValue(EQPreferences applicationPreferences, Cursor c, int index) {
            boolean set = false;
            if (!c.isNull(index)) {
                // The value is stored as text and parsed here. A non-numeric string throws
                // NumberFormatException, which load() does not catch.
                applicationPreferences.setSyncNetworkType(Integer.parseInt(c.getString(index)));
                set = true;
            }
            return set;
        }

        @Override
        public boolean setDefault(EQPreferences applicationPreferences) {
            applicationPreferences.setSyncNetworkType(EQPreferences.Keys.Default.SYNC_NETWORK_TYPE);
            return true;
        }

        @Override
        public ContentValues getContentValues(EQPreferences applicationPreferences) {
            int syncNetworkType = applicationPreferences.getSyncNetworkType();
            // Written as a STRING-typed container holding the decimal text, which matches the
            // parseInt on the read side.
            return this.getContentValues(new PreferenceContainer(this.getKey(), String.valueOf(syncNetworkType), PreferenceType.STRING).toJsonString());
        }
    },
    SyncMaxError(EQPreferences.Keys.SYNC_MAX_ERRORS) {
        @Override
        public boolean setValue(EQPreferences applicationPreferences, Cursor c, int index) {
            boolean set = false;
            if (!c.isNull(index)) {
                applicationPreferences.setMaxSyncErrors(Integer.parseInt(c.getString(index)));
                set = true;
            }
            return set;
        }

        @Override
        public boolean setDefault(EQPreferences applicationPreferences) {
            applicationPreferences.setMaxSyncErrors(EQPreferences.Keys.Default.SYNC_MAX_ERRORS);
            return true;
        }

        @Override
        public ContentValues getContentValues(EQPreferences applicationPreferences) {
            int syncMaxErrors = applicationPreferences.getMaxSyncErrors();
            return this.getContentValues(new PreferenceContainer(this.getKey(), String.valueOf(syncMaxErrors), PreferenceType.STRING).toJsonString());
        }
    },
    SyncRetryDelay(EQPreferences.Keys.SYNC_RETRY_DELAY) {
        @Override
        public boolean setValue(EQPreferences applicationPreferences, Cursor c, int index) {
            boolean set = false;
            if (!c.isNull(index)) {
                // Parsed as long. The default 900000, read back as the string "900000", restores
                // exactly.
                applicationPreferences.setSyncRetryDelay(Long.parseLong(c.getString(index)));
                set = true;
            }
            return set;
        }

        @Override
        public boolean setDefault(EQPreferences applicationPreferences) {
            applicationPreferences.setSyncRetryDelay(EQPreferences.Keys.Default.SYNC_RETRY_DELAY);
            return true;
        }

        @Override
        public ContentValues getContentValues(EQPreferences applicationPreferences) {
            long syncRetryDelay = applicationPreferences.getSyncRetryDelay();
            return this.getContentValues(new PreferenceContainer(this.getKey(), String.valueOf(syncRetryDelay), PreferenceType.STRING).toJsonString());
        }
    },
    HybridMode(EQPreferences.Keys.HYBRID_MODE) {
        @Override
        public boolean setValue(EQPreferences applicationPreferences, Cursor c, int index) {
            boolean set = false;
            if (!c.isNull(index)) {
                // Uses the same integer-to-boolean read as ObserveFixedSatellites, but the default
                // applied on null is true rather than false.
                applicationPreferences.setHybridModeActive(PreferencesUtils.booleanFromInt(c.getInt(index)));
                set = true;
            }
            return set;
        }

        @Override
        public boolean setDefault(EQPreferences applicationPreferences) {
            applicationPreferences.setHybridModeActive(EQPreferences.Keys.Default.HYBRID_MODE);
            return true;
        }

        @Override
        public ContentValues getContentValues(EQPreferences applicationPreferences) {
            Boolean hybridMode = applicationPreferences.isHybridModeActive();
            return this.getContentValues(new PreferenceContainer(this.getKey(), hybridMode, PreferenceType.BOOLEAN).toJsonString());
        }
    };

    /**
     * A key-to-item index, filled once in the static block with all six constants, None under the
     * empty key.
     */
    private static final Map<String, EQPreferencesItemEnum> sCache = new HashMap<>();

    static {
        // Runs after every constant exists, so values() is complete here.
        for (int i = 0, n = EQPreferencesItemEnum.values().length; i < n; i++) {
            sCache.put(EQPreferencesItemEnum.values()[i].getKey(), EQPreferencesItemEnum.values()[i]);
        }
    }

    /**
     * A cache hit returns directly. A null key gives None. An unknown non-null key is scanned,
     * matches nothing, is cached as null and returns null, so callers must handle null. For
     * example, from("syncMaxErrors") gives SyncMaxError and from("x") gives null.
     */
    public static EQPreferencesItemEnum from(String key) {
        EQPreferencesItemEnum eqpie = sCache.get(key);
        if (eqpie == null) {
            if (key != null) {
                for (EQPreferencesItemEnum iter : EQPreferencesItemEnum.values()) {
                    if (iter.getKey().equals(key)) {
                        eqpie = iter;
                        break;
                    }
                }
                sCache.put(key, eqpie);
            } else {
                eqpie = None;
            }
        }
        return eqpie;
    }

    private String mKey;

    EQPreferencesItemEnum(String key) {
        this.mKey = key;
    }

    @Override
    public String getKey() {
        return this.mKey;
    }

    /**
     * Returns an empty ContentValues for a null or empty string. Otherwise it returns one entry
     * mapping this item's key to the string.
     */
    protected ContentValues getContentValues(String name) {
        ContentValues cv = new ContentValues();
        if (name != null && name.length() > 0) {
            cv.put(this.getKey(), name);
        }
        return cv;
    }

}
