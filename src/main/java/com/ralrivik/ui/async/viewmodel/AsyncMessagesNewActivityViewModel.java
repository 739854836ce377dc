package com.ralrivik.ui.async.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.utils.ArrayUtils;
import com.ralrivik.dal.QOSDMessageRecipient;

import java.util.ArrayList;
import java.util.List;

/** Holds the state of the new async message screen: recipients, subject
 * and edit permissions. */
public class AsyncMessagesNewActivityViewModel extends AndroidViewModel {
    /**
     * Unlike the other fields, this has no value until recipients are first set.
     */
    private MutableLiveData<String> recipientsText = new MutableLiveData<>();
    private MutableLiveData<Boolean> canChangeRecipients = new MutableLiveData<>();
    private MutableLiveData<Boolean> canChangeText;
    private MutableLiveData<String> messageSubject;
    /** User ids of the recipients, in the same order as the names in the
     * recipients text. */
    private List<Integer> recipientsIds;
    /** Users available for the message being created. */
    private List<QuatenusUser> users;

    public AsyncMessagesNewActivityViewModel(@NonNull Application application) {
        super(application);
        // Editing stays disallowed until a caller enables it.
        canChangeRecipients.setValue(false);
        canChangeText = new MutableLiveData<>();
        canChangeText.setValue(false);
        messageSubject = new MutableLiveData<>();
        messageSubject.setValue("");
        recipientsIds = new ArrayList<>();
        users = new ArrayList<>();
    }

    @NonNull
    public MutableLiveData<String> getRecipientsTextLive() {
        return recipientsText;
    }

    @NonNull
    public MutableLiveData<Boolean> canChangeRecipientsLive() {
        return canChangeRecipients;
    }

    @NonNull
    public MutableLiveData<Boolean> canChangeTextLive() {
        return canChangeText;
    }

    @NonNull
    public MutableLiveData<String> getMessageSubjectLive() {
        return messageSubject;
    }

    /** Replaces the recipient ids and posts the recipient names, joined
     * with "; ", as the recipients text.
     * @param recipients - Can be null or empty. */
    public void updateQOSDMessageRecipients(@Nullable List<QOSDMessageRecipient> recipients) {
        final List<String> recipientsName = new ArrayList<>();
        // The ids are replaced at once, while the text below arrives later through postValue, so
        // the two can briefly disagree.
        this.recipientsIds.clear();
        if (recipients != null) {
            for (QOSDMessageRecipient recipient : recipients) {
                recipientsName.add(recipient.getUserName());
                this.recipientsIds.add(recipient.getUserId());
            }
        }

        // postValue allows this method to be called off the main thread.
        recipientsText.postValue(ArrayUtils.join("; ", recipientsName.toArray(new String[0])));
    }

    @NonNull
    public List<Integer> getRecipientsIds() {
        // This returns the internal list itself, which the next recipient update clears and
        // refills.
        return recipientsIds;
    }

    @NonNull
    public List<QuatenusUser> getUsers() {
        return users;
    }

    public void setUsers(@Nullable List<QuatenusUser> users) {
        // The entries are copied, so later changes to the caller's list do not show here. Null
        // leaves the list empty.
        this.users.clear();
        if(users != null) this.users.addAll(users);
    }
}
