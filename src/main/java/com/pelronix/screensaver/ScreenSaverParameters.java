/*
 * Holds the screensaver's three timings in milliseconds (screen timeout, dim timeout, sleep step),
 * built from constants, from preference values in minutes, or from a Parcel. ScreenSaverController
 * puts it in the intent for ScreenSaverActivity, which reads it back through CREATOR.
 */
package com.pelronix.screensaver;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelronix.preferences.CPAppPreferences;

public class ScreenSaverParameters implements Parcelable {

    public static final String PARCEL = "ScreenSaverParameters.PARCEL";

    /**
     * 60 s before the screensaver starts, 10 min before it dims, and a 1 s step for the controller
     * loop.
     */
    public static final long TIME_SCREENSAVER_TIMEOUT = 60 * 1000;
    public static final long TIME_DIM_TIMEOUT = 10 * 60 * 1000;
    public static final long TIME_SLEEP = 1 * 1000;

    private long maxScreenTimeOut;
    private long maxLightTimeOut;
    private long sleepTime;

    public long getMaxScreenTimeOut()
    {
        return maxScreenTimeOut;
    }

    public long getMaxLightTimeOut()
    {
        return maxLightTimeOut;
    }

    public long getSleepTime()
    {
        return sleepTime;
    }

    public ScreenSaverParameters()
    {
        this(TIME_SCREENSAVER_TIMEOUT, TIME_DIM_TIMEOUT);
    }

    public ScreenSaverParameters(long maxScreenTimeOut, long maxDimTimeOut, long sTime)
    {
        this.maxScreenTimeOut = maxScreenTimeOut;
        maxLightTimeOut = maxDimTimeOut;
        sleepTime = sTime;
    }

    public ScreenSaverParameters(long maxScreenTimeOut, long maxDimTimeOut)
    {
        this(maxScreenTimeOut, maxDimTimeOut, TIME_SLEEP);
    }

    /*
     * Reads the timeouts (in minutes) from the application preferences
     */
    public ScreenSaverParameters(Context context)
    {

        // Used when the preference is not a number: 2 minutes here and 1 minute for the dim
        // timeout.
        double screensaverTimeoutValue = 2;

        try
        {
            screensaverTimeoutValue = Double.parseDouble(CPAppPreferences.get().getScreensaverTimeoutValue());
        }
        catch (NumberFormatException e)
        {
        }

        double maxLightTimeOut = 1;
        try
        {
            maxLightTimeOut = Double.parseDouble(CPAppPreferences.get().getScreensaverLightTimeoutValue());
        }
        catch (NumberFormatException e)
        {
        }

        // Minutes become milliseconds, so a stored "1.5" gives 90000 ms.
        this.maxScreenTimeOut = minToMs(screensaverTimeoutValue);
        this.maxLightTimeOut = minToMs(maxLightTimeOut);
        this.sleepTime = TIME_SLEEP;
    }

    public ScreenSaverParameters(Parcel in)
    {
        String[] data = new String[3];

        // The three values travel as decimal strings in the same order writeToParcel writes them,
        // and Long.parseLong reads them back.
        in.readStringArray(data);
        maxScreenTimeOut = Long.parseLong(data[0]);
        maxLightTimeOut = Long.parseLong(data[1]);
        sleepTime = Long.parseLong(data[2]);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeStringArray(new String[]
                {
                        String.valueOf(this.getMaxScreenTimeOut()),
                        String.valueOf(this.getMaxLightTimeOut()),
                        String.valueOf(this.getSleepTime())
                });
    }

    public static final Parcelable.Creator<ScreenSaverParameters> CREATOR
            = new Parcelable.Creator<ScreenSaverParameters>()
    {
        public ScreenSaverParameters createFromParcel(Parcel in)
        {
            return new ScreenSaverParameters(in);
        }

        public ScreenSaverParameters[] newArray(int size)
        {
            return new ScreenSaverParameters[size];
        }
    };

    private long minToMs(double min)
    {
        // Fractions of a millisecond are truncated by the long cast.
        return (long) (min * 60 * 1000);
    }


}
