/*
 * Shows a searchable, paged list of equipment for the company of the user passed in the launching
 * intent, and sends taps and menu actions to other screens. initActivityBeforePermissions creates
 * the binding and view model, and initActivity then reads the user, sets up the RecyclerView and
 * starts observing, so it relies on that binding already existing. Each PagedList from the view
 * model updates the bound count and is handed to the adapter, which diffs rows by equipment id.
 * Search text changes call the view model's observe again with the same company id, and a user
 * picked in the picker screen opens that user's equipment.
 */
package com.pelronix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects;
import com.pelronix.databinding.ActivityEquipmentsBinding;
import com.pelronix.databinding.ActivityUserEquipmentItemBinding;
import com.pelronix.form.equipment.ui.activity.MainFormActivity;
import com.pelronix.ui.viewmodel.EquipmentsActivityViewModel;

import java.text.DateFormat;

public class EquipmentsActivity extends MyCheckPointBaseActivity {
  /**
   * Tags the picker launch so onActivityResult can recognise its result; any other request code
   * goes to the superclass.
   */
  private static final int REQUEST_CODE_USERS = 100;
  private ActivityEquipmentsBinding mViewDataBinding;

  protected void initActivityBeforePermissions(Bundle savedInstanceState) {
    mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
    mViewDataBinding.setLifecycleOwner(this);
    // Starts at -1, which no real list size can equal, until onEquipmentsChanged stores the first
    // actual size.
    mViewDataBinding.setEquipmentCount(-1);
    mViewDataBinding.setViewModel(new ViewModelProvider(this).get(EquipmentsActivityViewModel.class));
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CODE_USERS) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        // The picker returns the chosen user under this key; that user is forwarded as the subject
        // and the current screen's user is forwarded as the admin.
        QuatenusCheckPointUser user = data.getParcelableExtra("QuatenusCheckPointUser.admin");
        if (user != null) {
          Intent intent = new Intent(this, UserEquipmentsActivity.class);
          intent.putExtra("QuatenusCheckPointUser", user);
          intent.putExtra("QuatenusCheckPointUser.admin", mViewDataBinding.getUser());
          startActivity(intent);
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void initActivity(Bundle savedInstanceState) {
    // The launching intent must carry this extra, because getCompanyId is called on it below
    // without a null check.
    final QuatenusCheckPointUser user = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
    mViewDataBinding.setUser(user);
    mViewDataBinding.setHandler(this);

    // A row tap opens the form for that row's equipment id, passing the current user.
    final Adapter adapter = new Adapter(getString(R.string.user_equipment_not_assigned), LayoutInflater.from(this), objects -> {
      final Intent startFormIntent = new Intent(this, MainFormActivity.class);
      startFormIntent.putExtra("QuatenusCheckPointUser", mViewDataBinding.getUser());
      startFormIntent.putExtra("userEquipmentId", objects.getUserEquipment().getUserEquipmentId());
      startActivity(startFormIntent);
    });

    mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    mViewDataBinding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    mViewDataBinding.recyclerView.setAdapter(adapter);
    // Starts loading with the query the view model already holds, so a search typed before the
    // activity was recreated still applies.
    mViewDataBinding.getViewModel().observe(mViewDataBinding.getUser().getCompanyId(), null, mViewDataBinding.getViewModel().getSearchQuery());

    mViewDataBinding.getViewModel().getEquipmentsPaged().observe(this, equipments -> onEquipmentsChanged(adapter, equipments));
  }

  private void onEquipmentsChanged(Adapter adapter, PagedList<UserEquipmentAndDigitalObjects> equipments) {
    // A null emission is ignored, which leaves the previous count and rows on screen.
    if (equipments != null) {
      mViewDataBinding.setEquipmentCount(equipments.size());
      adapter.submitList(equipments);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.equipments_activity_menu, menu);
    final MenuItem searchItem = menu.findItem(R.id.action_search);
    final SearchView searchView = (SearchView) searchItem.getActionView();

    // The inner views of the search widget are restyled here, and each lookup is used without a
    // null check.
    View searchPlate = searchView.findViewById(R.id.search_plate);
    searchPlate.setBackgroundResource(R.drawable.textfield_searchview_holo_light);
    TextView searchText = searchView.findViewById(R.id.search_src_text);
    searchText.setTextColor(getResources().getColor(R.color.searchWidget_text));

    ((ImageView) searchView.findViewById(R.id.search_button)).setImageResource(R.drawable.ic_search_white_32dp_svg);
    ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_close_white_24dp);

    // Show a search icon sized to the text as the hint, set through reflection
    try {
      Class<?> cls = Class.forName("android.widget.SearchView$SearchAutoComplete");
      // The hint is three spaces, and the span below replaces only the middle one (indices 1 to 2)
      // with the icon, leaving a space on each side.
      SpannableStringBuilder stopHint = new SpannableStringBuilder("   ");
      Drawable searchIcon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_search_white_32dp_svg);
      Float rawTextSize = (Float) cls.getMethod("getTextSize").invoke(searchText);
      if (rawTextSize != null && searchIcon != null) {
        // The icon is a square 25% larger than the text; for example, a text size of 40.0 px gives
        // bounds of 50 by 50 px.
        int textSize = (int) (rawTextSize * 1.25);
        searchIcon.setBounds(0, 0, textSize, textSize);
        stopHint.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cls.getMethod("setHint", CharSequence.class).invoke(searchText, stopHint);
      }
    } catch (Exception ex) {
      // Any reflection or lookup failure is only logged, and the widget keeps its default hint.
      LogUtils.printException(ex);
    }

