/*
 * Export document definition: a subclass gives the title, the default columns and the export work,
 * and this class supplies two output formats and saves and restores the column list as JSON. load
 * rebuilds columns from a saved array, matching ids against a fresh set of defaults or creating
 * custom text columns, and getJSONArrayData writes them back in the same per-column layout. Column
 * keeps each column's settings, and its subclasses turn a row's ColumnElements into text for CSV
 * lines or for fixed-length lines.
 */
package com.pelronix.dal;

import android.content.Context;
import android.os.Bundle;

import com.pelronix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

public abstract class ExportDoc {
    private final int mId;
    private ExportDocFormat[] mDocTypes;

    protected ExportDoc(int id) {
        this.mId = id;
    }

    public abstract int getTitle();

    public abstract void doWork(Bundle bundle);

    public abstract Column[] getDefaultColumns();

    public int getId() {
        return mId;
    }

    /**
     * Returns the same two-element array on every call: CSV with id 0 and extension "csv", then
     * fixed length with id 1 and "txt".
     */
    public ExportDocFormat[] getTypes() {
        if (mDocTypes == null) {
            mDocTypes = new ExportDocFormat[]{
                    new ExportDocFormat(0, R.string.doc_format_csv, "csv", false, false, false) {
                        @Override
                        public String getHeader(Context context, Column[] columns) {
                            StringBuilder csvLine = new StringBuilder();
                            // The header starts with one space, and every title, the last
                            // included, is followed by a semicolon, e.g. " Date;Amount;".
                            csvLine.append(" ");
                            for (Column column : columns) {
                                // A column that allows a custom title uses the stored one even
                                // when it is empty; other columns use the localized title
                                // resource.
                                if (column.isUseCustomTitle()) {
                                    csvLine.append(column.getCustomTitle());
                                } else {
                                    csvLine.append(context.getString(column.getTitle()));
                                }
                                csvLine.append(";");
                            }
                            return csvLine.toString();
                        }

                        @Override
                        public String getLine(Column[] columns, ColumnElements elements) {
                            StringBuilder csvLine = new StringBuilder();
                            for (Column column : columns) {
                                // Each value comes from getText, not from the column's format, and
                                // gets a trailing semicolon, so three columns give "a;b;c;".
                                csvLine.append(column.getCsvText(elements));
                            }
                            return csvLine.toString();
                        }
                    },
                    new ExportDocFormat(1, R.string.doc_format_fixed_length, "txt", true, true, true) {
                        @Override
                        public String getLine(Column[] columns, ColumnElements elements) {
                            StringBuilder csvLine = new StringBuilder();
                            for (Column column : columns) {
                                // Columns are written back to back with no separator; each one is
                                // its left offset in spaces followed by its formatted text.
                                csvLine.append(column.getFixedSizeText(elements));
                            }
                            return csvLine.toString();
                        }

                        @Override
                        public String getHeader(Context context, Column[] columns) {
                            // Fixed-length output has no header row, and this returns null rather
                            // than an empty string.
                            return null;
                        }
                    }
            };
        }
        return mDocTypes;
    }

    public Column[] load(JSONArray jsonArr) {
        List<Column> columnArr = new ArrayList<>();
        // A fresh default set is built for each load; if two defaults share an id, the later one
        // wins.
        Map<Integer, Column> defColumns = new HashMap<>();
        for (Column column : getDefaultColumns()) {
            defColumns.put(column.getId(), column);
        }

        final int count = jsonArr.length();
        for (int i = 0; i < count; i++) {
            JSONArray jsonColumn = jsonArr.optJSONArray(i);
            if (jsonColumn != null) {
                int columnId = jsonColumn.optInt(0, -1);
                Column column = null;
                // Ids of 0 and up come from the defaults, and ids from -1000 down to -1999 create
                // a new custom text column whose index equals its id; any other id, including the
                // -1 used when the first item is missing, is dropped.
                if (columnId > -1) {
                    column = defColumns.get(columnId);
                } else if (columnId <= -1000 && columnId > -2000) {
                    column = new ExportColumnCustomTextInput<>(columnId, columnId);
                }
                // A repeated default id adds the same instance twice, holding the later entry's
                // settings; defaults absent from the JSON are left out, and the saved order is
                // kept.
                if (column != null && column.load(jsonColumn)) {
                    columnArr.add(column);
                }
            }
        }
        return columnArr.toArray(new Column[columnArr.size()]);
    }

    /**
     * Inverse of load: one array per column, in the given order.
     */
    public JSONArray getJSONArrayData(Column[] columns) {
        JSONArray jsonArr = new JSONArray();
        for (Column column : columns) {
            jsonArr.put(column.getJSONArrayData());
        }
        return jsonArr;
    }

    public static interface ColumnElements {
    }

