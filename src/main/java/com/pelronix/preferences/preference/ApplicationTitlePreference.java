/*
 * Shows the installed package's version name and version code as the preference summary.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.preference.Preference;
import android.util.AttributeSet;

import com.dornevan.utils.LogUtils;
import com.pelronix.R;

public class ApplicationTitlePreference extends Preference {

    public ApplicationTitlePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        String ret = "";
        try {
            PackageInfo pinfo =
                getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            // Produces text such as "<package_version>: 2.4[57]". If the package lookup fails, the
            // exception is logged and the summary is an empty string.
            ret = String.format("%s: %s[%d]",
                getContext().getResources().getString(R.string.package_version),
                pinfo.versionName,
                pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printException(e);
        }
        return ret;
    }
}
