/*
 * Shows the preferences of one menu category passed in the launching intent, inside a single
 * fragment under a toolbar. onCreate first reads the category parcel and applies its theme, and
 * only then calls super.onCreate and inflates the layout, so the theme reaches every inflated
 * view. The fragment is added only on a fresh start, and the home button triggers back navigation.
 * getCategory exposes the parsed category, or null when none was passed.
 */
package com.bravaren.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.preferences.dal.MenuCategoryPreference;
import com.dornevan.utils.DeviceUtils;
import com.bravaren.R;
import com.bravaren.fragment.BasePreferencesFragment;

public class BaseEditPreferencesActivity extends QuatenusRootActivity
{
    private Toolbar mToolbar;
    private MenuCategoryPreference mCategory;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        if (null != getIntent())
        {
            final Bundle extras = getIntent().getExtras();
            if (null != extras)
            {
                // The key must match the one the sender used. If it is absent, mCategory stays
                // null and the fragment is built with a null category.
                mCategory = extras.getParcelable(
                        "com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL");
            }
        }

        // setTheme has to run before super.onCreate and setContentView, or the views would already
        // be inflated with the default theme.
        if (null != mCategory && mCategory.isApplyTheme())
        {
            setTheme(mCategory.getThemeRes());
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_preferences_edit);
        // On recreation the FragmentManager restores the fragment by itself, so adding it again
        // here would stack a second copy in the container.
        if (null == savedInstanceState)
        {
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            final BasePreferencesFragment fragment = BasePreferencesFragment.newInstance(mCategory);
            transaction.add(R.id.activity_base_preferences_edit_fragment, fragment);
            transaction.commit();
        }
        mToolbar = (Toolbar) findViewById(R.id.activity_base_preferences_edit_toolbar);
        if (null != mToolbar)
        {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.generic_settings);
            getSupportActionBar().setSubtitle(DeviceUtils.getAppVersionOnly(getApplicationContext()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;

        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                // Back navigation is triggered, yet the method still reports false rather than
                // true.
                result = false;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Nullable
    public MenuCategoryPreference getCategory()
    {
        return mCategory;
    }
}
