/*
 * Lets the user pick a number in a dialog and reports it to a caller's listener when OK is
 * pressed. The picker starts at the given value. A local listener keeps myValue in step with
 * changes, but OK reads the value straight from the picker. Cancel only closes the dialog.
 */
package com.dornevan.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.dornevan.R;
import com.dornevan.view.NumberPicker;

public class NumberPickerDialog extends Dialog {

    private int myValue = 0;
    NumberPicker.OnChangedListener parentListener = null;
    NumberPicker myPicker = null;

    public NumberPickerDialog(Context context, NumberPicker.OnChangedListener onNumberChangeListener, int currentRadius, String title) {
        super(context);

        this.setContentView(R.layout.numberpickerdialog);
        this.setTitle(title);

        TextView titletv = (TextView) getWindow().findViewById(android.R.id.title);
        // Colours the title bar only below Honeycomb, and only when the window has a title view.
        if (titletv != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            titletv.setBackgroundColor(context.getResources().getColor(R.color.quatenus_orange));
        }
        myPicker = (NumberPicker) findViewById(R.id.numberpickerdialog_numberpicker);

        myValue = currentRadius;

        myPicker.setCurrent(currentRadius);
        parentListener = onNumberChangeListener;

        // Keeps myValue current, although the OK handler reports myPicker.getValue() rather than
        // this field.
        myPicker.setOnChangeListener(new NumberPicker.OnChangedListener() {

            @Override
            public void onChanged(NumberPicker picker, int oldVal, int newVal) {
                NumberPickerDialog.this.myValue = newVal;
            }
        });


        findViewById(R.id.btn_change_date_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before notifying. The listener gets a null picker and an old value of
                // 0, so only newVal is meaningful to it.
                NumberPickerDialog.this.dismiss();
                if (parentListener != null)
                    parentListener.onChanged(null, 0, myPicker.getValue());
            }
        });

        findViewById(R.id.btn_change_date_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NumberPickerDialog.this.dismiss();
            }
        });


    }

}
