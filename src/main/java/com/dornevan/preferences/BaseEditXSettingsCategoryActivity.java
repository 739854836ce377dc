/*
 * Settings activity for one menu category: it reads the category from the intent extras, applies
 * that category's theme when asked to, and hands the same extras to a
 * BaseEditXSettingsCategoryFragment as its arguments. The base class's onCreate sets the menu
 * layout and then calls the override here. That override installs the layout's toolbar as the
 * action bar, with an up arrow, white title text and the app version as subtitle, and uses the
 * Cyanea primary color as background when Cyanea is set up.
 */
package com.dornevan.preferences;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.R;
import com.dornevan.preferences.dal.MenuCategory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DeviceUtils;

public class BaseEditXSettingsCategoryActivity extends BaseEditXPreferencesActivity {

    private MenuCategory mCategory;

    /**
     * Gets the page definition (preference screen definition).
     *
     * @return BaseEditXPreferencesFragment
     */
    protected BaseEditXSettingsCategoryFragment getPreferencesFragment(Bundle bundle) {
        return BaseEditXSettingsCategoryFragment.newInstance(bundle);
    }

    @Override
    protected BaseEditXSettingsCategoryFragment getPreferencesFragment() {
        // Intent extras become the fragment arguments unchanged, so the fragment reads the same
        // category parcel and resource keys.
        return getPreferencesFragment(getIntent().getExtras());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_preferences_menu;
    }

    public MenuCategory getCategory() {
        return mCategory;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A theme can be defined for the specific menu category
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mCategory = bundle.getParcelable("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL");
            }
        }

        if (mCategory != null && mCategory.isApplyTheme())
        {
            // setTheme has to run before super.onCreate, which calls setContentView, or the
            // inflated views would not pick up the category theme.
            setTheme(mCategory.getThemeRes());
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void buildSupportActionBar(BaseEditXPreferencesActivity activity) {
        final Toolbar toolbar = findViewById(R.id.activity_preferences_edit_menu_toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setSubtitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);

            // Display back arrow
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.generic_settings);
            // On first creation the base class commits the fragment transaction asynchronously, so
            // a subtitle the fragment sets in getXmlId replaces this version text.
            getSupportActionBar().setSubtitle(DeviceUtils.getAppVersionOnly(getApplicationContext()));

            // Apply the Cyanea primary color when available
            if (Cyanea.isInitialized()) {
                getSupportActionBar().setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item is the up arrow enabled above; it behaves like the back key.
                onBackPressed();
                ret = false;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
