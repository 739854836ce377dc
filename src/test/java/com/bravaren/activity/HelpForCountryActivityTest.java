/*
 * Checks that the help screen shows contacts for the stored company country and that tapping the
 * phone row starts a dial intent. The country code "PT" is saved before the activity is built, and
 * the list is then laid out so its rows exist. The test reads the second row's subtitle, taps its
 * first child, and inspects the next started activity.
 */
package com.bravaren.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.preferences.AppPrefs;
import com.bravaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import testsupport.CoreTestApplication;

/**
 * The help screen lists the help contacts of the company's country; tapping the phone
 * contact opens the dialer with its number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class HelpForCountryActivityTest {

    @Test
    public void phoneContactOpensTheDialer() {
        // The country is saved before the activity is built, so the list is populated for "PT"
        // when it is created.
        AppPrefs.get(RuntimeEnvironment.getApplication()).setCompanyCountryIso3166Alpha2Code("PT").save();
        HelpForCountryActivity activity = Robolectric.buildActivity(HelpForCountryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Layout is needed before view holders can be looked up by position.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);

        // Position 1 is the second row; its subtitle must be the phone description.
        RecyclerView.ViewHolder phone = list.findViewHolderForAdapterPosition(1);
        assertEquals(activity.getString(R.string.help_for_country_phone_description),
                ((android.widget.TextView) phone.itemView.findViewById(R.id.subtitleTextView)).getText().toString());
        ((android.view.ViewGroup) phone.itemView).getChildAt(0).performClick();

        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The '+' of the international number is percent-encoded as %2B in the tel: URI.
        assertEquals("tel:%2B351210000001", dial.getData().toString());
    }
}
