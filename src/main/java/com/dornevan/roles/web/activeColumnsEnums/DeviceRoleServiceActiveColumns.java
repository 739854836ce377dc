/*
 * Maps short column keys to setters on a DeviceRoleService, so a row of key/value strings can fill
 * in a role service one column at a time. Each constant carries a key, a bit flag and a column
 * count. The thirteen column constants use single bits from 0b1 to 0b1000000000000, so a mask such
 * as Code|Url, which is 0b10|0b1000000000 = 514, names a set of columns. from turns a key into its
 * constant through an expiring cache. setColumn converts the string to the field's type and
 * returns the setter's result, which is the same object, so calls can chain.
 */
package com.dornevan.roles.web.activeColumnsEnums;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.roles.web.dal.DeviceRoleService;
import com.dornevan.utils.Constants;
import com.dornevan.utils.ObjectTypeParseUtils;

public enum DeviceRoleServiceActiveColumns {
    /**
     * Empty key and zero bit; it accepts any value and returns the service unchanged.
     */
    NONE(0, 0b0, "") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            return drs;
        }
    },
    RoleServiceId(1, 0b1, "a") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            // The int parser is called with -1 as its second argument.
            return drs.setRoleServiceId(ObjectTypeParseUtils.getAsInt(value, -1));
        }
    },
    Code(1, 0b10, "b") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            return drs.setCode(value);
        }
    },
    Description(1, 0b100, "c") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            return drs.setDescription(value);
        }
    },
    RoleServiceType(1, 0b1000, "d") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            return drs.setRoleServiceType(ObjectTypeParseUtils.getAsChar(value));
        }
    },
    IsEnabled(1, 0b10000, "e") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            return drs.setEnabled(ObjectTypeParseUtils.getAsBoolean(value));
        }
    },
    ValidFromDateEpochUTC(1, 0b100000, "f") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            // The setter multiplies by 1000, so a value read as seconds is stored in milliseconds;
            // "90" is stored as 90000.
            return drs.setValidFromDateEpochUTCSeconds(ObjectTypeParseUtils.getAsLongOrNull(value));
        }
    },
    ValidToDateEpochUTC(1, 0b1000000, "g") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            return drs.setValidToDateEpochUTCSeconds(ObjectTypeParseUtils.getAsLongOrNull(value));
        }
    },
    RoleServiceContentType(1, 0b10000000, "h") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            return drs.setRoleServiceContentType(ObjectTypeParseUtils.getAsChar(value));
        }
    },
    RoleServiceVersion(1, 0b100000000, "i") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            return drs.setRoleServiceVersion(value);
        }
    },
     /**
      * Key "j" with bit 0b1000000000 (512); the string is stored as given, with no parsing.
      */
     Url(1, 0b1000000000, "j") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            return drs.setUrl(value);
        }
    },
    IsVisible(1, 0b10000000000, "k") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            // The parsed boolean replaces the field's default of true, so supplying this column is
            // how a service becomes hidden.
            return drs.setIsVisible(ObjectTypeParseUtils.getAsBoolean(value));
        }
    },
    IsLocalStorageOnly(1, 0b100000000000, "l") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            return drs.setIsLocalStorageOnly(ObjectTypeParseUtils.getAsBoolean(value));
        }
    },
    /**
     * The column and setter names differ: key "m" writes the extra-arguments field.
     */
    RoleServiceArguments(1, 0b1000000000000, "m") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            return drs.setExtraArguments(value);
        }
    },
    /**
     * Only the sign bit is set, so ALL stays apart from the thirteen single-column bits; its
     * column count is 0, and it ignores the value.
     */
    ALL(0, Long.MIN_VALUE, "all") {
        @Override
        public DeviceRoleService setColumn(DeviceRoleService drs, String value) {
            return  drs;
        }
    };
    private final int mColumnsNumber;
    private final long mBit;
    private final String mName;

    DeviceRoleServiceActiveColumns(int columnsNumber, long columnBit, String fieldName) {
        mColumnsNumber = columnsNumber;
        mBit = columnBit;
        mName = fieldName;
    }

    public long getBit() {
        return mBit;
    }

    public String getName() {
        return mName;
    }

    public int getColumnsNumber() {
        return mColumnsNumber;
    }

    public abstract DeviceRoleService setColumn(DeviceRoleService dr, String value);

    /**
     * Sized to the number of constants, so every constant can be cached at once; entries expire
     * after the default TTL.
     */
    private final static ExpiringLruCache<String, DeviceRoleServiceActiveColumns> mCache = new ExpiringLruCache<>(DeviceRoleServiceActiveColumns.values().length, Constants.DEFAULT_CACHE_TTL);

    /**
     * Tries the cache first. On a miss it scans values() in declaration order and caches and
     * returns the first constant whose key matches; for example, from("k") yields IsVisible. A key
     * that matches no constant returns null.
     */
    public static DeviceRoleServiceActiveColumns from(String name) {
        DeviceRoleServiceActiveColumns result = mCache.get(name);
        if (result == null) {
            for (DeviceRoleServiceActiveColumns drsac : DeviceRoleServiceActiveColumns.values()) {
                if (drsac.getName().equals(name)) {
                    mCache.put(name, drsac);
                    return drsac;
                }
            }
        }
        else {
            // A hit is stored again under its key.
            mCache.put(result.getName(), result);
        }
        return result;
    }
}
