/*
 * An activity with a data-bound form for composing one Event and sending it through
 * TrackerEventSender. onCreate first stores a new Event in eventLive, then creates the sender,
 * inflates the binding and sets this activity as its handler. The layout can read the Event
 * through getEvent or getEventLive. sendEvent hands the Event's imei, raw value and field map to
 * sendEmulatedEvent. It then publishes the returned row id as text in sentStrLive.
 */
package com.dornevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.dornevan.R;
import com.dornevan.databinding.ActivityQuatenusEventGenerateBinding;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.TrackerEventSender;

import java.util.HashMap;
import java.util.Map;

public class QuatenusEventGenerateActivity extends QuatenusRootActivity {

    /**
     * Stays empty until the first sendEvent call, which sets it to "row id: " followed by the id
     * returned from the sender.
     */
    private MutableLiveData<String> sentStrLive = new MutableLiveData<>();

    /**
     * Holds the single Event created in onCreate, so getEvent returns null if it is called before
     * onCreate.
     */
    private MutableLiveData<Event> eventLive = new MutableLiveData<>();

    private  ActivityQuatenusEventGenerateBinding mViewDataBinding;

    private TrackerEventSender mTESender;

    /**
     * Inner (non-static) class, so each Event holds a reference to its activity; raw starts at 1
     * and the string fields start empty.
     */
    public class Event {
        public String imei = "";
        public int raw = 1;
        public String s1 = "";
        public String s2 = "";
        public String s3 = "";
        public String t = "";

        public String gss = "";
        public String bpp = "";
        public String ebv = "";
        public String i = "";

        public Event(Context context) {
            imei = DeviceUtils.getDeviceIMEI(context);
        }

        /**
         * Builds a new map on each call with only the non-empty fields among the eight strings;
         * imei and raw are left out because sendEvent passes them separately, e.g. s1 = "5" with
         * all others empty gives {s1=5}.
         */
        public Map<String, String> getMap() {
            Map<String, String> mem = new HashMap<>();

            put(mem,"s1", s1);
            put(mem,"s2", s2);
            put(mem,"s3", s3);

            put(mem,"t", t);

            put(mem,"gss", gss);

            put(mem,"bpp", bpp);
            put(mem,"ebv", ebv);

            put(mem,"i", i);

            return mem;
        }

        // Only non-empty keys with non-empty values are stored
        private String put(Map<String, String> mem, String key, String value) {
            // The returned previous or current value is not used by getMap.
            if (key == null || key.length() <= 0)
                return mem.get(key);
            if (value == null || value.length() <= 0)
                return mem.get(key);
            return mem.put(key, value);
        }
    }

    public static void setText(TextInputEditText view, int value) {
        view.setText(String.valueOf(value));
    }

    public static int getText(TextInputEditText view) {
        // getText returns 1 when the text is not an integer, e.g. "" or "abc" give 1 while "42"
        // gives 42.
        int value = 1;
        try {
            value = Integer.parseInt(view.getText().toString());
        } catch (NumberFormatException e) {
            // keep the default value
        }
        return value;
    }


    public static Intent getInitIntent(Context ctx) {
        return new Intent(ctx, QuatenusEventGenerateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the binding gets its handler, so layout expressions that read the event find
        // a non-null value.
        eventLive.setValue(new Event(this));

        mTESender = new TrackerEventSender(getApplicationContext());

        mViewDataBinding = DataBindingUtil.setContentView(QuatenusEventGenerateActivity.this,
                R.layout.activity_quatenus_event_generate);
        mViewDataBinding.setLifecycleOwner(this);
        setSupportActionBar(mViewDataBinding.mainToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mViewDataBinding.setHandler(this);
    }

    public void sendEvent(Event e) {
        // The returned id is shown to the user as plain text.
        long sentId = mTESender.sendEmulatedEvent(e.imei, e.raw, e.getMap(), true);
        sentStrLive.setValue("row id: " + sentId);
    }

    public Event getEvent() {
        return eventLive.getValue();
    }

    public MutableLiveData<Event> getEventLive() {
        return eventLive;
    }

    public MutableLiveData<String> getSentStrLive() { return sentStrLive; }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
