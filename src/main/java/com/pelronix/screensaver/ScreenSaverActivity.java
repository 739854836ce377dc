/*
 * Shows a full-screen screensaver with the company logo, date, time and the stored weather
 * forecast, and closes itself with a result for the activity that started it. Tapping the ripple
 * view ends it with RESULT_CANCELED. An RFID read from the hidden edit text, an NFC tag or the
 * Bluetooth reader ends it with RESULT_OK and the read ids. onResume starts the clock, weather,
 * reader and NFC dispatch, and onPause undoes them. A Handler dims the window after the light
 * timeout and, after each first layout, the clock block jumps to a random spot every minute.
 */
package com.pelronix.screensaver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.dornevan.audio.MessageSpeaker;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.ticket.loaders.WeatherTicketLoader;
import com.dornevan.utils.BitUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.weather.WeatherData;
import com.dornevan.weather.WeatherLocation;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.fingerprint.BtRFIDManager;
import com.pelronix.fingerprint.BtRFIDManagerObserver;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncUtils;
import com.pelronix.ui.MyCheckPointBaseActivity;
import com.pelronix.view.adapter.WeatherListAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class ScreenSaverActivity extends Activity implements BtRFIDManagerObserver
{
    private final boolean LOG = true;
    /**
     * Taken from the intent extra that ScreenSaverController.trigger adds, or defaults (60 s
     * screen, 10 min dim) when the extra is absent.
     */
    private ScreenSaverParameters params;
    private LinearLayout composite;
    private TextView dateTextView;
    private TextView timeTextView;
    private Handler handler;

    private View overlay;
    /**
     * System-wide brightness setting read in saveCurrentScreenBrightness; it stays 0 if the
     * setting is missing.
     */
    private int intBrightness;
    /**
     * Window brightness captured at creation and written back in onPause, so the dimming done by
     * RUN does not outlive the pause.
     */
    private float screenBrightness;

    /**
     * Created once in onCreate so onRFIDConnectionLost can remove and repost the same instance.
     */
    private StartRFIDBluetoothRunnable mStartRFIDBtRun;

    /**
     * Dims only this window to 10% through its layout attributes; the system brightness setting is
     * not touched.
     */
    private final Runnable RUN = new Runnable()
    {
        @Override
        public void run()
        {
            setScreenBrightness(0.1f);
        }
    };

    private final Runnable TRIGGER_BACKGROUND_VALIDATION = new Runnable()
    {
        @Override
        public void run()
        {

            SyncUtils.TriggerRefresh("com.pelronix.backgroundvalidation");
        }
    };

    /**
     * A delay of zero makes the validation refresh run on the next pass of the main looper after
     * onCreate returns.
     */
    private final long TRIGGER_BACKGROUND_VALIDATION_DELAY = 0L;

    private DateFormat mTimeFormatter;
    private DateFormat mDateFormatter;

    /**
     * Registered only after the first layout (initClockPositionRandomizer) and unregistered in
     * onPause.
     */
    private TickReceiver tickReceiver;

    private BtRFIDManager mBtRFIDManager;

    /*
     * Wrapper for the log function
     */
    private void log(int priority, String tag, String msg)
    {
        LogUtils.log(priority, tag, msg);
    }

    /*
     * Wrapper for printing a stack trace into log
     */
    private void printException(Exception ex)
    {
        LogUtils.printException(ex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_screensaver_v2);


        params = this.getIntent().getParcelableExtra(ScreenSaverParameters.PARCEL);

        if (params == null)
            params = new ScreenSaverParameters();

        // Runs before RUN can be posted, so the value saved is the undimmed one.
        saveCurrentScreenBrightness();

        MyCheckPointBaseActivity.SreenAlwaysOn(this);

        mTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        mDateFormatter = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());

        handler = new Handler();

        // A light timeout of zero or less means the window is never dimmed.
        if (params.getMaxLightTimeOut() > 0)
            handler.postDelayed(RUN, params.getMaxLightTimeOut());

        handler.postDelayed(TRIGGER_BACKGROUND_VALIDATION, TRIGGER_BACKGROUND_VALIDATION_DELAY);

        View rippleEffect = findViewById(R.id.ripple);
        rippleEffect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setResult(RESULT_CANCELED, new Intent());
                exit();
            }
        });

        final EditText editTextRFID = (EditText) findViewById(R.id.editText_rfid);

        editTextRFID.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                final String rFID = editTextRFID.getText().toString();

                // An Enter key press reaches this listener with actionId IME_NULL and a non-null
                // event. Acting only on ACTION_DOWN keeps the matching key-up from sending the
                // same text a second time. Empty text is ignored, but true is still returned so
                // the event is consumed either way.
                if ((event != null) && (actionId == EditorInfo.IME_NULL) && (event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    if (rFID != null && !rFID.equals(""))
                    {
                        goBackWithRFID(new ArrayList<>(Arrays.asList(rFID)));
                    }
                }

                return true;
            }
        });

        // TYPE_NULL puts the input method in plain key-event mode for this field, while the field
        // still collects typed characters.
        editTextRFID.setInputType(InputType.TYPE_NULL);

        int companyId = ApplicationPreferences.getInstance(this).getCompanyId();

        ImageView companyImageView = (ImageView) findViewById(R.id.screensaver_image_company);
        // The company id is passed as both ids of the logo lookup, and the result is cast on the
        // assumption that the manager returns a BitmapDrawable.
        companyImageView.setImageDrawable((BitmapDrawable) ServiceFactory.getInstance().getService(ImageManager.class, this)
                .getImage(companyId, companyId, ImageTargetType.COMPANY_LOGO, false));

        dateTextView = (TextView) findViewById(R.id.screensaver_textview_date);
        timeTextView = (TextView) findViewById(R.id.screensaver_textview_time);

        composite = (LinearLayout) findViewById(R.id.screensaver_composite);

        // Only created here; the minute tick starts once the layout is measured.
        tickReceiver = new TickReceiver();

        mBtRFIDManager = BtRFIDManager.getInstance(getApplicationContext());
        mStartRFIDBtRun = new StartRFIDBluetoothRunnable(mBtRFIDManager);
    }


    /**
     * The list goes back under the "com.pelronix.rfid" extra with RESULT_OK, so the starting
     * activity receives it in onActivityResult for request code 0.
     */
    private void goBackWithRFID(ArrayList<String> listRFID)
    {

        Intent returnIntent = new Intent();

        returnIntent.putExtra("com.pelronix.rfid", listRFID);

        setResult(RESULT_OK, returnIntent);
        exit();


    }

    /**
     * weatherLocation is read only when isWeatherOn is true, so a null location is allowed only
     * when the weather is off. INVISIBLE keeps the panel's space in the layout.
     */
    private void updateWeatherView(boolean isWeatherOn, WeatherLocation weatherLocation, List<WeatherData> weatherDataList)
    {
        RelativeLayout weatherComposite = (RelativeLayout) findViewById(R.id.screensaver_composite_weather);

        if (isWeatherOn)
        {
            weatherComposite.setVisibility(RelativeLayout.VISIBLE);
            TextView textViewLocation = (TextView) findViewById(R.id.screensaver_textview_weather_location);
            textViewLocation.setText(weatherLocation.getAreaName());

            ListView listViewWeatherForecast = (ListView) findViewById(R.id.screensaver_textview_weather_list);

            listViewWeatherForecast.setAdapter(new WeatherListAdapter(this, weatherDataList));

        } else
        {
            weatherComposite.setVisibility(RelativeLayout.INVISIBLE);
        }
    }


    private void exit()
    {
        // Removing both callbacks before finish keeps the dimming and the validation trigger from
        // firing on a finishing activity.
        synchronized (ScreenSaverActivity.class)
        {
            handler.removeCallbacks(RUN);
            handler.removeCallbacks(TRIGGER_BACKGROUND_VALIDATION);
            finish();
        }
    }

    private void setScreenBrightness(float screenBrightnessIn)
    {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Takes 0 to 1, or the negative override value that makes the window follow the system
        // setting; the value saved in onCreate may be that override.
        layoutParams.screenBrightness = screenBrightnessIn;
        getWindow().setAttributes(layoutParams);
    }

    private void setScreenBrightness(int sreenBrightnessIn)
    {
        Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, sreenBrightnessIn);
    }

    private void saveCurrentScreenBrightness()
    {
        screenBrightness = getWindow().getAttributes().screenBrightness;

        try
        {
            // Throws SettingNotFoundException when the setting does not exist; the exception is
            // only logged.
            intBrightness = Settings.System.getInt(this.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e)
        {
            printException(e);
        }
    }

    @Override
    protected void onPause()
    {

        if (tickReceiver != null)
        {
            try
            {
                // unregisterReceiver throws IllegalArgumentException for a receiver that was never
                // registered, as when a pause comes before the first layout.
                this.unregisterReceiver(tickReceiver);
            }
            catch (IllegalArgumentException e)
            {
            }
        }

        // Cancels any pending dim first, then puts back the window brightness saved in onCreate.
        handler.removeCallbacks(RUN);
        setScreenBrightness(screenBrightness);
        QuatenusMyCheckPoint.getInstance().clearActiveActivity(this);

        // Observer removal comes before pause so no read can call goBackWithRFID while the
        // activity is in the background.
        mBtRFIDManager.unregisterObserver(this);
        mBtRFIDManager.pause();

        super.onPause();

        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        // проверка, включен ли NFC
        if (adapter != null && adapter.isEnabled())
            adapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onResume()
    {


        // Drawn at once, because the tick receiver only starts after layout and the first tick can
        // be up to a minute away.
        updateClock();
        // The forecast the weather sync stored, each entry holding its place.
        List<WeatherData> weatherDataList = new WeatherTicketLoader(null, null).loadTicket(this, ApplicationPreferences.getInstance(this));
        // The first forecast entry doubles as the location in the panel header; an empty list
        // hides the panel.
        updateWeatherView(!weatherDataList.isEmpty(), weatherDataList.isEmpty() ? null : weatherDataList.get(0), weatherDataList);

        // A new one-shot listener on each resume positions the clock and re-registers the tick
        // receiver that onPause removed.
        composite.getViewTreeObserver().addOnGlobalLayoutListener(new ClockOnGlobalLayoutListener(this, composite));

        super.onResume();
        QuatenusMyCheckPoint.getInstance().setActiveActivity(this);

        // The Bluetooth reader is used only when a reader id is set. The observer is registered
        // before connect so onRFIDConnect is not missed.
        if (((CPAppPreferences.get().getRFIDBluetoothId() != null) && (CPAppPreferences.get().getRFIDBluetoothId().length() > 0)))
        {
            mBtRFIDManager.registerObserver(this);
            mBtRFIDManager.resume();

            mBtRFIDManager.connect();
        }

        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        // проверка, включен ли NFC
        if (adapter != null && adapter.isEnabled())
        {
            // Aims tag intents back at this same activity class; while it is resumed, foreground
            // dispatch delivers them through onNewIntent.
            PendingIntent Wpi = PendingIntent.getActivity(this, 0, new Intent(this,getClass()), 0);

            // With null filters and tech lists, every discovered tag is dispatched to this
            // activity.
            adapter.enableForegroundDispatch(this, Wpi, null , null);

            // When the activity was itself started by a tech-discovered intent, that tag is
            // handled now through the same path.
            if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction()))
            {
                onNewIntent(getIntent());
            }
        }
    }

    @Override
    protected void onDestroy() {
        mBtRFIDManager.stop();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if (intent != null)
        {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            if ( tag != null )
            {
                // The tag id bytes are turned into a string by BitUtils.hex and then go through
                // the same path as Bluetooth reads.
                String rFID = BitUtils.hex( tag.getId() );

                LogUtils.d("ScreenSaverActivity", "onNewIntent rfid: " + rFID);

                onRFIDReceived(Lists.newArrayList(rFID));
            }
        }
    }

    @Override
    public void onRFIDReceived(List<String> listRFID)
    {
        // Copied into an ArrayList because the result extra in goBackWithRFID needs that type.
        goBackWithRFID(new ArrayList<>(listRFID));

    }

    @Override
    public void onRFIDMessageReceived(String messageReceived)
    {

    }

    @Override
    public void onRFIDConnect(boolean isConnected)
    {
        if (isConnected)
        {
            // The reader is put into read mode only after a successful connection, so a failed
            // connect leaves it idle.
            mBtRFIDManager.startRFIDReadMode();
        }
    }


    @Override
    public void onRFIDConnectionLost()
    {
        // Removing the pending run first means several loss callbacks within 500 ms give only one
        // reconnect attempt.
        handler.removeCallbacks(mStartRFIDBtRun);

        final long DELAY_EXECUTE_TO_CHECK_BT_CONNECTION_STATE = 500;
        handler.postDelayed(mStartRFIDBtRun, DELAY_EXECUTE_TO_CHECK_BT_CONNECTION_STATE);
    }

    @Override
    public void onRFIDError()
    {

    }

    private class StartRFIDBluetoothRunnable implements Runnable
    {
        private final BtRFIDManager mBtRFIDManager;

        private StartRFIDBluetoothRunnable(BtRFIDManager btRFIDManager)
        {
            mBtRFIDManager = btRFIDManager;
        }

        @Override
        public void run()
        {
            LogUtils.log(Log.DEBUG, "ScreenSaverActivity", "RFID onRFIDConnectionLost run");
            if (mBtRFIDManager != null)
            {
                // resume is called again before connect because onPause may have paused the
                // manager.
                mBtRFIDManager.resume();
                mBtRFIDManager.connect();
            }
        }
    }

    /*
     * Initialize the randomizer of the clock position
     */
    private void initClockPositionRandomizer()
    {

        // Placed once straight away, then moved on every ACTION_TIME_TICK, which the system
        // broadcasts each minute.
        randomizeClockPosition();

        if (tickReceiver != null)
        {
            this.registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    /*
     * Update the clock.  Triggered on each minute change.
     */
    private void updateClock()
    {
        // One timestamp feeds the date, the time and the spoken hour, so they cannot disagree
        // across a minute boundary.
        long now = System.currentTimeMillis();
        String dateStr = mDateFormatter.format(now);
        dateTextView.setText(dateStr);

        String timeStr = mTimeFormatter.format(now);
        timeTextView.setText(timeStr);

        log(Log.VERBOSE, "SCREENSAVER", "clock updated");

        speakTime(now);
    }

    private void speakTime(long now)
    {

        SimpleDateFormat dateMinStr = new SimpleDateFormat("mm", Locale.getDefault());
        dateMinStr.setTimeZone(TimeZone.getDefault());
        String minute = dateMinStr.format(now);
        log(Log.VERBOSE, "SCREENSAVER", "SpeakMin: " + minute);
        // Speaks only at the top of the hour; at 14:00 the minute field is "00" and "14:00" is
        // spoken in 24-hour form.
        if (minute.equals("00"))
        {
            SimpleDateFormat dateTimeStr = new SimpleDateFormat("HH:mm", Locale.getDefault());
            dateTimeStr.setTimeZone(TimeZone.getDefault());
            String curTime = dateTimeStr.format(now);
            log(Log.VERBOSE, "SCREENSAVER", "SpeakTime: " + curTime);
            // When the speaker does not exist or is not ready, the hour passes silently and is not
            // retried.
            if (MessageSpeaker.getInstance() != null && MessageSpeaker.getInstance().isReadyToTalk())
                MessageSpeaker.getInstance().speakOut(curTime);
        }

    }

    /*
     * Randomize a valid position of the clock
     */
    private void randomizeClockPosition()
    {
        // randomly moves the clock around the screen
        Random random = new Random();
        // Root size is read after the first global layout, so it is non-zero by the time this
        // runs.
        View root = getWindow().getDecorView().getRootView();

        int containerWidth = root.getWidth();
        int containerHeight = root.getHeight();

        // A measure spec of 0 is UNSPECIFIED for both axes, which gives the block's natural size.
        composite.measure(0, 0);
        int componentWidth = composite.getMeasuredWidth();
        int componentHeight = composite.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) composite.getLayoutParams();

        // The margin falls in [0, container - component); with a 1080 px root and a 400 px block,
        // leftMargin is 0 to 679. A block that is unmeasured or too large keeps its old margin.
        if (componentWidth > 0 && containerWidth > componentWidth)
        {
            layoutParams.leftMargin = random.nextInt(containerWidth - componentWidth);
        }
        if (componentHeight > 0 && containerHeight > componentHeight)
        {
            layoutParams.topMargin = random.nextInt(containerHeight - componentHeight);
        }

        composite.setLayoutParams(layoutParams);
    }

    /*
     * BroadcastReceiver to receive the time tick
     */
    public class TickReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            // compareTo returns 0 only for equal strings, so this is an action equality check.
            if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0)
            {
                updateClock();
                randomizeClockPosition();
            }
        }
    }

    /*
     * OnGlobalLayoutListener listener for the clock.
     * Initialize the position randomizer once the UI layout is calculated once
     */
    private class ClockOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private ScreenSaverActivity mScreenSaverActivity;
        private View mView;

        private ClockOnGlobalLayoutListener(ScreenSaverActivity screenSaverActivity, View view)
        {
            mScreenSaverActivity = screenSaverActivity;
            mView = view;
        }

        @Override
        public void onGlobalLayout()
        {
            // removeOnGlobalLayoutListener exists from API 16; older releases only have the
            // removeGlobalOnLayoutListener name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else
            {
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            mScreenSaverActivity.initClockPositionRandomizer();
        }
    }

}
