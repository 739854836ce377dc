/*
 * Finds a page constant by id with an in-order scan of the given values; page enums supply their
 * ids through the nested interface.
 */
package com.dornevan.preferences.interfaces;

public class PreferencePageBase {
    public static <T extends PreferencePageEnum> T fromId(T[] values, int id) {
        for (T t : values) {
            if (t.getId() == id) {
                return t;
            }
        }

        // Null when nothing matches or the array is empty.
        return null;
    }

    public interface PreferencePageEnum {
        int getId();
        int getNameId();
        int getXmlId();
        int getDrawableId();
        int getColorId();
        boolean showIfDisabled();
        <T extends PreferencePageEnum> T[] getValues();
    }
}
