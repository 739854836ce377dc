/*
 * Shows a searchable, paged history of equipment actions for the user passed in the intent;
 * tapping a row opens its history form by id. A ProxyLiveData is the single LiveData that the
 * activity observes and that feeds the adapter. initActivity hands it the unfiltered query, and
 * every change to the search text builds a new paged query and hands that to the proxy. The
 * observer and adapter stay the same while only the source changes. onDestroy clears the proxy's
 * observers. Each row shows assigned, not assigned or deleted text, chosen by the history action,
 * plus the date formatted in MEDIUM style.
 */
package com.pelronix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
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
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.room.entity.UserEquipmentHistory;
import com.pelronix.database.room.repository.UserEquipmentHistoryRepository;
import com.pelronix.databinding.ActivityUserEquipmentHistoryItemBinding;
import com.pelronix.databinding.ActivityUserEquipmentsHistoryBinding;
import com.pelronix.form.equipmenthistory.ui.activity.MainFormActivity;

import java.text.DateFormat;

public class UserEquipmentsHistoryActivity extends MyCheckPointBaseActivity{

    private ActivityUserEquipmentsHistoryBinding mViewDataBinding;
    /**
     * Created in initActivity; it is read by the search listener and again in onDestroy.
     */
    private ProxyLiveData<PagedList<UserEquipmentHistory>> equipmentsHistoryLiveData;

    @Override
    protected void initActivityBeforePermissions(Bundle savedInstanceState){
        // Bind the view using the data binding library
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        mViewDataBinding.setLifecycleOwner(this);
        // -1 stays until the first paged list arrives; the observer then replaces it with the list
        // size, or with 0 when the list is null.
        mViewDataBinding.setEquipmentHistoryCount(-1);
    }

