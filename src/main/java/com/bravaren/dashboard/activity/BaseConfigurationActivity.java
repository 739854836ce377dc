/*
 * Edits the dashboard's list of parts in memory and writes it back when the screen pauses.
 * onCreate binds the layout, attaches a PartsAdapter with drag-to-reorder, and loads the stored
 * parts on a background thread, handing them to the adapter on the UI thread. Adding goes through
 * a popup listing every type from getPartTypeMapping, and the chosen mapping becomes a new part at
 * the end of the list; deleting only removes the row from the adapter. onPause replaces all stored
 * parts with the adapter's list, renumbered by position, but only after the first load has
 * finished. Subclasses supply the type mappings and create the new part types.
 */
package com.bravaren.dashboard.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.callback.OnItemListener;
import com.bravaren.R;
import com.bravaren.dashboard.type.BaseDashboardPartType;
import com.bravaren.dashboard.type.PartTypeMapping;
import com.bravaren.databinding.DashboardActivityConfigurationBaseBinding;
import com.bravaren.databinding.DashboardItemConfigBinding;
import com.bravaren.databinding.DashboardItemConfigNewPartBinding;
import com.bravaren.databinding.DashboardPopupConfigNewPartBinding;
import com.bravaren.room.entity.DashboardPart;
import com.bravaren.room.rep.DashboardPartRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Configuration of the dashboard: the stored parts as cards that can be enabled or disabled,
 * reordered by dragging and deleted; the floating button adds a part of a chosen type. The list
 * is stored (replacing the old one) when the screen is left.
 */
public abstract class BaseConfigurationActivity extends AppCompatActivity {

    private DashboardActivityConfigurationBaseBinding mBinding;
    private PartsAdapter mPartsAdapter;
    /**
     * The popup last opened by newItem, kept so that picking a type can dismiss it; each call to
     * newItem replaces it.
     */
    private PopupWindow mNewPartPopup;
    /**
     * Set on the UI thread once the stored parts reach the adapter; until then onPause saves
     * nothing.
     */
    private boolean mPartsLoaded;

    /**
     * The part types that can be configured, by type id.
     */
    protected abstract Map<Integer, PartTypeMapping> getPartTypeMapping();

