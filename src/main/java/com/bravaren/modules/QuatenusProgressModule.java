/*
 * Shows a colored tile whose title is rewritten by a one-second Timer. As in the clock tile, ticks
 * do nothing until getView stores an Activity, then run on its UI thread and stop themselves once
 * it is destroyed. The timer starts in the constructor. This class has no readObject, so after
 * deserialization timer is null until getView starts it again. onProgressUpdate stores the latest
 * value in percentage, and start reports the tag to the listener when one is set.
 */
package com.bravaren.modules;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bravaren.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class QuatenusProgressModule implements IQuatenusModule, IQuatenusProgressModule, Serializable {

    // Members
    private int tag;

    private transient OnClickListener listener;

    private String textColor;
    private String backColor;

    transient TextView textView;

    transient Context mContext;

    transient Timer timer;

    DateFormat df;
    DateFormat df2;

    /**
     * Starts at 0. onProgressUpdate overwrites it with any value it gets, with no range check.
     */
    int percentage = 0;

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onProgressUpdate(int percent) {
        percentage = percent;

    }

    @Override
    public void onTaskFinished() {


    }


    private static final long serialVersionUID = -305571623669696649L;

    public QuatenusProgressModule(int tag, String name, String backColor, String textColor, OnClickListener listener) {
        this.textColor = textColor;
        this.backColor = backColor;
        this.tag = tag;
        this.listener = listener;

        scheduleTimer();
    }

    private void scheduleTimer() {
        // The task cancels myTimer, the timer it was scheduled on, even if the field has since
        // been replaced.
        final Timer myTimer = timer = new Timer();
        TimerTask myTask = new TimerTask() {
            @Override
            public void run() {

                if (mContext != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ticks end once the activity is destroyed, so the thread no longer
                            // holds it; getView starts them again.
                            if (((Activity) mContext).isDestroyed()) {
                                myTimer.cancel();
                                timer = null;
                                return;
                            }
                            // textView is the title of the view that getView inflated last, and it
                            // is null before the first getView.
                            if (textView != null) {

                                Log.e("Marek", "QuatenusProgressModule setText");
                                textView.setText("X1");

                            }

                        }
                    });
                }
            }
        };

        // The first tick runs at once, and the next ones every 1000 ms.
        myTimer.scheduleAtFixedRate(myTask, 0, 1000);

    }

    @Override
    public View getView(Context context, int itemWidth, int height) {

        Log.e("Marek", "QuatenusProgressModule GetView");

        mContext = context;
        // timer is null after deserialization or after a tick has cancelled it on a destroyed
        // activity, so the ticks start again here.
        if (timer == null) {
            scheduleTimer();
        }

        int layout = R.layout.progress_module;

        View view = ((Activity) context).getLayoutInflater().inflate(layout, null);
        View b = view.findViewById(R.id.colorlayout);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, height - 10));

        } else
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, height));

        // Kept in a field so that ticks update this view. A later getView replaces it, so only the
        // newest tile is updated.
        textView = ((TextView) b.findViewById(R.id.title));

        // Change module text settings
        if (textView != null) {

            // Define text size
            textView.setTextSize(40);

            textView.setTypeface(Typeface.DEFAULT_BOLD);

            // Color.parseColor throws IllegalArgumentException on a malformed color string, so a
            // bad textColor or backColor fails here.
            textView.setTextColor(Color.parseColor(this.textColor));

            textView.setText(String.valueOf(120));

        }

        b.setBackgroundColor(Color.parseColor(this.backColor));

        view.findViewById(R.id.ripple).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                QuatenusProgressModule.this.start();

            }
        });

        return view;
    }

    @Override
    public void start() {

        // Reports the tag, or does nothing if no listener is set.
        if (listener != null)
            listener.onClick(tag);

    }

    @Override
    public void setListener(OnClickListener listener) {

        this.listener = listener;

    }

}
