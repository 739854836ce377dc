/*
 * Packs a fixed list of files into one zip archive. Both the archive name and the file names are
 * resolved against the external storage directory. zip streams each file through a 2048-byte
 * buffer into its own entry, returns true on success and logs any exception before returning
 * false.
 */
package com.dornevan.utils;

import android.os.Environment;

import com.dornevan.system.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class is used to compress a set of files into a .zip archive.
 */

public class ZipCompressor {
    private static final int BUFFER = 2048;

    private String[] _files;
    private String _zipFile;

    public ZipCompressor(String[] files, String zipFile) {
        _files = files;
        _zipFile = zipFile;
    }

    public boolean zip() {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try {
            File d = new File(Environment.getExternalStorageDirectory(), _zipFile);
            String path = d.getAbsolutePath();
            FileOutputStream dest = new FileOutputStream(path);
            out = new ZipOutputStream( new BufferedOutputStream(dest));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < _files.length; i++)  {
                d = new File(Environment.getExternalStorageDirectory(), _files[i]);
                String pathf = d.getAbsolutePath();
                Logger.LogWrite("ZipCompressor(zip)", "Adding:" + pathf, 5);
                FileInputStream fi = new FileInputStream(pathf);
                origin = new BufferedInputStream(fi, BUFFER);
                // An entry name keeps only the file name. Two inputs with the same file name give
                // duplicate entries, which ZipOutputStream rejects with an exception, so zip
                // returns false.
                ZipEntry entry = new ZipEntry(pathf.substring(pathf.lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1)  {
                    out.write(data, 0, count);
                }

                origin.close();
            }

            // Closing writes the archive's central directory; the finally block closes it again,
            // and any error there is ignored.
            out.close();

            return true;
        } catch (Exception e) {
            LogUtils.d(getClass().toString(), e.toString());
            Logger.LogWrite("ZipCompressor(zip)", "error", 5);
            return false;
        } finally {
            // Closes whatever is still open when an exception broke out of the loop; errors on
            // close are ignored.
            try { if (origin != null) origin.close(); } catch (Exception ignored) { }
            try { if (out != null) out.close(); } catch (Exception ignored) { }
        }
    }
}
