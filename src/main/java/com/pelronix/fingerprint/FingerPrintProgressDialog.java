/*
 * Shows an indeterminate progress dialog that cannot be cancelled and whose message can be updated
 * from any thread and read back. showProgressDialog posts to the activity's UI thread, replaces
 * the message, and shows the dialog with its cancel listener attached only when the dialog is not
 * already showing.
 */
package com.pelronix.fingerprint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.pelronix.R;

public class FingerPrintProgressDialog extends ProgressDialog {

    /**
     * Kept here so getMessage can return the text, which ProgressDialog itself offers no getter
     * for; volatile so that other threads see what the UI thread last set.
     */
    private volatile CharSequence currentMessage;
    private View.OnClickListener clickListener;


    public FingerPrintProgressDialog(Activity context, View.OnClickListener cancelClickListener) {
        super(context);
        this.clickListener = cancelClickListener;
        setTitle(R.string.fingerprint_progress_processing);
        setMessage(context.getResources().getString(R.string.fingerprint_progress_pleasewait));
        setCancelable(false);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
        // Added with a null listener; the real View listener is attached after show, because the
        // button exists only once the dialog is shown, and it replaces the default click handling.
        setButton(BUTTON_NEGATIVE, context.getResources().getString(android.R.string.cancel), (DialogInterface.OnClickListener)null);
    }

    public void showProgressDialog(Activity activity, int resId) {
        showProgressDialog(activity,activity.getResources().getString(resId));
    }

    public void showProgressDialog(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FingerPrintProgressDialog.this.setMessage(message);
                // Repeated calls while the dialog is showing only change the message, so the
                // listener is attached once per show.
                if(!isShowing()) {
                    FingerPrintProgressDialog.this.setTitle(R.string.fingerprint_progress_processing);
                    FingerPrintProgressDialog.this.show();
                    FingerPrintProgressDialog.this.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(clickListener);
                }
            }
        });
    }

    @Override
    public void setMessage(CharSequence message) {
        currentMessage = message;
        super.setMessage(message);
    }

    public CharSequence getMessage() {
        return currentMessage;
    }

}
