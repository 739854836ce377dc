/*
 * Text column for values taken from the row: subclasses implement getText, and the format is a
 * field width to which the text is cut or right-padded with spaces.
 */
package com.pelronix.dal;

import com.pelronix.R;

import org.apache.commons.lang3.StringUtils;

public abstract class ExportColumnText<T extends ExportDoc.ColumnElements> extends ExportDoc.Column<T> {
    protected ExportColumnText(int id, int index, int title) {
        super(id, index, title, R.string.column_type_text,
                R.string.column_type_text_format_title,
                R.string.column_type_text_format_error, false, false);
        setFormat(String.valueOf(10));
    }

    @Override
    public String getFormattedText(T elements, String format) {
        int size;
        try {
            size = Integer.parseInt(format);
        } catch (NumberFormatException ignore) {
            size = 0;
        }
        // With width "5", "ab" becomes "ab   " and "abcdefg" becomes "abcde"; a non-numeric width
        // falls back to 0 and gives an empty string.
        return StringUtils.rightPad(StringUtils.left(getText(elements), size), size);
    }

    @Override
    public boolean isFormatValid() {
        boolean valid = getFormat() != null && getFormat().length() > 0;
        if (valid) {
            try {
                // noinspection ResultOfMethodCallIgnored
                Integer.parseInt(getFormat());
            } catch (NumberFormatException ignore) {
                valid = false;
            }
        }
        return valid;
    }
}
