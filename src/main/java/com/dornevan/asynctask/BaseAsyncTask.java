package com.dornevan.asynctask;

import android.os.AsyncTask;

import com.dornevan.callback.OnItemListener;
import com.dornevan.callback.OnItemResultListener;

import java.util.concurrent.Executor;

/**
 * An {@link AsyncTask} that runs a given function on a parameter in the background and hands the
 * result to a listener on the main thread. Nothing is handed when the task was cancelled.
 *
 * @param <P> the parameter given to the background function
 * @param <R> the result
 * @param <L> the listener of the result
 */
public class BaseAsyncTask<P, R, L extends OnItemListener<R>> extends AsyncTask<Void, Void, R> {

    /**
     * Background work that can look at its own task (e.g. to check whether it was cancelled).
     * The task is given raw, so the result type is inferred from what the work returns.
     */
    @SuppressWarnings("rawtypes")
    public interface OnBackground<P, R> {
        R run(BaseAsyncTask task, P param);
    }

    private final P param;
    private final OnBackground<P, R> background;
    private final L listener;

    protected BaseAsyncTask(P param, OnBackground<P, R> background, L listener) {
        this.param = param;
        this.background = background;
        this.listener = listener;
    }

    /**
     * Makes the task without starting it.
     */
    public static <P, R, L extends OnItemListener<R>> BaseAsyncTask<P, R, L> create(P param, OnBackground<P, R> background, L listener) {
        return new BaseAsyncTask<>(param, background, listener);
    }

    /**
     * Makes the task and starts it on the thread pool.
     */
    public static <P, R, L extends OnItemListener<R>> BaseAsyncTask<P, R, L> exec(P param, OnBackground<P, R> background, L listener) {
        return exec(param, background, listener, AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static <P, R, L extends OnItemListener<R>> BaseAsyncTask<P, R, L> exec(P param, OnBackground<P, R> background, L listener, Executor executor) {
        BaseAsyncTask<P, R, L> task = create(param, background, listener);
        task.executeOnExecutor(executor);
        return task;
    }

    /**
     * Like {@link #exec(Object, OnBackground, OnItemListener)} for background work that does not
     * need its task.
     */
    public static <P, R, L extends OnItemListener<R>> BaseAsyncTask<P, R, L> execSimple(P param, final OnItemResultListener<P, R> background, L listener) {
        return exec(param, (task, p) -> background.onItem(p), listener);
    }

    @Override
    protected R doInBackground(Void... voids) {
        return background.run(this, param);
    }

    @Override
    protected void onPostExecute(R result) {
        if (listener != null) {
            listener.onItem(result);
        }
    }

    public L getListener() {
        return listener;
    }

    /**
     * Cancels the task, interrupting its thread.
     */
    public boolean cancelBase() {
        return cancel(true);
    }

    public boolean isCancelledBase() {
        return isCancelled();
    }
}
