/*
 * Edits or creates one check-point user through a form. onCreate loads the user named by the
 * launching intent, or a blank user of type "I", and copies its fields, photo and team memberships
 * into formData before the base activity starts. On submit the form fields are written back onto
 * that same user object. When an allowance selection is present, a background task first uploads
 * the changed allowance assignments, and the save continues only if that succeeds. Saving stores
 * the user, a PIN hash for new users, the photo file, the per-user preferences and each company
 * team's membership and leader, then triggers the user and team syncs.
 */
package com.pelronix.form.user.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.StringUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.R;
import com.pelronix.dal.QCPResourceGroup;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.database.contract.UserSharedPreferences;
import com.pelronix.database.helper.UsersPreferencesDatabase;
import com.pelronix.database.provider.helper.AllowancesTypesHelper;
import com.pelronix.database.provider.helper.AllowancesTypesUsersHelper;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.user.dal.FormData;
import com.pelronix.form.user.ui.fragment.FormAllowancesFragment;
import com.pelronix.form.user.ui.fragment.FormTeamsFragment;
import com.pelronix.form.user.ui.fragment.FormTeamsLeaderFragment;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncUtils;
import com.pelronix.web.dal.UserAllowanceSetStatus;
import com.pelronix.web.uploader.SendUserAllowancesPostLoader;
import com.bravaren.widget.QToast;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Holds the edited user, the acting admin and the user's preferences as state shared by onCreate,
 * the submit path and the menu; formData itself is inherited from the base class.
 */
public class MainFormActivity extends BaseFormActivity {

    private static final boolean LOG = true;

    public void log(final int priority, final String tag, final String msg) {
        LogUtils.log(priority, tag, msg);
    }

    public void printException(final Exception e) {
        LogUtils.printException(e);
    }

