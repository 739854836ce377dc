/*
 * Boolean export column: subclasses supply the true or false value, and the format holds the two
 * output strings separated by a comma, with the true text first.
 */
package com.pelronix.dal;

import com.pelronix.R;

public abstract class ExportColumnBoolean<T extends ExportDoc.ColumnElements> extends ExportDoc.Column<T> {
    private static final String SEP = ",";

    protected ExportColumnBoolean(int id, int index, int title) {
        super(id, index, title, R.string.column_type_boolean,
                R.string.column_type_boolean_format_title,
                R.string.column_type_boolean_format_error, false, false);
        setFormat("1" + SEP + "0");
    }

    @Override
    public String getFormattedText(T elements, String format) {
        String[] txt = format.split(SEP);
        boolean value = getValue(elements);
        // Format "Y,N" gives "Y" for true and "N" for false; a missing part, as the false side of
        // format "Y", yields an empty string.
        return value && txt.length > 0 ? txt[0] : (!value && txt.length > 1 ? txt[1] : "");
    }

    @Override
    public boolean isFormatValid() {
        return getFormat() != null && getFormat().length() > 0 && getFormat().contains(SEP);
    }

    protected abstract boolean getValue(T elements);
}
