/*
 * Wraps zip4j's ZipFile in static helpers that extract archives, build archives from a folder or a
 * list of files, and list the parts of a split archive. Each helper reports failure through its
 * return value instead of throwing a ZipException. Each call builds a fresh ZipFile with UTF-8
 * entry names, and no state is kept between calls. The shorter overloads only fill in defaults and
 * delegate to the full zipDirectory or zipFiles.
 */
package net.lingala.zip4j;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;

public final class Zip4jHelper {

    /**
     * The private constructor keeps the class a holder of static methods only.
     */
    private Zip4jHelper() { }

    /**
     * Returns true only when extractAll completes; a ZipException is swallowed, so the caller gets
     * false with no detail.
     */
    public static boolean unzip(String source, String destination) {
        boolean result = false;

        try {
            ZipFile zipFile = new ZipFile(source);
            // The charset is set before extraction so that entry names are decoded as UTF-8.
            zipFile.setFileNameCharset("UTF-8");
            zipFile.extractAll(destination);
            result = true;
        } catch (ZipException e) { }

        return result;
    }

    /**
     * Returns null on success and the exception's localized message on a ZipException, so callers
     * test for null rather than a flag.
     */
    public static String unzipOrError(String source, String destination) {
        String error = null;

        try {
            ZipFile zipFile = new ZipFile(source);
            zipFile.setFileNameCharset("UTF-8");
            zipFile.extractAll(destination);
        } catch (ZipException e) {
            error = e.getLocalizedMessage();
        }

        return error;
    }

    public static boolean zipDirectory(String source, String output, boolean includeRootFolder, ProgressMonitor.OnUpdateWorkCompletedListener listener) {
        // Defaults to a single, unsplit archive (null split size) at compression level 5.
        return zipDirectory(source, output, includeRootFolder, null, 5, listener);
    }

    public static boolean zipDirectory(String source, String output, boolean includeRootFolder, int compressionLevel, ProgressMonitor.OnUpdateWorkCompletedListener listener) {
        return zipDirectory(source, output, includeRootFolder, null, compressionLevel, listener);
    }

    public static boolean zipDirectory(String source, String output) {
        return zipDirectory(source, output, null);
    }

    public static boolean zipDirectory(String source, String output, Long splitSize) {
        // This overload leaves out the root folder and attaches no progress listener.
        return zipDirectory(source, output, false, splitSize, 5, null);
    }

    /**
     * A null splitSize means one archive; any other value turns splitting on and gives the part
     * size. For example, 65536 passes true and 65536, while null passes false and -1.
     */
    public static boolean zipDirectory(String source, String output, boolean includeRootFolder, Long splitSize, int compressionLevel, ProgressMonitor.OnUpdateWorkCompletedListener listener) {
        boolean result = true;

        try {
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(ZipEntry.DEFLATED);
            zipParameters.setCompressionLevel(compressionLevel);
            zipParameters.setIncludeRootFolder(includeRootFolder);

            ZipFile zipFile = new ZipFile(output, listener);
            zipFile.setFileNameCharset("UTF-8");
            zipFile.createZipFileFromFolder(source, zipParameters, splitSize != null, splitSize != null ? splitSize.longValue() : -1L);
        } catch (ZipException e) {
            // Only ZipException is caught here; other runtime exceptions reach the caller.
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public static boolean zipFiles(String[] sources, String output) {
        // Arrays.asList wraps the array as a fixed-size list view.
        return zipFiles(Arrays.asList(sources), output);
    }

    public static boolean zipFiles(File[] sources, String output) {
        return zipFiles(Arrays.asList(sources), output);
    }

    /**
     * The List is raw, so element types go unchecked; the array overloads pass either Strings or
     * File objects.
     */
    public static boolean zipFiles(List sources, String output) {
        return zipFiles(sources, output, null);
    }

    public static boolean zipFiles(String[] sources, String output, Long splitSize) {
        return zipFiles(Arrays.asList(sources), output, splitSize);
    }

    public static boolean zipFiles(File[] sources, String output, Long splitSize) {
        return zipFiles(Arrays.asList(sources), output, splitSize);
    }

    public static boolean zipFiles(List sources, String output, Long splitSize) {
        boolean result = true;

        try {
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(ZipEntry.DEFLATED);
            // Unlike zipDirectory, the level here is fixed at 5 and no progress listener is
            // attached.
            zipParameters.setCompressionLevel(5);
            zipParameters.setIncludeRootFolder(false);

            ZipFile zipFile = new ZipFile(output);
            zipFile.setFileNameCharset("UTF-8");
            zipFile.createZipFile(sources, zipParameters, splitSize != null, splitSize != null ? splitSize.longValue() : -1L);
        } catch (ZipException e) {
            result = false;
        }

        return result;
    }

    /**
     * Never returns null: both a ZipException and a null result from getSplitZipFiles give an
     * empty list.
     */
    public static List<String> getSplitFilesPaths(String filePath) {
        List<String> zipFiles = null;

        try {
            ZipFile zipFile = new ZipFile(filePath);
            zipFile.setFileNameCharset("UTF-8");
            zipFiles = zipFile.getSplitZipFiles();
        } catch (ZipException e) { }

        if (zipFiles == null) {
            zipFiles = new ArrayList<>();
        }

        return zipFiles;
    }
}