    /**
     * The user being edited; getPendingUser writes the form values onto this very object and
     * returns it, so after a submit it already holds the edited values.
     */
    private QuatenusCheckPointUser user;
    /**
     * Loaded from its own intent extra; saveUser stamps its id on each team the save changes.
     */
    private QuatenusCheckPointUser userAdmin;
    /**
     * Preferences keyed by the display id the user had when the form opened; saveUser may copy
     * them to the id the user has after saving.
     */
    private UserSharedPreferences userPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.MyAppBaseTheme);

        formData = new FormData();

        // Obtenemos el usuario, o bien seleccionado, o bien el administrador
        int userId = getIntent().getIntExtra("QuatenusCheckPointUserId", -1);
        // A missing extra gives -1, and when no user is found a blank one is built, so user is
        // non-null for the rest of the activity.
        user = UserHelper.getUser(userId);
        if (user == null) {
            user = new QuatenusCheckPointUser();
            user.setUserType("I");
        }
        userAdmin = UserHelper.getUser(getIntent().getIntExtra("QuatenusCheckPointUser.admin.id", -1));

        // Preferencias de los campos del usuario
        userPreferences = UserSharedPreferences.getUserSharedPreferences(getApplicationContext(), user.getDisplayUserId());

        // The form fields are put before super.onCreate, so they are already in formData when the
        // base class's onCreate runs.
        addUserInfoToForm();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void submit() {

        // Stays disabled for the whole save; it is re-enabled at the end of saveUser, or by
        // onSubmitFinish on failure.
        updateSubmitButton(false);

        QuatenusCheckPointUser pendingUser = getPendingUser();

        // The presence of the field, not its content, picks the path: saving then waits for the
        // background upload, whose outcome arrives in onSubmitFinish.
        final String allowancesIds = formData.getField("AllowancesIds");
        if (allowancesIds != null) {
            long[] ids = FormAllowancesFragment.stringToIds(formData.getField("AllowancesIds"));
            new SendAllowancesAsyncTask(this, pendingUser, ids).execute();
        }
        else {
            // With no allowance data the save runs at once on the UI thread.
            saveUser(pendingUser);
        }
    }

    /**
     * Called from the task's onPostExecute on the UI thread; the save continues only on success.
     */
    private void onSubmitFinish(QuatenusCheckPointUser pUser, boolean isSuccess, String reason) {
        if (isSuccess) {
            saveUser(pUser);
        }
        else {
            String errorMsg;

            // A null or empty reason falls back to the generic submit error string.
            if (reason == null || reason.length() == 0) {
                errorMsg = getResources().getString(R.string.form_submit_error);
            }
            else {
                errorMsg = reason;
            }

            MessageBox.msgBoxOk(this, getResources().getString(R.string.quatenus), errorMsg, null);

            // Only the failure path re-enables the button here; on success saveUser does it.
            updateSubmitButton(true);
        }
    }

    private void saveUser(QuatenusCheckPointUser pUser) {

        // nextInt(9999) yields 0 to 9998 and %04d pads to four digits, so 42 becomes "0042"; a PIN
        // is generated on every save but is used only for a user whose id is -1.
        String generatedPin = String.format("%04d", new SecureRandom().nextInt(9999));
        boolean needAddUser = true;

        // Only a user with id -1 gets a PIN hash; other users keep the hash they have.
        if (pUser.getId() == -1) {
            // Generate pin and save in user
            pUser.setPinHash(StringUtils.toHash(generatedPin));
        }

        // if the added user already exists in the database, we update it
        if (UserHelper.add(pUser, 0) == -1) {
            // No PIN is shown for an update, so needAddUser stays true and onSuccess closes the
            // activity further down.
            UserHelper.update(pUser, 0);
        }
        else if (pUser.getId() < 0) { // new user: show the generated pin
            // For a newly added user with a negative id, closing waits for the PIN dialog: its OK
            // button calls onSuccess, so the code below must not call it as well.
            needAddUser = false;
            showPinDialog(pUser, generatedPin);
        }

        // Gestionem la imatge, si n'hi ha
        if (pUser.getPhotoBase64() != null && pUser.getPhotoBase64().length() > 0) {
            // The file name is built from the edited user's company and display id; pUser and user
            // are the same object here, so the name follows the id the save left on it.
            final ImageManager sm = ServiceFactory.getInstance().getService(ImageManager.class, this);
            final String fileName = sm.getImageName(user.getCompanyIdForPic(), user.getDisplayUserId(), ImageTargetType.USER);
            // The form keeps the photo as Base64 without line breaks, matching the NO_WRAP
            // encoding used in addUserInfoToForm.
            sm.saveImageAs(Base64.decode(pUser.getPhotoBase64(), Base64.NO_WRAP), fileName);
        }

        // Commits pending edits under the key the form opened with, before they are copied below.
        userPreferences.edit().commit();
        // A new user's form kept her preferences under -1: they move to the id the save gave her,
        // which the users sync moves to her server id, and nothing is left under -1.
        if (userPreferences.getUserId() != user.getDisplayUserId() && UserSharedPreferences.getUserSharedPreferences(this, user.getDisplayUserId())
                .edit().putAll(userPreferences.getAll()).commit()) {
            // The old set is deleted only after the copy under the new id commits, so a failed
            // copy leaves the preferences where they were.
            new UsersPreferencesDatabase(this).deleteUserPreferences(userPreferences);
        }

        // Teams
        final int[] teamsIds = FormTeamsFragment.stringToIds(formData.getField("TeamsIds"));
        // Sets give quick membership tests for each group in the loop below.
        final Set<Integer> teamsSet = new HashSet<>(Ints.asList(teamsIds));
        final int[] teamsLeaderIds = FormTeamsLeaderFragment.stringToIds(formData.getField("TeamsIdsLeader"));
        final Set<Integer> teamsLeaderSet = new HashSet<>(Ints.asList(teamsLeaderIds));

        // Recorrem els teams actuals per eliminar l'usuari d'aquells on no té
        // que estar INEFICIENT!!
        boolean hasChanges = false;
        // Every team of the company is visited, not only the selected ones, so an unselected team
        // drops the user as a member and as its leader.
        final List<QCPResourceGroup> groups = ResourceGroupsHelper.getResourceGroupsFromCompany(user.getCompanyId());
        for (final QCPResourceGroup group : groups) {
            // The local-changes flag is set when this step changes the group; a flag still pending
            // from an earlier edit is kept.
            boolean hasChangedThisTeam = false;

            // addUser and removeUser return whether membership actually changed; re-adding a
            // member or removing a non-member leaves the flag untouched.
            if (teamsSet.contains(group.getId())) {
                hasChangedThisTeam = group.addUser(user.getId());
                if (hasChangedThisTeam) {
                    group.setHasLocalChanges(true);
                }
            }
            else {
                hasChangedThisTeam = group.removeUser(user.getId());
                if (hasChangedThisTeam) {
                    group.setHasLocalChanges(true);
                }
            }

            // Eliminem/canviem el responsable
            if (teamsLeaderSet.contains(group.getId())) {
                // For example, with leader ids {5}, group 5 led by user 7 is switched to this
                // user, and any other group this user led is set to -1.
                if (group.getResponsibleUserId() != user.getId()) {
                    group.setResponsibleUserId(user.getId());
                    group.setHasLocalChanges(true);
                    hasChangedThisTeam = true;
                }
            }
            else {
                if (group.getResponsibleUserId() == user.getId()) {
                    group.setResponsibleUserId(-1);
                    group.setHasLocalChanges(true);
                    hasChangedThisTeam = true;
                }
            }

            if (hasChangedThisTeam) {
                // The admin is stamped only on teams this save changed, not on teams flagged by
                // earlier edits.
                group.setLastLocalChangeUserId(userAdmin.getId());
            }
            // Earlier pending flags count too, so a team changed by an earlier unsynced edit still
            // triggers the team sync.
            hasChanges |= group.hasLocalChanges();
        }

        // Escrivim
        ResourceGroupsHelper.add(groups, 0);


        // This is false only while the PIN dialog is open; onSuccess then comes from its button.
        if (needAddUser) {
            onSuccess(R.string.form_submit_user_update_success);
        }

        // Per tenim resoltes les dades del formulari fem el trigger al ContentProvider
        SyncUtils.TriggerRefresh("com.pelronix.users");

        // Disparem una sincronització total (potser es varia algún canvi de team a algún altre usuari)
        if (hasChanges) {
            // The team sync runs only when at least one team holds local changes.
            SyncUtils.TriggerRefresh("com.pelronix.resourcegroup");
        }

        // Runs even after onSuccess has called finish, and also while the PIN dialog is still
        // open.
        updateSubmitButton(true);
    }

    private void showPinDialog(final QuatenusCheckPointUser pUser, final String pin) {
        // The PIN is shown in clear only here; the user keeps just its hash, set in saveUser.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_show_pin);
        dialog.setTitle(pUser.getName());

        TextView pinTextView = (TextView) dialog.findViewById(R.id.dialog_show_pin_text);
        pinTextView.setText(pin);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_show_pin_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then onSuccess closes the activity with
                // RESULT_OK.
                dialog.dismiss();
                MainFormActivity.this.onSuccess(R.string.form_submit_user_create_success);
            }
        });

        dialog.show();
    }

    private void onSuccess(int successMessageResId) {
        // The toast is shown, then an empty Intent with RESULT_OK tells the caller the save went
        // through before the activity closes.
        QToast.makeQText(this, successMessageResId, 0).show();

        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private QuatenusCheckPointUser getPendingUser() {
        // No copy is made: every setter below changes the user field itself.
        QuatenusCheckPointUser pendingUser = user;

        if (formData.getField("Name") != null) {
            pendingUser.setName(formData.getField("Name"));
        }

        if (formData.getField("Login") != null) {
            pendingUser.setLogin(formData.getField("Login"));
        }

        // The user type is set from the form every time, unlike the text fields, which are set
        // only when present.
        QuatenusCheckPointUser.UserType userType = QuatenusCheckPointUser.UserType.fromString(
                formData.getField("UserType"));
        pendingUser.setUserType(userType);
        // Boolean.parseBoolean gives false for a missing value or any value other than "true", so
        // an absent Enabled or IsPlannable field clears that flag.
        pendingUser.setEnabled(Boolean.parseBoolean(formData.getField("Enabled")));
        pendingUser.setIsPlannable(Boolean.parseBoolean(formData.getField("IsPlannable")));
        // These four are passed on even when the field is missing, as null.
        pendingUser.setEmployeeCode(formData.getField("EmployeeNumber"));
        pendingUser.setCategory(formData.getField("Category"));
        pendingUser.setNationalDocumentType(formData.getField("NationalDocumentType"));
        pendingUser.setNationalDocumentNumber(formData.getField("NationalDocumentNumber"));

        try {
            // Integer.parseInt throws NumberFormatException for a missing or non-numeric field;
            // the empty catch then keeps the old id and also skips setting the nationality name.
            pendingUser.setNationalityId(Integer.parseInt(
                    formData.getField("NationalityCountryId")));
            pendingUser.setNationalityName(formData.getField("NationalityCountryName"));
        }
        catch (NumberFormatException e) {
        }

        if (formData.getField("Name") != null) {
            pendingUser.setName(formData.getField("Name"));
        }

        try {
            // Same pattern: a missing or bad number leaves the current company id.
            pendingUser.setCompanyId(Integer.parseInt(formData.getField("CompanyId")));
        }
        catch (NumberFormatException e) {
        }

        if (formData.getField("Department") != null) {
            pendingUser.setDepartment(formData.getField("Department"));
        }

        if (formData.getField("Rfid") != null) {
            pendingUser.setRfid(formData.getField("Rfid"));
        }

        // Container
        try {
            pendingUser.setContainerId(Integer.parseInt(formData.getField("ContainerId")));
        }
        catch (NumberFormatException e) {
        }

        try {
            // The epoch fields follow the same rule through Long.parseLong; addUserInfoToForm puts
            // them only when they are greater than 0.
            pendingUser.setLoginValidityStartDateEpoch(Long.parseLong(formData.getField("LoginValidityStart")));
        }
        catch (NumberFormatException e) {
        }

        try {
            pendingUser.setLoginValidityFinishDateEpoch(Long.parseLong(formData.getField("LoginValidityFinish")));
        }
        catch (NumberFormatException e) {
        }

        if (formData.getField("Email") != null) {
            pendingUser.setEmail(formData.getField("Email"));
        }

        if (formData.getField("PhoneNumber") != null) {
            pendingUser.setTelephoneNumber(formData.getField("PhoneNumber"));
        }

        try {
            pendingUser.setMobilePhoneNumberNetworkId(Integer.parseInt(
                    formData.getField("MobileNetworkId")));
        }
        catch (NumberFormatException e) {
        }

        if (formData.getField("MobilePhoneNumber") != null) {
            pendingUser.setMobilePhoneNumber(formData.getField("MobilePhoneNumber"));
        }

        if (formData.getField("Notes") != null) {
            pendingUser.setNotes(formData.getField("Notes"));
        }

        // Photo handling
        if (formData.getField("Photo") != null) {
            // Set whenever the form holds a Photo field, including the one addUserInfoToForm built
            // from the stored image.
            pendingUser.setPhotoBase64(formData.getField("Photo"));
        }

        // Marked as changed on every submit, whether or not any field differs.
        pendingUser.setHasLocalChanges(true);

        return pendingUser;
    }

    private void addUserInfoToForm() {
        // The company name and id come from the app preferences, not from the user.
        final String companyName = CPAppPreferences.get().getCompanyName();
        final int companyId = CPAppPreferences.get().getCompanyId();

        // UserId shows getDisplayUserId, while the team lookups below use getId.
        formData.putField("UserId", String.valueOf(user.getDisplayUserId()));
        // Text fields are put only when non-empty; an absent field is skipped by getPendingUser's
        // null checks, so the stored value stays.
        if (companyName.length() > 0) {
            formData.putField("CompanyId_text", companyName);
        }
        formData.putField("CompanyId", String.valueOf(companyId));
        if (user.getName().length() > 0) {
            formData.putField("Name", user.getName());
        }
        if (user.getLogin().length() > 0) {
            formData.putField("Login", user.getLogin());
        }
        if (user.getDepartment().length() > 0) {
            formData.putField("Department", user.getDepartment());
        }
        if (user.getRfid().length() > 0) {
            formData.putField("Rfid", user.getRfid());
        }
        // A container id of -1 or below puts neither the id nor its description.
        if (user.getContainerId() > -1) {
            formData.putField("ContainerId", String.valueOf(user.getContainerId()));
            formData.putField("Container", user.getContainerDescription());
        }
        formData.putField("Enabled", String.valueOf(user.isEnabled()));
        formData.putField("IsPlannable", String.valueOf(user.isPlannable()));
        formData.putField("UserType", user.getUserType().toString());
        formData.putField("EmployeeNumber", user.getEmployeeCode());
        formData.putField("Category", user.getCategory());
        // Put even when no nationality is set, as the id's decimal text, which getPendingUser
        // parses back.
        formData.putField("NationalityCountryId", String.valueOf(user.getNationalityId()));
        formData.putField("NationalityCountryName", user.getNationalityName());
        formData.putField("NationalDocumentType", user.getNationalDocumentType());
        formData.putField("NationalDocumentNumber", user.getNationalDocumentNumber());

        if (user.getMobilePhoneNumberNetworkId() > -1) {
            formData.putField("MobileNetworkId", String.valueOf(user.getMobilePhoneNumberNetworkId()));
        }
        if (user.getMobilePhoneNumber().length() > 0) {
            formData.putField("MobilePhoneNumber", user.getMobilePhoneNumber());
        }
        if (user.getEmail().length() > 0) {
            formData.putField("Email", user.getEmail());
        }
        if (user.getTelephoneNumber().length() > 0) {
            formData.putField("PhoneNumber", user.getTelephoneNumber());
        }
        if (user.getNotes().length() > 0) {
            formData.putField("Notes", user.getNotes());
        }
        if (user.getLoginValidityStartDateEpoch() > 0) {
            formData.putField("LoginValidityStart", String.valueOf(user.getLoginValidityStartDateEpoch()));
        }
        if (user.getLoginValidityFinishDateEpoch() > 0) {
            formData.putField("LoginValidityFinish", String.valueOf(user.getLoginValidityFinishDateEpoch()));
        }

        // Any stored photo is re-encoded as JPEG at quality 75 and as Base64 without line breaks,
        // so the form and getPendingUser carry it as text.
        final Drawable dw = QuatenusCheckPointUser.getPhotoDrawableOrNull(this, user.getCompanyIdForPic(), user.getDisplayUserId());
        if (dw != null) {
            final Bitmap bitmap = ((BitmapDrawable) dw).getBitmap();
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            byte[] byteArray = stream.toByteArray();
            String encoded = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            formData.putField("Photo", encoded);
        }


        // Leader and member team ids are written with the fragments' idsToString, which the
        // stringToIds calls in saveUser read back.
        final int[] teamsLeaderIds = ResourceGroupsHelper.getUserLeaderTeamsIds(user.getId());
        formData.putField("TeamsIdsLeader", FormTeamsLeaderFragment.idsToString(teamsLeaderIds));

        final int[] teamsIds = ResourceGroupsHelper.getUserTeamsIds(user.getId());
        formData.putField("TeamsIds", FormTeamsFragment.idsToString(teamsIds));
    }


    public UserSharedPreferences getUserSharedPreferences() {
        return userPreferences;
    }

    /**
     * Returns the object the form edits; after a submit it already carries the form's values.
     */
    public QuatenusCheckPointUser getUser_2() {
        return user;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The error menu appears only when the last sync stored a non-empty error description.
        if (user != null && user.getLastErrorDescription() != null && user.getLastErrorDescription().length() > 0) {
            // Hi han errors a la sincronització
            getMenuInflater().inflate(R.menu.form_user_error, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Si hi han errors informem
        if (user != null && user.getLastErrorDescription() != null && user.getLastErrorDescription().length() > 0) {
            // Hi han errors a la darrera sincronització
            QToast.makeQText(this, R.string.form_page_user_dialog_error_title, 0).show();
        }

        // Foreground dispatch with null filters and null tech lists sends every tag to this
        // activity while it is resumed, through a PendingIntent aimed at this same class.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        if (adapter != null && adapter.isEnabled()) {
            Intent intent = new Intent(this, getClass());
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            adapter.enableForegroundDispatch(this, pendingIntent, null, null);

            // Gestion de tag
            if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction())) {
                // When a tag launched the activity, the launching intent goes to onNewIntent, so
                // that tag takes the same route as one scanned while the activity is open.
                onNewIntent(getIntent());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        if (adapter != null && adapter.isEnabled()) {
            // Android requires foreground dispatch to be turned off before the activity leaves the
            // foreground; this mirrors the enable call in onResume.
            adapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menu_user_last_sync_error) {
            // Obtenim la data en format text
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy, H:mm");
            // The date is shown in the device's default time zone.
            df.setTimeZone(TimeZone.getDefault());
            // DateFormat.format(Object) treats a Number as milliseconds since the epoch.
            String dateStr = df.format(user.getLastErrorEpoch());
            // Mostrem l'error
            MessageBox.msgBoxOk(
                    this, getString(R.string.form_page_user_dialog_error_title),
                    getString(R.string.form_page_user_dialog_error_date)
                            + " " + dateStr + "\n\n"
                            + getString(R.string.form_page_user_dialog_error_description)
                            + " " + user.getLastErrorDescription(),
                    null);
            // Returning true consumes the item, so the base class does not handle it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the allowance upload off the UI thread, and is itself the web-service listener, keeping
     * any error message the loader reports.
     */
    private class SendAllowancesAsyncTask extends AsyncTask<Void, Void, Pair<Boolean, String>> implements QuatenusWSUtils.onWebServiceResult {

        private final MainFormActivity mActivity;
        private final QuatenusCheckPointUser mPendingUser;
        private final long[] mSelectedAllowancesIds;
        /**
         * Written by onError during the load and read after the load in doInBackground;
         * clearListener resets it.
         */
        private String mErrorMessage;
        private ProgressDialog mProgressDialog;

        public SendAllowancesAsyncTask(final MainFormActivity activity,
                                       final QuatenusCheckPointUser pUser, final long[] pSelectedAllowancesIds) {

            mActivity = activity;
            mPendingUser = pUser;
            mSelectedAllowancesIds = pSelectedAllowancesIds;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable by the user; it stays until onPostExecute or
            // onCancelled dismisses it.
            mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.msg_send_dots) + " " +
                    mActivity.getString(R.string.msg_wait_dots), true, false);

        }

        @Override
        protected Pair<Boolean, String> doInBackground(Void... params) {

            final Set<Long> selectedIds = new HashSet<>(Longs.asList(mSelectedAllowancesIds));

            boolean success = true;
            String msgError = null;
            final Map<Long, AllowanceTypeUser> allowancesUser = new HashMap<>();
            final Set<AllowanceTypeUser> allowancesModifiedUser = new HashSet<>();

            final int userId = mPendingUser.getId();

            // Ens carreguem els existents
            final Cursor cursorAllUser = AllowancesTypesUsersHelper.getAllAllowancesTypesCursor(userId, null);
            // Existing per-user rows are indexed by allowance type id; the finally closes the
            // cursor even if reading a row throws.
            if (cursorAllUser != null) {
                try {
                    if (cursorAllUser.moveToFirst()) {
                        final Map<String, Integer> columnsIndexesUser = AllowancesTypesUsersHelper.getColumns(cursorAllUser);
                        do {
                            final AllowanceTypeUser item = AllowancesTypesUsersHelper.getCurrentFromCursor(cursorAllUser, columnsIndexesUser);
                            allowancesUser.put(item.getAllowanceTypeId(), item);
                        }
                        while (cursorAllUser.moveToNext());
                    }
                }
                finally {
                    cursorAllUser.close();
                }
            }

            // Per cadascú dels possibles retem informació
            final Cursor cursorAll = AllowancesTypesHelper.getAllCursor();
            if (cursorAll != null) {
                try {
                    if (cursorAll.moveToFirst()) {
                        final Map<String, Integer> columnsIndexes = AllowancesTypesHelper.getColumns(cursorAll);
                        do {
                            final AllowanceType item = AllowancesTypesHelper.getCurrentFromCursor(cursorAll, columnsIndexes);
                            // Mirem si ja existeix el concepte per aquest usuari creat
                            AllowanceTypeUser itemUser = allowancesUser.get(item.getId());
                            // A type with no row for this user gets a new disabled row, so it
                            // counts as changed only if it is now selected.
                            if (itemUser == null) {
                                itemUser = new AllowanceTypeUser(
                                        item.getId(), mPendingUser.getId(), item.getCompanyId());
                                itemUser.setEnabled(false);
                                allowancesUser.put(itemUser.getAllowanceTypeId(), itemUser);
                            }

                            final boolean previousEnabled = itemUser.isEnabled();
                            final boolean newEnabled = selectedIds.contains(itemUser.getAllowanceTypeId());

                            // A row is sent when its enabled state flips, or when it is selected
                            // but has no allowance id yet (below 0). For example, selected type 4
                            // with no row becomes a new disabled row with newEnabled true, so it
                            // is sent; type 9, already enabled with allowance id 12 and still
                            // selected, is not sent.
                            if (newEnabled != previousEnabled || (itemUser.getAllowanceId() < 0L && newEnabled)) {
                                allowancesModifiedUser.add(itemUser);
                            }

                            // Applied after the comparison, so previousEnabled reflects the stored
                            // state.
                            itemUser.setEnabled(newEnabled);
                        }
                        while (cursorAll.moveToNext());
                    }
                }
                finally {
                    cursorAll.close();
                }
            }


            // Fem l'upload d'aquells que s'han afegit/actualitzat
            if (allowancesModifiedUser.size() > 0) {
                // When nothing is modified, no request is made, and the result is success with a
                // null message.
                final ArrayList<AllowanceTypeUser> valueModified = new ArrayList<>(allowancesModifiedUser);
                final SendUserAllowancesPostLoader loader = new SendUserAllowancesPostLoader(valueModified);
                final List<UserAllowanceSetStatus> resultList = new ArrayList<>();
                // resultList is read right after load returns; this task is passed as the listener
                // for the loader's callbacks.
                loader.load(mActivity.getApplication(), CPAppPreferences.get().getAppPreferences(), resultList, this);
                UserAllowanceSetStatus result = null;
                // Only the first status decides the outcome; an empty list counts as a failure.
                if (resultList.size() > 0) {
                    result = resultList.get(0);
                }

                if (result == null || !result.isSuccess()) {
                    success = false;
                    msgError = (result != null && !TextUtils.isEmpty(result.getDetails())
                            ? result.getDetails()
                            : MainFormActivity.this.getString(R.string.allowance_type_user_update_fail));
                }
                // A message reported through onError replaces the error text but leaves success as
                // it was.
                if (mErrorMessage != null && mErrorMessage.length() > 0) {
                    msgError = mErrorMessage;
                }

            }

            return new Pair<>(success, msgError);
        }


        @Override
        protected void onPostExecute(Pair<Boolean, String> result) {
            // Runs on the UI thread and hands the outcome to the activity, which then saves the
            // user or shows the error.
            dismissProgressDialog();
            super.onPostExecute(result);
            mActivity.onSubmitFinish(mPendingUser, result.first, result.second);
        }

        @Override
        protected void onCancelled() {
            // Only dismisses the dialog; onSubmitFinish is not called on this path.
            dismissProgressDialog();
            super.onCancelled();
        }

        private void dismissProgressDialog() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onFinish(boolean isSuccess, String reason) {

        }

        @Override
        public void onError(String details) {
            // Keeps the latest reported details, which doInBackground then uses as the error
            // message.
            mErrorMessage = details;
        }

        @Override
        public void secureConnectStarted() {

        }

        @Override
        public void secureConnectFinished() {

        }

        @Override
        public void onInformationReport(String details) {

        }

        @Override
        public void informSecurityIssue(String details) {

        }

        @Override
        public boolean hasIssueToInform() {
            // Reports an issue only when onError left a non-empty message.
            return mErrorMessage != null && mErrorMessage.length() > 0;
        }

        @Override
        public String getIssueToInform() {
            return mErrorMessage;
        }

        @Override
        public void clearListener() {
            // Clears the stored message, so hasIssueToInform returns false afterwards.
            mErrorMessage = null;
        }
    }

}
