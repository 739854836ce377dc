/*
 * Offers the device's front and back cameras as list choices. The entries are built once, in the
 * constructor. Each stored value is the camera id as a string, and the label comes from a string
 * resource; a side with no camera is left out.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import com.pelronix.R;
import com.pelronix.facerecognition.JavaSurfaceView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A preference that lists the available entries for the alarm camera.
 */
public class AlarmCameraListPreference extends ListPreference {
    
    private CharSequence[] alarmCameraEntriesDisplay;
    private CharSequence[] alarmCameraEntriesValues;
    
    public AlarmCameraListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    
        // The arrays must be filled before they are handed to the ListPreference setters.
        fillEntries();
        setEntries(alarmCameraEntriesDisplay);
        setEntryValues(alarmCameraEntriesValues);
    }
    
    /**
     * Front comes before back. If both lookups return the same id, the back label replaces the
     * front one under that key and only one entry remains. For example, front 1 and back 0 give
     * the labels front and back with the values "1" and "0". With no cameras, both arrays are
     * empty.
     */
    private void fillEntries() {
        // LinkedHashMap must to keep the insertion order
        Map<String, String> display = new LinkedHashMap<>();
        
        int frontCameraID = JavaSurfaceView.findFrontFacingCamera();
        if (frontCameraID > -1) {
            display.put(String.valueOf(frontCameraID), getContext().getResources().getString(R.string.menu_prf_alarm_camera_front));
        }
        
        int backCameraID = JavaSurfaceView.findBackFacingCamera();
        if (backCameraID > -1) {
            display.put(String.valueOf(backCameraID), getContext().getResources().getString(R.string.menu_prf_alarm_camera_back));
        }
        
        alarmCameraEntriesDisplay = new CharSequence[display.size()];
        alarmCameraEntriesValues = new CharSequence[display.size()];
        if (display.size() > 0) {
            int i = 0;
            for (String camera : display.keySet()) {
                alarmCameraEntriesDisplay[i] = display.get(camera);
                alarmCameraEntriesValues[i] = camera;
                i++;
            }
        }
    }
    
}
