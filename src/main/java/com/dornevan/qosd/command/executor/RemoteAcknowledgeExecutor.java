/*
 * Handles one remote command by sending a remote acknowledge event whose values are the command's
 * arguments in order. Whether the send succeeded is returned as the command's outcome, and the
 * message body is not used.
 */
package com.dornevan.qosd.command.executor;

import android.content.Context;

import com.dornevan.qosd.command.QOSDCommand;
import com.dornevan.qosd.command.QOSDCommandExecutor;
import com.dornevan.qosd.command.QOSDSystemCommandExecutor;
import com.dornevan.utils.TrackerEventSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "sys.ping": answers with a remote acknowledge event, carrying the command arguments back.
 */
public class RemoteAcknowledgeExecutor extends QOSDSystemCommandExecutor {

    public RemoteAcknowledgeExecutor(Context context, QOSDCommand qosdCommand) {
        super(context, qosdCommand);
    }

    @Override
    protected boolean executeCommand(QOSDCommandExecutor.OnFinishListener onFinishListener, String[] arguments, String messageBodyJson) {
        List<String> values = new ArrayList<>();
        // Null arguments send an empty value list.
        if (arguments != null) {
            values.addAll(Arrays.asList(arguments));
        }
        Long result = new TrackerEventSender(getContext()).sendRemoteAcknowledge(values);
        // A null result and CODE_ERROR both count as failure.
        return result != null && result != TrackerEventSender.CODE_ERROR;
    }
}
