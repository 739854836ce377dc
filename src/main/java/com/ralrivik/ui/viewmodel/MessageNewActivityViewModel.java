package com.ralrivik.ui.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QOSDMessageRecipient;
import com.ralrivik.dal.QuatenusMessageSendResult;
import com.ralrivik.ticket.loaders.QuatenusUsersTicketLoader;
import com.ralrivik.web.writers.PostWriteUserToUsersMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state for composing a message: recipients, subject, body, edit permissions, the company
 * users to pick from, and the loading/sending flags with their outcome. At most one load task and
 * one send task are kept; starting a new one stops the previous one.
 */
public class MessageNewActivityViewModel extends AndroidViewModel {

    private MutableLiveData<Boolean> canChangeText;
    private MutableLiveData<Boolean> changeRecipients;
    private MutableLiveData<String> messageSubject;
    private MutableLiveData<String> messageBody;
    private MutableLiveData<String> recipients;
    private MutableLiveData<List<QuatenusUser>> users;
    private MutableLiveData<Boolean> isLoadingUsers;
    private MutableLiveData<String> loadingUsersError;
    private MutableLiveData<Boolean> isSending;
    private MutableLiveData<Pair<Boolean, String>> sendMessageResult;
    /** User ids of the recipients, in the same order as the names in the recipients text. */
    private List<Integer> recipientsIds;
    private BaseAsyncTask mLoadUsersTask;
    private BaseAsyncTask mSendMessageTask;

    public MessageNewActivityViewModel(@NonNull Application application) {
        super(application);
        canChangeText = new MutableLiveData<>();
        canChangeText.setValue(true);
        changeRecipients = new MutableLiveData<>();
        changeRecipients.setValue(true);
        messageSubject = new MutableLiveData<>();
        messageSubject.setValue("");
        messageBody = new MutableLiveData<>();
        messageBody.setValue("");
        recipients = new MutableLiveData<>();
        recipients.setValue("");
        users = new MutableLiveData<>();
        users.setValue(new ArrayList<>());
        // The flags start false so the observers, which take a primitive boolean, never get null.
        isLoadingUsers = new MutableLiveData<>();
        isLoadingUsers.setValue(false);
        loadingUsersError = new MutableLiveData<>();
        loadingUsersError.setValue(null);
        isSending = new MutableLiveData<>();
        isSending.setValue(false);
        sendMessageResult = new MutableLiveData<>();
        recipientsIds = new ArrayList<>();
    }

    @NonNull
    public MutableLiveData<Boolean> canChangeTextLive() {
        return canChangeText;
    }

    @NonNull
    public MutableLiveData<Boolean> changeRecipientsLive() {
        return changeRecipients;
    }

    @NonNull
    public MutableLiveData<String> getMessageSubjectLive() {
        return messageSubject;
    }

    @NonNull
    public MutableLiveData<String> getMessageBodyLive() {
        return messageBody;
    }

    @NonNull
    public LiveData<String> getRecipientsLive() {
        return recipients;
    }

    @NonNull
    public LiveData<List<QuatenusUser>> getUsersLive() {
        return users;
    }

    @NonNull
    public LiveData<Boolean> isLoadingUsersLive() {
        return isLoadingUsers;
    }

    @NonNull
    public LiveData<String> getLoadingUsersErrorLive() {
        return loadingUsersError;
    }

    @NonNull
    public LiveData<Boolean> isSendingMessage() {
        return isSending;
    }

    /**
     * first is the success flag and second the text to show.
     */
    @NonNull
    public LiveData<Pair<Boolean, String>> getSendMessageResult() {
        return sendMessageResult;
    }

    @NonNull
    public List<Integer> getRecipientsIds() {
        return recipientsIds;
    }

    /**
     * Replaces the recipients with the given message recipients (a reply goes to the sender).
     */
    public void updateQOSDMessageRecipients(@Nullable List<QOSDMessageRecipient> messageRecipients) {
        final List<String> names = new ArrayList<>();
        recipientsIds.clear();
        if (messageRecipients != null) {
            for (QOSDMessageRecipient recipient : messageRecipients) {
                names.add(recipient.getUserName());
                recipientsIds.add(recipient.getUserId());
            }
        }
        recipients.postValue(ArrayUtils.join("; ", names.toArray(new String[0])));
    }

    /**
     * Replaces the recipients with the users picked in the users dialog.
     */
    public void updateQuatenusUserRecipients(@Nullable List<QuatenusUser> usersList) {
        final List<String> names = new ArrayList<>();
        recipientsIds.clear();
        if (usersList != null) {
            for (QuatenusUser user : usersList) {
                names.add(user.getName());
                recipientsIds.add(user.getUserId());
            }
        }
        recipients.postValue(ArrayUtils.join("; ", names.toArray(new String[0])));
    }

