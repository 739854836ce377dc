/*
 * Preference that starts the Bluetooth printer change flow on click and shows the saved printer
 * name as its title and the printer id as its summary, each falling back to a resource string when
 * empty.
 */
package com.pelronix.preferences.preference;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.print.QuatenusPrinter;

/**
 * Printer chooser preference
 */
public class PrinterChooserPreference extends Preference {

    public PrinterChooserPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        super.onClick();
        // The context is cast to Activity, so this preference must be hosted with an Activity
        // context or the cast throws ClassCastException.
        QuatenusPrinter.changeBtPrinterInPreferences((Activity)this.getContext());
    }

    @Override
    public CharSequence getSummary() {
        String summary = CPAppPreferences.get().getPrinterId();
        // Null or empty id falls back to the default summary text.
        if (summary == null || summary.length() == 0) {
            summary = this.getContext().getResources().getString(R.string.menu_prf_printer_summary);
        }
        return summary;
    }

    @Override
    public CharSequence getTitle() {
        String title = CPAppPreferences.get().getPrinterName();

        // Null or empty name falls back to the default title.
        if (title == null || title.length() == 0) {
            title = this.getContext().getResources().getString(R.string.menu_prf_printer_title);
        }

        return title;
    }
}
