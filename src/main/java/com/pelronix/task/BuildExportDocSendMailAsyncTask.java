/*
 * Builds an export document on a background thread, zips it and mails the zip to the given
 * receivers, showing progress in two dialogs. Subclasses supply the data. preDoInBackground
 * prepares it and may set mGetDataError. getNextElementsLine is then called until it returns null,
 * and writeFile formats each row with the chosen format and the selected columns.
 * postDoInBackground runs after the mail step. Dialog changes are requested from the worker thread
 * through publishProgress and applied on the UI thread in onProgressUpdate. The error text in
 * mError is shared by the worker, the web service callbacks and onPostExecute, which uses the
 * result to choose between a toast and a message box.
 */
package com.pelronix.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.utils.ActivityUtils;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.StorageUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.R;
import com.pelronix.dal.ExportDoc;
import com.pelronix.dal.ExportDocFormat;
import com.pelronix.mail.EmailTemplateContract;
import com.pelronix.mail.GMailSender;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.utils.DeviceUtils;
import com.bravaren.widget.QToast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.mail.AuthenticationFailedException;

/**
 * Also serves as a web service result listener, so errors reported through onError land in the
 * same mError that onPostExecute shows.
 */
public abstract class BuildExportDocSendMailAsyncTask extends AsyncTask<Void, Integer, Boolean> implements QuatenusWSUtils.onWebServiceResult {
    /**
     * A first progress value of -1 marks a dialog command rather than a row position, and the
     * command code follows as the second value; a row position of -1 would therefore be read as a
     * command.
     */
    private final int ANOTHER_PROGRESS_ACTION = -1;
    private final int CLOSE_FILE_DIALOG_OPEN_MAIL_DIALOG = 1;
    private final int SET_FILE_PROGRESS_MAX = 2;
    private final int SHOW_FILE_DIALOG = 3;
    private final int DISMISS_DIALOG = 4;

    private final Context mContext;
    private final ExportDoc mExportDoc;
    private final ExportDocFormat mExportDocFormat;
    private final String mEMailReceivers;
    /**
     * Only the columns selected at construction time, kept in their original order; the header and
     * every data line are written with this subset.
     */
    private final ExportDoc.Column[] mCsvDocColumns;
    /**
     * Message shown to the user on failure; it is set from mGetDataError, from the mail step or by
     * onError, and cleared by clearListener.
     */
    private String mError;
    /**
     * Set by subclasses while gathering data; a non-empty value stops the export before the file
     * is written, or before mailing if it appears while rows are read.
     */
    protected String mGetDataError;

    private ProgressDialog mFileProgressDialog;
    private ProgressDialog mEmailProgressDialog;

