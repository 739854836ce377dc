/*
 * Robolectric test that subclasses the abstract V2 menu with two items, one whose licence code 800
 * is expected in the default licence set and one whose code 424242 is not. The subclass records
 * the ids of items it opens and refuses instead of acting on them. After a logged-in user's
 * server, name, password and company are stored, the menu is launched. The test checks the
 * adapter's two items and their licence flags, the striped grey background of the unlicensed cell,
 * and that a click on each cell goes to onMenuButtonPressed or to showUnlicensedMessage.
 */
package com.dornevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The V2 menu greys an item whose licence is not enabled (stripes, tap shows the unlicensed
 * message) and opens a licensed one. With no licences stored, the default licence set applies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = testsupport.CoreTestApplication.class)
public class QuatenusMenuActivityV2Test {

    /** The framework's menu is abstract and the app has no subclass. */
    public static class ToolsMenuActivity extends QuatenusMenuActivityV2 {
        /**
         * Map keys and item ids of the two entries; the test reads adapter position 0 as the
         * LICENSED item and position 1 as the UNLICENSED one.
         */
        static final int LICENSED = 1;
        static final int UNLICENSED = 2;
        /**
         * Filled by the two overrides below and read by the test after the clicks.
         */
        final List<Integer> opened = new ArrayList<>();
        final List<Integer> refused = new ArrayList<>();

        @Override
        protected Map<Integer, QMenuItem> getMenuItems(Map<Integer, QMenuItem> items) {
            // 800 is in the default licence set; 424242 is not.
            items.put(LICENSED, new QMenuItem(this, LICENSED, 800, R.string.generic_ok, R.drawable.disclosure, this));
            // Same constructor shape as the licensed item, but with a licence code outside the
            // default set, so only the licence decides how the item is shown.
            items.put(UNLICENSED, new QMenuItem(this, UNLICENSED, 424242, R.string.generic_cancel, R.drawable.infolist, this));
            return items;
        }

        @Override
        public void onMenuButtonPressed(QMenuItem menuItem) {
            // Records the id instead of opening anything, so the test can see which items were
            // allowed through.
            opened.add(menuItem.getId());
        }

        @Override
        public void showUnlicensedMessage(QMenuItem menuItem) {
            refused.add(menuItem.getId());
            // Calls the base method after recording, so the menu's own unlicensed-message path
            // still runs.
            super.showUnlicensedMessage(menuItem);
        }

        /**
         * Left empty because the test needs no data loading or result rendering.
         */
        @Override
        public void updateResultsInUi() {
        }

        @Override
        public void initActivity(Bundle icicle) {
        }

        @Override
        public String getWindowTitle() {
            return "Tools";
        }

        @Override
        protected String getActivityTitle() {
            return "Tools";
        }

        @Override
        public String getEntityDescription() {
            return "Tools";
        }
    }

    @Test
    public void greysTheUnlicensedItemAndOpensTheLicensedOne() {
        // The menu is opened by a logged-in user: account, server and company are set.
        ApplicationPreferences.getInstance(RuntimeEnvironment.getApplication())
                .setUrl("https://backend.invalid").setUserName("manager").setPassword("manager-pass-1").setCompanyId(1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsMenuActivity.class);
        ActivityController<ToolsMenuActivity> controller = Robolectric.buildActivity(ToolsMenuActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ToolsMenuActivity activity = controller.setup().get();

        // The menu must stay open when the stored login is in place.
        assertFalse(activity.isFinishing());
        GridView grid = activity.findViewById(R.id.menu_v2_grid);
        ListAdapter adapter = grid.getAdapter();
        // Two items go in and two cells must come out; no item is dropped for lacking a licence.
        assertEquals(2, adapter.getCount());
        QuatenusMenuActivityV2.QMenuItem licensed = (QuatenusMenuActivityV2.QMenuItem) adapter.getItem(0);
        QuatenusMenuActivityV2.QMenuItem unlicensed = (QuatenusMenuActivityV2.QMenuItem) adapter.getItem(1);
        assertTrue(licensed.isLicensed);
        assertFalse(unlicensed.isLicensed);

        // The unlicensed cell is built with no view to reuse, and its inner main layout is the
        // view that has the background and takes clicks.
        View unlicensedView = adapter.getView(1, null, grid).findViewById(R.id.menu_v2_mainlayout);
        // The shadow of the background drawable reports which resource it was created from, which
        // must be the grey stripes.
        assertEquals(R.drawable.stripesbackrepeatgray, shadowOf(unlicensedView.getBackground()).getCreatedFromResId());

        adapter.getView(0, null, grid).findViewById(R.id.menu_v2_mainlayout).performClick();
        unlicensedView.performClick();
        // Only one opened id is expected, so the click on the unlicensed cell must not reach
        // onMenuButtonPressed.
        assertEquals(1, activity.opened.size());
        assertEquals(ToolsMenuActivity.LICENSED, (int) activity.opened.get(0));
        assertEquals(ToolsMenuActivity.UNLICENSED, (int) activity.refused.get(0));
    }
}
