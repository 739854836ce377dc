package com.pelronix.qosd.command;

import android.content.Context;

import com.dornevan.qosd.command.QmxQOSDCommandExecutorFactory;

/**
 * Command executors of the push (QOSD) commands this app runs. The app adds no command of its
 * own, so these are the framework's system commands (ping, stats).
 */
public class MyCpQOSDCommandExecutorFactory extends QmxQOSDCommandExecutorFactory {

    public MyCpQOSDCommandExecutorFactory(Context context) {
        super(context);
    }
}
