/*
 * Lists the kinds of day, each with an id, a two-letter acronym, a display color and a string
 * resource. Three lookups rebuild a constant from an id, an acronym or a color, and each falls
 * back to Unknown when nothing matches.
 */
package com.pelronix.enums;

import com.dornevan.utils.ColorUtils;
import com.pelronix.R;

public enum TypeDay {

    /**
     * Colors are parsed from hex strings once, when the enum is initialised, so fromColor compares
     * against these computed ints.
     */
    Unknown             (0, "UK", ColorUtils.stringColorToRGB("#808080"), R.string.eod_typeday_unknown),
    IncompleteData      (1, "IC", ColorUtils.stringColorToRGB("#bdbdbd"), R.string.eod_typeday_inc_data),
    NormalDay           (2, "ND", ColorUtils.stringColorToRGB("#48B86B"), R.string.eod_typeday_normal_day),
    ExtraDay            (3, "ED", ColorUtils.stringColorToRGB("#1589FF"), R.string.eod_typeday_extra_hours_day),
    IncompleteDay       (4, "ID", ColorUtils.stringColorToRGB("#FFC000"), R.string.eod_typeday_inc_day),
    MissDay             (5, "MD", ColorUtils.stringColorToRGB("#C00000"), R.string.eod_typeday_absence),
    MissDayJustified    (6, "MJ", ColorUtils.stringColorToRGB("#FF7F00"), R.string.eod_typeday_absence_justified);

    private int id;
    private String acronym;
    private int color;
    private int resString;

    private TypeDay(int id, String acronym,int color,int resString) {
        this.id = id;
        this.acronym = acronym;
        this.color = color;
        this.resString = resString;
    }

    public int getId() {
        return id;
    }

    public String getAcronym() {
        return acronym;
    }

    public int getColor() {
        return color;
    }

    public int getResString() {
        return resString;
    }

    /**
     * Uses an exact int comparison, so a color that differs from every constant, even slightly,
     * gives Unknown.
     */
    public static TypeDay fromColor(final int color) {
        TypeDay td = Unknown;
        for (final TypeDay item : values()) {
            if (item.getColor() == color) {
                td = item;
                break;
            }
        }
        return td;
    }

    /**
     * The match is case-sensitive: "ND" gives NormalDay but "nd" gives Unknown. A null acronym
     * also gives Unknown, since equals(null) is false.
     */
    public static TypeDay fromAcronym(final String acronym) {
        TypeDay td = Unknown;
        for (final TypeDay item : values()) {
            if (item.getAcronym().equals(acronym)) {
                td = item;
                break;
            }
        }
        return td;
    }

    /**
     * An id outside 0 to 6, such as 7, gives Unknown.
     */
    public static TypeDay fromId(final int id) {
        TypeDay td = Unknown;
        for (final TypeDay item : values()) {
            if (item.getId() == id) {
                td = item;
                break;
            }
        }
        return td;
    }

}
