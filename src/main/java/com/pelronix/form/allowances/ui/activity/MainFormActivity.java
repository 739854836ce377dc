/*
 * Creates or edits an allowance type, sends it to the web service with its set of assigned users,
 * and mirrors the accepted result into the local database. onCreate loads the type named by the
 * intent's id, or starts a new one, and copies it into the string-keyed formData. submit runs
 * postAllowance on a worker thread. postAllowance reads the form back into the same AllowanceType,
 * posts it, then posts the changed user links, and reports back on the UI thread. The delete menu
 * item starts DeleteAllowanceTypeTask, which removes the user links before the type. Web service
 * errors reach mWSErrorMessage through the listener callbacks, and postAllowance uses that message
 * as a fallback error text.
 */
package com.pelronix.form.allowances.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.ViewUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.database.provider.helper.AllowancesTypesHelper;
import com.pelronix.database.provider.helper.AllowancesTypesUsersHelper;
import com.pelronix.enums.AllowancesTypes;
import com.pelronix.form.allowances.dal.FormData;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.web.dal.DeleteUsersAllowancesResult;
import com.pelronix.web.dal.UserAllowanceSetStatus;
import com.pelronix.web.dal.UserAllowanceTypeSetStatus;
import com.pelronix.web.uploader.DeleteAllowanceTypePostLoader;
import com.pelronix.web.uploader.DeleteAllowanceTypeUserPostLoader;
import com.pelronix.web.uploader.SendAllowanceTypePostLoader;
import com.pelronix.web.uploader.SendUserAllowancesPostLoader;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own web service listener, so loaders given `this` report errors into
 * mWSErrorMessage; most of the other callbacks do nothing.
 */
public class MainFormActivity extends BaseFormActivity implements QuatenusWSUtils.onWebServiceResult {
    
    /**
     * Intent extra holding a long type id; when it is absent, the default -1 means a new type is
     * being created.
     */
    public static final String BUNDLE_ALLOWANCE_TYPE_ID = "allowanceTypeId";
    
    private AllowanceType mAllowanceType;
    private QuatenusCheckPointUser user;
    
    /**
     * Starts as an empty array rather than null, and the setter ignores null, so the getter never
     * returns null.
     */
    private int[] mPlannableUserIds = new int[0];
    /**
     * Users chosen for this type; postAllowance compares them against the stored links to decide
     * which links to add, enable or disable.
     */
    private Set<Integer> mSelectedPlannableUserIds = new HashSet<>();
    
    private ProgressDialog progressDialog;
    
    /**
     * Last error text reported by a loader; postAllowance clears it before posting and uses it
     * only when a failed type post gives no details.
     */
    private String mWSErrorMessage;
    
    public Set<Integer> getSelectedPlannableUserIds() {
        return mSelectedPlannableUserIds;
    }
    
    /**
     * Merges ids into the selection, or replaces it when clearPrevious is true; e.g. selection
     * {3,5} plus {5,7} gives {3,5,7}, or {5,7} after a clear. Null is removed because
     * postAllowance unboxes each entry to int.
     */
    public void setSelectedPlannableUserIds(Set<Integer> selectedPlannableUserIds, boolean clearPrevious) {
        if (clearPrevious) {
            mSelectedPlannableUserIds.clear();
        }
        mSelectedPlannableUserIds.addAll(selectedPlannableUserIds);
        mSelectedPlannableUserIds.remove(null);
    }
    
    public void setPlannableUserIds(int[] plannableUserIds) {
        if (plannableUserIds != null) {
            mPlannableUserIds = plannableUserIds;
        }
    }
    
    public int[] getPlannableUserIds() {
        return mPlannableUserIds;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, as Android needs it before any views are
        // inflated.
        setTheme(R.style.MyAppBaseTheme);
        
        // Intent data
        user = getIntent().getParcelableExtra("QuatenusCheckPointUser");
        
        formData = new FormData();
        
        mAllowanceType = null;
        // When no local row matches the id, the helper's null result falls through to the new-type
        // branch below.
        long typeId = getIntent().getLongExtra(BUNDLE_ALLOWANCE_TYPE_ID, -1);
        if (typeId != -1) {
            mAllowanceType = AllowancesTypesHelper.getAllowanceType(typeId);
        }
        
        int title;
        
        // The title depends on whether a stored type was found, not on whether an id was passed.
        if (mAllowanceType == null) {
            mAllowanceType = new AllowanceType();
            title = R.string.allowances_type_new;
        } else {
            title = R.string.allowance_edition;
        }
        
        // formData is filled from the type before super.onCreate runs.
        fillFormData(mAllowanceType);
        
        // A modal, non-cancelable spinner, shown during the submit thread and the delete task and
        // dismissed when each ends.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.processing);
        progressDialog.setMessage(getResources().getString(R.string.wait_please));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        
        super.onCreate(savedInstanceState);
        setTitle(title);
    }
    