    /**
     * Loads the active users of the company. isLoadingUsers goes true, and back to false when the
     * list (possibly empty) is in getUsersLive.
     */
    public void loadUsers(Context context) {
        stopTask(mLoadUsersTask);
        loadingUsersError.setValue(null);
        isLoadingUsers.setValue(true);
        mLoadUsersTask = BaseAsyncTask.execSimple(context, context1 -> loadUsersAsync(context1), usersList -> {
            if (usersList != null) {
                users.setValue(usersList);
            }
            isLoadingUsers.setValue(false);
        });
    }

    public void cancelLoadUsers() {
        stopTask(mLoadUsersTask);
        isLoadingUsers.setValue(false);
    }

    /**
     * Sends the subject and body to the recipients. With encrypted set, both are encrypted and the
     * message goes as type "C".
     */
    public void sendMessage(Context context, boolean encrypted) {
        stopTask(mSendMessageTask);
        sendMessageResult.setValue(null);
        isSending.setValue(true);
        final String subject = messageSubject.getValue() == null ? "" : messageSubject.getValue();
        final String text = messageBody.getValue() == null ? "" : messageBody.getValue();
        final String recipientsList = ArrayUtils.join(",", ArrayUtils.toIntArray(recipientsIds));
        mSendMessageTask = BaseAsyncTask.execSimple(context, context1 -> sendMessageAsync(context1, recipientsList, subject, text, encrypted), result -> {
            isSending.setValue(false);
            sendMessageResult.setValue(result);
        });
    }

    public void cancelSendMessage() {
        stopTask(mSendMessageTask);
        isSending.setValue(false);
    }

    /**
     * Runs inside the load task. Locked users and ids of zero or less cannot be recipients.
     */
    private List<QuatenusUser> loadUsersAsync(Context context) {
        List<QuatenusUser> result = new ArrayList<>();
        QuatenusWSUtils.OnWebServiceResultError lError = new QuatenusWSUtils.OnWebServiceResultError();
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);
        List<QuatenusUser> allUsers = new QuatenusUsersTicketLoader(prefs.getCompanyId()).load(context, prefs, true, lError);
        if (allUsers != null) {
            for (QuatenusUser user : allUsers) {
                if (!user.isLocked() && user.getUserId() > 0) {
                    result.add(user);
                }
            }
        }
        if (result.isEmpty()) {
            loadingUsersError.postValue(!TextUtils.isEmpty(lError.getError()) ? lError.getError() : context.getString(R.string.unable_load_users));
        }
        return result;
    }

    /**
     * Runs inside the send task and returns the outcome for getSendMessageResult.
     */
    private Pair<Boolean, String> sendMessageAsync(Context context, String recipientsList, String subject, String text, boolean encrypted) {
        if (!NetworkUtils.isOnline(context)) {
            return new Pair<>(false, context.getString(R.string.exception_no_internet_connection));
        }
        if (encrypted) {
            try {
                QuatenusCrypt quatenusCrypt = QuatenusCrypt.getInstance();
                subject = quatenusCrypt.encrypt(subject, Integer.MIN_VALUE);
                text = quatenusCrypt.encrypt(text, Integer.MIN_VALUE);
            } catch (Exception e) {
                LogUtils.printException(e);
                return new Pair<>(false, context.getString(R.string.msg_message_unsent));
            }
        }
        QuatenusWSUtils.OnWebServiceResultError lError = new QuatenusWSUtils.OnWebServiceResultError();
        List<QuatenusMessageSendResult> results = new ArrayList<>();
        new PostWriteUserToUsersMessage(recipientsList, subject, text, encrypted, null, null)
                .load(context, ApplicationPreferences.getInstance(context), results, lError);
        // A reply is sent when the server returns the new message id.
        long messageId = 0;
        if (lError.isSuccess() && !results.isEmpty() && results.get(0).getValue() != null) {
            try {
                messageId = Long.parseLong(results.get(0).getValue());
            } catch (NumberFormatException e) {
                messageId = 0;
            }
        }
        if (messageId > 0) {
            return new Pair<>(true, context.getString(R.string.msg_message_sent));
        }
        return new Pair<>(false, !TextUtils.isEmpty(lError.getError()) ? lError.getError() : context.getString(R.string.msg_message_unsent));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        stopTask(mLoadUsersTask);
        stopTask(mSendMessageTask);
    }

    private void stopTask(BaseAsyncTask task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
