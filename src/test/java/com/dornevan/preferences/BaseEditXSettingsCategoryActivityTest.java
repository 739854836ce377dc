/*
 * Opens the settings category activity through an intent that names a preferences XML resource by
 * its name and gives a custom title. It then checks that the settings container holds a
 * BaseEditXSettingsCategoryFragment whose preference screen was built. The action bar must show
 * the generic settings string as its title and the custom title as its subtitle.
 */
package com.dornevan.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dornevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A settings category screen named by its preferences XML opens that page in its container,
 * under the settings toolbar with the page's custom title as subtitle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = testsupport.CoreTestApplication.class)
public class BaseEditXSettingsCategoryActivityTest {

    @Test
    public void opensTheNamedPageUnderTheSettingsToolbar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseEditXSettingsCategoryActivity.class);
        // The key is spelled out as a literal and must match the one the activity reads. The value
        // is a resource name, not an id.
        intent.putExtra("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES_NAME", "preferences_formatting");
        intent.putExtra(BaseEditXSettingsCategoryFragment.CUSTOM_TITLE, "Formatting");
        ActivityController<BaseEditXSettingsCategoryActivity> controller = Robolectric.buildActivity(BaseEditXSettingsCategoryActivity.class, intent);
        // setup() drives the activity through create, start and resume, so the fragment
        // transaction has been committed before the checks below.
        BaseEditXSettingsCategoryActivity activity = controller.setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        assertNotNull(page);
        assertEquals(BaseEditXSettingsCategoryFragment.class, page.getClass());
        // A non-null preference screen shows that the named XML was actually inflated into the
        // page.
        assertNotNull(((BaseEditXSettingsCategoryFragment) page).getPreferenceScreen());
        // The title comes from the string resource, and the subtitle comes from the CUSTOM_TITLE
        // extra.
        assertEquals(activity.getString(R.string.generic_settings), activity.getSupportActionBar().getTitle().toString());
        assertEquals("Formatting", activity.getSupportActionBar().getSubtitle().toString());
    }
}
