/*
 * Collects a snapshot of device state into a JSON object and sends it as one information event.
 * executeCommand ignores the command's arguments and body and just runs sendStats, which can also
 * be called directly. Each reading is optional: a missing battery intent or activity manager
 * leaves its keys out. A JSON error stops the collecting, but what was gathered so far is still
 * sent.
 */
package com.dornevan.qosd.command.executor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import com.dornevan.qosd.command.QOSDCommand;
import com.dornevan.qosd.command.QOSDCommandExecutor;
import com.dornevan.qosd.command.QOSDSystemCommandExecutor;
import com.dornevan.utils.CPUMonitor;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.TrackerEventSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "sys.stat": sends an information event with the device statistics (battery, storage, memory,
 * CPU, uptime). Also run on its own by the periodic stats worker.
 */
public class SendStatsExecutor extends QOSDSystemCommandExecutor {

    public SendStatsExecutor(Context context, QOSDCommand qosdCommand) {
        super(context, qosdCommand);
    }

    @Override
    protected boolean executeCommand(QOSDCommandExecutor.OnFinishListener onFinishListener, String[] arguments, String messageBodyJson) {
        return sendStats();
    }

    /**
     * The event carries the device and application description in s1 and the statistics JSON in
     * s2.
     *
     * @return true when the event was handed to the tracker
     */
    public boolean sendStats() {
        Context context = getContext();
        JSONObject stats = new JSONObject();
        try {
            // With a null receiver, this returns the last sticky battery broadcast without
            // registering anything, so nothing needs unregistering.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Level and scale default to -1 when absent, and the percentage is skipped if
                // either is missing. The percentage uses integer math: for example, level 45 of
                // scale 50 gives 90.
                if (level >= 0 && scale > 0) {
                    stats.put("battery", level * 100 / scale);
                }
                // Any non-zero plug type counts as plugged; 0 means running on battery.
                stats.put("plugged", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
            }
            // Sizes in bytes of the partition that holds the app data directory.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            stats.put("storageFree", statFs.getAvailableBytes());
            stats.put("storageTotal", statFs.getTotalBytes());
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                // Fills memoryInfo in place; availMem and totalMem are in bytes.
                activityManager.getMemoryInfo(memoryInfo);
                stats.put("memoryFree", memoryInfo.availMem);
                stats.put("memoryTotal", memoryInfo.totalMem);
            }
            stats.put("cpu", new CPUMonitor().getCpuUsage());
            // Milliseconds since boot, including time spent in deep sleep.
            stats.put("uptime", SystemClock.elapsedRealtime());
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
        long result = new TrackerEventSender(context).sendEvent(TrackerEventSender.Code.INFORMATION,
                DeviceUtils.getDeviceAndApplicationInfo(context), stats.toString(), null, true);
        return result != TrackerEventSender.CODE_ERROR;
    }
}
