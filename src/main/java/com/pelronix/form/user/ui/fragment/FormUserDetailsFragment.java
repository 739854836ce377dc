/*
 * A form page for viewing and editing one user's details: login, name, company, type, department,
 * RFID card, login validity dates, container, nationality, the enabled and plannable flags, and a
 * chosen Bluetooth device. Field values go in and out through Bundles keyed by each view's
 * resource entry name. restoreFields reads the fragment arguments merged with any saved state, and
 * saveFields writes them back, with the result also copied into the arguments. Container types
 * load on a plain thread guarded by a latch, and countries load on an AsyncTask that fills the
 * nationality spinner when it finishes. The RFID value can be typed, pushed by the Bluetooth
 * reader observer callbacks, or read from an NFC intent, and FormPageManager validates the fields,
 * including duplicate-login and duplicate-RFID rules.
 */
package com.pelronix.form.user.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusContainerType;
import com.dornevan.dal.QuatenusCountry;
import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.geoobjects.InfoGeoObjectsContainerChooser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.loaders.QuatenusContainerTypesTicketLoader;
import com.dornevan.ticket.loaders.QuatenusCountriesTicketLoader;
import com.dornevan.utils.BitUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.view.DateTimePicker;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.UserSharedPreferences;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.fingerprint.BtRFIDManager;
import com.pelronix.fingerprint.BtRFIDManagerObserver;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.base.validation.Rule;
import com.pelronix.form.base.validation.annotation.DateTimeEnd;
import com.pelronix.form.base.validation.annotation.DateTimeStart;
import com.pelronix.form.base.validation.annotation.Regex;
import com.pelronix.form.base.validation.annotation.Required;
import com.pelronix.form.user.ui.activity.MainFormActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.service.BluetoothRSSIService;
import com.pelronix.ui.MyCPInfoGeoObjectsContainerChooser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

