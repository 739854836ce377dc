/*
 * Schedules file downloads, handing them to the platform DownloadManager on API 9 and above and,
 * below that, running its own HTTP downloader backed by a local database. In the fallback path
 * enqueue stores the request as a row, then either starts a DownloadTask at once or queues the
 * item in pendingItems when the required network type is down. Each DownloadTask registers itself
 * in runningTasks, streams the response into the destination file while persisting progress, and
 * ends by marking the row SUCCESSFUL, PAUSED or FAILED. A connectivity broadcast cancels every
 * running task, waits for runningTasks to empty, then reloads resumable items and restarts them,
 * using a Range header to continue partial files. Request carries the caller's options and
 * converts them either to a platform request or to database column values.
 */
package com.dornevan.web.download.manager;

import android.accounts.NetworkErrorException;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dornevan.utils.IntentUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.download.manager.database.contract.DownloadItem;
import com.dornevan.web.download.manager.database.helper.DownloadManagerDatabaseHelper;
import com.dornevan.web.download.manager.database.helper.DownloadManagerDatabaseHelper.DownloadItemHelper;
import com.dornevan.web.download.manager.enums.DownloadStatus;
import com.dornevan.web.download.manager.enums.HttpReturnCode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only one instance is ever built, through getInstance; which fields are in use depends on the API
 * level checked once in the constructor.
 */
public class QuatenusDownloadManager {

    /**
     * API 9 is the level where the platform DownloadManager appeared; enqueue, getDownloadItem and
     * deleteDownloadItem branch on it, and at or above it pendingItems and runningTasks are never
     * created and stay null.
     */
    private static final int DOWNLOAD_MANAGER_TARGET = Build.VERSION_CODES.GINGERBREAD;

    /**
     * Gates only the log helper below; the LogUtils calls elsewhere in the class ignore it.
     */
    private static final boolean DEBUG = true;

    //is singleton
    private static QuatenusDownloadManager instance;
    /**
     * Set only on the platform path; null when the fallback downloader is in use.
     */
    private DownloadManager mDownloadManager;

    private final Context mApplicationContext;
    /**
     * A no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread needs one; networkChanged and networkChangedResume both run there.
     */
    private final Handler mHandler;
    /**
     * Tasks add themselves in start and remove themselves in onPostExecute or onCancelled;
     * networkChanged polls its size to learn when every cancelled task has finished.
     */
    private List<AsyncTask> runningTasks;

