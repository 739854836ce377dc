/*
 * Classifies each cell of a payroll grid into one of six view types and gives the pixel width of
 * that cell's column. The row and column are passed as dayOfMonth and userId, where -1 marks the
 * header row and the first column. get tries each constant's matchTo in declaration order and
 * returns the first match. The last column is set apart only when totals are shown.
 */
package com.pelronix.enums;

import android.content.Context;
import android.content.res.Resources;

import com.pelronix.R;

public enum PayRollViewTypesEnum {
    FIRST_HEADER(0, R.dimen.time_sheet_adapter_start_column_with) {
        @Override
        boolean matchTo(int dayOfMonth, int userId, int columnCount, boolean showTotals) {
            return dayOfMonth == -1 && userId == -1;
        }
    },
    HEADER(1, R.dimen.time_sheet_adapter_column_with) {
        @Override
        boolean matchTo(int dayOfMonth, int userId, int columnCount, boolean showTotals) {
            // This is also true for userId -1, but FIRST_HEADER comes first in get. HEADER
            // therefore only wins for the remaining header cells that LAST_HEADER does not claim.
            return dayOfMonth == -1 && !LAST_HEADER.matchTo(dayOfMonth, userId, columnCount, showTotals);
        }
    },
    LAST_HEADER(2, -1) {
        @Override
        public int  getCellWidth(Context context, boolean showTotals) {
            Resources rs = context.getResources();
            return Math.round(rs.getDimension(showTotals ? R.dimen.time_sheet_adapter_last_column_with : R.dimen.time_sheet_adapter_column_with));
        }
        @Override
        boolean matchTo(int dayOfMonth, int userId, int columnCount, boolean showTotals) {
            // With columnCount 5 and showTotals true, dayOfMonth -1 and userId 4 give LAST_HEADER;
            // with showTotals false the same cell is a HEADER.
            return dayOfMonth == -1 && userId == columnCount - 1 && showTotals;
        }
    },
    FIRST_BODY(3, R.dimen.time_sheet_adapter_start_column_with) {
        @Override
        boolean matchTo(int dayOfMonth, int userId, int columnCount, boolean showTotals) {
            return userId == -1 && dayOfMonth != -1;
        }
    },
    BODY(4, R.dimen.time_sheet_adapter_column_with) {
        @Override
        boolean matchTo(int dayOfMonth, int userId, int columnCount, boolean showTotals) {
            return userId != -1 && dayOfMonth != -1 && !LAST_BODY.matchTo(dayOfMonth, userId, columnCount, showTotals);
        }
    },
    LAST_BODY(5, -1) {
        @Override
        public int  getCellWidth(Context context, boolean showTotals) {
            Resources rs = context.getResources();
            return Math.round(rs.getDimension(showTotals ? R.dimen.time_sheet_adapter_last_column_with : R.dimen.time_sheet_adapter_column_with));
        }
        @Override
        boolean matchTo(int dayOfMonth, int userId, int columnCount, boolean showTotals) {
            return userId == columnCount - 1 && showTotals && dayOfMonth != -1;
        }
    };

    private final int mId;
    private final int mCellWidthResId;
    /**
     * Holds the pixel width once it has been read, with Integer.MIN_VALUE meaning not yet read.
     * Each constant is a single shared instance, so the first value read is kept from then on.
     */
    private int mCellWidth;

    private PayRollViewTypesEnum(int id, int cellWidthResId){
        mId = id;
        mCellWidthResId = cellWidthResId;
        mCellWidth = Integer.MIN_VALUE;
    }

    public int getId() {
        return mId;
    }
    public int getCellWidth(Context context, boolean showTotals) {

        if (mCellWidth == Integer.MIN_VALUE) {
            Resources rs = context.getResources();
            mCellWidth = rs.getDimensionPixelSize(mCellWidthResId);
        }

        return mCellWidth;
    }

    /**
     * Every input matches some constant: dayOfMonth -1 gives one of the header types, otherwise
     * userId -1 gives FIRST_BODY and any other user gives BODY or LAST_BODY, so null is not
     * returned.
     */
    public static PayRollViewTypesEnum get(int dayOfMonth, int userId, int columnCount, boolean showTotals) {
        PayRollViewTypesEnum result = null;
        for (PayRollViewTypesEnum value : values()) {
            if (value.matchTo(dayOfMonth, userId, columnCount, showTotals)) {
                result = value;
                break;
            }
        }
        return result;
    }

    abstract boolean matchTo(int dayOfMonth, int userId, int columnCount, boolean showTotals);
}
