/*
 * Downloads the file named by a role service's "key.url" extra into app storage, or deletes that
 * file when the role is invalid or marked DELETE. execute reports each stage to a
 * RoleServiceExecutorCallback, and a true return from the callback at a stage aborts the run. The
 * source is an SMB share when the device is connected to it and the extra params allow it;
 * otherwise it is an HTTP connection to the URL. When the share was usable, a file it lacked is
 * copied up to it after a successful download. setExtraParams must be called before execute,
 * because useGlobalWifiToDownload reads the stored Bundle. Subclasses add file validation through
 * checkForFileConsistency, which here accepts every file.
 */
package com.dornevan.roles.executors;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.dornevan.roles.R;
import com.dornevan.roles.RoleActions;
import com.dornevan.roles.RoleServiceContentTypes;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;
import com.dornevan.roles.executor.RoleServiceExecutor;
import com.dornevan.roles.executor.RoleServiceExecutorCallback;
import com.dornevan.roles.executor.RoleServiceExecutorResultStatus;
import com.dornevan.roles.utils.FileUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class GenericDownload extends RoleServiceExecutor {

    // ==========================================================================================
    // CONSTANTS
    // ==========================================================================================

    private static final String GLOBALWFRE17_ROOT_DIRECTORY = "smb://storage.example/DATA/SOFTWARE";

    // ==========================================================================================
    // ATTRIBUTES
    // ==========================================================================================

    private final boolean mIsLocalStorageOnly;

    /**
     * Holds the Bundle given to setExtraParams and stays null until then.
     */
    private Bundle params;

    // ==========================================================================================
    // PUBLIC METHODS
    // ==========================================================================================

    /**
     * @param localStorageOnly if true files are only taken from the globalwfre17 share, never downloaded from the url
     */
    public GenericDownload(boolean localStorageOnly) {
        // When true, a missing share connection or a file absent from the share makes execute fail
        // with DOWNLOAD_FAIL and ERROR instead of falling back to the URL.
        mIsLocalStorageOnly = localStorageOnly;
    }

    @Override
    public void setExtraParams(Bundle bundle) {
        this.params = bundle;
    }

    /**
     * Whether the execution of this role service will download files using the <b>globalwfre17</b> wifi connection
     */
    public boolean useGlobalWifiToDownload() {
        // A missing "FORCE_WIFI_USE" key defaults to true, so the share is used whenever FileUtils
        // reports it connected.
        return this.params.getBoolean("FORCE_WIFI_USE", true);
    }

    @Override
    public boolean execute(Context context, Role role, RoleService roleService, RoleServiceExecutorCallback roleServiceExecutorCallback) {
        // CHECK_FILE is sent before the validity result is used, so callers see it on the delete
        // path too; the returns of START and CHECK_FILE are not treated as a cancel.
        roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.START, null);
        boolean validResult = role.isValid() && roleService.isValid() && role.getAction() != RoleActions.DELETE.getType();
        roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.CHECK_FILE, null);
        String url = roleService.getExtraParams().get("key.url");
        // The file name is the last '/'-separated segment of the URL. A null "key.url" would throw
        // here, so callers must supply it on both the download and delete paths.
        String[] tempSplit = url.split(Pattern.quote("/"));
        String fileName = url.split(Pattern.quote("/"))[tempSplit.length - 1];
        RoleServiceContentTypes roleServiceContentType = RoleServiceContentTypes.byType(roleService.getRoleServiceContentType());
        // Only the FILE content type goes to external storage; every other value from byType uses
        // internal storage.
        boolean useInternalStorage = roleServiceContentType != RoleServiceContentTypes.FILE;
        if (validResult) {
            // The consistency check runs first, so a cached file it deletes is seen as missing by
            // the existsFile check that follows; its return value is not needed here.
            checkForFileConsistency(context, fileName, useInternalStorage);
            boolean found = FileUtils.existsFile(context, fileName, useInternalStorage);
            if (!found) {
                // From here on, each status sent with a checked return is a cancellation point: a
                // true return makes execute return false.
                if (roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.CHECK_WIFI, null)) {
                    return false;
                }
                if (NetworkUtils.isOnline(context)) {
                    if (roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.CHECK_FILE_EXISTS_IN_GLOBALWFRE17, null)) {
                        return false;
                    }
                    // The share is used only when it is connected and the params allow it; the
                    // same flag later decides whether a bad file is removed from the share and
                    // whether the file is uploaded.
                    boolean existsInGlobalWFRE17 = FileUtils.isGlobalwfre17Connected(context) && useGlobalWifiToDownload();
                    InputStream globalInputStream = null;
                    int contentLenght = -1;
                    if (existsInGlobalWFRE17) {
                        // pair.first is -1 and pair.second is null when the share file does not
                        // exist or could not be opened.
                        Pair<Integer, InputStream> pair = getGlobalwfre17InputStream(fileName);
                        contentLenght = pair.first;
                        globalInputStream = pair.second;
                        if (mIsLocalStorageOnly && globalInputStream == null) {
                            onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.DOWNLOAD_FAIL,
                                    R.string.role_service_execution_download_local_only_not_found);
                            onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR,
                                    R.string.role_service_execution_download_local_only_not_found);
                            return false;
                        }
                    } else {
                        if (mIsLocalStorageOnly) {
                            onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.DOWNLOAD_FAIL,
                                    R.string.role_service_execution_download_local_only_not_connected);
                            onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR,
                                    R.string.role_service_execution_download_local_only_not_connected);
                            return false;
                        }
                    }
                    // A cancel here closes the share stream opened above; on the URL path the
                    // stream is still null and closeStreams skips it.
                    if (roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.DOWNLOAD_START, null)) {
                        closeStreams(globalInputStream, null, null);
                        return false;
                    }
                    InputStream inputStream = globalInputStream;

                    // Fall back to the url when the file is not on the global share
                    HttpURLConnection urlConnection = null;
                    // A null stream means the share was not used or lacked the file, so the URL is
                    // opened instead.
                    if (inputStream == null) {
                        // Try to open and check input stream
                        try {
                            Pair<HttpURLConnection, InputStream> pair = getInputStream(context, url);
                            urlConnection = pair.first;
                            inputStream = pair.second;
                            // getContentLength returns -1 when the server sends no length;
                            // copyStreams then leaves out the total and percentage.
                            contentLenght = urlConnection.getContentLength();
                        } catch (IOException e) {
                            // A malformed URL and a connection or HTTP status failure are reported
                            // with different messages; both end the run.
                            if (e instanceof MalformedURLException) {
                                onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.DOWNLOAD_FAIL, R.string.invalid_url);
                                onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR, R.string.invalid_url);
                            } else {
                                onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.DOWNLOAD_FAIL, R.string.error_connecting_server);
                                onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR, R.string.error_connecting_server);
                            }
                            LogUtils.d(this.getClass().toString(), e.toString());
                            return false;
                        }
                    }

                    // Create and open destination file
                    boolean fileCreated = true;
                    // An existing file is opened as it is; only a missing file is created first.
                    if (!FileUtils.existsFile(context, fileName, useInternalStorage)) {
                        fileCreated = (FileUtils.createFile(context, fileName, useInternalStorage) != null);
                    }
                    OutputStream outputStream;
                    if (fileCreated) {
                        try {
                            outputStream = FileUtils.getOutputStream(context, fileName, useInternalStorage);
                            // A null stream is turned into FileNotFoundException, so both failures
                            // share one path that reports the error, closes the source and deletes
                            // the partial file.
                            if (outputStream == null) {
                                throw new FileNotFoundException();
                            }
                        } catch (FileNotFoundException e) {
                            onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.DOWNLOAD_FAIL, R.string.destination_file_not_found);
                            onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR, R.string.destination_file_not_found);
                            closeStreams(inputStream, null, urlConnection);
                            FileUtils.deleteFile(context, fileName, useInternalStorage);
                            return false;
                        }
                    } else {
                        onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.DOWNLOAD_FAIL, R.string.error_creating_destination_file);
                        onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR, R.string.error_creating_destination_file);
                        closeStreams(inputStream, null, urlConnection);
                        return false;
                    }

                    // Copy input to output Stream
                    try {
                        // copyStreams returns false only when the callback cancelled, and it has
                        // already closed the streams then, so only the partial file is left to
                        // delete here.
                        if (!copyStreams(roleServiceExecutorCallback, RoleServiceExecutorResultStatus.DOWNLOADING, inputStream, outputStream, urlConnection, contentLenght)) {
                            FileUtils.deleteFile(context, fileName, useInternalStorage);
                            return false;
                        }
                        closeStreams(inputStream, outputStream, urlConnection);

                        // check the integrity of download file
                        boolean downloadedTestResult = checkForFileConsistency(context, fileName, useInternalStorage);
                        if (!downloadedTestResult) {
                            // When the share was in use, its copy is removed too, so a later run
                            // does not read the same bad file from it.
                            if (existsInGlobalWFRE17) {
                                // Remove the possibly corrupt copy from the global server
                                deleteGlobalwfre17File(fileName);
                            }
                            onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR, R.string.error_downloading_file);
                            return false;
                        }
                        roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.DOWNLOAD_END, null);

                        // The upload runs after DOWNLOAD_END and before END, and its own failures
                        // never change the result of execute.
                        if (existsInGlobalWFRE17) {
                            // Upload downloaded file to global server
                            uploadGlobalwfre17(context, roleServiceExecutorCallback, fileName, contentLenght, useInternalStorage);
                        }
                        roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.END, null);

                    } catch (IOException e) {
                        onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.DOWNLOAD_FAIL, R.string.error_downloading_file);
                        onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR, R.string.error_downloading_file);
                        closeStreams(inputStream, outputStream, urlConnection);
                        FileUtils.deleteFile(context, fileName, useInternalStorage);
                        return false;
                    }
                } else {
                    onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR, R.string.exception_no_internet_connection);
                    return false;
                }
            } else {
                // The file is already present and has passed the consistency check, so nothing is
                // downloaded.
                roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.END, null);
            }
        } else {
            // Removal path for an invalid or DELETE role: it returns false without END when there
            // is no file to delete.
            if (FileUtils.existsFile(context, fileName, useInternalStorage)) {
                if (!FileUtils.deleteFile(context, fileName, useInternalStorage)) {
                    onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR, R.string.delete_file_fail);
                    return false;
                } else {
                    roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.END, null);
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the URL and connects. Any status other than 200, such as 404 or 206, disconnects and
     * throws IOException with the code appended, and a bad URL throws MalformedURLException. The
     * caller owns the returned connection and stream and must close both.
     */
    @NonNull
    private Pair<HttpURLConnection, InputStream> getInputStream(final Context context, final String link) throws IOException {
        HttpURLConnection connection;
        InputStream inputStream = null;
        URL url = new URL(link);
        connection = (HttpURLConnection) url.openConnection();
        connection.connect();
        int responseCode = connection.getResponseCode();
        // expect HTTP 200 OK
        if (responseCode != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException(context.getString(R.string.error_connecting_server) + " --- HTTP CODE:" + responseCode);
        }
        inputStream = connection.getInputStream();
        return new Pair<>(connection, inputStream);
    }

    /**
     * Creates the share directory if it is absent, then opens the named file in it. A missing file
     * and any IOException both yield the pair (-1, null), with errors only logged, so callers
     * treat a null stream as "not on the share".
     */
    private Pair<Integer, InputStream> getGlobalwfre17InputStream(String fileName) {
        InputStream globalInputStream = null;
        Integer length = null;
        try {
            SmbFile smbDir = new SmbFile(GLOBALWFRE17_ROOT_DIRECTORY);
            if (!smbDir.exists()) {
                smbDir.mkdirs();
            }
            SmbFile smbFile = new SmbFile(GLOBALWFRE17_ROOT_DIRECTORY + "/" + fileName);
            if (smbFile.exists()) {
                globalInputStream = smbFile.getInputStream();
                length = smbFile.getContentLength();
            }
        } catch (IOException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
        // The length stays null unless the file was found, which maps to -1, the same
        // unknown-length value HTTP uses.
        return new Pair<>(length == null ? -1 : length, globalInputStream);
    }

    /**
     * Best-effort removal of the share copy; failures are only logged.
     */
    private void deleteGlobalwfre17File(String fileName) {
        try {
            SmbFile smbDir = new SmbFile(GLOBALWFRE17_ROOT_DIRECTORY);
            SmbFile smbFile = new SmbFile(GLOBALWFRE17_ROOT_DIRECTORY + "/" + fileName);
            if (smbFile.exists()) {
                smbFile.delete();
            }
        } catch (IOException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
        }
    }

    /**
     * Copies the local file to the share only when no file of that name exists there, so a file
     * that came from the share is not written back. Progress is reported as
     * GLOBALWFRE17_UPLOADING, with the download's content length as the total.
     */
    private void uploadGlobalwfre17(Context context, RoleServiceExecutorCallback roleServiceExecutorCallback, String fileName, int contentLenght, boolean useInternaStorage) {
        OutputStream globalOutputStream = null;
        InputStream localInputStream = null;
        try {
            SmbFile smbFile = new SmbFile(GLOBALWFRE17_ROOT_DIRECTORY + "/" + fileName);
            if (smbFile.exists()) {
                return;
            }
            smbFile.createNewFile();
            globalOutputStream = smbFile.getOutputStream();
            localInputStream = FileUtils.getInputStream(context, fileName, useInternaStorage);
            // A cancel during the upload deletes the partial share file.
            if (!copyStreams(roleServiceExecutorCallback, RoleServiceExecutorResultStatus.GLOBALWFRE17_UPLOADING, localInputStream, globalOutputStream, null, contentLenght)) {
                smbFile.delete();
            }
            closeStreams(localInputStream, globalOutputStream, null);
        } catch (IOException e) {
            LogUtils.d(this.getClass().toString(), e.toString());
            // On an I/O error the streams are closed before the partial share file is deleted, and
            // any error while deleting is only logged.
            try {
                closeStreams(localInputStream, globalOutputStream, null);
                SmbFile smbFile = new SmbFile(GLOBALWFRE17_ROOT_DIRECTORY + "/" + fileName);
                if (smbFile.exists()) {
                    smbFile.delete();
                }
            } catch (MalformedURLException | SmbException e1) {
                LogUtils.d(this.getClass().toString(), e1.toString());
            }
        }
    }

    /**
     * Each resource may be null. A close error is logged and does not stop the remaining closes,
     * and the connection is disconnected last.
     */
    private void closeStreams(InputStream inputStream, OutputStream outputStream, HttpURLConnection urlConnection) {
        if (inputStream != null)
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.d(this.getClass().toString(), e.toString());
            }
        if (outputStream != null)
            try {
                outputStream.close();
            } catch (IOException e) {
                LogUtils.d(this.getClass().toString(), e.toString());
            }
        if (urlConnection != null)
            urlConnection.disconnect();
    }

    /**
     * Copies in 256 KiB chunks and sends a progress Bundle before the first read and after each
     * write. A true return from the callback closes all three resources and makes this method
     * return false. Read and write errors propagate as IOException with the resources left open
     * for the caller.
     */
    private boolean copyStreams(RoleServiceExecutorCallback callback, RoleServiceExecutorResultStatus type, InputStream inputStream, OutputStream outputStream, HttpURLConnection
            urlConnection, final int contentLenght) throws IOException {
        byte[] buffer = new byte[262144];
        final int EOF = -1;
        int result = 0;
        int i;
        Bundle bundle = new Bundle();
        bundle.putInt("progress.current.bytes", result);
        // The total and percentage are included only when the length is known, that is, greater
        // than zero.
        if (contentLenght > 0) {
            bundle.putInt("progress.total.bytes", contentLenght);
            bundle.putInt("progress.value", 0);
        }
        if (callback.onProgress(type, bundle)) {
            closeStreams(inputStream, outputStream, urlConnection);
            return false;
        }
        while ((EOF != (i = inputStream.read(buffer)))) {
            outputStream.write(buffer, 0, i);
            result += i;
            bundle = new Bundle();
            bundle.putInt("progress.current.bytes", result);
            if (contentLenght > 0) {
                // The percentage is 100*bytes/total rounded; for example, 786432 bytes of 1000000
                // gives 78.6432, which rounds to 79. Using 100.0 keeps the product in double, so
                // it cannot overflow int.
                int value = (0 == result) ? 0 : (int) Math.round(((100.0 * result) / contentLenght));
                bundle.putInt("progress.total.bytes", contentLenght);
                bundle.putInt("progress.value", value);
            }
            if (callback.onProgress(type, bundle)) {
                closeStreams(inputStream, outputStream, urlConnection);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when validity and file presence disagree: a valid role without the file needs a
     * download, and an invalid or DELETE role with the file needs a delete. For example, valid and
     * found gives true != true, which is false.
     */
    @Override
    public boolean needExecute(Context context, Role role, RoleService roleService) {
        boolean validResult = role.isValid() && roleService.isValid() && role.getAction() != RoleActions.DELETE.getType();
        String url = roleService.getExtraParams().get("key.url");
        String[] tempSplit = url.split(Pattern.quote("/"));
        String fileName = tempSplit[tempSplit.length - 1];
        RoleServiceContentTypes roleServiceContentType = RoleServiceContentTypes.byType(roleService.getRoleServiceContentType());
        boolean useInternalStorage = roleServiceContentType != RoleServiceContentTypes.FILE;
        boolean found = FileUtils.existsFile(context, fileName, useInternalStorage);
        return validResult != found;
    }

    /**
     * Resolves the string resource and sends it through the String overload.
     */
    protected void onProgress(Context context, RoleServiceExecutorCallback roleServiceExecutorCallback, RoleServiceExecutorResultStatus type, int messageResourceId) {
        this.onProgress(context, roleServiceExecutorCallback, type, context.getString(messageResourceId));
    }

    /**
     * Puts the message under "error.message" and ignores the callback's return, so these sends
     * cannot cancel; callers return on their own after an error status.
     */
    protected void onProgress(Context context, RoleServiceExecutorCallback roleServiceExecutorCallback, RoleServiceExecutorResultStatus type, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("error.message", message);
        roleServiceExecutorCallback.onProgress(type, bundle);
    }

    /**
     * The base hook accepts every file. GenericApkDownload replaces it with a zip check that
     * deletes a bad file, and execute calls it both before and after the download.
     */
    protected boolean checkForFileConsistency(Context context, String fileName, boolean useInternaStorage) {
        return true;
    }

}
