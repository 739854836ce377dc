/*
 * Reuses the start-date page's date and time pickers for the absence's finish time. It overrides
 * which epoch is read and written, the titles and the validation, and offers an end-of-day
 * shortcut instead of a start-of-day one.
 */
package com.pelronix.ui.fragment;

import com.pelronix.R;
import com.pelronix.dal.UserAbsence;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;

import java.util.TimeZone;

public class EditAbsenceGuidedAbsenceFinishDateFragment extends EditAbsenceGuidedAbsenceStartDateFragment
{

    @Override
    public boolean pageIsValid()
    {
        // Clears any earlier error first, so a page that is now valid shows none.
        setError(null);
        boolean valid = true;

        // The finish must be strictly after the start: with start 1000, a finish of 1000 fails and
        // a finish of 1001 passes.
        if (getUserAbsence().getDateStartEpoch() >= getUserAbsence().getDateFinishEpoch())
        {
            valid = false;

            shakeDate();
            shakeTime();
            setError(getResources().getString(R.string.form_page_user_details_invalid_date_end));
        }

        if (!valid)
        {
            shakeError();
        }

        return valid;
    }

    @Override
    protected boolean isMonthClosed()
    {
        UserAbsence userAbsence = getUserAbsence();
        // The check covers the whole span from start to finish, in the device's default time zone.
        boolean showMonthEndClosingAlert = MonthEndClosingAlert.showMonthEndClosingAlert(getContext(), userAbsence.getDateStartEpoch(), userAbsence.getDateFinishEpoch(), TimeZone.getDefault());

        if (showMonthEndClosingAlert) {
            setError(getResources().getString(R.string.month_closing_alert));
            shakeError();
        }

        return showMonthEndClosingAlert;
    }

    @Override
    protected long getDateEpoch()
    {
        return getUserAbsence().getDateFinishEpoch();
    }

    @Override
    protected void setDateEpoch(long dateEpoch)
    {
        getUserAbsence().setDateFinishEpoch(dateEpoch);
    }

    @Override
    protected String formatDateMilis(long milis) {
        String d = formatMilis(milis);
        // Puts the finish-date label in front of the formatted time, followed by a colon and a
        // space.
        return getString(R.string.workmap_day_absence_date_finish) + ": " + d;
    }

    @Override
    protected void setAuxText() {
        // Calls the parent's versions directly, skipping this class's overrides, so the auxiliary
        // text uses the parent's epoch and label rather than the finish date.
        long dateEpoch = super.getDateEpoch();
        String d = super.formatDateMilis(dateEpoch);
        setAuxText(d);
    }

    @Override
    public int getDateTimeTitle()
    {
        return R.string.fragment_edit_fragment_guided_absence_date_time_finish_title;
    }

    @Override
    public int getDateTitle()
    {
        return R.string.fragment_edit_fragment_guided_absence_date_finish_title;
    }

    @Override
    public int getTimeTitle()
    {
        return R.string.fragment_edit_fragment_guided_absence_time_finish_title;
    }

    @Override
    public boolean showEndOfDayButton()
    {
        // Finish pages offer the end-of-day shortcut, and the start-of-day one is hidden below.
        return true;
    }

    @Override
    public boolean showStartOfDayButton()
    {
        return false;
    }

    @Override
    public void revertAbsenceChange()
    {

    }

}
