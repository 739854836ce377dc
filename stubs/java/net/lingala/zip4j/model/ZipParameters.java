/*
 * Stand-in for zip4j 1.x's parameters (net.lingala.zip4j.model.ZipParameters), in place of zip4j
 * 1.3.3: how ZipFile writes entries.
 */
package net.lingala.zip4j.model;

import java.util.zip.Deflater;
import java.util.zip.ZipEntry;

public class ZipParameters {

    private int compressionMethod = ZipEntry.DEFLATED;
    private int compressionLevel = Deflater.DEFAULT_COMPRESSION;
    private boolean includeRootFolder = true;

    public int getCompressionMethod() {
        return compressionMethod;
    }

    /**
     * 0 = store, 8 = deflate.
     */
    public void setCompressionMethod(int compressionMethod) {
        this.compressionMethod = compressionMethod;
    }

    public int getCompressionLevel() {
        return compressionLevel;
    }

    /**
     * Deflate level, 0..9.
     */
    public void setCompressionLevel(int compressionLevel) {
        this.compressionLevel = compressionLevel;
    }

    public boolean isIncludeRootFolder() {
        return includeRootFolder;
    }

    /**
     * When zipping a folder, whether entry names start with the folder's own name.
     */
    public void setIncludeRootFolder(boolean includeRootFolder) {
        this.includeRootFolder = includeRootFolder;
    }
}
