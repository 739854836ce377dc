/*
 * Runs the command only when the JSON message body has isSystemQOSD set to true. A parse error or
 * a missing field stores a generic invalid-value error, and false stores a not-system error. Only
 * true reaches executeCommand. Both overloads are final, and once the check is done a given
 * listener receives the result whether or not the command ran.
 */
package com.dornevan.qosd.command;

import android.content.Context;

import com.dornevan.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class QOSDSystemCommandExecutor extends QOSDCommandExecutor {
    public QOSDSystemCommandExecutor(Context context, QOSDCommand qosdCommand) {
        super(context, qosdCommand);
    }

    @Override
    public final boolean execute(String[] arguments, String messageBodyJson) {
        return execute(null, arguments, messageBodyJson);
    }

    // Runs the command only when the message body marks it as a system QOSD.
    @Override
    public final boolean execute(QOSDCommandExecutor.OnFinishListener onFinishListener, String[] arguments, String messageBodyJson) {
        boolean result = false;
        boolean isSystemQOSD = false;

        boolean isError = false;
        try {
            JSONObject messageBody = new JSONObject(messageBodyJson);

            // getBoolean throws JSONException when the key is missing or its value is neither a
            // boolean nor the string "true" or "false" (checked ignoring case), which sends
            // control to the invalid-value branch.
            isSystemQOSD = messageBody.getBoolean("isSystemQOSD");

            isError = false;
        } catch (JSONException e) {
            e.printStackTrace();
            isError = true;
        }

        if (isError) {
            // Error text comes from app string resources, so it follows the device locale; result
            // stays false.
            setExecutionError(getContext().getString(R.string.generic_value_invalid));
        } else {
            if (isSystemQOSD) {
                result = executeCommand(onFinishListener, arguments, messageBodyJson);
            } else {
                setExecutionError(getContext().getString(R.string.qosd_command_error_not_system_qosd));
            }
        }

        // For rejected messages the listener receives false.
        if (onFinishListener != null) {
            onFinishListener.onFinish(result);
        }

        return result;
    }

    public interface OnFinishListener {
        void onFinish(boolean success);
    }
}
