/*
 * Keeps the state of a new voice-message screen: the file the recording goes to, the chosen
 * recipients and their display text, two change-permission flags, and a list of users. The record
 * file gets a millisecond-timestamp name under the app's files directory. onCleared deletes it
 * unless setMessageSent was called first, so an abandoned recording does not stay on disk.
 */
package com.ralrivik.ui.voice;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.utils.ArrayUtils;
import com.ralrivik.dal.QOSDMessageRecipient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QMessageAsyncNewVoiceActivityViewModel extends AndroidViewModel {
    private final File recordFile;
    private boolean isMessageSent = false;
    private final MutableLiveData<String> recipientsText;
    private final MutableLiveData<Boolean> canChangeRecipients;
    private final MutableLiveData<Boolean> canChangeVoice;
    private final List<Integer> recipientsIds;
    private final List<QuatenusUser> users;

    public QMessageAsyncNewVoiceActivityViewModel(Application application) {
        super(application);

        recipientsText = new MutableLiveData<>();
        canChangeRecipients = new MutableLiveData<>();
        canChangeRecipients.setValue(false);
        canChangeVoice = new MutableLiveData<>();
        canChangeVoice.setValue(false);
        recipientsIds = new ArrayList<>();
        users = new ArrayList<>();

        // mkdirs also creates missing parent folders; its result is ignored, so a folder that
        // already exists is fine.
        File dir = new File(getApplication().getFilesDir() + "/qmessages/voice/");
        dir.mkdirs();
        recordFile = new File(dir, System.currentTimeMillis() + ".mp4");
    }

    public File getRecordFile() {
        return recordFile;
    }


    public MutableLiveData<String> getRecipientsTextLive() {
        return recipientsText;
    }
    public MutableLiveData<Boolean> canChangeRecipientsLive() {
        return canChangeRecipients;
    }
    public MutableLiveData<Boolean> canChangeTextLive() {
        return canChangeVoice;
    }

    /**
     * Rebuilds the names and ids as parallel lists in recipient order; null clears both. Example:
     * users A (id 5) and B (id 9) give ids [5, 9] and the text "A; B".
     */
    public void updateQOSDMessageRecipients(List<QOSDMessageRecipient> qosdMessageRecipients) {
        List<String> names = new ArrayList<>();
        recipientsIds.clear();
        if (qosdMessageRecipients != null) {
            for (QOSDMessageRecipient qosdMessageRecipient :  qosdMessageRecipients) {
                names.add(qosdMessageRecipient.getUserName());
                recipientsIds.add(qosdMessageRecipient.getUserId());
            }
        }
        recipientsText.postValue(ArrayUtils.join("; ", names.toArray(new String[0])));
    }

    /**
     * Returns the internal list itself, which the next recipients update clears and refills.
     */
    public List<Integer> getRecipientsIds() {
        return recipientsIds;
    }

    public List<QuatenusUser> getUsers() {
        return users;
    }
    
    /**
     * Copies the given users into the held list instead of keeping the caller's list; null leaves
     * it empty.
     */
    public void setUsers(List<QuatenusUser> users) {
        this.users.clear();
        if (users != null) this.users.addAll(users);
    }

    public void setMessageSent() { isMessageSent = true; }

    @Override
    protected void onCleared() {
        if (!isMessageSent) {
            getRecordFile().delete();
        }
        super.onCleared();
    }
}
