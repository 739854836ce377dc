/*
 * Fragment page of a guided absence editor where the user picks the absence start date and time.
 * The absence's stored start epoch is the source of truth: updateAbsenceInfoUI copies it into
 * mCurrentCalendar, pushes it into both the "New" and "Old" date and time pickers, and publishes
 * the label text through LiveData that the data-binding layout reads. Picker callbacks and the
 * shortcut buttons edit mCurrentCalendar, write it back through setDateEpoch and then call
 * updateAbsenceInfoUI again, so the pickers, the label and the absence stay in step. The epoch
 * accessors, formatting, aux text and titles are protected or public, so a subclass can point the
 * same page at another field.
 */
package com.pelronix.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.MutableLiveData;

import com.pelronix.R;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.databinding.FragmentEditAbsenceGuidedAbsenceDateStartBinding;
import com.bravaren.utils.AnimUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class EditAbsenceGuidedAbsenceStartDateFragment extends EditAbsenceGuidedBaseFragment
    implements View.OnClickListener
{
	private FragmentEditAbsenceGuidedAbsenceDateStartBinding mBinding;
	private TextView mErrorView;
	/**
	 * mTFormatter gives the short time and mDFormatter the long date, and formatMilis joins them
	 * for the label.
	 */
	private final DateFormat mTFormatter;
	private final DateFormat mDFormatter;
	/**
	 * Working copy of the start moment; callbacks and buttons mutate it, and each
	 * updateAbsenceInfoUI reloads it from the absence.
	 */
	private final Calendar mCurrentCalendar;
	
	private MutableLiveData<Boolean> mIsSimpleMode;
	private MutableLiveData<Boolean> mShowSimpleMode;
	private MutableLiveData<String> mErrorLive;
	private MutableLiveData<String> mDateStrLive;
	private MutableLiveData<String> mDateAuxLive;
	
	public EditAbsenceGuidedAbsenceStartDateFragment()
	{
		// Locale and time zone are read once here, so a later change of the device default is not
		// picked up by an existing instance.
		mTFormatter  = DateFormat.getTimeInstance(DateFormat.SHORT,
		    Locale.getDefault());
		mTFormatter.setTimeZone(TimeZone.getDefault());

		mDFormatter  = DateFormat.getDateInstance(DateFormat.LONG,
		    Locale.getDefault());
		mDFormatter.setTimeZone(TimeZone.getDefault());

		mCurrentCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

		mIsSimpleMode = new MutableLiveData<>();
		mIsSimpleMode.setValue(true);

		mShowSimpleMode = new MutableLiveData<>();
		// The simple-mode toggle is offered only on Lollipop (API 21) and later; simple mode
		// itself starts on.
		mShowSimpleMode.setValue(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);

		mErrorLive = new MutableLiveData<>();
		mDateStrLive = new MutableLiveData<>();
		mDateAuxLive = new MutableLiveData<>();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	    @Nullable Bundle savedInstanceState)
	{
		mBinding = FragmentEditAbsenceGuidedAbsenceDateStartBinding.inflate(inflater, container, false);
		// A lifecycle owner is needed for the bound views to observe the LiveData fields;
		// setFragment exposes this fragment's getters and onClick to the layout.
		mBinding.setLifecycleOwner(getViewLifecycleOwner());
		mBinding.setFragment(this);
		
		mErrorView = mBinding.fragmentEditFragmentGuidedAbsenceDateError;
		mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew.setIs24HourView(true);
		mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld.setIs24HourView(true);

		return mBinding.getRoot();
	}

	/**
	 * The write goes to the absence's start field; getDateEpoch reads the same field, and the pair
	 * must stay matched or the refresh would show a different value than was stored.
	 */
	protected void setDateEpoch(long milis)
	{
		getUserAbsence().setDateStartEpoch(milis);
	}
	
    private void onTimeChanged(TimePicker view, int hourOfDay, int minute)
    {
    	// A report of the time already held is a no-op, so there is no redundant write or refresh.
    	// Only hour and minute change: at 14:05:12, picking 09:30 gives 09:30:12 on the same day.
    	if (mCurrentCalendar.get(Calendar.HOUR_OF_DAY) != hourOfDay ||
    	    mCurrentCalendar.get(Calendar.MINUTE) != minute)
    	{
    		mCurrentCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    		mCurrentCalendar.set(Calendar.MINUTE, minute);
		    setDateEpoch(mCurrentCalendar.getTimeInMillis());
		    updateAbsenceInfoUI();
    	}
    }
    private void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
    	// Calendar.MONTH and the picker's monthOfYear are both zero-based, so they are compared
    	// and set without conversion.
    	if (mCurrentCalendar.get(Calendar.YEAR) != year ||
    	    mCurrentCalendar.get(Calendar.MONTH) != monthOfYear ||
    	    mCurrentCalendar.get(Calendar.DAY_OF_MONTH) != dayOfMonth)
    	{
    		mCurrentCalendar.set(Calendar.YEAR, year);
    		mCurrentCalendar.set(Calendar.MONTH, monthOfYear);
    		mCurrentCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		    setDateEpoch(mCurrentCalendar.getTimeInMillis());
		    updateAbsenceInfoUI();
    	}
    }
	
	@Override
	@CallSuper
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	// Absence methods
	protected long getDateEpoch()
	{
		return getUserAbsence().getDateStartEpoch();
	}

	@Override
	@CallSuper
	public void updateAbsenceInfoUI()
	{
		// The calendar is reloaded from the stored epoch first, so every view shows what the
		// absence holds. Then the aux text is cleared and pageIsValid runs, its result unused.
		mCurrentCalendar.setTimeInMillis(getDateEpoch());
		setDate(mCurrentCalendar);
		setTime(mCurrentCalendar);
		setDateTimeStr(mCurrentCalendar);
		
		setAuxText();
		pageIsValid();
	}

    private void setDateTimeStr(Calendar calendar)
    {
    	mDateStrLive.setValue(formatDateMilis(calendar.getTimeInMillis()));
    }

	protected String formatDateMilis(long dateMilis)
	{
		String date = formatMilis(dateMilis);
		// Gives the start label, ": ", then the long date and short time from formatMilis.
		return getString(R.string.workmap_day_absence_date_start) + ": " + date;
	}
	
    private void setDate(Calendar calendar)
    {
	    // init sets the date and re-registers the listener on every refresh; both picker variants
	    // are kept identical.
	    mBinding.fragmentEditFragmentGuidedAbsenceStartDateDatePickerNew.init(
	        calendar.get(Calendar.YEAR),
	        calendar.get(Calendar.MONTH),
	        calendar.get(Calendar.DAY_OF_MONTH),
	        (view, year, monthOfYear, dayOfMonth) -> onDateChanged(view, year, monthOfYear, dayOfMonth));

	    mBinding.fragmentEditFragmentGuidedAbsenceStartDateDatePickerOld.init(
	        calendar.get(Calendar.YEAR),
	        calendar.get(Calendar.MONTH),
	        calendar.get(Calendar.DAY_OF_MONTH),
	        (view, year, monthOfYear, dayOfMonth) -> onDateChanged(view, year, monthOfYear, dayOfMonth));
    }
	
    private void setTime(Calendar calendar)
    {
        // Listeners are detached so that programmatic updates do not reach onTimeChanged midway.
        // With the calendar at 14:05 and a picker at 09:30, setHour(14) alone would report 14:30,
        // which differs from the calendar and would overwrite the stored epoch.
        mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew.setOnTimeChangedListener(null);
	    mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld.setOnTimeChangedListener(null);
	    // setHour and setMinute exist from API 23; older releases only have setCurrentHour and
	    // setCurrentMinute.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	    {
	    	mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew.setHour(calendar.get(Calendar.HOUR_OF_DAY));
	    	mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew.setMinute(calendar.get(Calendar.MINUTE));
		    mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		    mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld.setMinute(calendar.get(Calendar.MINUTE));
	    }
	    else
	    {
	    	mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
	    	mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew.setCurrentMinute(calendar.get(Calendar.MINUTE));
		    mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		    mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld.setCurrentMinute(calendar.get(Calendar.MINUTE));
	    }
	    mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew.setOnTimeChangedListener(
	    		(view, hourOfDay, minute) -> onTimeChanged(view, hourOfDay, minute));
	    mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld.setOnTimeChangedListener(
	    		(view, hourOfDay, minute) -> onTimeChanged(view, hourOfDay, minute));
    }
    
    protected String formatMilis(long milis)
    {
		return mDFormatter.format(milis) + ", " + mTFormatter.format(milis);
    }
	
	@Override
	public void onBack()
	{
		
	}
	@Override
	public boolean pageIsValid()
	{
		// No constraint is placed on the start moment, so this page is always valid.
		return true;
	}

	@Override
	public void revertAbsenceChange()
	{
		
	}
	
	protected void setError(String error)
	{
		mErrorLive.setValue(error);
	}
	protected void setAuxText()
	{
		// The no-argument form clears the aux text; updateAbsenceInfoUI calls it on every refresh.
		setAuxText(null);
	}
	protected void setAuxText(String auxText)
	{
		mDateAuxLive.setValue(auxText);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.fragment_edit_fragment_guided_absence_date_button_now:
				// "Now" takes the current system time, seconds included.
				setDateEpoch(System.currentTimeMillis());
				updateAbsenceInfoUI();
				break;

			case R.id.fragment_edit_fragment_guided_absence_date_button_day_start:
				// Only hour and minute are reset, on the calendar's current day: 14:37:12 becomes
				// 00:00:12.
				mCurrentCalendar.set(Calendar.HOUR_OF_DAY, 0);
				mCurrentCalendar.set(Calendar.MINUTE, 0);
				setDateEpoch(mCurrentCalendar.getTimeInMillis());
				updateAbsenceInfoUI();
				break;

			case R.id.fragment_edit_fragment_guided_absence_date_button_day_end:
				// As above, 14:37:12 becomes 23:59:12 on the same day.
				mCurrentCalendar.set(Calendar.HOUR_OF_DAY, 23);
				mCurrentCalendar.set(Calendar.MINUTE, 59);
				setDateEpoch(mCurrentCalendar.getTimeInMillis());
				updateAbsenceInfoUI();
				break;
		}
	}

	/**
	 * This page enables the start-of-day shortcut and disables the end-of-day one.
	 */
	public boolean showStartOfDayButton()
	{
		return true;
	}
	public boolean showEndOfDayButton()
	{
		return false;
	}
	
	// Animations
	protected void shakeError()
	{
		AnimUtils.shakeSmall(mErrorView);
	}
	protected void shakeDate()
	{
        // Both variants are shaken, whichever of them is on screen.
        AnimUtils.shakeSmall(mBinding.fragmentEditFragmentGuidedAbsenceStartDateDatePickerOld);
        AnimUtils.shakeSmall(mBinding.fragmentEditFragmentGuidedAbsenceStartDateDatePickerNew);
	}
	protected void shakeTime()
	{
        AnimUtils.shakeSmall(mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld);
        AnimUtils.shakeSmall(mBinding.fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew);
	}

	@Override
	public void onFinishSuccess(SubmitUserAbsencesForMobileApplicationsResult updatedUserAbsence)
	{

	}

	// Databinding getters 
	public MutableLiveData<Boolean> getIsSimpleModeLive()
	{
		// These getters are for the data-binding layout, which observes the returned LiveData.
		return mIsSimpleMode;
	}

	public MutableLiveData<Boolean> getShowSimpleModeLive()
	{
		return mShowSimpleMode;
	}
	public MutableLiveData<String> getErrorLive()
	{
		return mErrorLive;
	}
	public MutableLiveData<String> getDateAuxLive()
	{
		return mDateAuxLive;
	}

	public MutableLiveData<String> getDateStrLive()
	{
		return mDateStrLive;
	}

	@StringRes
	public int getDateTimeTitle()
	{
		// Title string resources for this page.
		return R.string.fragment_edit_fragment_guided_absence_date_time_start_title;
	}
	@StringRes
	public int getDateTitle()
	{
		return R.string.fragment_edit_fragment_guided_absence_date_start_title;
	}
	@StringRes
	public int getTimeTitle()
	{
		return R.string.fragment_edit_fragment_guided_absence_time_start_title;
	}
}