/**
 * Implements the container chooser callback, which receives the picked node id, and the Bluetooth
 * RFID observer, which receives card reads and connection events while the fragment is resumed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class FormUserDetailsFragment extends BaseFormFragment implements InfoGeoObjectsContainerChooser.IContainerChoosed, BtRFIDManagerObserver {


    // Number of years that getExpireDatesBundle adds to the current time to get the default
    // validity end.
    private static final int EXPIRE_USER_TIME_GAP = 2;
    // Request code passed to startActivityForResult when the container chooser is opened.
    private static final int FOR_RESULT_CONTAINER_ID = 1234;
    // Suffix added to a view's entry name to make a second key for its display text, e.g. the
    // company name stored next to the company id.
    public static final String TEXT_SUFFIX = "_text";

    private EditText                    etCompany;
    private CheckBox                    cbEnabled;
    private CheckBox                    cbPlannable;
    private EditText                    etUserType;
    // Validation annotations run in their order values, from 1 for login presence to 6 for the
    // RFID pattern. The regex is applied untrimmed, so surrounding spaces count against it.
    @Required(order = 1, messageResId = R.string.form_page_user_details_invalid_login)
    @Regex(order = 2, messageResId = R.string.form_page_user_details_invalid_login, pattern = "^[^ ]?\\w+([-+.']\\w+)*@\\w+(([-.]\\w+)*\\.\\w+([-.]\\w+)*[^ ]?)*$", trim = false)
    private EditText                    etLogin;
    // The tag holds the chosen container node id, and the text holds its display name.
    private EditText                    etContainer;
    @Required(order = 3, messageResId = R.string.form_page_user_details_invalid_name)
    private EditText                    etUserName;
    private EditText                    etDepartment;
    // Checked sixth in order. The duplicate check added in onActivityCreated runs as a separate
    // rule.
    @Regex(order=6, pattern="^((.){3,})|((.){0})$", messageResId = R.string.form_page_user_details_invalid_rfid_card_small)
    private EditText                    etRfid;
    // The date fields keep their epoch millis as a Long tag, and the text is only the formatted
    // view of it.
    @DateTimeStart(order = 4, messageResId = R.string.form_page_user_details_invalid_date_start)
    private EditText                    etDateStart;
    @DateTimeEnd(order = 5, messageResId = R.string.form_page_user_details_invalid_date_end)
    private EditText                    etDateEnd;
    private Spinner                     spNationalityId;
    // Kept so onDestroy can cancel it. A cancelled AsyncTask does not run onPostExecute, so the
    // spinner is not filled after destroy.
    private LoadNationalityItemsAsyncTask mNationalityLoadTask;

    // Holds the container type tree. It is replaced by the loader result once the background
    // thread finishes.
    private ArrayList<QuatenusContainerType> containerTypes;
    // Counted down once by the loader thread. findContainerTypeSynced waits on it before reading
    // containerTypes.
    private CountDownLatch containerTypesLoaded;

    // Runs on a separate thread started in onActivityCreated. It locks on itself, the same lock
    // findContainerTypeSynced takes before reading the list. The countDown is in finally so
    // waiting lookups are released even if the load throws, and in that case they see the empty
    // list from onActivityCreated.
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            synchronized (runnable) {
                try {
                    ApplicationPreferences appPreferences = ApplicationPreferences.getInstance(getActivity().getApplicationContext());
                    QuatenusContainerTypesTicketLoader ctl = new QuatenusContainerTypesTicketLoader(appPreferences.getCompanyId());
                    containerTypes = ctl.load(getActivity(), appPreferences, true, false, null);
                } finally {
                    containerTypesLoaded.countDown();
                }
            }
        }
    };


    // Set in onActivityCreated. onResume, onPause and onDestroyView use it without a null check,
    // so they rely on that call having run.
    private BtRFIDManager mBtRFIDManager = null;


    // Shows the chosen device name. The name and MAC are kept in the user shared preferences under
    // "bluetoothname" and "bluetoothmac".
    private EditText etBluetooth;

    /* BLUETOOTH */
    private BluetoothRSSIService mService;

    // Binds the Bluetooth RSSI service before the base onCreate. mService stays null until
    // onServiceConnected runs, so the Bluetooth field click does nothing until then.
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The extra asks the service not to start discovery on start. onServiceConnected still
        // calls startDiscovery once the binding completes.
        Intent intent = BluetoothRSSIService.getIntent(getActivity().getApplicationContext());
        intent.putExtra("BluetoothRSSIService.START_DISCOVERY", false);
        getActivity().bindService(intent, mConnection, Context.BIND_ADJUST_WITH_ACTIVITY);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Discovery is cancelled only when the security-check Bluetooth setting is off, so with it
        // on, scanning keeps running after this page goes away.
        if (! CPAppPreferences.get().isSecurityCheckBluetoothActive() && mService != null) {
            mService.cancelDiscovery();
        }
        getActivity().unbindService(mConnection);

        super.onDestroy();
        // cancel(false) does not interrupt the loader, but it stops onPostExecute from touching
        // this fragment's views.
        if (mNationalityLoadTask != null) {
            mNationalityLoadTask.cancel(false);
        }
    }

    /* BLUETOOTH */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_form_user_page_user_details, container, false);
    }

    // Setup order matters here. The container list and latch are created before the loader thread
    // starts, because the runnable counts the latch down. Views are looked up before restoreFields
    // fills them, and formPageManager is created before any rule or picker callback can call
    // validateAndUpdateSync.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mBtRFIDManager = BtRFIDManager.getInstance(getContext());

        containerTypes = new ArrayList<>();
        containerTypesLoaded = new CountDownLatch(1);
        new Thread(runnable).start();

        etCompany = (EditText) findViewByName("CompanyId");
        cbEnabled = (CheckBox) findViewByName("Enabled");
        cbPlannable = (CheckBox) findViewByName("IsPlannable");
        etUserType = (EditText) findViewByName("UserType");
        etLogin = (EditText) findViewByName("Login");
        // Length caps are 63 characters for login and department and 127 for name and RFID.
        etLogin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(63)});
        etUserName = (EditText) findViewByName("Name");
        etUserName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(127)});
        etContainer = (EditText) findViewByName("ContainerId");

        etDepartment = (EditText) findViewByName("Department");
        etDepartment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(63) });
        etRfid = (EditText) findViewByName("Rfid");
        etRfid.setFilters(new InputFilter[]{new InputFilter.LengthFilter(127)});
        spNationalityId = (Spinner) findViewByName("NationalityCountryId");
        etDateStart = (EditText) findViewByName("LoginValidityStart");
        etDateEnd = (EditText) findViewByName("LoginValidityFinish");
        etBluetooth = (EditText) findViewByName("Bluetooth");

        // Arguments are copied first and saved state second, so Bundle.putAll lets saved values
        // override the arguments for any key they share.
        Bundle args = new Bundle();
        if (getArguments() != null) {
            args.putAll(getArguments());
        }
        if (savedInstanceState != null) {
            args.putAll(savedInstanceState);
        }
        restoreFields(args);

        etRfid.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry: setText inside afterTextChanged fires afterTextChanged
            // again. The second call only resets the flag, so each user edit causes one trim.
            boolean change = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing to do
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (change){
                    change = false;
                    if (etRfid != null) {
                        // Cursor clamp example: text " ab" with the cursor at 3 becomes "ab" of
                        // length 2, so the cursor moves to 2 instead of past the end.
                        int cursorStart = etRfid.getSelectionStart();
                        etRfid.setText(s.toString().trim());
                        if (cursorStart >= etRfid.getText().toString().length())
                            cursorStart = etRfid.getText().toString().length();
                        etRfid.setSelection(cursorStart,cursorStart);
                    }
                }else {
                    change = true;
                }
            }
        });

        setEvents();

        // Fields added with false are registered with a different flag than the others. The
        // nationality spinner is added later, in populateSpinnerNationality, once countries have
        // loaded.
        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);
        formPageManager.add(etLogin);
        formPageManager.add(etUserType, false);
        formPageManager.add(etUserName);
        formPageManager.add(etCompany, false);
        formPageManager.add(etDateStart, false);
        formPageManager.add(etDateEnd, false);
        formPageManager.add(etContainer, false);
        formPageManager.add(etDepartment);
        formPageManager.add(etRfid);
        formPageManager.add(cbEnabled);
        formPageManager.add(cbPlannable);
        // An empty or missing tag skips the lookup and counts as valid. Otherwise
        // UserHelper.hasLogin is asked with the current user's id from the activity, and a true
        // answer fails the rule.
        formPageManager.addRule(etLogin, new Rule<View>(getResources().getString(R.string.form_page_user_details_invalid_login_duplicate)) {
            @Override
            public boolean isValid(View value) {
                // Se estiver editando deve permitir o mesmo usuário atual
                if (value.getTag() != null && value.getTag().toString().length() > 0) {
                    String editLogin = value.getTag().toString();
                    if (UserHelper.hasLogin(((MainFormActivity) getActivity()).getUser_2().getId(), editLogin))
                        return false;
                }
                return true;
            }
        });
        // Same pattern as the login rule, using UserHelper.hasRFID with the card value held in the
        // tag.
        formPageManager.addRule(etRfid, new Rule<View>(getResources().getString(R.string.form_page_user_details_invalid_rfid_card_duplicate)) {
            @Override
            public boolean isValid(View value) {
            // Se estiver editando deve permitir o mesmo usuário atual
            if (value.getTag() != null && value.getTag().toString().length() > 0) {
                String editRfid = value.getTag().toString();
                if (UserHelper.hasRFID(((MainFormActivity) getActivity()).getUser_2().getId(), editRfid))
                    return false;
                }
                return true;
            }
        });

        // Must run after the layout is attached, because the clear buttons are looked up through
        // the activity, not the fragment view.
        setCleanDateClicks();

        /* BLUETOOTH */
        setBluetoothClick();

        // The Bluetooth text is restored from shared preferences, not from the Bundle, and the
        // countries load only while an activity is attached.
        if (getActivity() != null) {
            UserSharedPreferences sharedPreferences = ((MainFormActivity) getActivity()).getUserSharedPreferences();
            etBluetooth.setText(sharedPreferences.getString("bluetoothname", ""));

            mNationalityLoadTask = new LoadNationalityItemsAsyncTask(this);
            // The thread pool executor lets this load run alongside other AsyncTasks instead of
            // waiting in the serial queue.
            mNationalityLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void setBluetoothClick() {

        if (etBluetooth != null) {

            // Focus is turned into a click, so reaching the field by tap or by keyboard opens the
            // device list at once.
            etBluetooth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.performClick();
                    }
                }
            });

            etBluetooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mService != null) {
                        // The list is sorted first and the names array is built from the sorted
                        // list, so the dialog index which points at the same device in devices.
                        final List<BluetoothRSSIService.BTDevice> devices = mService.getDevicesList();
                        Collections.sort(devices);
                        String[] myArray = new String[devices.size()];
                        for (int i = 0; i < devices.size(); i++) {
                            myArray[i] = devices.get(i).getName();
                        }
                        new AlertDialog.Builder(getActivity(), R.style.dialog_style)
                                .setTitle(getActivity().getString(R.string.bluetooth))
                                .setItems(myArray, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        etBluetooth.setText(devices.get(which).getName());

                                        if (getActivity() != null) {
                                            // The MAC and the name are both written under fixed
                                            // keys. onActivityCreated reads only "bluetoothname"
                                            // back into the field.
                                            UserSharedPreferences.Editor editor = ((MainFormActivity) getActivity()).getUserSharedPreferences().edit();
                                            editor.putString("bluetoothmac", devices.get(which).getMacAddress());
                                            editor.putString("bluetoothname", devices.get(which).getName());
                                        }
                                    }
                                })
                                .show();
                    }
                }
            });
        }
    }

    // Writes the company name under the entry name plus TEXT_SUFFIX and the id under the bare
    // entry name, the same keys restoreFields and saveFields use.
    private void initConstantFields(Bundle args) {
        String companyName = CPAppPreferences.get().getCompanyName();
        int companyId = CPAppPreferences.get().getCompanyId();
        String companyKey = getResourceEntryName(etCompany) + TEXT_SUFFIX;
        String companyIdKey = getResourceEntryName(etCompany);
        args.putString(companyKey, companyName);
        args.putString(companyIdKey, String.valueOf(companyId));
    }

    // Example: the start is the current time in millis. Calendar.add then moves it forward by
    // EXPIRE_USER_TIME_GAP years in the default zone, and that result becomes the end. Both are
    // stored as strings under the date fields' entry names, which restoreFields parses.
    private Bundle getExpireDatesBundle() {
        Bundle expireBundle = new Bundle();
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        String dateStartKey = getResources().getResourceEntryName(etDateStart.getId());
        expireBundle.putString(dateStartKey, String.valueOf(calendar.getTimeInMillis()));
        calendar.add(Calendar.YEAR, EXPIRE_USER_TIME_GAP);
        String dataEndKey = getResources().getResourceEntryName(etDateEnd.getId());
        expireBundle.putString(dataEndKey, String.valueOf(calendar.getTimeInMillis()));
        return expireBundle;
    }

    // Both date fields and the container field open a picker on click, and their text is only
    // changed through that picker or the clear buttons.
    private void setEvents() {
        setDateTimeEvent(etDateStart);
        setDateTimeEvent(etDateEnd);

        etContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInfoGeoObjectsContainerChooser();
            }
        });

        etContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.performClick();
                }
            }
        });
    }

    // The chooser gets its data through static setters before it starts, and reports the picked
    // node back through onContainerChoosed because this fragment registers as its observer.
    private void startInfoGeoObjectsContainerChooser() {
        Intent intent = new Intent(getActivity(), MyCPInfoGeoObjectsContainerChooser.class);

        MyCPInfoGeoObjectsContainerChooser.setTypes(containerTypes);
        MyCPInfoGeoObjectsContainerChooser.setObserver(this);

        // The current node is preselected only when the tag is non-empty. The tag is parsed as an
        // int.
        if (etContainer.getTag() != null && !etContainer.getTag().toString().equals("")) {
            MyCPInfoGeoObjectsContainerChooser.setCurrentNodeId(Integer.parseInt(etContainer.getTag().toString()));
        }
        startActivityForResult(intent, FOR_RESULT_CONTAINER_ID);
    }

    // Focus is mapped to click, as for the Bluetooth field, so the picker opens on the first tap.
    private void setDateTimeEvent(final EditText et) {
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.performClick();
                }
            }
        });

        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDatetime((EditText) v);
            }
        });
    }

    // Uses the stored millis as the initial value when the tag is a positive Long. A null tag, set
    // by the clear buttons, or the 0 that restoreFields stores, falls back to now.
    private void updateDatetime(final EditText et) {
        Calendar mcurrentTime = Calendar.getInstance();
        if (et.getTag() != null && (Long) et.getTag() > 0L) {
            mcurrentTime.setTimeInMillis((Long) et.getTag());
        }
        // The initial month comes from Calendar.MONTH, so it is zero-based, and the listener
        // passes monthOfYear straight to Calendar.set, keeping both sides consistent.
        QuatenusDateTimePickerDialog datetimePicker = new QuatenusDateTimePickerDialog(getActivity(), new DateTimePicker.OnDateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour) {
                TimeZone timeZone = TimeZone.getDefault();
                Calendar cal = Calendar.getInstance(timeZone, Locale.getDefault());
                // clear() drops seconds and millis, so the stored millis always fall on a whole
                // minute in the default time zone.
                cal.clear();
                cal.set(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour);
                long timeInMillis = cal.getTimeInMillis();
                // Hour uses H without a leading zero, e.g. 9:05. restoreFields uses the same
                // pattern, so restored and freshly picked values look alike.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy H:mm");
                dateFormat.setTimeZone(timeZone);
                String datetime = dateFormat.format(timeInMillis);
                et.setText(datetime);
                // The tag, not the text, carries the value saved by saveFields and read by the
                // date validators. validateAndUpdateSync then rechecks the page.
                et.setTag(timeInMillis);
                formPageManager.validateAndUpdateSync(true);
            }
        }, mcurrentTime.get(Calendar.YEAR), mcurrentTime.get(Calendar.MONTH), mcurrentTime.get(Calendar.DAY_OF_MONTH), mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE));
        datetimePicker.show();
    }

    // Every value comes from args through getFieldFromBundle, keyed by view or by literal key.
    // Missing date keys default to "0", which leaves the tag at 0 and the text unchanged.
    private void restoreFields(Bundle args) {
        // Populate Inputs
        etLogin.setText(getFieldFromBundle(args, etLogin));

        String userTypeString = getFieldFromBundle(args, etUserType);
        // The raw string is mapped to a user type, and the field shows that type's description id,
        // not the raw value.
        QuatenusCheckPointUser.UserType userType = QuatenusCheckPointUser.UserType.fromString(userTypeString);
        etUserType.setText(userType.getDescriptionId());


        etUserName.setText(getFieldFromBundle(args, etUserName));
        etRfid.setText(getFieldFromBundle(args, etRfid));
        etDepartment.setText(getFieldFromBundle(args, etDepartment));
        // The visible company name comes from the TEXT_SUFFIX key, while the plain entry-name key
        // holds the id.
        String companyKey = getResourceEntryName(etCompany) + TEXT_SUFFIX;
        String companyData = getFieldFromBundle(args, companyKey);
        etCompany.setText(companyData);

        companyData = getFieldFromBundle(args, etCompany);

        TimeZone timeZone = TimeZone.getDefault();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy H:mm");
        dateFormat.setTimeZone(timeZone);
        String datetimeText;
        long timeInMillis = 0L;
        /**
         * 	DateStart
         */
        try {
            String dateStartKey = getResources().getResourceEntryName(etDateStart.getId());
            // A non-numeric string is logged and treated as 0, so a bad value shows an empty date,
            // not an exception.
            timeInMillis = Long.parseLong(args.getString(dateStartKey, "0"));
        } catch (NumberFormatException e) {
            LogUtils.printException(e, false);
            timeInMillis = 0L;
        }
        etDateStart.setTag(timeInMillis);
        if (timeInMillis > 0L) {
            datetimeText = dateFormat.format(timeInMillis);
            etDateStart.setText(datetimeText);
        }

        /**
         * 	DateEnd
         */
        try {
            String dateEndKey = getResources().getResourceEntryName(etDateEnd.getId());
            timeInMillis = Long.parseLong(args.getString(dateEndKey, String.valueOf(0L)));
        } catch (NumberFormatException e) {
            LogUtils.printException(e, false);
            timeInMillis = 0L;
        }
        etDateEnd.setTag(timeInMillis);
        if (timeInMillis > 0L) {
            datetimeText = dateFormat.format(timeInMillis);
            etDateEnd.setText(datetimeText);
        }

        String strEnabled = getFieldFromBundle(args, cbEnabled);
        // Boolean.parseBoolean gives false for null or any text other than "true", so a missing
        // flag shows as unchecked.
        boolean enabled = Boolean.parseBoolean(strEnabled);
        cbEnabled.setChecked(enabled);
        // Jumps the checkbox drawable straight to its final state, so restoring does not animate.
        cbEnabled.jumpDrawablesToCurrentState();

        // The enabled box is locked when the UserId argument is "-1".
        if (args.getString("UserId") != null && args.getString("UserId").equals("-1")) {
            cbEnabled.setEnabled(false);
        }


        String strPlannable = getFieldFromBundle(args, cbPlannable);
        boolean plannable = Boolean.parseBoolean(strPlannable);
        cbPlannable.setChecked(plannable);
        cbPlannable.jumpDrawablesToCurrentState();

        String containeId = getFieldFromBundle(args, etContainer);
        String containeName = getFieldFromBundle(args, "Container");
        // A saved container name is used directly. Without one, the name is looked up from the
        // node id in the tag once container types are loaded.
        if (containeName != null && containeName.length() > 0) {
            etContainer.setText(containeName);
        } else {
            populateEtContainerText();
        }

        String nationalityCountryId = getFieldFromBundle(args, spNationalityId);
        String nationalityCountryName = getFieldFromBundle(args, "NationalityCountryName");
        // The country name is kept under the -1112443899 tag key, the same key that saveFields and
        // OnNationalitySelectedListener use.
        spNationalityId.setTag(-1112443899, nationalityCountryName);
    }

    // The lookup goes to BaseAsyncTask.execSimple with findContainerTypeSynced, which blocks until
    // the loader thread is done. The callback sets the name only when a match is found.
    private void populateEtContainerText() {
        Object tagValue = etContainer.getTag();
        if (tagValue != null && !tagValue.toString().equals("")) {
            try {
                BaseAsyncTask.execSimple(Integer.parseInt(tagValue.toString()), this::findContainerTypeSynced, containerType -> {
                    if (containerType != null)
                        etContainer.setText(containerType.getName());
                });
            } catch (NumberFormatException e) {
                LogUtils.printException(e, false);
            }
        }
    }

    // The saved fields are also copied into the arguments, so a fragment rebuilt only from its
    // arguments still sees the latest edits.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        saveFields(outState);

        getArguments().putAll(outState);
    }

    // Each entry stores the view's tag value under its entry name. Display-only text is stored
    // separately for the company ("_text" key) and the container ("Container" key). The RFID is
    // trimmed again here.
    private void saveFields(Bundle args) {
        args.putString(getResourceEntryName(cbEnabled), getTag(cbEnabled));
        args.putString(getResourceEntryName(cbPlannable), getTag(cbPlannable));
        args.putString(getResourceEntryName(etCompany), getTag(etCompany));
        args.putString(getResourceEntryName(etCompany) + TEXT_SUFFIX, etCompany.getText().toString());
        args.putString(getResourceEntryName(etContainer), getTag(etContainer));
        args.putString("Container", etContainer.getText().toString());
        args.putString(getResourceEntryName(etDateStart), getTag(etDateStart));
        args.putString(getResourceEntryName(etDateEnd), getTag(etDateEnd));
        args.putString(getResourceEntryName(etDepartment), getTag(etDepartment));
        args.putString(getResourceEntryName(etLogin), getTag(etLogin));
        args.putString(getResourceEntryName(etRfid), getTag(etRfid).trim());
        args.putString(getResourceEntryName(etUserName), getTag(etUserName));
        args.putString(getResourceEntryName(etUserType), getTag(etUserType));
        args.putString(getResourceEntryName(spNationalityId), getTag(spNationalityId));

        final Object tag = spNationalityId.getTag(-1112443899);
        args.putString("NationalityCountryName", tag == null ? "" : tag.toString());
    }

    @Override
    public void onContainerChoosed(int nodeId) {
        setContainerText(nodeId);
    }

    // The tag takes the node id in every case. -2, or an id not found in the tree, both show the
    // no-folder text.
    private void setContainerText(int nodeId) {

        etContainer.setTag(nodeId);
        if (nodeId == -2) { // -2 = no folder
            etContainer.setText(getResources().getString(R.string.ge_container_no_folder));
        } else {
            QuatenusContainerType containerType = findContainerType(containerTypes, nodeId);

            if (containerType == null)
                etContainer.setText(getResources().getString(R.string.ge_container_no_folder));
            else
                etContainer.setText(containerType.getName());
        }

        formPageManager.validateAndUpdateSync(true);
    }

    // The lookup waits until the loader thread has finished, so it never sees the empty list set
    // in onActivityCreated while the load is still pending.
    private QuatenusContainerType findContainerTypeSynced(int nodeId) {
        try {
            containerTypesLoaded.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (runnable) {
            return containerTypes.size() > 0 ? findContainerType(containerTypes, nodeId) : null;
        }
    }


    // Depth-first search: each node is checked before its children, so the first match in
    // pre-order wins. An empty list, or no match anywhere, gives null.
    private QuatenusContainerType findContainerType(ArrayList<QuatenusContainerType> containerTypes, int nodeId) {
        for (final QuatenusContainerType containerType : containerTypes) {

            if (nodeId == containerType.getNodeId()) {
                return containerType;
            } else {
                QuatenusContainerType childFound = findContainerType(containerType.getChilds(), nodeId);
                if (childFound != null) {
                    return childFound;
                }
            }
        }
        return null;
    }

    // Clearing sets the tag to null, which updateDatetime treats like no date and opens at the
    // current time.
    public void clearLoginValidityStart() {
        etDateStart.getText().clear();
        etDateStart.setTag(null);
    }

    public void clearLoginValidityEnd() {
        etDateEnd.getText().clear();
        etDateEnd.setTag(null);
    }

    private void setCleanDateClicks() {

        ImageView imageLoginValidityStartButton = (ImageView) getActivity().findViewById(R.id.LoginValidityStartButton);
        imageLoginValidityStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLoginValidityStart();
            }
        });

        ImageView imageLoginValidityEndButton = (ImageView) getActivity().findViewById(R.id.LoginValidityEndButton);
        imageLoginValidityEndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLoginValidityEnd();
            }
        });
    }


    @Override
    public void onRFIDConnect(boolean conn) {
        // Read mode starts only on a successful connect. A false value is just logged.
        if (conn) {
            mBtRFIDManager.startRFIDReadMode();
        }
        LogUtils.log(Log.DEBUG, "FormUserDetailsFragment", "RFID onRFIDConnect: " + conn );
    }

    @Override
    public void onRFIDConnectionLost() {
        // Reconnects by pausing, resuming and connecting again on the same manager.
        if (mBtRFIDManager != null) {
            mBtRFIDManager.pause();
            mBtRFIDManager.resume();
            mBtRFIDManager.connect();
        }
    }
    @Override
    public void onRFIDMessageReceived(String message) {
        LogUtils.log(Log.DEBUG, "FormUserDetailsFragment", message );
    }
    @Override
    public void onRFIDReceived(List<String> rfids) {
        // Only the first read is used, and only if it is non-empty. Setting the text goes through
        // the trimming TextWatcher.
        if ((rfids != null) && (rfids.size() > 0) && (rfids.get(0).length() > 0)) {
            LogUtils.log(Log.DEBUG, "FormUserDetailsFragment", "RFID: " + rfids.get(0).toString() );
            this.etRfid.setText(rfids.get(0));
        }
    }
    @Override
    public void onRFIDError() {
    }
    @Override
    public void onResume() {
        super.onResume();
        // The observer is registered and the reader connected only when an RFID Bluetooth id is
        // configured. onPause unregisters and pauses either way.
        if (CPAppPreferences.get().getRFIDBluetoothId() != null && CPAppPreferences.get().getRFIDBluetoothId().length()  > 0) {
            mBtRFIDManager.registerObserver(this);
            mBtRFIDManager.resume();
            mBtRFIDManager.connect();
        }
    }
    @Override
    public void onPause() {
        mBtRFIDManager.unregisterObserver(this);
        mBtRFIDManager.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops the reader when the view goes away. onPause has already paused it by then.
        mBtRFIDManager.stop();
        super.onDestroyView();
    }

    @Override
    public void onNewIntent(Intent i) {
        // An NFC tag's id is turned into a hex string and written to the RFID field only while
        // that field has focus, with the cursor moved to the end.
        if (i != null) {
            Tag tempTag = i.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tempTag != null) {
                String tagInHex = BitUtils.hex(tempTag.getId());
                LogUtils.d(getClass().getName(), "onNewIntent rfid: " + tagInHex);
                if (etRfid.isFocused()) {
                    etRfid.setText(tagInHex);
                    etRfid.setSelection(etRfid.getText().length());
                }
            }
        }
    }


    // Called from onPostExecute on the main thread. The listener is built before the placeholder
    // row is inserted, so its name map has no entry for id -1.
    private void populateSpinnerNationality(List<QuatenusCountry> countries) {
        spNationalityId.setOnItemSelectedListener(new OnNationalitySelectedListener(this, countries, -1112443899));
        final Object tagValue = spNationalityId.getTag();

        // Placeholder row at position 0 with id -1. It is the default selection when the tag holds
        // no id or holds an id not in the list.
        QuatenusCountry dummyCountry = new QuatenusCountry();
        dummyCountry.setCountryId(-1);
        dummyCountry.setName(getContext().getString(R.string.nationality_no));
        countries.add(0, dummyCountry);
        final NationalityIdSpinnerAdapter adapter = new NationalityIdSpinnerAdapter(getActivity(), R.layout.view_spinner_text, countries, toStringArray(countries));

        int selectedPosition = 0;
        if(tagValue != null) {
            try {
                // The spinner tag is read as the saved country id. Example: tag "5" selects the
                // first row whose country id is 5, and a non-numeric tag is logged and leaves row
                // 0.
                int tagCountryId = Integer.parseInt(tagValue.toString());
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).getCountryId() == tagCountryId) {
                        selectedPosition = i;
                        break;
                    }
                }
            } catch (NumberFormatException e) {
                LogUtils.printException(e, false);
            }
        }

        spNationalityId.setAdapter(adapter);
        if (countries != null && countries.size() > 0) {
            spNationalityId.setSelection(selectedPosition);
        }
        formPageManager.add(spNationalityId);
    }

    /* BLUETOOTH */

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Bound to BluetoothRSSIService: keep the instance and start discovery.
            BluetoothRSSIService.BluetoothRSSIBinder binder = (BluetoothRSSIService.BluetoothRSSIBinder) service;
            mService = binder.getService();
            mService.startDiscovery();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    // getItemId returns the country id instead of the position, so onItemSelected receives the
    // country id as its id argument.
    private class NationalityIdSpinnerAdapter extends ArrayAdapter<String> {
        private List<QuatenusCountry> data;

        public NationalityIdSpinnerAdapter(Context context, int resource, List<QuatenusCountry> data, String[] objects) {
            super(context, resource, objects);
            this.data = data;
        }

        @Override
        public long getItemId(int position) {
            return data.get(position).getCountryId();
        }
    }

    // Loads the countries in the background and hands them to populateSpinnerNationality on the
    // main thread.
    private class LoadNationalityItemsAsyncTask extends AsyncTask<Void, Void, List<QuatenusCountry>> {
        private final FormUserDetailsFragment mFragment;

        private LoadNationalityItemsAsyncTask(FormUserDetailsFragment fragment) {
            mFragment = fragment;
        }

        @Override
        protected List<QuatenusCountry> doInBackground(Void... voids) {
            QuatenusCountriesTicketLoader countriesTicket = new QuatenusCountriesTicketLoader();
            return countriesTicket.load(mFragment.getContext(), ApplicationPreferences.getInstance(), true,true, true, null);
        }

        @Override
        protected void onPostExecute(List<QuatenusCountry> quatenusCountries) {
            super.onPostExecute(quatenusCountries);
            mFragment.populateSpinnerNationality(quatenusCountries);
        }
    }

    // Maps country id to name, keeps the chosen name under the given tag key on the spinner, and
    // passes it on to the form data as "NationalityCountryName".
    private class OnNationalitySelectedListener implements AdapterView.OnItemSelectedListener {
        private final FormUserDetailsFragment mFragment;
        private final int mTagId;
        private final SparseArray<String> mCountryNames;

        public OnNationalitySelectedListener(FormUserDetailsFragment fragment, List<QuatenusCountry> countries, int tagId) {
            mFragment = fragment;
            mTagId = tagId;
            mCountryNames = new SparseArray<>();
            for (final QuatenusCountry country : countries) {
                mCountryNames.append(country.getCountryId(), country.getName());
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The id is the country id from the adapter's getItemId. For the placeholder row, id
            // -1 is not in the map, so the name stored and passed on is null.
            final String name = mCountryNames.get((int)id);
            parent.setTag(mTagId, name);
            mFragment.updateData("NationalityCountryName", name);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
