/*
 * Lists equipment types in a paged, searchable list where tapping a row toggles that type in a
 * selection set. A dialog lets the user create a new type. onActivityCreated restores the selected
 * ids and the search text from arguments and saved state, then connects a paged source from
 * EquipmentTypesRepository to the adapter through a ProxyLiveData. selectedGroupIds is shared by
 * the click toggle, the dialog save and each row bind. Changes to the selection and to the query
 * are written back with updateData under "group_ids" or "group_search_query". The search menu is
 * only set up when editing is allowed.
 */
package com.pelronix.form.equipment.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.util.ObjectsCompat;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.lifecycle.ProxyLiveData;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.database.room.entity.EquipmentType;
import com.pelronix.database.room.repository.EquipmentTypesRepository;
import com.pelronix.databinding.DialogEquipmentGroupBinding;
import com.pelronix.databinding.FragmentFormEquipmentGroupItemBinding;
import com.pelronix.databinding.FragmentFormEquipmentUsersBinding;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.equipment.ui.activity.MainFormActivity;

import java.util.HashSet;
import java.util.Set;

public class FormFragmentEquipmentType extends BaseFormFragment {
    private static final String LOADER_BUNDLE_SEARCH = "LOADER_BUNDLE_SEARCH";

    private static final int LOADER_USERS_IDS = 1;

    private FragmentFormEquipmentUsersBinding binding;

    private MenuItem searchViewMenu;

