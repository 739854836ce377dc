/*
 * Wraps one Dropbox API v2 client, built from a client identifier and an access token, and exposes
 * calls for upload, move, download, delete, metadata lookup, folder listing and space usage. Every
 * call goes through the shared apiService field; there is no other state. The path-based upload
 * opens the local file and hands the stream to the stream-based upload, which sets the write mode.
 * Apart from isGood, the methods catch Dropbox failures and report them through return values: a
 * Pair with an error message or a success flag, false, an empty array or list, null, or zeros.
 */
package com.dornevan.sdk.dropbox;

import androidx.core.util.Pair;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DeleteErrorException;
import com.dropbox.core.v2.files.DownloadBuilder;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.ListFolderBuilder;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.RelocationResult;
import com.dropbox.core.v2.files.UploadBuilder;
import com.dropbox.core.v2.files.WriteMode;
import com.dropbox.core.v2.users.FullAccount;
import com.dropbox.core.v2.users.SpaceUsage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DropboxManager {

    /**
     * The only client used by every method; it is set once in the constructor and never replaced.
     */
    private final DbxClientV2 apiService;

    /**
     * The access token is not checked here; the first request that uses it, for example isGood, is
     * where a bad token shows up.
     */
    public DropboxManager(String clientIdentifier, String accessToken) {
        DbxRequestConfig config = DbxRequestConfig.newBuilder(clientIdentifier).build();
        apiService = new DbxClientV2(config, accessToken);
    }

    /**
     * Makes a live account request, so a rejected token or a network failure is thrown as
     * DbxException rather than returned as false.
     */
    public boolean isGood() throws DbxException {
        FullAccount account = apiService.users().getCurrentAccount();
        return account != null;
    }

    public Pair<FileMetadata, String> uploadFile(String localSrcPath, String destPath) {
        return uploadFile(localSrcPath, destPath, null, null);
    }

    /**
     * Returns (null, null) without trying an upload when the local file does not exist, so a null
     * first with a null second means the file was missing.
     */
    public Pair<FileMetadata, String> uploadFile(String localSrcPath, String destPath,
                                                 Boolean shouldOverwrite, IOUtil.ProgressListener listener) {
        Pair<FileMetadata, String> result = Pair.create(null, null);
        File localFile = new File(localSrcPath);
        if(localFile.exists()) {
            // try-with-resources closes the file stream after the upload, because the stream
            // overload leaves closing to its caller.
            try(InputStream in = new BufferedInputStream(new FileInputStream(localFile))) {
                // A null flag means no overwrite
                result = this.uploadFile(in, destPath, shouldOverwrite != null && shouldOverwrite, listener);
            } catch (IOException ignored) {
                // If the upload succeeded and only closing the stream failed, result.first keeps
                // the uploaded metadata and the close message is set beside it.
                result = Pair.create(result.first, ignored.getMessage());
            }
        }
        return result;
    }

    /**
     * Uses the builder's default write mode and no progress listener.
     */
    public Pair<FileMetadata, String> uploadFile(InputStream inputStream, String destPath) {
        return this.uploadFile(inputStream, destPath, false, null);
    }

    /**
     * Gives (metadata, null) on success or (null, message) when Dropbox or the stream fails.
     * Without OVERWRITE the builder's default write mode applies, and it does not replace an
     * existing file at destPath.
     */
    public Pair<FileMetadata, String> uploadFile(InputStream inputStream, String destPath,
                                                 boolean shouldOverwrite, IOUtil.ProgressListener listener) {
        FileMetadata metadata = null;
        String error = null;
        try {
            UploadBuilder uploadBuilder = apiService.files().uploadBuilder(destPath);
            if(shouldOverwrite) {
                uploadBuilder.withMode(WriteMode.OVERWRITE);
            }
            metadata = uploadBuilder.uploadAndFinish(inputStream, listener);
        } catch (DbxException e) {
            e.printStackTrace();
            error = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            error = e.getMessage();
        }
        return Pair.create(metadata, error);
    }

    public Pair<Boolean, RelocationResult> renameFile(String oldPath, String newPath) {
        RelocationResult result = null;
        boolean success = true;
        try {
            // move_v2 with ownership transfer allowed; any DbxException gives (false, null), and
            // success gives (true, result).
            result = apiService.files().moveV2Builder(oldPath, newPath).withAllowOwnershipTransfer(true).start();
        } catch (DbxException e) {
            e.printStackTrace();
            success = false;
        }
        return Pair.create(success, result);
    }

    /**
     * Returns true only after the whole remote file has been written. An existing local file is
     * deleted first; for a new path its parent folders are created. The local file is opened
     * before the request, so a failed download can leave an empty or partial file behind.
     */
    public boolean downloadFile(String remoteSrcPath, String localDestPath) {
        boolean success = false;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File localFile = new File(localDestPath);
            if (localFile.exists()) {
                localFile.delete();
            } else {
                localFile.getParentFile().mkdirs();
            }
            OutputStream fileOutputStream = new FileOutputStream(localFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            DownloadBuilder downloadBuilder = apiService.files().downloadBuilder(remoteSrcPath);
            FileMetadata metadata = downloadBuilder.download(bufferedOutputStream);
            success = true;
        } catch (DbxException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Null when an exception was thrown before the buffered stream was built, as when the
            // local file could not be opened.
            if(bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Holds the whole file in memory. Any failure returns the zero-length array, so an empty
     * remote file and a failed download look the same.
     */
    public byte[] downloadFile(String remoteSrcPath) {
        byte[] output = new byte[0];
        try(ByteArrayOutputStream outputStream = new ByteArrayOutputStream();) {
            DownloadBuilder downloadBuilder = apiService.files().downloadBuilder(remoteSrcPath);
            FileMetadata metadata = downloadBuilder.download(outputStream);
            output = outputStream.toByteArray();
        } catch (DbxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    public boolean deleteFile(String path) {
        Metadata metadata;
        boolean result = false;
        try {
            // After the delete, the lookup on the same path should fail with not-found; a
            // not-found at either step is handled in the catches below.
            apiService.files().deleteV2(path);
            metadata = apiService.files().getMetadata(path);
            result = true;
        } catch (GetMetadataErrorException e) {
            result = e.errorValue.getPathValue().isNotFound();
        } catch (DeleteErrorException e) {
            // A delete that fails because the path is already missing also counts as success; any
            // other DbxException leaves false.
            result = e.errorValue.getPathLookupValue().isNotFound();
        } catch (DbxException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null on any DbxException; all three catches do the same thing.
     */
    public Metadata getFileMetadata(String filePath) {
        Metadata metadata = null;
        try {
            metadata = apiService.files().getMetadata(filePath);
        } catch (GetMetadataErrorException e) {
            e.printStackTrace();
        } catch(DeleteErrorException e) {
            e.printStackTrace();
        }
        catch (DbxException e) {
            e.printStackTrace();
        }
        return metadata;
    }

    public List<Metadata> listFiles(String remoteFolderPath, boolean recursive) {
        List<Metadata> result = new ArrayList<>();
        try {
            ListFolderBuilder listFolderBuilder = apiService.files().listFolderBuilder(remoteFolderPath);
            listFolderBuilder.withRecursive(recursive);
            ListFolderResult listResult = listFolderBuilder.start();
            // Keeps calling listFolderContinue with the last cursor until hasMore is false. A
            // failure partway through returns the entries gathered so far, which cannot be told
            // apart from a full listing.
            while(true) {
                for (Metadata entry : listResult.getEntries()) {
                    result.add(entry);
                }
                if(!listResult.getHasMore()) {
                    break;
                }
                listResult = apiService.files().listFolderContinue(listResult.getCursor());
            }
        } catch (DbxException e) {
            e.printStackTrace();
        }
        return result;
    }

    public long[] getUsedAndTotalSpace() {
        long usedSpace = 0L;
        long totalSpace = 0L;
        try {
            SpaceUsage spaceUsage = apiService.users().getSpaceUsage();
            usedSpace = spaceUsage.getUsed();
            // The allocation is either team or individual, and the matching allocated value is
            // read for each. The result is always {used, total}, and a failed request gives {0,
            // 0}.
            totalSpace = spaceUsage.getAllocation().isTeam() ?
                    spaceUsage.getAllocation().getTeamValue().getAllocated() :
                    spaceUsage.getAllocation().getIndividualValue().getAllocated();
        } catch (DbxException e) {
            e.printStackTrace();
        }

        return new long[] {usedSpace, totalSpace};
    }
}
