/*
 * Sends content change notifications either at once or in batches. Delayed URIs are collected in a
 * set, and each addition restarts a one-shot timer on a handler. When the timer fires, each
 * collected URI is notified once and the set is emptied. A burst of writes therefore yields one
 * notification per distinct URI, sent one delay after the last write. onCreate must run before any
 * notification is sent, because it creates the set, the runnable and the handler.
 */
package com.dornevan.sync;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Handler;

import com.dornevan.deamons.HandlerProvider;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseContentProvider extends ContentProvider {
    private volatile boolean mIsTimerRunning = false;
    private BaseContentProviderRunnable mRunnable;
    private Handler mHandler;

    /**
     * Access is guarded by synchronizing on the set itself. Because it is a HashSet, a URI added
     * several times is notified only once.
     */
    private volatile Set<Uri> mDelayedNotificationsSet;


    @Override
    public boolean onCreate() {
        mRunnable = new BaseContentProviderRunnable(this);
        mDelayedNotificationsSet = new HashSet<>();
        mHandler = HandlerProvider.get().getHandler(getClass());
        return true;
    }

    @Override
    public void shutdown() {
        super.shutdown();
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        try {
              return super.applyBatch(operations);
        } catch (OperationApplicationException e) {
              throw e;
        }
    }

    protected void sendNotification(Uri uri, boolean delayNotification) {
        // URIs that carry the noNotification custom flag are never notified, whether delayed or
        // not.
        if(!UriUtils.getCustomFlags(uri).contains("noNotification")) {
            if (delayNotification) {
                synchronized (mDelayedNotificationsSet) {
                    mDelayedNotificationsSet.add(uri);
                    startTimer();
                }
            } else {
                getContext().getContentResolver().notifyChange(uri, null, false);
            }
        }
    }

    protected void sendAllNotification() {
        synchronized (mDelayedNotificationsSet) {
            for (Uri uri : mDelayedNotificationsSet) {
                getContext().getContentResolver().notifyChange(uri, null, false);
            }
            mDelayedNotificationsSet.clear();
        }
    }

    protected void startTimer() {
        // Removing the pending runnable first makes the delay count from the latest call. For
        // example, adds at 0 s and 5 s with the 8000 ms default fire together at 13 s.
        stopTimer();
        mIsTimerRunning = true;
        mHandler.postDelayed(mRunnable, getContentProviderNotificationDelayMS());
    }

    protected void stopTimer() {
        mHandler.removeCallbacks(mRunnable);
        mIsTimerRunning = false;
    }

    protected boolean isTimerRunning() {
        return mIsTimerRunning;
    }

    /**
     * Subclasses may override this to change the batching window.
     */
    protected long getContentProviderNotificationDelayMS() {
        return 8000;
    }

    private class BaseContentProviderRunnable implements Runnable {

        private BaseContentProvider mBaseContentProvider;

        public BaseContentProviderRunnable(BaseContentProvider baseContentProvider) {
            mBaseContentProvider = baseContentProvider;
        }

        @Override
        public void run() {
            mBaseContentProvider.sendAllNotification();
            mBaseContentProvider.mIsTimerRunning = false;
        }
    }

}
