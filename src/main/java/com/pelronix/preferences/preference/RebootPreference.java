/*
 * Schedules a reboot alarm whenever a new list value is chosen. It does this by passing the parsed
 * value to RebootReceiver.SetAlarm, then checks whether a root shell can be launched and whether a
 * hardware keyboard is exposed. If a nonzero value is chosen and both checks pass, a warning box
 * is shown. The listener returns true, so the chosen value is always saved.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.pelronix.R;
import com.pelronix.broadcast.receiver.RebootReceiver;

import java.io.IOException;

public class RebootPreference extends ListPreference {

    public RebootPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The selected entry value arrives as a String and is parsed to an int, so a
                // non-numeric entry throws here. The alarm is set before any check, so it is set
                // even when the warning appears afterwards.
                RebootReceiver.SetAlarm(getContext(), Integer.valueOf((String) newValue));
                // Value 0 is the only choice that never shows the warning.
                boolean noReboot = (Integer.valueOf((String) newValue) == 0);

                // Root is assumed unless starting su throws IOException. The process is destroyed
                // at once, so only whether it can be launched is tested.
                boolean hasRootPermissions = true;
                try {
                    Process process = Runtime.getRuntime().exec(new String[]{"su", "-c"});
                    process.destroy();
                }
                catch (IOException e) {
                    LogUtils.printException(e, false);
                    hasRootPermissions = false;
                }
                Configuration config = getContext().getResources().getConfiguration();
                //vejo se tem teclado hardware disponível
                boolean hasKeyboard = (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
                // All three must hold. For example, value 30 with su startable and a keyboard
                // exposed shows the box, while value 0 skips it either way.
                if (!noReboot && hasRootPermissions && hasKeyboard) {
                    MessageBox.msgBoxOk(getContext(),
                            getContext().getString(R.string.attention),
                            getContext().getString(R.string.checkpoint_reboot_title_warning_root),
                            null);
                }
                return true;
            }
        });
    }
}
