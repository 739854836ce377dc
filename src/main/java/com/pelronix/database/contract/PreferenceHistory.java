package com.pelronix.database.contract;

import java.util.Comparator;

/**
 * One change of a preference (preferences_history.db): when, by which user (display user id),
 * which key and its new value. The description and user name are filled in for display only.
 * The natural order is newest first.
 */
public class PreferenceHistory implements Comparable<PreferenceHistory> {

    /**
     * Columns of the history list, as the list headers number them.
     */
    public static final int COLUMN_DATE = 0;
    public static final int COLUMN_USER = 1;
    public static final int COLUMN_KEY_VALUE = 2;
    public static final int COLUMN_DESCRIPTION = 3;

    /**
     * The row id, -1 before the row is stored.
     */
    private long id;
    private long epoch;
    private String user;
    private String key;
    private String value;

    private String description;
    private String userDesc;

    public PreferenceHistory(long id, long epoch, String user, String key, String value) {
        this.id = id;
        this.epoch = epoch;
        this.user = user;
        this.key = key;
        this.value = value;
    }

    public long getId() {
        return id;
    }

    public long getEpoch() {
        return epoch;
    }

    public String getUser() {
        return user;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    @Override
    public int compareTo(PreferenceHistory another) {
        return compareLong(another.epoch, epoch);
    }

    /**
     * Orders by one list column: date, user name, key and value, or description. Texts compare
     * ignoring case, with missing texts first.
     */
    public static Comparator<PreferenceHistory> getComparator(final int column, final boolean ascending) {
        return new Comparator<PreferenceHistory>() {
            @Override
            public int compare(PreferenceHistory lhs, PreferenceHistory rhs) {
                int result;
                switch (column) {
                    case COLUMN_USER:
                        result = compareText(lhs.userDesc, rhs.userDesc);
                        break;
                    case COLUMN_KEY_VALUE:
                        result = compareText(lhs.key, rhs.key);
                        if (result == 0) {
                            result = compareText(lhs.value, rhs.value);
                        }
                        break;
                    case COLUMN_DESCRIPTION:
                        result = compareText(lhs.description, rhs.description);
                        break;
                    case COLUMN_DATE:
                    default:
                        result = compareLong(lhs.epoch, rhs.epoch);
                        break;
                }
                return ascending ? result : -result;
            }
        };
    }

    private static int compareLong(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    private static int compareText(String lhs, String rhs) {
        if (lhs == null) {
            return rhs == null ? 0 : -1;
        }
        if (rhs == null) {
            return 1;
        }
        return lhs.compareToIgnoreCase(rhs);
    }
}
