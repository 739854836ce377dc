/*
 * Shows the locally stored asynchronous messages in a list and keeps that store in step with the
 * server. On creation it starts two cursor loaders, one over the messages and one over operations
 * with errors, and runs a refresh task that downloads headers, merges them into the local tables
 * and then restarts the message loader. A long press on a row that is not a system message opens a
 * contextual action mode. The selected ids live in the view model and drive both the action mode
 * title and each row's highlight. Deleting removes the rows locally, queues "D" operations and
 * starts the operation worker, while the errors loader shows or hides the errors menu item.
 */
package com.ralrivik.ui.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.core.util.ObjectsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.database.helper.QOSDMessageAsyncHelper;
import com.dornevan.database.helper.QOSDMessageOperationAsyncHelper;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;
import com.dornevan.firebase.messaging.database.repository.QFirebaseStatusRepository;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.QObjects;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.databinding.ActivityAsyncMessagesListBinding;
import com.ralrivik.databinding.ItemMessagesAsyncBinding;
import com.ralrivik.ui.async.viewmodel.AsyncMessagesListActivityViewModel;
import com.ralrivik.web.loaders.QuatenusMessageHeaderLoader;
import com.ralrivik.workers.QOSDMessageAsyncBodiesWorker;
import com.ralrivik.workers.QOSDMessageOperationAsyncWorker;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Activity showing Messages Headers list
 */
public class AsyncMessagesListActivity extends QuatenusRootActivity implements LoaderManager.LoaderCallbacks<Cursor>, ActionMode.Callback {

    /**
     * Loader ids shared by every loader callback; onCreateLoader returns the errors loader for any
     * id other than LOADER_MESSAGES.
     */
    private static final int LOADER_MESSAGES = 1;
    private static final int LOADER_MESSAGES_ERRORS = 2;
    private ActivityAsyncMessagesListBinding mViewDataBinding;
    /**
     * Handles of the running refresh and delete tasks, kept so a newer run, the progress dialog or
     * onDestroy can cancel them.
     */
    private BaseAsyncTask mRefreshTask = null;
    private BaseAsyncTask mDeteleTask = null;
    private ActionMode mActionMode = null;
    /**
     * Created on the first delete and reused for later ones.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Null until onCreateOptionsMenu runs, so onHasErrorsChanged checks it before use.
     */
    private MenuItem mErrorsMenus = null;
    /**
     * True when the errors loader returns at least one row; it starts false so the errors menu
     * item begins hidden.
     */
    private MutableLiveData<Boolean> mHasErrors = new MutableLiveData<>();

