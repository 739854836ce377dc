/*
 * Robolectric tests for both the platform and the AndroidX dialog check box preference. Each test
 * builds an anonymous subclass with a 5 to 30 range, a default of 10, a " min" suffix on every
 * formatter, a persisted value of 5 and a save method that does nothing. It clicks the preference
 * and reads the current-value text from the latest dialog. Because the persisted value equals the
 * minimum and differs from the default, "5 min" can only come from the persisted value at the
 * slider's lowest position.
 */
package com.bravaren.preference;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.bravaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The slider dialog of a check box preference (platform or AndroidX) shows the persisted value when it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogCheckBoxPreferenceTest {

    @Test
    public void firstOpeningAtTheMinimumShowsTheValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is set before the click, so the dialog that is built later from this
        // activity uses it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        DialogCheckBoxPreference preference = new DialogCheckBoxPreference(activity, null) {
            protected int getMinValue() { return 5; }
            protected int getMaxValue() { return 30; }
            protected int getDefaultValue() { return 10; }
            protected String getMinValueStr(int minValue) { return minValue + " min"; }
            protected String getMaxValueStr(int maxValue) { return maxValue + " min"; }
            protected String getProgressStr(int progress) { return progress + " min"; }
            protected String getSummaryStr(int value) { return value + " min"; }
            // 5 equals getMinValue and differs from getDefaultValue (10), so the expected text can
            // only come from this value.
            protected int getPersistedValue() { return 5; }
            // The save method does nothing, so nothing the dialog does during the test changes the
            // persisted value.
            protected void saveCurrentValue(int value) { }
        };

        // The click opens the slider dialog, and ShadowDialog then returns it as the latest dialog
        // shown.
        preference.onPreferenceClick();

        TextView value = ShadowDialog.getLatestDialog().findViewById(R.id.current_value);
        // The progress and summary formatters both turn 5 into "5 min", so this checks the shown
        // text, not which formatter produced it.
        assertEquals("5 min", value.getText().toString());
    }

    @Test
    public void firstOpeningOfTheXPreferenceAtTheMinimumShowsTheValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The AndroidX class gets identical overrides, so both preference types are held to the
        // same expected text.
        DialogCheckBoxXPreference preference = new DialogCheckBoxXPreference(activity, null) {
            protected int getMinValue() { return 5; }
            protected int getMaxValue() { return 30; }
            protected int getDefaultValue() { return 10; }
            protected String getMinValueStr(int minValue) { return minValue + " min"; }
            protected String getMaxValueStr(int maxValue) { return maxValue + " min"; }
            protected String getProgressStr(int progress) { return progress + " min"; }
            protected String getSummaryStr(int value) { return value + " min"; }
            protected int getPersistedValue() { return 5; }
            protected void saveCurrentValue(int value) { }
        };

        preference.onPreferenceClick();

        TextView value = ShadowDialog.getLatestDialog().findViewById(R.id.current_value);
        assertEquals("5 min", value.getText().toString());
    }
}