    public QuatenusCheckPointUser getUser_2() {
        return user;
    }
    
    public AllowanceType getAllowance() {
        return mAllowanceType;
    }
    
    /**
     * Copies the type into formData as strings: e.g. min hours 4 becomes "4". Blank text and null
     * numbers are skipped, so their keys stay absent, while the active flag and the three enum ids
     * are always written. getAllowanceType reads the same keys back.
     */
    private void fillFormData(AllowanceType allowanceType) {
        if (!TextUtils.isEmpty(allowanceType.getCode())) {
            formData.putField("allowanceCode", allowanceType.getCode());
        }
        if (!TextUtils.isEmpty(allowanceType.getDescription())) {
            formData.putField("allowanceDescription", allowanceType.getDescription());
        }
        formData.putField("isEnabled", String.valueOf(allowanceType.isActive()));
        if (allowanceType.getStartDateEpoch() != null) {
            formData.putField("newStartDateEpoch", String.valueOf(allowanceType.getStartDateEpoch()));
        }
        if (allowanceType.getFinishDateEpoch() != null) {
            formData.putField("newFinishDateEpoch", String.valueOf(allowanceType.getFinishDateEpoch()));
        }
        formData.putField("classTypeSpinner", String.valueOf(allowanceType.getClassType().getId()));
        formData.putField("periodicitySpinner", String.valueOf(allowanceType.getPeriodicity().getId()));
        formData.putField("applicationTypeSpinner", String.valueOf(allowanceType.getApplyingType().getId()));
        if (allowanceType.getApplyingTypeMinHours() != null) {
            formData.putField("allowanceMinHours", String.valueOf(allowanceType.getApplyingTypeMinHours()));
        }
        if (!TextUtils.isEmpty(allowanceType.getServiceCodeReference())) {
            formData.putField("serviceCodeReference", allowanceType.getServiceCodeReference());
        }
        if (!TextUtils.isEmpty(allowanceType.getNotes())) {
            formData.putField("newNotes", allowanceType.getNotes());
        }
    }
    
