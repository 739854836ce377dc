/*
 * Base for columns whose value is an epoch in milliseconds, rendered with a SimpleDateFormat
 * pattern in the device's default time zone; the date and time variants only change the labels and
 * the default pattern, and a format counts as valid when SimpleDateFormat accepts it.
 */
package com.pelronix.dal;

import com.pelronix.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public abstract class ExportColumnDateTime<T extends ExportDoc.ColumnElements> extends ExportDoc.Column<T> {
    protected ExportColumnDateTime(int id, int index, int title) {
        this(id, index, title, R.string.column_type_datetime,
                R.string.column_type_datetime_format_title,
                R.string.column_type_datetime_format_error);
    }

    protected ExportColumnDateTime(int id, int index, int title, int typeStrRes, int formatTitleStrRes, int formatErrorStrRes) {
        super(id, index, title, typeStrRes, formatTitleStrRes, formatErrorStrRes, false, false);
        setFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    }

    @Override
    public String getFormattedText(T elements, String format) {
        String txt;
        // An epoch of zero or below counts as no value and renders as blanks, one per character of
        // the stored pattern from getFormat(); the default pattern has 26 characters, so it gives
        // 26 spaces.
        if (getEpochUtc(elements) > 0L) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(TimeZone.getDefault());
            txt = sdf.format(getEpochUtc(elements));
        } else {
            txt = StringUtils.leftPad("", getFormat().length(), " ");
        }
        return txt;
    }

    protected abstract long getEpochUtc(T elements);

    @Override
    public boolean isFormatValid() {
        boolean valid = getFormat() != null && getFormat().length() > 0;
        if (valid) {
            try {
                // noinspection ResultOfMethodCallIgnored
                new SimpleDateFormat(getFormat());
            } catch (IllegalArgumentException ignore) {
                valid = false;
            }
        }
        return valid;
    }
}
