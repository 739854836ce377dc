/*
 * A DatePickerDialog for picking a month and year, with the day fixed at 1.
 */
package com.dornevan.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;

public class MonthYearPickerDialog extends DatePickerDialog {

    public MonthYearPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear) {
        super(context, callBack, year, monthOfYear, 1);
    }

}