    final String searchQuery = mViewDataBinding.getViewModel().getSearchQuery();
    // An empty saved query keeps the widget collapsed to its icon, while a non-empty one expands
    // it and restores the text.
    searchView.setIconifiedByDefault(TextUtils.isEmpty(searchQuery));
    searchView.setIconified(TextUtils.isEmpty(searchQuery));
    if (!TextUtils.isEmpty(searchQuery)) {
      // Passing false means the restored text is not submitted, and the listener is only
      // registered afterwards, so restoring the text does not call observe a second time.
      searchView.setQuery(searchQuery, false);
    }
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        DeviceUtils.hideKeyboard(EquipmentsActivity.this);
        // Filtering already happens on every change, so a submit only hides the keyboard and is
        // consumed.
        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Each edit, including clearing the text to an empty string, reloads the list with the new
        // text for the same company.
        mViewDataBinding.getViewModel().observe(mViewDataBinding.getUser().getCompanyId(), null, newText);
        return true;
      }
    });
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    if (id == R.id.action_user) {
      // The chosen user comes back through onActivityResult under REQUEST_CODE_USERS.
      startActivityForResult(new Intent(this, EquipmentUsersPickerActivity.class), REQUEST_CODE_USERS);
      return true;
    }
    if (id == R.id.action_new) {
      // Unlike a row tap, no userEquipmentId extra is sent here.
      final Intent intent = new Intent(this, MainFormActivity.class);
      intent.putExtra("QuatenusCheckPointUser", mViewDataBinding.getUser());
      startActivity(intent);
      return true;
    }
    // Unhandled items return false without calling the superclass.
    return false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_equipments;
  }

  @Override
  protected boolean showWaitDialog() {
    return false;
  }

  @Override
  public String updateActionBarNameClock() {
    // Sets the title and returns the same title as text.
    setTitle(R.string.action_equipments);
    return getTitle().toString();
  }

  /**
   * Binds each UserEquipmentAndDigitalObjects to an item binding and forwards attach and detach
   * events to the lifecycle-aware holders.
   */
  private final static class Adapter extends PagedListAdapter<UserEquipmentAndDigitalObjects, BaseLifecycleViewHolder<ActivityUserEquipmentItemBinding>> {
    private final LayoutInflater layoutInflater;
    private final DateFormat df;
    private final String notAssignedText;
    private final OnItemListener<UserEquipmentAndDigitalObjects> onItemListener;

    Adapter(@NonNull String notAssignedText, @NonNull LayoutInflater layoutInflater, @NonNull OnItemListener<UserEquipmentAndDigitalObjects> onItemListener) {
      super(new DiffUtil.ItemCallback<UserEquipmentAndDigitalObjects>() {
        @Override
        public boolean areItemsTheSame(UserEquipmentAndDigitalObjects oldItem, UserEquipmentAndDigitalObjects newItem) {
          // Two rows count as the same item when their user equipment ids match.
          return oldItem.getUserEquipment().getUserEquipmentId() == newItem.getUserEquipment().getUserEquipmentId();
        }

        @Override
        public boolean areContentsTheSame(UserEquipmentAndDigitalObjects oldItem, UserEquipmentAndDigitalObjects newItem) {
          // Decides whether a matched row needs rebinding, by delegating to the equipment's own
          // comparison.
          return oldItem.getUserEquipment().areContentsTheSame(newItem.getUserEquipment());
        }
      });

      this.layoutInflater = layoutInflater;
      this.onItemListener = onItemListener;
      this.df = DateFormat.getDateInstance(DateFormat.MEDIUM);
      this.notAssignedText = notAssignedText;
      // Stable ids come from getItemId below, so the equipment id keys each row.
      setHasStableIds(true);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ActivityUserEquipmentItemBinding> holder) {
      super.onViewAttachedToWindow(holder);
      // The holder is told it is attached after the superclass runs, and on detach it is told
      // first, so the calls mirror each other.
      holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ActivityUserEquipmentItemBinding> holder) {
      holder.onDetached();
      super.onViewDetachedFromWindow(holder);
    }

    @NonNull
    @Override
    public BaseLifecycleViewHolder<ActivityUserEquipmentItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      ActivityUserEquipmentItemBinding itemBinding = ActivityUserEquipmentItemBinding.inflate(this.layoutInflater, parent, false);
      // These values are the same for every row, so they are set once when the holder is created
      // rather than on every bind.
      itemBinding.setDateFormat(df);
      itemBinding.setNotAssignedText(notAssignedText);
      itemBinding.setItemListener(onItemListener);
      return new BaseLifecycleViewHolder<>(itemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseLifecycleViewHolder<ActivityUserEquipmentItemBinding> holder, final int position) {
      // getItem can return null for a placeholder that has not loaded yet, and that null is passed
      // straight to the binding.
      final UserEquipmentAndDigitalObjects _item = getItem(position);
      holder.getBinding().setItem(_item);
    }

    @Override
    public long getItemId(int position) {
      UserEquipmentAndDigitalObjects _item = getItem(position);
      // A placeholder falls back to the default id, RecyclerView.NO_ID; a loaded row uses its
      // equipment id.
      return _item == null ? super.getItemId(position) : _item.getUserEquipment().getUserEquipmentId();
    }
  }

}
