/*
 * Shows a paged list of the equipment held by the user passed in the intent, and opens the
 * equipment form from a row tap or from the menu. initActivityBeforePermissions binds the layout
 * and sets the count to -1. initActivity then reads the user and the optional admin from the
 * intent, wires the adapter, and observes a paged query filtered by the user's company id and user
 * id. Each new page list is handed to the adapter and its size to the binding. The menu offers the
 * history screen, plus a "new" action for admins.
 */
package com.pelronix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;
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
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects;
import com.pelronix.database.room.repository.UserEquipmentRepository;
import com.pelronix.databinding.ActivityUserEquipmentItemBinding;
import com.pelronix.databinding.ActivityUserEquipmentsBinding;
import com.pelronix.form.equipment.ui.activity.MainFormActivity;

import java.text.DateFormat;

public class UserEquipmentsActivity extends MyCheckPointBaseActivity{

    private ActivityUserEquipmentsBinding mViewDataBinding;

    @Override
    protected void initActivityBeforePermissions(Bundle savedInstanceState){
        // Bind the view using the data binding library
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        mViewDataBinding.setLifecycleOwner(this);
        // -1 stays until the first paged list arrives; the observer then replaces it with the list
        // size, or with 0 when the list is null.
        mViewDataBinding.setEquipmentCount(-1);
    }

    @Override
    public void initActivity(Bundle savedInstanceState){
        // The user extra is required, because its company id and id are read below. The admin
        // extra may be absent.
        QuatenusCheckPointUser user = getIntent().getParcelableExtra("QuatenusCheckPointUser");
        QuatenusCheckPointUser userAdmin = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
        mViewDataBinding.setUser(user);
        mViewDataBinding.setUserAdmin(userAdmin);
        mViewDataBinding.setHandler(this);

        Adapter adapter = new Adapter(LayoutInflater.from(this), objects -> {
            Intent intent = new Intent(UserEquipmentsActivity.this, MainFormActivity.class);
            // The form opens as the admin when one was passed, and otherwise as the listed user.
            intent.putExtra("QuatenusCheckPointUser", userAdmin == null ? mViewDataBinding.getUser() : userAdmin);
            intent.putExtra("userEquipmentId", objects.getUserEquipment().getUserEquipmentId());
            startActivity(intent);
        });
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDataBinding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mViewDataBinding.recyclerView.setAdapter(adapter);
        // The third filter argument is passed as null here.
        DataSource.Factory<Integer, UserEquipmentAndDigitalObjects> factory = UserEquipmentRepository.get(getApplicationContext()).getAllDataSource(mViewDataBinding.getUser().getCompanyId(), mViewDataBinding.getUser().getId(), null);
        // The list loads in pages of 20 items.
        LiveData<PagedList<UserEquipmentAndDigitalObjects>> liveData = new LivePagedListBuilder<>(factory, 20).build();
        liveData.observe(this, pagedList -> {
            if(pagedList != null){
                adapter.submitList(pagedList);
                // PagedList.size() reports the full list size, which can count rows not loaded yet
                // when placeholders are on, not only the rows in memory.
                mViewDataBinding.setEquipmentCount(pagedList.size());
            }else
                mViewDataBinding.setEquipmentCount(0);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.user_equipments_menu, menu);
        QuatenusCheckPointUser userAdmin = mViewDataBinding.getUserAdmin();
        MenuItem action_new = menu.findItem(R.id.action_new);
        // The "new" action is shown only when a user is bound and the admin is present and is an
        // admin or super user.
        action_new.setVisible(mViewDataBinding.getUser() != null && userAdmin != null && userAdmin.isAdminOrSuper());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == R.id.action_history){
            Intent intent = new Intent(this, UserEquipmentsHistoryActivity.class);
            intent.putExtra("QuatenusCheckPointUser", mViewDataBinding.getUser());
            startActivity(intent);
            return true;
        }else if(item.getItemId() == R.id.action_new){
            // A new form opens as the admin, with the listed user's id passed as customUserId so
            // it is filled in for that user.
            Intent intent = new Intent(UserEquipmentsActivity.this, MainFormActivity.class);
            intent.putExtra("QuatenusCheckPointUser", mViewDataBinding.getUserAdmin());
            intent.putExtra("customUserId", mViewDataBinding.getUser().getId());
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String updateActionBarNameClock(){
        // The title is set first so that the returned string is the localized title.
        setTitle(R.string.action_user_equipments);
        return getTitle().toString();
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_user_equipments;
    }

    @Override
    protected boolean showWaitDialog(){
        return false;
    }

    /**
     * Paged adapter for equipment rows; each row binding gets the shared date format and the tap
     * listener when it is created.
     */
    private static final class Adapter extends PagedListAdapter<UserEquipmentAndDigitalObjects, BaseLifecycleViewHolder<ActivityUserEquipmentItemBinding>>{

        private final LayoutInflater layoutInflater;
        private final OnItemListener<UserEquipmentAndDigitalObjects> onItemListener;
        private final DateFormat df;

        Adapter(LayoutInflater layoutInflater, OnItemListener<UserEquipmentAndDigitalObjects> onItemListener){
            super(new DiffUtil.ItemCallback<UserEquipmentAndDigitalObjects>(){
                @Override
                public boolean areItemsTheSame(@NonNull UserEquipmentAndDigitalObjects oldItem, @NonNull UserEquipmentAndDigitalObjects newItem){
                    // ObjectsCompat.equals treats two null ids as equal, so rows with a null id do
                    // not throw here.
                    return ObjectsCompat.equals(oldItem.getUserEquipment().getUserEquipmentId(), newItem.getUserEquipment().getUserEquipmentId());
                }

                @Override
                public boolean areContentsTheSame(@NonNull UserEquipmentAndDigitalObjects oldItem, @NonNull UserEquipmentAndDigitalObjects newItem){
                    // The non-short-circuit & evaluates both checks; a row counts as unchanged
                    // only when the equipment contents and the digital objects are both equal.
                    return oldItem.getUserEquipment().areContentsTheSame(newItem.getUserEquipment()) & ObjectsCompat.equals(oldItem.getDigitalObjects(), newItem.getDigitalObjects());
                }
            });
            this.layoutInflater = layoutInflater;
            this.onItemListener = onItemListener;
            this.df = DateFormat.getDateInstance(DateFormat.MEDIUM);
            // Stable ids come from getItemId, so RecyclerView can keep a row tied to its
            // userEquipmentId across list updates.
            setHasStableIds(true);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ActivityUserEquipmentItemBinding> holder){
            super.onViewAttachedToWindow(holder);
            // The holder is told after super on attach and before super on detach, so its own
            // lifecycle only spans the time the view is attached to the window.
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ActivityUserEquipmentItemBinding> holder){
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<ActivityUserEquipmentItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
            final ActivityUserEquipmentItemBinding binding = ActivityUserEquipmentItemBinding.inflate(layoutInflater, parent, false);
            // One DateFormat is shared by every row, created once in MEDIUM style for the default
            // locale.
            binding.setDateFormat(df);
            binding.setItemListener(onItemListener);
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ActivityUserEquipmentItemBinding> holder, int position){
            // getItem can return null for a placeholder row, and the binding then receives null.
            UserEquipmentAndDigitalObjects item = getItem(position);
            holder.getBinding().setItem(item);
        }

        @Override
        public long getItemId(int position){
            UserEquipmentAndDigitalObjects item = getItem(position);
            // Placeholder rows have no equipment, so they report NO_ID.
            return item == null ? RecyclerView.NO_ID : item.getUserEquipment().getUserEquipmentId();
        }
    }
}
