/*
 * Stand-in for zip4j 1.x's file header (net.lingala.zip4j.model.FileHeader), in place of zip4j 1.3.3,
 * which lacks getLastModFileTimeEpoch(): one entry of an archive.
 */
package net.lingala.zip4j.model;

public class FileHeader {

    private final String fileName;
    private final long compressedSize;
    private final long uncompressedSize;
    private final long lastModFileTimeEpoch;
    private final boolean directory;

    public FileHeader(String fileName, long compressedSize, long uncompressedSize, long lastModFileTimeEpoch, boolean directory) {
        this.fileName = fileName;
        this.compressedSize = compressedSize;
        this.uncompressedSize = uncompressedSize;
        this.lastModFileTimeEpoch = lastModFileTimeEpoch;
        this.directory = directory;
    }

    /**
     * The entry's path inside the archive, '/' separated; directories end with '/'.
     */
    public String getFileName() {
        return fileName;
    }

    public long getCompressedSize() {
        return compressedSize;
    }

    public long getUncompressedSize() {
        return uncompressedSize;
    }

    /**
     * The entry's last modification time in milliseconds since the epoch.
     */
    public long getLastModFileTimeEpoch() {
        return lastModFileTimeEpoch;
    }

    public boolean isDirectory() {
        return directory;
    }
}
