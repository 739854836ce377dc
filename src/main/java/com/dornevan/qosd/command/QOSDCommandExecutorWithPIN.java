/*
 * Adds a PIN check in front of executeCommand. The last argument is taken as the PIN and validated
 * against the application context. Only on success is the command run, with the remaining
 * arguments. Both execute overloads are final, so subclasses cannot skip the check, and a failed
 * check is reported as an error event tagged with the command's type.
 */
package com.dornevan.qosd.command;

import android.content.Context;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.utils.PINValidator;
import com.dornevan.utils.TrackerEventSender;

import java.util.Arrays;

public abstract class QOSDCommandExecutorWithPIN extends QOSDCommandExecutor {
    public QOSDCommandExecutorWithPIN(Context context, QOSDCommand qosdCommand) {
        super(context, qosdCommand);
    }

    @Override
    public final boolean execute(String[] arguments, String messageBodyJson) {
        return execute(null, arguments, messageBodyJson);
    }

    // The last argument is the PIN; it is checked and stripped before the command runs.
    @Override
    public final boolean execute(QOSDCommandExecutor.OnFinishListener onFinishListener, String[] arguments, String messageBodyJson) {
        boolean result = false;

        // A null or empty argument array gives a null PIN, which is treated as invalid. For
        // example, ["on","1234"] gives PIN "1234".
        String PIN = arguments == null || arguments.length <= 0 ? null : arguments[arguments.length-1];

        Context context = ApplicationContextWrapper.getAppContext();

        if (PIN == null || !PINValidator.validatePIN(context, PIN)) {
            // On a rejected PIN the listener is not called and false is returned.
            onError("invalid pin");
        } else {
            // The array is known to be non-empty here, so copyOfRange drops only the PIN;
            // ["on","1234"] becomes ["on"].
            result = executeCommand(onFinishListener, Arrays.copyOfRange(arguments, 0, arguments.length - 1), messageBodyJson);
        }

        return result;
    }

    /**
     * The error event carries the command's type string and the message, with null for the third
     * field.
     */
    protected void onError(String msg) {
        TrackerEventSender trackerEventSender = new TrackerEventSender(getContext());
        trackerEventSender.sendError(getQosdCommand().getType(), msg, null);
    }

    public interface OnFinishListener {
        void onFinish(boolean success);
    }
}
