/*
 * A plain Dialog whose content is inflated from message_alert_dialog, with no further setup.
 */
package com.dornevan.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dornevan.R;

public class MessageAlertDialog extends Dialog {
    public MessageAlertDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.message_alert_dialog, null);
        this.setContentView(contentView);
    }
}
