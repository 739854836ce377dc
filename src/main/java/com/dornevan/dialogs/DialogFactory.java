/*
 * Builds AlertDialog builders whose context is wrapped in the app's quatenus_dialog theme.
 */
package com.dornevan.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.dornevan.R;

public class DialogFactory {
    public static AlertDialog.Builder buildDialogWithTheme(
            Context context) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context,
                R.style.quatenus_dialog);
        return new AlertDialog.Builder(ctw);
    }
}
