/*
 * Shows a paged, searchable list of history entries for the equipment whose id the hosting
 * MainFormActivity supplies. Each row shows the user it was assigned to, a not-assigned label or a
 * deleted label, plus the date. onActivityCreated restores the search text, sets up the list and
 * feeds a paged source from UserEquipmentHistoryRepository into a ProxyLiveData, which the adapter
 * observes for the view's lifetime. When editing is allowed, the options menu adds a search view
 * whose text listener stores the query with updateData and gives the proxy a new source on every
 * change. lastQuery is the state shared by the restore step, the menu prefill and that listener.
 * Tapping a row opens a separate form activity for that entry.
 */
package com.pelronix.form.equipment.ui.fragment;

import android.content.Context;
import android.content.Intent;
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
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.util.ObjectsCompat;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.callback.OnItemListener;
import com.dornevan.lifecycle.ProxyLiveData;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.database.room.entity.UserEquipmentHistory;
import com.pelronix.database.room.repository.UserEquipmentHistoryRepository;
import com.pelronix.databinding.ActivityUserEquipmentHistoryItemBinding;
import com.pelronix.databinding.FragmentFormEquipmentUsersBinding;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.equipment.ui.activity.MainFormActivity;

import java.text.DateFormat;

public class FormFragmentEquipmentHistory extends BaseFormFragment {

    /**
     * Current search text, passed unchanged to getAllDataSource, so it may be null (nothing
     * restored) or empty (field cleared).
     */
    private String lastQuery;
    /**
     * The adapter observes this proxy only once, and each new paged source reaches it through
     * observeLiveDataForever, so a query change swaps the data without registering the adapter
     * again.
     */
    private ProxyLiveData<PagedList<UserEquipmentHistory>> equipmentsHistoryLiveData = new ProxyLiveData<>();
    private FragmentFormEquipmentUsersBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFormEquipmentUsersBinding.inflate(inflater, container, false);
        // The fragment, not the view lifecycle owner, is the owner here; LiveData-backed binding
        // expressions refresh only while it is active.
        binding.setLifecycleOwner(this);
        // Without this call onCreateOptionsMenu is never invoked for this fragment, so the search
        // view would not appear.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);
        // canEdit is read again in onCreateOptionsMenu to decide whether the search menu is added
        // at all.
        binding.setCanEdit(((MainFormActivity) requireActivity()).isCanEdit());

        // Arguments are copied first and saved state second, so a saved value replaces an argument
        // with the same key; for example, a saved query "pump" wins over an argument query
        // "valve".
        final Bundle args = new Bundle();
        if (getArguments() != null) {
            args.putAll(getArguments());
        }

        if (savedInstanceState != null) {
            args.putAll(savedInstanceState);
        }
        lastQuery = args.getString("history_search_query");

