/*
 * Mirrors a replaceable source LiveData into itself: an inner observer copies each source value
 * with setValue, so callers keep observing one object while the source behind it changes.
 * Observers added with observeForever are recorded, so clearObservers can remove them and detach
 * the source in one call.
 */
package com.dornevan.lifecycle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public class ProxyLiveData<T> extends MutableLiveData<T> {

    private LiveData<T> mSourceLiveData;
    private final List<Observer<? super T>> mObservers = new ArrayList<>();
    private final ObserverForever<T> mProxyObserver = new ObserverForever<T>(this);

    /**
     * The previous source is detached before the new one is attached, so only one source feeds the
     * proxy; passing null just detaches.
     */
    public void observeLiveDataForever(LiveData<T> source) {
        if (mSourceLiveData != null) {
            mSourceLiveData.removeObserver(mProxyObserver);
            mSourceLiveData = null;
        }
        if (source != null) {
            mSourceLiveData = source;
            mSourceLiveData.observeForever(mProxyObserver);
        }
    }

    public void clearObservers() {
        List<Observer<? super T>> observersToRemove = new ArrayList<>();
        for (Observer<? super T> observer : mObservers) {
            removeObserver(observer);
            observersToRemove.add(observer);
        }
        mObservers.removeAll(observersToRemove);
        observeLiveDataForever(null);
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        // Only forever observers are recorded; observers added with observe(owner, ...) are not
        // removed by clearObservers.
        mObservers.add(observer);
        super.observeForever(observer);
    }

    private class ObserverForever<T> implements Observer<T> {
        private MutableLiveData<T> listener;

        private ObserverForever(MutableLiveData<T> liveData) {
            listener = liveData;
        }

        @Override
        public void onChanged(@Nullable T t) {
            // setValue must run on the main thread, and LiveData delivers onChanged there.
            listener.setValue(t);
        }
    }

}
