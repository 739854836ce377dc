/*
 * Android input filter that caps how many digits may come before and after a decimal separator,
 * accepting '.' or ',' as that separator. For each edit it rebuilds the text the edit would
 * produce and measures its integer and decimal parts. It rejects an edit by returning an empty
 * string when the part being typed into is over its limit, and returns null to accept the edit as
 * given.
 */
package com.dornevan.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter {
    private final int maxIntegerLength;
    private final int maxDecimalLength;

    public DecimalDigitsInputFilter(int length1, int length2) {
        maxIntegerLength = length1;
        maxDecimalLength = length2;
    }

    @Override
    public CharSequence filter(CharSequence            source,
                               int                     start,
                               int                     end,
                               Spanned                 dest,
                               int                     dstart,
                               int                     dend) {
        // A separator typed on its own is always accepted, even when the text already contains
        // one.
        if (source.equals(".") || source.equals(",")){
            return null;
        }
        // Proposed text: dest with the range dstart..dend replaced by source.
        StringBuilder builder = new StringBuilder(dest.toString().substring(0, dstart));
        builder.append(source);
        builder.append(dest.toString().substring(dend, dest.toString().length()));

        String[] splits = null;
        if (builder.toString().indexOf(".") != -1) {
            splits = builder.toString().split("[.]");
        } else if (builder.toString().indexOf(",") != -1) {
            splits = builder.toString().split(",");
        }
        int countIntegerPart = 0;
        int countDecimalPart = 0;
        // Only an exact two-part split counts as integer plus decimal; "12." splits to just ["12"]
        // because split drops trailing empty strings, so all 3 characters count as the integer
        // part, and "1.2.3" likewise counts whole.
        if (splits != null && splits.length == 2){
            if (splits[0] != null) {
                countIntegerPart = splits[0].length();
            }
            if (splits[1] != null) {
                countDecimalPart = splits[1].length();
            }
        } else {
            countIntegerPart = builder.toString().length();
        }
        // Empty source means a deletion: if it removes a separator that still has text after it,
        // the separator is returned in place of the deletion, so deleting '.' in "1.5" leaves
        // "1.5".
        if (source.length() == 0) {
            if (dest.toString().length() > dstart) {
                char ch = dest.toString().charAt(dstart);
                if (ch == '.' || ch == ',') {
                    if (dest.toString().substring(dstart + 1).length() > 0) {
                        return String.valueOf(ch);
                    }
                }
            }
            return null;
        } else {
            // An insertion before the end of the integer part is checked against maxIntegerLength,
            // any other against maxDecimalLength; with limits 3 and 2, typing "4" at the start of
            // "123" gives "4123", 4 > 3, so it is rejected.
            boolean isInsertInIntegerPart = (dstart < countIntegerPart);
            if (isInsertInIntegerPart && (countIntegerPart > maxIntegerLength)) {
                return "";
            } else if (!isInsertInIntegerPart && (countDecimalPart > maxDecimalLength)) {
                return "";
            } else {
                return null;
            }
        }
    }
}
