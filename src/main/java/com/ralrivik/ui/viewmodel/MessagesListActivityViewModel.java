/*
 * Holds the state of the message-header list screen as LiveData: the loaded headers, the set of
 * selected message ids, loading and deleting flags, and a text for each operation's outcome.
 * startLoad and deleteSelectedMessages cancel any running task before starting a BaseAsyncTask.
 * loadMessages and deleteMessages do the web-service work and report back through postValue. The
 * other methods change the header list or the selection in place and call setValue so observers
 * are notified. The selected-id set is shared: the select methods edit it, and deleteMessages
 * reads it to build the delete request.
 */
package com.ralrivik.ui.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.web.loaders.QuatenusMessageHeaderLoader;
import com.ralrivik.web.writers.QuatenusMessageWriter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessagesListActivityViewModel extends AndroidViewModel {

    private MutableLiveData<Boolean> isLoading;
    private MutableLiveData<Boolean> isDeleting;
    private MutableLiveData<String> loadingErrorMessage;
    private MutableLiveData<String> deletingErrorMessage;
    private MutableLiveData<List<QuatenusMessageHeader>> mMessagesHeaders;
    private MutableLiveData<Set<Integer>> mSelectedMessagesIds;
    /**
     * Handles of the load and delete tasks, kept so stopTask can cancel them; null until a task
     * has been started.
     */
    private BaseAsyncTask mloadMessagesTask;
    private BaseAsyncTask mDeleteMessagesTask;


    /**
     * Every flag, list and set starts non-null, so the methods below can work on them directly; a
     * null error text means no message to show.
     */
    public MessagesListActivityViewModel(Application application) {
        super(application);
        isLoading = new MutableLiveData<>();
        isLoading.setValue(false);
        isDeleting = new MutableLiveData<>();
        isDeleting.setValue(false);
        loadingErrorMessage = new MutableLiveData<>();
        loadingErrorMessage.setValue(null);
        deletingErrorMessage = new MutableLiveData<>();
        deletingErrorMessage.setValue(null);
        mMessagesHeaders = new MutableLiveData<>();
        mMessagesHeaders.setValue(new ArrayList<>());
        mSelectedMessagesIds = new MutableLiveData<>();
        mSelectedMessagesIds.setValue(new HashSet<>());
        mloadMessagesTask = null;
        mDeleteMessagesTask = null;
    }

    public LiveData<Boolean> isLoadingLive() {
        return isLoading;
    }
    public LiveData<Boolean> isDeletingLive() {
        return isDeleting;
    }
    public LiveData<String> getLoadingErrorMessageLive() {
        return loadingErrorMessage;
    }
    public LiveData<String> getDeletingErrorMessageLive() {
        return deletingErrorMessage;
    }
    public LiveData<List<QuatenusMessageHeader>> getMessagesHeadersLive() {
        return mMessagesHeaders;
    }
    public LiveData<Set<Integer>> getSelectedMessagesIdsLive() {
        return mSelectedMessagesIds;
    }

    /**
     * Matches by message id rather than by object, so a fresh copy of a header finds the stored
     * one. The same list instance is passed back to setValue, which is what notifies observers
     * after the in-place removal. An unknown id changes nothing.
     */
    public void deleteMessage(QuatenusMessageHeader messageHeader) {
        List<QuatenusMessageHeader> items = mMessagesHeaders.getValue();
        if (items != null) {
            QuatenusMessageHeader itemRemove = null;
            for (QuatenusMessageHeader item : items) {
                if (messageHeader.getMessageId() == item.getMessageId()) {
                    itemRemove = item;
                    break;
                }
            }
            if (itemRemove != null) {
                items.remove(itemRemove);
                mMessagesHeaders.setValue(items);
            }
        }
    }

    /**
     * Puts the given header at the position of the stored one with the same id, keeping list
     * order; an id not in the list fires no update.
     */
    public void updateMessage(QuatenusMessageHeader messageHeader) {
        List<QuatenusMessageHeader> items = mMessagesHeaders.getValue();
        if (items != null) {
            QuatenusMessageHeader itemUpdate = null;
            for (QuatenusMessageHeader item : items) {
                if (messageHeader.getMessageId() == item.getMessageId()) {
                    itemUpdate = item;
                    break;
                }
            }
            if (itemUpdate != null) {
                int position = items.indexOf(itemUpdate);
                if (position > -1) {
                    items.set(position, messageHeader);
                    mMessagesHeaders.setValue(items);
                }
            }
        }
    }

    public void clearMessagesSelection() {
        mSelectedMessagesIds.setValue(new HashSet<>());
    }

    /**
     * Rebuilds the selection in place and leaves out headers whose isSystemQOSD is true, so those
     * cannot be bulk-selected. Example: headers 4, 7 and 9, with 7 a system one, give {4, 9}
     * whatever was selected before.
     */
    public void selectAllMessages() {
        Set<Integer> selectedIds = mSelectedMessagesIds.getValue();
        if (selectedIds == null) selectedIds = new HashSet<>();
        List<QuatenusMessageHeader> messageHeaders = mMessagesHeaders.getValue();
        if (messageHeaders == null) messageHeaders = new ArrayList<>();

        selectedIds.clear();
        for(QuatenusMessageHeader messageHeader : messageHeaders)
            if (!messageHeader.isSystemQOSD())
                selectedIds.add(messageHeader.getMessageId());

        mSelectedMessagesIds.setValue(selectedIds);
    }

    public void selectMessage(int messageId) {
        Set<Integer> selectedIds = mSelectedMessagesIds.getValue();
        if (selectedIds == null) selectedIds = new HashSet<>();
        // Toggles the id: add returns true when the id was absent, so it is added; otherwise the
        // short-circuit runs remove and drops it. Either way observers are notified.
        if (selectedIds.add(messageId) || selectedIds.remove(messageId))
            mSelectedMessagesIds.setValue(selectedIds);
    }

    public boolean isMessageSelected(QuatenusMessageHeader messageHeader) {
        Set<Integer> selectedIds = mSelectedMessagesIds.getValue();
        return selectedIds != null && selectedIds.contains(messageHeader.getMessageId());
    }

    /**
     * Clears the load flag and both texts and cancels any running load, so a late load result
     * cannot replace the list while the delete runs. No completion callback is passed, because
     * deleteMessages posts the flag and outcome text itself.
     */
    public void deleteSelectedMessages(Context context) {
        //cancel any load task
        isLoading.setValue(false);
        isDeleting.setValue(true);
        loadingErrorMessage.setValue(null);
        deletingErrorMessage.setValue(null);

        stopTask(mloadMessagesTask);
        stopTask(mDeleteMessagesTask);
        mDeleteMessagesTask = BaseAsyncTask.execSimple(context, context1 -> deleteMessages(context1), null);
    }

    public void cancelDeleting() {
        stopTask(mDeleteMessagesTask);
        isDeleting.setValue(false);
        deletingErrorMessage.setValue(null);
    }

    public void startLoad(Context context) {
        isLoading.setValue(true);
        loadingErrorMessage.setValue(null);

        stopTask(mloadMessagesTask);
        // loadMessages returns a new list even on failure, so a failed load replaces the shown
        // headers with an empty list; the loading flag is cleared in every case.
        mloadMessagesTask = BaseAsyncTask.execSimple(context, (context1) -> loadMessages(context1), messageHeaders -> {
            if (messageHeaders != null) {
                mMessagesHeaders.setValue(messageHeaders);
            }
            isLoading.setValue(false);
        });
    }

    /**
     * Sends the selected ids as one comma-joined string in the set's iteration order, then
     * compares the deleted count the server reports with the count sent. When offline it posts the
     * no-connection text; with an empty selection it posts no text. postValue, unlike setValue,
     * may be called from any thread.
     */
    private boolean deleteMessages(Context context) {

        QuatenusWSUtils.OnWebServiceResultError lError = new QuatenusWSUtils.OnWebServiceResultError();
        boolean result = false;

        if (NetworkUtils.isOnline(context)) {
            Set<Integer> selectedIds = mSelectedMessagesIds.getValue();
            if (selectedIds != null && !selectedIds.isEmpty()) {
                QuatenusMessageDeleteResult deleteResult = new QuatenusMessageDeleteResult();
                new QuatenusMessageWriter().delete(context, ApplicationPreferences.getInstance(), ArrayUtils.join(",", ArrayUtils.toIntArray(selectedIds)), deleteResult, lError);

                // lError carries success text as well as failures: after a full delete the
                // confirmation goes through onError, so it reaches deletingErrorMessage the same
                // way an error would.
                if (lError.isSuccess()) {
                    result = true;
                    if (selectedIds.size() == deleteResult.getNumberOfMessagesDeleted()) {
                        if (deleteResult.getNumberOfMessagesDeleted() == 0)
                            lError.onError(context.getString(R.string.msg_unable_to_delete));
                        else if (deleteResult.getNumberOfMessagesDeleted() == 1)
                            lError.onError(context.getString(R.string.msg_delete_one_message));
                        else
                            lError.onError(String.format(context.getString(R.string.msg_delete_n_messages), deleteResult.getNumberOfMessagesDeleted()));
                    } else {
                        // Partial delete: the result becomes false and the text gives both counts.
                        // For example, 5 selected and 3 deleted show "(3)" deleted and "(2)" not
                        // deleted.
                        result = false;
                        lError.onError(String.format("%s.\n%s\n%s",
                                context.getString(R.string.messages_notdeleted_title),
                                context.getString(R.string.messages_deleted) + "(" + deleteResult.getNumberOfMessagesDeleted() + ")",
                                context.getString(R.string.messages_notdeleted) + "(" + (selectedIds.size() - deleteResult.getNumberOfMessagesDeleted()) + ")"));
                    }
                }
            }
        } else {
            lError.onError(context.getString(R.string.exception_no_internet_connection));
        }

        isDeleting.postValue(false);
        deletingErrorMessage.postValue(TextUtils.isEmpty(lError.getError()) ? null : lError.getError());

        return result;
    }

    /**
     * Posts the loader's error text, or the no-connection text, with an empty text turned into
     * null, so observers can treat null as success. The list is returned as the loader left it.
     */
    private List<QuatenusMessageHeader> loadMessages(Context context) {
        List<QuatenusMessageHeader> messagesHeaders = new ArrayList<>();

        QuatenusWSUtils.OnWebServiceResultError lError = new QuatenusWSUtils.OnWebServiceResultError();

        if (NetworkUtils.isOnline(context)) {
            QuatenusMessageHeaderLoader loader = new QuatenusMessageHeaderLoader();
            loader.load(context, ApplicationPreferences.getInstance(context), messagesHeaders, lError);
        } else {
            lError.onError(context.getString(R.string.exception_no_internet_connection));
        }
        loadingErrorMessage.postValue(TextUtils.isEmpty(lError.getError()) ? null : lError.getError());
        return messagesHeaders;
    }



    @Override
    protected void onCleared() {
        super.onCleared();
        stopTask(mDeleteMessagesTask);
        stopTask(mloadMessagesTask);
    }

    /**
     * Only a task that exists and has not finished is cancelled; passing true allows a running
     * task to be interrupted.
     */
    private void stopTask(BaseAsyncTask task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
