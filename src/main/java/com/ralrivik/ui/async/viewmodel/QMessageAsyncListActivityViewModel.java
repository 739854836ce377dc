/*
 * Keeps the message list screen's state and syncs stored inbound and outbound messages against
 * headers loaded from a web service. updateMessages points the paged list and id LiveData at the
 * repository's not-deleted queries. refreshMessages first counts stored messages, then, when
 * online and logged in, starts one inbound and one outbound reload task that share the same
 * params. Each reload loads headers, falls back to a full load when counts disagree, and passes
 * them to processMessages, which updates or inserts rows and deletes ids missing from the server
 * list. Loading ends and the workers start only after both directions report to
 * onReloadMessagesDone, while isCleared and task cancellation are checked between steps so a
 * cleared view model stops writing.
 */
package com.ralrivik.ui.async.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;
import com.dornevan.firebase.messaging.database.repository.QFirebaseStatusRepository;
import com.dornevan.lifecycle.ProxyLiveData;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.web.loaders.QuatenusMessageHeaderLoader;
import com.ralrivik.web.loaders.QuatenusMessageSentHeaderLoader;
import com.ralrivik.workers.QMessageAsyncDownloadWorker;
import com.ralrivik.workers.QMessageAsyncOperationWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QMessageAsyncListActivityViewModel extends AndroidViewModel
{
    /**
     * Set by onReloadMessagesDone when the matching direction task finishes, and both are reset to
     * false at the start of each refreshMessages, so the loading flag clears only after both tasks
     * of the current refresh report back.
     */
    private boolean outboundReadDone;
    private boolean inboundReadDone;
    /**
     * Set only in onCleared and read by the task code, which then stops posting errors and writing
     * to the repository.
     */
    private boolean isCleared = false;
    /**
     * First stage of a refresh, which counts stored messages and produces the params that the two
     * direction tasks below both receive.
     */
    private BaseAsyncTask<QMessageAsyncListActivityViewModel, LoadMessagesParams, OnItemListener<LoadMessagesParams>> reloadMessagesTask;
    private BaseAsyncTask<LoadMessagesParams, Integer, OnItemListener<Integer>> reloadOutboundMessagesTask;
    private BaseAsyncTask<LoadMessagesParams, Integer, OnItemListener<Integer>> reloadInboundMessagesTask;

    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<Set<Long>> selectedIds;
    private final MutableLiveData<Boolean> isLoadingLive;
    /**
     * getMessagesLive returns this one object, while updateMessages attaches it to a new
     * repository source through observeLiveDataForever.
     */
    private final ProxyLiveData<PagedList<QMessageAsync>> messagesLiveData;
    private final ProxyLiveData<List<Long>> messagesIdsLiveData;

    public QMessageAsyncListActivityViewModel(Application application)
    {
        super(application);

        errorMessage.setValue("");
        selectedIds = new MutableLiveData<>();
        selectedIds.setValue(new HashSet<>());

        messagesLiveData = new ProxyLiveData<>();
        messagesIdsLiveData = new ProxyLiveData<>();
        isLoadingLive = new ProxyLiveData<>();
        isLoadingLive.postValue(false);
        inboundReadDone = false;
        outboundReadDone = false;
    }

    public MutableLiveData<String> getErrorMessageLive()
    {
        return errorMessage;
    }

    public MutableLiveData<Set<Long>> getSelectedIds()
    {
        return selectedIds;
    }

    public LiveData<Boolean> getIsLoadingLive()
    {
        return isLoadingLive;
    }

    /**
     * Builds new repository sources on every call and passes includeVoice to both queries; the
     * paged list loads 25 items per page.
     */
    public void updateMessages(boolean includeVoice)
    {
        messagesLiveData.observeLiveDataForever(
                new LivePagedListBuilder<>(
                        QMessageAsyncRepository.get(getApplication()).getNotDeletedDataSource(includeVoice),
                        new PagedList.Config.Builder().setPageSize(25).build()).build()
        );

        messagesIdsLiveData.observeLiveDataForever(
                QMessageAsyncRepository.get(getApplication()).getNotDeletedIdsLive(includeVoice)
        );
    }

    public LiveData<PagedList<QMessageAsync>> getMessagesLive()
    {
        return messagesLiveData;
    }

    public LiveData<List<Long>> getMessagesIdsLive()
    {
        return messagesIdsLiveData;
    }

    /**
     * Cancels the count task and both direction tasks but leaves isLoadingLive unchanged.
     */
    public void cancelRefresh()
    {
        AsyncTaskUtils.cancel(true, reloadMessagesTask, reloadInboundMessagesTask, reloadOutboundMessagesTask);
    }

    /**
     * Marks loading, cancels the pending download worker and any tasks from an earlier refresh,
     * then clears both done flags before starting the count task.
     */
    public void refreshMessages()
    {
        isLoadingLive.postValue(true);

        // cancel pending message download
        QMessageAsyncDownloadWorker.cancel(getApplication().getApplicationContext());
        // cancel all running download tasks
        AsyncTaskUtils.cancel(true, reloadMessagesTask, reloadInboundMessagesTask, reloadOutboundMessagesTask);

        // Reset after the old tasks are cancelled, so this refresh completes only when both of its
        // own direction tasks have reported.
        inboundReadDone = false;
        outboundReadDone = false;

        // The first lambda computes the params from this view model, or returns null when offline
        // or not logged in; the second takes that result and either starts both direction tasks or
        // ends loading.
        reloadMessagesTask = BaseAsyncTask.execSimple(
                this,
                (viewModel) -> {
                    Context context = viewModel.getApplication().getApplicationContext();

                    int existingInboundMessagesCount = QMessageAsyncRepository.get(context).getAllCount(QMessageAsync.Direction.INBOUND);
                    int existingOutboundMessagesCount = QMessageAsyncRepository.get(context).getAllCount(QMessageAsync.Direction.OUTBOUND);
                    boolean refreshAllMessages;
                    LoadMessagesParams params = null;
                    if (NetworkUtils.isOnline(context))
                    {
                        QFirebaseStatusAndChannels qFirebaseStatusAndChannels = QFirebaseStatusRepository
                                .get(context)
                                .getAsync();
                        // A full reload is chosen only when the stored status reports deleted
                        // messages; a null entry or null status means incremental, and a true flag
                        // makes both loaders request every header.
                        refreshAllMessages = qFirebaseStatusAndChannels != null &&
                                qFirebaseStatusAndChannels.getStatus() != null &&
                                qFirebaseStatusAndChannels.getStatus().isDeletedMessages();

                        // Without a successful login the params stay null, so the second stage
                        // ends loading without calling the server.
                        if (AppPrefs.get(context).isLoginSuccessfully())
                            params = new LoadMessagesParams(viewModel, existingInboundMessagesCount, existingOutboundMessagesCount, refreshAllMessages);
                    }
                    else if (existingInboundMessagesCount == 0 && existingOutboundMessagesCount == 0 && !viewModel.isCleared)
                        viewModel.getErrorMessageLive().postValue(context.getString(R.string.exception_no_internet_connection));

                    return params;
                },
                (params) -> {
                    // Login is checked again here before any server call is made.
                    if (params != null && AppPrefs.get().isLoginSuccessfully())
                    {
                        // Both tasks get the same params and pass their direction value to
                        // onReloadMessagesDone when they finish.
                        QMessageAsyncListActivityViewModel.this.reloadInboundMessagesTask =
                                BaseAsyncTask.exec(
                                        params,
                                        QMessageAsyncListActivityViewModel.this::reloadInboundMessagesAsync, QMessageAsyncListActivityViewModel.this::onReloadMessagesDone
                                );

                        QMessageAsyncListActivityViewModel.this.reloadOutboundMessagesTask =
                                BaseAsyncTask.exec(
                                        params,
                                        QMessageAsyncListActivityViewModel.this::reloadOutboundMessagesAsync, QMessageAsyncListActivityViewModel.this::onReloadMessagesDone
                                );
                    }
                    else
                        isLoadingLive.postValue(false);
                }
        );
    }

    /**
     * Synchronized on this instance so the two done flags are set and read together. For example,
     * if outbound finishes first only outboundReadDone is set; the later inbound call then ends
     * loading, starts the operation worker and schedules the delayed download worker.
     */
    private synchronized void onReloadMessagesDone(Integer type)
    {
        if (ObjectsCompat.equals(type, QMessageAsync.Direction.INBOUND))
            inboundReadDone = true;
        if (ObjectsCompat.equals(type, QMessageAsync.Direction.OUTBOUND))
            outboundReadDone = true;

        if (inboundReadDone && outboundReadDone)
        {
            isLoadingLive.postValue(false);

            QMessageAsyncOperationWorker.start(getApplication().getApplicationContext());
            QMessageAsyncDownloadWorker.startDelayed(getApplication().getApplicationContext());
        }
    }

    /**
     * Always ends by returning OUTBOUND, whether the load worked, failed or was cancelled, so
     * onReloadMessagesDone hears from this direction.
     */
    private Integer reloadOutboundMessagesAsync(BaseAsyncTask task, LoadMessagesParams params)
    {
        Context context = params.viewModel.getApplication().getApplicationContext();

        int existingOutboundMessagesCount = params.outboundMessagesCount;
        QuatenusWSUtils.OnWebServiceResultError resultError = new QuatenusWSUtils.OnWebServiceResultError();
        List<QuatenusMessageHeader> downloadHeaders = new ArrayList<>();

        long start = System.currentTimeMillis();
        // The flag is true when nothing is stored or deleted messages were reported, the same
        // cases that processMessages later treats as a full sync.
        new QuatenusMessageSentHeaderLoader("UTC", existingOutboundMessagesCount == 0 || params.hasDeletedMessages).load(
                context,
                ApplicationPreferences.getInstance(context),
                downloadHeaders,
                resultError
        );

        // A mismatch between the stored count and the header count discards the result and loads
        // the full list. For example, 40 stored and 38 received triggers a full load, and the
        // count is then set to 0 so the rest runs as a full sync. The same resultError object
        // collects errors from both loads.
        if (existingOutboundMessagesCount > 0 && !params.hasDeletedMessages && existingOutboundMessagesCount != downloadHeaders.size() && !params.viewModel.isCleared && !task.isCancelled())
        {
            LogUtils.d(QMessageAsyncListActivityViewModel.class.getSimpleName(), "Full reload :: existingOutboundMessagesCount(" + existingOutboundMessagesCount + ") != downloadHeadersCount(" + downloadHeaders.size() + ")");
            downloadHeaders.clear();
            new QuatenusMessageSentHeaderLoader("UTC", true).load(
                    context,
                    ApplicationPreferences.getInstance(context),
                    downloadHeaders,
                    resultError
            );
            // reset values as we are doing full sync
            existingOutboundMessagesCount = 0;
        }
        LogUtils.d(QMessageAsyncListActivityViewModel.class.getSimpleName(), "outbound messages headers loaded in " + (System.currentTimeMillis() - start) + " millis");

        // When cleared or cancelled, nothing is written, but the direction is still returned.
        if (!params.viewModel.isCleared && !task.isCancelled())
        {
            // show error only during initial sync
            if (!resultError.isSuccess() && (existingOutboundMessagesCount == 0 || params.hasDeletedMessages))
            {
                // With deleted messages flagged and rows already stored, a failed load posts
                // nothing and skips processMessages, so stored rows stay. A failed incremental
                // load goes to the else branch and processes whatever headers were received.
                if (existingOutboundMessagesCount == 0 && !TextUtils.isEmpty(resultError.getError()))
                    params.viewModel.getErrorMessageLive().postValue(resultError.getError());
            }
            else
                processMessages(context, task, params, downloadHeaders, existingOutboundMessagesCount, QMessageAsync.Direction.OUTBOUND);
        }

        return QMessageAsync.Direction.OUTBOUND;
    }

    /**
     * Works like reloadOutboundMessagesAsync but uses the inbound header loader and stored inbound
     * count, and always returns INBOUND.
     */
    private Integer reloadInboundMessagesAsync(BaseAsyncTask task, LoadMessagesParams params)
    {
        Context context = params.viewModel.getApplication().getApplicationContext();

        int existingInboundMessagesCount = params.inboundMessagesCount;
        QuatenusWSUtils.OnWebServiceResultError resultError = new QuatenusWSUtils.OnWebServiceResultError();
        List<QuatenusMessageHeader> downloadHeaders = new ArrayList<>();

        long start = System.currentTimeMillis();
        new QuatenusMessageHeaderLoader("UTC", existingInboundMessagesCount == 0 || params.hasDeletedMessages).load(
                context,
                ApplicationPreferences.getInstance(context),
                downloadHeaders,
                resultError
        );

        // The same mismatch rule as outbound: for example, 12 stored and 15 received gives a full
        // load, and the count is reset to 0.
        if (existingInboundMessagesCount > 0 && !params.hasDeletedMessages && existingInboundMessagesCount != downloadHeaders.size() && !params.viewModel.isCleared && !task.isCancelled())
        {
            LogUtils.d(QMessageAsyncListActivityViewModel.class.getSimpleName(), "Full reload :: existingInboundMessagesCount(" + existingInboundMessagesCount + ") != downloadHeadersCount(" + downloadHeaders.size() + ")");
            downloadHeaders.clear();
            new QuatenusMessageHeaderLoader("UTC", true).load(
                    context,
                    ApplicationPreferences.getInstance(context),
                    downloadHeaders,
                    resultError
            );
            // reset values as we are doing full sync
            existingInboundMessagesCount = 0;
        }
        LogUtils.d(QMessageAsyncListActivityViewModel.class.getSimpleName(), "inbound messages headers loaded in " + (System.currentTimeMillis() - start) + " millis");

        if (!params.viewModel.isCleared && !task.isCancelled())
        {
            // show error only during initial sync
            if (!resultError.isSuccess() && (existingInboundMessagesCount == 0 || params.hasDeletedMessages))
            {
                if (existingInboundMessagesCount == 0 && !TextUtils.isEmpty(resultError.getError()))
                    params.viewModel.getErrorMessageLive().postValue(resultError.getError());
            }
            else
                processMessages(context, task, params, downloadHeaders, existingInboundMessagesCount, QMessageAsync.Direction.INBOUND);
        }

        return QMessageAsync.Direction.INBOUND;
    }

    /**
     * Static and synchronized, so calls from the inbound and outbound tasks run one at a time on
     * the class lock. It merges one direction's headers into the repository and collects every
     * header id in headersIds, and that set then decides which stored rows are deleted.
     */
    private synchronized static void processMessages(Context context, BaseAsyncTask task, LoadMessagesParams params, List<QuatenusMessageHeader> downloadHeaders, int existingMessagesCount, int messagesDirections)
    {
        Set<Long> headersIds = new HashSet<>();
        // Rows with pending ids are never overwritten in either branch, but their ids still go
        // into headersIds, so they are not deleted either.
        List<Long> pendingMessageIds = QMessageAsyncRepository.get(context).getAllPendingMessageIds();
        // incremental sync - only update dates of existing messages
        if (existingMessagesCount != 0 && !params.hasDeletedMessages)
        {
            for (QuatenusMessageHeader messageHeader : downloadHeaders)
            {
                // This early break is taken only when the view model is cleared or the task is
                // cancelled. The same check before deleteIn then skips deletion, so an incomplete
                // headersIds never removes rows.
                if (params.viewModel.isCleared || task.isCancelled())
                    break;
                QMessageAsync newMessage = messageHeader.getQMessageAsync();

                // Only the dates of stored rows are updated here; other fields keep their stored
                // values.
                if (!pendingMessageIds.contains(newMessage.getMessageId()))
                    QMessageAsyncRepository.get(context).updateMessageDates((newMessage));
                headersIds.add(newMessage.getMessageId());
            }
        }
        else
        {
            // full sync - add messages
            // we must check for voice files
            List<QMessageAsync> newMessages = new ArrayList<>();
            // Stored voice messages, kept in the map only when they have a non-empty voice file
            // path, so downloaded voice data can be copied onto the new header copies.
            List<QMessageAsync> existedMessages = QMessageAsyncRepository.get(context).getVoice();

            Map<Long, QMessageAsync> existedMessagesMap = new HashMap<>();
            for (QMessageAsync iterate : existedMessages)
            {
                if (!TextUtils.isEmpty(iterate.getVoiceFilePath()))
                    existedMessagesMap.put(iterate.getMessageId(), iterate);
            }

            for (QuatenusMessageHeader messageHeader : downloadHeaders)
            {
                QMessageAsync iterate = messageHeader.getQMessageAsync();
                if (!pendingMessageIds.contains(iterate.getMessageId()))
                {
                    if (iterate.isVoiceMessage())
                    {
                        // check if voice message was downloaded
                        QMessageAsync existed = existedMessagesMap.get(iterate.getMessageId());
                        // Copies the extra data across so that re-adding the row keeps the voice
                        // download. For example, if id 7 is stored with a file path, the incoming
                        // voice header 7 takes its extra data.
                        if (existed != null)
                            iterate.setExtraData(existed.getExtraData());
                    }
                    newMessages.add(iterate);
                }
                headersIds.add(iterate.getMessageId());
            }

            // All new and refreshed rows are added in one call after the loop.
            if (!newMessages.isEmpty() && !params.viewModel.isCleared && !task.isCancelled())
                QMessageAsyncRepository.get(context).add(newMessages);
        }

        // remove all messages that are not in the list
        List<Long> toDelete = QMessageAsyncRepository.get(context).getAllMessageIds(messagesDirections);
        toDelete.removeAll(headersIds);
        if (!toDelete.isEmpty() && !params.viewModel.isCleared && !task.isCancelled())
            QMessageAsyncRepository.get(context).deleteIn(
                    ArrayUtils.toLongArray(toDelete),
                    messagesDirections
            );
    }

    /**
     * Sets isCleared first so running tasks stop writing, then cancels all three tasks and
     * detaches the proxies from their sources.
     */
    @Override
    protected void onCleared()
    {
        isCleared = true;
        AsyncTaskUtils.cancel(true, reloadMessagesTask, reloadInboundMessagesTask, reloadOutboundMessagesTask);

        messagesLiveData.clearObservers();
        messagesIdsLiveData.clearObservers();

        super.onCleared();
    }

    /**
     * Values taken once by the count task: stored counts per direction and the deleted-messages
     * flag, plus the view model whose isCleared flag and error LiveData the direction tasks read.
     */
    private static class LoadMessagesParams
    {
        private final QMessageAsyncListActivityViewModel viewModel;
        private final int inboundMessagesCount;
        private final int outboundMessagesCount;
        private final boolean hasDeletedMessages;

        LoadMessagesParams(QMessageAsyncListActivityViewModel viewModel,  int inboundMessagesCount, int outboundMessagesCount, boolean hasDeletedMessages)
        {
            this.viewModel = viewModel;
            this.inboundMessagesCount = inboundMessagesCount;
            this.outboundMessagesCount = outboundMessagesCount;
            this.hasDeletedMessages = hasDeletedMessages;
        }
    }
}
