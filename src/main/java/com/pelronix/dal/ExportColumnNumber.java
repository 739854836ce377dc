/*
 * Numeric export column: subclasses supply a double, which is formatted with a DecimalFormat
 * pattern that isFormatValid checks by trying to build it.
 */
package com.pelronix.dal;

import com.pelronix.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public abstract class ExportColumnNumber<T extends ExportDoc.ColumnElements> extends ExportDoc.Column<T> {

    protected ExportColumnNumber(int id, int index, int title) {
        super(id, index, title, R.string.column_type_number,
                R.string.column_type_number_format_title,
                R.string.column_type_number_format_error, false, false);
        // Positive and negative subpatterns force a sign and four integer digits: 3.14159 gives
        // "+0003.14", and -7.5 gives "-0007.50".
        setFormat("+0000.00;-0000.00");
    }

    @Override
    public String getFormattedText(T elements, String format) {
        DecimalFormat decimalFormat = new DecimalFormat(format);
        // Ties go to the even digit, so 0.125, which is exact in binary, becomes "+0000.12" under
        // the default pattern.
        decimalFormat.setRoundingMode(RoundingMode.HALF_EVEN);
        return decimalFormat.format(getValue(elements));
    }

    protected abstract double getValue(T elements);

    @Override
    public boolean isFormatValid() {
        boolean valid = getFormat() != null && getFormat().length() > 0;
        if (valid) {
            try {
                // noinspection ResultOfMethodCallIgnored
                new DecimalFormat(getFormat());
            } catch (IllegalArgumentException ignore) {
                valid = false;
            }
        }
        return valid;
    }
}
