/*
 * Abstract keyed factory that serves values from an expiring LRU cache and calls the subclass's
 * newFrom only when the cache has no entry for the key.
 */
package com.dornevan.factory;

import com.dornevan.cache.ExpiringLruCache;
import com.dornevan.utils.Constants;

public abstract class BaseFactory<K, V> {

    private final ExpiringLruCache<K, V> mCache;

    public BaseFactory(int cacheSize) {
        this(cacheSize, Constants.DEFAULT_CACHE_TTL);
    }

    public BaseFactory(int cacheSize, long cacheTTL) {
        mCache = new ExpiringLruCache<>(cacheSize, cacheTTL);
    }

    /**
     * Whether found or newly built, a non-null value is put into the cache on every call; a null
     * from newFrom is returned but never cached, so the next call for that key builds again.
     */
    public V from(K key) {
        V res = mCache.get(key);
        if (res == null) {
            res = newFrom(key);
        }
        if (res != null) {
            mCache.put(key, res);
        }
        return res;
    }

    protected abstract V newFrom(K key);
}
