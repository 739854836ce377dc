package com.pelronix.ui.fragment;

import androidx.fragment.app.Fragment;

import com.dornevan.callback.OnDone;
import com.pelronix.dal.QuatenusCheckPointUser;

/**
 * Base for each security check method screen. A screen that must do work before leaving overrides
 * onBackPressed and calls onDone when finished.
 */
public abstract class SecurityCheckFragment extends Fragment {

    /**
     * Handles back navigation; by default it completes right away.
     *
     * @param user - {@link QuatenusCheckPointUser} value
     * @param onOnDone - {@link OnDone} value
     */
    public void onBackPressed(QuatenusCheckPointUser user, OnDone onOnDone) {
        onOnDone.onDone();
    }

}
