/*
 * Loads major messages in the background for a root activity and shows them in a
 * SimpleMajorMessageDialog on the UI thread. doInBackground fills the mMajorMessages field only
 * when the device is online, and onPostExecute reads that same list. When the user holds a valid
 * token, each message read in the dialog starts a MarkAsReadTask on the thread pool to report it.
 * Otherwise the dialog gets no read listener.
 */
package com.dornevan.web.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.R;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.dal.QuatenusServiceWriterResult;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.dialogs.SimpleMajorMessageDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusMajorMessageLoader;
import com.dornevan.web.writers.MarkMessageWriter;

import java.util.ArrayList;
import java.util.List;

public class MajorMessagesAsyncTask extends AsyncTask<QuatenusRootActivity, Void, QuatenusRootActivity> {
    /**
     * May be null when the no-argument constructor is used; it is passed unchanged to the loader
     * and to every MarkAsReadTask.
     */
    private final QuatenusWSUtils.onWebServiceResult mWebServiceResultListener;
    /**
     * Filled in doInBackground and read in onPostExecute; AsyncTask runs these in order, so no
     * locking is used.
     */
    private List<QuatenusMajorMessage> mMajorMessages = new ArrayList<>();

    public MajorMessagesAsyncTask(QuatenusWSUtils.onWebServiceResult webServiceResultListener) {
        mWebServiceResultListener = webServiceResultListener;
    }

    public MajorMessagesAsyncTask() {
        this(null);
    }

    @Override
    protected QuatenusRootActivity doInBackground(QuatenusRootActivity... params) {
        QuatenusRootActivity activity = null;
        // With no activity argument nothing is loaded and null is returned, which makes
        // onPostExecute skip the dialog.
        if (params.length > 0) {
            activity = params[0];
            Context c = activity.getApplicationContext();
            // When offline the list is not touched, so a fresh task keeps it empty and no dialog
            // appears.
            if (NetworkUtils.isOnline(c)) {
                mMajorMessages.clear();
                new QuatenusMajorMessageLoader().load(c, ApplicationPreferences.getInstance(c), mMajorMessages, mWebServiceResultListener);
            }
        }

        return activity;
    }

    @Override
    protected void onPostExecute(QuatenusRootActivity activity) {
        super.onPostExecute(activity);

        // Skips the dialog if the activity was destroyed while loading or if no messages arrived.
        if (activity != null && !activity.isActivityDestroyed() && !mMajorMessages.isEmpty()) {
            SimpleMajorMessageDialog.OnMessageReadListener onMessageReadListener = new SimpleMajorMessageDialog.OnMessageReadListener() {
                @Override
                public boolean onMessageRead(Context context, QuatenusMajorMessage message) {
                    // Each read message gets its own task on THREAD_POOL_EXECUTOR, so several
                    // mark-as-read calls can run in parallel instead of queuing on the default
                    // serial executor.
                    new MarkAsReadTask(message.getId(), mWebServiceResultListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
                    return true;
                }
            };

            // Without a valid token the dialog is built with a null listener, so no MarkAsReadTask
            // is started from it.
            boolean loggedIn = ApplicationPreferences.getInstance().getBestToken().isValid();
            SimpleMajorMessageDialog dialog = new SimpleMajorMessageDialog(activity, R.style.dialog_style, mMajorMessages, !loggedIn ? null : onMessageReadListener);
            dialog.show();
        }
    }

    /**
     * Static, so it keeps no reference to the enclosing task or its activity while the network
     * call runs.
     */
    private static class MarkAsReadTask extends AsyncTask<Context, Void, QuatenusServiceWriterResult> {
        private final int mMessageId;
        private final QuatenusWSUtils.onWebServiceResult mWebServiceResultListener;

        MarkAsReadTask(int messageId, QuatenusWSUtils.onWebServiceResult webServiceResultListener) {
            mMessageId = messageId;
            mWebServiceResultListener = webServiceResultListener;
        }

        @Override
        protected QuatenusServiceWriterResult doInBackground(Context... params) {
            // Writes only when exactly one context is passed; any other argument count returns
            // null without calling the writer.
            if (params != null && params.length == 1) {
                return new MarkMessageWriter().markAsRead(params[0], ApplicationPreferences.getInstance(), mMessageId, mWebServiceResultListener);
            }
            return null;
        }
    }
}