    @Override
    public void initActivity(Bundle savedInstanceState){
        // The proxy must exist before the first source is handed to it below and before the search
        // listener in onCreateOptionsMenu uses it.
        equipmentsHistoryLiveData = new ProxyLiveData<>();
        // The user extra is required, because its id is read for the first query and for every
        // search.
        QuatenusCheckPointUser user = getIntent().getParcelableExtra("QuatenusCheckPointUser");
        mViewDataBinding.setUser(user);
        mViewDataBinding.setHandler(this);

        Adapter adapter = new Adapter(getApplicationContext(), LayoutInflater.from(this), history -> {
            Intent intent = new Intent(UserEquipmentsHistoryActivity.this, MainFormActivity.class);
            intent.putExtra("id", history.getId());
            startActivity(intent);
        });
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDataBinding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mViewDataBinding.recyclerView.setAdapter(adapter);
        // The first query passes null as the search text; later searches pass whatever the user
        // has typed.
        DataSource.Factory<Integer, UserEquipmentHistory> factory = UserEquipmentHistoryRepository.get(getApplicationContext()).getAllDataSource(mViewDataBinding.getUser().getId(), null);
        // Pages of 20 items, the same size the search queries use.
        LiveData<PagedList<UserEquipmentHistory>> liveData = new LivePagedListBuilder<>(factory, 20).build();
        equipmentsHistoryLiveData.observeLiveDataForever(liveData);
        // Only the proxy is observed, tied to this activity's lifecycle, so swapping sources on
        // search needs no new observer.
        equipmentsHistoryLiveData.observe(this, pagedList -> {
            if(pagedList != null){
                adapter.submitList(pagedList);
                mViewDataBinding.setEquipmentHistoryCount(pagedList.size());
            }else
                mViewDataBinding.setEquipmentHistoryCount(0);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.equipments_history_activity_menu, menu);
        final SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Restyles the search plate, the text colour and the search and close icons using the
        // SearchView's own child view ids.
        search.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.textfield_searchview_holo_light);
        TextView searchText = search.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.searchWidget_text));
        ((ImageView) search.findViewById(R.id.search_button)).setImageResource(R.drawable.ic_action_search);
        ((ImageView) search.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_action_remove);

        try{
            // Put the search icon into the hint of the search AutoCompleteTextView via reflection
            Class<?> clazz = Class.forName("android.widget.SearchView$SearchAutoComplete");
            // Three spaces: the span set from index 1 to 2 swaps the middle space for the icon,
            // which leaves one space of padding on each side.
            SpannableStringBuilder builder = new SpannableStringBuilder("   ");
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_action_search);
            // scale the icon to the text size
            if(drawable != null){
                Float rawTextSize = (Float) clazz.getMethod("getTextSize").invoke(searchText);
                if(rawTextSize != null){
                    // The icon is scaled to 1.25 times the text size, so text of 32 px gives a 40
                    // by 40 px icon; the int cast drops any fraction.
                    int textSize = (int) (rawTextSize * 1.25);
                    drawable.setBounds(0, 0, textSize, textSize);
                    builder.setSpan(new ImageSpan(drawable), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // If the drawable or the text size is null, no span is set and the hint becomes three
            // plain spaces.
            clazz.getMethod("setHint", CharSequence.class).invoke(searchText, builder);
        }catch(Exception e){
            // Any reflection failure is only logged; the hint stays unchanged, and the query
            // listener below is still registered.
            LogUtils.printException(e);
        }
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String text){
                // onQueryTextSubmit gets called when the submit/done key gets pressed on the soft keyboard
                // just hide the keyboard if it's shown
                DeviceUtils.hideKeyboard(UserEquipmentsHistoryActivity.this);
                // Returning true marks the submit as handled, so the SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text){
                // Every text change builds a fresh paged query with the typed text and points the
                // proxy at it, so the list refreshes as the user types.
                LiveData<PagedList<UserEquipmentHistory>> liveData = new LivePagedListBuilder<>(UserEquipmentHistoryRepository.get(getApplicationContext()).getAllDataSource(mViewDataBinding.getUser().getId(), text), 20).build();
                equipmentsHistoryLiveData.observeLiveDataForever(liveData);
                return true;
            }
        });
        return true;
    }

    @Override
    public String updateActionBarNameClock(){
        setTitle(R.string.action_user_equipments_history);
        return getTitle().toString();
    }

    @Override
    protected void onDestroy(){
        // Clears the observers held by the proxy before the activity is torn down.
        equipmentsHistoryLiveData.clearObservers();
        super.onDestroy();
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_user_equipments_history;
    }

    @Override
    protected boolean showWaitDialog(){
        return false;
    }

    /**
     * Paged adapter for history rows; the status label is chosen from the history action at bind
     * time.
     */
    private static final class Adapter extends PagedListAdapter<UserEquipmentHistory, BaseLifecycleViewHolder<ActivityUserEquipmentHistoryItemBinding>>{

        private final LayoutInflater layoutInflater;
        private final OnItemListener<UserEquipmentHistory> onItemListener;
        private final DateFormat df;
        private final String assignedText;
        private final String notAssignedText;
        private final String deletedText;

        Adapter(Context context, LayoutInflater layoutInflater, OnItemListener<UserEquipmentHistory> onItemListener){
            super(new DiffUtil.ItemCallback<UserEquipmentHistory>(){
                @Override
                public boolean areItemsTheSame(@NonNull UserEquipmentHistory oldItem, @NonNull UserEquipmentHistory newItem){
                    // Items match when their ids are equal.
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(@NonNull UserEquipmentHistory oldItem, @NonNull UserEquipmentHistory newItem){
                    // Contents are also judged by id alone, so a row whose other fields change but
                    // whose id stays the same is not rebound by the diff.
                    return oldItem.getId() == newItem.getId();
                }
            });
            this.layoutInflater = layoutInflater;
            this.onItemListener = onItemListener;
            this.df = DateFormat.getDateInstance(DateFormat.MEDIUM);
            // Status strings are resolved once here instead of on every bind.
            this.assignedText = context.getString(R.string.user_equipment_assigned);
            this.notAssignedText = context.getString(R.string.user_equipment_not_assigned);
            this.deletedText = context.getString(R.string.user_equipment_deleted);
            // Stable ids come from the history id through getItemId.
            setHasStableIds(true);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ActivityUserEquipmentHistoryItemBinding> holder){
            super.onViewAttachedToWindow(holder);
            // The holder is told after super on attach and before super on detach, so its own
            // lifecycle only spans the time the view is attached to the window.
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ActivityUserEquipmentHistoryItemBinding> holder){
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<ActivityUserEquipmentHistoryItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
            final ActivityUserEquipmentHistoryItemBinding binding = ActivityUserEquipmentHistoryItemBinding.inflate(layoutInflater, parent, false);
            binding.setItemListener(onItemListener);
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ActivityUserEquipmentHistoryItemBinding> holder, int position){
            UserEquipmentHistory item = getItem(position);
            holder.getBinding().setItem(item);
            // Placeholder rows clear both texts so that a recycled view does not keep the values
            // from its previous row.
            if(item == null){
                holder.getBinding().setAssignedText(null);
                holder.getBinding().setItemDate(null);
                return;
            }
            // Delete shows the deleted text and Removed shows the not-assigned text; every other
            // action shows the assigned text.
            switch(item.getAction()){
                case Delete:
                    holder.getBinding().setAssignedText(deletedText);
                    break;
                case Removed:
                    holder.getBinding().setAssignedText(notAssignedText);
                    break;
                default:
                    holder.getBinding().setAssignedText(assignedText);
            }
            // The action date uses the shared MEDIUM-style DateFormat.
            holder.getBinding().setItemDate(df.format(item.getActionDate()));
        }

        @Override
        public long getItemId(int position){
            UserEquipmentHistory item = getItem(position);
            // Placeholder rows report NO_ID; loaded rows use their history id.
            return item == null ? RecyclerView.NO_ID : item.getId();
        }
    }
}