    /**
     * Read by the click toggle, the new-type dialog and every row bind, and saved as a
     * comma-separated string under "group_ids".
     */
    private final Set<Long> selectedGroupIds = new HashSet<>();
    /**
     * Replaced only when the text really changes, and passed as-is to getAllDataSource.
     */
    private String lastQuery = null;
    private ProxyLiveData<PagedList<EquipmentType>> liveData = new ProxyLiveData<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFormEquipmentUsersBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);
        binding.setCanEdit(((MainFormActivity) requireActivity()).isCanEdit());
        // The host's user is kept on the binding so the new-type dialog can attach it to a created
        // EquipmentType.
        binding.setUser(((MainFormActivity) requireActivity()).getUser_2());

        // Saved state is merged after the arguments, so its "group_ids" and "group_search_query"
        // values override those of the arguments.
        final Bundle args = new Bundle();
        if (getArguments() != null) {
            args.putAll(getArguments());
        }

        if (savedInstanceState != null) {
            args.putAll(savedInstanceState);
        }
        // For example, "3,7" is split into 3 and 7 and both are added; a null or empty string
        // leaves the set unchanged.
        String ids = args.getString("group_ids");
        if (!TextUtils.isEmpty(ids)) {
            for (Long id : ArrayUtils.splitLong(ids, ",")) {
                selectedGroupIds.add(id);
            }
        }
        lastQuery = args.getString("group_search_query");

        // Clicking an item toggles its selection
        final Adapter adapter = new Adapter(this, (data) -> {
            // Toggle: add returns false only when the id is already present, and only then is
            // remove evaluated. An unselected id is added and a selected one removed, and the
            // condition is true in both cases.
            if (selectedGroupIds.add(data.getUserEquipmentTypeId()) || selectedGroupIds.remove(data.getUserEquipmentTypeId())) {
                // The join follows the HashSet's iteration order, so {3, 7} may be saved as "3,7"
                // or "7,3"; parsing back does not depend on the order.
                updateData("group_ids", ArrayUtils.join(",", ArrayUtils.toLongArray(selectedGroupIds)));
                // Every row is rebound because isSelected is read from selectedGroupIds only at
                // bind time, and DiffUtil does not see selection changes.
                if (binding.recyclerView.getAdapter() != null) {
                    binding.recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }, binding.getCanEdit());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        binding.recyclerView.setAdapter(adapter);
        Bundle searchGroupsBundle = new Bundle();
        if (!TextUtils.isEmpty(lastQuery)) {
            searchGroupsBundle.putString(LOADER_BUNDLE_SEARCH, lastQuery);
        }
        // Page size is 20. Unlike the history list, this source takes only the query and no
        // equipment id. onQueryTextChange rebuilds the same expression.
        liveData.observeLiveDataForever(new LivePagedListBuilder<>(EquipmentTypesRepository.get(requireContext()).getAllDataSource(lastQuery), 20).build());
        // This observation is tied to the view lifecycle, so it ends when the view is destroyed.
        liveData.observe(getViewLifecycleOwner(), adapter::submitList);
    }

    @Override
    public void onDestroy() {
        // Clearing here releases the proxy's remaining observers and its source.
        liveData.clearObservers();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A null canEdit counts as false, so the menu resource is inflated only when editing is
        // allowed.
        if (ObjectsCompat.equals(binding.getCanEdit(), true)) {
            inflater.inflate(R.menu.equipments_fragment_group_menu, menu);
            searchViewMenu = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) searchViewMenu.getActionView();
            searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.textfield_searchview_holo_light);
            final TextView searchSrcText = searchView.findViewById(R.id.search_src_text);
            searchSrcText.setTextColor(getResources().getColor(R.color.searchWidget_text));
            ((ImageView) searchView.findViewById(R.id.search_button)).setImageResource(R.drawable.ic_search_white_32dp_svg);
            ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_close_white_24dp);
            try {
                final Class<?> cls = Class.forName("android.widget.SearchView$SearchAutoComplete");
                final SpannableStringBuilder s = new SpannableStringBuilder("   ");// Spaces as placeholder for the drawable
                final Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_search_white_32dp_svg); // Load the icon as drawable.
                final Float textSize = (Float) cls.getMethod("getTextSize").invoke(searchSrcText);
                if (textSize != null && drawable != null) {
                    // The icon side is 1.25 times the text size, truncated, so a 32px text size
                    // gives 40px. Reflection failures are logged and leave the default hint in
                    // place.
                    final int sz = (int) (1.25 * textSize);
                    drawable.setBounds(0, 0, sz, sz);
                    s.setSpan(new ImageSpan(drawable), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 1 and 2 are the range of the dummy space. This is used to replace the dummy with an image
                    cls.getMethod("setHint", CharSequence.class).invoke(searchSrcText, s);// Set the hint for the searchview
                }
            } catch (Exception e) {
                LogUtils.printException(e);
            }
            if (!TextUtils.isEmpty(lastQuery)) {
                searchView.setQuery(lastQuery, false);
                searchView.setIconified(false);
            }
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String textQuery) {
                    DeviceUtils.hideKeyboard(requireActivity());
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String textQuery) {
                    // Saving is skipped when the old and new text are both empty (for example null
                    // to "") and when the text is unchanged, so updateData sees only real changes.
                    if (!TextUtils.isEmpty(textQuery) || !TextUtils.isEmpty(lastQuery)) {
                        if (!ObjectsCompat.equals(textQuery, lastQuery)) {
                            updateData("group_search_query", textQuery);
                            lastQuery = textQuery;
                        }
                    }
                    // The source is rebuilt on every callback, even when lastQuery was not
                    // updated.
                    liveData.observeLiveDataForever(new LivePagedListBuilder<>(EquipmentTypesRepository.get(requireContext()).getAllDataSource(lastQuery), 20).build());
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_new) {
            // This local binding shadows the fragment field: the dialog's inputs are read through
            // it, and the host user through this.binding.
            final DialogEquipmentGroupBinding binding = DialogEquipmentGroupBinding.inflate(LayoutInflater.from(requireActivity()), null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.user_equipment_group_new);
            builder.setView(binding.getRoot());
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(R.string.generic_save, null);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The real listener is attached after show(), because getButton returns the button
            // only once the dialog is shown. A listener set directly on the button keeps the
            // dialog open until validation passes.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                binding.inputLayout.setError(null);
                // An empty name only shows the required-field error, and the dialog stays open.
                if (TextUtils.isEmpty(binding.editText.getText().toString())) {
                    binding.inputLayout.setError(getString(R.string.required_field));
                } else {
                    // Looks up an existing type by the entered name through BaseAsyncTask; the
                    // second lambda receives the result of that lookup.
                    BaseAsyncTask.execSimple(binding.editText.getText().toString(), (data) -> EquipmentTypesRepository.get(QuatenusBaseApplication.get()).get(data), (data) -> {
                        if (data == null) {
                            final EquipmentType group = new EquipmentType(binding.editText.getText().toString(), binding.editTextNotes.getText().toString(), this.binding.getUser());
                            // The new object's id is added before it is saved, so the created type
                            // starts out selected.
                            selectedGroupIds.add(group.getUserEquipmentTypeId());
                            // Saved before the type itself is stored, in the same comma-separated
                            // format the click toggle uses.
                            updateData("group_ids", ArrayUtils.join(",", ArrayUtils.toLongArray(selectedGroupIds)));
                            // The save runs through BaseAsyncTask with no result callback, and the
                            // dialog closes without waiting for it.
                            BaseAsyncTask.execSimple(group, (item_) -> {
                                EquipmentTypesRepository.get(QuatenusBaseApplication.get()).add(item_);
                                return null;
                            }, null);
                            dialog.dismiss();
                        } else {
                            // A name that already exists keeps the dialog open with the duplicate
                            // error.
                            binding.inputLayout.setError(getString(R.string.user_equipment_group_duplicated));
                        }
                    });
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Paged adapter for type rows. The fragment reference lets each bind read the shared selection
     * set.
     */
    private static final class Adapter extends PagedListAdapter<EquipmentType, BaseLifecycleViewHolder<FragmentFormEquipmentGroupItemBinding>> {
        private final FormFragmentEquipmentType fragment;
        private final OnItemListener<EquipmentType> itemListener;

        /**
         * Captured once from binding.getCanEdit() in onActivityCreated, so a later change on the
         * binding does not reach the rows.
         */
        private final boolean canEdit;

        private final LayoutInflater layoutInflater;

        protected Adapter(FormFragmentEquipmentType fragment, OnItemListener<EquipmentType> itemListener, boolean canEdit) {
            super(new DiffUtil.ItemCallback<EquipmentType>() {
                @Override
                public boolean areItemsTheSame(@NonNull EquipmentType oldItem, @NonNull EquipmentType newItem) {
                    // Rows are matched by type id, and content equality looks only at the
                    // description, so a change to any other field does not trigger a rebind
                    // through DiffUtil.
                    return oldItem.getUserEquipmentTypeId() == newItem.getUserEquipmentTypeId();
                }

                @Override
                public boolean areContentsTheSame(@NonNull EquipmentType oldItem, @NonNull EquipmentType newItem) {
                    return ObjectsCompat.equals(oldItem.getDescription(), newItem.getDescription());
                }
            });
            this.fragment = fragment;
            this.itemListener = itemListener;
            this.canEdit = canEdit;

            // The inflater comes from the fragment's activity, so the adapter has to be created
            // while the fragment is attached.
            this.layoutInflater = LayoutInflater.from(fragment.requireActivity());
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<FragmentFormEquipmentGroupItemBinding> holder) {
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<FragmentFormEquipmentGroupItemBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<FragmentFormEquipmentGroupItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FragmentFormEquipmentGroupItemBinding binding = FragmentFormEquipmentGroupItemBinding.inflate(layoutInflater, parent, false);
            binding.setCanEdit(canEdit);
            binding.setItemListener(itemListener);
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull final BaseLifecycleViewHolder<FragmentFormEquipmentGroupItemBinding> holder, int position) {
            final EquipmentType item = getItem(position);
            // Only loaded items are bound; for a null placeholder nothing on the holder is
            // changed.
            if (item != null) {
                holder.getBinding().setItem(item);
                // For example, with ids {3, 7} selected, the row for type 7 is shown as selected.
                holder.getBinding().setIsSelected(fragment.selectedGroupIds.contains(item.getUserEquipmentTypeId()));
            }
        }
    }
}
