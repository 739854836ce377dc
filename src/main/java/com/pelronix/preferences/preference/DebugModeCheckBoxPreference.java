/*
 * Checkbox that, after each click, pushes its checked state to the tracker through
 * TrackerInfo.setDebug. It does this only when TrackerInfo.getVersion is not -1, on a background
 * thread that retries every 5 seconds until the call returns true.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

import com.dornevan.utils.LogUtils;
import com.dornevan.utils.TrackerInfo;

public class DebugModeCheckBoxPreference extends CheckBoxPreference {

    public DebugModeCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Thread thread;

    @Override
    protected void onClick() {
        super.onClick();

        if (TrackerInfo.getVersion(this.getContext()) != -1) {
            // At most one retry thread runs; a click while it is alive starts nothing new, but the
            // running loop reads isChecked() on each attempt, so it sends the latest state.
            if (this.thread == null || !this.thread.isAlive()) {
                this.thread = new Thread("DebugModeCheckBoxPreferenceThread") {
                    @Override
                    public void run() {
                        // retry every 5 seconds until the tracker accepts the debug flag
                        while (!TrackerInfo.setDebug(DebugModeCheckBoxPreference.this.getContext(),
                                new Bundle(),
                                DebugModeCheckBoxPreference.this.isChecked())) {
                            // The wait uses the thread object as monitor with a 5-second timeout;
                            // no notify appears here, so it acts as a pause, and an interrupt is
                            // logged and the loop retries.
                            synchronized (this) {
                                try {
                                    this.wait(5000);
                                } catch (InterruptedException e) {
                                    LogUtils.printException(e, false);
                                }
                            }
                        }
                    }
                };
                this.thread.start();
            }
        }
    }
}
