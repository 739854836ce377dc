/*
 * Shows the rows from the helper's errors cursor loader and lets the user select rows in an action
 * mode, then either delete them after confirmation or clear their errors, both on a background
 * task. The selection is a set of row ids held in one MutableLiveData that the activity and its
 * adapter share. The activity observes the set to redraw rows and to retitle or finish the action
 * mode. The loader callbacks swap each new cursor into the adapter and hand the replaced one to
 * DatabaseUtils.closeAsync. The adapter turns each cursor row into an operation and maps its type
 * code (I, D, R, U) to a label and colors.
 */
package com.ralrivik.ui.async;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusRootActivity;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.database.helper.QOSDMessageOperationAsyncHelper;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.MessageBox;
import com.ralrivik.R;
import com.ralrivik.databinding.ActivityAsyncMessagesOperationErrorBinding;
import com.ralrivik.databinding.ItemMessagesAsyncErrorBinding;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AsyncMessagesOperationErrorActivity extends QuatenusRootActivity implements LoaderManager.LoaderCallbacks<Cursor>, ActionMode.Callback {
    /**
     * One id is used both to start the loader in onCreate and to destroy it in onDestroy, so they
     * must stay the same.
     */
    private final static int LOADER_MESSAGES = 1;
    private ActivityAsyncMessagesOperationErrorBinding mViewDataBinding;
    /**
     * The adapter holds this same LiveData by reference and reads its current value whenever it
     * binds a row.
     */
    private MutableLiveData<Set<Long>> mSelectedIds = new MutableLiveData<>();
    /**
     * Non-null only from the first row click until onDestroyActionMode runs.
     */
    private ActionMode mActionMode;

    /**
     * Seeds an empty set so getValue is non-null before any selection is made.
     */
    public AsyncMessagesOperationErrorActivity() {
        mSelectedIds.setValue(new HashSet<>());
    }

    public static Intent getCallerIntent(Context context){
        return new Intent(context, AsyncMessagesOperationErrorActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_async_messages_operation_error);
        mViewDataBinding.setLifecycleOwner(this);
        setSupportActionBar(mViewDataBinding.toolbar);
        ActionBar bar = getSupportActionBar();
        if(bar != null){
            bar.setTitle(getString(R.string.message_errors_title));
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeButtonEnabled(true);
            if(Cyanea.isInitialized()){
                bar.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
            }
        }
        // Click and long click both go to onItemClick, so either one toggles the row. The
        // long-click lambda returns true to consume the event.
        MessagesOperationErrorsAdapter adapter = new MessagesOperationErrorsAdapter(this, operation -> onItemClick(operation), operation -> {
            onItemClick(operation);
            return true;
        });
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDataBinding.recyclerView.setAdapter(adapter);
        getSupportLoaderManager().initLoader(LOADER_MESSAGES, new Bundle(), this);
        // Registered after the adapter is attached, so the first dispatch (the initial empty set)
        // can already notify it.
        mSelectedIds.observe(this, set -> onSelectionChange(set));
    }

    /**
     * The first click on any row opens the action mode, and every click then toggles that row's
     * id.
     */
    private void onItemClick(QOSDMessageOperationAsync operation) {
        if(mActionMode == null){
            mActionMode = startSupportActionMode(this);
        }
        selectItem(operation.getRowId());
    }

    /**
     * All rows are redrawn because any number of rows may have flipped, for example after
     * selectAll. An empty set finishes the mode, and onDestroyActionMode then posts another empty
     * set. That second dispatch finds mActionMode null and stops there, so nothing loops.
     */
    private void onSelectionChange(Set<Long> set) {
        if(mViewDataBinding.recyclerView != null){
            RecyclerView.Adapter adapter = mViewDataBinding.recyclerView.getAdapter();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
        if(mActionMode != null){
            if(set == null || set.isEmpty()){
                mActionMode.finish();
            }else{
                // The mode title is just the count, for example "3" when three rows are selected.
                mActionMode.setTitle(String.valueOf(set.size()));
            }
        }
    }

    /**
     * Toggles one id: remove returns false when the id was absent, so it is added instead. With
     * {4, 7}, selecting 7 gives {4}, and selecting 9 gives {4, 9}. The same set object is changed
     * in place and posted again so observers run.
     */
    private void selectItem(long rowId) {
        Set<Long> selectedItems = mSelectedIds.getValue();
        if(selectedItems == null){
            selectedItems = new HashSet<>();
        }
        if(!selectedItems.remove(rowId)){
            selectedItems.add(rowId);
        }
        mSelectedIds.postValue(selectedItems);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // The home (up) button closes the activity. Other items are left unhandled.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Replaces the selection with every row id in the current cursor, keeping the action mode
     * open.
     */
    private void selectAll() {
        MessagesOperationErrorsAdapter adapter = (MessagesOperationErrorsAdapter) mViewDataBinding.recyclerView.getAdapter();
        if(adapter != null){
            mSelectedIds.postValue(adapter.getAllIds());
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the loader before super lets onLoaderReset detach the cursor from the adapter
        // and close it.
        getSupportLoaderManager().destroyLoader(LOADER_MESSAGES);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // The id and bundle are ignored because this activity runs only one loader.
        return QOSDMessageOperationAsyncHelper.getAllWithErrorsCursorLoader();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        MessagesOperationErrorsAdapter adapter = (MessagesOperationErrorsAdapter) mViewDataBinding.recyclerView.getAdapter();
        if(adapter != null && data != null){
            Cursor oldCursor = adapter.swapCursor(data);
            if(oldCursor != null && !oldCursor.isClosed() && data != oldCursor){
                DatabaseUtils.closeAsync(oldCursor);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Detaches the cursor so the adapter stops reading it, then closes it if it is still open.
        MessagesOperationErrorsAdapter adapter = (MessagesOperationErrorsAdapter) mViewDataBinding.recyclerView.getAdapter();
        if(adapter != null){
            Cursor data = adapter.swapCursor(null);
            if(data != null && !data.isClosed()){
                DatabaseUtils.closeAsync(data);
            }
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start with the inflated menu.
        mode.getMenuInflater().inflate(R.menu.action_mode_async_messages_errors_activity, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu never changes after creation, so false reports no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if(item.getItemId() == R.id.action_mode_all){
            selectAll();
            return true;
        }else if(item.getItemId() == R.id.action_delete){
            // Only a pressed-button value of 0 runs the background work. Any other value just
            // dismisses the dialog.
            MessageBox.msgBoxYesNo(this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), getResources().getString(R.string.message_delete_messages_question), (DialogInterface.OnClickListener) (di, buttonPressed) -> {
                if (buttonPressed == 0) {
                    // The selection is copied when the user confirms, so it holds what was
                    // selected then. With an empty selection the helper call is skipped, but the
                    // selection is still cleared. If every listed row was selected (e.g. 5 of 5),
                    // nothing is left to show and the activity closes.
                    Set<Long> current = mSelectedIds.getValue();
                    final Set<Long> selectedItems = current == null ? null : new HashSet<>(current);
                    final RecyclerView.Adapter<?> adapter = mViewDataBinding.recyclerView.getAdapter();
                    final int itemCount = adapter == null ? -1 : adapter.getItemCount();
                    BaseAsyncTask.execSimple(null, data -> {
                        if(selectedItems != null && !selectedItems.isEmpty()){
                            QOSDMessageOperationAsyncHelper.deleteRowIdIn(selectedItems, false);
                        }
                        mSelectedIds.postValue(new HashSet<>());
                        if(selectedItems != null && selectedItems.size() == itemCount){
                            finish();
                        }
                        return null;
                    }, null);
                }
            });
            return true;
        }else if(item.getItemId() == R.id.action_mode_restore){
            // Unlike delete, this runs with no confirmation and calls clearErrors instead. The
            // selection is copied and the item count read on the UI thread before the task starts.
            // With no adapter the count is -1, so the finish check can never match.
            Set<Long> current = mSelectedIds.getValue();
            final Set<Long> selectedItems = current == null ? null : new HashSet<>(current);
            final RecyclerView.Adapter<?> adapter = mViewDataBinding.recyclerView.getAdapter();
            final int itemCount = adapter == null ? -1 : adapter.getItemCount();
            BaseAsyncTask.execSimple(null, data -> {
                if(selectedItems != null && !selectedItems.isEmpty()){
                    QOSDMessageOperationAsyncHelper.clearErrors(selectedItems, false);
                }
                // postValue is used because it may be called from a background thread. The empty
                // set makes onSelectionChange finish the action mode.
                mSelectedIds.postValue(new HashSet<>());
                // If all listed rows were handled (3 of 3), the activity closes, but with 2 of 5
                // it stays open.
                if(selectedItems != null && selectedItems.size() == itemCount){
                    finish();
                }
                return null;
            }, null);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs whether the user closed the mode or an empty selection finished it. It clears the
        // selection and drops the mode reference so the next click starts a new mode.
        mSelectedIds.postValue(new HashSet<>());
        mActionMode = null;
    }

    /**
     * A cursor-backed list in which each row shows one operation, highlighted when its row id is
     * in the shared selection set.
     */
    public static class MessagesOperationErrorsAdapter extends RecyclerViewCursorAdapter<MessagesOperationErrorsAdapter.ViewHolder> {
        private final OnItemListener<QOSDMessageOperationAsync> mOnItemListener;
        private final OnItemBooleanListener<QOSDMessageOperationAsync> mOnItemLongListener;
        private final MutableLiveData<Set<Long>> mSelectedIds;
        private final LayoutInflater mInflater;
        /**
         * These three maps are keyed by the operation type code. Only "U" gets black text, and the
         * other codes get white.
         */
        private final Map<String, String> mOperationNames;
        private final Map<String, Integer> mOperationColors;
        private final Map<String, Integer> mOperationTextColors;
        private final DateFormat mDateFormatter;

        MessagesOperationErrorsAdapter(AsyncMessagesOperationErrorActivity activity, OnItemListener<QOSDMessageOperationAsync> onItemListener, OnItemBooleanListener<QOSDMessageOperationAsync> onItemLongListener) {
            super("_id");
            mSelectedIds = activity.mSelectedIds;
            mInflater = LayoutInflater.from(activity);
            mOnItemListener = onItemListener;
            mOnItemLongListener = onItemLongListener;
            // Stable ids let RecyclerView match rows across the frequent notifyDataSetChanged
            // calls caused by selection changes.
            setHasStableIds(true);
            mOperationNames = new HashMap<>();
            mOperationNames.put("I", activity.getString(R.string.message_operation_insert));
            mOperationNames.put("D", activity.getString(R.string.message_operation_delete));
            mOperationNames.put("R", activity.getString(R.string.message_operation_mark_read));
            mOperationNames.put("U", activity.getString(R.string.message_operation_mark_unread));
            mOperationColors = new HashMap<>();
            mOperationColors.put("I", ContextCompat.getColor(activity, R.color.message_operation_new));
            mOperationColors.put("D", ContextCompat.getColor(activity, R.color.message_operation_delete));
            mOperationColors.put("R", ContextCompat.getColor(activity, R.color.message_operation_mark_read));
            mOperationColors.put("U", ContextCompat.getColor(activity, R.color.message_operation_mark_unread));
            mOperationTextColors = new HashMap<>();
            mOperationTextColors.put("I", Color.WHITE);
            mOperationTextColors.put("D", Color.WHITE);
            mOperationTextColors.put("R", Color.WHITE);
            mOperationTextColors.put("U", Color.BLACK);
            // One formatter, using the device locale, is shared by every row binding.
            mDateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
        }

        @NonNull
        @Override
        public MessagesOperationErrorsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Listeners and the formatter are set once per holder here. bind only sets the values
            // that change per row.
            ItemMessagesAsyncErrorBinding binding = ItemMessagesAsyncErrorBinding.inflate(mInflater, parent, false);
            binding.setClickhandler(mOnItemListener);
            binding.setLongClickhandler(mOnItemLongListener);
            binding.setDateFormatter(mDateFormatter);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull MessagesOperationErrorsAdapter.ViewHolder holder, int position) {
            Cursor data = getCursor();
            // When the cursor is missing, closed or cannot reach this position, the holder is
            // unbound instead of showing a row.
            if(data != null && !data.isClosed() && data.moveToPosition(position)){
                QOSDMessageOperationAsync operation = QOSDMessageOperationAsyncHelper.fromCursor(data);
                holder.bind(operation, isSelected(operation), mOperationNames, mOperationColors, mOperationTextColors);
            }else{
                holder.unbind();
            }
        }

        /**
         * Reads the live set at bind time, so a redraw after notifyDataSetChanged shows the
         * current selection.
         */
        private boolean isSelected(QOSDMessageOperationAsync item){
            Set<Long> selectedIds = mSelectedIds.getValue();
            return (selectedIds != null && selectedIds.contains(item.getRowId()));
        }

        /**
         * Walks the whole cursor from its first row. An empty cursor returns an empty set, so
         * selectAll on an empty list finishes the action mode. Moving the cursor here does not
         * break binding, because onBindViewHolder repositions it before each read.
         */
        public Set<Long> getAllIds(){
            Set<Long> ids = new HashSet<>();
            Cursor c = getCursor();
            if(c != null && c.moveToFirst()){
                do{
                    QOSDMessageOperationAsync item = QOSDMessageOperationAsyncHelper.fromCursor(c);
                    ids.add(item.getRowId());
                }while(c.moveToNext());
            }
            return ids;
        }

        static class ViewHolder extends RecyclerView.ViewHolder{
            private final ItemMessagesAsyncErrorBinding binding;

            ViewHolder(ItemMessagesAsyncErrorBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            void bind(QOSDMessageOperationAsync item, boolean isSelected, Map<String, String> operationNames, Map<String, Integer> operationColors, Map<String, Integer> operationTextColors){
                binding.setItem(item);
                binding.setSelected(isSelected);
                StringBuilder builder = new StringBuilder();
                // The message id is prefixed only when it is positive. Id 42 with type "D" shows
                // "#42 - " followed by the delete label, while id 0 shows the label alone.
                if(item.getMessageId() > 0L){
                    builder.append("#");
                    builder.append(item.getMessageId());
                    builder.append(" - ");
                }
                builder.append(operationNames.get(item.getOperationType()));
                binding.setOperationType(builder.toString());
                // A type code missing from the maps falls back to a white background and black
                // text.
                binding.setOperationColor(operationColors.get(item.getOperationType()) == null ? Color.WHITE : operationColors.get(item.getOperationType()));
                binding.setOperationTextColor(operationTextColors.get(item.getOperationType()) == null ? Color.BLACK : operationTextColors.get(item.getOperationType()));
                // Applies the bindings now so a recycled row does not draw the previous item for a
                // frame.
                binding.executePendingBindings();
            }

            void unbind(){
                binding.unbind();
            }
        }
    }
}
