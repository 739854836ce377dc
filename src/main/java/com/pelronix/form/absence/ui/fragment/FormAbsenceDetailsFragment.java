/*
 * Edits one absence as a page of a multi-page form, with dates, type, vacation year, authorization
 * and photo attachments. The canonical value of each field lives in its view's tag: epoch millis
 * for the dates, and strings for the year and the ids. saveFields writes these tags into a Bundle
 * and restoreFields reads them back, so the two must use the same keys. The annotated fields are
 * registered with formPageManager, and each change made through a picker or the year buttons calls
 * validateAndUpdateSync. Photos are captured to a file through a FileProvider URI, rotated on a
 * background task, then added both to digitalDocuments and to the pager adapter; updatePhotosUris
 * then passes the local paths on to the activity.
 */
package com.pelronix.form.absence.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dornevan.dal.QuatenusDigitalObject;
import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.PermissionUtils;
import com.dornevan.utils.ViewUtils;
import com.dornevan.view.DateTimePicker;
import com.pelronix.R;
import com.pelronix.adapter.spinner.AbsenceTypeIdSpinnerAdapter;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.database.provider.helper.AbsenceTypesHelper;
import com.pelronix.enums.AbsenceTypeInternalClass;
import com.pelronix.form.absence.dal.AbsenceDigitalDocument;
import com.pelronix.form.absence.ui.adapter.FormAbsenceAdapter;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.base.validation.annotation.DateTimeEnd;
import com.pelronix.form.base.validation.annotation.DateTimeStart;
import com.pelronix.form.base.validation.annotation.Regex;
import com.pelronix.form.base.validation.annotation.Required;
import com.pelronix.web.tasks.GetAbsenceDigitalDocumentsTask;
import com.bravaren.widget.MultiViewPager;
import com.bravaren.widget.QToast;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class FormAbsenceDetailsFragment extends BaseFormFragment {

    /**
     * Authority handed to FileProvider.getUriForFile for every photo URI; it has to match the
     * authority of a FileProvider the app declares, or getUriForFile throws.
     */
    public static final String CAPTURE_IMAGE_FILE_PROVIDER = "com.pelronix.absence.fileprovider";

    /**
     * Short date and short time formatters, built once per instance with the default locale and
     * time zone and joined by formatMilis. getCurrentStartYear also reuses mDFormatter's own
     * Calendar.
     */
    private DateFormat mDFormatter;
    private DateFormat mTFormatter;

    /**
     * The pattern accepts only a positive integer with no leading zero, so "7" passes while "0",
     * "-1" and "" fail. The spinner listeners store the selected item id, as a string, in this
     * field's tag.
     */
    @Regex(order = 6, messageResId = R.string.form_page_absence_invalid_absence_type, pattern = "^[1-9]\\d*$")
    private EditText textAbsenceTypeError;
    private CheckBox cbAuthorized;
    private Spinner spAbsenceType;
    /**
     * Stays -1 unless the bundle holds "UserAbsenceId"; only a value above zero triggers loading
     * the attached documents from the server.
     */
    private int absenceId = -1;

    @Required(order = 1, messageResId = R.string.form_page_absence_invalid_description)
    private EditText etDescription;

    @DateTimeStart(order = 2, messageResId = R.string.form_page_user_details_invalid_date_start)
    private EditText etDateStart;

    @DateTimeEnd(order = 5, messageResId = R.string.form_page_user_details_invalid_date_end)
    private EditText etDateEnd;

    private EditText etUserName, etNotes;
    /**
     * Read from the bundle string "UserCanAuthorize"; it decides whether the authorization
     * checkbox is enabled.
     */
    private boolean userCanAuthorize;
    /**
     * Text and tag both hold the year as a decimal string, and the tag is what saveFields stores.
     */
    private TextView vacationYear;
    private LinearLayout vacationYearLayout;
    private ImageButton downYear;
    private ImageButton upYear;
    /**
     * Mirrors the contents of myPagerAdapter; every add or remove below changes both, so they keep
     * the same documents.
     */
    private ArrayList<AbsenceDigitalDocument> digitalDocuments;
    private MultiViewPager multiViewPager;
    private FormAbsenceAdapter myPagerAdapter;
    private Calendar currentDay;

    /**
     * Shows who authorized or refused the absence and when, built in restoreFields.
     */
    private TextView auth;

    public FormAbsenceDetailsFragment() {
        mTFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        mTFormatter.setTimeZone(TimeZone.getDefault());
        mDFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        mDFormatter.setTimeZone(TimeZone.getDefault());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_form_absence_page_absence_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new manager is made on each activity creation, before any field is registered with it
        // further down.
        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);
        etUserName = (EditText) findViewByName("UserName");
        etDescription = (EditText) findViewByName("Description");
        // Description is capped at 59 characters and notes, just below, at 255; the filters cut
        // input at entry time.
        etDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(59)});
        etDateStart = (EditText) findViewByName("StartDateEpoch");
        etDateEnd = (EditText) findViewByName("FinishDateEpoch");
        cbAuthorized = (CheckBox) findViewByName("IsAuthorized");
        auth = (TextView) findViewByName("form_page_user_absence_auth");
        spAbsenceType = (Spinner) findViewByName("UserAbsenceTypeId");
        textAbsenceTypeError = (EditText) findViewByName("text_UserAbsenceTypeIdError");
        etNotes = (EditText) findViewByName("Notes");
        etNotes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        // The year buttons are looked up in the activity's hierarchy rather than by name, and
        // either may be absent, hence the null checks before wiring them.
        downYear = (ImageButton) getActivity().findViewById(R.id.downYear);
        upYear = (ImageButton) getActivity().findViewById(R.id.upYear);
        vacationYear = (TextView) findViewByName("VacationYear");
        vacationYearLayout = (LinearLayout) findViewByName("VacationYearLayout");
        if (upYear != null)
            upYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    incrementVacationYear(1);
                }
            });
        if (downYear != null)
            downYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    incrementVacationYear(-1);
                }
            });
        multiViewPager = (MultiViewPager) findViewByName("DigitalDocuments");
        // The adapter starts empty; restoreFields fills it later from digitalDocuments, so it must
        // exist before restoreFields runs.
        myPagerAdapter = new FormAbsenceAdapter(getChildFragmentManager(), new ArrayList<AbsenceDigitalDocument>(),
                new FormAbsenceAdapter.onItemClickListener() {
                    @Override
                    public void onClick(AbsenceDigitalDocument digitalDocument) {
                        // The contains check ignores clicks on pages whose document is no longer
                        // in this fragment's list.
                        if (digitalDocument != null && digitalDocuments.contains(digitalDocument)) {
                            File imageUri = null;
                            // Server documents resolve to a path through
                            // getRemoteImageAbsolutePath, local captures to their stored path. The
                            // exists check skips a file that is not on disk, so nothing is opened.
                            if (digitalDocument.isRemoteDocument()) {
                                imageUri = new File(digitalDocument.getRemoteImageAbsolutePath(getContext()));
                            } else {
                                imageUri = new File(digitalDocument.getLocalImagePath());
                            }
                            if (imageUri != null && imageUri.exists()) {
                                // The file is exposed as a content URI with read and write grants,
                                // so an outside viewer can open it from the app's private storage.
                                Uri contentUri = FileProvider.getUriForFile(getContext(), CAPTURE_IMAGE_FILE_PROVIDER, imageUri);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(contentUri);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onLongClick(final AbsenceDigitalDocument digitalDocument) {
                        if (digitalDocument != null && digitalDocuments.contains(digitalDocument)) {
                            // Documents that came from the server cannot be deleted here; the user
                            // only gets a toast.
                            if (digitalDocument.isRemoteDocument()) {
                                QToast.makeText(getContext(), getContext().getResources()
                                    .getString(R.string.absence_delete_justification_image_remote), Toast.LENGTH_LONG).show();
                            } else {
                                MessageBox.msgBoxYesNo(getContext(),
                                getContext().getResources().getString(R.string.gallery_dialog_delete_title),
                                getContext().getResources().getString(R.string.absence_delete_justification_image),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only a which value of 0 deletes; any other value leaves
                                        // the document in place.
                                        switch (which) {
                                            case 0:
                                                String filePath = digitalDocument.getLocalImagePath();
                                                if (filePath != null) {
                                                    File imageUri = new File(filePath);
                                                    Uri contentUri = FileProvider.getUriForFile(getContext(), CAPTURE_IMAGE_FILE_PROVIDER, imageUri);
                                                    // The steps run in this order: drop the document
                                                    // from the list, delete the file through the
                                                    // provider URI, drop the page, then republish the
                                                    // remaining local paths.
                                                    digitalDocuments.remove(digitalDocument);
                                                    getContext().getContentResolver().delete(contentUri, null, null);
                                                    myPagerAdapter.removeDigitalDocument(digitalDocument);
                                                    updatePhotosUris();
                                                }
                                                break;
                                        }
                                    }

                                }, true, R.style.dialog_style)
                                .show();
                            }
                        }
                    }
                });
        multiViewPager.setAdapter(myPagerAdapter);

        ((ImageView) findViewByName("DigitalDocumentImage")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent();
            }
        });
        // Arguments are merged first and saved state second, so for any key present in both the
        // saved value wins.
        Bundle valueBundle = new Bundle();
        if (getArguments() != null)
            valueBundle.putAll(getArguments());
        if (savedInstanceState != null)
            valueBundle.putAll(savedInstanceState);

        // This must run after every view and the pager adapter are bound, since it writes into
        // them. It also sets absenceId, which the next block checks.
        restoreFields(valueBundle);
        // Restoring the pending photo path lets onActivityResult find the captured file after the
        // fragment has been recreated.
        if (savedInstanceState != null)
            mCurrentPhotoPath = savedInstanceState.getString(STATE_CURRENT_PHOTO_PATH);

        // Boolean.parseBoolean enables the box only for "true" in any letter case; a missing key
        // falls back to "false".
        cbAuthorized.setEnabled(userCanAuthorize);
        if(absenceId > 0) {
            // Loaded objects are wrapped, and any that equal a document already in the list are
            // skipped, so reloading does not duplicate pages.
            GetAbsenceDigitalDocumentsTask getAbsenceDigitalDocumentsTask = new GetAbsenceDigitalDocumentsTask(getContext(), new GetAbsenceDigitalDocumentsTask.OnAbsenceDigitalDocumentsLoadComplete() {
                @Override
                public void onLoadComplete(boolean success, ArrayList<QuatenusDigitalObject> quatenusDigitalObjects) {
                    if(success){
                        for(QuatenusDigitalObject quatenusDigitalObject : quatenusDigitalObjects){
                            AbsenceDigitalDocument absenceDigitalDocument = new AbsenceDigitalDocument(quatenusDigitalObject);
                            if(!digitalDocuments.contains(absenceDigitalDocument)){
                                digitalDocuments.add(absenceDigitalDocument);
                                myPagerAdapter.addDigitalDocument(absenceDigitalDocument);
                            }
                        }
                    }
                }
            });
            // On Honeycomb and later the task goes to the thread pool instead of the default
            // serial executor, so it does not wait behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                getAbsenceDigitalDocumentsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        absenceId);
            else
                getAbsenceDigitalDocumentsTask.execute(absenceId);
        }

        setEvents();
        // On touch down, focus moves to the absence type field. Returning false lets the spinner
        // still handle the touch and open its list.
        spAbsenceType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    textAbsenceTypeError.requestFocus();
                }
                return false;
            }
        });
        spAbsenceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected row id is copied into the field's tag as a string, for example "3"
                // for the row with id 3. With no selection it becomes Spinner's invalid row id,
                // which the regex rejects.
                textAbsenceTypeError.setTag(String.valueOf(spAbsenceType.getSelectedItemId()));
                textAbsenceTypeError.requestFocus();
                if (vacationYearLayout != null) {
                    // The first character of the type's internal class picks the enum value; the
                    // vacation year row is shown only for the Vacation class.
                    AbsenceTypeInternalClass absenceTypeInternalClass = AbsenceTypeInternalClass.fromValue(((QuatenusAbsenceType) adapterView.getSelectedItem()).getInternalClass().charAt(0));
                    ViewUtils.setVisible(vacationYearLayout, (absenceTypeInternalClass.equals(AbsenceTypeInternalClass.Vacation)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                textAbsenceTypeError.setTag(String.valueOf(spAbsenceType.getSelectedItemId()));
                textAbsenceTypeError.requestFocus();
                ViewUtils.setVisible(vacationYearLayout, false);
            }
        });

        formPageManager.add(etDescription);
        formPageManager.add(etNotes);
        formPageManager.add(cbAuthorized);
        // The start and end dates are registered with a second argument of false, unlike the other
        // fields.
        formPageManager.add(etDateStart, false);
        formPageManager.add(etDateEnd, false);
        formPageManager.add(etUserName);
        formPageManager.add(spAbsenceType);
        formPageManager.add(vacationYear);
        formPageManager.add(textAbsenceTypeError);
        // This runs again after restoreFields so the list reflects the current types and reselects
        // the item whose id is in the spinner's tag.
        populateAbsenceTypeList();
        // The argument is true when editing is allowed. Once the absence is marked authorized, the
        // description, dates, type and notes are locked.
        makeAbsenceEditable(!cbAuthorized.isChecked());
    }

    /**
     * Moves the vacation year by i but keeps it between ten years before and one year after the
     * start date's year. For a start year Y, the value runs from Y-10 to Y+1, and pressing up at
     * Y+1 changes nothing. If the text is not a number, the current value counts as 0, so for any
     * Y above 11 the result falls below the range and is ignored.
     */
    private void incrementVacationYear(int i) {
        int startYear = getCurrentStartYear();
        int currentYear = getCurrentVacationYear();
        int newYear = currentYear + i;
        // Allowed range: from ten years before the start year up to the year after it
        if(newYear > startYear + 1)
            return;
        if(newYear < startYear - 10)
            return;
        vacationYear.setText(String.valueOf(newYear));
        vacationYear.setTag(String.valueOf(newYear));
        formPageManager.validateAndUpdateSync(true);
    }

    /**
     * Returns 0 when the text is not an integer, for example when it is empty.
     */
    private int getCurrentVacationYear() {
        int currentYear = 0;
        try {
            currentYear = Integer.parseInt(vacationYear.getText().toString());
        } catch (Exception ignored) {

        }
        return currentYear;
    }

    /**
     * Reads the year of the start date's tag through the date formatter's shared Calendar, which
     * moves that Calendar. Any failure, such as a null tag or one that is not a Long, yields 0.
     */
    private int getCurrentStartYear() {
        int startYear = 0;
        try {
            Calendar calendar = mDFormatter.getCalendar();
            calendar.setTimeInMillis((long) etDateStart.getTag());
            startYear = calendar.get(Calendar.YEAR);
        } catch (Exception ignored) {

        }
        return startYear;
    }

    /**
     * Resets the vacation year to the start date's year and revalidates. Because the start date
     * picker calls this, picking a new start date replaces any year the user stepped to, and
     * nothing happens when the start year could not be read.
     */
    private void changeVacationYear() {
        long startYear = getCurrentStartYear();
        if (startYear > 0 && vacationYear != null) {
            vacationYear.setText(String.valueOf(startYear));
            vacationYear.setTag(String.valueOf(startYear));
            formPageManager.validateAndUpdateSync(true);
        }
    }

    /**
     * Reads each value as a string keyed by its view's resource entry name, matching saveFields. A
     * missing date key defaults to now; a date that cannot be parsed, such as "abc", is logged and
     * also becomes now.
     */
    private void restoreFields(Bundle savedInstanceState) {
        userCanAuthorize = Boolean.parseBoolean(savedInstanceState.getString("UserCanAuthorize", "false"));

        etUserName.setText(getFieldFromBundle(savedInstanceState, etUserName));

        etDescription.setText(getFieldFromBundle(savedInstanceState, etDescription));
        etNotes.setText(getFieldFromBundle(savedInstanceState, etNotes));

        long currentTime = System.currentTimeMillis();
        try {
            long timeInMilis = Long.parseLong(savedInstanceState.getString(getResources().getResourceEntryName(etDateStart.getId()),
                    String.valueOf(currentTime)));
            currentTime = timeInMilis;
        } catch (NumberFormatException ex) {
            LogUtils.printException(ex, false);
        }
        etDateStart.setTag(currentTime);
        etDateStart.setText(formatMilis(currentTime));
        // This must run after the start tag is set, because the vacation year is computed from
        // that tag. When no vacation year was saved, it is set to the start year.
        String savedVacationYear = vacationYear != null
                ? savedInstanceState.getString(getResourceEntryName(vacationYear), null) : null;
        // An empty saved year counts as absent, so the start year is used instead.
        if (savedVacationYear != null && !savedVacationYear.isEmpty()) {
            vacationYear.setText(savedVacationYear);
            vacationYear.setTag(savedVacationYear);
        } else {
            changeVacationYear();
        }

        currentTime = System.currentTimeMillis();
        try {
            long timeInMilis = Long.parseLong(savedInstanceState.getString(getResources().getResourceEntryName(etDateEnd.getId()),
                    String.valueOf(currentTime)));
            currentTime = timeInMilis;
        } catch (NumberFormatException ex) {
            LogUtils.printException(ex, false);
        }
        etDateEnd.setTag(currentTime);
        etDateEnd.setText(formatMilis(currentTime));

        // Only "true", in any letter case, checks the box; a missing or other value leaves it
        // unchecked.
        boolean isAuths = Boolean.parseBoolean(getFieldFromBundle(savedInstanceState, cbAuthorized));
        cbAuthorized.setChecked(isAuths);

        String user = getFieldFromBundle(savedInstanceState, "AuthenticationUserName");
        long dtMilis = Long.parseLong(getFieldFromBundle(savedInstanceState, "AuthenticationUserEpoch"));
        // The signature line is built only for a non-empty user name and a positive epoch. It
        // reads as the authorized or not-authorized label, the "by" text, the bold user name, " on
        // ", then the bold short date-time, coloured green when authorized and red otherwise.
        if (!user.isEmpty() && dtMilis > 0) {
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            SpannableStringBuilder userSign = new SpannableStringBuilder();
            SpannableString spannableUser = new SpannableString(user);
            spannableUser.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString spannableDt = new SpannableString(df.format(dtMilis));
            spannableDt.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableDt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString spannableAuth;
            if (isAuths) {
                auth.setTextColor(getResources().getColor(R.color.green_darker));
                spannableAuth = new SpannableString(getResources().getString(R.string.absence_authorized));
            } else {
                auth.setTextColor(getResources().getColor(R.color.red_dark));
                spannableAuth = new SpannableString(getResources().getString(R.string.absence_authorized_no));
            }

            spannableAuth.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableAuth.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            userSign.append(spannableAuth).append(getResources().getString(R.string.generic_by))
                    .append(spannableUser).append(" ").append(getResources().getString(R.string.preposition_on)).append(" ").append(spannableDt);
            auth.setText(userSign);
        }
        getFieldFromBundle(savedInstanceState, spAbsenceType);

        // populateAbsenceTypeList reads the spinner's tag to choose which row to select.
        populateAbsenceTypeList();

        // A fresh list is built on every restore, filled from the parcelled documents stored under
        // the pager's entry name, then handed to the adapter.
        digitalDocuments = new ArrayList<>();
        ArrayList<AbsenceDigitalDocument> documents = savedInstanceState.getParcelableArrayList(getResourceEntryName(multiViewPager));
        if (documents != null)
            digitalDocuments.addAll(documents);
        myPagerAdapter.addDigitalDocuments(digitalDocuments);
        if (savedInstanceState != null) {
            // The absence id arrives as a string and is parsed to decide, in onActivityCreated,
            // whether to load remote documents.
            String temp = savedInstanceState.getString("UserAbsenceId", null);
            if (temp != null) {
                absenceId = Integer.parseInt(temp);
            }
        }
    }

    /**
     * The user name and authorization checkbox are not changed here; only the editable details
     * are.
     */
    private void makeAbsenceEditable(boolean isAuthorized) {
        etDescription.setClickable(isAuthorized);
        etDescription.setEnabled(isAuthorized);
        etDateStart.setClickable(isAuthorized);
        etDateStart.setEnabled(isAuthorized);
        etDateEnd.setClickable(isAuthorized);
        etDateEnd.setEnabled(isAuthorized);
        spAbsenceType.setClickable(isAuthorized);
        spAbsenceType.setEnabled(isAuthorized);
        etNotes.setClickable(isAuthorized);
        etNotes.setEnabled(isAuthorized);
    }

    /**
     * Does nothing without a context. Otherwise it builds an adapter over all absence types and
     * finds the position whose row id equals the spinner's tag. With tag "3" and ids 1, 3, 5 it
     * selects position 1. A null or non-numeric tag leaves position 0, and a tag matching no row
     * runs i up to the count, so no selection is set.
     */
    private void populateAbsenceTypeList() {
        if (getContext() != null) {
            Object id = spAbsenceType.getTag();
            AbsenceTypeIdSpinnerAdapter adapter = new AbsenceTypeIdSpinnerAdapter(getContext()
                    , AbsenceTypesHelper.getAllCursor());

            int i = 0;
            if (id != null) {
                try {
                    int validId = Integer.parseInt(id.toString());
                    for (; i < adapter.getCount(); i++) {
                        if (adapter.getItemId(i) == validId) {
                            break;
                        }
                    }
                } catch (NumberFormatException ignore) {
                }
            }

            setCursorAdapter(spAbsenceType, adapter);
            if (adapter.getCount() > 0 && adapter.getCount() > i)
                spAbsenceType.setSelection(i);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tags are saved, and the same bundle is copied into the arguments, so a later restore
        // from arguments alone also sees the latest values. The photo path is added after the
        // copy, so it stays only in the saved state.
        super.onSaveInstanceState(outState);
        saveFields(outState);
        getArguments().putAll(outState);
        outState.putString(STATE_CURRENT_PHOTO_PATH, mCurrentPhotoPath);
    }

    /**
     * Save the field into the Bundle
     */
    private void saveFields(Bundle out) {
        out.putString(getResourceEntryName(etUserName), getTag(etUserName));
        out.putString(getResourceEntryName(cbAuthorized), getTag(cbAuthorized));
        out.putString(getResourceEntryName(etDateEnd), getTag(etDateEnd));
        out.putString(getResourceEntryName(etDateStart), getTag(etDateStart));
        out.putString(getResourceEntryName(etDescription), getTag(etDescription));
        out.putString(getResourceEntryName(etNotes), getTag(etNotes));
        out.putString(getResourceEntryName(spAbsenceType), getTag(spAbsenceType));
        out.putString(getResourceEntryName(vacationYear), getTag(vacationYear));
        if (digitalDocuments != null && digitalDocuments.size() > 0)
            out.putParcelableArrayList(getResourceEntryName(multiViewPager), digitalDocuments);
        else
            out.remove(getResourceEntryName(multiViewPager));
    }

    private void setEvents() {
        setDateTimeEvent(etDateStart, true);
        setDateTimeEvent(etDateEnd, false);
    }

    /**
     * Gaining focus triggers a click, so the picker opens whether the field is tapped or reached
     * by focus.
     */
    private void setDateTimeEvent(final EditText et, final boolean isStart) {
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    view.performClick();
            }
        });
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FormAbsenceDetailsFragment.this.updateTime((EditText) view, isStart);
            }
        });
    }

    /**
     * Date and Time Picker Dialog
     *
     * @param field     EditText Field
     */
    private void updateTime(final EditText field, final Boolean isStart) {
        // Create a new calendar
        final Calendar temp = Calendar.getInstance(TimeZone.getDefault());
        if (field.getTag() != null)
            temp.setTimeInMillis((long) field.getTag());
        DateTimePicker.OnDateTimeChangedListener listener = new DateTimePicker.OnDateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(DateTimePicker view, int year, int month, int dayOfMonth, int hour, int minute) {

                // Only year through minute are overwritten, so seconds and milliseconds carry over
                // from the starting value into the stored millis.
                temp.set(Calendar.YEAR, year);
                temp.set(Calendar.MONTH, month);
                temp.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                temp.set(Calendar.HOUR_OF_DAY, hour);
                temp.set(Calendar.MINUTE, minute);
                long dt = temp.getTimeInMillis();
                String txt = formatMilis(dt);
                field.setText(txt);
                field.setTag(dt);
                if (isStart) {
                    changeVacationYear();
                }
                formPageManager.validateAndUpdateSync(true);
            }
        };
        new QuatenusDateTimePickerDialog(getActivity(), listener, temp, true).show();
    }

    /**
     * Set just before the camera is launched, cleared when a successful result arrives, and kept
     * across recreation through STATE_CURRENT_PHOTO_PATH.
     */
    private String mCurrentPhotoPath;

    private static final int REQUEST_TAKE_PHOTO = 1;

    private static final String STATE_CURRENT_PHOTO_PATH = "CurrentPhotoPath";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture for this request code is handled. The URI grant made before
        // launch is revoked, then the file is rotated off the UI thread.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            String fileName = mCurrentPhotoPath;
            mCurrentPhotoPath = null;
            Uri contentUri = FileProvider.getUriForFile(getContext(), CAPTURE_IMAGE_FILE_PROVIDER, new File(fileName));
            PermissionUtils.revokeAcess(getContext(), contentUri);
            RotateImageAsyncTask task = new RotateImageAsyncTask(this, fileName);
            task.execute();
        }
    }

    /**
     * Runs in the background task, re-encoding the file as JPEG at quality 80.
     */
    private void rotateImage(String fileName) {
        ImageUtils.rotateImage(getContext(), fileName, Bitmap.CompressFormat.JPEG, 80);
    }

    /**
     * Runs on the UI thread after rotation, adding the document to the list and the pager and then
     * republishing the local paths.
     */
    private void onImageRotated(String fileName) {
        AbsenceDigitalDocument digitalDocument = new AbsenceDigitalDocument(fileName);
        digitalDocuments.add(digitalDocument);
        myPagerAdapter.addDigitalDocument(digitalDocument);
        updatePhotosUris();
    }

    /**
     * The photo goes into a digital documents folder under the app's files directory, created if
     * needed and named from the current time to the second. Camera apps are granted access to the
     * content URI, which is passed as EXTRA_OUTPUT so the capture writes straight to that file.
     */
    private void dispatchTakePictureIntent() {
        String dir = FormAbsenceDigitalDocumentFragment.getDigitalDocumentsDir(getContext());
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File folder = new File(getActivity().getFilesDir(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File imageF = new File(folder, imageFileName);
        mCurrentPhotoPath = imageF.getAbsolutePath();
        Uri contentUri = FileProvider.getUriForFile(getActivity(), CAPTURE_IMAGE_FILE_PROVIDER, imageF);
        PermissionUtils.grantAccess(getContext(), contentUri, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Shows an indeterminate progress dialog while the photo is rotated in the background. The
     * dialog is dismissed on completion or cancellation, and the fragment is called back only on
     * completion.
     */
    private class RotateImageAsyncTask extends AsyncTask<Void, Void, Void> {

        private FormAbsenceDetailsFragment mFragment;
        private String currentPhotoPath;
        private ProgressDialog mProgressDialog;


        private RotateImageAsyncTask(FormAbsenceDetailsFragment mFragment, String currentPhotoPath) {
            this.mFragment = mFragment;
            this.currentPhotoPath = currentPhotoPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(mFragment.getActivity());
            mProgressDialog.setTitle(R.string.processing);
            // The message is looked up through the enclosing fragment's resources.
            mProgressDialog.setMessage(getResources().getString(R.string.wait_please));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            mFragment.rotateImage(currentPhotoPath);
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);
            mFragment.onImageRotated(currentPhotoPath);
            dismissDialog();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            dismissDialog();
        }

        private void dismissDialog() {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        }
    }

    /**
     * Joins the paths of local documents only, with commas, and drops the trailing comma. Local
     * a.jpg, a remote document, then local b.jpg give "a.jpg,b.jpg", and an empty list gives "".
     * The result is sent to the activity under the pager's entry name.
     */
    private void updatePhotosUris() {
        StringBuilder files = new StringBuilder();
        if (digitalDocuments != null && digitalDocuments.size() > 0) {
            for (AbsenceDigitalDocument item : digitalDocuments) {
                if(!item.isRemoteDocument()) {
                    files.append(item.getLocalImagePath()).append(",");
                }
            }
            if (files.length() > 0)
                files.deleteCharAt(files.length() - 1);
        }

        Map<String, String> tmp = new HashMap<>();
        tmp.put(getResourceEntryName(multiViewPager), files.toString());
        ((BaseFormActivity) getActivity()).updateData(tmp, true, this.getClass());
    }

    /**
     * Format the milis as short date and short time
     */
    private String formatMilis(long milis) {
        return mDFormatter.format(milis) + ", " + mTFormatter.format(milis);
    }
}
