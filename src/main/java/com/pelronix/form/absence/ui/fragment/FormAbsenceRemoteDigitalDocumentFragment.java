/*
 * Shows a downscaled preview of a remotely stored absence document and keeps a copy of the image
 * on the device. A background task builds the target file from the document's remote directory and
 * image name, and it rejects any name whose canonical path falls outside that directory. If the
 * file is not already there, the task downloads it from the server URL held in
 * ApplicationPreferences, deletes any partial file after an I/O error, and registers the saved
 * path with RemoteDigitalDocumentsHelper. It then decodes the file aimed at an 85dp square, and
 * the post step shows either the bitmap or an error icon.
 */
package com.pelronix.form.absence.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import com.dornevan.dal.QuatenusDigitalObject;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ImageUtils;
import com.pelronix.R;
import com.pelronix.database.provider.helper.RemoteDigitalDocumentsHelper;
import com.pelronix.form.absence.dal.AbsenceDigitalDocument;
import com.pelronix.form.absence.ui.adapter.FormAbsenceAdapter;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class FormAbsenceRemoteDigitalDocumentFragment extends FormAbsenceDigitalDocumentFragment {

    /**
     * Shared by every instance of this class, so registrations from tasks running in parallel on
     * the thread pool reach RemoteDigitalDocumentsHelper one at a time.
     */
    private static final Object lock = new Object();

    @Override
    protected void onActivityCreated(AbsenceDigitalDocument absenceDigitalDocument) {
        LoadImageTask loadImageTask = new LoadImageTask(getContext());
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            loadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, absenceDigitalDocument);
        } else {
            loadImageTask.execute(absenceDigitalDocument);
        }
    }

    @Override
    public void setOnClickListener(FormAbsenceAdapter.onItemClickListener listener) {
        onClickListener = listener;
    }

    private class LoadImageTask extends AsyncTask<AbsenceDigitalDocument, Void, Bitmap> {
        private final Context context;

        public LoadImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
        }

        @Override
        protected Bitmap doInBackground(AbsenceDigitalDocument... params) {
            Bitmap bitmap = null;

            if (params != null && params.length > 0) {
                AbsenceDigitalDocument absenceDigitalDocument = params[0];
                QuatenusDigitalObject imageInfo = absenceDigitalDocument.getRemoteImageInfo();
                File dir = new File(absenceDigitalDocument.getRemoteImagePath(context));

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File outFile = new File(dir, imageInfo.getName());
                // A name such as ../x.jpg resolves outside dir, so that file is neither downloaded
                // nor decoded, and onPostExecute shows the error icon.
                if (!isWithinDirectory(dir, outFile)) {
                    return bitmap;
                }

                // A file that already exists counts as cached and skips both the download and the
                // helper registration.
                if (!outFile.exists()) {
                    ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance();
                    // The query carries the digital object id, the stored height and width, and
                    // the current best token; Locale.US keeps the %d values in ASCII digits
                    // whatever the device language.
                    String fileUrl = String.format(Locale.US, "%s%s?objectId=%d&imageId=0&type=1&height=%d&width=%d&origin=1&token=%s",
                            applicationPreferences.getUrl(), "/quatenus10/QDats/Images/DigitalDocuments/DigitalDocumentImageGet.aspx",
                            imageInfo.getDigitalObjectId(), imageInfo.getHeight(), imageInfo.getWidth(), applicationPreferences.getBestToken().getToken());
                    URL url;
                    InputStream inputStream = null;
                    OutputStream outputStream = null;

                    try {
                        url = new URL(fileUrl);
                        URLConnection urlConnection = url.openConnection();
                        inputStream = urlConnection.getInputStream();

                        outputStream = new FileOutputStream(outFile);
                        byte[] buffer = new byte[2048];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        inputStream.close();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        closeQuietly(outputStream);
                        outFile.delete();
                    } finally {
                        closeQuietly(inputStream);
                        closeQuietly(outputStream);
                    }

                    // Reached only after a download attempt; the file exists here only when the
                    // copy finished without an I/O error.
                    if (outFile.exists()) {
                        synchronized (lock) {
                            RemoteDigitalDocumentsHelper.add(outFile.getAbsolutePath(), 0);
                        }
                    }
                }

                if (outFile.exists()) {
                    // For example, at density 3.0, 85dp gives a 255 px target for the sampled
                    // decode.
                    int scaleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85f, context.getResources().getDisplayMetrics());
                    bitmap = ImageUtils.decodeSampledBitmapFromResource(outFile.getAbsolutePath(), scaleSize, scaleSize);
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            if (result != null) {
                image.setImageBitmap(result);
            } else {
                // Covers every null outcome: a rejected name, a failed download, or a file that
                // would not decode.
                image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_error));
            }

            progressBar.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        }

        private void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Canonical paths resolve .. segments and symbolic links, and the added separator stops a
         * sibling such as /data/docs2 from matching the base /data/docs/; any I/O error counts as
         * outside.
         */
        private boolean isWithinDirectory(File dir, File file) {
            try {
                String base = dir.getCanonicalPath();
                if (!base.endsWith(File.separator)) {
                    base = base + File.separator;
                }
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
