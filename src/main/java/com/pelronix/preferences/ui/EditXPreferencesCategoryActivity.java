package com.pelronix.preferences.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dornevan.preferences.BaseEditXPreferencesActivity;
import com.dornevan.preferences.BaseEditXPreferencesCategoryFragment;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.preferences.dal.PreferencePage;

/**
 * Edits one page of the app's settings ({@link PreferencePage}), given by the extra
 * {@link #PARCEL_XML_PAGE_ID}; without it the application page is shown. The page gets the
 * activity's creation and results (for example the Google account access of the application
 * page). The admin who opened the settings is passed on to the screens the page opens.
 */
public class EditXPreferencesCategoryActivity extends BaseEditXPreferencesActivity {

    private QuatenusCheckPointUser userAdmin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        userAdmin = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
        super.onCreate(savedInstanceState);
        getPage().onActivityCreated(this);
    }

    /**
     * The admin who opened the settings, or null.
     */
    public QuatenusCheckPointUser getUserAdmin() {
        return userAdmin;
    }

    private PreferencePage getPage() {
        PreferencePage page = PreferencePage.fromId(getIntent().getIntExtra(PARCEL_XML_PAGE_ID, PreferencePage.APPLICATION.getId()));
        return page != null ? page : PreferencePage.APPLICATION;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected PreferencesCategoryFragment getPreferencesFragment() {
        Bundle arguments = new Bundle();
        arguments.putInt(BaseEditXPreferencesCategoryFragment.PARCEL_XML_PAGE_ID, getPage().getId());
        PreferencesCategoryFragment fragment = new PreferencesCategoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPage().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The preferences of one page of the app.
     */
    public static class PreferencesCategoryFragment extends BaseEditXPreferencesCategoryFragment<PreferencePage> {

        @Override
        protected PreferencePage[] getPreferencePageEnumValues() {
            return PreferencePage.values();
        }
    }
}
