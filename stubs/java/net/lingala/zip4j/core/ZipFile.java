/*
 * Stand-in for zip4j 1.x's archive (net.lingala.zip4j.core.ZipFile), in place of zip4j 1.3.3, which
 * lacks the (path, OnUpdateWorkCompletedListener) constructor the code calls: zips and unzips for real
 * with java.util.zip, reporting the bytes of each operation to the listener. A split archive is the
 * whole archive cut into parts of the split length, name.z01, name.z02, ... and name.zip last; joined
 * in that order they give the archive back, which is how it is read.
 */
package net.lingala.zip4j.core;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes archives through java.util.zip's ZipOutputStream and reads them through
 * java.util.zip.ZipFile, always on the calling thread, passing byte counts to the listener through
 * ProgressMonitor; zip4j 1.x uses its own zip reader and writer, supports encryption and can run
 * an operation on a separate thread.
 */
public class ZipFile {

    private static final int BUFFER_SIZE = 4096;

    private final File file;
    private final ProgressMonitor progressMonitor;
    private Charset fileNameCharset = StandardCharsets.UTF_8;

    public ZipFile(String zipFile) throws ZipException {
        this(zipFile, null);
    }

    public ZipFile(String zipFile, ProgressMonitor.OnUpdateWorkCompletedListener listener) throws ZipException {
        this(zipFile == null ? null : new File(zipFile), listener);
    }

    public ZipFile(File zipFile, ProgressMonitor.OnUpdateWorkCompletedListener listener) throws ZipException {
        if (zipFile == null) {
            throw new ZipException("Input zip file parameter is null");
        }
        this.file = zipFile;
        this.progressMonitor = new ProgressMonitor(listener);
    }

    /**
     * The charset of entry names in archives read and written.
     */
    public void setFileNameCharset(String charsetName) throws ZipException {
        if (!Charset.isSupported(charsetName)) {
            throw new ZipException("Unsupported charset: " + charsetName);
        }
        fileNameCharset = Charset.forName(charsetName);
    }

    /**
     * Zips the folder's files and sub folders, under the folder's name when the parameters include
     * the root folder.
     */
    public void createZipFileFromFolder(String folderToAdd, ZipParameters parameters, boolean splitArchive, long splitLength) throws ZipException {
        File folder = new File(folderToAdd);
        if (!folder.isDirectory()) {
            throw new ZipException("Not a folder: " + folderToAdd);
        }
        String prefix = parameters.isIncludeRootFolder() ? folder.getName() + "/" : "";
        List<File> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (!prefix.isEmpty()) {
            files.add(folder);
            names.add(prefix);
        }
        collect(folder, prefix, files, names);
        write(files, names, parameters, splitArchive, splitLength);
    }

