/*
 * Creates or edits a user absence. onCreate reads the user, the admin user and either a day epoch
 * or an existing absence from the intent, and copies them into the string fields of FormData
 * before the base onCreate runs. submit rebuilds a UserAbsence from those fields and posts it on a
 * worker thread, then reports the result on the UI thread. Attached document paths travel through
 * the form as one comma-separated "DigitalDocuments" field, which is used for file deletion on
 * back and for document records after a successful post.
 */
package com.pelronix.form.absence.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.pelronix.R;
import com.pelronix.dal.DigitalDocument;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.dal.UserAbsence;
import com.pelronix.database.provider.helper.DigitalDocumentsHelper;
import com.pelronix.form.absence.dal.FormData;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.utils.CheckpointTrackerEventSender;
import com.pelronix.web.uploader.QuatenusCheckPointPostUploader;
import com.bravaren.widget.QToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MainFormActivity extends BaseFormActivity
{
    /**
     * Gates both log and printException.
     */
    private static final boolean LOG = true;

    private CheckpointTrackerEventSender mEventSender;
    public static final int REQUEST_CODE = 9437;
    /**
     * Intent extra key for the day to prefill. Long.MIN_VALUE is used as the "not given" default.
     */
    public static final String PARCEL_EPOCH = "AbsenceDayEpoch";
    private QuatenusCheckPointUser user;
    private QuatenusCheckPointUser adminUser;
    private ProgressDialog pd;
    /**
     * The absence passed in for editing, or a new one built in onCreate.
     */
    private UserAbsence absence;

    public void log(int priority, String tag, String msg)
    {
        if (!LOG)
            return;

        LogUtils.log(priority, tag, msg);
    }

    public void printException(Exception e)
    {
        if (!LOG)
            return;

        LogUtils.printException(e);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views created there.
        setTheme(R.style.MyAppBaseTheme);
        adminUser = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
        user = getIntent().getParcelableExtra("QuatenusCheckPointUser");
        long currentDay = getIntent().getLongExtra(MainFormActivity.PARCEL_EPOCH, Long.MIN_VALUE);
        absence = getIntent().getParcelableExtra("QuatenusCheckPointUserAbsence.PARCEL");

        // Without a day or an existing absence there is nothing to edit.
        if (currentDay == Long.MIN_VALUE && absence == null) {
            finish();
        }

        mEventSender = new CheckpointTrackerEventSender(this);

        if (absence == null) {
            absence = new UserAbsence();
            absence.setUser(user);

            // Example: an epoch at 14:30 on some day gives a start at 00:00:00.000 local time.
            // Adding one day and subtracting one second gives a finish at 23:59:59.000 of that
            // same day.
            if (currentDay != Long.MIN_VALUE) {
                // Initialize start and finish date with the whole given day
                Calendar dayCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
                dayCalendar.setTimeInMillis(currentDay);
                dayCalendar.setLenient(true);
                dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                dayCalendar.set(Calendar.MINUTE, 0);
                dayCalendar.set(Calendar.SECOND, 0);
                dayCalendar.set(Calendar.MILLISECOND, 0);
                absence.setDateStartEpoch(dayCalendar.getTimeInMillis());
                dayCalendar.add(Calendar.DATE, 1);
                dayCalendar.add(Calendar.SECOND, -1);
                absence.setDateFinishEpoch(dayCalendar.getTimeInMillis());
            }  // else nothing to default
        }

        // When the alert reports that the date range falls in a closed period, the activity
        // finishes.
        boolean monthClosed = MonthEndClosingAlert.showTimeEndClosingAlert(this, absence.getDateStartEpoch(), absence.getDateFinishEpoch(), TimeZone.getDefault());

        if (monthClosed == true) {
            finish();
        }

        // formData is filled here and the base onCreate is called only at the end, so the base
        // sees the prefilled fields.
        formData = new FormData();

        if (user != null) {
            addUserInfoToForm();
        }

        if (absence != null) {
            addAbsenceInfoToForm();
        }

        boolean userCanAuthorizeAbsence = false;

        // Only an admin or super user acting on someone else may authorize. Admin id 5 editing
        // user 7 gives true, and an admin editing their own absence gives false.
        if (adminUser != null && user != null) {
            long adminUserId = adminUser.getId();
            long userId = user.getId();
            userCanAuthorizeAbsence = (adminUser.isAdminOrSuper() && adminUserId != userId);
        }

        formData.putField("UserCanAuthorize", String.valueOf(userCanAuthorizeAbsence));

        // A non-cancellable spinner blocks input while the post runs.
        pd = new ProgressDialog(this);
        pd.setTitle(R.string.processing);
        pd.setMessage(getResources().getString(R.string.wait_please));
        pd.setCancelable(false);
        pd.setIndeterminate(true);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Read on the UI thread before the worker thread starts.
        final String digitalDocuments = formData.getField("DigitalDocuments");

        // Deletes each listed file on a worker thread while back navigation goes ahead at once.
        // Splitting on commas means a path that contains a comma would be split apart.
        new Thread(new Runnable(){
            public void run(){

                if (digitalDocuments != null) {
                    List<String> pathList = new ArrayList<String>();

                    for(String d: digitalDocuments.split(",")){
                        if (d != null) {
                            File file = new File(d);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            }
        }).start();

        super.onBackPressed();
    }

    @Override
    protected void submit() {
        // Built from the current form fields so the month-closing check sees the dates the user
        // entered.
        UserAbsence compoundAbsence = getUserAbsence();

        final boolean isClosed = MonthEndClosingAlert.showMonthEndClosingAlert(this,
                compoundAbsence.getDateStartEpoch(), compoundAbsence.getDateFinishEpoch(), TimeZone.getDefault());

        // The post runs only when the period is open.
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (!isClosed) {
                    postAbsence();
                }
            }
        };

        thread.start();

        // The dialog is shown only if the worker is still running at this moment.
        if (thread.isAlive()) {
            if (!isClosed) {
                pd.show();
            }
        }
    }

    /**
     * Runs on the worker thread. resultList is read right after sendUserAbsences returns, so this
     * relies on the call filling the list before it returns.
     */
    private void postAbsence() {
        final UserAbsence uAbsence = getUserAbsence();

        UserAbsence object = uAbsence;

        List<UserAbsence> authorities = new ArrayList<>();
        authorities.add(object);

        final List<SubmitUserAbsencesForMobileApplicationsResult> resultList = new ArrayList<>();

        ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance(getApplicationContext());

        QuatenusCheckPointPostUploader.sendUserAbsences(getApplicationContext(), applicationPreferences, authorities, resultList, null);

        // Dialogs, toasts and finish must run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // Success means that the first result reports ok. The creation event is sent only
                // when an admin user is present.
                if (resultList.size() > 0 && resultList.get(0).isOk()) {
                    if (adminUser != null) {
                        mEventSender.sendMaintenanceEventAbsenceCreated(user.getCompanyId(), adminUser.getId(), user.getId(),
                                uAbsence.getTypeId(), uAbsence.getDateStartEpoch(), uAbsence.getDateFinishEpoch());
                    }

                    QToast.makeQText(getApplicationContext(), resultList.get(0).getDetails(), Toast.LENGTH_SHORT).show();
                    final String digitalDocuments = formData.getField("DigitalDocuments");

                    if (digitalDocuments != null) {
                        List<DigitalDocument> digitalDocumentList = new ArrayList<DigitalDocument>();

                        // Each attached path becomes a DigitalDocument with type "UA", linked to
                        // the absence id returned by the server.
                        for(String d : digitalDocuments.split(",")) {
                            DigitalDocument digitalDocument = new DigitalDocument("UA", resultList.get(0).getAbsenceId(), d);
                            digitalDocumentList.add(digitalDocument);
                        }

                        DigitalDocumentsHelper.add(digitalDocumentList, 0);
                    }

                    // Hands the user back to the caller along with RESULT_OK.
                    Intent resultData = new Intent();
                    resultData.putExtra("QuatenusCheckPointUser", user);

                    setResult(Activity.RESULT_OK, resultData);
                    finish();
                } else {
                    // Uses the server's details when they are not empty, and otherwise the generic
                    // submit error text.
                    String errorMessage = resultList.size() > 0 && resultList.get(0).getDetails().length() > 0 ? resultList.get(0).getDetails() :
                            getResources().getString(R.string.form_submit_error);
                    final Activity activity = MainFormActivity.this;
                    if (activity != null) {
                        MessageBox.msgBoxOk(activity, activity.getString(R.string.quatenus), errorMessage, null);
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh UserAbsence from the form fields rather than changing the absence field. The
     * user identity comes from that absence when it is set, and otherwise from the user.
     */
    private UserAbsence getUserAbsence() {
        UserAbsence object = new UserAbsence();

        object.setAuthorizationUser(adminUser);

        if (absence != null) {
            object.setUserId(absence.getUserId());
            object.setUserName(absence.getUserName());
        } else if (user != null) {
            object.setUserId(user.getDisplayUserId());
            object.setUserName(user.getName());
        }

        // A missing field makes parseInt/parseLong throw NumberFormatException, just as bad text
        // does, so absent numeric fields keep the UserAbsence defaults.
        try {
            String fieldUserAbsenceId = formData.getField("UserAbsenceId");
            if (fieldUserAbsenceId != null)
                object.setId(Integer.parseInt(fieldUserAbsenceId));
        } catch (NumberFormatException e) {
            // keep the default value
        }

        if (formData.getField("Description") != null) {
            object.setDescription(formData.getField("Description"));
        }

        // A missing field parses as false.
        object.setAuthorized(Boolean.parseBoolean(formData.getField("IsAuthorized")));

        if (formData.getField("Notes") != null) {
            object.setNotes(formData.getField("Notes"));
        }

        try {
            object.setDateStartEpoch(Long.parseLong(formData.getField("StartDateEpoch")));
        } catch (NumberFormatException e) {
            // keep the default value
        }

        try {
            object.setDateFinishEpoch(Long.parseLong(formData.getField("FinishDateEpoch")));
        } catch (NumberFormatException e) {
            // keep the default value
        }

        try {
            object.setTypeId(Integer.parseInt(formData.getField("UserAbsenceTypeId")));
        } catch (NumberFormatException e) {
            // keep the default value
        }

        try {
            object.setVacationYear(Integer.parseInt(formData.getField("VacationYear")));
        } catch (NumberFormatException e) {
            // keep the default value
        }

        return object;
    }


    /**
     * An empty name is not written, which leaves any existing UserName field unchanged.
     */
    private void addUserInfoToForm()
    {
        formData.putField("UserId", String.valueOf(user.getDisplayUserId()));

        if (user.getName().length() > 0)
            formData.putField("UserName", user.getName());
    }

    /**
     * -1 marks an absence without an id or type, and empty texts are skipped. Flags, authorization
     * info, dates and vacation year are always written.
     */
    private void addAbsenceInfoToForm() {
        if (absence.getId() != -1L) {
            formData.putField("UserAbsenceId", String.valueOf(absence.getId()));
        }

        formData.putField("UserId", String.valueOf(absence.getUserId()));

        if (absence.getId() > -1L)
            formData.putField("UserAbsenceId", String.valueOf(absence.getId()));

        if (absence.getUserName().length() > 0)
            formData.putField("UserName", absence.getUserName());

        if (absence.getDescription().length() > 0)
            formData.putField("Description", absence.getDescription());

        if (absence.getNotes().length() > 0)
            formData.putField("Notes", absence.getNotes());

        if (absence.getTypeId() > -1)
            formData.putField("UserAbsenceTypeId", String.valueOf(absence.getTypeId()));

        formData.putField("IsAuthorized", String.valueOf(absence.isAuthorized()));
        formData.putField("AuthenticationUserName", String.valueOf(absence.getAuthorizationUserName()));
        formData.putField("AuthenticationUserEpoch", String.valueOf(absence.getAuthorizationEpoch()));

        formData.putField("StartDateEpoch", String.valueOf(absence.getDateStartEpoch()));
        formData.putField("FinishDateEpoch", String.valueOf(absence.getDateFinishEpoch()));

        formData.putField("VacationYear", String.valueOf(absence.getVacationYear()));
    }

    /**
     * The home button goes through onBackPressed, so the same file deletion runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
