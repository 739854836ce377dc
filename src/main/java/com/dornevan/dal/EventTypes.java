/*
 * Keeps one shared, in-memory list of EventType entries for the company currently held in the
 * settings. The constructor starts a load right away on a new thread, and the loader is handed
 * this instance. Once the loader returns, every registered observer is called on the main thread.
 * getInstance swaps in a fresh instance when the company id changes, and starts another load when
 * the list is empty and no load is running. The lookups walk the list in order and return the
 * first match, or null if nothing matches.
 */
package com.dornevan.dal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusEventTypesTicketLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class to represents all EventType on the memory.
 */
public class EventTypes {

    /**
     * The one shared instance; getInstance replaces it whenever the company id in the settings
     * changes.
     */
    private static EventTypes instance;
    /**
     * Set when load starts and cleared on the worker thread after the observer notification has
     * been posted; getInstance reads it so a second load does not start while the list is still
     * empty.
     */
    private boolean isLoading;
    private List<EventType> types = null;
    private int companyId;
    /**
     * A synchronized set, so observers can be added or removed from any thread; adding the same
     * observer twice keeps a single entry.
     */
    private final Set<EventTypesObserver> mObservers;

    private EventTypes(final Context c, final ApplicationPreferences settings) {
        super();
        types = Collections.synchronizedList(new ArrayList<EventType>());
        companyId = settings.getCompanyId();
        mObservers = Collections.synchronizedSet(new HashSet<EventTypesObserver>());
        // Loading starts inside the constructor, so a new instance is already fetching before
        // getInstance returns it.
        load(c, settings);
    }

    public void addObserver(EventTypesObserver observer) {
        this.mObservers.add(observer);
    }

    public void removeObserver(EventTypesObserver observer) {
        this.mObservers.remove(observer);
    }

    private void load(final Context c, final ApplicationPreferences settings) {
        isLoading = true;
        new Thread() {

            @Override
            public void run() {
                super.run();

                // If the context also implements the web-service result callback, it is passed to
                // the loader; otherwise the loader gets null.
                if (c instanceof QuatenusWSUtils.onWebServiceResult) {
                    new QuatenusEventTypesTicketLoader(EventTypes.this).load(c, settings, true, true, (QuatenusWSUtils.onWebServiceResult) c);
                } else {
                    new QuatenusEventTypesTicketLoader(EventTypes.this).load(c, settings, true, true, null);
                }

                // Observers are called on the main thread, after the loader call has returned,
                // whether or not any entries were added.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (EventTypesObserver observer : mObservers) {
                            observer.onEventTypesLoaded();
                        }
                    }
                });

                // The post above only queues the observer calls, so they may run before or after
                // this flag is cleared.
                isLoading = false;
            }

        }.start();
    }

    public static EventTypes getInstance(final Context c, final ApplicationPreferences settings) {
        //Because EventTypes change depending on company selected
        if (instance == null) {
            // The lock is only taken around first creation; the company-change branch below
            // replaces the instance outside it.
            synchronized (EventType.class) {
                if (instance == null) {
                    instance = new EventTypes(c, settings);
                }
            }
        } else if (instance.companyId != settings.getCompanyId()) {
            // For example, a company id change from 12 to 15 gives a new instance with an empty
            // list and a new load; observers registered on the old instance are not carried over.
            instance = new EventTypes(c, settings);
        }

        // This covers a finished load that left the list empty: a later call starts another load.
        if (instance.types.isEmpty() && !instance.isLoading)
            instance.load(c, settings);

        return instance;
    }

    public synchronized void clear() {
        types.clear();
    }

    public synchronized void add(EventType b) {
        types.add(b);
    }

    /**
     * Compares the argument against each entry's event type id, not a list position, and returns
     * the first match or null.
     */
    public synchronized EventType get(int idx) {
        for (EventType tt : types) {
            if (tt.getEventTypeId() == idx) {
                return tt;
            }
        }
        return null;
    }

    public synchronized int size() {
        return types == null ? 0 : types.size();
    }

    public synchronized EventType getFromRawEventNumber(int rawEventNumber) {
        EventType eventType = null;
        for (EventType evt : types) {
            if (evt.getRawEventNumber() == rawEventNumber) {
                eventType = evt;
                break;
            }
        }
        return eventType;
    }

    /**
     * Returns the backing synchronized list itself, so a caller's changes affect this instance;
     * callers that iterate it must hold the list's lock, as synchronizedList requires.
     */
    public List<EventType> getTypes() {
        return types;
    }

    /**
     * Called on the main thread each time a load finishes.
     */
    public interface EventTypesObserver {
        void onEventTypesLoaded();
    }
}
