/*
 * Maps absence categories to a numeric id, a one-letter code and a string resource, and rebuilds a
 * constant from text or from that letter. Lookups fall back to Unknown instead of failing.
 */
package com.pelronix.enums;

import com.pelronix.R;

public enum AbsenceTypeInternalClass {
    Unknown(0, 'U', R.string.absence_type_internal_class_unknown),
    Vacation(0, 'V', R.string.absence_type_internal_class_vacation),
    Absence(1, 'A', R.string.absence_type_internal_class_absence),
    Disease(2, 'D', R.string.absence_type_internal_class_disease),
    License(3,'L', R.string.absence_type_internal_class_license),
    ExternalEvent(4,'E', R.string.absence_type_internal_class_external_event),
    Death(5,'O', R.string.absence_type_internal_class_death_relative);


    private int id;
    private char charValue;
    private int resString;

    private AbsenceTypeInternalClass(int id, char acronym, int resString) {
        this.id = id;
        this.charValue = acronym;
        this.resString = resString;
    }

    public int getId() {
        return id;
    }

    public char getAcronym() {
        return charValue;
    }

    public int getResString() {
        return resString;
    }

    // Accepts either the numeric char code or the single-letter acronym
    public static AbsenceTypeInternalClass fromString(String text) {
        // Numeric text is read as a character code, so "86" becomes 'V' and gives Vacation, while
        // "V" fails to parse and is matched by its letter; text of two or more non-numeric
        // characters, or a number matching no letter such as "7", leaves Unknown.
        AbsenceTypeInternalClass atic = Unknown;
        try{ atic = fromValue((char)Integer.parseInt(text));}
        catch (NumberFormatException e) { if(text.length()==1) {atic = fromValue(text.charAt(0));}}
        return atic;
    }

    public static AbsenceTypeInternalClass fromValue(final char value) {
        AbsenceTypeInternalClass atic = Unknown;
        for (final AbsenceTypeInternalClass item : values()) {
            if (item.charValue == value) {
                atic = item;
                break;
            }
        }
        return atic;
    }
}
