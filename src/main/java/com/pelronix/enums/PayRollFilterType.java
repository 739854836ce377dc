/*
 * Lists the payroll report options, each with an id, a short code string and a description string,
 * both resolved through a Context.
 */
package com.pelronix.enums;

import android.content.Context;

import com.pelronix.R;

public enum  PayRollFilterType {
    REMUNERATED_HOURS(1, R.string.payroll_filter_paid_hours_i, R.string.payroll_filter_paid_hours),
    EXTRA_HOURS(2, R.string.payroll_filter_extra_hours_i, R.string.payroll_filter_extra_hours),
    WORK_HOURS(3, R.string.eod_i_work_hours, R.string.eod_work_hours),
    ABSENCE_HOURS(4, R.string.eod_i_absence_time, R.string.eod_absence_time),
    /**
     * A resource id of 0 means no string; getCode and getDescription return an empty string for
     * it, so ALLOWANCE yields an empty code and an empty description.
     */
    FOTO(5, 0, R.string.eod_picture),
    WEEK_TOTALS(6, 0, R.string.eod_show_week_totals),
    MONTH_TOTALS(7, 0, R.string.eod_show_totals),
    ALLOWANCE(8, 0, 0),
    EMPLOYEE(9, 0, R.string.eod_employee_number);
    private final int mId;
    private final int mCodeResId;
    private final int mDescResId;

    private PayRollFilterType(int id, int codeResId, int descResId){
	    mId = id;
	    mCodeResId = codeResId;
	    mDescResId = descResId;
    }

    public int getId() {
        return mId;
    }

    public String getCode(Context context){
        return mCodeResId == 0 ? "" : context.getString(mCodeResId);
    }

    public String getDescription(Context context) { return (mDescResId == 0) ? "" : context.getString(mDescResId); }
}