    /**
     * Zips the files given (File or path String elements) at the archive's root.
     */
    public void createZipFile(List sourceFileList, ZipParameters parameters, boolean splitArchive, long splitLength) throws ZipException {
        List<File> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Object source : sourceFileList) {
            // Elements that are not File are turned into paths with String.valueOf, where zip4j
            // 1.x treats every element of the list as a File.
            File f = source instanceof File ? (File) source : new File(String.valueOf(source));
            if (!f.exists()) {
                throw new ZipException("File does not exist: " + f);
            }
            files.add(f);
            names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            if (f.isDirectory()) {
                collect(f, f.getName() + "/", files, names);
            }
        }
        write(files, names, parameters, splitArchive, splitLength);
    }

    private static void collect(File dir, String prefix, List<File> files, List<String> names) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                files.add(child);
                names.add(prefix + child.getName() + "/");
                collect(child, prefix + child.getName() + "/", files, names);
            } else {
                files.add(child);
                names.add(prefix + child.getName());
            }
        }
    }

    private void write(List<File> files, List<String> names, ZipParameters parameters, boolean splitArchive, long splitLength) throws ZipException {
        if (file.exists()) {
            throw new ZipException("zip file: " + file + " already exists");
        }
        if (splitArchive && splitLength < 65536) {
            throw new ZipException("split length less than minimum allowed split length of 65536 Bytes");
        }
        long totalWork = 0;
        for (File f : files) {
            if (f.isFile()) {
                totalWork += f.length();
            }
        }
        progressMonitor.setTotalWork(totalWork);

        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = splitArchive ? new SplitOutputStream(file, splitLength) : new FileOutputStream(file);
             ZipOutputStream zip = new ZipOutputStream(out, fileNameCharset)) {
            boolean store = parameters.getCompressionMethod() == ZipEntry.STORED;
            zip.setMethod(store ? ZipEntry.STORED : ZipEntry.DEFLATED);
            if (!store) {
                zip.setLevel(parameters.getCompressionLevel());
            }
            byte[] buffer = new byte[BUFFER_SIZE];
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                ZipEntry entry = new ZipEntry(names.get(i));
                entry.setTime(f.lastModified());
                if (f.isDirectory()) {
                    if (store) {
                        entry.setSize(0);
                        entry.setCrc(0);
                    }
                    zip.putNextEntry(entry);
                    zip.closeEntry();
                    continue;
                }
                if (store) {
                    entry.setSize(f.length());
                    entry.setCrc(crc(f, buffer));
                }
                zip.putNextEntry(entry);
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        zip.write(buffer, 0, n);
                        progressMonitor.updateWorkCompleted(n);
                    }
                }
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new ZipException(e);
        }
    }

    private static long crc(File f, byte[] buffer) throws IOException {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(f)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                crc.update(buffer, 0, n);
            }
        }
        return crc.getValue();
    }

    public List<FileHeader> getFileHeaders() throws ZipException {
        List<FileHeader> headers = new ArrayList<>();
        try (Readable readable = open()) {
            Enumeration<? extends ZipEntry> entries = readable.zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                headers.add(new FileHeader(entry.getName(), Math.max(0, entry.getCompressedSize()),
                        Math.max(0, entry.getSize()), entry.getTime(), entry.isDirectory()));
            }
        } catch (IOException e) {
            throw new ZipException(e);
        }
        return headers;
    }

    /**
     * Extracts every entry under destPath.
     */
    public void extractAll(String destPath) throws ZipException {
        List<FileHeader> headers = getFileHeaders();
        long totalWork = 0;
        for (FileHeader header : headers) {
            totalWork += header.getCompressedSize();
        }
        progressMonitor.setTotalWork(totalWork);
        try (Readable readable = open()) {
            for (FileHeader header : headers) {
                extract(readable.zip, header, destPath);
            }
        } catch (IOException e) {
            throw new ZipException(e);
        }
    }

    /**
     * Extracts one entry under destPath, keeping its path and modification time.
     */
    public void extractFile(FileHeader fileHeader, String destPath) throws ZipException {
        progressMonitor.setTotalWork(fileHeader.getCompressedSize());
        try (Readable readable = open()) {
            extract(readable.zip, fileHeader, destPath);
        } catch (IOException e) {
            throw new ZipException(e);
        }
    }

    private void extract(java.util.zip.ZipFile zip, FileHeader header, String destPath) throws IOException, ZipException {
        File dest = new File(destPath, header.getFileName());
        if (header.isDirectory()) {
            dest.mkdirs();
            return;
        }
        ZipEntry entry = zip.getEntry(header.getFileName());
        if (entry == null) {
            throw new ZipException("No entry " + header.getFileName() + " in " + file);
        }
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        long size = header.getUncompressedSize();
        long compressed = header.getCompressedSize();
        long read = 0;
        long reported = 0;
        try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(dest)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                // Progress counts compressed bytes, in proportion to the bytes written.
                long done = size > 0 ? compressed * read / size : compressed;
                progressMonitor.updateWorkCompleted(done - reported);
                reported = done;
            }
        }
        if (header.getLastModFileTimeEpoch() > 0) {
            dest.setLastModified(header.getLastModFileTimeEpoch());
        }
    }

    /**
     * The files of the archive: name.z01, name.z02, ... and the archive itself last; just the
     * archive when it is not split.
     */
    public List<String> getSplitZipFiles() throws ZipException {
        if (!file.exists()) {
            throw new ZipException("zip file does not exist: " + file);
        }
        List<String> parts = new ArrayList<>();
        for (File part : splitParts()) {
            parts.add(part.getAbsolutePath());
        }
        parts.add(file.getAbsolutePath());
        return parts;
    }

    private List<File> splitParts() {
        List<File> parts = new ArrayList<>();
        for (int i = 1; ; i++) {
            File part = partFile(file, i);
            if (!part.exists()) {
                return parts;
            }
            parts.add(part);
        }
    }

    private static File partFile(File zipFile, int number) {
        String name = zipFile.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        return new File(zipFile.getAbsoluteFile().getParentFile(), base + String.format(Locale.US, ".z%02d", number));
    }

    /**
     * Opens the archive for reading; a split archive is first joined into a temporary file.
     */
    private Readable open() throws ZipException, IOException {
        if (!file.exists()) {
            throw new ZipException("zip file does not exist: " + file);
        }
        List<File> parts = splitParts();
        if (parts.isEmpty()) {
            return new Readable(new java.util.zip.ZipFile(file, fileNameCharset), null);
        }
        parts.add(file);
        // zip4j reads a split archive's parts in place; here they are first copied into one
        // temporary file, deleted by Readable.close, so reading needs free space the size of the
        // whole archive, and extractAll copies it twice, once in getFileHeaders and once here.
        File joined = File.createTempFile("zip4j", ".zip");
        byte[] buffer = new byte[BUFFER_SIZE];
        try (OutputStream out = new FileOutputStream(joined)) {
            for (File part : parts) {
                try (InputStream in = new FileInputStream(part)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        return new Readable(new java.util.zip.ZipFile(joined, fileNameCharset), joined);
    }

    private static final class Readable implements AutoCloseable {

        final java.util.zip.ZipFile zip;
        private final File temporary;

        Readable(java.util.zip.ZipFile zip, File temporary) {
            this.zip = zip;
            this.temporary = temporary;
        }

        @Override
        public void close() throws IOException {
            zip.close();
            if (temporary != null) {
                temporary.delete();
            }
        }
    }

    /**
     * Writes name.z01, name.z02, ... of splitLength bytes each, and what is left to name.zip when
     * closed.
     */
    private static final class SplitOutputStream extends OutputStream {

        private final File zipFile;
        private final long splitLength;
        private int partNumber = 1;
        private OutputStream current;
        private long written;
        private boolean closed;

        SplitOutputStream(File zipFile, long splitLength) throws IOException {
            this.zipFile = zipFile;
            this.splitLength = splitLength;
            this.current = new FileOutputStream(partFile(zipFile, partNumber));
        }

        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Cuts at exact multiples of splitLength wherever a zip header happens to fall, for
            // example 200000 bytes with a split length of 65536 give name.z01 to name.z03 of 65536
            // bytes and 3392 bytes in name.zip; zip4j writes a split signature at the start of the
            // first part and records disk numbers in its headers, which java.util.zip leaves at 0
            // here.
            while (len > 0) {
                if (written == splitLength) {
                    current.close();
                    current = new FileOutputStream(partFile(zipFile, ++partNumber));
                    written = 0;
                }
                int n = (int) Math.min(len, splitLength - written);
                current.write(b, off, n);
                written += n;
                off += n;
                len -= n;
            }
        }

        @Override
        public void close() throws IOException {
            if (closed) {
                return;
            }
            closed = true;
            current.close();
            File last = partFile(zipFile, partNumber);
            if (!last.renameTo(zipFile)) {
                throw new IOException("Cannot rename " + last + " to " + zipFile);
            }
        }
    }
}
