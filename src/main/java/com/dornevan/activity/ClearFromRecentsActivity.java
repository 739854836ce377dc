/*
 * Closes itself as soon as it is created. On API 21 and later, where finishAndRemoveTask exists,
 * it also removes its task from the recents list; older versions only finish.
 */
package com.dornevan.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class ClearFromRecentsActivity extends QuatenusRootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ClearRecent", getApplicationContext().getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask(); // API version 21
        } else {
            finish();
        }
    }
}