    public AsyncMessagesListActivity() {
        super();
        mHasErrors.setValue(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_async_messages_list);
        // A lifecycle owner is needed for LiveData values used in the layout bindings to update
        // the views.
        mViewDataBinding.setLifecycleOwner(this);
        // The view model outlives configuration changes, so the selected ids and error message it
        // holds carry over when the activity is re-created.
        mViewDataBinding.setViewModel(ViewModelProviders.of(this).get(AsyncMessagesListActivityViewModel.class));
        setSupportActionBar(mViewDataBinding.toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            // The theme's primary colour is applied to the action bar only once the Cyanea
            // instance is initialized.
            if (Cyanea.isInitialized()) {
                ab.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
            }
        }

        // A short tap in action mode toggles the row, but refuses system messages with an error;
        // outside action mode it opens the detail screen with request code 2.
        final MessagesHeadersAdapter adapter = new MessagesHeadersAdapter(this,
                qOSDMessageAsync -> {
                   if (mActionMode != null) {
                       if (qOSDMessageAsync.isSystemQOSD()) {
                           mViewDataBinding.getViewModel().getErrorMessageLive().postValue(getString(R.string.delete_system_messages_error));
                       } else {
                           selectMessage(qOSDMessageAsync);
                       }
                   } else {
                       startActivityForResult(AsyncMessagesDetailActivity.getCallerIntent(AsyncMessagesListActivity.this, qOSDMessageAsync.getMessageId()), 2);
                   }
                }, qOSDMessageAsync -> {
                    // A long press refuses system messages; otherwise it starts the action mode
                    // when none is open and toggles the row, returning true so the press counts as
                    // handled.
                    if (qOSDMessageAsync.isSystemQOSD()) {
                        mViewDataBinding.getViewModel().getErrorMessageLive().postValue(getString(R.string.delete_system_messages_error));
                    } else {
                        if (mActionMode == null) {
                            mActionMode = startSupportActionMode(AsyncMessagesListActivity.this);
                        }
                        selectMessage(qOSDMessageAsync);
                    }
                    return true;
                }
            );
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDataBinding.recyclerView.setAdapter(adapter);

        mViewDataBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement hides the new message button while it is visible;
                // onScrollStateChanged shows it again once scrolling settles to idle.
                if ((dy > 0 || dy < 0) && mViewDataBinding.buttonNewMessage.isShown()) {
                    mViewDataBinding.buttonNewMessage.hide();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mViewDataBinding.buttonNewMessage.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        final AsyncMessagesListActivity activity = this;
        // An open action mode is closed first, which clears the selection, before the new message
        // screen opens with request code 1.
        mViewDataBinding.buttonNewMessage.setOnClickListener(view -> {
            if (mActionMode != null) {
                mActionMode.setTitle("");
                mActionMode.finish();
            }
            activity.startActivityForResult(AsyncMessageNewActivity.getCallerIntentNew(activity), 1);
        });

        mViewDataBinding.swipeRefreshLayout.setColorSchemeResources(R.color.cyanea_primary_light_reference, R.color.cyanea_primary_reference, R.color.cyanea_primary_dark_reference, R.color.cyanea_accent_reference);
        mViewDataBinding.swipeRefreshLayout.setOnRefreshListener(activity::refreshMessages);
        mViewDataBinding.getViewModel().getErrorMessageLive().observe(activity, activity::onErrorChange);
        mViewDataBinding.getViewModel().getSelectedIds().observe(activity, activity::onSelectionChange);
        // Both loaders use this activity as callbacks; onLoadFinished and onLoaderReset tell them
        // apart by id.
        getSupportLoaderManager().initLoader(LOADER_MESSAGES, new Bundle(), activity);
        getSupportLoaderManager().initLoader(LOADER_MESSAGES_ERRORS, new Bundle(), activity);
        // Shows the spinner for the first refresh; refreshMessagesListener hides it when the task
        // hands back its result.
        mViewDataBinding.swipeRefreshLayout.setRefreshing(true);
        activity.refreshMessages();
        // LiveData gives its current value to a new active observer, so the errors item visibility
        // is applied even if the errors loader finished first.
        mHasErrors.observe(activity, activity::onHasErrorsChanged);
    }

    /**
     * A null value counts as no errors.
     */
    private void onHasErrorsChanged(Boolean hasErrors) {
        if (mErrorsMenus != null) {
            mErrorsMenus.setVisible(hasErrors == null ? false : hasErrors.booleanValue());
        }
    }

    @Override
    protected void onDestroy() {
        // The refresh starts again in onCreate. A confirmed delete is left to finish.
        AsyncTaskUtils.cancel(true, mRefreshTask);
        // The dialog is dismissed so it is not left attached to the window of a destroyed
        // activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Destroying a loader that delivered data calls onLoaderReset, which detaches and closes
        // the adapter cursor.
        getSupportLoaderManager().destroyLoader(LOADER_MESSAGES);
        getSupportLoaderManager().destroyLoader(LOADER_MESSAGES_ERRORS);
        super.onDestroy();
    }

    /**
     * The selection set is changed in place and set back on the LiveData so its observer,
     * onSelectionChange, runs.
     */
    private void selectMessage(@NonNull QOSDMessageAsync item) {
        Set<Long> selected = mViewDataBinding.getViewModel().getSelectedIds().getValue();
        if (selected == null) {
            selected = new HashSet<>();
        }
        // toggles the selection of the message
        if (selected.add(item.getMessageId()) || selected.remove(item.getMessageId())) {
            // add returns false when the id is already present, so remove runs instead: with {4}
            // and id 4 the set becomes {}, which then ends the action mode through
            // onSelectionChange. One of the two calls always succeeds.
            mViewDataBinding.getViewModel().getSelectedIds().setValue(selected);
        }
    }

    private void selectAllMessages() {
        // Runs on the main thread, which also binds the rows, so the cursor is never moved by two
        // threads at once. System messages are left out by getAllIds.
        MessagesHeadersAdapter adapter = (MessagesHeadersAdapter) mViewDataBinding.recyclerView.getAdapter();
        // Replaces the whole selection with a new set, so rows not selected before become
        // selected.
        if (adapter != null) {
            mViewDataBinding.getViewModel().getSelectedIds().setValue(adapter.getAllIds());
        }
    }

    /**
     * Runs on the main thread after confirmation; the database work happens in deleteMessagesAsync
     * inside the task started here.
     */
    private void deleteSelectedMessages() {
        Set<Long> ids = mViewDataBinding.getViewModel().getSelectedIds().getValue();
        // An empty or unset selection does nothing, and no dialog appears.
        if (ids == null || ids.isEmpty()) {
            return;
        }

        // The refresh is cancelled too, because it also deletes and rewrites message rows through
        // the same helpers.
        AsyncTaskUtils.cancel(true, mDeteleTask, mRefreshTask);

        if (mProgressDialog == null) {
            // Indeterminate and cancelable; cancelling the dialog cancels the delete task, whose
            // state deleteMessagesAsync checks before writing.
            mProgressDialog = ProgressDialog.show(this,
                    null,
                    getResources().getQuantityString(R.plurals.deleting_messages, ids.size(), ids.size()),
                    true,
                    true,
                    dialog -> AsyncTaskUtils.cancel(true, mDeteleTask));
        } else if (mProgressDialog.isShowing()) {
            // A dialog still open from an earlier delete gets the text for the new count.
            mProgressDialog.setMessage(getResources().getQuantityString(R.plurals.deleting_messages, ids.size(), ids.size()));
        } else {
            mProgressDialog.show();
        }
        final AsyncMessagesListActivity activity = this;
        // The dialog is both the task parameter and its result, so the completion callback gets it
        // back to dismiss.
        mDeteleTask = BaseAsyncTask.exec(mProgressDialog, (self, param) -> activity.deleteMessagesAsync(self, param), (result) -> {
            if (result != null) {
                if (result.isShowing()) {
                    result.dismiss();
                }
                // Finishing the action mode clears the selection through onDestroyActionMode.
                if (mActionMode != null) {
                    mActionMode.finish();
                }
                // Starts the worker for queued operations, which now include the new "D" entries.
                QOSDMessageOperationAsyncWorker.start();
            }
        });
    }

    /**
     * Reads the selection again from the view model rather than taking it as a parameter. It
     * writes only when every selected id is found in the local table: with ids {5, 9} and only 5
     * stored, the key sets differ and nothing changes, though the callback still dismisses the
     * dialog.
     */
    private <OUT,IN> ProgressDialog deleteMessagesAsync(BaseAsyncTask self, ProgressDialog param) {
        Set<Long> ids = mViewDataBinding.getViewModel().getSelectedIds().getValue();
        if (ids == null || ids.isEmpty()) {
            return param;
        }

        Map<Long, QOSDMessageAsync> lstMsg = QOSDMessageAsyncHelper.getAllInMap(ids);
        if (lstMsg.keySet().equals(ids)) {
            QOSDMessageAsync msg;
            List<QOSDMessageOperationAsync> lstDeleteOperations = new ArrayList<>();
            for (Long messageId : ids) {
                if (self.isCancelled()) {
                    break;
                }
                msg = lstMsg.get(messageId);
                // Ids of zero or less get no "D" operation, but their local rows are still deleted
                // below.
                if (msg != null && messageId > 0){
                    lstDeleteOperations.add(new QOSDMessageOperationAsync("D", msg));
                }
            } //end for
            // A cancel during the loop skips all three writes, leaving both tables unchanged.
            if (!self.isCancelled()) {
                // Earlier queued operations for these ids are removed before the "D" entries are
                // added, so the delete is what remains queued for them; the message rows go last.
                QOSDMessageOperationAsyncHelper.deleteIn(ids, true);
                QOSDMessageOperationAsyncHelper.add(lstDeleteOperations, true);
                QOSDMessageAsyncHelper.deleteIn(ids, false);
            }
        }
        return param;
    }

    /**
     * Observer of the selected ids that acts only while an action mode is open: an empty set ends
     * the mode, any other size becomes a plural title built from the count.
     */
    private void onSelectionChange(Set<Long> selected) {
        if (mActionMode != null) {
            if (selected.isEmpty()) {
                mActionMode.setTitle("");
                mActionMode.finish();
            } else {
                mActionMode.setTitle(getResources().getQuantityString(R.plurals.selected_messages, selected.size(), selected.size()));
            }
            // Rebinds every row so each rereads isSelected and redraws its highlight.
            RecyclerView.Adapter adapter = mViewDataBinding.recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Cancels any earlier refresh before starting a new one, which covers a swipe made while the
     * first refresh is still running.
     */
    private void refreshMessages() {
        AsyncTaskUtils.cancel(true, mRefreshTask);
        final AsyncMessagesListActivity activity = this;
        // refreshMessagesAsync runs in the task and returns this activity; refreshMessagesListener
        // receives that value when the task completes.
        mRefreshTask = BaseAsyncTask.exec(this, (self, param) -> activity.refreshMessagesAsync(self, param), (result) -> activity.refreshMessagesListener(result));
    }

    /**
     * Runs inside the refresh task, so it posts errors with postValue and uses the application
     * context. The local count plus queued deletes is compared with the server's header count to
     * choose between an incremental and a full download. Example: 10 stored rows and 2 queued
     * deletes give 12; if the server returns 11 headers, the headers are loaded again in full mode
     * and the count is reset to 0.
     */
    private AsyncMessagesListActivity refreshMessagesAsync(BaseAsyncTask self, final AsyncMessagesListActivity param) {
        Context ctx = QuatenusBaseApplication.get().getApplicationContext();
        int existingMessagesCount = QOSDMessageAsyncHelper.getCount();
        // Messages with a queued delete are added to the count so it can be compared with the
        // server's count.
        Map<Long, QOSDMessageOperationAsync> mapDeletedMessages = QOSDMessageOperationAsyncHelper.getAllMap("D");
        existingMessagesCount += mapDeletedMessages.size();
        if (NetworkUtils.isOnline(ctx)) {
            QFirebaseStatusAndChannels status = QFirebaseStatusRepository.get(ctx).getAsync();
            // A status that reports deleted messages forces a full download and a rebuild of every
            // row from the headers.
            final boolean hasFMCNotification = status != null && status.getStatus() != null && status.getStatus().isDeletedMessages();
            final List<QuatenusMessageHeader> lstHeaders = new ArrayList<>();
            QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();
            // Taken before the first load, so the log below gives the time of both loads together.
            long DOWNLOADFINISHED = System.currentTimeMillis();

            // The second argument is true for a full download, chosen when nothing is stored
            // locally or deletions were reported.
            QuatenusMessageHeaderLoader downloader = new QuatenusMessageHeaderLoader("UTC", existingMessagesCount == 0 || hasFMCNotification);
            downloader.load(ctx, ApplicationPreferences.getInstance(ctx), lstHeaders, error);

            if (existingMessagesCount > 0 && !hasFMCNotification) {
                final int downloadHeadersCount = lstHeaders.size();
                // A mismatch discards the incremental result and loads the full list, reusing the
                // same error holder.
                if (existingMessagesCount != downloadHeadersCount) {
                    //validate number of messages
                    LogUtils.d(AsyncMessagesListActivity.class.getSimpleName(), "Full reload :: existingMessagesCount(" + existingMessagesCount + ") != downloadHeadersCount(" + downloadHeadersCount + ")");
                    //local database and server messages isn't same, get server list
                    lstHeaders.clear();
                    // Reset to 0 so the merge below rebuilds every row from the headers and a load
                    // error can be shown.
                    existingMessagesCount = 0;
                    downloader = new QuatenusMessageHeaderLoader("UTC", true);
                    downloader.load(ctx, ApplicationPreferences.getInstance(ctx), lstHeaders, error);
                }
            }
            LogUtils.d(AsyncMessagesListActivity.class.getSimpleName(), "messages headers loaded in " + (System.currentTimeMillis() - DOWNLOADFINISHED) + " millis");
            if (!self.isCancelled()) {
                //put the messages into the list and save
                if (!error.isSuccess() && existingMessagesCount == 0 && !TextUtils.isEmpty(error.getError())) {
                    // Shown only when the count is 0 and the error text is not empty; it reaches
                    // onErrorChange through the view model and appears in a snackbar.
                    param.mViewDataBinding.getViewModel().getErrorMessageLive().postValue(error.getError());
                } else {
                    List<QOSDMessageAsync> lstMessages = new ArrayList<>();
                    Map<Long, QOSDMessageAsync> mapExistingMessages = QOSDMessageAsyncHelper.getAllMap();
                    // Pending read ("R") and unread ("U") operations, keyed by message id, take
                    // priority over the server's read state.
                    Map<Long, QOSDMessageOperationAsync> mapPendingOperations = QOSDMessageOperationAsyncHelper.getAllMap("R", "U");
                    QOSDMessageOperationAsync operation;

                    Set<Long> lstIDs = new HashSet<>();
                    QOSDMessageAsync msg;
                    boolean changed;
                    for (QuatenusMessageHeader qmh : lstHeaders) {
                        final long messageId = qmh.getMessageId();
                        // Headers of messages with a queued delete are skipped entirely, so their
                        // ids stay out of lstIDs.
                        if (!mapDeletedMessages.containsKey(messageId)) {
                            // In full mode, or for a header not yet stored, the row is built from
                            // the header and any pending operation is applied to its read date.
                            if (existingMessagesCount == 0 || hasFMCNotification || mapExistingMessages.get(messageId) == null) {
                                msg = qmh.getQOSDMessageAsync();
                                operation = mapPendingOperations.get(messageId);
                                if (operation != null) {
                                    if (ObjectsCompat.equals("R", operation.getOperationType())) {
                                        // A pending read sets the read date from the operation
                                        // time in short date and time format; a pending unread
                                        // clears it.
                                        msg.setReadDate(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(operation.getEpoch()));
                                    } else if (ObjectsCompat.equals("U", operation.getOperationType())) {
                                        msg.setReadDate(null);
                                    }
                                }
                                lstMessages.add(msg);
                            } else {
                                // Otherwise the stored row takes the server's read date or
                                // received date only when that differs and no operation is
                                // pending, and it is saved only if one of them changed.
                                changed = false;
                                msg = mapExistingMessages.get(messageId);
                                if (msg != null) {
                                    if (!QObjects.equals(qmh.getReadDate(), msg.getReadDate()) && mapPendingOperations.get(Long.valueOf(qmh.getMessageId())) == null) {
                                        msg.setReadDate(qmh.getReadDate());
                                        changed = true;
                                    }
                                    if (!QObjects.equals(qmh.getReceivedDate(), msg.getMessageDate()) && mapPendingOperations.get(Long.valueOf(qmh.getMessageId())) == null) {
                                        msg.setMessageDate(qmh.getReceivedDate());
                                        // The epoch field is parsed from the same received date
                                        // string so both fields agree.
                                        msg.setMessageDateEpochUTC(QuatenusMessageHeader.parseDateEpoch(qmh.getReceivedDate()));
                                        changed = true;
                                    }
                                }
                                if (changed) {
                                    lstMessages.add(msg);
                                }
                            }
                            // Every header id without a queued delete is kept, whether or not its
                            // row changed, so deleteNotIn removes only rows that the server no
                            // longer lists.
                            lstIDs.add(messageId);
                        }
                    }

                    // A second cancel check guards the writes: stored rows missing from lstIDs are
                    // deleted first, then new and changed rows are written.
                    if (!self.isCancelled()) {
                        //save the messages
                        QOSDMessageAsyncHelper.deleteNotIn(lstIDs, true);
                        QOSDMessageAsyncHelper.add(lstMessages, true);

                        //change status to read the new unread system messages
                        List<QOSDMessageAsync> newUnreadSystemMessages = QOSDMessageAsyncHelper.getAllUnreadSystemCommandsMessages();
                        // System command messages still unread are marked read now, and each one
                        // gets an "R" operation queued for the operation worker.
                        if (!newUnreadSystemMessages.isEmpty()) {
                            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
                            List<QOSDMessageAsync> lstMessagesRead = new ArrayList<>();
                            List<QOSDMessageOperationAsync> lstOperations = new ArrayList<>();
                            for (QOSDMessageAsync m : newUnreadSystemMessages) {
                                m.setReadDate(dateFormat.format(System.currentTimeMillis()));
                                lstMessagesRead.add(m);
                                lstOperations.add(new QOSDMessageOperationAsync("R", m));
                            }
                            QOSDMessageAsyncHelper.add(lstMessagesRead, false);
                            QOSDMessageOperationAsyncHelper.add(lstOperations, false);
                        }

                        /*----> Start the workers */
                        QOSDMessageOperationAsyncWorker.start();
                        // Both workers start only after all of the writes above.
                        QOSDMessageAsyncBodiesWorker.start();
                    }
                }
            }
        } else if (existingMessagesCount == 0/*list is empty*/) {
            // Offline with nothing stored, the no connection message is shown; offline with stored
            // rows, the list stays as it is and nothing is shown.
            param.mViewDataBinding.getViewModel().getErrorMessageLive().postValue(ctx.getString(R.string.exception_no_internet_connection));
        }
        return param;
    }

    /**
     * Only a non-null result restarts the message loader, so the list rereads the table, and stops
     * the spinner; the errors loader is not restarted here.
     */
    private void refreshMessagesListener(AsyncMessagesListActivity param) {
        if (param != null) {
            getSupportLoaderManager().restartLoader(LOADER_MESSAGES, new Bundle(), this);
            mViewDataBinding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Empty or null text shows nothing. The snackbar text is set to white, and the text view
     * lookup is checked for null before use.
     */
    private void onErrorChange(String s) {
        if (!TextUtils.isEmpty(s)) {
            Snackbar sn = Snackbar.make(mViewDataBinding.coordinatorLayout, "", Snackbar.LENGTH_SHORT);
            TextView tv = sn.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            if (tv != null) {
                tv.setTextColor(Color.WHITE);
            }
            sn.setText(s);
            sn.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.async_message_list_menu, menu);
        // Kept for onHasErrorsChanged, which may fire before this menu exists; the current value
        // is therefore applied here too.
        mErrorsMenus = menu.findItem(R.id.action_errors);
        if (mErrorsMenus != null) {
            boolean hasErrors = mHasErrors.getValue() == null ? false :  mHasErrors.getValue().booleanValue();
            mErrorsMenus.setVisible(hasErrors);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_errors) {
            // Opens the errors screen with request code 3.
            startActivityForResult(AsyncMessagesOperationErrorActivity.getCallerIntent(AsyncMessagesListActivity.this), 3);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_clean_cache) {
            // Deletes every stored message for the current user in a task with no completion
            // callback.
            BaseAsyncTask.execSimple(ApplicationPreferences.getInstance().getUserId(), QOSDMessageAsyncHelper::deleteAll, null);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return (id == LOADER_MESSAGES) ? QOSDMessageAsyncHelper.getAllCursorLoader() : QOSDMessageOperationAsyncHelper.getAllWithErrorsCursorLoader();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, @Nullable Cursor data) {
        if (loader.getId() == LOADER_MESSAGES) {
            final MessagesHeadersAdapter adapter = (MessagesHeadersAdapter) mViewDataBinding.recyclerView.getAdapter();
            if (adapter != null && data != null) {
                // swapCursor returns the previous cursor, which is closed off the main thread
                // unless it is already closed or is the cursor just delivered.
                Cursor oldCursor = adapter.swapCursor(data);
                if (oldCursor != null && !oldCursor.isClosed() && data != oldCursor) {
                    DatabaseUtils.closeAsync(oldCursor);
                }
            }
        } else if (loader.getId() == LOADER_MESSAGES_ERRORS) {
            // postValue passes the result to onHasErrorsChanged; a null or empty cursor hides the
            // errors item.
            mHasErrors.postValue(data != null && data.getCount() > 0 );

        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Only the message loader has a cursor in the adapter; detaching it before closing keeps
        // rows from binding against a closed cursor.
        if (loader.getId() == LOADER_MESSAGES) {
            final MessagesHeadersAdapter adapter = (MessagesHeadersAdapter) mViewDataBinding.recyclerView.getAdapter();
            if (adapter != null) {
                Cursor c = adapter.swapCursor(null);
                if (c != null && !c.isClosed()) {
                    DatabaseUtils.closeAsync(c);
                }
            }
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.action_mode_async_messages_list_activity, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the action menu needs no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Select all replaces the selection, while delete asks for confirmation first.
        if (item.getItemId() == R.id.action_mode_all) {
            selectAllMessages();
            return true;
        } else if (item.getItemId() == R.id.action_delete){
            MessageBox.msgBoxYesNo(
                    this,
                    ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(),
                    getResources().getString(R.string.message_delete_messages_question),
                    (dialog, which) -> {
                        // which == 0 is taken as confirmation; the delete is queued on the main
                        // looper so it runs after this dialog callback rather than inside it.
                        if (which == 0) {
                            final AsyncMessagesListActivity activity = this;
                            new Handler(Looper.getMainLooper()).post(activity::deleteSelectedMessages);
                        }
                    }
            );
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // An empty set replaces the selection and every row is rebound without a highlight;
        // mActionMode is cleared last so the next long press starts a new mode.
        mViewDataBinding.getViewModel().getSelectedIds().setValue(new HashSet<>());
        RecyclerView.Adapter adapter = mViewDataBinding.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        mActionMode = null;
    }

    /**
     * Adapter of the QOSDMessageAsync on Cursor
     */
    public static class MessagesHeadersAdapter extends RecyclerViewCursorAdapter<MessagesHeadersAdapter.ViewHolder> {
        /**
         * Indexes into priorityDrawables; for each priority the OPEN icon marks a read message and
         * the CLOSED icon an unread one.
         */
        private static final int PRIORITY_LOW_OPEN = 0;
        private static final int PRIORITY_LOW_CLOSED = 1;
        private static final int PRIORITY_NORMAL_OPEN = 2;
        private static final int PRIORITY_NORMAL_CLOSED = 3;
        private static final int PRIORITY_HIGH_OPEN = 4;
        private static final int PRIORITY_HIGH_CLOSED = 5;

        private final ActivityAsyncMessagesListBinding mActivityDataBinding;
        private final LayoutInflater mInflater;
        private final OnItemListener<QOSDMessageAsync> mOnItemListener;
        private final OnItemBooleanListener<QOSDMessageAsync> mOnItemLongListener;
        private final DateFormat mDateFormatter;
        /**
         * Six icons loaded once in the constructor and shared by every row.
         */
        private Drawable priorityDrawables[];

        /**
         * The activity binding is held so isSelected reads the current view model selection.
         * Stable ids are turned on so rows keep their identity when the cursor is swapped.
         */
        MessagesHeadersAdapter(AsyncMessagesListActivity param, OnItemListener<QOSDMessageAsync> onItemListener, OnItemBooleanListener<QOSDMessageAsync> longClick) {
            super("id");
            mActivityDataBinding = param.mViewDataBinding;
            mInflater = LayoutInflater.from(param);
            mOnItemListener = onItemListener;
            mOnItemLongListener = longClick;

            setHasStableIds(true);
            priorityDrawables = new Drawable[6];
            priorityDrawables[PRIORITY_LOW_OPEN] = ContextCompat.getDrawable(param, R.drawable.ic_message_gray_open);
            priorityDrawables[PRIORITY_LOW_CLOSED] = ContextCompat.getDrawable(param, R.drawable.ic_message_gray);
            priorityDrawables[PRIORITY_NORMAL_OPEN] = ContextCompat.getDrawable(param, R.drawable.ic_message_orange_open);
            priorityDrawables[PRIORITY_NORMAL_CLOSED] = ContextCompat.getDrawable(param, R.drawable.ic_message_orange);
            priorityDrawables[PRIORITY_HIGH_OPEN] = ContextCompat.getDrawable(param, R.drawable.ic_message_red_open);
            priorityDrawables[PRIORITY_HIGH_CLOSED] = ContextCompat.getDrawable(param, R.drawable.ic_message_red);
            // Built once in the default locale and passed to every row binding.
            mDateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Listeners and formatter are the same for every row, so they are set once when the
            // holder is created.
            final ItemMessagesAsyncBinding rowItemBinding = ItemMessagesAsyncBinding.inflate(mInflater, parent, false);
            rowItemBinding.setClickhandler(mOnItemListener);
            rowItemBinding.setLongClickhandler(mOnItemLongListener);
            rowItemBinding.setDateFormatter(mDateFormatter);
            return new ViewHolder(rowItemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Cursor crsr = getCursor();
            // A missing or closed cursor, or a position the cursor cannot reach, unbinds the
            // holder instead of showing stale data.
            if (crsr != null && !crsr.isClosed() && crsr.moveToPosition(position)) {
                QOSDMessageAsync rowItem = QOSDMessageAsyncHelper.fromCursor(crsr);
                holder.bind(rowItem, isSelected(rowItem), priorityDrawables);
            } else {
                holder.unbind();
            }
        }

        private boolean isSelected(QOSDMessageAsync item) {
            Set<Long> lstSelected = mActivityDataBinding.getViewModel().getSelectedIds().getValue();
            return lstSelected != null && lstSelected.contains(item.getMessageId());
        }

        /**
         * Walks the whole cursor, so it must run on the main thread that also binds the rows.
         * System messages are excluded so they cannot be selected.
         */
        public Set<Long> getAllIds() {
            // An empty cursor fails moveToFirst and yields an empty set, which onSelectionChange
            // treats as a reason to close the mode.
            Set<Long> lstIDs = new HashSet<>();
            Cursor crsr = getCursor();
            if (crsr != null && crsr.moveToFirst()) {
                QOSDMessageAsync msg;
                do
                {
                    msg = QOSDMessageAsyncHelper.fromCursor(crsr);
                    if (!msg.isSystemQOSD()) {
                        lstIDs.add(msg.getMessageId());
                    }
                } while (crsr.moveToNext());
            }
            return lstIDs;
        }

        /**
         * ViewHolder of the QOSDMessageAsync
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            private final ItemMessagesAsyncBinding binding;

            ViewHolder(ItemMessagesAsyncBinding b) {
                super(b.getRoot());
                binding = b;
            }

            /**
             * Picks the icon from priority and read state: "Normal" with an empty read date gives
             * index 3, the closed orange icon. Any priority other than "High" or "Normal",
             * including null, uses the gray icons.
             */
            void bind(QOSDMessageAsync item, boolean selected, Drawable priorityDrawables[]) {
                boolean read = !TextUtils.isEmpty(item.getReadDate());
                Drawable priorityDrawable;
                if ("High".equals(item.getMessagePriority())) {
                    priorityDrawable = read ? priorityDrawables[PRIORITY_HIGH_OPEN] : priorityDrawables[PRIORITY_HIGH_CLOSED];
                } else if ("Normal".equals(item.getMessagePriority())) {
                    priorityDrawable = read ? priorityDrawables[PRIORITY_NORMAL_OPEN] : priorityDrawables[PRIORITY_NORMAL_CLOSED];
                } else {
                    priorityDrawable = read ? priorityDrawables[PRIORITY_LOW_OPEN] : priorityDrawables[PRIORITY_LOW_CLOSED];
                }
                binding.setItem(item);
                binding.setPriorityDrawable(priorityDrawable);
                binding.setSelected(selected);
                // Applies the values at once rather than on the next frame, so a recycled row does
                // not briefly show the previous item.
                binding.executePendingBindings();
            }

            void unbind() {
                this.binding.unbind();
            }
        }
    }
}
