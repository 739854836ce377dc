/*
 * Builds the dashboard screen from a subclass's part type map, configuration screen class and
 * optional defaults and header. On creation it binds the layout, adds the header, and wires an
 * adapter whose change listener writes part lists back to the repository off the main thread. It
 * then seeds the store with the default parts when it is empty, and observes the stored parts of
 * the known types. Each emitted list replaces the adapter's items, so the seeding and every later
 * write reach the cards through that one observer.
 */
package com.bravaren.dashboard.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.R;
import com.bravaren.dashboard.adapter.BaseMainAdapter;
import com.bravaren.dashboard.type.PartTypeMapping;
import com.bravaren.databinding.DashboardActivityBaseBinding;
import com.bravaren.room.entity.DashboardPart;
import com.bravaren.room.rep.DashboardPartRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dashboard screen: the enabled parts kept in the Room store, shown in their order as cards, with
 * an optional header fragment and a settings button that opens the configuration screen. Cards
 * can be reordered by dragging; the new order is stored.
 */
public abstract class BaseMainActivity extends AppCompatActivity {

    private DashboardActivityBaseBinding mBinding;
    private BaseMainAdapter mAdapter;

    /**
     * The part types this dashboard knows, by type id.
     */
    protected abstract Map<Integer, PartTypeMapping> getPartTypeMapping();

    /**
     * The screen that edits this dashboard's parts.
     */
    protected abstract Class<? extends BaseConfigurationActivity> getConfigurationActivityClass();

    /**
     * Parts stored the first time, when the store is empty.
     */
    protected List<DashboardPart> getDefaultParts() {
        // The default is empty, so no parts are ever seeded unless a subclass overrides this.
        return new ArrayList<>();
    }

    /**
     * Fragment shown above the cards, or null for none.
     */
    @Nullable
    protected Fragment getHeaderFragment() {
        return null;
    }

    /**
     * Overridable flags that return true by default; the layout gets this activity as its handler,
     * so they are public for it to read.
     */
    public boolean hasBackButton() {
        return true;
    }

    public boolean isToolbarEnabled() {
        return true;
    }

    public boolean isConfigurable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the handler is set and the pager is used below.
        mBinding = DataBindingUtil.setContentView(this, R.layout.dashboard_activity_base);
        mBinding.setLifecycleOwner(this);
        mBinding.setHandler(this);

        Fragment header = getHeaderFragment();
        // After recreation the fragment manager restores the header by itself, so adding it again
        // would put a second copy in the container.
        if (header != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_header, header).commit();
        }

        final DashboardPartRepository repository = DashboardPartRepository.get(this);
        // The adapter hands its part lists to this listener, and the write runs on a pool thread
        // so no database access happens on the main thread.
        mAdapter = new BaseMainAdapter(this, getPartTypeMapping(), parts -> AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> repository.update(parts)));
        mBinding.pager.setAdapter(mAdapter);
        // Drag directions are up and down only, and the swipe flags are 0, so onSwiped never
        // fires.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning true accepts each step of the drag, so the held card keeps moving with
                // the finger.
                mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            // Runs once when a drag ends; super restores the card's view before the adapter is
            // told of the drop.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                mAdapter.onItemDropped(recyclerView, viewHolder);
            }
        }).attachToRecyclerView(mBinding.pager);

        // Only parts whose type id is in the mapping are queried, so parts of unknown types never
        // become cards.
        final Integer[] typeIds = getPartTypeMapping().keySet().toArray(new Integer[0]);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // The count is checked on the pool thread and defaults are written only when the store
            // is empty and the list is not, so an empty default list leaves the store untouched.
            if (repository.getAllCount() == 0) {
                List<DashboardPart> defaults = getDefaultParts();
                if (!defaults.isEmpty()) {
                    repository.deleteAllAndInsert(defaults);
                }
            }
        });
        // Emissions reach the adapter only while this activity is started, and the seeded defaults
        // arrive here like any other change.
        repository.getAll(typeIds, true).observe(this, parts -> mAdapter.swapItems(parts));
    }

    /**
     * Layout click handlers; each takes the clicked view as data binding click handlers do.
     */
    public void onBackViewClick(View view) {
        onBackPressed();
    }

    public void onSettingsViewClick(View view) {
        startActivity(new Intent(this, getConfigurationActivityClass()));
    }
}
