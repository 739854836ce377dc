/*
 * Maps short column keys to setters on a DeviceRole, so a row of key/value strings can be applied
 * to a role one column at a time. Each constant carries a key, a distinct bit flag and a column
 * count. from resolves a key to its constant through a small expiring cache. setColumn then parses
 * the string, writes it into the role and returns the setter's result, which is the same role, so
 * calls can chain. NONE, RoleServices and ALL ignore the value and return the role untouched.
 */
package com.dornevan.roles.web.activeColumnsEnums;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.utils.Constants;
import com.dornevan.utils.ObjectTypeParseUtils;

public enum DeviceRoleActiveColumns {
    /**
     * Empty key and zero bit, so OR-ing NONE into a column mask changes nothing; NONE and ALL have
     * column count 0, every other constant has 1.
     */
    NONE(0, 0b0, "") {
        @Override
        public DeviceRole setColumn(DeviceRole dr, String value) {
            return dr;
        }
    },
    RoleId(1, 0b1, "a") {
        @Override
        public DeviceRole setColumn(DeviceRole dr, String value) {
            return dr.setRoleId(ObjectTypeParseUtils.getAsInt(value, -1));
        }
    },
    Code(1, 0b10, "b") {
        @Override
        public DeviceRole setColumn(DeviceRole dr, String value) {
            return dr.setCode(value);
        }
    },
    Description(1, 0b100, "c") {
        @Override
        public DeviceRole setColumn(DeviceRole dr, String value) {
            return dr.setDescription(value);
        }
    },
    IsEnabled(1, 0b1000, "d") {
        @Override
        public DeviceRole setColumn(DeviceRole dr, String value) {
            return dr.setEnabled(ObjectTypeParseUtils.getAsBoolean(value));
        }
    },
    ValidFromDateEpochUTC(1, 0b10000, "e") {
        @Override
        public DeviceRole setColumn(DeviceRole dr, String value) {
            // The parsed value is taken as seconds and stored in milliseconds by the setter, so
            // "90" becomes 90000; a null result from the parser is stored as null.
            return dr.setValidFromDateEpochUTCSeconds(ObjectTypeParseUtils.getAsLongOrNull(value));
        }
    },
    ValidToDateEpochUTC(1, 0b100000, "f") {
        @Override
        public DeviceRole setColumn(DeviceRole dr, String value) {
            return dr.setValidToDateEpochUTCSeconds(ObjectTypeParseUtils.getAsLongOrNull(value));
        }
    },
    RoleType(1, 0b1000000, "g") {
        @Override
        public DeviceRole setColumn(DeviceRole dr, String value) {
            return dr.setRoleType(ObjectTypeParseUtils.getAsChar(value));
        }
    },
    RoleServices(1, 0b10000000, "h") {
        @Override
        public DeviceRole setColumn(DeviceRole dr, String value) {
            return dr;
        }
    },
    Action(1, 0b100000000, "i") {
        @Override
        public DeviceRole setColumn(DeviceRole dr, String value) {
            return dr.setRoleAction(ObjectTypeParseUtils.getAsChar(value));
        }
    },
    /**
     * Long.MIN_VALUE has only the sign bit set, so ALL never overlaps the single-column bits 0b1
     * through 0b100000000.
     */
    ALL(0, Long.MIN_VALUE, "all") {
        @Override
        public DeviceRole setColumn(DeviceRole dr, String value) {
            return  dr;
        }
    };
    private final int mColumnsNumber;
    private final long mBit;
    private final String mName;

    DeviceRoleActiveColumns(int columnsNumber, long columnBit, String fieldName) {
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

    public abstract DeviceRole setColumn(DeviceRole dr, String value);

    /**
     * Capacity equals the number of constants, so every constant can be held at once.
     */
    private final static ExpiringLruCache<String, DeviceRoleActiveColumns> mCache = new ExpiringLruCache<>(DeviceRoleActiveColumns.values().length, Constants.DEFAULT_CACHE_TTL);

    /**
     * Tries the cache first. On a miss it scans values() in declaration order and caches and
     * returns the first constant whose key equals name; for example, from("c") yields Description,
     * with bit 0b100. An unknown key finds no match and the method returns null.
     */
    public static DeviceRoleActiveColumns from(String name) {
        DeviceRoleActiveColumns result = mCache.get(name);
        if (result == null) {
            for (DeviceRoleActiveColumns drac : DeviceRoleActiveColumns.values()) {
                if (drac.getName().equals(name)) {
                    mCache.put(name, drac);
                    return drac;
                }
            }
        }
        else {
            // A hit is stored again under its own key, which is the same key that was looked up.
            mCache.put(result.getName(), result);
        }
        return result;
    }
}
