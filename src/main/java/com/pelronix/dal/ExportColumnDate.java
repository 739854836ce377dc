/*
 * Date-only variant of the date-time column, with date labels and a year-month-day default
 * pattern.
 */
package com.pelronix.dal;

import com.pelronix.R;

public abstract class ExportColumnDate<T extends ExportDoc.ColumnElements> extends ExportColumnDateTime<T> {
    protected ExportColumnDate(int id, int index, int title) {
        super(id, index, title, R.string.column_type_date,
                R.string.column_type_date_format_title, R.string.column_type_date_format_error);
        setFormat("yyyy-MM-dd");
    }
}
