/*
 * Builds the settings menu in code as a grid of buttons, one per PreferencePage value followed by
 * the history entry, and sets that grid as the content view. A single entries list backs both the
 * adapter that draws the buttons and the click listener, so a grid position always maps to the
 * entry it shows. Each click starts the chosen screen and forwards the admin user that
 * initActivity read from the launching intent.
 */
package com.pelronix.preferences.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.dornevan.preferences.BaseEditXPreferencesActivity;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.preferences.dal.PreferencePage;
import com.pelronix.ui.MyCheckPointBaseActivity;
import com.pelronix.ui.PreferencesHistoryListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings menu ("setup" on the tools screen): one button per settings page, in menu order, and
 * the history of the settings changes. A page opens in {@link EditXPreferencesCategoryActivity}.
 */
public class PreferencesButtonsActivity extends MyCheckPointBaseActivity {

    /**
     * Admin read from the launching intent. It is null when the extra is absent and is passed on
     * unchanged to every screen opened from here.
     */
    private QuatenusCheckPointUser userAdmin;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        userAdmin = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
        setTitle(R.string.menu_setup);

        // The list mixes PreferencePage values with one Class object. Both getView and onItemClick
        // tell them apart with instanceof, so any entry that is not a PreferencePage is drawn and
        // opened as the history.
        final List<Object> entries = new ArrayList<Object>(Arrays.asList(PreferencePage.values()));
        // The last button is the settings history.
        entries.add(PreferencesHistoryListActivity.class);

        GridView gridView = new GridView(this);
        gridView.setNumColumns(GridView.AUTO_FIT);
        // Each column is twice the platform thumbnail width. AUTO_FIT fits as many columns as the
        // width allows, and STRETCH_COLUMN_WIDTH spreads the leftover space across them.
        gridView.setColumnWidth(getResources().getDimensionPixelSize(android.R.dimen.thumbnail_width) * 2);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // The resource id 0 is never inflated because getView builds its own Button views.
        gridView.setAdapter(new ArrayAdapter<Object>(this, 0, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused only if it is a Button. Every property below is set
                // again because a recycled button may still carry another page's text, colour or
                // icon.
                Button button = convertView instanceof Button ? (Button) convertView : new Button(getContext());
                // The button is made non-focusable and non-clickable so touches reach the
                // GridView's item click listener instead of being consumed by the button.
                button.setFocusable(false);
                button.setClickable(false);
                button.setGravity(Gravity.CENTER);
                Object entry = getItem(position);
                if (entry instanceof PreferencePage) {
                    PreferencePage page = (PreferencePage) entry;
                    button.setText(page.getNameId());
                    button.setBackgroundColor(ContextCompat.getColor(getContext(), page.getColorId()));
                    Drawable icon = ContextCompat.getDrawable(getContext(), page.getDrawableId());
                    button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                } else {
                    button.setText(R.string.history_historic);
                    // Takes the default background from a fresh Button to undo a page colour left
                    // on a recycled button.
                    ViewCompat.setBackground(button, new Button(getContext()).getBackground());
                    button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                return button;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the same list that backs the adapter, so the position matches the button
                // that was tapped.
                Object entry = entries.get(position);
                Intent intent;
                if (entry instanceof PreferencePage) {
                    intent = new Intent(PreferencesButtonsActivity.this, EditXPreferencesCategoryActivity.class);
                    intent.putExtra(BaseEditXPreferencesActivity.PARCEL_XML_PAGE_ID, ((PreferencePage) entry).getId());
                } else {
                    intent = new Intent(PreferencesButtonsActivity.this, PreferencesHistoryListActivity.class);
                }
                // Both targets receive the admin, even when it is null.
                intent.putExtra("QuatenusCheckPointUser.admin", userAdmin);
                startActivity(intent);
            }
        });
        setContentView(gridView);
    }

    @Override
    public int getLayoutId() {
        // Returns an empty layout because initActivity replaces the content with the grid.
        return R.layout.empty;
    }

    @Override
    public void updateResultsInUi() {
        /* nothing to update */
    }

    @Override
    public boolean showWaitDialog() {
        // Returns false because nothing is loaded in the background here.
        return false;
    }

    @Override
    public String getEntityDescription() {
        return "";
    }
}