    /**
     * Cancelling with true interrupts each task's thread, and doInBackground checks isCancelled
     * between its steps, so each task records PAUSED and keeps its persisted progress for the
     * later resume.
     */
    private Runnable networkChanged = new Runnable() {
        @Override
        public void run() {
            for (AsyncTask asyncTask : runningTasks) {
                asyncTask.cancel(true);
            }

            // Polling happens on its own thread so the main thread, where AsyncTask delivers
            // onCancelled and onPostExecute, stays free to shrink runningTasks while this loop
            // waits.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //wait for finishing all tasks
                    while(runningTasks.size() > 0) {
                        try {
                            // Polls every 100 ms; an interrupt is only logged and the loop keeps
                            // waiting.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            LogUtils.d(QuatenusDownloadManager.class.getSimpleName(), e.toString());
                        }
                    }

                    // Posting back to mHandler runs the resume on the same thread as
                    // networkChanged, so pendingItems is filled and drained there.
                    mHandler.post(networkChangedResume);
                }
            }).start();
        }
    };

    /**
     * Rebuilds the queue from the database once every task has stopped; the contains check keeps
     * an item already waiting in pendingItems from being queued twice.
     */
    private Runnable networkChangedResume = new Runnable() {
        @Override
        public void run() {
            List<DownloadItem> pausedItems =
                    DownloadManagerDatabaseHelper.DownloadItemHelper.getItemsToResumeDownload(mApplicationContext);

            for (DownloadItem pausedItem : pausedItems) {
                if(!pendingItems.contains(pausedItem)) {
                    pendingItems.add(pausedItem);
                }
            }

            // Draining starts only after the queue is complete, so each reloaded item is checked
            // against the current network state.
            runPendentItems(mApplicationContext);
        }
    };

    /**
     * Items waiting for a suitable network; created only below API 9 and emptied from the head by
     * runPendentItems.
     */
    private ArrayDeque<DownloadItem> pendingItems;

    private static void log(String msg) {
        if(DEBUG) {
            Log.d(QuatenusDownloadManager.class.getSimpleName(), msg);
        }
    }

    /**
     * private constructor, singleton
     */
    private QuatenusDownloadManager(Context context) {
        // Keeping the application context stops the singleton from holding a caller's Activity for
        // its whole lifetime.
        mApplicationContext = context.getApplicationContext();
        this.mHandler = new Handler();

        if(Build.VERSION.SDK_INT >= DOWNLOAD_MANAGER_TARGET){
            mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        else {
            this.pendingItems = new ArrayDeque<>();
            this.runningTasks = new ArrayList<>();

            // Each connectivity broadcast clears every callback and message on mHandler, including
            // a pending networkChangedResume, and restarts a one-second delay, so a burst of
            // broadcasts leads to one networkChanged run a second after the last one.
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(networkChanged, 1000);
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * The class lock makes creation happen once even with concurrent callers; the context of the
     * first call is the one kept and later contexts are ignored.
     */
    public static QuatenusDownloadManager getInstance(Context context) {
        synchronized (QuatenusDownloadManager.class) {
            if(instance == null) {
                instance = new QuatenusDownloadManager(context);
            }
            return instance;
        }
    }

    /**
     * Drains pendingItems recursively, one item per call, until poll returns null on an empty
     * queue. An item whose network type is unavailable is removed without starting a task and is
     * not put back here. Recursion depth grows with the queue length.
     */
    private void runPendentItems(Context context) {
        DownloadItem pendingItem = pendingItems.poll();
        if(pendingItem != null){
            if(isRequestNetworkAvailable(context, pendingItem.getDownloadNetworkType())) {
                new DownloadTask(context, pendingItem).start();
            }
            runPendentItems(context);
        }
    }

    /**
     * Returns the platform id on API 9 and up, otherwise the id of the inserted database row. In
     * the fallback path, if the row cannot be reloaded, the id is still returned but no
     * notification or task is started.
     */
    public long enqueue(Context context, Request request) {
        if(Build.VERSION.SDK_INT >= DOWNLOAD_MANAGER_TARGET) {
            return mDownloadManager.enqueue(request.toDownloadManagerRequest());
        }
        else {
            long downloadId = DownloadItemHelper.insertRequest(context, request);
            DownloadItem downloadItem = DownloadItem.fromId(context, downloadId);

            if (downloadItem != null) {
                downloadItem.sendNotification(context);
                // With the needed network up the download starts at once; otherwise the item waits
                // in pendingItems until a connectivity change runs networkChangedResume, which
                // drains the whole queue.
                if (isRequestNetworkAvailable(context, downloadItem.getDownloadNetworkType())) {
                    new DownloadTask(context, downloadItem).start();
                }
                else if (!pendingItems.contains(downloadItem)) {
                    pendingItems.add(downloadItem);
                }
            }

            return downloadId;
        }
    }

    /**
     * Scans every network for a connected and available Wi-Fi or mobile connection, then maps the
     * requested type code to the result. Example: with Wi-Fi connected and mobile off, code 0 and
     * code 2 give true and code 1 gives false; any code other than 0, 1 or 2 gives false. Other
     * transports such as Ethernet set neither flag.
     */
    private static boolean isRequestNetworkAvailable(Context context, int downloadNetworkType) {
        boolean isWifiNetworkAvailable = false;
        boolean isCellularNetworkAvailable = false;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From API 23 the per-Network lookup is used; getAllNetworkInfo serves older releases, and
        // both loops set the same two flags.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            if(allNetworks != null) {
                for (Network network : allNetworks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                            networkInfo.isConnected() && networkInfo.isAvailable()) {
                        isWifiNetworkAvailable = true;
                    }
                    if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                            networkInfo.isConnected() && networkInfo.isAvailable()) {
                        isCellularNetworkAvailable = true;
                    }
                }
            }
        }
        else {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if(allNetworkInfo != null) {
                for(NetworkInfo networkInfo : allNetworkInfo) {
                    if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                            networkInfo.isConnected() && networkInfo.isAvailable()) {
                        isWifiNetworkAvailable = true;
                    }
                    if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                            networkInfo.isConnected() && networkInfo.isAvailable()) {
                        isCellularNetworkAvailable = true;
                    }
                }
            }
        }

        switch (downloadNetworkType) {
            // any network
            case 0:
                return isWifiNetworkAvailable || isCellularNetworkAvailable;

            // mobile only
            case 1:
                return isCellularNetworkAvailable;

            // wifi only
            case 2:
                return isWifiNetworkAvailable;

            default:
                return false;
        }
	}

    /**
     * Downloads one item off the main thread; the Boolean result is true on success and also after
     * a failure, and false after a pause or cancellation, which decides whether onPostExecute
     * broadcasts completion.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Replaced whenever the row is rewritten, after a new destination path or the RUNNING
		 * update, so later steps read the stored values.
		 */
		private DownloadItem mDownloadItem;
		private final Context mContext;

		public DownloadTask(Context context, DownloadItem downloadItem) {
			this.mContext = context.getApplicationContext();
			this.mDownloadItem = downloadItem;
		}

        /**
         * Runs on the main thread after each publishProgress and reloads the row, so the
         * notification shows what was last persisted rather than this task's cached copy.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            DownloadItem downloadItem = DownloadItem.fromId(mContext, mDownloadItem.getDownloadId());
            if(downloadItem != null) {
                downloadItem.sendNotification(mContext);
            }
        }

        @Override
		protected Boolean doInBackground(Void... params) {
            final long downloadId = mDownloadItem.getDownloadId();
			File fileToDownload = new File(mDownloadItem.getDestinationPath());

            log("DownloadTask :: doInBackground :: start :: "+mDownloadItem.getStatus().toString());

            // Cancellation is checked between each blocking step; every check records PAUSED,
            // releases whatever connection and streams exist so far, and returns false.
            if(isCancelled()) {
                return onPauseExceptionRaised(
                        new RuntimeException("asynctask canceled"), null, null, null);
            }

			// Only a fresh item prepares its file; a resumed item keeps its existing file and
			// stored progress.
			if(mDownloadItem.getStatus() == DownloadStatus.PENDING) {
				//create file
				if(!fileToDownload.getParentFile().exists()) {
					if(fileToDownload.getParentFile().mkdirs()) {
                        log("DownloadTask :: doInBackground :: create directory :: "+fileToDownload.getParentFile().getAbsolutePath());
                    }
                    else {
                        return onFailExceptionRaised(
                                new IOException("Can't create directory :: "+fileToDownload.getParentFile().getAbsolutePath()), null, null, null);
					}
				}

                if(!fileToDownload.exists()) {
                    try {
                        if(fileToDownload.createNewFile()) {
                            log("DownloadTask :: doInBackground :: create file :: "+fileToDownload.getAbsolutePath());
                        }
                        else {
                            return onFailExceptionRaised(
                                    new IOException("Can't create file :: "+fileToDownload.getAbsolutePath()), null, null, null);
						}
                    }
                    catch (IOException e) {
                        return onFailExceptionRaised(e, null, null, null);
                    }
                }
				else {
                    log("DownloadTask :: doInBackground :: file already exists :: search new available file :: "+fileToDownload.getAbsolutePath());

                    //verify if file exists and update file name
                    int suffix = 1;
                    boolean isAvailable = false;
                    // Searches for a free name by appending -1, -2 and so on to the full path,
                    // after any extension. Example: if /downloads/a.pdf and /downloads/a.pdf-1
                    // exist, the first free candidate is /downloads/a.pdf-2, which is created,
                    // stored as the new destination and used from then on.
                    while(!isAvailable) {

                        if(isCancelled()) {
                            return onPauseExceptionRaised(
                                    new RuntimeException("asynctask canceled"), null, null, null);
                        }

                        // The original absolute path is the base for every candidate, so suffixes
                        // never stack into names like -1-2.
                        String tmpFile = fileToDownload.getAbsolutePath()+"-"+suffix;
                        File candidateFile = new File(tmpFile);

                        if (!candidateFile.exists()) {
                            isAvailable = true;
                            
                            try {
                                if(candidateFile.createNewFile()) {
                                    log("DownloadTask :: doInBackground :: file already exists :: new available file found :: "+tmpFile);
                                }
                                else {
                                    return onFailExceptionRaised(
                                            new IOException("Can't create file :: "+tmpFile), null, null, null);
								}

                                // The new path is written to the row before any data arrives, so
                                // later reloads of the row point at the renamed file.
                                DownloadItem updatedItem = DownloadItemHelper.updateDestinationPath(
                                        mContext, mDownloadItem.getDownloadId(), tmpFile);

                                log("DownloadTask :: doInBackground :: file already exists :: new available file found :: update DownloadItem");

                                // A null result means the row no longer exists, so the task fails
                                // instead of writing into a file no row tracks.
                                if(updatedItem == null) {
                                    return onFailExceptionRaised(
                                            new NullPointerException("DownloadItem with downloadId "+downloadId+" no longer exists"), null, null, null);
                                }							
                                mDownloadItem = updatedItem;
                            }
                            catch (IOException e) {
                                return onFailExceptionRaised(e, null, null, null);
                            }

                            fileToDownload = candidateFile;
                        }
                        else {
                            log("DownloadTask :: doInBackground :: file already exists :: search new available file :: "+tmpFile);
                        }

                        suffix++;
                    }
                }
            }

            if(isCancelled()) {
                return onPauseExceptionRaised(
                        new RuntimeException("asynctask canceled"), null, null, null);
            }

            URL url;
			try {
				url = new URL(mDownloadItem.getUrl());
			}
			catch (MalformedURLException e){
                //can't recover from this
                return onFailExceptionRaised(e, null, null, null);
			}

            if(isCancelled()) {
                return onPauseExceptionRaised(
                        new RuntimeException("asynctask canceled"), null, null, null);
            }

			int responseCode;
			HttpURLConnection conn;
			try {
				conn = (HttpURLConnection) url.openConnection();
				
				// Resume asks only for the rest of the file when the bytes on disk equal the
				// stored progress. Example: progress 400 with a 400-byte file sends Range
				// bytes=400-; if the file length differs, no Range is sent and the body starts at
				// byte 0.
				if(mDownloadItem.getStatus() != DownloadStatus.PENDING){
					long progress = mDownloadItem.getProgress();
					if(progress > 0 && fileToDownload.length() == progress){
						conn.setRequestProperty("Range", "bytes=" + progress + "-");
					}
				}
				
				conn.connect();
			}
			catch (IOException e){
				// Connection and response-code errors pause rather than fail, leaving the item
				// open for a resume on a later network change.
				return onPauseExceptionRaised(e, null, null, null);
			}
			
			try {
				responseCode = conn.getResponseCode();
			}
			catch (IOException e){
				return onPauseExceptionRaised(e, conn, null, null);
			}

            if(isCancelled()) {
                return onPauseExceptionRaised(
                        new RuntimeException("asynctask canceled"), conn, null, null);
            }

			HttpReturnCode httpReturnCode = HttpReturnCode.byCode(responseCode);
			
			if(httpReturnCode.canDownload()) {

				// append follows the response code, not whether a Range header was sent, so a full
				// response overwrites the file from the start.
				boolean append = httpReturnCode.isPartialContent();
				// HttpURLConnection gives -1 here when the server sends no length, which the
				// completion check below accepts as unknown.
				int contentLenght = conn.getContentLength();

				// For a fresh item this stores RUNNING with the response's length and reloads, so
				// getLenght reflects it; a resumed item keeps the length stored on its first run.
				if(mDownloadItem.getStatus() == DownloadStatus.PENDING) {
                    //update status
                    DownloadItemHelper.updateStatus(
                            mContext, mDownloadItem.getDownloadId(), DownloadStatus.RUNNING,
                            null, mDownloadItem.getProgress(), contentLenght);

                    publishProgress();

                    DownloadItem reloadedItem = DownloadItem.fromId(mContext, mDownloadItem.getDownloadId());
					if(reloadedItem == null) {
						return onFailExceptionRaised(
								new NullPointerException("DownloadItem with downloadId "+downloadId+" no longer exists"), null, null, null);
					}
					mDownloadItem = reloadedItem;
				}

                // Rejects a partial response that does not cover exactly the missing tail.
                // Example: stored length 1000 and progress 400 accept a 600-byte partial body; a
                // 1000-byte body or a 500-byte one fails.
                if(append
                        && (contentLenght == mDownloadItem.getLenght()
                        || contentLenght + mDownloadItem.getProgress() != mDownloadItem.getLenght())) {
                    return onFailExceptionRaised(
                            new NullPointerException("Try get partial content, but already download content + partialContent != all content"), null, null, null);
                }

                log("DownloadTask :: doInBackground :: update status, file size :: "+DownloadStatus.RUNNING.toString()+", "+contentLenght);
                InputStream is;
                try {
                    is = conn.getInputStream();
                }
                catch (IOException e) {
                    return onFailExceptionRaised(e, conn, null, null);
                }

                if(isCancelled()) {
                    return onPauseExceptionRaised(
                            new RuntimeException("asynctask canceled"), conn, is, null);
                }

                int bytesRead;
                // Each read takes up to 256 KiB, and every chunk written triggers one database
                // update of progress.
                byte[] buffer = new byte[256*1024];

                // when appending, keep counting from the bytes already downloaded
                long progress = append ? mDownloadItem.getProgress() : 0L;
                OutputStream fileOutputStream = null;
                int lastPercentUpdate = 0;
                
                try {
					// Opens in append mode only for a partial response; otherwise the file is
					// truncated so a full body replaces old bytes.
					fileOutputStream = new FileOutputStream(fileToDownload.getAbsolutePath(), append);
                    while (true) {
                        if((bytesRead = is.read(buffer)) != -1) {
                            if(isCancelled()) {
                                return onPauseExceptionRaised(
                                        new RuntimeException("asynctask canceled"), conn, is, fileOutputStream);
                            }
                            fileOutputStream.write(buffer, 0, bytesRead);
                            progress += bytesRead;

                            // persist progress to update on restore
                            DownloadItemHelper.updateStatus(
                                    mContext, mDownloadItem.getDownloadId(), DownloadStatus.RUNNING, null, progress, mDownloadItem.getLenght());

                            // A notification goes out only when the rounded percentage lands on a
                            // new multiple of 5. Example: progress 512000 of 1024000 rounds to 50
                            // and publishes once; 51 to 54 publish nothing.
                            if (contentLenght > 0 && progress != 0){
                                double percent = ((double)progress * 100) / (double)mDownloadItem.getLenght();
                                int percentRound = (int)Math.round(percent);

                                if(percentRound > 0 && percentRound % 5 == 0 && percentRound != lastPercentUpdate){
                                    lastPercentUpdate = percentRound;
                                    publishProgress();
                                }									
                            }
                        } else {
                            break;
                        }
                    }

                    /*
                        download completed when the length is unknown (-1)
                        or matches the downloaded bytes:
                        clear up resources, update status and notify
                    */
                    if (mDownloadItem.getLenght() == -1 || (mDownloadItem.getLenght() > 0 && mDownloadItem.getLenght() == progress)) {
                        releaseResources(conn, is, fileOutputStream);
                        DownloadItemHelper.updateStatus(
                                mContext, mDownloadItem.getDownloadId(), DownloadStatus.SUCCESSFUL, null, progress, mDownloadItem.getLenght());

                        publishProgress();
                        return true;
                    }

                    //download ends but size and progress are different
                    fileToDownload.delete();
                    return onFailExceptionRaised(
                            new RuntimeException("Download ends but size and progress are different"), conn, is, fileOutputStream);
                }
                catch(FileNotFoundException e) {
                    // Opening the output file raises FileNotFoundException, which fails the item;
                    // it has to be caught before IOException, its superclass, while other I/O
                    // errors during the transfer pause the item for a resume.
                    return onFailExceptionRaised(e, conn, is, null);
                }
				catch(IOException e) {
                    return onPauseExceptionRaised(e, conn, is, fileOutputStream);
                }
            }
            else {
                // fatal http errors fail, the others pause for a later retry
                if (httpReturnCode.isFatal()) {
                    return onFailExceptionRaised(
                            new NetworkErrorException("download fail with http error code: "+responseCode), conn, null, null);
                }
                else {
                    return onPauseExceptionRaised(
                            new NetworkErrorException("download fail with http error code: "+responseCode), conn, null, null);
                }
            }
        }

        /**
         * Releases any open resources, records PAUSED with the exception message, and returns
         * false so no completion broadcast is sent.
         */
        private boolean onPauseExceptionRaised(Exception e, HttpURLConnection conn, InputStream is, OutputStream os) {
            releaseResources(conn, is, os);

            String errorMesage = "DownloadTask :: onPauseExceptionRaised :: "+e.getMessage();
            log(errorMesage);

            DownloadItemHelper.updateStatus(
                    mContext, mDownloadItem.getId(), DownloadStatus.PAUSED, errorMesage);

            this.publishProgress();
            return false;
        }

        /**
         * Records FAILED the same way but returns true, so onPostExecute also sends
         * ACTION_DOWNLOAD_COMPLETE for a failed item and only the stored status tells the two
         * apart.
         */
        private boolean onFailExceptionRaised(Exception e, HttpURLConnection conn, InputStream is, OutputStream os) {
            releaseResources(conn, is, os);

            String errorMesage = "DownloadTask :: onFailExceptionRaised :: "+e.getMessage();
            log(errorMesage);

            DownloadItemHelper.updateStatus(
                    mContext, mDownloadItem.getId(), DownloadStatus.FAILED, errorMesage);

            this.publishProgress();
            return true;
        }

        /**
         * Closes the file stream first, then the response stream, then disconnects; null arguments
         * are skipped and a close error is only logged, so the remaining resources are still
         * released.
         */
        private void releaseResources(HttpURLConnection conn, InputStream is, OutputStream os){

            if(os != null) {
                try {
                    os.close();
                }
                catch (IOException e) {
                    LogUtils.d(QuatenusDownloadManager.class.getSimpleName(), e.toString());
                }
            }

            if(is != null) {
                try {
                    is.close();
                }
                catch (IOException e) {
                    LogUtils.d(QuatenusDownloadManager.class.getSimpleName(), e.toString());
                }
            }

            if(conn != null) {
                conn.disconnect();
            }
        }


        /**
         * Leaving runningTasks lets networkChanged's wait loop finish; a true result broadcasts
         * the platform completion action with this item's download id.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if(runningTasks != null && runningTasks.contains(this)) {
                runningTasks.remove(this);
            }

            if(result) {
                Intent intent = new Intent();
                intent.setAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                intent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, mDownloadItem.getDownloadId());
                IntentUtils.sendImplicitBroadcast(mContext, intent);
            }
        }

        // cancelled tasks skip onPostExecute, so they must leave the running list here
        @Override
        protected void onCancelled() {
            super.onCancelled();

            if(runningTasks != null && runningTasks.contains(this)) {
                runningTasks.remove(this);
            }
        }

        /**
         * Joins runningTasks before executing, so a connectivity change during startup still
         * cancels it. From API 11 the thread pool lets several downloads run in parallel instead
         * of one after another on the serial default executor.
         */
        public void start() {
            if(runningTasks != null && !runningTasks.contains(this)) {
                runningTasks.add(this);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                execute();
            }
        }
    }

    /**
     * Reads the item from the platform manager on API 9 and up, otherwise from the local database
     * row.
     */
    public DownloadItem getDownloadItem(Context context, long downloadId) {
        if(Build.VERSION.SDK_INT >= DOWNLOAD_MANAGER_TARGET) {
            return DownloadItem.fromId(downloadId, mDownloadManager);
        }
        else {
            return DownloadItem.fromId(context, downloadId);
        }
    }

    /**
     * Sums the counts each removal reports and returns 0 for a null array. Only the fallback path
     * deletes the file at the item's destination path here.
     */
    public int deleteDownloadItem(DownloadItem... downloadItems) {
        int idsDeleted = 0;
        if(downloadItems != null) {
            for(DownloadItem downloadItem : downloadItems) {
                if (Build.VERSION.SDK_INT >= DOWNLOAD_MANAGER_TARGET) {
                    idsDeleted += mDownloadManager.remove(downloadItem.getDownloadId());
                }
                else {
                    idsDeleted += DownloadItemHelper.deleteDownload(mApplicationContext, downloadItem.getDownloadId());

                    if(!TextUtils.isEmpty(downloadItem.getDestinationPath())) {
                        File file = new File(downloadItem.getDestinationPath());
                        if(file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }
        return idsDeleted;
    }

    /**
     * Collects download options before they become a platform request or a database row; by
     * default metered and roaming use are allowed, the download is shown in the Downloads UI and
     * media scanning is off.
     */
    public static class Request {
        private final Uri mDownloadUri;
        private final Uri mDestinationUri;
        private String mTitle;
        private String mDescription;
        private String mMimeType;
        private Map<String, String> mHeaders = new HashMap<>();
        private boolean mAllowScanningByMediaScanner = false;
        private boolean mAllowedOverMetered = true;
        private boolean mAllowedOverRoaming = true;
        private int mNotificationVisibility = 0;
        private boolean mVisibleInDownloadsUi = true;
        /**
         * 0 leaves the platform request without a network restriction and is stored as is in the
         * network_type_mask column.
         */
        private int mAllowedNetworkTypes = 0;

        public Request(Uri downloadUri, Uri destinationUri) {
            mDownloadUri = downloadUri;
            mDestinationUri = destinationUri;
        }

        public void setDescription(String description){
            mDescription = description;
        }

        public void setTitle(String title){
            mTitle = title;
        }

        public void addHeader(String header, String value){
            mHeaders.put(header, value);
        }

        public void setAllowScanningByMediaScanner(boolean allowScanningByMediaScanner) {
            this.mAllowScanningByMediaScanner = allowScanningByMediaScanner;
        }

        public void setAllowedOverMetered(boolean allowedOverMetered) {
            this.mAllowedOverMetered = allowedOverMetered;
        }

        public void setAllowedOverRoaming(boolean allowedOverRoaming){
            this.mAllowedOverRoaming = allowedOverRoaming;
        }

        public void setNotificationVisibility(int notificationVisibility){
            this.mNotificationVisibility = notificationVisibility;
        }

        public void setVisibleInDownloadsUi(boolean visibleInDownloadsUi) {
            this.mVisibleInDownloadsUi = visibleInDownloadsUi;
        }

        public void setAllowedNetworkTypes(int flags) {
            mAllowedNetworkTypes = flags;
        }

        public void setMimeType(String mimeType){
            mMimeType = mimeType;
        }

        /**
         * Copies only options that differ from unset values and guards calls by API level: media
         * scanning needs API 11, the metered setting API 16, and older devices below 11 get the
         * running-notification switch instead of a visibility value.
         */
        public DownloadManager.Request toDownloadManagerRequest() {

            DownloadManager.Request requestManager = new DownloadManager.Request(mDownloadUri);

            if(mTitle != null) {
                requestManager.setTitle(mTitle);
            }

            if(mDescription != null) {
                requestManager.setDescription(mDescription);
            }

            if(mAllowedNetworkTypes != 0) {
                requestManager.setAllowedNetworkTypes(mAllowedNetworkTypes);
            }
            if(mHeaders.size() > 0) {
                for(Map.Entry<String,String> entry : mHeaders.entrySet()) {
                    requestManager.addRequestHeader(entry.getKey(), entry.getValue());
                }
            }

            if(mAllowScanningByMediaScanner && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                requestManager.allowScanningByMediaScanner();
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                requestManager.setAllowedOverMetered(mAllowedOverMetered);
            }
            requestManager.setAllowedOverRoaming(mAllowedOverRoaming);

            if(mNotificationVisibility != 0) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    requestManager.setNotificationVisibility(mNotificationVisibility);
                }
                else {
                    requestManager.setShowRunningNotification(mNotificationVisibility != DownloadManager.Request.VISIBILITY_HIDDEN);
                }
            }
            requestManager.setVisibleInDownloadsUi(mVisibleInDownloadsUi);
            requestManager.setDestinationUri(mDestinationUri);
            if(mMimeType != null) {
                requestManager.setMimeType(mMimeType);
            }

            return requestManager;
        }

        /**
         * Builds the row the fallback path inserts: every new row starts PENDING, and only the
         * path part of the destination URI is kept, stored as an absolute file path.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put("url", mDownloadUri.toString());
            values.put("status_code", DownloadStatus.PENDING.getId());
            values.put("destination_path", new File(mDestinationUri.getPath()).getAbsolutePath());
            values.put("network_type_mask", mAllowedNetworkTypes);
            // hidden visibility (2) disables the notification
            values.put("notify", mNotificationVisibility == DownloadManager.Request.VISIBILITY_HIDDEN ? 0 : 1);

            if(mTitle != null) {
                values.put("title", mTitle);
            }

            if(mDescription != null) {
                values.put("description", mDescription);
            }

            return values;
        }
    }
}
