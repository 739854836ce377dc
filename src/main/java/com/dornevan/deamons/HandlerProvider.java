package com.dornevan.deamons;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.collection.SimpleArrayMap;

/**
 * This class exposes a method to retrieve a {@link Handler} for a class
 * and a method to release it afterwards
 */
public class HandlerProvider {

    /**
     * volatile is required by the double-checked locking in get(): without it another thread could
     * see a non-null but not fully built instance.
     */
    private static volatile HandlerProvider INSTANCE;

    private final SimpleArrayMap<Class<?>, Handler> mHandlerMap = new SimpleArrayMap<>();
    /**
     * Each Handler maps to the HandlerThread running its Looper. Both maps are always added to and
     * removed from together.
     */
    private final SimpleArrayMap<Handler, HandlerThread> mThreadMap = new SimpleArrayMap<>();

    /**
     * @return The only instance of this class
     */
    public static HandlerProvider get() {
        if (INSTANCE == null) {
            synchronized (HandlerProvider.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HandlerProvider();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private constructor, because {@link #get()} only can be used
     */
    private HandlerProvider() {

    }

    /**
     * Retrieve the {@link Handler} for the given class. If the {@link Handler}
     * is not available, a new one is created to assign it to the {@param clss}
     *
     * @param clss Any class
     * @return The {@link Handler} associated with {@param clss}
     */
    public synchronized Handler getHandler(Class<?> clss) {
        // There is one Handler and one thread per class. Later calls with the same class reuse
        // them.
        Handler handler = mHandlerMap.get(clss);
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("HandlerThread:" + clss.getName());
            // The thread must be started first: getLooper() waits for a started thread's Looper
            // but returns null for one that is not alive.
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            mHandlerMap.put(clss, handler);
            mThreadMap.put(handler, handlerThread);
        }
        return handler;
    }

    /**
     * Release a previously assigned {@link Handler} to the provided {@param clss}.
     *
     * @param clss Any class
     * @return true, if the {@link Handler} was successfully release; otherwise false
     */
    public synchronized boolean release(Class<?> clss) {
        // A class with no Handler counts as released and returns true.
        boolean success = true;
        Handler handler = mHandlerMap.get(clss);
        if (handler != null) {
            HandlerThread thread = mThreadMap.get(handler);
            if(thread != null) {
                // quitSafely (API 18+) still runs messages already due; quit drops every pending
                // message.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    success = thread.quitSafely();
                } else {
                    success = thread.quit();
                }
            }
        }
        // If quitting fails, both entries stay so the same Handler is returned and release can be
        // retried.
        if (success) {
            mThreadMap.remove(handler);
            mHandlerMap.remove(clss);
        }
        return success;
    }

}
