/*
 * Guided, page-by-page editor for one user absence, built on a ViewPager whose fragment pages come
 * from EditAbsenceGuidedPagerAdapter. initActivity restores or creates the UserAbsence, and that
 * one object is shared by the adapter, its fragments and this activity. The fragments move between
 * pages through the OnNavButtonsClicked callbacks, and Finish hands the absence to
 * UploadAbsenceAsyncTask. That task shows a blocking progress dialog while it uploads and, on
 * success, opens the confirmation screen. For absence types of the vacation class, a year stepper
 * sets the absence's vacation year within a window around its start year.
 */
package com.pelronix.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dornevan.cv.scanner.helpers.ActivityUtils;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.MessageBox;
import com.pelronix.R;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.dal.UserAbsence;
import com.pelronix.database.provider.helper.AbsenceTypesHelper;
import com.pelronix.enums.AbsenceTypeInternalClass;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.fragment.EditAbsenceGuidedBaseFragment;
import com.pelronix.view.adapter.EditAbsenceGuidedPagerAdapter;
import com.pelronix.web.uploader.QuatenusCheckPointPostUploader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EditAbsenceGuidedActivity extends MyCheckPointTimedActivity
        implements EditAbsenceGuidedBaseFragment.OnNavButtonsClicked, ViewPager.OnPageChangeListener {

    ImageView imageUp, imageDown;
    TextView yearNumber;
    /**
     * Bounds for the vacation year, relative to the start date's year Y: the stepper accepts years
     * from Y-10 up to Y+1.
     */
    private static int MAX_UP = 1;
    private static int MAX_DOWN = 10;

    /**
     * User taken from the "QuatenusCheckPointUser.admin" extra. A new absence uses it as both the
     * absent user and the authoriser, and it is passed on to the history and confirmation screens.
     */
    private QuatenusCheckPointUser mUser;
    /**
     * The single absence being edited. It is shared with the pager adapter and saved in
     * onSaveInstanceState.
     */
    private UserAbsence mAbsence;
    private ViewPager mViewPager;
    private EditAbsenceGuidedPagerAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    private MenuItem mMenuItemAbsencesHistory;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_absence_guided;
    }

    @Override
    public void updateResultsInUi() {

    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ActivityUtils.lockOrientation(this);

        this.mUser = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");

        // Saved state wins over the intent extra, so edits made before a recreation survive; the
        // extra is only the fallback.
        if (savedInstanceState != null)
            mAbsence = savedInstanceState.getParcelable("QuatenusCheckPointUserAbsence.PARCEL");
        if (mAbsence == null) {
            mAbsence = getIntent().getParcelableExtra("QuatenusCheckPointUserAbsence.PARCEL");
        }
        if (mUser == null)
            finish();

        // With neither source available, a new absence runs from now, with seconds and
        // milliseconds zeroed, to 23:59:59 of the same local day. For example, opening at
        // 10:15:42.300 gives a start of 10:15:00.000 and a finish of 23:59:59.000.
        if (mAbsence == null) {
            this.mAbsence = new UserAbsence();
            mAbsence.setUser(mUser);
            mAbsence.setAuthorizationUser(mUser);

            long timeFromPicker = 0;
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            timeFromPicker = calendar.getTimeInMillis();
            this.mAbsence.setDateStartEpoch(timeFromPicker);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            timeFromPicker = calendar.getTimeInMillis();
            this.mAbsence.setDateFinishEpoch(timeFromPicker);
        }

        // The dialog cannot be cancelled by the user; only closeProgressDialog hides it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(R.string.processing);
        mProgressDialog.setMessage(getResources().getString(R.string.wait_please));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        initUserView();
        // mAbsence must already be set at this point, because the adapter receives it when it is
        // built.
        initEditAbsencePager();
        initReferenceYear();
    }


    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void reset() {
        super.reset();
    }

    private void initEditAbsencePager() {
        mViewPager = findViewById(R.id.activity_edit_absence_guided_viewpager);
        mAdapter = new EditAbsenceGuidedPagerAdapter(getSupportFragmentManager(),
                getFragmentsIds(), mAbsence, this);
        mViewPager.setAdapter(mAdapter);
        // Both the adapter and this activity listen to page changes; this activity toggles the
        // history item and the year stepper.
        mViewPager.addOnPageChangeListener(mAdapter);
        mViewPager.addOnPageChangeListener(this);
    }


    /**
     * Four page ids are always present, followed by up to three optional ones, each enabled by its
     * own preference. The page count is therefore between 4 and 7, in the order added here.
     */
    private int[] getFragmentsIds() {
        List<Integer> fragmentsIds = new ArrayList<Integer>();
        fragmentsIds.add(7);
        fragmentsIds.add(8);
        fragmentsIds.add(1);
        fragmentsIds.add(2);
        if (CPAppPreferences.get().isEditAbsenceGuidedStepNotes())
            fragmentsIds.add(4);
        if (CPAppPreferences.get().isEditAbsenceGuidedStepDigiDocs())
            fragmentsIds.add(5);
        if (CPAppPreferences.get().isEditAbsenceGuidedStepConfirmation())
            fragmentsIds.add(6);
        return ArrayUtils.toIntArray(fragmentsIds);
    }

    private void initUserView() {
        ImageView userImage = findViewById(R.id.activity_edit_absence_guided_user_photo_imageview);
        TextView userName = findViewById(R.id.activity_edit_absence_guided_user_name_textview);
        if (mUser != null) {
            if (userName != null)
                userName.setText(mUser.getFirstLastNameAndId());
            if (userImage != null) {
                userImage.setImageDrawable(
                        QuatenusCheckPointUser.getPhotoDrawable(getApplicationContext(),
                                mUser.getCompanyIdForPic(), mUser.getId())
                );
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.guided_absence, menu);
        // Kept so that onPageSelected can hide the history item away from the first page.
        mMenuItemAbsencesHistory = menu.findItem(R.id.menu_absences_history);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_absences_history:
                // The history screen receives the user and the current time as extras.
                long currentEpochTime = System.currentTimeMillis();
                Intent listIntent = new Intent(this, AbsencesHistoryActivity.class);

                listIntent.putExtra("QuatenusCheckPointUser", this.mUser);
                listIntent.putExtra("AbsencesManagementActivity.PARCEL_CURRENT_EPOCH", currentEpochTime);
                startActivity(listIntent);
                return true;
            case android.R.id.home: {
                // The toolbar home button behaves like the back key: on the first page it leaves
                // the screen, otherwise it steps back one page.
                if (mViewPager.getCurrentItem() == 0) {
                    onBackClicked();
                } else {
                    onPreviousClicked();
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackClicked() {
        // The adapter is told first. super is used because this class's onBackPressed would route
        // straight back here on the first page.
        mAdapter.onBack();
        super.onBackPressed();
    }

    @Override
    public void onPreviousClicked() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
    }

    @Override
    public void onNextClicked() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    @Override
    public void onFinishClicked() {
        // Each Finish click starts a new upload task.
        new UploadAbsenceAsyncTask(this).execute();
    }

    @Override
    public int getDigitalDocsCount() {
        return mAdapter.getDigitalDocsCount();
    }

    /**
     * The adapter learns of the success before the confirmation screen opens; this activity is not
     * finished here.
     */
    public void onFinishSuccess(SubmitUserAbsencesForMobileApplicationsResult result) {
        mAdapter.onFinishSuccess(result);
        Intent intent = new Intent(this, EditAbsenceGuidedConfirmNotifyActivity.class);
        intent.putExtra("QuatenusCheckPointUser", mUser);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (mViewPager.getCurrentItem() == 0) {
            onBackClicked();
        } else {
            onPreviousClicked();
        }
    }

    private class UploadAbsenceAsyncTask extends AsyncTask<Void, Void, SubmitUserAbsencesForMobileApplicationsResult> {

        private EditAbsenceGuidedActivity mActivity;

        public UploadAbsenceAsyncTask(EditAbsenceGuidedActivity activity) {
            this.mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            mActivity.showProgressDialog();
        }

        @Override
        protected SubmitUserAbsencesForMobileApplicationsResult doInBackground(Void... params) {
            SubmitUserAbsencesForMobileApplicationsResult absence = null;
            // The token is rebuilt before a one-element list is sent. sendUserAbsences fills
            // results, and only its first entry is used; an empty list yields null, which
            // onPostExecute treats as a failure.
            QuatenusToken.rebuild(mActivity.getBaseContext());
            List<UserAbsence> array = new ArrayList<UserAbsence>();
            array.add(mActivity.mAbsence);
            ArrayList<SubmitUserAbsencesForMobileApplicationsResult> results = new ArrayList<SubmitUserAbsencesForMobileApplicationsResult>();
            ApplicationPreferences preferences = ApplicationPreferences.getInstance(mActivity.getBaseContext());
            QuatenusCheckPointPostUploader.sendUserAbsences(mActivity.getBaseContext(), preferences, array, results,null);
            if (results.size() > 0) {
                absence = results.get(0);
            }

            return absence;
        }

        @Override
        protected void onPostExecute(SubmitUserAbsencesForMobileApplicationsResult absence) {
            mActivity.closeProgressDialog();
            if (absence != null && absence.isOk()) {
                mActivity.onFinishSuccess(absence);
            } else {
                // The message uses the result's details when they are non-empty, and the generic
                // form_submit_error otherwise, including when there is no result.
                String text = (absence != null && absence.getDetails().length()>0) ?
                        absence.getDetails() : getResources().getString(R.string.form_submit_error);
                if (mActivity != null) {
                    MessageBox.msgBoxOk(mActivity,
                            EditAbsenceGuidedActivity.this.getString(R.string.quatenus), text, null);
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation also closes the dialog, so resume() is still called.
            mActivity.closeProgressDialog();
        }
    }


    /**
     * Showing the dialog calls the base pause(), and closeProgressDialog calls resume(), so the
     * two always run as a pair around the upload.
     */
    private void showProgressDialog() {
        mProgressDialog.show();
        pause();
    }

    private void closeProgressDialog() {
        if (mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        resume();
    }

    @Override
    protected void runAfterTimeoutOnUi() {
        // When the base class's timeout fires, the screen just closes, and the absence is not
        // submitted.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The history item is visible only on the first page. Every page change also re-evaluates
        // the year stepper, because the type may have been chosen on the page just left.
        if (mMenuItemAbsencesHistory != null)
            mMenuItemAbsencesHistory.setVisible(position == 0);
        showReferenceYear();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that initActivity reads first.
        outState.putParcelable("QuatenusCheckPointUserAbsence.PARCEL", mAbsence);
    }

    /**
     * Adds step to the displayed year and ignores any result above the start year plus MAX_UP or
     * below it minus MAX_DOWN. For example, with start year Y and Y+1 shown, +1 gives Y+2, which
     * is rejected and changes nothing. Text that does not parse as an integer is also ignored.
     */
    private void incrementYear(int step){
        String year = yearNumber.getText().toString();
        try {
            int yearActual = Integer.valueOf(year) + step;
            int currYear = getCurrentAbsenceYear();
            if(yearActual>currYear+MAX_UP)
                return;
            if(yearActual<currYear -MAX_DOWN)
                return;
            yearNumber.setText(String.valueOf(yearActual));
            mAbsence.setVacationYear(yearActual);
        }catch (Exception e){
        }
    }
    private void initReferenceYear(){
        imageDown = (ImageView)  findViewById(R.id.downYear);
        imageUp = (ImageView)  findViewById(R.id.upYear);
        yearNumber = (TextView) findViewById(R.id.yearNumber);
        // Each stepper view is optional in the layout; a missing button simply gets no listener.
        if (imageDown != null) {
            imageDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    incrementYear(-1);
                }
            });

        }

        if (imageUp != null) {
            imageUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    incrementYear(1);
                }
            });

        }

    }
    /**
     * Shows the stepper only when the absence has a positive type id whose stored type has an
     * internal class starting with the Vacation code; otherwise the stepper is hidden. When it is
     * shown and the displayed year is not a positive number, the year is set from the start date.
     */
    public void showReferenceYear(){
        LinearLayout main = (LinearLayout) findViewById(R.id.yearSpinner);
        if(main==null){
            return;
        }
        int visible = View.GONE;
        if(mAbsence!=null && mAbsence.getTypeId()>0){
            QuatenusAbsenceType type = AbsenceTypesHelper.getAbsenceType(mAbsence.getTypeId());
            if(type!=null && type.getInternalClass()!=null && type.getInternalClass().length()>0){
                // Only the first character of the internal class decides the class.
                AbsenceTypeInternalClass internalClass = AbsenceTypeInternalClass.fromValue(
                        type.getInternalClass().charAt(0)
                );
                if(internalClass.equals(AbsenceTypeInternalClass.Vacation)){
                    visible = View.VISIBLE;
                    if(yearNumber!=null){
                        String year = yearNumber.getText().toString();
                        try {
                            int yearNum = Integer.valueOf(year);
                            if(yearNum<=0){
                                setCurrentYear(mAbsence.getDateStartEpoch());
                            }
                        }catch (Exception e){
                            setCurrentYear(mAbsence.getDateStartEpoch());
                        }

                    }

                }
            }

        }

        main.setVisibility(visible);
    }
    private int getCurrentAbsenceYear(){
       return getAbsenceYear(mAbsence.getDateStartEpoch());
    }
    private int getAbsenceYear(long epoch){
        // Adds 1900 to the value getYear returns, giving the calendar year that the stepper
        // compares against.
        return DateUtils.convertEpochToDate(epoch,false).getYear()+1900;
    }
    private void setCurrentYear(long epoch){
        int year = getAbsenceYear(epoch);
        // The absence is updated only together with the text view, so the two stay in step.
        if(yearNumber!=null){
            yearNumber.setText(String.valueOf(year));
            mAbsence.setVacationYear(year);
        }

    }


}
