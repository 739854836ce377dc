package com.dornevan.eventsqueuer.utils;

import android.os.Build;

import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.utils.CPUMonitor;
import com.dornevan.utils.DeviceUtils;

/**
 * Device data stamped on every queued event.
 */
public class EQDeviceUtils {

    /**
     * Kept between calls, so each reading is the CPU usage since the previous event.
     */
    private static final CPUMonitor CPU_MONITOR = new CPUMonitor();

    /**
     * The IMEI, or the ANDROID_ID where the IMEI cannot be read.
     */
    public static String getDeviceIMEI() {
        return DeviceUtils.getDeviceIMEI(EQApplication.get().getApplicationContext());
    }

    /**
     * The version name of the hosting application.
     */
    public static String getDeviceSoftWareVersion() {
        return DeviceUtils.getPackageVersionName(EQApplication.get().getApplicationContext(),
                EQApplication.get().getPackageName());
    }

    /**
     * The Android release and build of the device.
     */
    public static String getDeviceFirmwareVersion() {
        return Build.VERSION.RELEASE + " (" + Build.DISPLAY + ")";
    }

    public static Short getCPUUsage() {
        synchronized (CPU_MONITOR) {
            CPU_MONITOR.update();
            return CPU_MONITOR.getCpuUsage();
        }
    }
}
