/*
 * Robolectric tests of BaseMenuCategoriesActivity through SettingsMenuActivity, which takes its
 * categories from a static array that each test sets before building the activity. Every category
 * is a TestCategory whose intent carries a fixed action, so a test tells which category opened
 * from the action of the next started activity. With two categories, the grid is laid out by hand
 * so that the second tile can be tapped. With one category, the activity opens it during setup and
 * finishes.
 */
package com.bravaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.preferences.dal.MenuCategory;
import com.dornevan.preferences.dal.MenuCategoryIntent;
import com.bravaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import testsupport.CoreTestApplication;

/**
 * The preference category screen shows one tile per category and opens the tapped
 * category; with a single category it opens it at once and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class BaseMenuCategoriesActivityTest {

    /**
     * Static and set by each test before buildActivity, because Robolectric creates the activity,
     * which reads the array through getSettingsCategories.
     */
    static MenuCategory[] categories;

    /** A settings menu of the test application. */
    public static class SettingsMenuActivity extends BaseMenuCategoriesActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected MenuCategory[] getSettingsCategories() {
            return categories;
        }
    }

    /** A category opening an intent, with the look its theme would give it. */
    public static class TestCategory extends MenuCategoryIntent<Context> {
        TestCategory(int id, String action) {
            // Each category opens an Intent that carries only the given action, which is what the
            // tests compare.
            super(id, 0, false, new Intent(action));
        }

        @Override
        public String getTitle(Context context) {
            // Titles are built from the id, so id 2 gives "Category 2".
            return "Category " + getId();
        }

        @Override
        public int getDrawableRes() {
            // The screen asks each category for a drawable and colors, so these return fixed
            // resources from the app's R.
            return R.drawable.button_blue;
        }

        @Override
        public int getColorRes() {
            return R.color.colorPrimary;
        }

        @Override
        public int getColorHighlightRes() {
            return R.color.blue_dark2;
        }

        @Override
        public int getColorTextRes() {
            return R.color.text_white;
        }
    }

    private static MenuCategory category(int id, String action) {
        return new TestCategory(id, action);
    }

    @Test
    public void opensTheTappedCategory() {
        categories = new MenuCategory[]{category(1, "settings.printer"), category(2, "settings.mail")};
        SettingsMenuActivity activity = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.activity_base_menu_edit_recyclerview);
        // Measuring and laying out the grid at 600 by 800 binds view holders, so
        // findViewHolderForAdapterPosition(1) below has one to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 800);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Position 1 is the second category, so the expected action is "settings.mail".
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_menu_category_click_view).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("settings.mail", started.getAction());
    }

    @Test
    public void singleCategoryOpensAtOnce() {
        categories = new MenuCategory[]{category(1, "settings.printer")};
        SettingsMenuActivity activity = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
        // No tap is needed: setup alone starts the only category and finishes the activity.
        assertEquals("settings.printer", Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
