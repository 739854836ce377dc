package com.bravaren.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bravaren.dashboard.adapter.BaseMainAdapter;
import com.bravaren.dashboard.fragment.TestDashboardFragment;
import com.bravaren.dashboard.type.BaseDashboardPartType;
import com.bravaren.dashboard.type.PartTypeMapping;
import com.bravaren.R;
import com.bravaren.room.entity.DashboardPart;
import com.bravaren.room.rep.DashboardPartRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * J79: the configurable dashboard keeps its parts in the library's Room store; moving a card in
 * the dashboard adapter stores the new order, and each part builds its card fragment from the
 * stored JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DashboardPartsTest {

    /** A card type of the test dashboard: the lifecycle-logging test card with its index. */
    public static class TestCardType extends BaseDashboardPartType {
        private int index;

        public TestCardType(int index) {
            super(7);
            this.index = index;
        }

        @Override
        public Fragment getFragment() {
            return TestDashboardFragment.newInstance(index);
        }
    }

    @Test
    public void movedCardsAreStoredInTheirNewOrder() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DashboardPartRepository repository = DashboardPartRepository.get(activity);
        repository.deleteAllAndInsert(Arrays.asList(
                new DashboardPart(new TestCardType(1), 10, true),
                new DashboardPart(new TestCardType(2), 20, true),
                new DashboardPart(new TestCardType(3), 30, true)));
        assertEquals(3, repository.getAllCount());

        Map<Integer, PartTypeMapping> mapping = Collections.singletonMap(7,
                new PartTypeMapping(7, R.string.generic_settings, TestCardType.class));
        final List<List<DashboardPart>> moved = new ArrayList<>();
        BaseMainAdapter adapter = new BaseMainAdapter(activity, mapping, moved::add);
        adapter.swapItems(repository.getAllList());

        adapter.onItemMove(0, 2);
        adapter.onItemDropped(null, null);
        assertEquals(1, moved.size());
        assertEquals(3, repository.update(moved.get(0)));

        List<DashboardPart> stored = repository.getAllList();
        assertEquals(Arrays.asList(10, 20, 30), Arrays.asList(stored.get(0).getOrderPosition(), stored.get(1).getOrderPosition(), stored.get(2).getOrderPosition()));
        // The first card now comes last, and its fragment is built from the stored JSON.
        Fragment last = stored.get(2).getPartType(mapping).getFragment();
        assertTrue(last instanceof TestDashboardFragment);
        assertEquals(1, last.getArguments().getInt("sss"));
        assertEquals(2, ((TestDashboardFragment) stored.get(0).getPartType(mapping).getFragment()).getArguments().getInt("sss"));
    }
}
