package com.dornevan.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dornevan.callback.OnItemListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copy, delete, read and store images.
 */
public final class FileUtils {

    private static final String LOG_TAG = "FileUtils";

    /**
     * Deletes the folder (or file) and everything in it.
     */
    public static boolean deleteDir(File dir) {
        return deleteDir(dir, true);
    }

    /**
     * Deletes everything in the folder, and the folder itself when deleteSelf.
     */
    public static boolean deleteDir(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        boolean ok = true;
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= deleteDir(child, true);
                }
            }
        }
        if (deleteSelf) {
            ok &= dir.delete();
        }
        return ok;
    }

    /**
     * {@link #deleteDir(File)} on a background thread.
     */
    public static void deleteDirAsync(final File dir) {
        new Thread(() -> deleteDir(dir)).start();
    }

    /**
     * Copies a file; when the destination is a folder the copy keeps the source's name.
     */
    public static void copyFile(File source, File destination) throws IOException {
        if (destination.isDirectory()) {
            destination = new File(destination, source.getName());
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Copies the stream to the file, telling the listener the bytes written so far after each
     * block.
     *
     * @return true when the whole stream was written
     */
    public static boolean copyInputStreamToFile(InputStream inputStream, File file, int bufferSize, OnItemListener<Long> progress) {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[bufferSize];
            long total = 0;
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
                if (progress != null) {
                    progress.onItem(total);
                }
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.d(LOG_TAG, e.toString());
            return false;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.d(LOG_TAG, e.toString());
            }
        }
    }

    public static byte[] fileToBytes(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
        }
        return bytes;
    }

    /**
     * Stores the drawable as a JPEG file at the path.
     *
     * @param async store it on a background thread
     */
    public static void storeDrawableOnPath(Drawable drawable, String path, boolean async) {
        storeDrawableOnPath(drawable, path, async, Bitmap.CompressFormat.JPEG);
    }

    public static void storeDrawableOnPath(final Drawable drawable, final String path, boolean async, final Bitmap.CompressFormat format) {
        Runnable store = () -> {
            Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);
            if (bitmap == null) {
                return;
            }
            try (OutputStream out = new FileOutputStream(path)) {
                bitmap.compress(format, 100, out);
            } catch (IOException e) {
                LogUtils.d(LOG_TAG, e.toString());
            }
        };
        if (async) {
            new Thread(store).start();
        } else {
            store.run();
        }
    }
}
