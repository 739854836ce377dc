/*
 * Shows the user's asynchronous messages as a paged list, with pull-to-refresh, filters, a cache
 * clean-up action and a multi-select delete mode. The view model supplies the paged list, the full
 * id list, the selected ids, loading state and error text as LiveData, and onCreate observes each
 * of them. The Adapter keeps copies of the id sets for highlighting rows and for select-all. A
 * long press starts an ActionMode, and taps then toggle ids in the view model's selection set.
 * Each selection change comes back through onSelectionChange, which retitles or closes the mode
 * and passes the set to the adapter. Deleting clears the selection, marks the ids deleted in the
 * repository on a background task and starts the operation worker.
 */
package com.ralrivik.ui.async;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.MessageBox;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.databinding.ActivityQmessageAsyncListBinding;
import com.ralrivik.databinding.DialogQmessageFiltersBinding;
import com.ralrivik.databinding.DialogQmessageInfoBinding;
import com.ralrivik.databinding.ItemQmessagesAsyncBinding;
import com.ralrivik.dialogs.QMessageVoiceDetailDialog;
import com.ralrivik.preferences.MessagesPreferences;
import com.ralrivik.ui.async.viewmodel.QMessageAsyncListActivityViewModel;
import com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity;
import com.ralrivik.workers.QMessageAsyncDownloadWorker;
import com.ralrivik.workers.QMessageAsyncOperationWorker;

import java.io.File;
import java.text.DateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Acts as its own ActionMode.Callback, so the contextual menu for selection mode is built and
 * handled by the callback methods below.
 */
public class QMessageAsyncListActivity extends QuatenusRootActivity implements ActionMode.Callback {

