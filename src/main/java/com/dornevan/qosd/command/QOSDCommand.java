package com.dornevan.qosd.command;

import android.content.Context;

/**
 * A remote command type: its QOSD type string and the executor that carries it out.
 */
public interface QOSDCommand {

    String getType();

    QOSDCommandExecutor getExecutor(Context context);
}
