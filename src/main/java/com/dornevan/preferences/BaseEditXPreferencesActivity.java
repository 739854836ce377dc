package com.dornevan.preferences;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.jaredrummler.cyanea.app.CyaneaAppCompatActivity;
import com.dornevan.R;

/**
 * Base activity hosting one preferences fragment in settings_container, supplied by the subclass
 * through getPreferencesFragment().
 */
public abstract class BaseEditXPreferencesActivity extends CyaneaAppCompatActivity {

    public static final String PARCEL_XML_PAGE_ID = "PreferencesCategoryChooserActivity.page.id";

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.activity_edit_preferences;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Resize the window when the soft keyboard is displayed
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // super.onCreate must run before setContentView and before the fragment manager is used.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs only on first creation; after a restore the fragment manager brings back the
        // restored one in settings_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, getPreferencesFragment()).commit();
        }
        // Called after setContentView so overrides can find toolbar views in the inflated layout.
        buildSupportActionBar(this);
    }

    protected void buildSupportActionBar(BaseEditXPreferencesActivity activity) {
        ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {
            // Hide the home and up buttons
            ab.setDisplayShowHomeEnabled(false);
            ab.setHomeButtonEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * The View parameter lets a layout bind this through android:onClick.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    /**
     * Gets the page definition (preference screen definition).
     *
     * @return the preferences fragment
     */
    protected abstract <T extends BaseEditXPreferencesFragment> T getPreferencesFragment();
}
