/*
 * Checks ZipCompressor2 on a folder in the app's cache directory. One file is written and the
 * folder is zipped to an archive beside it. The archive must hold exactly one regular file, and
 * zipping a folder that does not exist must return false.
 */
package com.dornevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A folder zipped into one file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipCompressor2Test {

    @Test
    public void zipsAFolderAndReportsAMissingOne() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "day.log"))) {
            out.write("check-in 08:00".getBytes("UTF-8"));
        }
        // The archive goes in the parent of the zipped folder, since placing it inside dir would
        // make it part of the folder being zipped.
        File zip = new File(dir.getParentFile(), "logs.zip");
        ZipCompressor2 compressor = new ZipCompressor2();
        assertTrue(compressor.zipDirectory(dir.getPath(), zip.getPath()));
        assertEquals(1, compressor.countRegularFiles(zip.getPath()));
        assertFalse(compressor.zipDirectory(new File(dir, "missing").getPath(), zip.getPath()));
    }
}