        // The target is the equipment-history form activity in another package, not the imported
        // host MainFormActivity; the entry id is passed under "id".
        final Adapter adapter = new Adapter(requireContext(), LayoutInflater.from(requireActivity()), data -> {
            final Intent i = new Intent(requireActivity(), com.pelronix.form.equipmenthistory.ui.activity.MainFormActivity.class);
            i.putExtra("id", data.getId());
            startActivity(i);
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        binding.recyclerView.setAdapter(adapter);

        // The builder loads 20 rows per page from a source scoped to the host's equipment id and
        // the restored query. onQueryTextChange rebuilds the same expression, so the two must
        // change together.
        equipmentsHistoryLiveData.observeLiveDataForever(new LivePagedListBuilder<>(UserEquipmentHistoryRepository.get(requireContext()).getAllDataSource(((MainFormActivity) requireActivity()).getEquipmentId(), lastQuery), 20).build());
        //noinspection Convert2MethodRef
        equipmentsHistoryLiveData.observe(getViewLifecycleOwner(), pagedList -> adapter.submitList(pagedList));
    }

    @Override
    public void onDestroy() {
        // The adapter's own observation already ends with the view lifecycle owner; this clears
        // whatever the proxy still holds when the fragment itself is destroyed.
        equipmentsHistoryLiveData.clearObservers();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Comparing against true makes a null canEdit count as false, so without edit rights no
        // menu and no search are added.
        if (ObjectsCompat.equals(binding.getCanEdit(), true)) {
            inflater.inflate(R.menu.equipments_history_activity_menu, menu);
            MenuItem searchViewItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) searchViewItem.getActionView();
            searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.textfield_searchview_holo_light);
            final TextView searchSrcText = searchView.findViewById(R.id.search_src_text);
            searchSrcText.setTextColor(getResources().getColor(R.color.searchWidget_text));
            ((ImageView) searchView.findViewById(R.id.search_button)).setImageResource(R.drawable.ic_search_white_32dp_svg);
            ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_close_white_24dp);
            // Replaces the search hint with an inline magnifier icon: the hint is three spaces,
            // and an ImageSpan covers the middle one. getTextSize and setHint are called by
            // reflection. Any exception from the lookup, the cast or the call is only logged, and
            // the default hint stays.
            try {
                final Class<?> cls = Class.forName("android.widget.SearchView$SearchAutoComplete");
                final SpannableStringBuilder s = new SpannableStringBuilder("   ");// Spaces as placeholder for the drawable
                final Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_search_white_32dp_svg); // Load the icon as drawable.
                final Float textSize = (Float) cls.getMethod("getTextSize").invoke(searchSrcText);
                if (textSize != null && drawable != null) {
                    // The icon side is 1.25 times the text size, truncated: a 40px text size gives
                    // 50px, and 15.5px gives 19px.
                    final int sz = (int) (1.25 * textSize);
                    drawable.setBounds(0, 0, sz, sz);
                    s.setSpan(new ImageSpan(drawable), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 1 and 2 are the range of the dummy space. This is used to replace the dummy with an image
                    cls.getMethod("setHint", CharSequence.class).invoke(searchSrcText, s);// Set the hint for the searchview
                }
            } catch (Exception e) {
                LogUtils.printException(e);
            }
            // A non-empty restored query is put back without submitting it, and the view is
            // expanded so the text is visible.
            if (!TextUtils.isEmpty(lastQuery)) {
                searchView.setQuery(lastQuery, false);
                searchView.setIconified(false);
            }
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String textQuery) {
                    // Submitting only hides the keyboard, because filtering already happened on
                    // each text change.
                    DeviceUtils.hideKeyboard(requireActivity());
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String textQuery) {
                    // Every change, including clearing the field, is stored and builds a fresh
                    // paged source, which the proxy then forwards to the adapter.
                    updateData("history_search_query", textQuery);
                    lastQuery = textQuery;
                    equipmentsHistoryLiveData.observeLiveDataForever(new LivePagedListBuilder<>(UserEquipmentHistoryRepository.get(requireContext()).getAllDataSource(((MainFormActivity) requireActivity()).getEquipmentId(), lastQuery), 20).build());
                    return true;
                }
            });
        }
    }

    /**
     * Paged adapter for history rows. The date format and both status labels are resolved once at
     * construction, and stable ids come from the entry id.
     */
    private final static class Adapter extends PagedListAdapter<UserEquipmentHistory, BaseLifecycleViewHolder<ActivityUserEquipmentHistoryItemBinding>> {
        private final LayoutInflater layoutInflater;
        private final DateFormat df;
        private final String notAssignedText;
        private final String deletedText;

        private final OnItemListener<UserEquipmentHistory> onItemListener;

        Adapter(@NonNull Context context, LayoutInflater layoutInflater, OnItemListener<UserEquipmentHistory> onItemListener) {
            super(new DiffUtil.ItemCallback<UserEquipmentHistory>() {
                @Override
                public boolean areItemsTheSame(@NonNull UserEquipmentHistory oldItem, @NonNull UserEquipmentHistory newItem) {
                    // Rows are matched by entry id. areContentsTheSame then uses the entity's
                    // equals to decide whether a matched row needs rebinding.
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(@NonNull UserEquipmentHistory oldItem, @NonNull UserEquipmentHistory newItem) {
                    return ObjectsCompat.equals(oldItem, newItem);
                }
            });
            this.layoutInflater = layoutInflater;
            this.onItemListener = onItemListener;

            // Uses the MEDIUM date style of the default locale, fixed when the adapter is built.
            df = DateFormat.getDateInstance(DateFormat.MEDIUM);

            notAssignedText = context.getString(R.string.user_equipment_not_assigned);
            deletedText = context.getString(R.string.user_equipment_deleted);

            // With stable ids, RecyclerView keys view reuse and item animations on getItemId
            // below.
            setHasStableIds(true);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ActivityUserEquipmentHistoryItemBinding> holder) {
            // Attach is forwarded after the framework call and detach before it, so the holder's
            // onAttached and onDetached bracket the time the view is attached to the window.
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ActivityUserEquipmentHistoryItemBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<ActivityUserEquipmentHistoryItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The click listener does not depend on the row, so it is set once per created holder.
            ActivityUserEquipmentHistoryItemBinding binding = ActivityUserEquipmentHistoryItemBinding.inflate(layoutInflater, parent, false);
            binding.setItemListener(onItemListener);
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull final BaseLifecycleViewHolder<ActivityUserEquipmentHistoryItemBinding> holder, int position) {
            final UserEquipmentHistory historyUpdate = getItem(position);
            // A null item is a placeholder the paged list has not loaded yet. The item is set
            // before the null check so that a placeholder row also clears the item bound before
            // it.
            holder.getBinding().setItem(historyUpdate);
            if (historyUpdate == null) {
                holder.getBinding().setAssignedText(null);
                holder.getBinding().setItemDate(null);
                return;
            }
            // Label rule: a Delete action shows the deleted label. Any other action shows the user
            // name when the user id is positive, and the not-assigned label when it is null, zero
            // or negative; for example, user id 0 shows not-assigned.
            switch (historyUpdate.getAction()){
                case Delete:
                    holder.getBinding().setAssignedText(deletedText);
                    break;
                default:
                    if (historyUpdate.getUserId() != null && historyUpdate.getUserId() > 0) {
                        holder.getBinding().setAssignedText(historyUpdate.getUserName());
                    } else {
                        holder.getBinding().setAssignedText(notAssignedText);
                    }
                    break;
            }

            // This runs after the switch for every loaded item, so deleted entries also show their
            // date.
            holder.getBinding().setItemDate(df.format(historyUpdate.getActionDate()));
        }

        @Override
        public long getItemId(int position) {
            final UserEquipmentHistory item = getItem(position);
            // Placeholders have no entity id yet, so they report NO_ID.
            return item == null ? RecyclerView.NO_ID : item.getId();
        }
    }
}
