package com.ralrivik.ui.async.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;
import java.util.Set;

/** Holds the state of the async messages list screen: the ids of the selected messages and the
 * last error text to show. */
public class AsyncMessagesListActivityViewModel extends AndroidViewModel {
    /** Starts empty; the activity replaces the set on every change so observers are notified. */
    private MutableLiveData<Set<Long>> selectedIds = new MutableLiveData<>();
    /** No value until the first error. */
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public AsyncMessagesListActivityViewModel(@NonNull Application application) {
        super(application);
        selectedIds.setValue(new HashSet<>());
    }

    @NonNull
    public MutableLiveData<Set<Long>> getSelectedIds() {
        return selectedIds;
    }

    @NonNull
    public MutableLiveData<String> getErrorMessageLive() {
        return errorMessage;
    }
}
