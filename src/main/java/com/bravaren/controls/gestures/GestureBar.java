/*
 * Shows a rotating message every four seconds and turns swipes, arrow taps and text taps into
 * listener callbacks. A one-thread scheduled executor runs switchTextRunnable, which takes the
 * next message from the dispenser if one is set, else from the texts list, and posts it to the UI
 * thread. The timer starts with the first setText or refreshCues call, is cancelled on detach and
 * is rescheduled on reattach. Overlay gestures are matched against a gesture library, and setCue
 * picks which arrow buttons show.
 */
package com.bravaren.controls.gestures;

import android.app.Activity;
import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaren.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GestureBar extends LinearLayout implements GestureOverlayView.OnGesturePerformedListener {

    private TextView gestureBarTextView; //Text view containing the messages to be shown
    private ImageButton leftArrow; //Left cue to be shown if the cues flag is set
    private ImageButton rigthArrow; //Right cue to be shown if the cues flag is set
    /**
     * Loaded once in init from the raw gestures resource and queried on every overlay gesture.
     */
    private GestureLibrary gestureLib;

    private ArrayList<String> texts; //List of messages to be shown in the bar;
    private Activity activity; //Activity which owns this view
    private Cues cue;
    /**
     * When set, replaces texts as the message source.
     */
    private IGestureBarDispenser dispenser;
    private List<IGestureBarListener> listeners;

    protected static final String LOG_TAG = "GestureBar";
    protected static final boolean DBG = false;


    public enum Cues {
        NONE,
        LEFT,
        RIGHT,
        BOTH
    }

    /**
     * A single worker thread, so two ticks never run at once.
     */
    final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    /**
     * Position of the next message; refreshCues puts it back to 0.
     */
    private int switchIteraction = 0;
    /**
     * Set on the first refreshCues call and never cleared, so later calls only reset the index.
     */
    private boolean isStarted = false;
    /**
     * Null while no timer is scheduled, as after a detach.
     */
    private ScheduledFuture<?> switchTextFuture;
    /**
     * Runs on the executor thread every 4 seconds. With three texts and index 2 it shows the third
     * text, moves the index to 3 and wraps it to 0.
     */
    Runnable switchTextRunnable = new Runnable() {
        @Override
        public void run() {
            log("GestureBar#switchTextRunnable: " + Thread.currentThread().toString());
            if (dispenser == null){
                // Read into a local so a setText during the tick cannot swap lists between the
                // size check and get.
                ArrayList<String> current = texts;
                if (current == null || current.size() <= 0)
                    return;
                int index = switchIteraction;
                // Covers a list that shrank since the last tick: index 3 with two texts restarts
                // at 0.
                if (index >= current.size())
                    index = 0;
                final String text = current.get(index);
                switchIteraction = index + 1;
                // Views may only be changed on the UI thread, so the text is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gestureBarTextView.setText(text);
                    }
                });
                if (switchIteraction >= current.size())
                    switchIteraction = 0;
            }
            else{
                // The count is read once per tick and used for both the bound check and the wrap.
                int nTexts = dispenser.numberOfTextsToShow();
                if (nTexts <= 0)
                    return;
                int index = switchIteraction;
                if (index >= nTexts)
                    index = 0;
                final String text = dispenser.getTextToShow(index);
                switchIteraction = index + 1;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gestureBarTextView.setText(text);
                    }
                });
                // The index wraps after use and is checked again against the current count
                // before use, so a shrinking count never passes an index past the new end.
                if (switchIteraction >= nTexts)
                    switchIteraction = 0;
            }
        }
    };


    /**
     * Needs an Activity because ticks post text through runOnUiThread.
     */
    public GestureBar(Activity act) {
        super(act);
        log("GestureBar#ctor: " + Thread.currentThread().toString());
        activity = act;
        init();
    }

    public GestureBar(Context act, AttributeSet attrs) {
        super(act, attrs);
        log("GestureBar#ctor2: " + Thread.currentThread().toString());
        // Inflation from XML with a context that is not an Activity fails here with
        // ClassCastException.
        activity = (Activity)act;
        init();
    }

    public void setText(ArrayList<String> texts) {
        log("GestureBar#setText: " + Thread.currentThread().toString());
        this.texts = texts;
        refreshCues();
    }

    /**
     * Restarts the rotation at the first message. Only the first call schedules the timer, with no
     * initial delay, so a text shows at once.
     */
    public void refreshCues() {
        log("GestureBar#RefreshCues: " + Thread.currentThread().toString());
        switchIteraction = 0;

        if (!isStarted) {
            isStarted = true;
            switchTextFuture = executor.scheduleAtFixedRate(this.switchTextRunnable,0,4, TimeUnit.SECONDS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reschedules only a timer that was started and then cancelled by a detach; a bar never
        // given texts stays idle.
        if (isStarted && switchTextFuture == null)
            switchTextFuture = executor.scheduleAtFixedRate(this.switchTextRunnable,0,4, TimeUnit.SECONDS);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (switchTextFuture != null) {
            // cancel(false) lets a running tick finish, and purge drops the cancelled task from
            // the queue.
            switchTextFuture.cancel(false);
            switchTextFuture = null;
            executor.purge();
        }
        super.onDetachedFromWindow();
    }

    public void setText(ArrayList<String> texts, Cues cues)
    {
        log("GestureBar#setText2: " + Thread.currentThread().toString());
        setText(texts);
        setCue(cues);
    }

    public void registerListener(IGestureBarListener listener) {
        getListeners().add(listener);
    }

    public void unregisterListener(IGestureBarListener listener) {
        getListeners().remove(listener);
    }

    public void unregisterListeners() {
        getListeners().clear();
    }

    /**
     * Every prediction scoring above 1.0 with a swipe name fires, so one stroke can raise more
     * than one event; other names are ignored.
     */
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        log("GestureBar#onGesturePerformed: " + Thread.currentThread().toString());
        ArrayList<Prediction> predictions = gestureLib.recognize(gesture);
        for (Prediction prediction : predictions) {
            if (prediction.score > 1.0) {
                if (prediction.name.equals(GestureBarGesture.SWIPE_LEFT.getName()))
                    fireEvent(GestureBarGesture.SWIPE_LEFT);
                else if (prediction.name.equals(GestureBarGesture.SWIPE_RIGHT.getName()))
                    fireEvent(GestureBarGesture.SWIPE_RIGHT);
            }
        }
    }

    private void init() {
        log("GestureBar#init: " + Thread.currentThread().toString());
        // The idle thread ends once the timer is cancelled on detach; a tick every 4 seconds keeps it.
        executor.setKeepAliveTime(5, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates the layout into this bar, which the findViewById calls below rely on.
        inflater.inflate(R.layout.gesturebar, this, true);
        gestureLib = GestureLibraries.fromRawResource(getContext(), R.raw.lateral_gestures);
        gestureLib.load();
        GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.gestures);
        gestures.addOnGesturePerformedListener(this);
        gestures.setGestureVisible(DBG);

        gestureBarTextView = (TextView) findViewById(R.id.gesturebartext);
        gestureBarTextView.setSelected(true); //Selects text view to enable marquee scrolling
        gestureBarTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) { fireClickEvent(); }
        });

        leftArrow = ((ImageButton) findViewById(R.id.left_arrow));
        leftArrow.setClickable(true);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(GestureBarGesture.SWIPE_LEFT);
            }
        });

        // Both arrows start hidden until setCue makes them visible.
        leftArrow.setVisibility(View.GONE);

        rigthArrow = ((ImageButton) findViewById(R.id.right_arrow));
        rigthArrow.setClickable(true);
        rigthArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireEvent(GestureBarGesture.SWIPE_RIGHT);
            }
        });

        rigthArrow.setVisibility(View.GONE);
    }

    /**
     * Callbacks run on the calling thread in registration order. A listener that registers or
     * unregisters during a callback makes the loop throw ConcurrentModificationException.
     */
    private void fireEvent(GestureBarGesture gesture) {
        for (IGestureBarListener listener : getListeners()) {
            listener.onGesture(gesture);
        }
    }

    private void fireClickEvent() {
        for (IGestureBarListener listener : getListeners()) {
            listener.onGestureBarClick();
        }
    }

    private List<IGestureBarListener> getListeners() {
        if (listeners == null)
            listeners = new ArrayList<>();
        return listeners;
    }

    public Cues getCue() {
        return cue;
    }

    public void setCue(Cues cue) {
        log("GestureBar#setCue: " + Thread.currentThread().toString());
        this.cue = cue;
        // A null cue makes this switch throw NullPointerException, so setText(texts, null) fails
        // after the texts are already set.
        switch (this.cue)
        {
            case NONE:
                leftArrow.setVisibility(View.GONE);
                rigthArrow.setVisibility(View.GONE);
                break;
            case LEFT:
                leftArrow.setVisibility(View.VISIBLE);
                rigthArrow.setVisibility(View.GONE);
                break;
            case RIGHT:
                leftArrow.setVisibility(View.GONE);
                rigthArrow.setVisibility(View.VISIBLE);
                break;
            case BOTH:
                leftArrow.setVisibility(View.VISIBLE);
                rigthArrow.setVisibility(View.VISIBLE);
                break;
        }
    }

    public IGestureBarDispenser getDispenser() {
        return dispenser;
    }

    /**
     * Calls getCueDrawable at once, so a null dispenser throws NullPointerException and cannot be
     * used to go back to texts. A null drawable keeps the current arrow image. The index is not
     * reset, and the next tick wraps it if the new count is smaller.
     */
    public void setDispenser(IGestureBarDispenser dispenser) {
        log("GestureBar#setDispenser: " + Thread.currentThread().toString());
        this.dispenser = dispenser;
        Drawable leftCue = dispenser.getCueDrawable(Cues.LEFT);
        Drawable rightCue = dispenser.getCueDrawable(Cues.RIGHT);
        if (leftCue != null)
            this.leftArrow.setImageDrawable(leftCue);
        if (rightCue != null)
            this.rigthArrow.setImageDrawable(rightCue);
    }

    /**
     * Discards every message, so the log calls throughout the class have no effect.
     */
    private void log(String text){
    }

    /**
     * Texts are fetched by index from 0 to numberOfTextsToShow minus one on the executor thread;
     * cue drawables are fetched on the thread calling setDispenser.
     */
    public interface IGestureBarDispenser{
        String getTextToShow(int index);
        int numberOfTextsToShow();
        Drawable getCueDrawable(Cues orientation);
    }
}
