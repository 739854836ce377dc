/*
 * Column whose text is a user-entered constant, the same on every row, rather than a value taken
 * from the row's elements; it allows a custom text and a custom title, and its format is an
 * integer field width.
 */
package com.pelronix.dal;

import com.pelronix.R;

import org.apache.commons.lang3.StringUtils;

public class ExportColumnCustomTextInput<T extends ExportDoc.ColumnElements> extends ExportDoc.Column<T> {

    public ExportColumnCustomTextInput(int id, int index) {
        super(id, index, R.string.static_text, R.string.column_type_text,
                R.string.column_type_text_format_title,
                R.string.column_type_text_format_error, true, true);
        setFormat(String.valueOf(10));
    }

    @Override
    public String getText(T elements) {
        return getCustomText();
    }

    @Override
    public String getFormattedText(T elements, String format) {
        int size;
        try {
            size = Integer.parseInt(format);
        } catch (NumberFormatException ignore) {
            size = 0;
        }
        // Cuts or pads to exactly the width: with "10", "abc" becomes "abc" plus seven spaces and
        // a 12-character text keeps its first 10; an unparsable width becomes 0 and yields an
        // empty string.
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
