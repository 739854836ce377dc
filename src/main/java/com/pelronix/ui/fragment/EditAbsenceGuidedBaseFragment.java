/*
 * Base page of a guided, multi-page absence editor: each page holds the UserAbsence being edited
 * and flags saying whether it is the first or last page. Once the activity exists, the page finds
 * the four shared bottom buttons, shows back or previous and next or finish according to those
 * flags, and wires them to an OnNavButtonsClicked listener supplied by the host. Next only
 * forwards a click when the subclass's pageIsValid passes and isMonthClosed is false, and finish
 * only when pageIsValid passes. The absence is saved to and restored from the instance state
 * bundle under one key.
 */
package com.pelronix.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelronix.R;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.dal.UserAbsence;

public abstract class EditAbsenceGuidedBaseFragment extends Fragment {

    public abstract void updateAbsenceInfoUI();

    public abstract boolean pageIsValid();

    public abstract void onFinishSuccess(SubmitUserAbsencesForMobileApplicationsResult result);

    public abstract void revertAbsenceChange();

    public abstract void onBack();

    private boolean mIsFirstFragment;
    private boolean mIsLastFragment;
    private UserAbsence mUserAbsence;

    private View backButton;
    private View previousButton;
    private View nextButton;
    private View finishButton;

    private OnNavButtonsClicked mOnNavButtonsClicked;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores only when no absence was set through setUserAbsence beforehand, so an absence
        // handed in by the host wins over the saved copy.
        if (mUserAbsence == null && savedInstanceState != null) {
            mUserAbsence = savedInstanceState.getParcelable("QuatenusCheckPointUserAbsence.PARCEL");
        }

        // The layout must contain all four ids, otherwise findViewById returns null and the
        // setVisibility calls below throw.
        backButton = getView().findViewById(R.id.fragment_edit_fragment_guided_bottom_buttons_back);
        previousButton = getView().findViewById(R.id.fragment_edit_fragment_guided_bottom_buttons_previous);
        nextButton = getView().findViewById(R.id.fragment_edit_fragment_guided_bottom_buttons_next);
        finishButton = getView().findViewById(R.id.fragment_edit_fragment_guided_bottom_buttons_finish);

        // By default exactly one of back/previous and one of next/finish is visible; for example,
        // a page that is both first and last shows back and finish, and a middle page shows
        // previous and next.
        backButton.setVisibility(booleanToVisibility(showButtonBack()));
        previousButton.setVisibility(booleanToVisibility(showButtonPrevious()));
        nextButton.setVisibility(booleanToVisibility(showButtonNext()));
        finishButton.setVisibility(booleanToVisibility(showButtonFinish()));

        // The listener may have been set before these views were found, so it is attached here
        // once the buttons exist.
        updateOnClicks();
    }

    /**
     * Runs from both onActivityCreated and setOnButtonsClicked, so clicks get wired whichever of
     * the two happens last; the null checks cover a listener set before the buttons are looked up,
     * and a null listener clears every handler.
     */
    private void updateOnClicks() {
        if (mOnNavButtonsClicked != null) {
            if (backButton != null)
                backButton.setOnClickListener(view -> mOnNavButtonsClicked.onBackClicked());

            if (previousButton != null)
                previousButton.setOnClickListener(view -> mOnNavButtonsClicked.onPreviousClicked());

            if (nextButton != null)
                nextButton.setOnClickListener(view -> {
                    // An invalid page or a closed month drops the click with no feedback here; any
                    // message has to come from the subclass's pageIsValid or isMonthClosed.
                    if (pageIsValid() && !isMonthClosed())
                        mOnNavButtonsClicked.onNextClicked();
                });

            if (finishButton != null)
                finishButton.setOnClickListener(view -> {
                    // Finish checks only page validity, not isMonthClosed.
                    if (pageIsValid())
                        mOnNavButtonsClicked.onFinishClicked();
                });

        } else {
            if (backButton != null)
                backButton.setOnClickListener(null);

            if (previousButton != null)
                previousButton.setOnClickListener(null);

            if (nextButton != null)
                nextButton.setOnClickListener(null);

            if (finishButton != null)
                finishButton.setOnClickListener(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onActivityCreated reads back.
        outState.putParcelable("QuatenusCheckPointUserAbsence.PARCEL", mUserAbsence);
    }

    protected boolean showButtonBack() {
        return isFirstFragment();
    }

    protected boolean showButtonPrevious() {
        return !isFirstFragment();
    }

    protected boolean showButtonNext() {
        return !isLastFragment();
    }

    protected boolean showButtonFinish() {
        return isLastFragment();
    }

    public int getTotalDigitalDocsCount() {
        // Asks the host listener, so setOnButtonsClicked must have been called with a non-null
        // listener first or this throws NullPointerException.
        return mOnNavButtonsClicked.getDigitalDocsCount();
    }
    /**
     * Returns this so a new page can be configured with chained setters.
     */
    public EditAbsenceGuidedBaseFragment setUserAbsence(UserAbsence userAbsence) {
        mUserAbsence = userAbsence;

        return this;
    }
    public UserAbsence getUserAbsence() {
        return mUserAbsence;
    }
    public boolean isFirstFragment() {
        return mIsFirstFragment;
    }
    public EditAbsenceGuidedBaseFragment setIsFirstFragment(boolean isFirstFragment) {
        mIsFirstFragment = isFirstFragment;

        return this;
    }
    public boolean isLastFragment() {
        return mIsLastFragment;
    }
    public EditAbsenceGuidedBaseFragment setIsLastFragment(boolean isLastFragment) {
        mIsLastFragment = isLastFragment;

        return this;
    }
    /**
     * Re-runs updateOnClicks so already found buttons switch to the new listener at once; passing
     * null detaches them.
     */
    public EditAbsenceGuidedBaseFragment setOnButtonsClicked(OnNavButtonsClicked onNavButtonsClicked) {
        mOnNavButtonsClicked = onNavButtonsClicked;
        updateOnClicks();
        return this;
    }
    protected OnNavButtonsClicked getOnNavButtonsClicked() {
        return mOnNavButtonsClicked;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the subclass's display of the absence every time the page becomes visible
        // again.
        updateAbsenceInfoUI();
    }

    protected int booleanToVisibility(boolean b) {
        // GONE rather than INVISIBLE, so hidden buttons take no layout space.
        return b ? View.VISIBLE : View.GONE;
    }
    /**
     * The page's own count, zero by default, separate from getTotalDigitalDocsCount, which asks
     * the host.
     */
    public int getDigitalDocsCount() {
        return 0;
    }
    /**
     * By default never blocks next; subclasses override it to stop forward navigation.
     */
    protected boolean isMonthClosed() {
        return false;
    }

    /**
     * Implemented by the host that drives paging: it receives the four button clicks and supplies
     * the shared digital document count.
     */
    public interface OnNavButtonsClicked {

        void onBackClicked();

        void onPreviousClicked();

        void onNextClicked();

        void onFinishClicked();

        int getDigitalDocsCount();
    }

}
