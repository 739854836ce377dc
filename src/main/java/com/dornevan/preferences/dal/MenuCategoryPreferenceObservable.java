/*
 * A preference menu category that watches a content Uri while it is attached to a view holder, and
 * calls onObserverChange with that holder when the content changes. attach registers a
 * ContentObserver for the Uri and its descendants, and detach unregisters and drops it, so the two
 * calls must be paired. A second attach before detach replaces the stored observer, and detach
 * then unregisters only the newest one. The Uri is parcelled after the parent's fields, and the
 * observer is not parcelled.
 */
package com.dornevan.preferences.dal;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class MenuCategoryPreferenceObservable<T>
        extends MenuCategoryPreference<T>
{

    private static class Observer<T>
            extends ContentObserver
    {
        private T viewHolder;
        private final MenuCategoryPreferenceObservable mCallback;

        Observer(MenuCategoryPreferenceObservable callback, T viewHolder)
        {
            // A main-looper Handler delivers onChange on the UI thread, so onObserverChange can
            // work with the view holder directly.
            super(new Handler(Looper.getMainLooper()));
            mCallback = callback;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            mCallback.onObserverChange(viewHolder);
        }
    }

    //region Fields
    private final Uri mObservableUri;
    private Observer mObserver;
    //endregion

    //region Constructors
    public MenuCategoryPreferenceObservable(
            int id,
            Uri observableUri,
            int xmlRes,
            int theme,
            boolean applyTheme)
    {
        super(id, xmlRes, theme, applyTheme);
        this.mObservableUri = observableUri;
        this.mObserver = null;
    }
    //endregion

    //region Public Methods
    public abstract void onObserverChange(T viewHolder);
    //endregion

    //region Parcelable Methods
    protected MenuCategoryPreferenceObservable(Parcel in)
    {
        super(in);
        // This must match writeToParcel: the Uri follows the parent's XML resource id in the
        // parcel.
        this.mObservableUri = Uri.CREATOR.createFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        // Writes a null marker too, so the reader always finds a Uri entry
        Uri.writeToParcel(dest, mObservableUri);
    }
    //endregion

    @Override
    public boolean attach(Context context, Bundle sharedData, T viewHolder)
    {
        // With no Uri, nothing is registered. detach then finds no observer and only calls the
        // parent.
        if (mObservableUri != null)
        {
            mObserver = new Observer<>(this, viewHolder);
            context.getContentResolver().registerContentObserver(mObservableUri,
                    true,
                    mObserver);
        }

        return super.attach(context, sharedData, viewHolder);
    }

    @Override
    public boolean detach(Context context, Bundle sharedData)
    {
        if (mObserver != null)
        {
            context.getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }

        return super.detach(context, sharedData);
    }
}
