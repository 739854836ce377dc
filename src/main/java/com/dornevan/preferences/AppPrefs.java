package com.dornevan.preferences;

import android.content.Context;

import com.dornevan.QuatenusBaseApplication;

/**
 * Short access to the {@link ApplicationPreferences} singleton.
 */
public final class AppPrefs {

    /**
     * The preferences of the running application.
     */
    public static ApplicationPreferences get() {
        return get(QuatenusBaseApplication.get());
    }

    public static ApplicationPreferences get(Context context) {
        return ApplicationPreferences.getInstance(context);
    }
}
