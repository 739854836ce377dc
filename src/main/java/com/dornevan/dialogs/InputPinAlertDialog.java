/*
 * Asks for a numeric access code in a non-cancellable dialog with masked input. The soft keyboard
 * is opened when the dialog appears. Both buttons dismiss it, and only Cancel sets the flag that
 * callers read afterwards through shouldCancel().
 */
package com.dornevan.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dornevan.R;

public class InputPinAlertDialog extends AlertDialog {

    private EditText inputField;
    private boolean cancel = false;

    public InputPinAlertDialog(final Context context) {
        super(context);
        setTitle(context.getResources().getString(R.string.access_code));
        // The back key and outside taps cannot close it, so the only ways out are the two buttons.
        setCancelable(false);

        setInputField(new EditText(context));
        // The phone class brings up a numeric keypad. The transformation method below masks the
        // digits as they are typed.
        getInputField().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_PHONE);
        getInputField().setTransformationMethod(PasswordTransformationMethod.getInstance());
        setView(getInputField());

        // Requests the keyboard only once the dialog is shown, so the field is on screen when it
        // is asked for.
        OnShowListener listener = new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(getInputField(), InputMethodManager.SHOW_IMPLICIT);
            }
        };
        this.setOnShowListener(listener);

        this.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.generic_ok), new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                InputPinAlertDialog.this.dismiss();
            }

        });

        this.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.generic_cancel), new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                InputPinAlertDialog.this.cancel = true;
                InputPinAlertDialog.this.dismiss();
            }

        });
    }

    public EditText getInputField() {
        return inputField;
    }

    /**
     * Stays false unless the negative button was pressed, so it is meaningful after the dialog has
     * been dismissed.
     */
    public boolean shouldCancel() {
        return cancel;
    }

    private void setInputField(EditText inputField) {
        this.inputField = inputField;
    }

}
