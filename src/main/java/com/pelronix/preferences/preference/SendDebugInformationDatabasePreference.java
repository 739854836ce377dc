/*
 * On accept, gathers the device's Android ID, build serial and telephony device ID into a map and
 * passes it to LogUtils.printAndSendExceptionToServer with no exception; cancel just closes the
 * dialog. The layout's own buttons call onDialogClosed directly with true or false and then cancel
 * the dialog. The summary is always empty.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.preferences.preference.DialogXPreferenceQCompat;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;

import java.util.HashMap;
import java.util.Map;

public final class SendDebugInformationDatabasePreference extends DialogXPreferenceQCompat {

    public SendDebugInformationDatabasePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // From this layout, only button_accept and button_cancel are looked up.
        View mainView = inflater.inflate(R.layout.preference_dialog_debug_send_information, null);

        setButtons(mainView);

        return mainView;
    }

    private void setButtons(View mainView) {
        ((Button) mainView.findViewById(R.id.button_accept)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptButton();
            }
        });
        ((Button) mainView.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButton();
            }
        });
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // The layout supplies its own buttons
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
    }

    private void cancelButton() {
        onDialogClosed(false);
        // The false result returns early, before any identifier is read.
        getDialog().cancel();
    }

    private void acceptButton() {
        onDialogClosed(true);
        getDialog().cancel();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (!positiveResult) {
            return;
        }

        // Each value is read fresh on every accept, under fixed key names.
        Map<String, String> values = new HashMap<String, String>();
        values.put("ANDROID_ID", Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        values.put("SERIAL", Build.SERIAL);
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // String.valueOf turns a missing TelephonyManager or a null device ID into the text "null"
        // rather than leaving a null entry in the map.
        values.put("IMEI", String.valueOf((telephonyManager != null ? telephonyManager.getDeviceId() : null)));
        LogUtils.printAndSendExceptionToServer(values, null, true);
    }

    @Override
    public CharSequence getSummary() {
        return "";
    }
}
