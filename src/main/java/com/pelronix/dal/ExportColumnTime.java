/*
 * Time-of-day variant of the date-time column, with time labels and a 24-hour hours, minutes and
 * seconds default pattern.
 */
package com.pelronix.dal;

import com.pelronix.R;

public abstract class ExportColumnTime<T extends ExportDoc.ColumnElements> extends ExportColumnDateTime<T> {
    protected ExportColumnTime(int id, int index, int title) {
        super(id, index, title, R.string.column_type_time,
                R.string.column_type_time_format_title, R.string.column_type_time_format_error);
        setFormat("HH:mm:ss");
    }
}
