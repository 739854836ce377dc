/*
 * Wraps an LruCache together with a map of put times read from SystemClock.elapsedRealtime. put
 * records the time before storing the value. get treats a value as missing, and removes it, once
 * its age exceeds mExpireMillis or it has no recorded time. The cache's removal hook drops a key's
 * time when the entry is evicted or removed, but not when a put replaces it.
 */
package com.dornevan.cache;

import android.os.SystemClock;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link LruCache} whose entries also expire a given time after they were put.
 */
public class ExpiringLruCache<K, V> {

    private final long mExpireMillis;
    private final Map<K, Long> mPutTimes = new HashMap<K, Long>();
    private final LruCache<K, V> mCache;

    public ExpiringLruCache(int maxSize, long expireMillis) {
        mExpireMillis = expireMillis;
        mCache = new LruCache<K, V>(maxSize) {
            @Override
            protected int sizeOf(K key, V value) {
                return ExpiringLruCache.this.sizeOf(key, value);
            }

            @Override
            protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
                if (newValue == null) {
                    synchronized (mPutTimes) {
                        mPutTimes.remove(key);
                    }
                }
            }
        };
    }

    /**
     * Size of an entry; 1 by default, so the max size counts entries.
     */
    protected int sizeOf(K key, V value) {
        return 1;
    }

    public V get(K key) {
        V value = mCache.get(key);
        if (value != null) {
            Long putTime;
            synchronized (mPutTimes) {
                putTime = mPutTimes.get(key);
            }
            // The test is strictly greater: with a limit of 1000 ms, an entry put at 5000 is still
            // returned at 6000 and expires at 6001.
            if (putTime == null || SystemClock.elapsedRealtime() - putTime > mExpireMillis) {
                mCache.remove(key);
                return null;
            }
        }
        return value;
    }

    public V put(K key, V value) {
        synchronized (mPutTimes) {
            mPutTimes.put(key, SystemClock.elapsedRealtime());
        }
        return mCache.put(key, value);
    }
}
