/*
 * Checks the container picker end to end against a local back-end that the test starts. setUp
 * starts the server and points the application at it, and tearDown stops it, so each test gets a
 * fresh server. The test waits for three rows, lays the list out, and taps the third row,
 * "Warehouse". Pressing back must then return RESULT_OK with id 3 and that name.
 */
package com.bravaren.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * The container picker lists the company's containers read from the back-end stand-in
 * (SOAP GetContainersFlat) and returns the one the user picks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class ContainersFlatChooserActivityTest {

    /**
     * Shared between setUp and tearDown so the server started for a test is the one stopped after
     * it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server must run before configure, which points the application at it; the activity
        // reads that configuration when it loads.
        server = CoreBackend.start();
        CoreBackend.configure(RuntimeEnvironment.getApplication(), server);
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees it for the next one.
        server.stop();
    }

    @Test
    public void picksAContainerOfTheCompany() throws Exception {
        ContainersFlatChooserActivity activity = Robolectric.buildActivity(ContainersFlatChooserActivity.class,
                ContainersFlatChooserActivity.getCallerIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls up to 200 rounds of 50 ms (about 10 s) until the adapter holds three rows, idling
        // the main looper so the loaded data reaches the adapter.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // RecyclerView creates view holders only during layout; without measure and layout,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        // Adapter position 2 is the third row; the assertion below checks that it is "Warehouse"
        // and reads the text from the row's first child.
        RecyclerView.ViewHolder warehouse = list.findViewHolderForAdapterPosition(2);
        assertEquals("Warehouse", ((TextView) ((android.view.ViewGroup) warehouse.itemView).getChildAt(0)).getText().toString());

        // The tap records the choice, and the back press ends the activity so its result can be
        // read.
        warehouse.itemView.performClick();
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The picked id and name are decoded from the result intent by the activity's own helper,
        // giving the pair (3, "Warehouse").
        Pair<Integer, String> picked = ContainersFlatChooserActivity.getResultForIntent(activity, Shadows.shadowOf(activity).getResultIntent());
        assertEquals(Integer.valueOf(3), picked.first);
        assertEquals("Warehouse", picked.second);
    }
}
