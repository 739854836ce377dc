/*
 * Loads one preference page, chosen by an id passed in the launching intent, and shows its
 * preferences with summaries that reflect their current values. onCreate resolves the id to a
 * page, and buildTitleBar inflates that page's XML and sets the layout. onStart then walks the
 * preference tree through initSummary, which sends each leaf to updatePrefSummary. Subclasses
 * supply the page values to search, so the same screen serves any set of pages.
 */
package com.bravaren.preference.ui;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.fnp.materialpreferences.PreferenceActivity;
import com.dornevan.preferences.interfaces.PreferencePageBase;
import com.bravaren.R;

public abstract class EditPreferencesCategoryActivity extends PreferenceActivity
{

    private TextView headerText1;
    private TextView headerText2;
    private PreferencePageBase.PreferencePageEnum pPage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // The soft-input mode is set before super.onCreate, so the window resizes when the
        // keyboard opens instead of covering the focused field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        super.onCreate(savedInstanceState);

        // Reads the id that the chooser's onPageCall stores under PARCEL_XML_PAGE_ID, so this
        // screen expects to be launched with that extra.
        int pageId = getIntent().getExtras().getInt(PreferencesCategoryChooserActivity.PARCEL_XML_PAGE_ID);
        pPage = PreferencePageBase.fromId(getPreferencePageEnumValues(), pageId);
        // Must run before findPreference, because buildTitleBar is what adds the page's
        // preferences to the screen.
        this.buildTitleBar();
        Preference preference = findPreference("applicationtitle");
        if (preference != null)
        {
            preference.setTitle(pPage.getNameId());
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }


    @Override
    protected void onStart()
    {

        super.onStart();

        // Runs on every start, so summaries show the stored values again when the user returns to
        // this screen.
        initSummary(getPreferenceScreen());

    }

    protected PreferencePageBase.PreferencePageEnum getPreferencePage()
    {
        return pPage;
    }

    /**
     * Recurses depth-first: groups are walked child by child and only leaves are updated. For
     * example, a screen holding one category with a list and a text field leads to two
     * updatePrefSummary calls.
     */
    protected void initSummary(Preference p)
    {
        if (p instanceof PreferenceGroup)
        {
            PreferenceGroup pGrp = (PreferenceGroup) p;
            for (int i = 0; i < pGrp.getPreferenceCount(); i++)
            {
                initSummary(pGrp.getPreference(i));
            }
        }
        else
        {
            updatePrefSummary(p);
        }
    }

    public abstract PreferencePageBase.PreferencePageEnum[] getPreferencePageEnumValues();

    protected int getLayoutId()
    {
        return R.layout.activity_preferences;
    }

    protected void buildTitleBar()
    {

        addPreferencesFromResource(pPage.getXmlId());

        setContentView(this.getLayoutId());

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }


    private void updatePrefSummary(Preference p)
    {
        if (p instanceof ListPreference)
        {
            ListPreference listPref = (ListPreference) p;
            // Shows the label of the selected entry rather than its stored value.
            p.setSummary(listPref.getEntry());
        }
        else if (p instanceof EditTextPreference)
        {
            EditTextPreference editTextPref = (EditTextPreference) p;
            // Any text preference whose title contains this substring gets a fixed mask instead of
            // its value.
            if (p.getTitle().toString().contains("assword"))
            { //$NON-NLS-1$
                p.setSummary("******"); //$NON-NLS-1$
            }
            else
            {
                p.setSummary(editTextPref.getText());
            }
        }
        else
        {
            p.setSummary(p.getSummary());
        }
    }

    /**
     * Takes a View so it has the signature an android:onClick attribute needs, and hands off to
     * the normal back handling.
     */
    public void onBackPressed(View v)
    {
        onBackPressed();
    }

}
