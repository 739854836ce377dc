package com.dornevan.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.ServerConfigurations;
import com.dornevan.system.Logger;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class WebImagesDownloader {

    private static final String LOG_TAG = "WebImagesDownloader";
    private static final int TIMEOUT = 5000;

    /**
     * The wrappers below each fix a category folder, such as "/MapIcons/" or
     * "/GeoAreas/LargeIcons/", and delegate to the four-argument downloadQuatenusImage.
     */
    public Drawable downloadQuatenusImage(Context c, ApplicationPreferences quatenusPreferences, String fileNameImageSmall) {
        return downloadQuatenusImage(c, quatenusPreferences, "/MapIcons/", fileNameImageSmall);
    }

    public Drawable downloadQuatenusGeoObjectSmallImage(Context c, ApplicationPreferences quatenusPreferences, String fileNameImageSmall) {
        return downloadQuatenusImage(c, quatenusPreferences, "/GeoObjects/SmallIcons/", fileNameImageSmall);
    }

    public Drawable downloadQuatenusGeoObjectLargeImage(Context c, ApplicationPreferences quatenusPreferences, String fileNameImageSmall) {
        return downloadQuatenusImage(c, quatenusPreferences, "/GeoObjects/LargeIcons/", fileNameImageSmall);
    }

    public Drawable downloadQuatenusGeoAreaSmallImage(Context c, ApplicationPreferences quatenusPreferences, String fileNameImageSmall) {
        return downloadQuatenusImage(c, quatenusPreferences, "/GeoAreas/SmallIcons/", fileNameImageSmall);
    }

    public Drawable downloadQuatenusGeoAreaLargeImage(Context c, ApplicationPreferences quatenusPreferences, String fileNameImageSmall) {
        return downloadQuatenusImage(c, quatenusPreferences, "/GeoAreas/LargeIcons/", fileNameImageSmall);
    }

    /**
     * Synchronized on the instance, so concurrent calls on one downloader run one at a time;
     * separate instances do not share the lock.
     */
    public synchronized Drawable downloadQuatenusImage(Context c, ApplicationPreferences applicationPreferences, String imagePath, String fileNameImageSmall) {

        try {

            String basePathForImages = "";

            ServerConfigurations currentServerConfigurations = ServerConfigurations.getInstance(c);

            basePathForImages = currentServerConfigurations.getBasePathForImages();

            // When the cached base path is empty, the configuration is read again once; if it is
            // still empty, null is returned without any network request.
            if (TextUtils.isEmpty(basePathForImages)) {
                currentServerConfigurations.readConfiguration(c);
                basePathForImages = currentServerConfigurations.getBasePathForImages();
            }

            if (TextUtils.isEmpty(basePathForImages)) {
                return null;
            }

            basePathForImages += imagePath;

            // With getUrl() "U", base path "/Img" and file "car.png" under "/MapIcons/", the URL
            // becomes "U/Img/MapIcons/car.png".
            String finalUrl = String.format("%s%s%s", applicationPreferences.getUrl(), basePathForImages, fileNameImageSmall);

            Drawable quatenusDrawable = downloadImageFromUrlOnly(c, finalUrl);

            // A failed HTTP request returns null here rather than throwing, so it is raised as an
            // exception to reach the fallback below.
            if (quatenusDrawable == null) {
                throw new IllegalStateException("Image download failed: " + finalUrl);
            }

            // Scaled by the display density, so a 24x24 icon becomes 48x48 at density 2.0.
            quatenusDrawable = resize(c, quatenusDrawable);

            return quatenusDrawable;

        } catch (Exception e) {

            // Retry against the "www" host when the services host failed
            if (applicationPreferences.getUrl().contains("services.quatenus.")) {

                try {

                    String basePathForImages = "";

                    ServerConfigurations currentServerConfigurations = ServerConfigurations.getInstance(c);

                    basePathForImages = currentServerConfigurations.getBasePathForImages();

                    if (TextUtils.isEmpty(basePathForImages)) {
                        currentServerConfigurations.readConfiguration(c);
                        basePathForImages = currentServerConfigurations.getBasePathForImages();
                    }

                    if (TextUtils.isEmpty(basePathForImages)) {
                        return null;
                    }
                    basePathForImages += imagePath;

                    String finalUrl = String.format("%s%s%s", applicationPreferences.getUrl().replace("services.quatenus.", "www.quatenus."), basePathForImages, fileNameImageSmall);

                    // Validates the URL
                    new URL(finalUrl);

                    // No null check on this attempt: a null drawable passes through resize, which
                    // returns null, so the method returns null.
                    Drawable quatenusDrawable = downloadImageFromUrlOnly(c, finalUrl);

                    quatenusDrawable = resize(c, quatenusDrawable);

                    return quatenusDrawable;
                } catch (Exception e1) {
                    // Both errors are logged only when the fallback also failed.
                    LogUtils.printException(e, false);
                    LogUtils.printException(e1, false);
                }
            } else {
                LogUtils.printException(e, false);
            }

            // Reached after a failed fallback, or after any failure when the URL has no
            // "services.quatenus." host.
            return null;
        }
    }


    public static Drawable downloadImageFromUrl(Context c, String url) {
        return downloadImageFromUrl(c, url, true);

    }

    /**
     * Downloads the image without resizing it.
     */
    public static Drawable downloadImageFromUrlOnly(Context c, String url) {

        // String.replace removes every occurrence, so "U/TempFiles/a.png" is fetched as "U/a.png".
        url = url.replace("TempFiles/", "");

        OkHttpClient mOkHttpClient = NetworkUtils.getOkHttpClient(c);
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = null;

        try {
            // A network failure is only logged; response stays null and the method returns null.
            response = mOkHttpClient.newCall(request).execute();
        } catch (Exception e) {
            LogUtils.d(LOG_TAG, e.toString());
        }

        Drawable drawable = null;

        // A non-success status skips decoding and yields null without reading the body.
        if (response != null && response.isSuccessful()) {

            try {

                InputStream in = response.body().byteStream();

                if (in instanceof GZIPInputStream) {
                    GZIPInputStream gz = (GZIPInputStream) in;
                    in = new InflaterInputStream(gz);
                }

                // Android's createFromStream returns null when the bytes cannot be decoded as an
                // image.
                drawable = Drawable.createFromStream(in, "");

            } catch (Exception e) {
                LogUtils.d(LOG_TAG, e.toString());
            }
        }
        // Closed on both success and failure, after decoding, because the stream is read from this
        // response's body.
        if (response != null) {
            response.close();
        }
        return drawable;
    }

    public static Drawable downloadImageFromUrl(Context c, String url, boolean resize) {
        final Drawable quatenusDrawable = downloadImageFromUrlOnly(c, url);

        // Scaling applies only to a non-null drawable with the flag set; otherwise the drawable is
        // returned as downloaded.
        if (quatenusDrawable != null && resize) {
            return resize(c, quatenusDrawable);
        }

        return quatenusDrawable;
    }

    /**
     * Only the text after the last '/' is encoded, so the scheme, host and path separators are
     * kept. For example, ".../icons/my car.png" becomes ".../icons/my%20car.png". A URL without a
     * slash is returned unchanged.
     */
    public static String encodeLastPartOfTheUrl(String url) {
        String finalUrl = url;

        int lastSlashPosition = finalUrl.lastIndexOf("/");

        if (lastSlashPosition != -1) {

            String firstPart = finalUrl.substring(0, lastSlashPosition + 1);
            String lastPart = finalUrl.substring(lastSlashPosition + 1, finalUrl.length());
            try {
                // URLEncoder uses form encoding, which writes a space as "+"; a literal "+" is
                // already written as "%2B", so this replace only changes spaces to "%20".
                lastPart = URLEncoder.encode(lastPart, "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8; if encoding still fails, the last part
                // is kept unencoded.
                LogUtils.d(LOG_TAG, e.toString());
            }

            finalUrl = firstPart + lastPart;

        }

        return finalUrl;
    }


    public static Drawable resize(Context c, Drawable bdImage) {

        if (bdImage == null) {
            return null;
        }

        // Both axes are scaled by the display density, so a 24x24 bitmap at density 2.0 becomes
        // 48x48, with filtering turned on.
        float factor = c.getResources().getDisplayMetrics().density;
        Bitmap bitmapImage = ImageUtils.drawableToBitmap(bdImage);
        Matrix imageMatrix = new Matrix();
        imageMatrix.postScale(factor, factor);

        Bitmap scaledImage = Bitmap.createBitmap(bitmapImage, 0, 0, bitmapImage.getWidth(), bitmapImage.getHeight(), imageMatrix, true);

        // createBitmap can return its source unchanged when the matrix is the identity (density
        // 1.0), so the source is recycled only when a new bitmap was made.
        if (bitmapImage != scaledImage) {
            bitmapImage.recycle();
            bitmapImage = scaledImage;
        }

        return new BitmapDrawable(c.getResources(), bitmapImage);
    }


    /**
     * Scales the image so that its largest side is 32 points, then applies the display density.
     */
    public static Drawable resize(Context c, Drawable bdImage, int size) {

        if (bdImage == null) {
            return null;
        }

        Bitmap b = ImageUtils.drawableToBitmap(bdImage);

        float scaledHeight = 0.0f;
        float scaledWidth = 0.0f;

        // Both factors end up as 32 divided by the longer side: for 64 wide by 128 high,
        // scaledHeight = 32/128 = 0.25 and scaledWidth = (64/4)/64 = 0.25, giving 16x32. A square
        // image takes the else branch.
        if (b.getHeight() > b.getWidth()) {
            scaledHeight = 32.0f / (float) b.getHeight();
            float imageScaleRate = (float) b.getHeight() / 32.0f;
            scaledWidth = ((float) b.getWidth() / imageScaleRate) / (float) b.getWidth();

        } else {
            scaledWidth = 32.0f / (float) b.getWidth();
            float imageScaleRate = (float) b.getWidth() / 32.0f;
            scaledHeight = ((float) b.getHeight() / imageScaleRate) / (float) b.getHeight();
        }
        Matrix m = new Matrix();
        m.postScale(scaledHeight, scaledWidth);
        Bitmap result = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);

        // The 32-point result is then scaled by density, so 16x32 becomes 32x64 at density 2.0.
        return resize(c, new BitmapDrawable(c.getResources(), result));
    }

    /**
     * Reads the whole stream into memory first, then writes it under a "bytes" directory in
     * external storage with the given file name; errors are only logged.
     */
    private static void writeBytesToSDCard(InputStream inputStreamData, String fileName) {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        try {
            int bufferData = 0;

            byte[] buffer = new byte[1024];
            while ((bufferData = inputStreamData.read(buffer)) > 0) {
                byteBuffer.write(buffer, 0, bufferData);
            }

            File sdcard = Environment.getExternalStorageDirectory();
            File outputFileDirectory = new File(sdcard,"bytes");
            outputFileDirectory.mkdir();

            File outputFile = new File(outputFileDirectory, fileName);

            OutputStream outputStream = new FileOutputStream(outputFile);
            outputStream.write(byteBuffer.toByteArray());
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            Logger.LogWrite("WRITE BYTES", "Exception=", e, 2);
        }

    }

    /**
     * Stores the downloaded image on pathSaving with highPriority set to true.
     */
    public static Drawable downloadImageFromUrlOnTask(String url, AsyncTask task, String pathSaving) {
        return downloadImageFromUrlOnTask(url, task, pathSaving, true);
    }

    /**
     * Passes no path, so nothing is stored.
     */
    public static Drawable downloadImageFromUrlOnTask(String url, AsyncTask task) {
        return downloadImageFromUrlOnTask(url, task, null, false);
    }

    /**
     * Download and store the icon in the 'path' during the execution of the task.
     *
     * @param pathToSave if it is null or empty, it wont be saved.
     */
    public static Drawable downloadImageFromUrlOnTask(String url, AsyncTask task, String pathToSave, boolean highPriority) {

        url = url.replace("TempFiles/", "");

        Drawable quatenusDrawable = null;

        // A null task means no status check. Otherwise the download starts only while the task is
        // RUNNING, so a task that is pending or finished returns null without any request.
        if (task == null || task.getStatus() == AsyncTask.Status.RUNNING) {

            // Uses the application context, not a caller context, to obtain the HTTP client.
            quatenusDrawable = downloadImageFromUrlOnly(QuatenusBaseApplication.get().getApplicationContext(), url);

            // Only store the icon if the task is still running
            if (task == null || task.getStatus() == AsyncTask.Status.RUNNING) {

                // Nothing is stored when the download failed or the path is null or empty;
                // highPriority is passed on to FileUtils unchanged.
                if (quatenusDrawable != null && !TextUtils.isEmpty(pathToSave)) {
                    FileUtils.storeDrawableOnPath(quatenusDrawable, pathToSave, highPriority);
                }
            }
        }

        return quatenusDrawable;
    }


}