    /**
     * Non-null only while selection mode is active. It is set by the first long press and cleared
     * in onDestroyActionMode, and the click handler checks it to choose between toggling a
     * selection and opening the message.
     */
    private ActionMode mActionMode;
    private ActivityQmessageAsyncListBinding mViewDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_qmessage_async_list);

        // Without a lifecycle owner, the layout's bindings to the view model's LiveData would not
        // refresh when values change.
        mViewDataBinding.setLifecycleOwner(this);

        mViewDataBinding.setHasLogin(AppPrefs.get().isLoginSuccessfully());
        mViewDataBinding.setIsVoiceEnabled(isVoiceEnabled());
        // ViewModelProviders returns the same view model across configuration changes, so the
        // selection and loaded list survive a rotation.
        mViewDataBinding.setViewModel(ViewModelProviders.of(this).get(QMessageAsyncListActivityViewModel.class));

        setSupportActionBar(mViewDataBinding.toolbar);
        @Nullable ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The themed primary colour is read only when Cyanea has been initialised; otherwise
            // the toolbar keeps its default background.
            if (Cyanea.isInitialized()) {
                actionBar.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
            }
        }


        // In selection mode a tap toggles the message after a 150 ms delay on the main thread, or
        // posts an error for system messages, which cannot be selected. Outside selection mode a
        // voice message opens in a dialog, and any other message opens its detail screen with
        // request code 2.
        Adapter adapter = new Adapter(this, async -> {
            // A placeholder row not loaded yet has no item to act on.
            if (async == null) {
                return;
            }
            if (mActionMode != null) {
                if (!async.isSystemQOSD()) {
                    new Handler().postDelayed(() -> selectMessage(async), 150);
                } else {
                    mViewDataBinding.getViewModel().getErrorMessageLive().postValue(getString(R.string.delete_system_messages_error));
                }
            } else {
                if (async.isVoiceMessage()) {
                    QMessageVoiceDetailDialog.show(this, async);
                } else {
                    startActivityForResult(QMessageAsyncDetailActivity.getCallerIntent(this, async
                            .getMessageId()), 2);
                }
            }
        }, item -> {
            // The long-press handler always returns true, so the press is consumed even for a
            // placeholder row or a system message.
            if (item == null) {
                return true;
            }
            if (!item.isSystemQOSD()) {
                // Only the first long press starts the ActionMode; later long presses in the same
                // mode just toggle the message like a tap, without the delay.
                if (mActionMode == null) {
                    mActionMode = startSupportActionMode(this);
                }
                QMessageAsyncListActivity.this.selectMessage(item);
            } else {
                mViewDataBinding.getViewModel().getErrorMessageLive().postValue(getString(R.string.delete_system_messages_error));
            }

            return true;
        });

        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDataBinding.recyclerView.setAdapter(adapter);
        //disable blinking
        mViewDataBinding.recyclerView.setItemAnimator(null);

        // Added only for logged-in users. It hides the floating menu (voice enabled) or the
        // new-message button while the list moves and shows it again once scrolling goes idle.
        if (AppPrefs.get().isLoginSuccessfully()) {
            mViewDataBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (isVoiceEnabled()) {
                        // The dy != 0 check skips the zero-offset onScrolled call RecyclerView
                        // makes after a layout pass, so the button stays visible when nothing
                        // actually scrolled.
                        if (dy != 0 && mViewDataBinding.floatingMenuButton.getVisibility() != View.GONE) {
                            mViewDataBinding.floatingMenuButton.collapse();
                            mViewDataBinding.floatingMenuButton.setVisibility(View.GONE);
                        }
                    } else {
                        if (dy != 0 && mViewDataBinding.buttonNewMessage.isShown()) {
                            mViewDataBinding.buttonNewMessage.hide();
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (isVoiceEnabled()) {
                            mViewDataBinding.floatingMenuButton.setVisibility(View.VISIBLE);
                        } else {
                            mViewDataBinding.buttonNewMessage.show();
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

        }

        // Each of the three new-message buttons first ends any active selection mode, then opens a
        // composer with request code 1.
        mViewDataBinding.floatingTextButton.setOnClickListener(view -> {
            mViewDataBinding.floatingMenuButton.collapse();
            if (mActionMode != null) {
                mActionMode.setTitle("");
                mActionMode.finish();
            }
            startActivityForResult(QMessageAsyncNewActivity.getCallerIntentNew(QMessageAsyncListActivity.this), 1);
        });

        mViewDataBinding.buttonNewMessage.setOnClickListener(view -> {
            if (mActionMode != null) {
                mActionMode.setTitle("");
                mActionMode.finish();
            }
            startActivityForResult(QMessageAsyncNewActivity.getCallerIntentNew(QMessageAsyncListActivity.this), 1);
        });

        mViewDataBinding.floatingVoiceButton.setOnClickListener(view -> {
            mViewDataBinding.floatingMenuButton.collapse();
            if (mActionMode != null) {
                mActionMode.setTitle("");
                mActionMode.finish();
            }
            startActivityForResult(QMessageAsyncNewVoiceActivity.getCallerIntentNew(this), 1);
        });

        mViewDataBinding.swipeRefreshLayout.setColorSchemeResources(R.color.cyanea_primary_light_reference, R.color.cyanea_primary_reference,
                R.color.cyanea_primary_dark_reference, R.color.cyanea_accent_reference);
        // A pull-to-refresh runs the same view model refresh that onCreate triggers at start-up.
        mViewDataBinding.swipeRefreshLayout.setOnRefreshListener(mViewDataBinding.getViewModel()::refreshMessages);

        // The observers are registered before the initial refreshMessages and updateMessages
        // calls, so no value those calls publish is missed.
        mViewDataBinding.getViewModel().getErrorMessageLive().observe(this, this::onErrorChange);
        mViewDataBinding.getViewModel().getSelectedIds().observe(this, this::onSelectionChange);
        mViewDataBinding.getViewModel().getMessagesLive().observe(this, adapter::submitList);
        mViewDataBinding.getViewModel().getMessagesIdsLive().observe(this, adapter::submitIdsList);
        mViewDataBinding.getViewModel().getIsLoadingLive().observe(this, this::onLoadingChanged);
        mViewDataBinding.getViewModel().refreshMessages();
        mViewDataBinding.getViewModel().updateMessages(isVoiceEnabled());
    }

    /**
     * Voice support is tied to a successful login here. Being protected, it can be overridden to
     * decide this differently.
     */
    protected boolean isVoiceEnabled() {
        return AppPrefs.get().isLoginSuccessfully();
    }

    private void onLoadingChanged(Boolean isLoading) {
        // A null loading value counts as not loading, so the refresh spinner stops.
        mViewDataBinding.swipeRefreshLayout.setRefreshing(isLoading != null && isLoading);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true even with no menu inflated still lets the activity handle the home button
        // in onOptionsItemSelected.
        if (AppPrefs.get().isLoginSuccessfully()) {
            getMenuInflater().inflate(R.menu.qmessage_async_list_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_clean_cache) {
            // Clearing the cache deletes both voice directories asynchronously and cancels the
            // running refresh and both workers. Only then does it delete the user's messages from
            // the repository on a background task, so no running job keeps refilling the list.
            FileUtils.deleteDirAsync(new File(getApplication().getFilesDir() + "/qmessages/voice/"));
            FileUtils.deleteDirAsync(new File(getApplication().getFilesDir() + "/qmessages/download/voice/"));
            mViewDataBinding.getViewModel().cancelRefresh();
            QMessageAsyncOperationWorker.cancel(getApplicationContext());
            QMessageAsyncDownloadWorker.cancel(getApplicationContext());
            BaseAsyncTask.execSimple(this, activity -> QMessageAsyncRepository.get(QuatenusBaseApplication.get()).deleteUserMessages(), null);
        } else if (item.getItemId() == R.id.action_filter) {
            // The filter dialog maps each pair of stored flags onto three radio buttons. For
            // example, inbound true and outbound false checks "received". Both flags true, or both
            // false, check the combined option, so every one of the four combinations checks
            // exactly one button.
            final boolean previousShowInbound = MessagesPreferences.get().isqMessageShowInbound();
            final boolean previousShowOutbound = MessagesPreferences.get().isqMessageShowOutbound();
            final boolean previousShowText = MessagesPreferences.get().isqMessageShowTextMessages();
            final boolean previousShowVoice = MessagesPreferences.get().isqMessageShowVoiceMessages();
            DialogQmessageFiltersBinding dialogQmessageFiltersBinding = DialogQmessageFiltersBinding.inflate(LayoutInflater.from(this), null, false);
            dialogQmessageFiltersBinding.setIsVoiceEnabled(isVoiceEnabled());
            dialogQmessageFiltersBinding.radioButtonSent.setChecked(previousShowOutbound && !previousShowInbound);
            dialogQmessageFiltersBinding.radioButtonReceived.setChecked(!previousShowOutbound && previousShowInbound);
            dialogQmessageFiltersBinding.radioButtonSentReceived.setChecked(previousShowOutbound && previousShowInbound
                    || (!previousShowOutbound && !previousShowInbound));

            dialogQmessageFiltersBinding.radioButtonText.setChecked(previousShowText && !previousShowVoice);
            dialogQmessageFiltersBinding.radioButtonVoice.setChecked(!previousShowText && previousShowVoice);
            dialogQmessageFiltersBinding.radioButtonTextVoice.setChecked(previousShowText && previousShowVoice
                    || (!previousShowText && !previousShowVoice));

            AlertDialog.Builder dialogBox = new AlertDialog.Builder(this);
            dialogBox.setTitle(R.string.qmessage_filter_title);
            dialogBox.setView(dialogQmessageFiltersBinding.getRoot());
            // On save, the combined option sets both flags true, so once one of the three buttons
            // is checked, at least one flag of each pair is stored as true. The list is then
            // re-queried so the new filters apply.
            dialogBox.setPositiveButton(R.string.generic_save, (di, i) -> {
                MessagesPreferences.get().setqMessageShowInbound(this, dialogQmessageFiltersBinding.radioButtonReceived.isChecked()
                        || dialogQmessageFiltersBinding.radioButtonSentReceived.isChecked());
                MessagesPreferences.get().setqMessageShowOutbound(this, dialogQmessageFiltersBinding.radioButtonSent.isChecked()
                        || dialogQmessageFiltersBinding.radioButtonSentReceived.isChecked());
                MessagesPreferences.get().setqMessageShowTextMessages(this, dialogQmessageFiltersBinding.radioButtonText.isChecked()
                        || dialogQmessageFiltersBinding.radioButtonTextVoice.isChecked());
                MessagesPreferences.get().setqMessageShowVoiceMessages(this, dialogQmessageFiltersBinding.radioButtonVoice.isChecked()
                        || dialogQmessageFiltersBinding.radioButtonTextVoice.isChecked());
                mViewDataBinding.getViewModel().updateMessages(isVoiceEnabled());
            });
            dialogBox.setNegativeButton(R.string.generic_cancel, null);
            dialogBox.create().show();
        } else if (item.getItemId() == R.id.action_info) {
            // The info dialog's binding gets this activity as lifecycle owner so any LiveData it
            // binds stays current while the dialog is shown.
            DialogQmessageInfoBinding dialogQmessageInfoBinding = DialogQmessageInfoBinding.inflate(LayoutInflater.from(this), null, false);
            dialogQmessageInfoBinding.setIsVoiceEnabled(isVoiceEnabled());
            dialogQmessageInfoBinding.setLifecycleOwner(this);
            AlertDialog.Builder dialogBox = new AlertDialog.Builder(this);
            dialogBox.setTitle(R.string.generic_information);
            dialogBox.setView(dialogQmessageInfoBinding.getRoot());

            dialogBox.setPositiveButton(R.string.generic_close, null);
            dialogBox.create().show();
        } else {
            // Returning false for unhandled items lets the framework or the superclass process
            // them.
            return false;
        }
        return true;
    }


    /**
     * Works on the view model's current set, or a new one if none has been set yet. add() returns
     * false only when the id is already present, and remove() then succeeds, so setValue always
     * runs. For example, with {5}, tapping 5 gives {} and tapping 7 gives {5, 7}. setValue
     * dispatches synchronously, so callers must be on the main thread.
     */
    private void selectMessage(QMessageAsync item) {
        Set<Long> selectedIds = mViewDataBinding.getViewModel().getSelectedIds().getValue();
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }
        // toggles the selection: removes the id when it was already selected
        if (selectedIds.add(item.getMessageId())
                || selectedIds.remove(item.getMessageId())) {
            mViewDataBinding.getViewModel().getSelectedIds().setValue(selectedIds);
        }
    }

    /**
     * Null or empty error text is ignored. Otherwise the snackbar's text view is made white and
     * then given the message.
     */
    private void onErrorChange(String s) {
        if (!TextUtils.isEmpty(s)) {
            Snackbar snackbar = Snackbar.make(mViewDataBinding
                    .coordinatorLayout, "", Snackbar.LENGTH_SHORT);

            TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            if (tv != null) tv.setTextColor(Color.WHITE);

            snackbar.setText(s);

            snackbar.show();
        }
    }

    /**
     * An empty selection closes the mode. Otherwise the mode is retitled with the plural resource,
     * so three selected ids format the quantity string with 3. The adapter always receives the new
     * set so the row highlights match it.
     */
    private void onSelectionChange(Set<Long> selection) {
        if (mActionMode != null) {
            if (selection.isEmpty()) {
                mActionMode.setTitle("");
                mActionMode.finish();
            } else {
                mActionMode.setTitle(getResources().getQuantityString(R.plurals.selected_messages,
                        selection.size(), selection.size()));
            }
        }

        Adapter adapter = (Adapter) mViewDataBinding.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.submitSelectedIds(selection);
        }
    }

    private void selectAllMessages() {

        Adapter adapter = (Adapter) mViewDataBinding.recyclerView.getAdapter();
        if (adapter != null) {
            // Selects every id last passed to submitIdsList, whichever pages of the paged list are
            // loaded. A copy of the adapter's set is what gets posted.
            mViewDataBinding.getViewModel().getSelectedIds().postValue(new HashSet<>(adapter.messageIds.get()));
        }
    }

    /**
     * Does nothing when the selection is null or empty. The captured set is passed to the
     * background task, and a fresh empty set is posted to the view model. Once that empty set
     * arrives, onSelectionChange closes the action mode.
     */
    private void deleteSelectedMessages() {
        final Set<Long> selectedIds = mViewDataBinding.getViewModel().getSelectedIds().getValue();

        if (selectedIds != null && !selectedIds.isEmpty()) {
            mViewDataBinding.getViewModel().getSelectedIds().postValue(new HashSet<>());
            // On the background task, the ids are marked deleted in the repository before the
            // operation worker is started, so the worker sees the new state. A pair with a null
            // part is skipped.
            BaseAsyncTask.execSimple(new Pair<>(getApplicationContext(), selectedIds), pair -> {
                if (pair != null && pair.first != null && pair.second != null) {
                    QMessageAsyncRepository.get(pair.first).markAsDeleted(ArrayUtils.toLongArray(pair
                            .second));
                    QMessageAsyncOperationWorker.start(pair.first);
                }
                return null;
            }, null);
        }

    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning true lets the ActionMode start with the inflated menu.
        actionMode.getMenuInflater().inflate(R.menu.action_mode_qmessages_async_list_activity, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_mode_all) {
            selectAllMessages();
            return true;
        } else if (menuItem.getItemId() == R.id.action_delete) {
            // Deleting asks for confirmation first. The callback treats button index 0 as yes and
            // posts the deletion to the main looper, because the selection LiveData is read there.
            MessageBox.msgBoxYesNo(this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class)
                    .getApplicationName(), getResources().getString(R.string.message_delete_messages_question), (di, i) -> {
                if (i == 0) {
                    new Handler(Looper.getMainLooper()).post(this::deleteSelectedMessages);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Clearing the selection rebinds every row without highlights. Nulling the field
        // afterwards makes later taps open messages again.
        mViewDataBinding.getViewModel().getSelectedIds().setValue(new HashSet<>());
        mActionMode = null;
    }

    /**
     * A paged adapter that also keeps two id sets in AtomicReferences. messageIds holds every id
     * from the last submitIdsList call and feeds select-all. selectedIds is a snapshot of the
     * selection and decides each row's highlight.
     */
    private static final class Adapter extends PagedListAdapter<QMessageAsync, BaseLifecycleViewHolder<ItemQmessagesAsyncBinding>> {

        private final LayoutInflater layoutInflater;
        private final OnItemListener<QMessageAsync> onItemListener;
        private final OnItemBooleanListener<QMessageAsync> onItemLongListener;
        private final AtomicReference<Set<Long>> messageIds;
        private final AtomicReference<Set<Long>> selectedIds;
        private final DateUtils.TimeAgoFormatter timeAgoFormatter;
        private final DateFormat dateFormatter;
        private final Spanned voiceMessageText;

        private Adapter(QMessageAsyncListActivity activity, OnItemListener<QMessageAsync>
                onItemListener, OnItemBooleanListener<QMessageAsync> onItemLongListener) {
            // Rows match by message id, and a matched row is redrawn only when isContentTheSame
            // reports a change.
            super(new DiffUtil
                    .ItemCallback<QMessageAsync>() {
                @Override
                public boolean areItemsTheSame(QMessageAsync oldItem, QMessageAsync newItem) {
                    return oldItem.getMessageId() == newItem.getMessageId();
                }

                @Override
                public boolean areContentsTheSame(QMessageAsync oldItem, QMessageAsync newItem) {
                    return oldItem.isContentTheSame(newItem);
                }
            });
            this.layoutInflater = LayoutInflater.from(activity);
            this.onItemListener = onItemListener;
            this.onItemLongListener = onItemLongListener;
            // Both sets start empty, so selection checks and select-all work before the first
            // submission.
            this.messageIds = new AtomicReference<>();
            this.messageIds.set(new HashSet<>());
            this.selectedIds = new AtomicReference<>();
            this.selectedIds.set(new HashSet<>());

            this.timeAgoFormatter = new DateUtils.TimeAgoFormatter(activity, true);
            this.dateFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

            // Html.FROM_HTML_MODE_LEGACY is only available from API 24; older versions use the
            // deprecated single-argument form. The text is parsed once and shared by every voice
            // row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.voiceMessageText = Html.fromHtml(activity.getString(R.string.voice_message), Html.FROM_HTML_MODE_LEGACY);
            } else {
                //noinspection deprecation
                this.voiceMessageText = Html.fromHtml(activity.getString(R.string.voice_message));
            }
            // Stable ids require getItemId to return a consistent value for each row.
            setHasStableIds(true);
        }

        /**
         * A copy is stored because selectMessage mutates the view model's set in place. The
         * adapter's snapshot changes only on resubmission, and every bound row is then rebound to
         * refresh its highlight.
         */
        private void submitSelectedIds(Set<Long> ids) {
            if (ids != null && !ids.isEmpty()) {
                this.selectedIds.set(new HashSet<>(ids));
            } else {
                this.selectedIds.set(new HashSet<>());
            }
            notifyDataSetChanged();
        }

        /**
         * The list becomes a set, so duplicate ids collapse. Null or empty input leaves an empty
         * set, and select-all then selects nothing.
         */
        private void submitIdsList(List<Long> ids) {
            if (ids != null && !ids.isEmpty()) {
                this.messageIds.set(new HashSet<>(ids));
            } else {
                this.messageIds.set(new HashSet<>());
            }
            notifyDataSetChanged();
        }

        /**
         * Attaching calls super before starting the holder's lifecycle; detaching stops the
         * holder's lifecycle before calling super.
         */
        @Override
        public void
        onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemQmessagesAsyncBinding> holder) {
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull
                                                     BaseLifecycleViewHolder<ItemQmessagesAsyncBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<ItemQmessagesAsyncBinding> onCreateViewHolder(@NonNull
                                                                                                     ViewGroup parent, int viewType) {
            ItemQmessagesAsyncBinding itemQmessagesAsyncBinding = ItemQmessagesAsyncBinding
                    .inflate(layoutInflater, parent, false);

            // The click handlers and the default unselected state are set once per holder;
            // onBindViewHolder then updates only what differs.
            itemQmessagesAsyncBinding.setClickhandler(onItemListener);
            itemQmessagesAsyncBinding.setLongClickhandler(onItemLongListener);
            itemQmessagesAsyncBinding.setSelected(false);


            return new BaseLifecycleViewHolder<>(itemQmessagesAsyncBinding);
        }

        /**
         * Every setter is guarded by an equality check, so a rebind (triggered on every selection
         * change) touches only binding values that actually changed.
         */
        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemQmessagesAsyncBinding> holder, int position) {
            QMessageAsync item = getItem(position);
            // A null item is a placeholder that has not been loaded yet; its holder's bindings are
            // cleared.
            if (item != null) {

                final Spanned messageContent;

                if (item.isVoiceMessage()) {
                    messageContent = voiceMessageText;
                } else {
                    messageContent = item.getHtmlSubject();
                }

                // A null subject is compared as the empty string.
                final String currentContent = item.getSubject() == null ? "" : item.getSubject();

                // If getSubject() is "Hello" and the spanned text reads "Hello" too, the plain
                // string is bound and the spanned one cleared. Voice rows, or subjects whose
                // spanned text reads differently, bind the spanned form and clear the plain one.
                if (currentContent.equals(messageContent.toString()) && !item.isVoiceMessage()) {
                    if (!ObjectsCompat.equals(currentContent, holder.getBinding().getMessageSubject())) {
                        holder.getBinding().setMessageSubject(currentContent);
                    }
                    if (!ObjectsCompat.equals(null, holder.getBinding().getMessageSubjectSpanned())) {
                        holder.getBinding().setMessageSubjectSpanned(null);
                    }
                } else {
                    if (!ObjectsCompat.equals(null, holder.getBinding().getMessageSubject())) {
                        holder.getBinding().setMessageSubject(null);
                    }
                    if (!ObjectsCompat.equals(messageContent, holder.getBinding()
                            .getMessageSubjectSpanned())) {
                        holder.getBinding().setMessageSubjectSpanned(messageContent);
                    }
                }

                if (!item.isContentTheSame(holder.getBinding().getItem())) {
                    holder.getBinding().setItem(item);
                }

                // The highlight comes from the adapter's snapshot, not from the view model's live
                // set.
                final boolean isSelected = selectedIds.get().contains(item.getMessageId());
                if (!ObjectsCompat.equals(holder.getBinding().getSelected(), isSelected)) {
                    holder.getBinding().setSelected(isSelected);
                }
                // The short date-time formatter is passed to the item, which may return null; that
                // null is bound as is.
                final @Nullable String messageTime = item.getDateToDisplay(dateFormatter);
                if (!ObjectsCompat.equals(holder.getBinding().getMessageDate(), messageTime)) {
                    holder.getBinding().setMessageDate(messageTime);
                }
            } else {
                // A placeholder row has every binding value reset, so a recycled holder shows
                // nothing from its previous message.
                holder.getBinding().setMessageSubject(null);
                holder.getBinding().setMessageSubjectSpanned(null);
                holder.getBinding().setItem(null);
                holder.getBinding().setSelected(false);
                holder.getBinding().setMessageDate(null);
            }
        }

        @Override
        public long getItemId(int position) {
            QMessageAsync item = getItem(position);

            // Loaded rows use the message id. A placeholder falls back to its position, which
            // stands in until the row loads and takes its real id.
            return item == null ? position : item.getMessageId();
        }


    }

}
