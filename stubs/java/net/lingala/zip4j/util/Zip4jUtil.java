/*
 * Stand-in for zip4j 1.x's utilities (net.lingala.zip4j.util.Zip4jUtil), in place of zip4j 1.3.3,
 * which lacks calculateTotalWork(ZipFile).
 */
package net.lingala.zip4j.util;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class Zip4jUtil {

    /**
     * The work of extracting the whole archive: the sum of its entries' compressed sizes, in the
     * same unit as FileHeader.getCompressedSize(); 0 when the archive cannot be read.
     */
    public static long calculateTotalWork(ZipFile zipFile) {
        long total = 0;
        try {
            for (FileHeader header : zipFile.getFileHeaders()) {
                total += header.getCompressedSize();
            }
        } catch (ZipException e) {
            return 0;
        }
        return total;
    }
}
