/*
 * Builds the pages of a guided absence-editing pager from an array of page ids, and keeps a map
 * from each id to its live page fragment. getItem creates a page through FragmentId.getFragment.
 * Both getItem and instantiateItem give each page the shared UserAbsence, the nav-button listener
 * and its first/last flags. As the pager's page-change listener, the adapter refreshes the
 * selected page and reverts the page the user left when they move back. onBack, onFinishSuccess
 * and getDigitalDocsCount reach whichever pages are in the map at that moment.
 */
package com.pelronix.view.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornevan.utils.LogUtils;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.dal.UserAbsence;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceConfirmationFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceDateFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceDescriptionFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceDigitalDocsFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceFinishDateFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceNotesFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceTypesFragment;
import com.pelronix.ui.fragment.EditAbsenceGuidedBaseFragment;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class EditAbsenceGuidedPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Page order: entry i is the FragmentId constant shown at position i, and the array length is
     * the page count.
     */
    private final int[] mFragmentsIds;
    /**
     * One absence object shared by every page, so an edit made on one page is seen by the others.
     */
    private final UserAbsence mUserAbsence;
    private final EditAbsenceGuidedBaseFragment.OnNavButtonsClicked mOnNavButtonsClicked;
    /**
     * Position selected before the current one, which onPageSelected uses to detect a move back;
     * it starts at 0, the first page.
     */
    private int mLastPosition;

    /**
     * Live pages keyed by FragmentId, not by position. getItem and instantiateItem add to it and destroyItem removes
     * from it, so the broadcasts below reach only pages the pager currently holds.
     */
    private final Map<Integer,EditAbsenceGuidedBaseFragment> mMap;

    public EditAbsenceGuidedPagerAdapter(FragmentManager fm, int[] fragmentsIds, UserAbsence absence,
                                         EditAbsenceGuidedBaseFragment.OnNavButtonsClicked  listener) {
        super(fm);
        mFragmentsIds = fragmentsIds;
        mOnNavButtonsClicked = listener;
        mMap = new HashMap<>();
        mUserAbsence = absence;
        mLastPosition = 0;
    }

    @Override
    public int getCount() {
        return mFragmentsIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        int id = getFragmentId(position);
        // Reuses the map entry when the pager asks again for a page that is still live, so a page
        // is built only when its id is not in the map.
        EditAbsenceGuidedBaseFragment fragment = mMap.get(id);
        if (fragment == null) {
            // getFragment returns null for any id that is not a FragmentId constant, so every
            // entry of mFragmentsIds must be one of them.
            fragment = FragmentId.getFragment(id);
            fragment.setUserAbsence(mUserAbsence);
            fragment.setOnButtonsClicked(mOnNavButtonsClicked);
            // The flags come from position: with three pages, position 0 is first, position 2 is
            // last and position 1 is neither.
            fragment.setIsFirstFragment(position == 0);
            fragment.setIsLastFragment(position == getCount() - 1);
            mMap.put(id,fragment);
        }
        LogUtils.log(Log.DEBUG,"MainActivityFragmentPagerAdapter" ,"getItem: " + position);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state instead of calling
        // getItem, so the absence, listener and flags are set again here. The map entry is
        // replaced with the instance actually shown.
        EditAbsenceGuidedBaseFragment fragment = (EditAbsenceGuidedBaseFragment) super.instantiateItem(container, position);
        fragment.setUserAbsence(mUserAbsence);
        fragment.setOnButtonsClicked(mOnNavButtonsClicked);
        fragment.setIsFirstFragment(position == 0);
        fragment.setIsLastFragment(position == getCount() - 1);
        mMap.put(getFragmentId(position), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int id = getFragmentId(position);
        // Removed before the superclass destroys the page, so the broadcasts and the docs count no
        // longer reach it.
        mMap.remove(id);
        super.destroyItem(container, position, object);
    }

    private int getFragmentId(int position) {
        return mFragmentsIds[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The newly selected page may not be in the map yet, and then its refresh is skipped.
        EditAbsenceGuidedBaseFragment fragment = mMap.get(getFragmentId(position));
        if (fragment != null) {
            fragment.updateAbsenceInfoUI();
        }
        //When moving back to an earlier page, revert the changes of the page we left
        if (position < mLastPosition) {
            // Example: going from position 2 back to 1 reverts the page at position 2, while
            // moving forward from 1 to 2 reverts nothing.
            EditAbsenceGuidedBaseFragment lastFragment = mMap.get(getFragmentId(mLastPosition));
            if (lastFragment != null) {
                lastFragment.revertAbsenceChange();
            }
        }
        // Updated on every selection, forward or back, so the next call compares against this
        // page.
        mLastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void onBack() {
        // Only pages the pager still holds get onBack, because destroyed pages have already left
        // the map.
        Collection<Integer> keys = mMap.keySet();
        for (Integer key : keys) {
            EditAbsenceGuidedBaseFragment fragment = mMap.get(key);
            if (fragment != null) {
                fragment.onBack();
            }
        }
    }

    public void onFinishSuccess(SubmitUserAbsencesForMobileApplicationsResult userAbence) {
        Collection<Integer> keys = mMap.keySet();
        for (Integer key : keys) {
            EditAbsenceGuidedBaseFragment fragment = mMap.get(key);
            if (fragment != null) {
                fragment.onFinishSuccess(userAbence);
            }
        }
    }

    /**
     * Sums the counts reported by the live pages: pages reporting 2 and 1 give 3, and a page not
     * in the map adds nothing.
     */
    public int getDigitalDocsCount () {
        int docsCount = 0;
        Collection<Integer> keys = mMap.keySet();
        for (Integer key : keys) {
            EditAbsenceGuidedBaseFragment fragment = mMap.get(key);
            if (fragment != null) {
                docsCount += fragment.getDigitalDocsCount();
            }
        }
        return docsCount;
    }

    /**
     * Ids used in mFragmentsIds, each turned into one page type by getFragment; the values only
     * need to be distinct.
     */
    public static class FragmentId {
        public static final int ABSENCE_TYPES = 1;
        public static final int ABSENCE_DESCRIPTION = 2;
        public static final int ABSENCE_DATE = 3;
        public static final int ABSENCE_NOTES = 4;
        public static final int ABSENCE_DIGITAL_DOCUMENTS = 5;
        public static final int ABSENCE_CONFIRMATION = 6;
        public static final int ABSENCE_DATE_START = 7;
        public static final int ABSENCE_DATE_FINISH = 8;

        private FragmentId() {
            //Intentionally empty
        }

        /**
         * Creates a new page for the id; the default branch leaves the result null.
         */
        private static EditAbsenceGuidedBaseFragment getFragment(int id) {
            EditAbsenceGuidedBaseFragment result = null;
            switch (id) {
                case ABSENCE_TYPES:
                    result = new EditAbsenceGuidedAbsenceTypesFragment();
                    break;
                case ABSENCE_DESCRIPTION:
                    result = new EditAbsenceGuidedAbsenceDescriptionFragment();
                    break;
                case ABSENCE_DATE:
                    result = new EditAbsenceGuidedAbsenceDateFragment();
                    break;
                case ABSENCE_NOTES:
                    result = new EditAbsenceGuidedAbsenceNotesFragment();
                    break;
                case ABSENCE_DIGITAL_DOCUMENTS:
                    result = new EditAbsenceGuidedAbsenceDigitalDocsFragment();
                    break;
                case ABSENCE_CONFIRMATION:
                    result = new EditAbsenceGuidedAbsenceConfirmationFragment();
                    break;
                case ABSENCE_DATE_START:
                    result = new EditAbsenceGuidedAbsenceStartDateFragment();
                    break;
                case ABSENCE_DATE_FINISH:
                    result = new EditAbsenceGuidedAbsenceFinishDateFragment();
                    break;
                default:
                // Do nothing
            }
            return result;
        }
    }

}
