/*
 * Looks up command type strings in a map and builds a fresh executor for each request using the
 * factory's context. The constructor fills the map from getCommandMap. Because that call happens
 * in the constructor, a subclass override runs before the subclass's own fields are set.
 */
package com.dornevan.qosd.command;

import android.content.Context;

import com.dornevan.qosd.command.executor.RemoteAcknowledgeExecutor;
import com.dornevan.qosd.command.executor.SendStatsExecutor;

import java.util.HashMap;
import java.util.Map;

public class QmxQOSDCommandExecutorFactory {
    private Map<String, QOSDCommand> mFactory;

    private final Context mContext;

    public QmxQOSDCommandExecutorFactory(Context context) {
        mFactory = new HashMap<>();
        mContext = context;

        // Copies the map returned by getCommandMap, so later changes to that returned map do not
        // affect lookups.
        mFactory.putAll(getCommandMap());
    }

    protected Context getContext() {
        return mContext;
    }

    protected Map<String, QOSDCommand> getCommandMap() {
        Map<String, QOSDCommand> map = new HashMap<>();
        for (QmxQOSDCommand command: QmxQOSDCommand.values()) {
            // A type string repeated in two constants would keep only the later constant.
            map.put(command.getType(), command);
        }
        return map;
    }

    public enum QmxQOSDCommand implements QOSDCommand {
        /**
         * Each constant creates its own executor class and passes itself in, which lets the
         * executor read the type, for example when reporting errors.
         */
        REMOTE_ACKNOWLEDGE("sys.ping") {
            @Override
            public QOSDCommandExecutor getExecutor(Context context) {
                return new RemoteAcknowledgeExecutor(context, this);
            }
        },
        STAT("sys.stat") {
            @Override
            public QOSDCommandExecutor getExecutor(Context context) {
                return new SendStatsExecutor(context, this);
            }
        };

        private final String mType;

        private QmxQOSDCommand(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }

    public QOSDCommandExecutor getExecutor(String type) {
        QOSDCommand qosdCommand = mFactory.get(type);
        // An unknown type returns null rather than throwing; hasType checks the same map first.
        return qosdCommand == null ? null : qosdCommand.getExecutor(getContext());
    }

    public boolean hasType(String type) {
        return mFactory.containsKey(type);
    }
}
