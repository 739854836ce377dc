package com.dornevan.preferences;

/**
 * The ids are written to JSON by PreferenceContainer, so they must stay unique and unchanged.
 */
public enum PreferenceType {

    INT(Integer.valueOf(1)), BOOLEAN(Integer.valueOf(2)), STRING(
            Integer.valueOf(3)), FLOAT(Integer.valueOf(4)), LONG(
            Integer.valueOf(5)), STRING_SET(Integer.valueOf(6));

    private int preferenceTypeId;

    private PreferenceType(int id) {
        this.preferenceTypeId = id;
    }

    public int getId() {
        return this.preferenceTypeId;
    }

    /**
     * @param id
     *            the requested preference type id.
     * @return the enum value matching the requested id or null if not found.
     */
    public static PreferenceType fromId(int id) {
        // Null for any id without a constant, for example 0 or 7.
        PreferenceType retValue = null;
        PreferenceType[] values = PreferenceType.values();
        int size = values.length;

        for (int index = 0; index < size; index++) {
            if (values[index].getId() == id) {
                retValue = values[index];
                break;
            }
        }

        return retValue;
    }
}