    protected BuildExportDocSendMailAsyncTask(final Context context,
                                              final ExportDoc doc,
                                              final ExportDoc.Column[] csvDocColumns,
                                              final ExportDocFormat docFormat,
                                              final String emailReceivers) {
        mContext = context;
        mExportDoc = doc;
        mExportDocFormat = docFormat;
        mEMailReceivers = emailReceivers;

        final List<ExportDoc.Column> columnList = new ArrayList();
        for (final ExportDoc.Column column : csvDocColumns) {
            if (column.isSelected()) {
                columnList.add(column);
            }
        }
        mCsvDocColumns = columnList.toArray(new ExportDoc.Column[columnList.size()]);
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    protected void onPreExecute() {
        // Both dialogs are built here on the UI thread but shown only later through progress
        // commands; the file dialog starts as a spinner and switches to a horizontal bar once a
        // positive row count is known.
        mFileProgressDialog = new ProgressDialog(mContext);
        mFileProgressDialog.setTitle(R.string.msg_generating_file);
        mFileProgressDialog.setCanceledOnTouchOutside(false);
        mFileProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mFileProgressDialog.setCancelable(false);
        mFileProgressDialog.setProgress(0);
        mFileProgressDialog.setProgressNumberFormat("%1d");

        mEmailProgressDialog = new ProgressDialog(mContext);
        mEmailProgressDialog.setTitle(R.string.msg_sending_email);
        mEmailProgressDialog.setCanceledOnTouchOutside(false);
        mEmailProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Locking orientation stops the Activity, and with it the dialogs bound to it, from being
        // recreated mid-export; onFinishTask releases the lock on both the finish path and the
        // cancel path.
        if (mContext instanceof Activity) {
            ActivityUtils.lockOrientation((Activity)mContext);
        }

        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        // values[0] is either the command marker, with the command code in values[1], or a row
        // position for the file bar.
        if (values[0].intValue() == ANOTHER_PROGRESS_ACTION) {
            switch (values[1]) {
                case CLOSE_FILE_DIALOG_OPEN_MAIL_DIALOG:
                    if (mFileProgressDialog != null && mFileProgressDialog.isShowing()) {
                        mFileProgressDialog.dismiss();
                    }
                    if (mEmailProgressDialog != null && !mEmailProgressDialog.isShowing()) {
                        mEmailProgressDialog.show();
                    }
                    break;
                case SET_FILE_PROGRESS_MAX:
                    if (mFileProgressDialog != null) {
                        // With a count of 0 a horizontal bar would have no range, so the spinner
                        // is kept.
                        if (getMaxCount() > 0) {
                            mFileProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            mFileProgressDialog.setMax(getMaxCount());
                        } else {
                            mFileProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        }
                    }
                    break;
                case SHOW_FILE_DIALOG:
                    if (mFileProgressDialog != null && !mFileProgressDialog.isShowing()) {
                        mFileProgressDialog.show();
                    }
                    break;
                case DISMISS_DIALOG:
                    if (mFileProgressDialog != null && mFileProgressDialog.isShowing()) {
                        mFileProgressDialog.dismiss();
                    }
                    if (mEmailProgressDialog != null && mEmailProgressDialog.isShowing()) {
                        mEmailProgressDialog.dismiss();
                    }
                    break;
            }
        } else {
            // The maximum is refreshed on every update because getMaxCount may change when a
            // subclass loads another batch of rows.
            if (mFileProgressDialog != null && mFileProgressDialog.isShowing()) {
                mFileProgressDialog.setMax(getMaxCount());
                mFileProgressDialog.setProgress(values[0]);
            }
        }
    }

    /**
     * These helpers are meant for doInBackground; publishProgress hands each command to
     * onProgressUpdate on the UI thread.
     */
    protected void startFileProgress() {
        publishProgress(ANOTHER_PROGRESS_ACTION, SHOW_FILE_DIALOG);
    }

    protected void startSendMailProgress() {
        publishProgress(ANOTHER_PROGRESS_ACTION, CLOSE_FILE_DIALOG_OPEN_MAIL_DIALOG);
    }

    protected void updateMaxFileProgress() {
        publishProgress(ANOTHER_PROGRESS_ACTION, SET_FILE_PROGRESS_MAX);
    }

    protected void dismissProgress() {
        publishProgress(ANOTHER_PROGRESS_ACTION, DISMISS_DIALOG);
    }

    /**
     * id is a row position, not an identifier; it must be zero or more so it is not mistaken for
     * the command marker.
     */
    protected void updateFileProgress(final int id) {
        publishProgress(id);
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        startFileProgress();
        preDoInBackground();
        Boolean success = false;
        // mGetDataError is read right after preDoInBackground; if it holds text, no file is
        // written and the task returns false with that text as the error.
        if (TextUtils.isEmpty(mError = mGetDataError)) {
            // Files are named after the document title; for example, a title of Report with an
            // extension of csv gives Report.csv and Report.zip in the cache directory.
            final String filename = mContext.getResources().getString(mExportDoc.getTitle());
            final String folder = mContext.getCacheDir() + "/";
            final String docFileName = folder + filename + "." + mExportDocFormat.getFileExtension();
            final String zipFileName = folder + filename + ".zip";

            success = createZip(docFileName, zipFileName);
            // mGetDataError is checked again because reading rows in writeFile may have set it.
            // Only a successful zip with no error is copied to app-specific external storage, and
            // a failed copy is only printed and does not stop the mail.
            if (TextUtils.isEmpty(mError = mGetDataError) && success) {
                File ds = mContext.getExternalFilesDir(null);
                if (ds != null) {
                    try {
                        FileUtils.copyFile(new File(zipFileName), ds);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Mail is sent only when the zip was built, the task was not cancelled and no error is
            // pending; otherwise mError is reset to the data error, which may be empty.
            if (success && !isCancelled() && TextUtils.isEmpty(mError)) {
                startSendMailProgress();
                final Pair<Boolean, String> result = sendEmail(zipFileName);
                // sendEmail always returns a pair with a non-null flag, so success becomes the
                // mail result; its error text replaces mError only when it is non-empty.
                if (result != null && result.first != null) {
                    success = result.first;
                    if (!TextUtils.isEmpty(result.second)) {
                        mError = result.second;
                    }
                }
            } else {
                mError = mGetDataError;
            }
        }
        // Both calls run on every path, including when data loading failed, so the dialogs are
        // always asked to close.
        postDoInBackground();
        dismissProgress();

        return success;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        // On failure a specific error message takes precedence over the generic one; orientation
        // is unlocked after any of the three branches.
        if (success != null && success.booleanValue()) {
            final QToast toast = QToast.makeQText(mContext, R.string.preference_dialog_mail_test_success, Toast.LENGTH_SHORT);
            toast.show();
        } else if (!TextUtils.isEmpty(mError)) {
            MessageBox.msgBoxOk(mContext, mContext.getString(R.string.quatenus), mError, mContext.getString(R.string.ok), null);
        } else {
            MessageBox.msgBoxOk(mContext, mContext.getString(R.string.quatenus), mContext.getResources().getString(R.string.preference_dialog_mail_test_error), null);
        }
        onFinishTask();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // AsyncTask calls onCancelled instead of onPostExecute after a cancel, so the dialogs are
        // closed and orientation unlocked here too.
        if (mFileProgressDialog != null && mFileProgressDialog.isShowing()) {
            mFileProgressDialog.dismiss();
        }
        if (mEmailProgressDialog != null && mEmailProgressDialog.isShowing()) {
            mEmailProgressDialog.dismiss();
        }
        onFinishTask();
    }

    private void onFinishTask() {
        if (mContext instanceof Activity) {
            ActivityUtils.unlockOrientation((Activity)mContext);
        }
    }

    private boolean createZip(final String fileName, final String zipFileName) {
        boolean result = writeFile(fileName);
        if (result) {
            result = StorageUtils.zipNoException(new String[] {
                    fileName
            }, zipFileName);
        }
        // The raw document is deleted whether or not writing or zipping worked, so only the zip
        // remains in the cache directory.
        new File(fileName).delete();
        return result;
    }

    /**
     * Returns true only if the rows were written and both streams closed without error; a cancel
     * stops the loop early but still returns true, and doInBackground then skips the mail because
     * of its own cancel check.
     */
    private boolean writeFile(final String docFileName) {
        boolean success = false;
        FileOutputStream fos = null;
        BufferedWriter bw = null;
        try {
            fos = new FileOutputStream(docFileName);
            bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
            // A UTF-8 byte order mark comes first so that programs opening the file can detect the
            // encoding.
            bw.write('\ufeff'); //BOM

            final String headers = mExportDocFormat.getHeader(getContext(), mCsvDocColumns);
            // A format may return null to write no header line.
            if (headers != null) {
                bw.write(headers);
                bw.newLine();
            }

            ExportDoc.ColumnElements elementsList;
            // The cancel check comes after the fetch, so on cancel one fetched row is dropped
            // without being written.
            while ((elementsList = getNextElementsLine()) != null && !isCancelled()) {
                bw.write(mExportDocFormat.getLine(mCsvDocColumns, elementsList));
                bw.newLine();
            }

            success = true;
        } catch (IOException ex) {
            LogUtils.printException(ex);
        } finally {
            // Closing the writer flushes buffered text, so a failure here clears success even
            // after every row was written.
            if (null != bw) {
                try {
                    bw.close();
                } catch (IOException ex) {
                    LogUtils.printException(ex);
                    success = false;
                }
            }

            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    LogUtils.printException(ex);
                    success = false;
                }
            }
        }
        return success;
    }

    /**
     * Hooks run on the worker thread: preDoInBackground before the file is written,
     * postDoInBackground after the mail step, getNextElementsLine returning null at the end of the
     * data, and getMaxCount sizing the file bar.
     */
    protected abstract void preDoInBackground();
    protected abstract void postDoInBackground();
    protected abstract ExportDoc.ColumnElements getNextElementsLine();
    protected abstract int getMaxCount();

    /**
     * String resource whose text becomes the title in the mail body template.
     */
    protected abstract int getTitle();

    /**
     * Returns the send result with an optional message. A missing sender address or stored
     * password gives a missing-credentials message; a failed decode gives false with no message; a
     * rejected login gives an authentication message. Other send errors are logged with no
     * message, so onPostExecute shows the generic error.
     */
    private Pair<Boolean, String> sendEmail(final String fileName) {
        boolean result = false;
        String errorMessage = null;
        final String senderEmail = CPAppPreferences.get().getBackgroundValidationSenderMail();
        final String encodedSenderPassword = CPAppPreferences.get().getBackgroundValidationSenderPassword();
        String senderPassword = null;
        try {
            senderPassword = QuatenusCrypt.getInstance().decode(encodedSenderPassword);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | IOException ex) {
            LogUtils.printException(ex);
        }
        // Missing settings are checked against the stored value, not the decoded one, so a decode
        // failure with stored settings falls to the silent false result.
        if (TextUtils.isEmpty(senderEmail) || TextUtils.isEmpty(encodedSenderPassword)) {
            errorMessage = getContext().getString(R.string.email_password_missing);
        } else if (senderPassword != null) {
            final EmailTemplateContract emailTemplateContract = new EmailTemplateContract(mContext);
            final String exportedBy = String.format(mContext.getResources().getString(R.string.email_contract_eod_exported_by),
                    getExportedByUserName(), DeviceUtils.getAppDescription(mContext));
            final List<String> filters = getFilters();
            final String body = emailTemplateContract.getDashboardTemplate(mContext.getResources().getString(getTitle()), filters, exportedBy);

            try {
                final GMailSender sender = GMailSender.getInstance();

                sender.setAuthentication(senderEmail, senderPassword);

                // The zip is attached under its bare file name, for example Report.zip, and sent
                // from the sender address to the receivers string exactly as given.
                sender.addAttachment(fileName, new File(fileName).getName());
                sender.sendMail(senderEmail, mEMailReceivers, getSubject(), body);
                result = true;
            } catch (AuthenticationFailedException ex) {
                FirebaseCrashlytics.getInstance().log("ERROR_SENDING: " + ex.toString());
                FirebaseCrashlytics.getInstance().recordException(ex);
                errorMessage = getContext().getString(R.string.email_authentication_error);
                LogUtils.printException(ex, false);
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log("ERROR_SENDING: " + ex.toString());
                FirebaseCrashlytics.getInstance().recordException(ex);
                LogUtils.printException(ex, false);
            }
        }

        return Pair.create(result, errorMessage);
    }

    /**
     * Each entry becomes one filter line in the mail body.
     */
    protected abstract List<String> getFilters();

    protected abstract String getExportedByUserName();

    /**
     * Errors reported by a web service call that uses this task as its listener are stored as the
     * task error.
     */
    @Override
    public void onError(String error) {
        mError = error;
    }

    /**
     * This callback and the other empty listener callbacks have no effect for this task.
     */
    @Override
    public void informSecurityIssue(String error) {

    }

    @Override
    public void onFinish(boolean finish, String error) {

    }

    @Override
    public void onInformationReport(String report) {

    }

    /**
     * The same emptiness test as TextUtils.isEmpty applied to mError.
     */
    @Override
    public boolean hasIssueToInform() {
        return mError != null && mError.length() > 0;
    }

    @Override
    public String getIssueToInform() {
        return mError;
    }

    @Override
    public void clearListener() {
        mError = null;
    }

    protected abstract String getSubject();

    @Override
    public void secureConnectStarted() {

    }

    @Override
    public void secureConnectFinished() {

    }
}
