/*
 * Stand-in for the Dropbox SDK's file requests (com.dropbox.core.v2.files.DbxUserFilesRequests), part
 * of a stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 * Paths start with '/' and, as in Dropbox, match stored names without regard to case; the empty path
 * is the account's root. Uploads create the folders above the file.
 */
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DbxUserFilesRequests {

    /**
     * Entries per page of a folder listing.
     */
    private static final int PAGE_SIZE = 500;

    private final File accountRoot;

    public DbxUserFilesRequests(File accountRoot) {
        this.accountRoot = accountRoot;
    }

    public UploadBuilder uploadBuilder(String path) {
        return new UploadBuilder(this, path);
    }

    public DownloadBuilder downloadBuilder(String path) {
        return new DownloadBuilder(this, path);
    }

    public ListFolderBuilder listFolderBuilder(String path) {
        return new ListFolderBuilder(this, path);
    }

    public MoveV2Builder moveV2Builder(String fromPath, String toPath) {
        return new MoveV2Builder(this, fromPath, toPath);
    }

    public ListFolderResult listFolderContinue(String cursor) throws DbxException {
        String[] parts = cursor == null ? new String[0] : cursor.split("\n", 3);
        if (parts.length != 3 || !parts[1].matches("\\d+")) {
            throw new DbxException("list_folder/continue: reset " + cursor);
        }
        return listFolder(parts[2], Boolean.parseBoolean(parts[0]), Integer.parseInt(parts[1]));
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public void deleteV2(String path) throws DeleteErrorException, DbxException {
        File file = resolve(path);
        if (file == accountRoot || !file.exists()) {
            throw new DeleteErrorException(path, new DeleteError(LookupError.NOT_FOUND));
        }
        deleteRecursively(file);
    }

    public Metadata getMetadata(String path) throws GetMetadataErrorException, DbxException {
        File file = resolve(path);
        if (file == accountRoot || !file.exists()) {
            throw new GetMetadataErrorException(path, new GetMetadataError(LookupError.NOT_FOUND));
        }
        return metadata(file);
    }

    FileMetadata upload(String path, WriteMode mode, InputStream in, IOUtil.ProgressListener listener) throws DbxException, IOException {
        File file = resolve(path);
        if (file == accountRoot || file.isDirectory()) {
            throw new DbxException("upload: path/conflict/folder/ " + path);
        }
        if (file.exists() && mode != WriteMode.OVERWRITE) {
            throw new DbxException("upload: path/conflict/file/ " + path);
        }
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new DbxException("upload: path/conflict/folder/ " + path);
        }
        File partial = new File(parent, "." + file.getName() + ".upload");
        long written = 0;
        try (OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (listener != null) {
                    listener.onProgress(written);
                }
            }
        } catch (IOException e) {
            partial.delete();
            throw e;
        }
        if (file.exists() && !file.delete() || !partial.renameTo(file)) {
            partial.delete();
            throw new IOException("Cannot store " + path);
        }
        return (FileMetadata) metadata(file);
    }

    FileMetadata download(String path, OutputStream out) throws DbxException, IOException {
        File file = resolve(path);
        if (file == accountRoot || !file.exists()) {
            throw new DbxException("download: path/not_found/ " + path);
        }
        if (!file.isFile()) {
            throw new DbxException("download: path/not_file/ " + path);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return (FileMetadata) metadata(file);
    }

    ListFolderResult listFolder(String path, boolean recursive, int offset) throws DbxException {
        File folder = resolve(path);
        if (!folder.exists()) {
            if (folder == accountRoot) {
                return new ListFolderResult(new ArrayList<Metadata>(), cursor(path, recursive, 0), false);
            }
            throw new DbxException("list_folder: path/not_found/ " + path);
        }
        if (!folder.isDirectory()) {
            throw new DbxException("list_folder: path/not_folder/ " + path);
        }
        List<File> all = new ArrayList<>();
        collect(folder, recursive, all);
        int end = Math.min(all.size(), offset + PAGE_SIZE);
        List<Metadata> entries = new ArrayList<>();
        for (File f : all.subList(Math.min(offset, end), end)) {
            entries.add(metadata(f));
        }
        return new ListFolderResult(entries, cursor(path, recursive, end), end < all.size());
    }

    RelocationResult move(String fromPath, String toPath) throws DbxException {
        File from = resolve(fromPath);
        if (from == accountRoot || !from.exists()) {
            throw new DbxException("move_v2: from_lookup/not_found/ " + fromPath);
        }
        File to = resolve(toPath);
        if (to == accountRoot || to.exists()) {
            throw new DbxException("move_v2: to/conflict/ " + toPath);
        }
        File parent = to.getParentFile();
        if ((!parent.isDirectory() && !parent.mkdirs()) || !from.renameTo(to)) {
            throw new DbxException("move_v2: cannot move " + fromPath + " to " + toPath);
        }
        return new RelocationResult(metadata(to));
    }

    private static String cursor(String path, boolean recursive, int offset) {
        return recursive + "\n" + offset + "\n" + path;
    }

    private static void collect(File folder, boolean recursive, List<File> out) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        for (File child : children) {
            if (child.getName().endsWith(".upload") && child.getName().startsWith(".")) {
                continue;
            }
            out.add(child);
            if (recursive && child.isDirectory()) {
                collect(child, true, out);
            }
        }
    }

    /**
     * The local file for a Dropbox path: each existing name is matched without regard to case, the
     * rest are taken as given.
     */
    private File resolve(String path) throws DbxException {
        if (accountRoot == null) {
            throw new DbxException("invalid_access_token");
        }
        File file = accountRoot;
        if (path == null) {
            return file;
        }
        for (String segment : path.split("/")) {
            if (segment.isEmpty() || segment.equals(".")) {
                continue;
            }
            if (segment.equals("..")) {
                throw new DbxException("path/malformed_path/ " + path);
            }
            File match = null;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.getName().equalsIgnoreCase(segment)) {
                        match = child;
                        break;
                    }
                }
            }
            file = match != null ? match : new File(file, segment);
        }
        return file;
    }

    private Metadata metadata(File file) {
        String relative = accountRoot.toURI().relativize(file.toURI()).getPath();
        if (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        String display = "/" + relative;
        String lower = display.toLowerCase(Locale.ROOT);
        if (file.isDirectory()) {
            return new FolderMetadata(lower, display);
        }
        return new FileMetadata(lower, display, file.length());
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
