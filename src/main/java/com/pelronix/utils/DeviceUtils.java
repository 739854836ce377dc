/*
 * Helpers for the tracker code: finding this device in the web service device list, checking
 * installed packages, building a check code ending in a Luhn-style digit, choosing the
 * transmission action from the installed tracker apps, and formatting the app name and version.
 */
package com.pelronix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dornevan.dal.Device;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusAvailableDevicesLoader;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    /**
     * Loads the available devices for this device's IMEI into a list, then returns the first whose
     * IMEI or serial number equals that string. With no match it returns a new empty Device, not
     * null. Each device's IMEI must be non-null for the comparison.
     */
    public static Device getThisDeviceFromWB(Context context, QuatenusWSUtils.onWebServiceResult onWebServiceResult) {
        // First load from WB the company in order to obtain the id of the device
        List<Device> deviceList = new ArrayList<>();
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);
        String myDeviceString = com.dornevan.utils.DeviceUtils.getDeviceIMEI(context);
        QuatenusAvailableDevicesLoader avDeviceLoader = new QuatenusAvailableDevicesLoader(myDeviceString);
        avDeviceLoader.load(context, prefs, deviceList, onWebServiceResult);

        // find this device in the list (they must be equal)
        Device thisDevice = new Device();

        if (deviceList.size() > 0) {
            for (Device aux : deviceList) {
                if (aux.getImei().equals(myDeviceString)) {
                    thisDevice = aux;
                    break;
                } else if(aux.getSerialNumber() != null && aux.getSerialNumber().equals(myDeviceString)) {
                    thisDevice = aux;
                    break;
                }
            }
        }
        return thisDevice;
    }
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        // Any exception, not only NameNotFoundException, counts as not installed.
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * XORs the time with userId + stateId * 100000 and appends a check digit. E.g. time 0, user 7
     * and state 1 give 100007. Its digits from the right, 7,0,0,0,0,1, become 14,0,0,0,0,1 after
     * doubling at even offsets. Their digit sum is 1+4+1 = 6, and 6 * 9 = 54 gives check 4, so the
     * code is 1000074.
     */
    public static String getCheckCode(long time, long userId, long stateId) {
        String stringToChecksum = String.valueOf(time ^ (userId + stateId * 100000L));

        return stringToChecksum + luhnAlgorithm(stringToChecksum);
    }

    private static int luhnAlgorithm(String stringToChecksum) {
        StringBuilder ultimate = new StringBuilder();
        for (int i=0; i < stringToChecksum.length(); i++) {
            // Walks the digits from the right, doubling those at even offsets. Two-digit products
            // are appended whole, so their digits are summed one by one below, as Luhn requires.
            int j = Integer.parseInt(stringToChecksum.substring(stringToChecksum.length()-i-1, stringToChecksum.length()-i), 10);
            if (i%2 == 0) {
                j*=2;
            }
            ultimate.append(j);
        }
        int sum = 0;
        for (int i=0; i<ultimate.length(); i++) {
            sum += Integer.parseInt(ultimate.substring(i, i+1), 10);
        }
        // Multiplying by 9 and taking the last digit gives the digit that would bring the sum up
        // to a multiple of 10.
        sum *= 9;
        sum = sum % 10;

        return sum;
    }

    /**
     * With both tracker apps installed the count is 2 and the stored action is kept. With one,
     * that app's action is forced. With none, the count is 0 and the stored action is kept. The
     * result is saved and logged.
     */
    public static void updateAvailableTransmissionPrefs(Context context) {
        boolean qmxat = isPackageInstalled("com.sinfic.quatenus.qmxat", context);
        boolean qlink = isPackageInstalled("com.dornevan.qlink", context);

        int availableTransmissionCount = 0;
        String intentTransmissionType = CPAppPreferences.get().getTransmissionTypeAction();
        if (qmxat & qlink) {
            availableTransmissionCount = 2;
        } else if (qmxat | qlink) {
            availableTransmissionCount = 1;
            if (qmxat) {
                intentTransmissionType = "com.sinfic.quatenus.qmxat.action.QUATENUS_EVENT";
            } else if (qlink) {
                intentTransmissionType = "com.dornevan.qlink.action.RECEIVE_STATE_CHANGE";
            }
        }

        CPAppPreferences.get()
                .setTransmissionTypeAction(intentTransmissionType)
                .setTransmissionAvailableCount(availableTransmissionCount)
                .save();
        LogUtils.log(Log.INFO, "updateAvailableTransmission", "[" + availableTransmissionCount + "] " + intentTransmissionType);
    }

    /**
     * Returns name # versionName[versionCode], or an empty string if the app's own package cannot
     * be found.
     */
    public static String getAppDescription(Context context) {
        String appDescription = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appDescription = String.format("%s # %s[%d]",
                    context.getResources().getString(R.string.app_name),
                    pInfo.versionName,
                    pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printException(e);
        }

        return appDescription;
    }
}
