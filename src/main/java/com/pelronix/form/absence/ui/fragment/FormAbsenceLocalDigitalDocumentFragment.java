/*
 * Shows a downscaled preview of an absence document image stored on the device. When the base
 * fragment passes in the document, a background task turns its local path into a content URI using
 * the app's FileProvider authority and copies the whole file into memory. It then decodes the
 * image twice, first for its bounds and then with a sample size aimed at a 75dp square, and
 * finally replaces the inherited progress bar with the inherited image view.
 */
package com.pelronix.form.absence.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dornevan.utils.ImageUtils;
import com.pelronix.form.absence.dal.AbsenceDigitalDocument;
import com.pelronix.form.absence.ui.adapter.FormAbsenceAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FormAbsenceLocalDigitalDocumentFragment extends FormAbsenceDigitalDocumentFragment {
    @Override
    protected void onActivityCreated(AbsenceDigitalDocument absenceDigitalDocument) {
        LoadImageTask loadImageTask = new LoadImageTask(getContext());
        // From Honeycomb on, executeOnExecutor with the thread pool lets this task run alongside
        // other preview tasks instead of queuing on the serial default executor.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            loadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, absenceDigitalDocument.getLocalImagePath());
        } else {
            loadImageTask.execute(absenceDigitalDocument.getLocalImagePath());
        }
    }

    @Override
    public void setOnClickListener(FormAbsenceAdapter.onItemClickListener listener) {
        onClickListener = listener;
    }

    private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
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
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;

            // With no path argument, decoding is skipped and null is returned, so the image view
            // keeps whatever it showed before.
            if (params != null && params.length > 0) {
                try {
                    String imagePath = params[0];
                    Uri uri = FileProvider.getUriForFile(context, "com.pelronix.absence.fileprovider", new File(imagePath));
                    InputStream inputStreamForSize;
                    // Target edge in pixels for the sample-size calculation; for example, at
                    // density 2.0, 75dp becomes 150 px, and the cast drops any fraction.
                    int scaleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75f, context.getResources().getDisplayMetrics());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // In this bounds-only pass, decodeStream fills outWidth and outHeight without
                    // allocating pixels, and calculateInSampleSize below reads those sizes.
                    options.inJustDecodeBounds = true;

                    // In-memory copy so the stream can be reset and decoded a second time
                    inputStreamForSize = inputStreamCopy(context.getContentResolver().openInputStream(uri));
                    BitmapFactory.decodeStream(inputStreamForSize, null, options);
                    try {
                        // Rewinds the in-memory copy to its first byte so the second decode reads
                        // the full image.
                        inputStreamForSize.reset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    options.inSampleSize = ImageUtils.calculateInSampleSize(options, scaleSize, scaleSize);
                    // With inJustDecodeBounds off, this pass returns a real bitmap, subsampled by
                    // the factor just computed.
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeStream(inputStreamForSize, null, options);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            if (result != null) {
                image.setImageBitmap(result);
            }

            progressBar.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        }

        /**
         * Reads the source into memory 1 KB at a time and closes it in every case; if a read fails
         * part-way, only the bytes copied so far are returned.
         */
        private InputStream inputStreamCopy(InputStream inputStream) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read = -1;

            try {
                while ((read = inputStream.read(buffer)) > -1) {
                    baos.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return new ByteArrayInputStream(baos.toByteArray());
        }
    }
}
