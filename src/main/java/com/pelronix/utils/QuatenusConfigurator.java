/*
 * Opens the preferences category editing screen from the given context; the preferences argument
 * is not read by this launch.
 */
package com.pelronix.utils;

import android.content.Context;
import android.content.Intent;

import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.preferences.ui.EditXPreferencesCategoryActivity;

public class QuatenusConfigurator {

    public static void configurateMyCheckPoint(Context ctx, CPAppPreferences preferences){

        Intent intent = new Intent(ctx, EditXPreferencesCategoryActivity.class);
        ctx.startActivity(intent);
    }

}