    /**
     * Per-column settings: fixed metadata set by the subclass constructor, plus the selection,
     * left offset, format, custom text and custom title, which getJSONArrayData saves and load
     * restores.
     */
    public static abstract class Column<T extends ColumnElements> {
        private final int mId;
        private final int mIndex;
        private final int mTitle;
        private final int mTypeStrRes;
        private final int mFormatTitleStrRes;
        private final int mFormatErrorStrRes;
        private final boolean mUseCustomText;
        private final boolean mUseCustomTitle;
        private boolean mSelected;
        private int mLeftOffset = 0;
        private String mFormat;
        private String mCustomText;
        private String mCustomTitle;

        /**
         * Columns start selected, with no offset and with empty custom text and title; each
         * subclass sets its own default format after this call.
         */
        protected Column(int id, int index, int title, int typeStrRes, int formatTitleStrRes,
                         int formatErrorStrRes, boolean useCustomText, boolean useCustomTitle) {
            this.mIndex = index;
            this.mSelected = true;
            this.mId = id;
            this.mTitle = title;
            this.mTypeStrRes = typeStrRes;
            this.mFormatTitleStrRes = formatTitleStrRes;
            this.mFormatErrorStrRes = formatErrorStrRes;
            this.mUseCustomText = useCustomText;
            this.mCustomText = "";
            this.mUseCustomTitle = useCustomTitle;
            this.mCustomTitle = "";
        }

        public boolean isUseCustomText() {
            return mUseCustomText;
        }

        public boolean isUseCustomTitle() {
            return mUseCustomTitle;
        }

        public abstract String getText(T elements);

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            this.mSelected = selected;
        }

        public int getId() {
            return mId;
        }

        public int getIndex() {
            return mIndex;
        }

        public int getTitle() {
            return mTitle;
        }

        public final String getCsvText(T elements) {
            final String sep = ";";
            return getText(elements) + sep;
        }

        public final String getFixedSizeText(T elements) {
            String txt = getFormattedText(elements, getFormat());
            // Padding an empty string gives exactly getLeftOffset() spaces, and none when the
            // offset is zero or negative: offset 2 with "abc" gives "  abc".
            return StringUtils.leftPad("", getLeftOffset(), " ") + txt;
        }

        public int getLeftOffset() {
            return mLeftOffset;
        }

        public void setLeftOffset(int leftOffset) {
            mLeftOffset = leftOffset;
        }

        public String getFormat() {
            return mFormat;
        }

        public void setFormat(String format) {
            mFormat = format;
        }

        public abstract String getFormattedText(T elements, String format);

        public int getTypeStrRes() {
            return mTypeStrRes;
        }

        public int getFormatTitleStrRes() {
            return mFormatTitleStrRes;
        }

        public int getFormatErrorStrRes() {
            return mFormatErrorStrRes;
        }

        public void setCustomText(String customText) {
            this.mCustomText = customText;
        }

        public String getCustomText() {
            return mCustomText;
        }

        public String getCustomTitle() {
            return mCustomTitle;
        }

        public void setCustomTitle(String customTitle) {
            this.mCustomTitle = customTitle;
        }

        /**
         * Positions are 0 id, 1 left offset, 2 format, 3 selected, 4 custom text and 5 custom
         * title, the order getJSONArrayData writes; a missing position keeps the current value,
         * and a different id returns false with nothing changed.
         */
        public boolean load(JSONArray jsonArr) {
            int columnId = jsonArr.optInt(0, -1);
            if (getId() == columnId) {
                setLeftOffset(jsonArr.optInt(1, getLeftOffset()));
                setFormat(jsonArr.optString(2, getFormat()));
                setSelected(jsonArr.optBoolean(3, isSelected()));
                setCustomText(jsonArr.optString(4, getCustomText()));
                setCustomTitle(jsonArr.optString(5, getCustomTitle()));
                return true;
            }
            return false;
        }

        public JSONArray getJSONArrayData() {
            JSONArray jsonArr = new JSONArray();
            jsonArr.put(getId());
            jsonArr.put(getLeftOffset());
            jsonArr.put(getFormat());
            jsonArr.put(isSelected());
            jsonArr.put(getCustomText());
            jsonArr.put(getCustomTitle());
            return jsonArr;
        }

        public abstract boolean isFormatValid();

        @Override
        public boolean equals(Object o) {
            boolean equals = false;
            // Equality uses the id alone, so list lookups such as contains or indexOf find a
            // column by its id.
            if (o != null && Column.class.isAssignableFrom(o.getClass())) {
                equals = getId() == ((Column) o).getId();
            }
            return equals;
        }

        public static int getNextCustomColumnId(List<Column> list) {
            // find the lowest custom column id in use
            int max = -1000;
            for (Column column : list) {
                if (column.getId() < max) {
                    max = column.getId();
                }
            }
            // next id below it, wrapped into the range -1000..-1999
            return --max % -1000 - 1000;
        }
    }
}
