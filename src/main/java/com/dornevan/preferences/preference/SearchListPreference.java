/*
 * A DialogPreference that shows a searchable, single-choice list of SearchListItemInterface items
 * in a RecyclerView and stores the chosen item's id. Subclasses supply the items through getList,
 * which reloadItems runs through BaseAsyncTask; the result replaces baseList and goes through
 * filterItems, which fills displayList and the adapter. Tapping a row records the selection,
 * persists it in onDialogClosed and closes the dialog. The search box delays filtering until
 * typing pauses. Each row's image loads on a shared executor and is checked against a view tag, so
 * a recycled row never shows another item's picture.
 */
package com.dornevan.preferences.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.R;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.databinding.PreferenceSearchlist2Binding;
import com.dornevan.databinding.PreferenceSearchlistRow2Binding;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.DeviceUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public abstract class SearchListPreference<T extends SearchListItemInterface>
        extends DialogPreference
        implements TextWatcher {

    /**
     * Debounce delay in milliseconds between the last query keystroke and the filterItems run it
     * triggers.
     */
    public static final int SEARCH_DELAY = 750;
    /**
     * Created in init without a Looper, so it posts to the looper of the thread that constructed
     * the preference. It holds only the pending debounced filter runs.
     */
    private Handler searchHandler;
    private String searchQuery;
    private T selectedItem;
    /**
     * Index into baseList, not displayList. A value of -1 means unresolved, and the next
     * filterItems or updateSelectedItem run looks the item up again.
     */
    private int selectedItemIndex;
    /**
     * Full result of the last getList call. displayList is the filtered view of it that the
     * adapter shows.
     */
    private List<T> baseList;
    private List<T> displayList;
    private Adapter<T> mAdapter;
    /**
     * Null until onCreateDialogView runs, so every UI update in the reload and filter paths checks
     * it first.
     */
    private PreferenceSearchlist2Binding mBinding;
    private BaseAsyncTask<Pair<SearchListPreference<T>, Boolean>, Pair<SearchListPreference<T>, List<T>>, OnItemListener<Pair<SearchListPreference<T>, List<T>>>> reloadItemsTask;

    public SearchListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SearchListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public SearchListPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Shared setup for all four constructors. It runs the first reload immediately, so getList is
     * requested while the preference is still being built.
     */
    private void init() {
        searchHandler = new Handler();
        searchQuery = "";
        selectedItemIndex = (int) -1L;
        selectedItem = null;
        baseList = new ArrayList<>();
        displayList = new ArrayList<>();
        // Row-click callback. The clicked item is looked up by id in baseList, because the adapter
        // only knows its position in the filtered list. A click on an item missing from baseList
        // is ignored.
        mAdapter = new Adapter<>(this, selectedItem -> {
            // Keeps the previous index. All rows are redrawn, since positions in the filtered
            // list differ from those in baseList.
            int selectedItemIndex = this.selectedItemIndex;
            int index = -1;
            for (int i = 0, size = baseList.size(); i < size; i++) {
                if (baseList.get(i).getItemId() == selectedItem.getItemId()) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                this.selectedItemIndex = index;
                this.selectedItem = selectedItem;
                mAdapter.notifyDataSetChanged();
                // The subclass hook runs before the delayed close, while the dialog is still
                // showing.
                onItemSelected(selectedItem);
                // Waits 250 ms so the checked radio button is visible before closing. The dialog
                // check skips the close if it was dismissed in the meantime. onDialogClosed(true)
                // is what persists the selection, since the dialog has no positive button.
                new Handler().postDelayed(() -> {
                    if (getDialog() != null && getDialog().isShowing()) {
                        onDialogClosed(true);
                        getDialog().cancel();
                    }
                }, 250L);
            }
        });
        reloadItems(false);
    }

    protected abstract List<T> getList(boolean forceReload);

    protected abstract String getEmptyItemsMessage();

    protected abstract String getPreferenceTitle();

    protected void onItemSelected(T item) {
    }

    /**
     * Cancels any load still in flight so an older result cannot overwrite a newer one. It then
     * clears the empty message, shows the refresh spinner, and passes this preference into the
     * task inside the input Pair.
     */
    public void reloadItems(boolean forceReload) {
        AsyncTaskUtils.cancel(true, reloadItemsTask);
        if (mBinding != null) {
            mBinding.emptyMessage.setText(null);
            mBinding.swipeRefreshLayout.setRefreshing(true);
        }
        SearchListPreference<T> preference = this;
        reloadItemsTask = BaseAsyncTask.execSimple(new Pair<>(this, forceReload), preference::reloadItemsAsync, preference::reloadItemsAsyncListener);
    }

    /**
     * Task body. A null Boolean counts as false, and a null preference yields a null result, which
     * the listener ignores.
     */
    private Pair<SearchListPreference<T>, List<T>> reloadItemsAsync(Pair<SearchListPreference<T>, Boolean> inParams) {
        boolean forceReload = inParams.second != null && inParams.second;
        SearchListPreference<T> preference = inParams.first;
        if (preference == null) {
            return null;
        }
        List<T> list = preference.getList(forceReload);
        Pair<SearchListPreference<T>, List<T>> result = new Pair<>(preference, list);
        return result;
    }

    /**
     * Applies a finished load. A null list leaves baseList untouched and the spinner still
     * running. An empty list is accepted and makes filterItems show getEmptyItemsMessage.
     */
    private void reloadItemsAsyncListener(@Nullable Pair<SearchListPreference<T>, List<T>> result) {
        if (result != null) {
            if (result.first != null && result.second != null) {
                result.first.baseList.clear();
                result.first.baseList.addAll(result.second);
                if (result.first.mBinding != null) {
                    result.first.mBinding.swipeRefreshLayout.setRefreshing(false);
                }
                result.first.filterItems();
            }
        }
    }

    /**
     * Rebuilds displayList from baseList and then resolves the selection. If an item is already
     * selected but its index is -1, as after setSelectedItem, the index is found by id. If nothing
     * is selected, the persisted value is read back. In both cases the summary is refreshed and
     * the list scrolls.
     */
    private void filterItems() {
        displayList.clear();

        if (TextUtils.isEmpty(searchQuery)) {
            displayList.addAll(baseList);
        } else {
            // Matching ignores accents, case and outer spaces on both sides. For example, query
            // "Cafe" becomes "cafe", and "Café au lait" decomposes to "cafe" plus a combining
            // acute accent. The accent is stripped, giving "cafe au lait", which contains "cafe"
            // and so matches.
            String searchString = Normalizer.normalize(searchQuery, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                    .toLowerCase(Locale.getDefault()).trim();
            for (T item : baseList) {
                String itemDisplayString = Normalizer.normalize(item.getItemDisplayString(), Normalizer.Form.NFD)
                        .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                        .toLowerCase(Locale.getDefault()).trim();

                if (itemDisplayString.contains(searchString)) {
                    displayList.add(item);
                }
            }
        }

        boolean shouldNotifyChanged = false;
        if (selectedItem != null) {
            if (selectedItemIndex < 0) {
                for (int i = 0, scale = baseList.size(); i < scale; i++) {
                    if (baseList.get(i).getItemId() == selectedItem.getItemId()) {
                        selectedItemIndex = i;
                        break;
                    }
                }
                shouldNotifyChanged = true;
            }
        } else {
            updateSelectedItem();
            shouldNotifyChanged = true;
        }

        // submitList copies displayList into the adapter's own list, so later clears of
        // displayList do not change what the adapter holds.
        mAdapter.submitList(displayList);
        mAdapter.notifyDataSetChanged();
        if (mBinding != null) {
            // The empty message appears only when the filtered list is empty. An empty message can
            // therefore mean either no data or no matches.
            mBinding.emptyMessage.setText(displayList.isEmpty() ? getEmptyItemsMessage() : null);
        }
        if (shouldNotifyChanged) {
            notifyChanged();
            scrollToSelection();
        }
    }

    /**
     * Jumps to the position at once, then smooth-scrolls with CenterSmoothScroller so the row ends
     * up centred rather than at an edge. Nothing happens while the index is -1 or before the
     * dialog view exists.
     */
    private void scrollToSelection() {
        if (selectedItemIndex > -1) {
            if (mBinding != null && mBinding.recyclerView.getLayoutManager() != null) {
                RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(getContext());
                smoothScroller.setTargetPosition(selectedItemIndex);
                mBinding.recyclerView.getLayoutManager().scrollToPosition(selectedItemIndex);
                mBinding.recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        }
    }

    /**
     * Replaces the selection only when it actually changes: null to item, item to null, or a
     * different id. The clauses are ordered so item is non-null when ids are compared. Resetting
     * the index to -1 makes the next filterItems look the item up in baseList. notifyChanged is
     * posted to the main looper so callers on other threads can use this method.
     */
    public void setSelectedItem(T item) {
        if (selectedItem == null && item != null
                || (selectedItem != null && item == null)
                || (selectedItem != null && selectedItem.getItemId() != item.getItemId())) {
            selectedItem = item;
            selectedItemIndex = -1;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(this::notifyChanged);
        }
    }

    /**
     * Looks up the stored value in baseList. It first tries the stored value as a String and
     * matches it against getItemIdString. If reading the value as a String throws a
     * ClassCastException, or no value is stored, it falls back to a long id and then to an int id,
     * matched against getItemId. If nothing matches, selectedItem stays null and the index stays
     * -1.
     */
    private void updateSelectedItem() {
        // Try to retrieve the persisted selected item
        selectedItem = null;
        selectedItemIndex = -1;
        String sPersistedString;
        try {
            sPersistedString = getPersistedString(null);
        } catch (ClassCastException classCastException) {
            sPersistedString = null;
        }
        if (sPersistedString != null) {
            for (int i = 0; i < baseList.size(); i++) {
                if (baseList.get(i).getItemIdString() != null && baseList.get(i).getItemIdString().equals(sPersistedString)) {
                    selectedItem = baseList.get(i);
                    selectedItemIndex = i;
                    break;
                }
            }
        } else {
            long persistedLong;
            try {
                persistedLong = getPersistedLong(-1L);
            } catch (ClassCastException classCastException) {
                persistedLong = getPersistedInt(-1);
            }
            for (int i = 0; i < baseList.size(); i++) {
                if (baseList.get(i).getItemId() == persistedLong) {
                    selectedItem = baseList.get(i);
                    selectedItemIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Older synchronous path into the same filter flow. Unlike the async listener, it ignores both
     * null and empty lists.
     */
    @Deprecated()
    protected void onListLoad(List<T> list) {
        if (list != null && !list.isEmpty()) {
            baseList.clear();
            baseList.addAll(list);
            if (mBinding != null) {
                mBinding.swipeRefreshLayout.setRefreshing(false);
            }
            filterItems();
        }
    }

    @Override
    protected void onPrepareDialogBuilder(@NonNull AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // Removes the positive button and the builder's title. The toolbar shows the title, and a
        // row click closes the dialog.
        builder.setPositiveButton(null, null);
        builder.setTitle(null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            if (shouldPersist()) {
                if (selectedItem.getItemIdString() != null) {
                    if (callChangeListener(selectedItem.getItemIdString())) {
                        try {
                            persistString(selectedItem.getItemIdString());
                        } catch (ClassCastException classCastException) {
                            persistInt(Integer.valueOf(selectedItem.getItemIdString()));
                        }
                    }
                } else {
                    if (callChangeListener(selectedItem.getItemId())) {
                        try {
                            persistLong(selectedItem.getItemId());
                        } catch (ClassCastException classCastException) {
                            persistInt((int) selectedItem.getItemId());
                        }
                    }
                }
            }
            // Refreshes the summary shown by getSummary, even when the change listener rejected
            // the value.
            notifyChanged();
        }
    }

    @Override
    protected View onCreateDialogView() {
        // Each time the dialog is shown, a fresh view is built and mBinding is replaced. Reload
        // results then update the visible dialog.
        mBinding = PreferenceSearchlist2Binding.inflate(LayoutInflater.from(getContext()), null, false);
        mBinding.toolbar.setTitle(getPreferenceTitle());
        mBinding.toolbar.inflateMenu(R.menu.search_preference_menu);
        final SearchView searchView = (SearchView) mBinding.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Closing the search clears the query and drops any pending debounced run. It then filters
        // at once, so the full list returns without the delay.
        searchView.setOnCloseListener(() -> {
            searchQuery = "";
            searchHandler.removeCallbacksAndMessages(null);
            filterItems();
            return false;
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                DeviceUtils.hideKeyboard(searchView.getContext(), searchView.getWindowToken());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change cancels the previous pending run. For example, typing "abc" quickly
                // triggers a single filterItems call, 750 ms after the "c".
                if (!ObjectsCompat.equals(searchQuery, newText)) {
                    searchQuery = newText;
                    searchHandler.removeCallbacksAndMessages(null);
                    searchHandler.postDelayed(() -> filterItems(), SEARCH_DELAY);
                }
                return false;
            }
        });
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerView.setAdapter(mAdapter);
        mBinding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        mBinding.swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getIntArray(R.array.swipe_refresh_layout_color_scheme));
        // A pull-to-refresh forces a reload, which passes true to getList.
        mBinding.swipeRefreshLayout.setOnRefreshListener(() -> reloadItems(true));

        // Runs after the layout manager is attached, which scrollToSelection requires.
        scrollToSelection();

        return mBinding.getRoot();
    }

    public void reload() {
        reloadItems(true);
    }

    /**
     * A smooth scroller that places the target row in the middle of the RecyclerView instead of at
     * the nearest edge.
     */
    public class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int left, int i1, int i2) {
        filterItems();
    }

    @Override
    public CharSequence getSummary() {
        // Returns an empty string rather than null when nothing is selected or the item has no
        // display string.
        return selectedItem != null && selectedItem.getItemDisplayString() != null ? selectedItem.getItemDisplayString() : "";
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Draws rows from its own synchronized copy of the list. Each row reads the current selection
     * straight from the owning preference. Image loads run on a shared executor sized to half the
     * available processors.
     */
    private static class Adapter<T extends SearchListItemInterface> extends RecyclerView.Adapter<BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding>> {

        private final OnItemListener<T> onItemListener;
        private final List<T> items;
        private final LayoutInflater layoutInflater;
        private final SearchListPreference searchListPreference;
        private final ExecutorService executorService;

        Adapter(SearchListPreference searchListPreference, OnItemListener<T> onItemListener) {
            this.onItemListener = onItemListener;
            this.items = Collections.synchronizedList(new ArrayList<>());
            this.layoutInflater = LayoutInflater.from(searchListPreference.getContext());
            this.searchListPreference = searchListPreference;
            this.executorService = ConcurrentUtils.getHalfAvailableProcessorsExecutor();
            // Stable ids come from getItemId, so items in one list need distinct ids.
            setHasStableIds(true);
        }

        @CallSuper
        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding> holder) {
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        @CallSuper
        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding> holder) {
            // The holder is told it is detached before the base class handles the detachment.
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        private void submitList(List<T> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getItemId();
        }

        @Override
        public BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding> onCreateViewHolder(ViewGroup parent, int viewType) {
            PreferenceSearchlistRow2Binding binding = PreferenceSearchlistRow2Binding.inflate(layoutInflater, parent, false);
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding> holder, int position) {
            T item = items.get(position);
            // A row is checked by comparing its id with the current selection, not by its
            // position.
            boolean checked = searchListPreference.selectedItem != null && searchListPreference.selectedItem.getItemId() == item.getItemId();
            holder.getBinding().preferenceSearchlistRowTextView.setText(item.getItemDisplayString());
            holder.getBinding().wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemListener.onItem(item);
                }
            });
            holder.getBinding().radioButton.setChecked(checked);

            holder.getBinding().image.setVisibility(item.hasImage() ? View.VISIBLE : View.GONE);
            if (item.hasImage()) {
                // Important to do this so that no matter what, an existing images tag is reset when it's recycled
                if (!ObjectsCompat.equals(holder.getBinding().image.getTag(), item.getItemId())) {
                    holder.getBinding().image.setTag(item.getItemId());
                    holder.getBinding().image.setImageDrawable(null);
                }
                BaseAsyncTask.exec(new Pair<>(holder, item), this::loadImageAsync, this::loadImageAsyncListener, executorService);
            }
        }

        private void loadImageAsyncListener(@Nullable Pair<BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding>, Pair<T, Drawable>> result) {
            // Applies the drawable only if the row still shows the same item. Otherwise, a load
            // that finishes late for a recycled row is dropped.
            if (result != null && result.first != null && result.second != null && result.second.first != null) {
                if (ObjectsCompat.equals(result.first.getBinding().image.getTag(), result.second.first.getItemId())) {
                    result.first.getBinding().image.setImageDrawable(result.second.second);
                }
            }
        }

        /**
         * Calls getItemImage only if the tag still matches. A row rebound before the task starts
         * therefore skips the load and returns a null drawable.
         */
        private Pair<BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding>, Pair<T, Drawable>> loadImageAsync(BaseAsyncTask task, Pair<BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding>, T> inParams) {
            BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding> holder = null;
            T item = null;
            Drawable drawable = null;

            if (inParams != null && inParams.first != null && inParams.second != null) {
                holder = inParams.first;
                item = inParams.second;
                // Make sure this is still applicable
                if (ObjectsCompat.equals(holder.getBinding().image.getTag(), item.getItemId())) {
                    drawable = item.getItemImage();
                }
            }
            return new Pair<>(holder, new Pair<>(item, drawable));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
