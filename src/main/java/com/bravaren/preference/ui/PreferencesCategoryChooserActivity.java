/*
 * Shows a grid of preference categories and, when the package lookup succeeds, the app version.
 * One tile is built for each page value the subclass supplies whose showIfDisabled is true. The
 * subclass's addCustomActions can then change that list. Tapping a tile runs its event, which
 * starts the subclass's edit intent carrying the page id under PARCEL_XML_PAGE_ID.
 * EditPreferencesCategoryActivity reads the id from that key.
 */
package com.bravaren.preference.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.preferences.interfaces.PreferencePageBase;
import com.dornevan.utils.LogUtils;
import com.bravaren.R;
import com.bravaren.adapters.ActionHolderViewAdapter;
import com.bravaren.dal.ActionHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class PreferencesCategoryChooserActivity extends QuatenusFlatActivity
{
    /**
     * This key is shared with EditPreferencesCategoryActivity, which reads the page id from it, so
     * both sides must use the same constant.
     */
    public static final String PARCEL_XML_PAGE_ID = "PreferencesCategoryChooserActivity.page.id";
    private ActionHolderViewAdapter actionHolderViewAdapter;

    @Override
    public void initActivity(Bundle savedInstanceState)
    {
        TextView versionTextView = ((TextView) this.findViewById(R.id.activity_preferences_categories_chooser_version));
        // The version label is optional, so nothing is done when the layout lacks it.
        if (versionTextView != null)
        {
            try
            {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // Produces text like "Version: 2.1[21]", assuming the string resource is
                // "Version", the versionName is 2.1 and the versionCode is 21.
                versionTextView
                        .setText(String.format("%s: %s[%d]", getResources().getString(R.string.package_version), pInfo.versionName, pInfo.versionCode)); //$NON-NLS-1$
                versionTextView.setVisibility(View.VISIBLE);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // If the lookup fails, the exception is logged and the label keeps its layout
                // visibility.
                LogUtils.printException(e);
            }
        }


        List<ActionHolder> list = new ArrayList<>();

        PreferencePageBase.PreferencePageEnum[] prefEnums = getPreferencePageEnumValues();
        for (PreferencePageBase.PreferencePageEnum pe : prefEnums)
        {
            // Pages whose showIfDisabled returns false get no tile.
            if (pe.showIfDisabled())
            {
                list.add(fromPreferencePage(pe));
            }
        }

        // The grid uses the list returned here, so a subclass may add to the passed list or return
        // a different one.
        List<ActionHolder> customActionHolders = addCustomActions(list);

        this.initGrid(customActionHolders);

    }

    private ActionHolder fromPreferencePage(final PreferencePageBase.PreferencePageEnum page)
    {


        // Each tile's event keeps its own page, so a tap opens the page the tile was built from.
        ActionHolder.ActionHolderEvent event = new ActionHolderPrefEvent(this, page);
        return new ActionHolder(page.getId(), getString(page.getNameId()), getResources().getColor(page.getColorId()), page
                .getDrawableId(), event);
    }

    private void onPageCall(PreferencePageBase.PreferencePageEnum page)
    {
        Intent intent = getEditPreferencesIntent();
        // The id, not the enum, is sent, and the receiver turns it back into a page with
        // PreferencePageBase.fromId.
        intent.putExtra(PARCEL_XML_PAGE_ID, page.getId());
        startActivity(intent);
    }

    private void initGrid(List<ActionHolder> actions)
    {
        actionHolderViewAdapter = new ActionHolderViewAdapter(this, actions);

        //noinspection ConstantConditions
        GridView dateTicketClassCheckoutGridView = (GridView) this
                .findViewById(R.id.activity_preferences_categories_chooser_gridView_pref_cat);
        dateTicketClassCheckoutGridView.setAdapter(actionHolderViewAdapter);

        dateTicketClassCheckoutGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id)
            {
                // The tapped item is looked up by position in the adapter, which holds the list
                // passed to initGrid.
                ActionHolder aH = actionHolderViewAdapter.getItem(position);

                aH.onAction();
                // Refreshes the grid after the action, in case the action changed any holder.
                actionHolderViewAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_preferences_categories_chooser;
    }

    @Override
    protected String getActivityTitle()
    {
        return this.getString(R.string.activity_preferences_category);
    }

    @Override
    public boolean needInternetAccess()
    {
        return false;
    }

    @Override
    public boolean validatePreferences()
    {
        return false;
    }

    /**
     * Holds the activity and page for one tile and sends the tap to onPageCall.
     */
    private class ActionHolderPrefEvent implements ActionHolder.ActionHolderEvent
    {
        private PreferencesCategoryChooserActivity mPreferencesCategoryChooserActivity;
        private PreferencePageBase.PreferencePageEnum mPage;

        private ActionHolderPrefEvent(PreferencesCategoryChooserActivity activity, PreferencePageBase.PreferencePageEnum page)
        {
            mPreferencesCategoryChooserActivity = activity;
            mPage = page;
        }

        @Override
        public void onAction()
        {
            mPreferencesCategoryChooserActivity.onPageCall(mPage);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        //noinspection ConstantConditions
        GridView grid = (GridView) this.findViewById(R.id.activity_preferences_categories_chooser_gridView_pref_cat);
        // Re-reads the column count on each configuration change, so a resource value that differs
        // by orientation or size applies without recreating the grid.
        grid.setNumColumns(getResources().getInteger(R.integer.preference_category_grid_nColumns));
        super.onConfigurationChanged(newConfig);
    }

    public void onBackPressed(View v)
    {
        onBackPressed();
    }

    /**
     * Subclasses choose which editing activity to open, and onPageCall adds the page id to the
     * intent they return.
     */
    protected abstract Intent getEditPreferencesIntent();

    public abstract PreferencePageBase.PreferencePageEnum[] getPreferencePageEnumValues();

    @Override
    @SuppressWarnings("RefusedBequest")
    public boolean showWaitDialog()
    {
        return false;
    }


    /**
     * Receives the page tiles in enum order and returns the full list the grid should show.
     */
    protected abstract List<ActionHolder> addCustomActions(List<ActionHolder> actions);

    @Override
    @SuppressWarnings("RefusedBequest")
    public void updateResultsInUi()
    {
    }

    @Override
    public String getEntityDescription()
    {
        return ""; //$NON-NLS-1$
    }
}
