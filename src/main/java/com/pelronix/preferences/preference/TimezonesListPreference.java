/*
 * Fills a time-zone list preference from a loader running on a background thread started in the
 * constructor, then applies the result on the main thread. The loaded zones become two parallel
 * arrays of display names and ids. When nothing loads, a single placeholder entry is used instead.
 * Entries and values are applied together in one posted runnable.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import androidx.preference.ListPreference;
import android.util.AttributeSet;

import com.dornevan.dal.QuatenusTimeZone;
import com.dornevan.ticket.loaders.QuatenusTimeZoneTicketLoader;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;

import java.util.ArrayList;

/**
 * Loads the time zones asynchronously.
 */
public class TimezonesListPreference extends ListPreference {

    /**
     * Written by the loader thread and read by the posted runnable; posting through the Handler
     * orders the write before the read.
     */
    private CharSequence[] timeZonesEntriesDisplay;
    private CharSequence[] timeZonesEntriesValues;

    public TimezonesListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        Thread asynchLoadTimeZones = new Thread() {
            @Override
            public void run() {

                CPAppPreferences appPreferences = CPAppPreferences.get(getContext());

                ArrayList<QuatenusTimeZone> quatenusTimeZones = new ArrayList<>();

                // Only NetworkOnMainThreadException is caught; when it is thrown the list stays
                // empty and the placeholder entry is used.
                try {
                    QuatenusTimeZoneTicketLoader quatenusTimeZoneLoader = new QuatenusTimeZoneTicketLoader();
                    quatenusTimeZones = quatenusTimeZoneLoader.load(getContext(), appPreferences.getAppPreferences(), true, false, true, null);
                } catch (NetworkOnMainThreadException e) {
                    LogUtils.printException(e);
                }

                //Fill timeZonesEntries
                fillTimeZoneEntries(quatenusTimeZones);

                //set properties on the UI thread, which reads them
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Entries and entry values are set in the same runnable so the list never
                        // shows names without matching values.
                        setEntries(timeZonesEntriesDisplay);
                        setEntryValues(timeZonesEntriesValues);
                    }
                });
            }
        };

        asynchLoadTimeZones.start();

    }

    private void fillTimeZoneEntries(ArrayList<QuatenusTimeZone> quatenusTimeZones) {
        // A null or empty result falls through to the placeholder branch.
        if (quatenusTimeZones != null && quatenusTimeZones.size() > 0) {

            // Index i in both arrays refers to the same zone, e.g. two zones give two-element
            // arrays with names in one and ids in the other.
            timeZonesEntriesDisplay = new CharSequence[quatenusTimeZones.size()];
            timeZonesEntriesValues = new CharSequence[quatenusTimeZones.size()];
            int counter = 0;
            for (QuatenusTimeZone timeZone : quatenusTimeZones) {
                timeZonesEntriesDisplay[counter] = timeZone.getDisplayName();
                timeZonesEntriesValues[counter] = timeZone.getId();
                counter++;
            }
        } else {
            timeZonesEntriesDisplay = new CharSequence[1];
            timeZonesEntriesValues = new CharSequence[1];

            //when no QuatenusTimeZone - add dummy
            timeZonesEntriesDisplay[0] = getContext().getResources().getString(R.string.msg_no_timezone_selected);
            // The placeholder pairs the no-time-zone message with an empty value.
            timeZonesEntriesValues[0] = "";
        }
    }

}
