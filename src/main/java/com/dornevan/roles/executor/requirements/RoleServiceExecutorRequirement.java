/*
 * Enumerates device conditions a role service may need, each with a stable numeric id, display
 * text, error text and colour resource. Each constant supplies its own isValid check: internet
 * connectivity, a connected Wi-Fi SSID containing GLOBALWFRE17, or SD card presence. The
 * confirmation and reboot entries return null, meaning no device check exists for them. byId maps
 * stored ids back to constants.
 */
package com.dornevan.roles.executor.requirements;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dornevan.roles.R;
import com.dornevan.roles.utils.FileUtils;
import com.dornevan.utils.NetworkUtils;

public enum RoleServiceExecutorRequirement {

    INTERNET_ACCESS(1, R.string.role_service_requirement_internet_access, R.string.exception_no_internet_connection, R.color.black) {
        @Override
        public Boolean isValid(Context context) {
            return NetworkUtils.isOnline(context);
        }
    },
    GLOBALWFRE17_ACCESS(2, R.string.role_service_requirement_globalwfre17_access, R.string.role_service_requirement_globalwfre17_access_error, R.color.black) {
        @Override
        public Boolean isValid(Context context) {
            // The Wi-Fi service is taken from the application context, not from the passed
            // context.
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = manager.getConnectionInfo();
            // The test is a substring match, not equality, so an SSID such as GLOBALWFRE17-Guest
            // also passes. A null or empty SSID gives false.
            if (wifiInfo != null && wifiInfo.getSSID() != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                String name = "GLOBALWFRE17";
                // the SSID may be reported wrapped in double quotes
                return wifiInfo.getSSID().contains(name) || wifiInfo.getSSID().replaceAll("\"", "").contains(name);
            } else {
                return false;
            }
        }
    },
    INSTALL_APK_CONFIRMATION(3, R.string.role_service_requirement_install_apk_confirmation2, R.string.empty, R.color.darkYellow) {
        @Override
        public Boolean isValid(Context context) {
            // Returns null rather than true or false to mark a requirement with no device check.
            // Callers that unbox this Boolean must handle null first or they get a
            // NullPointerException.
            return null;
        }
    },
    UNINSTALL_APK_CONFIRMATION(4, R.string.role_service_requirement_uninstall_apk_confirmation, R.string.empty, R.color.darkYellow) {
        @Override
        public Boolean isValid(Context context) {
            return null;
        }
    },
    SD_CARD(5, R.string.role_service_requirement_sd_card, R.string.msg_download_error_no_sdcard, R.color.black) {
        @Override
        public Boolean isValid(Context context) {
            return FileUtils.hasSdCard(context);
        }
    },
    REBOOT(6, R.string.role_service_requirement_reboot, R.string.empty, R.color.quatenus_orange_accent) {
        @Override
        public Boolean isValid(Context context) {
            return null;
        }
    };

    /**
     * The explicit id, not the ordinal, is what byId matches. Reordering the constants therefore
     * does not change stored ids.
     */
    private final int mId;
    private final int mTextResourceId;
    private final int mErrorResourceId;
    private final int mColorResId;

    RoleServiceExecutorRequirement(int id, @StringRes int text, @StringRes int errorMessage, @ColorRes int colorResId) {
        mId = id;
        mTextResourceId = text;
        mErrorResourceId = errorMessage;
        mColorResId = colorResId;
    }

    public int getId() {
        return mId;
    }

    public String getText(Context context) {
        return context.getString(mTextResourceId);
    }

    public String getErrorMessage(Context context) {
        return context.getString(mErrorResourceId);
    }

    /**
     * Linear scan over all constants that stops at the first match. An unknown id such as 0 or 7
     * returns null.
     */
    public static RoleServiceExecutorRequirement byId(int id) {
        RoleServiceExecutorRequirement status = null;
        for (RoleServiceExecutorRequirement req : RoleServiceExecutorRequirement.values()) {
            if (req.mId == id) {
                status = req;
                break;
            }
        }
        return status;
    }

    /**
     * Boxed overload: a null id returns null instead of failing when it is unboxed.
     */
    public static RoleServiceExecutorRequirement byId(Integer id) {
        return id == null ? null : byId(id.intValue());
    }

    public abstract Boolean isValid(Context context);

    public int getColor(Context context)
    {
        // ContextCompat.getColor resolves the resource to a colour int using the given context.
        return ContextCompat.getColor(context, mColorResId);
    }
}
