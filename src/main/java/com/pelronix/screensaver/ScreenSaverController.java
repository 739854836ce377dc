/*
 * Runs a background thread that counts idle time for a parent activity and starts
 * ScreenSaverActivity for result once it reaches the screen timeout. The caller calls resetTimer
 * on activity, pause and resume around its own lifecycle, and stop to end the loop. Timer, flags
 * and params are volatile because the caller's thread writes them while this thread reads them.
 */
package com.pelronix.screensaver;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dornevan.utils.LogUtils;

public class ScreenSaverController
{

    private final boolean LOG = true;

    private Activity parent;

    private volatile long timer;
    private volatile boolean paused;
    private volatile boolean keepRunning;

    private volatile ScreenSaverParameters params;
    private Thread thread;

    class ScreenSaverRunnable implements Runnable
    {

        @Override
        public void run()
        {
            ScreenSaverController.this.run();
        }

    }

    /*
     * Wrapper for the log function
     */
    private void log(int level, String tag, String text)
    {
        LogUtils.log(level, tag, text);
    }

    /*
     * Wrapper for printing a stack trace into log
     */
    private void printException(Exception ex)
    {
        LogUtils.printException(ex);
    }

    public ScreenSaverController(Activity parentActivity)
    {
        parent = parentActivity;
        timer = 0;
        // Starts paused, so nothing counts until resume sees a positive timeout.
        paused = true;
        keepRunning = true;
        params = new ScreenSaverParameters(parent);
        thread = new Thread(new ScreenSaverRunnable());
        thread.setName("ScreenSaverThread");
        thread.start();
    }

    public void updateParameters()
    {
        params = new ScreenSaverParameters(parent);
    }


    public void pause()
    {
        paused = true;
    }

    public void resume()
    {
        // A timeout of zero or less leaves the controller paused, so it never triggers.
        if (params.getMaxScreenTimeOut() > 0)
            paused = false;
    }

    private void trigger()
    {
        log(Log.DEBUG, "SCREENSAVER", "new activity");

        Intent myIntent = new Intent(parent, ScreenSaverActivity.class);
        myIntent.putExtra(ScreenSaverParameters.PARCEL, params);
        parent.startActivityForResult(myIntent, 0);

        log(Log.DEBUG, "SCREENSAVER", "new activity done");
    }

    private void sleep(long timeToSleep)
    {
        try
        {
            synchronized (thread)
            {
                // A timed wait on the thread object serves as the loop's sleep; an interrupt is
                // only logged and the loop goes on.
                thread.wait(timeToSleep);
            }
        }
        catch (InterruptedException e)
        {
            printException(e);
        }
    }

    public void resetTimer()
    {
        setTimer(0L);
    }

    private synchronized void incrementTimer(long increment)
    {
        setTimer(getTimer() + increment);
    }

    private synchronized void setTimer(long value)
    {
        timer = value;
    }

    public long getTimer()
    {
        return timer;
    }

    private void run()
    {
        while (keepRunning)
        {
            // Adds one sleep step per pass; with 120000 ms and 1000 ms steps it leaves after 120
            // passes unless paused or reset. keepRunning is not checked in here.
            while (!paused && getTimer() < params.getMaxScreenTimeOut())
            {
                if (params.getMaxScreenTimeOut() < 1)
                    pause();
                incrementTimer(params.getSleepTime());
                sleep(params.getSleepTime());
            }

            // After a trigger the timer restarts at zero, so unless the caller pauses or resets,
            // it fires again one full timeout later.
            if (!paused && params.getMaxScreenTimeOut() > 0)
            {
                resetTimer();
                trigger();
            }

            sleep(params.getSleepTime());
        }
    }

    public void stop()
    {
        // Takes effect only when the counting loop ends and the outer loop checks the flag again.
        keepRunning = false;
    }



}
