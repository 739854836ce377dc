/*
 * Holds the new-message screen's state: LiveData for recipient text, subject and two edit flags,
 * plus plain lists of recipient ids and users. updateQOSDMessageRecipients turns a recipient list
 * into joined names and a matching id list, and setUsers replaces the contents of the user list.
 */
package com.ralrivik.ui.async.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.utils.ArrayUtils;
import com.ralrivik.dal.QOSDMessageRecipient;

import java.util.ArrayList;
import java.util.List;

public class QMessageAsyncNewActivityViewModel extends AndroidViewModel
{
    private MutableLiveData<String> recipientsText = new MutableLiveData<>();
    private MutableLiveData<Boolean> canChangeRecipients = new MutableLiveData<>();
    private MutableLiveData<Boolean> canChangeText = new MutableLiveData<>();
    private MutableLiveData<String> messageSubject = new MutableLiveData<>();
    /**
     * Holds ids in the same order as the names in recipientsText, and each
     * updateQOSDMessageRecipients call rebuilds it.
     */
    private List<Integer> recipientsIds = new ArrayList<>();
    private List<QuatenusUser> users = new ArrayList<>();

    public QMessageAsyncNewActivityViewModel(Application application)
    {
        super(application);
        // Both edit flags start false, and nothing in this class sets them true.
        canChangeRecipients.setValue(false);
        canChangeText.setValue(false);
        messageSubject.setValue("");
    }

    public MutableLiveData<String> getRecipientsTextLive()
    {
        return recipientsText;
    }

    public MutableLiveData<Boolean> canChangeRecipientsLive()
    {
        return canChangeRecipients;
    }

    public MutableLiveData<Boolean> canChangeTextLive()
    {
        return canChangeText;
    }

    public MutableLiveData<String> getMessageSubjectLive()
    {
        return messageSubject;
    }

    /**
     * The ids are cleared first, so a null list leaves no ids and posts the join of no names.
     * postValue lets this be called from any thread, with the text delivered later on the main
     * thread.
     */
    public void updateQOSDMessageRecipients(List<QOSDMessageRecipient> recipients)
    {
        List<String> names = new ArrayList<>();
        recipientsIds.clear();
        if (recipients != null)
        {
            for (QOSDMessageRecipient iterate : recipients)
            {
                names.add(iterate.getUserName());
                recipientsIds.add(iterate.getUserId());
            }
        }
        recipientsText.postValue(ArrayUtils.join("; ", names.toArray(new String[0])));
    }

    /**
     * Returns the list object itself, so callers see later rebuilds.
     */
    public List<Integer> getRecipientsIds()
    {
        return recipientsIds;
    }

    public List<QuatenusUser> getUsers()
    {
        return users;
    }

    /**
     * Refills the existing list so references from getUsers stay current; a null argument leaves
     * it empty.
     */
    public void setUsers(List<QuatenusUser> users)
    {
        this.users.clear();
        if (users != null)
            this.users.addAll(users);
    }
}
