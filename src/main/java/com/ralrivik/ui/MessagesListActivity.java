/*
 * Shows the user's message headers in a list, with pull-to-refresh, a button for a new message,
 * and a selection mode for deleting several messages at once. The activity creates
 * MessagesListActivityViewModel and observes its LiveData for the list, the selected ids, loading
 * and deleting flags, and error texts. Each observer updates one piece of UI: the adapter, the
 * action-mode title, the refresh spinner, the progress dialog or a snackbar. Taps and long presses
 * on rows come back to the activity through the listener interfaces. Results from the detail and
 * new-message screens are fed back into the view model.
 */
package com.ralrivik.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.databinding.ActivityMessagesLayoutBinding;
import com.ralrivik.databinding.ItemMessagesHeaderBinding;
import com.ralrivik.ui.viewmodel.MessagesListActivityViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MessagesListActivity extends QuatenusFlatActivity implements OnItemListener<QuatenusMessageHeader>,
        OnItemBooleanListener<QuatenusMessageHeader>, ActionMode.Callback {
    /**
     * Extra keys that the detail and new-message screens put in their result Intent;
     * onActivityResult reads them in the order refresh, update, delete.
     */
    public static final String BUNDLE_REFRESH = "refreshMessages";
    public static final String BUNDLE_UPDATE = "updateMessage";
    public static final String BUNDLE_DELETE = "deleteMessage";
    /**
     * Request codes that let onActivityResult handle only results from the two screens this
     * activity starts.
     */
    private static final int REQUEST_CODE_DETAIL = 101;
    private static final int REQUEST_CODE_NEW = 102;
    private ActivityMessagesLayoutBinding mViewDataBinding;
    /**
     * Progress dialog shown while a deletion runs; it is kept so it can be dismissed when deleting
     * ends or the activity is destroyed.
     */
    private ProgressDialog mDeletingDialog = null;
    /**
     * Non-null only while selection mode is active; onDestroyActionMode sets it back to null, and
     * onItem uses it to choose between selecting a row and opening it.
     */
    private ActionMode mActionMode;
    /**
     * Snackbar created on first use for loading errors and reused after that; short notices use
     * their own snackbar instead.
     */
    private Snackbar mSnackbar;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.qosd_list_title);
    }

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_messages);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_messages_layout;
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.db_ent_messages);
    }

    /**
     * Index 0 gives the window title and 1 gives the stored user name; any other index gives null.
     */
    @Override
    protected String getHeaderText(int headertextRight) {
        if (headertextRight == 0) {
            return getWindowTitle();
        } else if (headertextRight == 1) {
            return ApplicationPreferences.getInstance().getUserName();
        }
        return null;
    }

    @Override
    public void updateResultsInUi() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // At most one extra is acted on. For example, a result with refresh=true and an updated
        // message causes a full reload, and the update extra is ignored.
        if (requestCode == REQUEST_CODE_NEW || requestCode == REQUEST_CODE_DETAIL) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                boolean refresh = data.getBooleanExtra(BUNDLE_REFRESH, false);
                if (refresh) {
                    mViewDataBinding.getViewModel().startLoad(getApplicationContext());
                } else {
                    QuatenusMessageHeader messageRead = data.getParcelableExtra(BUNDLE_UPDATE);
                    if (messageRead != null) {
                        mViewDataBinding.getViewModel().updateMessage(messageRead);
                    } else {
                        QuatenusMessageHeader messageDeleted = data.getParcelableExtra(BUNDLE_DELETE);
                        if (messageDeleted != null) {
                            mViewDataBinding.getViewModel().deleteMessage(messageDeleted);
                        }
                    }
                }
            }
        }
    }

    /**
     * The binding and view model must be set up before the adapter and observers, because the
     * adapter reaches the view model through mActivity.mViewDataBinding when binding rows.
     */
    @Override
    protected void initActivityBeforePermissions(Bundle savedInstanceState) {
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_messages_layout);
        mViewDataBinding.setLifecycleOwner(this);
        mViewDataBinding.setViewModel(ViewModelProviders.of(this).get(MessagesListActivityViewModel.class));
        // Hides the separator of the inherited flat header in this layout.
        findViewById(R.id.flatheader_separator).setVisibility(View.GONE);

        // Lets the LiveData lambdas below call the private handlers through this reference.
        final MessagesListActivity activity = this;
        MessagesHeadersAdapter adapter = new MessagesHeadersAdapter(this, this, this);
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDataBinding.recyclerView.setAdapter(adapter);

        mViewDataBinding.recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // Any vertical movement, up or down, hides the new-message button;
                        // onScrollStateChanged shows it again once scrolling stops.
                        if (((dy > 0) || (dy < 0)) && mViewDataBinding.buttonNewMessage.isShown())
                            mViewDataBinding.buttonNewMessage.hide();
                    }

                    @Override
                    public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            mViewDataBinding.buttonNewMessage.show();
                        }
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                }
        );

        // Each observer is tied to this activity's lifecycle, so updates arrive only while it is
        // started and stop when it is destroyed.
        mViewDataBinding.getViewModel().getMessagesHeadersLive().observe(this, list -> activity.updateItems(list));
        mViewDataBinding.getViewModel().getSelectedMessagesIdsLive().observe(this, Ids -> activity.onSelectionChange(Ids));
        mViewDataBinding.getViewModel().isLoadingLive().observe(this, isLoading -> activity.onLoadingStatusChange(isLoading));
        mViewDataBinding.getViewModel().getLoadingErrorMessageLive().observe(this, msg -> activity.onErrorChange(msg));
        mViewDataBinding.getViewModel().isDeletingLive().observe(this, deleting -> activity.onDeletingStatusChange(deleting));
        mViewDataBinding.getViewModel().getDeletingErrorMessageLive().observe(this, msg -> activity.onDeletingMessageChange(msg));

        // Leaves selection mode before opening the new-message screen, so the selection is cleared
        // through onDestroyActionMode.
        mViewDataBinding.buttonNewMessage.setOnClickListener(l -> {
            if (mActionMode != null) {
                mActionMode.setTitle("");
                mActionMode.finish();
            }
            startActivityForResult(MessageNewActivity.getCallerIntentNew(getApplicationContext()), REQUEST_CODE_NEW);
        });

        mViewDataBinding.swipeRefreshLayout.setColorSchemeResources(R.color.cyanea_primary_light_reference, R.color.cyanea_primary_reference, R.color.cyanea_primary_dark_reference, R.color.cyanea_accent_reference);
        // Pulling down runs the same reload as the initial load; the isLoading observer then
        // drives the spinner.
        mViewDataBinding.swipeRefreshLayout.setOnRefreshListener(() -> mViewDataBinding.getViewModel().startLoad(getBaseContext()));
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Starts the first load once the activity is set up; later loads come from swipe, results
        // and delete errors.
        mViewDataBinding.getViewModel().startLoad(getApplicationContext());
    }


    private void updateItems(List<QuatenusMessageHeader> items) {
        RecyclerView.Adapter adapter = mViewDataBinding.recyclerView.getAdapter();
        if (adapter != null) {
            ((MessagesHeadersAdapter) adapter).updateItems(items);
        }
    }

    /**
     * Does nothing outside selection mode. An empty set ends the mode; otherwise the title uses
     * the plural resource, e.g. 3 ids gives the "selected" quantity string for 3. All rows are
     * then redrawn, because each row reads its selected flag only when it is bound.
     */
    private void onSelectionChange(Set<Integer> Ids) {
        if (mActionMode != null) {
            if (Ids.isEmpty()) {
                mActionMode.setTitle("");
                mActionMode.finish();
            } else {
                mActionMode.setTitle(getResources().getQuantityString(R.plurals.selected_messages, Ids.size(), Ids.size()));
            }
            final RecyclerView.Adapter adapter = mViewDataBinding.recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When deleting turns true, a cancelable progress dialog shows the number of selected
     * messages, and cancelling it calls cancelDeleting. When it turns false, the dialog is
     * dismissed and selection mode is ended.
     */
    private void onDeletingStatusChange(Boolean deleting) {
        if (deleting) {
            Set<Integer> Ids = mViewDataBinding.getViewModel().getSelectedMessagesIdsLive().getValue();
            // A selection that has not been set yet counts as zero messages for the plural text.
            int selectedCount = Ids == null ? 0 : Ids.size();
            mDeletingDialog = ProgressDialog.show(
                    MessagesListActivity.this,
                    null,
                    getResources().getQuantityString(R.plurals.deleting_messages, selectedCount, selectedCount),
                    true, true, dialog -> mViewDataBinding.getViewModel().cancelDeleting());
        } else {
            if (mDeletingDialog != null && mDeletingDialog.isShowing()) {
                mDeletingDialog.dismiss();
            }
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }
    }

    /**
     * A non-empty delete error is shown in a dialog, and the list is then reloaded so it matches
     * what was actually deleted.
     */
    private void onDeletingMessageChange(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            MessageBox.msgBoxOk(this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), msg, null);
            mViewDataBinding.getViewModel().startLoad(getApplicationContext());
        }
    }

    private void onLoadingStatusChange(boolean loading) {
        mViewDataBinding.swipeRefreshLayout.setRefreshing(loading);
    }

    /**
     * Any visible error snackbar is dismissed first, so a null or empty message simply hides it. A
     * non-empty message reuses the single indefinite snackbar, which has white text and an OK
     * action that dismisses it.
     */
    private void onErrorChange(String errorMessage) {
        if (mSnackbar != null && mSnackbar.isShown()) {
            mSnackbar.dismiss();
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            if (mSnackbar == null) {
                mSnackbar = Snackbar.make(mViewDataBinding.coordinatorLayout, "", Snackbar.LENGTH_INDEFINITE);
                TextView tv = mSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                if (tv != null) {
                    tv.setTextColor(Color.WHITE);
                }
            }
            mSnackbar.setText(errorMessage);
            mSnackbar.setAction(getString(R.string.generic_ok), view -> mSnackbar.dismiss());
            mSnackbar.show();
        }
    }

    /**
     * In selection mode a tap passes the message id to selectMessage; system messages are refused
     * with a short notice. Outside selection mode the tap opens the detail screen for a result.
     */
    @Override
    public void onItem(QuatenusMessageHeader item) {
        if (mActionMode != null) {
            if (!item.isSystemQOSD()) {
                mViewDataBinding.getViewModel().selectMessage(item.getMessageId());
            } else {
                showTempSnakeBar(R.string.delete_system_messages_error);
            }
        } else {
            if (mActionMode != null) {
                mActionMode.setTitle("");
                mActionMode.finish();
            }
            startActivityForResult(MessageDetailActivity.getCallerIntent(this, item), REQUEST_CODE_DETAIL);
        }
    }

    /**
     * A long press on a non-system message starts selection mode on the first press and shows the
     * toolbar wrapper, then selects that message. It returns true in every case, so the long press
     * is always consumed.
     */
    @Override
    public boolean onItemBoolean(QuatenusMessageHeader item) {
        if (!item.isSystemQOSD()) {
            if (mActionMode == null) {
                mActionMode = startSupportActionMode(this);
                mViewDataBinding.toolbarWrapper.setVisibility(View.VISIBLE);
            }
            mViewDataBinding.getViewModel().selectMessage(item.getMessageId());
        } else {
            showTempSnakeBar(R.string.delete_system_messages_error);
        }
        return true;
    }

    /**
     * The error snackbar is dismissed if it is shown or queued, so it does not compete with this
     * short-lived notice.
     */
    private void showTempSnakeBar(int stringResId) {
        if (mSnackbar != null && mSnackbar.isShownOrQueued()) {
            mSnackbar.dismiss();
        }
        Snackbar snackbar = Snackbar.make(mViewDataBinding.coordinatorLayout, stringResId, Snackbar.LENGTH_SHORT);
        TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (tv != null) {
            tv.setTextColor(Color.WHITE);
        }
        snackbar.show();
    }

    /**
     * Inflates the select-all and delete actions for the contextual bar.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.action_mode_messages_list_activity, menu);
        return true;
    }

    /**
     * Returning false means the menu never needs changing after it is created.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /**
     * Select-all is passed straight to the view model. Delete first asks for confirmation, and
     * only button index 0 in the callback starts the deletion of the selected messages.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_mode_all) {
            mViewDataBinding.getViewModel().selectAllMessages();
            return true;
        } else if (item.getItemId() == R.id.action_delete) {
            MessageBox.msgBoxYesNo(
                    MessagesListActivity.this,
                    ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(),
                    getResources().getString(R.string.message_delete_messages_question),
                    (dialog, which) -> {
                        if (which == 0) {
                            mViewDataBinding.getViewModel().deleteSelectedMessages(getApplicationContext());
                        }
                    }
            );
            return true;
        }
        return false;
    }

    /**
     * Runs however the mode ends, whether by back press or finish(). It clears the selection,
     * hides the toolbar wrapper and drops the reference, so later taps open messages again.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        mViewDataBinding.getViewModel().clearMessagesSelection();
        mViewDataBinding.toolbarWrapper.setVisibility(View.GONE);
        mActionMode = null;
    }

    /**
     * Turns off the inherited wait dialog; the swipe-refresh spinner shows loading progress
     * instead.
     */
    @Override
    protected boolean showWaitDialog() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before the super call.
        if (mDeletingDialog != null && mDeletingDialog.isShowing()) {
            mDeletingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Keeps the rows as a flat list replaced wholesale on each update. Row ids come from message
     * ids, so the RecyclerView can match rows across updates.
     */
    public static class MessagesHeadersAdapter extends RecyclerView.Adapter<MessagesHeadersAdapter.ViewHolder> {
        private final List<QuatenusMessageHeader> mItems;
        private final OnItemListener<QuatenusMessageHeader> mOnItemListener;
        private final OnItemBooleanListener<QuatenusMessageHeader> mOnItemLongListener;
        private final LayoutInflater mInflater;
        private final MessagesListActivity mActivity;

        MessagesHeadersAdapter(MessagesListActivity activity, OnItemListener<QuatenusMessageHeader> onItemListener, OnItemBooleanListener<QuatenusMessageHeader> onItemLongListener) {
            mActivity = activity;
            mInflater = LayoutInflater.from(activity);
            // Wrapped as synchronized so single add, clear and get calls are serialized.
            mItems = Collections.synchronizedList(new ArrayList<>());
            mOnItemListener = onItemListener;
            mOnItemLongListener = onItemLongListener;
            // Stable ids require getItemId to return a distinct value for each message in the
            // list.
            setHasStableIds(true);
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            private final ItemMessagesHeaderBinding binding;

            ViewHolder(ItemMessagesHeaderBinding itemBinding) {
                super(itemBinding.getRoot());
                binding = itemBinding;
            }

            /**
             * The selected flag comes from the view model at bind time, and executePendingBindings
             * applies it right away instead of on the next frame.
             */
            void bind(QuatenusMessageHeader item, MessagesListActivityViewModel viewModel) {
                binding.setItem(item);
                binding.setSelected(viewModel.isMessageSelected(item));
                binding.executePendingBindings();
            }

            void unbind() {
                binding.unbind();
            }
        }

        /**
         * Replaces the contents in one step and redraws every row; a null list would fail at
         * addAll.
         */
        private void updateItems(List<QuatenusMessageHeader> items) {
            mItems.clear();
            mItems.addAll(items);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Click handlers are attached once for each created holder; the item itself is
            // attached later in bind.
            ItemMessagesHeaderBinding itemBinding = ItemMessagesHeaderBinding.inflate(mInflater, parent, false);
            itemBinding.setClickhandler(mOnItemListener);
            itemBinding.setLongClickhandler(mOnItemLongListener);
            return new ViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            QuatenusMessageHeader item = mItems.get(position);
            // A null entry clears the row's bindings instead of binding data.
            if (item != null) {
                holder.bind(item, mActivity.mViewDataBinding.getViewModel());
            } else {
                holder.unbind();
            }
        }

        @Override
        public long getItemId(int position) {
            // Uses the message id as the stable id; a null entry here would throw.
            return mItems.get(position).getMessageId();
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
