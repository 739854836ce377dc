/*
 * Tints the positive, negative and neutral buttons of an AlertDialog with the theme's colorAccent.
 * One overload takes the AndroidX dialog and the other the platform dialog. They differ only in
 * the color resource used when the theme defines no colorAccent.
 */
package com.dornevan.utils;

import android.content.res.TypedArray;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dornevan.R;

public class AlertDialogUtils {
    public static void applyAccentColorToButtons(AlertDialog dialog)
    {
        // The attribute is read from the dialog's own context theme, so a dialog themed apart from
        // its activity gets its own accent.
        int[] attrs = new int[] { R.attr.colorAccent };
        TypedArray a = dialog.getContext().getTheme().obtainStyledAttributes(attrs);
        int colorAccent = a.getColor(0, ContextCompat.getColor(dialog.getContext(), R.color.cyanea_accent));
        // The TypedArray must be recycled after use; the color has already been copied into an
        // int.
        a.recycle();
        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton returns null before the dialog is shown and for any button that was not set,
        // so each lookup is checked and skipped instead of failing.
        if(btn != null)
        {
            btn.setTextColor(colorAccent);
        }
        btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if(btn != null)
        {
            btn.setTextColor(colorAccent);
        }
        btn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if(btn != null)
        {
            btn.setTextColor(colorAccent);
        }
    }

    public static void applyAccentColorToButtons(android.app.AlertDialog dialog)
    {
        int[] attrs = new int[] { R.attr.colorAccent };
        TypedArray a = dialog.getContext().getTheme().obtainStyledAttributes(attrs);
        // The fallback here is cyanea_accent_reference, not the cyanea_accent used by the AndroidX
        // overload.
        int colorAccent = a.getColor(0, ContextCompat.getColor(dialog.getContext(), R.color.cyanea_accent_reference));
        a.recycle();
        Button btn = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        if(btn != null)
        {
            btn.setTextColor(colorAccent);
        }
        btn = dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        if(btn != null)
        {
            btn.setTextColor(colorAccent);
        }
        btn = dialog.getButton(android.app.AlertDialog.BUTTON_NEUTRAL);
        if(btn != null)
        {
            btn.setTextColor(colorAccent);
        }
    }
}