    /**
     * A new part type, with its default settings, for the chosen mapping.
     */
    protected abstract BaseDashboardPartType createPartType(PartTypeMapping mapping);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.dashboard_activity_configuration_base);
        mBinding.setLifecycleOwner(this);
        mBinding.setHandler(this);

        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.generic_settings);
        }

        // Delete acts only on the adapter's list; the stored table changes when onPause writes the
        // whole list. The lambda reads mPartsAdapter only when a row is deleted, by which time the
        // field is set.
        mPartsAdapter = new PartsAdapter(this, getPartTypeMapping(), (part, partType, mapping) -> mPartsAdapter.remove(part));
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(mPartsAdapter);
        // Drag up or down reorders; the swipe directions are 0, so swiping is off and onSwiped has
        // nothing to do.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // getAdapterPosition can be NO_POSITION (-1) while a layout pass is pending, and
                // move ignores negative positions. Returning true tells ItemTouchHelper the move
                // took place.
                mPartsAdapter.move(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(mBinding.recyclerView);

        final DashboardPartRepository repository = DashboardPartRepository.get(this);
        // The query runs off the UI thread; the result is handed to the adapter through
        // runOnUiThread, because the adapter's list and its notify calls belong to the UI thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            final List<DashboardPart> parts = repository.getAllList();
            runOnUiThread(() -> {
                mPartsAdapter.setItems(parts);
                // Set only after setItems, so a pause before the load ends cannot replace the
                // stored parts with an empty list.
                mPartsLoaded = true;
            });
        });
    }

    /**
     * Opens, under the floating button, the list of part types that can be added.
     */
    public void newItem(View view, LinearLayout mainLayout) {
        // Inflated with the main layout as parent for its layout params but not attached to it;
        // the popup window holds the view.
        DashboardPopupConfigNewPartBinding popupBinding = DashboardPopupConfigNewPartBinding.inflate(LayoutInflater.from(this), mainLayout, false);
        List<AddPartAdapter.PickerPartMapping> pickers = new ArrayList<>();
        for (PartTypeMapping mapping : getPartTypeMapping().values()) {
            // One picker per mapping, titled by its string resource, in the iteration order of the
            // map that getPartTypeMapping returns.
            pickers.add(new AddPartAdapter.PickerPartMapping(getString(mapping.getTitleRes()), mapping));
        }
        popupBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        popupBinding.recyclerView.setAdapter(new AddPartAdapter(pickers, mapping -> {
            // The new part gets the current count as order position, which is the index it takes
            // at the end of the list: with 3 parts it gets 3.
            mPartsAdapter.add(new DashboardPart(createPartType(mapping), mPartsAdapter.getItemCount(), true));
            if (mNewPartPopup != null) {
                mNewPartPopup.dismiss();
            }
        }));
        // A focusable popup sized to its content and shown below the clicked view.
        mNewPartPopup = new PopupWindow(popupBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mNewPartPopup.setOutsideTouchable(true);
        mNewPartPopup.showAsDropDown(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without the loaded flag the adapter may still be empty, and saving it would delete every
        // stored part.
        if (!mPartsLoaded) {
            return;
        }
        // The list is built on the UI thread before the background write, so later changes to the
        // adapter's list do not reach the write; the parts in it are the same objects.
        final List<DashboardPart> parts = mPartsAdapter.getItemsInOrder();
        final DashboardPartRepository repository = DashboardPartRepository.get(this);
        // deleteAllAndInsert replaces the stored set with this list as a whole, so deletions and
        // reorderings made on this screen are saved together.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> repository.deleteAllAndInsert(parts));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The list of the part types offered by the floating button.
     */
    public static class AddPartAdapter extends RecyclerView.Adapter<AddPartAdapter.ViewHolder> {

        /**
         * A part type offered for adding, with its title.
         */
        public static class PickerPartMapping {
            private final String title;
            private final PartTypeMapping partTypeMapping;

            public PickerPartMapping(String title, PartTypeMapping partTypeMapping) {
                this.title = title;
                this.partTypeMapping = partTypeMapping;
            }

            public String getTitle() {
                return title;
            }

            public PartTypeMapping getPartTypeMapping() {
                return partTypeMapping;
            }
        }

        private final List<PickerPartMapping> items;
        private final OnItemListener<PartTypeMapping> onItemListener;

        public AddPartAdapter(List<PickerPartMapping> items, OnItemListener<PartTypeMapping> onItemListener) {
            this.items = items;
            this.onItemListener = onItemListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            DashboardItemConfigNewPartBinding binding = DashboardItemConfigNewPartBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.setOnItemListener(onItemListener);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.binding.setItem(items.get(position));
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final DashboardItemConfigNewPartBinding binding;

            ViewHolder(DashboardItemConfigNewPartBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * The configured parts, in their order.
     */
    public static class PartsAdapter extends RecyclerView.Adapter<PartsAdapter.ViewHolder> {

        /**
         * An action asked on one part (its row's delete button).
         */
        public interface OnDashboardPartAction {
            void onDashboardPartAction(DashboardPart part, BaseDashboardPartType partType, PartTypeMapping partTypeMapping);
        }

        private final androidx.lifecycle.LifecycleOwner lifecycleOwner;
        private final Map<Integer, PartTypeMapping> typeMapping;
        private final OnDashboardPartAction onDeleteActionRequest;
        private final List<DashboardPart> items = new ArrayList<>();

        public PartsAdapter(androidx.lifecycle.LifecycleOwner lifecycleOwner, Map<Integer, PartTypeMapping> typeMapping, OnDashboardPartAction onDeleteActionRequest) {
            this.lifecycleOwner = lifecycleOwner;
            this.typeMapping = typeMapping;
            this.onDeleteActionRequest = onDeleteActionRequest;
        }

        /**
         * Replaces the whole list, here with the loaded parts; notifyDataSetChanged redraws every
         * row.
         */
        void setItems(List<DashboardPart> parts) {
            items.clear();
            items.addAll(parts);
            notifyDataSetChanged();
        }

        void add(DashboardPart part) {
            items.add(part);
            // The new item is always last, so only that position is announced.
            notifyItemInserted(items.size() - 1);
        }

        void remove(DashboardPart part) {
            // indexOf goes by DashboardPart's equals; a part not in the list is ignored.
            int index = items.indexOf(part);
            if (index >= 0) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        }

        void move(int from, int to) {
            if (from < 0 || to < 0) {
                return;
            }
            // Exchanges two positions. For adjacent positions this equals moving one item; for
            // farther ones the items between stay put, e.g. from 1 to 3 exchanges items 1 and 3
            // while item 2 keeps its place.
            Collections.swap(items, from, to);
            notifyItemMoved(from, to);
        }

        /**
         * The parts with their order positions set to their place in the list.
         */
        List<DashboardPart> getItemsInOrder() {
            // Copies the list but not the parts, so setOrderPosition also changes the adapter's
            // own objects. For a list [C, A, B] it gives C position 0, A 1 and B 2, whatever
            // positions they had when loaded.
            List<DashboardPart> result = new ArrayList<>(items);
            for (int i = 0; i < result.size(); i++) {
                DashboardPart part = result.get(i);
                part.setOrderPosition(i);
                part.setEnabled(part.isEnabled());
            }
            return result;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            DashboardItemConfigBinding binding = DashboardItemConfigBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.setOnDeleteActionRequest(onDeleteActionRequest);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DashboardPart part = items.get(position);
            holder.binding.setPartItem(part);
            // The part resolves its type from the id-to-mapping table, and the row's mapping is
            // looked up by the same type id; Map.get gives null for an id missing from the table.
            holder.binding.setPartType(part.getPartType(typeMapping));
            holder.binding.setPartMapping(typeMapping.get(part.getPartTypeId()));
            // Set once the variables are, because a started owner runs the bindings at once.
            holder.binding.setLifecycleOwner(lifecycleOwner);
            // Runs the bindings now, so a recycled row shows its new part in this pass rather than
            // on a later frame.
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final DashboardItemConfigBinding binding;

            ViewHolder(DashboardItemConfigBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
