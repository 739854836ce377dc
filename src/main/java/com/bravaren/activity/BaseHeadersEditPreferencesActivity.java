/*
 * Builds a headers-based settings screen whose headers come from an XML resource that each
 * subclass returns from getHeadersXml. onCreate lets the framework build its default page first.
 * overrideLayout then moves that page into a custom layout that carries a Toolbar, and the
 * framework breadcrumbs are hidden last. isValidFragment admits only BasePreferencesFragment as a
 * header target, and the home button triggers back navigation.
 */
package com.bravaren.activity;

import android.app.FragmentBreadCrumbs;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.XmlRes;
import androidx.appcompat.widget.Toolbar;

import com.dornevan.utils.DeviceUtils;
import com.bravaren.R;

import java.util.List;

public abstract class BaseHeadersEditPreferencesActivity extends AppCompatPreferenceActivity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, because the default page exists only after it. The
        // toolbar lookup must come after this call, since the toolbar lives in the inflated root.
        overrideLayout();
        final Toolbar mToolbar = (Toolbar) findViewById(
                R.id.activity_base_headers_preferences_edit_toolbar);
        if (null != mToolbar)
        {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.generic_settings);
            getSupportActionBar().setSubtitle(
                    DeviceUtils.getAppVersionOnly(getApplicationContext()));
        }
        // Runs after the layout swap, so the lookup searches the final hierarchy.
        hideBreadCrumbs();
    }


    @Override
    public void onBuildHeaders(final List<PreferenceActivity.Header> target)
    {
        loadHeadersFromResource(getHeadersXml(), target);
    }

    /**
     * Hide the bread crumbs views
     */
    private void hideBreadCrumbs()
    {
        // android.R.id.title may belong to a view of another type. In that case the cast fails and
        // nothing is hidden.
        try
        {
            final FragmentBreadCrumbs fragmentBreadCrumbs = (FragmentBreadCrumbs) findViewById(
                    android.R.id.title);
            if (null != fragmentBreadCrumbs)
            {
                fragmentBreadCrumbs.setVisibility(View.GONE);
            }
        }
        catch (final ClassCastException ignored)
        {
            // Ignore if it's not a FragmentBreadCrumbs
        }
    }

    /**
     * Override the layout content so we can add our own Toolbar
     */
    private void overrideLayout()
    {
        final ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // The framework page is the first child of the content frame.
        final View page = content.getChildAt(0);
        final View root = View.inflate(this,
                R.layout.activity_base_headers_preferences_edit, null);
        final FrameLayout headersContainer = (FrameLayout) root.
                findViewById(R.id.activity_base_headers_preferences_edit_container);
        // The page must lose its parent before it can be added to the container, because Android
        // rejects adding a view that already has a parent.
        content.removeAllViews();
        headersContainer.addView(page);
        content.addView(root);
    }

    @Override
    protected boolean isValidFragment(final String fragmentName)
    {
        // This is an exact string match, so any other class name is refused, including a subclass
        // of this fragment.
        return "com.bravaren.fragment.BasePreferencesFragment".equals(fragmentName);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        boolean result;

        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                result = false;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Subclasses return the XML resource that onBuildHeaders passes to loadHeadersFromResource.
     */
    @XmlRes
    protected abstract int getHeadersXml();
}
