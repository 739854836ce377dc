/*
 * Tests the configurable dashboard against the library's Room parts store. Test card types
 * numbered 7 and 8 are mapped to their classes by TrackerDashboardActivity. trackerCard installs
 * the tracker package, serves a status JSON through the content resolver, stores the tracker card
 * and a test card, and then runs paused background tasks and the main looper until the tracker
 * fragment meets a condition. The tracker tests use that helper to check ping results and removal
 * of the card while its pings are pending. The adapter test moves a card, stores the new order and
 * rebuilds fragments from the stored parts.
 */
package com.bravaren.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bravaren.dashboard.activity.BaseConfigurationActivity;
import com.bravaren.dashboard.activity.BaseMainActivity;
import com.bravaren.dashboard.adapter.BaseMainAdapter;
import com.bravaren.dashboard.fragment.DashboardTrackerFragment;
import com.bravaren.dashboard.fragment.TestDashboardFragment;
import com.bravaren.dashboard.type.BaseDashboardPartType;
import com.bravaren.dashboard.type.PartTypeMapping;
import com.bravaren.R;
import com.bravaren.room.entity.DashboardPart;
import com.bravaren.room.rep.DashboardPartRepository;
import com.dornevan.utils.TrackerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.BackendServer;
import server.Store;

/**
 * The configurable dashboard keeps its parts in the library's Room store; moving a card in
 * the dashboard adapter stores the new order, and each part builds its card fragment from the
 * stored JSON. A tracker card dropped while its pings are out leaves the dashboard running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DashboardPartsTest {

    /** A card type of the test dashboard: the lifecycle-logging test card with its index. */
    public static class TestCardType extends BaseDashboardPartType {
        /**
         * The index is passed to the fragment and later read back from its arguments to tell the
         * stored cards apart.
         */
        private int index;

        public TestCardType(int index) {
            // 7 is the key this type has in the part-type mappings below.
            super(7);
            this.index = index;
        }

        @Override
        public Fragment getFragment() {
            return TestDashboardFragment.newInstance(index);
        }
    }

    /** The tracker card's type. */
    public static class TrackerCardType extends BaseDashboardPartType {
        public TrackerCardType() {
            // 8 is the tracker card's key in TrackerDashboardActivity's mapping.
            super(8);
        }

        @Override
        public Fragment getFragment() {
            return DashboardTrackerFragment.newInstance();
        }
    }

    /** The smallest dashboard with the tracker card. */
    public static class TrackerDashboardActivity extends BaseMainActivity {
        @Override
        protected Map<Integer, PartTypeMapping> getPartTypeMapping() {
            // Each key equals the number its type passes to super, so stored parts resolve back to
            // TestCardType and TrackerCardType.
            Map<Integer, PartTypeMapping> mapping = new HashMap<>();
            mapping.put(7, new PartTypeMapping(7, R.string.generic_settings, TestCardType.class));
            mapping.put(8, new PartTypeMapping(8, R.string.generic_settings, TrackerCardType.class));
            return mapping;
        }

        @Override
        protected Class<? extends BaseConfigurationActivity> getConfigurationActivityClass() {
            // Returning null gives the dashboard no configuration screen.
            return null;
        }
    }

    /** The dashboard with the tracker card and the tracker's status; returns the card once done holds. */
    private static DashboardTrackerFragment trackerCard(String status, PausedExecutorService tasks, Predicate<DashboardTrackerFragment> done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tracker app, with the version name the card shows.
        PackageInfo tracker = new PackageInfo();
        tracker.packageName = TrackerInfo.TRACKER_PACKAGE_NAME;
        tracker.versionName = "5.0";
        // The version name "5.0" is the one the card shows for the installed tracker app.
        shadowOf(app.getPackageManager()).installPackage(tracker);
        // Every read of this URI gets a new stream over the given status text, so the card can
        // read it more than once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://com.sinfic.quatenus.qmxat.provider.qstatus/qstatus.json"),
                () -> new ByteArrayInputStream(status.getBytes(StandardCharsets.UTF_8)));
        // The tracker card is stored at position 10 and the test card at 20, so the tracker comes
        // first.
        DashboardPartRepository.get(app).deleteAllAndInsert(Arrays.asList(new DashboardPart(new TrackerCardType(), 10, true), new DashboardPart(new TestCardType(1), 20, true)));
        ActivityController<TrackerDashboardActivity> controller = Robolectric.buildActivity(TrackerDashboardActivity.class);
        // The theme is set on the activity before setup, because setup runs onCreate, which
        // inflates views that need a Material theme.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        TrackerDashboardActivity activity = controller.setup().get();
        DashboardTrackerFragment card = null;
        // Each round releases the held background tasks, idles the main looper for their results,
        // and looks up the fragment again.
        for (int i = 0; i < 100 && (card == null || !done.test(card)); i++) {
            Thread.sleep(50);
            tasks.runAll();
            ShadowLooper.idleMainLooper();
            // The first DashboardTrackerFragment among the activity's fragments is the card; null
            // if it is not attached yet.
            card = (DashboardTrackerFragment) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof DashboardTrackerFragment).findFirst().orElse(null);
        }
        return card;
    }

    @Test
    public void trackerCardRemovedWhilePingingLeavesTheDashboardOpen() throws Exception {
        // Background tasks run only when released, so the tracker card's pings can be held.
        PausedExecutorService tasks = new PausedExecutorService();
        // From here on, AsyncTask work goes to the paused executor and runs only on runAll().
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        DashboardPartRepository repository = DashboardPartRepository.get(RuntimeEnvironment.getApplication());
        // The card counts as ready once the second server's text has been set.
        DashboardTrackerFragment card = trackerCard("{\"pendingLocations\":\"0\"}", tasks, c -> c.getServer2TextLive().getValue() != null);
        // The activity is taken now, because requireActivity throws once the card has been
        // detached.
        FragmentActivity activity = card.requireActivity();
        assertTrue(card.getServer2TextLive().getValue() != null);

        // While the pings are out, the parts are stored without the tracker card, as the
        // configuration screen stores them; the dashboard drops the card, then the pings end.
        repository.deleteAllAndInsert(Collections.singletonList(new DashboardPart(new TestCardType(1), 10, true)));
        // Waits up to 100 rounds of 50 ms until the dashboard has detached the removed card.
        for (int i = 0; i < 100 && card.isAdded(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The held pings are released only after the card is gone; the dashboard must still be
        // running afterwards.
        tasks.runAll();
        ShadowLooper.idleMainLooper();
        // Only the test card's fragment remains.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void trackerCardShowsEachServersOwnPing() throws Exception {
        // Server 1 answers on 127.0.0.1 (the ping takes the default port); nothing listens on 127.0.0.2.
        BackendServer one = BackendServer.start(80, Store.fromDefaultSeed());
        try {
            PausedExecutorService tasks = new PausedExecutorService();
            ShadowPausedAsyncTask.overrideExecutor(tasks);
            DashboardTrackerFragment card = trackerCard("{\"pendingLocations\":\"0\",\"server1\":\"http://127.0.0.1\",\"server2\":\"http://127.0.0.2\"}",
                    tasks, c -> String.valueOf(c.getServer1TextLive().getValue()).endsWith("ms]"));
            ShadowLooper.idleMainLooper();
            assertTrue(card.getServer1TextLive().getValue().startsWith("127.0.0.1 ["));
            assertEquals("127.0.0.2", card.getServer2TextLive().getValue());
        } finally {
            one.stop();
        }
    }

    @Test
    public void trackerCardPingsAServerOnItsOwnPort() throws Exception {
        // The tracker gives the server with its port; the ping goes to that port.
        BackendServer server = BackendServer.start();
        try {
            PausedExecutorService tasks = new PausedExecutorService();
            ShadowPausedAsyncTask.overrideExecutor(tasks);
            DashboardTrackerFragment card = trackerCard("{\"pendingLocations\":\"0\",\"server1\":\"" + server.getUrl() + "\"}",
                    tasks, c -> String.valueOf(c.getServer1TextLive().getValue()).endsWith("ms]"));
            ShadowLooper.idleMainLooper();
            assertTrue(card.getServer1TextLive().getValue().endsWith("ms]"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void movedCardsAreStoredInTheirNewOrder() {
        // A hosting activity is needed both for the repository's context and for the adapter.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DashboardPartRepository repository = DashboardPartRepository.get(activity);
        // Three test cards at positions 10, 20 and 30 with indices 1, 2 and 3.
        repository.deleteAllAndInsert(Arrays.asList(
                new DashboardPart(new TestCardType(1), 10, true),
                new DashboardPart(new TestCardType(2), 20, true),
                new DashboardPart(new TestCardType(3), 30, true)));
        assertEquals(3, repository.getAllCount());

        Map<Integer, PartTypeMapping> mapping = Collections.singletonMap(7,
                new PartTypeMapping(7, R.string.generic_settings, TestCardType.class));
        final List<List<DashboardPart>> moved = new ArrayList<>();
        // The adapter hands each reordered list to moved::add, which collects them so the test can
        // store them.
        BaseMainAdapter adapter = new BaseMainAdapter(activity, mapping, moved::add);
        adapter.swapItems(repository.getAllList());

        // Moving position 0 to 2 changes the index order 1,2,3 into 2,3,1.
        adapter.onItemMove(0, 2);
        // The drop is what reports the new order, exactly once.
        adapter.onItemDropped(null, null);
        assertEquals(1, moved.size());
        // update returns the number of rows changed, here all 3.
        assertEquals(3, repository.update(moved.get(0)));

        List<DashboardPart> stored = repository.getAllList();
        // The positions 10, 20 and 30 stay the same but are held by the cards in their new order,
        // so the list read back is sorted by the new order.
        assertEquals(Arrays.asList(10, 20, 30), Arrays.asList(stored.get(0).getOrderPosition(), stored.get(1).getOrderPosition(), stored.get(2).getOrderPosition()));
        // The first card now comes last, and its fragment is built from the stored JSON.
        Fragment last = stored.get(2).getPartType(mapping).getFragment();
        assertTrue(last instanceof TestDashboardFragment);
        // The "sss" argument holds the card index, so the last card is index 1 and the first is
        // index 2.
        assertEquals(1, last.getArguments().getInt("sss"));
        assertEquals(2, ((TestDashboardFragment) stored.get(0).getPartType(mapping).getFragment()).getArguments().getInt("sss"));
    }
}