    @Override
    protected void submit() {
        // Offline, only a toast is shown and no thread is started.
        if (NetworkUtils.isOnline(getApplicationContext())) {
            // The network calls run on a plain thread; postAllowance returns its outcome to the UI
            // thread with runOnUiThread.
            Thread addAllowanceThread = new Thread() {
                @Override
                public void run() {
                    postAllowance();
                }
            };
            addAllowanceThread.start();
            // Dismissal is posted to the UI thread, so it runs only after this method returns;
            // this check merely skips showing the dialog if the thread has already ended.
            if (addAllowanceThread.isAlive()) {
                progressDialog.show();
            }
        } else {
            android.widget.Toast.makeText(getApplicationContext(),
                    R.string.exception_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Writes the form back into the same mAllowanceType instance. Code and description keep their
     * old values when their keys are null. Epochs and min hours become null when missing or
     * unparsable, because parseLong and parseInt throw NumberFormatException on null. Unparsable
     * enum ids keep the current enum, and service code and notes take whatever getField returns,
     * null included.
     */
    private AllowanceType getAllowanceType() {
        if (formData.getField("allowanceCode") != null) {
            mAllowanceType.setCode(formData.getField("allowanceCode"));
        }
        if (formData.getField("allowanceDescription") != null) {
            mAllowanceType.setDescription(formData.getField("allowanceDescription"));
        }
        mAllowanceType.setActive(Boolean.parseBoolean(formData.getField("isEnabled")));
        try {
            mAllowanceType.setStartDateEpoch(Long.parseLong(formData.getField("newStartDateEpoch")));
        } catch (NumberFormatException e) {
            mAllowanceType.setStartDateEpoch(null);
        }
        try {
            mAllowanceType.setFinishDateEpoch(Long.parseLong(formData.getField("newFinishDateEpoch")));
        } catch (NumberFormatException e) {
            mAllowanceType.setFinishDateEpoch(null);
        }
        // The empty catch keeps the enum already on the type.
        try {
            int idClass = Integer.parseInt(formData.getField("classTypeSpinner"));
            mAllowanceType.setClassType(AllowancesTypes.ClassesEnum.byId(idClass));
        } catch (NumberFormatException e) {
        }
        try {
            int idPeriodicity = Integer.parseInt(formData.getField("periodicitySpinner"));
            mAllowanceType.setPeriodicity(AllowancesTypes.PeriodicityEnum.byId(idPeriodicity));
        } catch (NumberFormatException e) {
        }
        try {
            int idApplyingType = Integer.parseInt(formData.getField("applicationTypeSpinner"));
            mAllowanceType.setApplyingType(AllowancesTypes.ApplyingTypeEnum.byId(idApplyingType));
        } catch (NumberFormatException e) {
        }
        try {
            int minHours = Integer.parseInt(formData.getField("allowanceMinHours"));
            mAllowanceType.setApplyingTypeMinHours(minHours);
        } catch (NumberFormatException e) {
            mAllowanceType.setApplyingTypeMinHours(null);
        }
        mAllowanceType.setServiceCodeReference(formData.getField("serviceCodeReference"));
        mAllowanceType.setNotes(formData.getField("newNotes"));
        return mAllowanceType;
    }
    
    /**
     * Runs on the worker thread started by submit. A null errorMsg at the end means full success.
     */
    private void postAllowance() {
        String errorMsg = null;
        // Clears any error from an earlier attempt, so the fallback message reflects only this
        // post.
        onError(null);
        
        AllowanceType allowanceType = getAllowanceType();
        
        Context context = QuatenusMyCheckPoint.getInstance().getApplicationContext();
        ApplicationPreferences prefs = CPAppPreferences.get().getAppPreferences();
        
        SendAllowanceTypePostLoader sendAllowancePlanningPostLoader = new SendAllowanceTypePostLoader(allowanceType);
        List<UserAllowanceTypeSetStatus> typeSetStatuses = new ArrayList<>();
    
        // The status list is read right after load returns; `this` is passed so loader errors land
        // in mWSErrorMessage.
        sendAllowancePlanningPostLoader.load(context, prefs, typeSetStatuses, this);
        
        // Only the first status counts; an empty list is treated as failure.
        UserAllowanceTypeSetStatus typeSetStatus = typeSetStatuses.size() > 0 ? typeSetStatuses.get(0) : null;
        if (typeSetStatus != null && typeSetStatus.isSuccess() && typeSetStatus.getAllowanceTypeId() != null) {
            
            // The server-assigned id is stored before the local save and before building user
            // links, so both use it; the id is narrowed to int.
            allowanceType.setId(typeSetStatus.getAllowanceTypeId().intValue());
            AllowancesTypesHelper.add(allowanceType, 0);
            
            // Reconciles links in three groups; e.g. selected {3,5,7} with stored links 3 enabled,
            // 5 disabled and 9 enabled gives 5 re-enabled, 7 new and 9 disabled; 3 is left
            // unchanged and not sent.
            if (mSelectedPlannableUserIds != null) {
                List<AllowanceTypeUser> newAllowancesUser = new ArrayList<>();
                List<Integer> previousUserIds = new ArrayList<>();
                // Stored links of selected users: each user id is recorded, and disabled links are
                // re-enabled and queued.
                List<AllowanceTypeUser> currentAllowancesUsers = AllowancesTypesUsersHelper.getAllInUserIds(
                        ArrayUtils.toIntArray(mSelectedPlannableUserIds),
                        allowanceType.getId(),
                        allowanceType.getCompanyId(),
                        0);
                for (AllowanceTypeUser userAllowanceType : currentAllowancesUsers) {
                    previousUserIds.add(userAllowanceType.getUserId());
                    if (!userAllowanceType.isEnabled()) {
                        userAllowanceType.setEnabled(true);
                        newAllowancesUser.add(userAllowanceType);
                    }
                }
                // Selected users with no stored link get a new link; the int is boxed for
                // contains, which compares by equals.
                for (int userIdPlanned : mSelectedPlannableUserIds) {
                    if (!previousUserIds.contains(userIdPlanned)) {
                        AllowanceTypeUser newUserAllowanceType = new AllowanceTypeUser(allowanceType.getId(),
                                userIdPlanned, allowanceType.getCompanyId());
                        newAllowancesUser.add(newUserAllowanceType);
                    }
                }
                // Stored links of users no longer selected are disabled and queued if they are
                // still enabled.
                List<AllowanceTypeUser> currentAllowancesUsersNoPlanned = AllowancesTypesUsersHelper.getAllNotInUserIds(
                        ArrayUtils.toIntArray(mSelectedPlannableUserIds),
                        allowanceType.getId(),
                        allowanceType.getCompanyId(),
                        0);
                for (AllowanceTypeUser userAllowanceType : currentAllowancesUsersNoPlanned) {
                    if (userAllowanceType.isEnabled()) {
                        userAllowanceType.setEnabled(false);
                        newAllowancesUser.add(userAllowanceType);
                    }
                }
                // Nothing is posted when no link changed.
                if (!newAllowancesUser.isEmpty()) {
                    SendUserAllowancesPostLoader postLoader = new SendUserAllowancesPostLoader(newAllowancesUser);
                    List<UserAllowanceSetStatus> result = new ArrayList<>();
                    postLoader.load(context, prefs, result, this);
                    UserAllowanceSetStatus setStatus = result.size() > 0 ? result.get(0) : null;
                    if (setStatus != null && setStatus.isSuccess()) {
                        List<Long> deleteUserAllowances = new ArrayList<>();
                        List<AllowanceTypeUser> newUserAllowances = new ArrayList<>();
                        // Returned ids are matched to the sent links by position, and only when
                        // the counts agree. Otherwise newUserAllowances stays empty and nothing is
                        // stored or deleted locally.
                        if (newAllowancesUser.size() == setStatus.getAllowancesIds().size()) {
                            for (int i = 0, length = newAllowancesUser.size(); i < length; i++) {
                                AllowanceTypeUser allowanceTypeUser = newAllowancesUser.get(i);
                                // When the server assigns a different id, the old local row is
                                // queued for deletion and the link takes the new id.
                                if (setStatus.getAllowancesIds().get(i).longValue() != allowanceTypeUser.getAllowanceId()) {
                                    deleteUserAllowances.add(allowanceTypeUser.getAllowanceId());
                                    allowanceTypeUser.setAllowanceId(setStatus.getAllowancesIds().get(i));
                                }
                                newUserAllowances.add(allowanceTypeUser);
                            }
                        }
                        if (!deleteUserAllowances.isEmpty()) {
                            AllowancesTypesUsersHelper.deleteInIds(ArrayUtils.toLongArray(deleteUserAllowances), 0);
                        }
                        AllowancesTypesUsersHelper.add(newUserAllowances, 0);
                    } else {
                        // Prefers the server's details and otherwise uses a generic message. The
                        // type itself has already been saved locally at this point.
                        if (setStatus != null && !TextUtils.isEmpty(setStatus.getDetails())) {
                            errorMsg = setStatus.getDetails();
                        } else {
                            errorMsg = getString(R.string.allowance_type_user_update_fail);
                        }
                    }
                }
            }
        } else {
            // Falls back from the server details to the listener's error text, then to a generic
            // message.
            if (typeSetStatus != null && !TextUtils.isEmpty(typeSetStatus.getDetails())) {
                errorMsg = typeSetStatus.getDetails();
            } else {
                errorMsg = mWSErrorMessage != null && mWSErrorMessage.length() > 0 ? mWSErrorMessage : getString(R.string.allowance_type_create_fail);
            }
        }
        
        final String message = errorMsg;
        
        // Views must be touched on the main thread. An empty message closes the form with
        // RESULT_OK; any other message is shown and the form stays open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(MainFormActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.allowances_type, menu);
        
        MenuItem deleteAllowanceTypeMenuItem = menu.findItem(R.id.allowances_types_delete);
        // Delete is offered only when the type's id is greater than zero.
        deleteAllowanceTypeMenuItem.setVisible(mAllowanceType.getId() > 0);
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // In portrait, home toggles the navigation drawer; otherwise it behaves like back.
        if (itemId == android.R.id.home) {
            if (DeviceUtils.isPortrait(getBaseContext())) {
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
            } else {
                onBackPressed();
            }
            return true;
        } else if (itemId == R.id.allowances_types_delete) {
            deleteAllowanceType();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    
    private void deleteAllowanceType() {
        DeleteAllowanceTypeTask deleteAllowanceTypeTask = new DeleteAllowanceTypeTask(this);
        // THREAD_POOL_EXECUTOR lets the task run in parallel instead of on AsyncTask's default
        // serial executor; the id is passed as a string.
        deleteAllowanceTypeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(mAllowanceType.getId()));
    }
    
    /**
     * Static, so it holds the activity only through the explicit field, which it uses for the
     * dialog, the type and the context.
     */
    private static class DeleteAllowanceTypeTask extends AsyncTask<String, Void, DeleteUsersAllowancesResult> {
        
        private final MainFormActivity mMainFormActivity;
        
        DeleteAllowanceTypeTask(MainFormActivity mainFormActivity) {
            mMainFormActivity = mainFormActivity;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mMainFormActivity.progressDialog.show();
        }
        
        @Override
        protected DeleteUsersAllowancesResult doInBackground(String... params) {
            List<DeleteUsersAllowancesResult> deleteAllowancesResults = new ArrayList<>();
    
            if (params != null && params.length == 1) {
                // Delete all the allowances for users first (if any):
                List<Long> usersAllowances = AllowancesTypesUsersHelper.getAllUserAllowanceIds(mMainFormActivity.mAllowanceType);
                boolean deleteAllowanceType = true;
    
                if (!usersAllowances.isEmpty()) {
                    List<DeleteUsersAllowancesResult> results = new ArrayList<>();
                    String usersAllowancesStr = ArrayUtils.join(",", ArrayUtils.toLongArray(usersAllowances));
                    new DeleteAllowanceTypeUserPostLoader(usersAllowancesStr).
                            load(mMainFormActivity.getApplicationContext(),
                                    CPAppPreferences.get().getAppPreferences(),
                                    results,
                                    null);
                    // Only a single result is inspected; zero or several results leave
                    // deleteAllowanceType true.
                    if (!results.isEmpty() && results.size() == 1) {
                        DeleteUsersAllowancesResult deleteUserAllowancesResult = results.get(0);
                        if (!deleteUserAllowancesResult.isSuccess()) {
                            deleteAllowancesResults.add(deleteUserAllowancesResult);
                            deleteAllowanceType = false;
                        }
                    }
                }
    
                // The type's result goes into the same list, so the returned result is either the
                // link failure or the type deletion outcome.
                if (deleteAllowanceType) {
                    new DeleteAllowanceTypePostLoader(params[0]).
                            load(mMainFormActivity.getApplicationContext(),
                                    CPAppPreferences.get().getAppPreferences(),
                                    deleteAllowancesResults,
                                    null);
                }
            }
            return deleteAllowancesResults.isEmpty() ? null : deleteAllowancesResults.get(0);
        }
    
        @Override
        protected void onPostExecute(DeleteUsersAllowancesResult result) {
            super.onPostExecute(result);
            
            mMainFormActivity.progressDialog.dismiss();
            String resultMsg;
            boolean success;
            if (result != null) {
                if (result.isSuccess()) {
                    resultMsg = mMainFormActivity.getString(R.string.allowance_type_delete_success);
                    success = true;
                } else {
                    if (TextUtils.isEmpty(result.getDetails())) {
                        resultMsg = mMainFormActivity.getString(R.string.allowance_type_delete_failt);
                    } else {
                        resultMsg = result.getDetails();
                    }
                    success = false;
                }
            } else {
                resultMsg = mMainFormActivity.getString(R.string.allowance_type_delete_failt);
                success = false;
            }
            if (success) {
                QToast.makeQText(mMainFormActivity,
                        resultMsg,
                        Toast.LENGTH_LONG).show();
                // Local rows are removed only after the server confirms, using the company id from
                // preferences for the links; finish sets no result code.
                AllowancesTypesHelper.delete(mMainFormActivity.mAllowanceType, 0);
                AllowancesTypesUsersHelper.deleteInTypeIds(new int[] {
                            (int) mMainFormActivity.mAllowanceType.getId() },
                        CPAppPreferences.get().getAppPreferences().getCompanyId(),
                        0);
                mMainFormActivity.finish();
            } else {
                // Failure keeps the form open and shows the server details or a generic message in
                // a dialog.
                MessageBox.msgBoxOk(mMainFormActivity,
                        mMainFormActivity.getString(R.string.error),
                        resultMsg,
                        null);
            }
        }
        
    }
    
    @Override
    public void onBackPressed() {
        if (DeviceUtils.isPortrait(getBaseContext()) &&
            mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            if (ViewUtils.isKeyboardVisible(getBaseContext())) {
                ViewUtils.hideKeyboard(this);
            } else {
                super.onBackPressed();
            }
        }
    }
    
    @Override
    public void onFinish(boolean success, String issueMsg) {
        /* DO NOTHING */
    }
    
    @Override
    public void onError(String wsErrorMsg) {
        this.mWSErrorMessage = wsErrorMsg;
    }
    
    @Override
    public void onInformationReport(String message) {
        /* DO NOTHING */
    }
    
    @Override
    public boolean hasIssueToInform() {
        return mWSErrorMessage != null && mWSErrorMessage.length() > 0;
    }
    
    @Override
    public void clearListener() {
        // Clears the stored message.
        this.mWSErrorMessage = null;
    }
    
    @Override
    public String getIssueToInform() {
        return null;
    }
    
    @Override
    public void informSecurityIssue(String message) {
        /* DO NOTHING */
    }
    
    @Override
    public void secureConnectStarted() {
        /* DO NOTHING */
    }
    
    @Override
    public void secureConnectFinished() {
        /* DO NOTHING */
    }
    
}
