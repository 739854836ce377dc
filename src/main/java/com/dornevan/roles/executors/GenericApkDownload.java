/*
 * Installs an APK role service by reusing the parent download to fetch the package file, then
 * asking the caller to install it and checking the installed version afterwards. execute validates
 * the role and parses the required version from the "key.version" extra. It only downloads when
 * DeviceUtils reports that this version of the package named by the service description is not
 * installed. The parent's START and END events are filtered out, so the caller sees one START/END
 * pair for the whole download-and-install sequence. checkForFileConsistency replaces the parent
 * hook, so a cached or freshly downloaded file that does not open as a zip archive is deleted and
 * reported as inconsistent.
 */
package com.dornevan.roles.executors;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornevan.roles.R;
import com.dornevan.roles.RoleActions;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;
import com.dornevan.roles.executor.RoleServiceExecutorCallback;
import com.dornevan.roles.executor.RoleServiceExecutorResultStatus;
import com.dornevan.roles.utils.FileUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class GenericApkDownload extends GenericDownload {

    // ==========================================================================================
    // PUBLIC METHODS
    // ==========================================================================================

    public GenericApkDownload(boolean localStorageOnly) {
        // The flag is passed straight to the parent, which decides from it whether the URL may be
        // used as a download source at all.
        super(localStorageOnly);
    }

    /**
     * Returns false when a step fails or the caller cancels. Returns true when the version is
     * already installed, there is no URL, the install is confirmed, or the removal path finishes
     * without being cancelled.
     */
    @Override
    public boolean execute(final Context context, Role role, RoleService roleService, final RoleServiceExecutorCallback roleServiceExecutorCallback) {
        // Starts as true so that the paths finishing without a download (version already
        // installed, no URL) report success.
        boolean result = true;
        roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.START, null);
        // An invalid role or service, or a role marked DELETE, takes the removal branch at the end
        // instead of installing.
        boolean validResult = role.isValid() && roleService.isValid() && role.getAction() != RoleActions.DELETE.getType();
        // The URL is read before the validity check because both branches need it.
        String url = roleService.getExtraParams().get("key.url");
        if (validResult) {
            if (!TextUtils.isEmpty(url)) {
                String packageName = roleService.getDescription();
                int version;
                try {
                    // A missing "key.version" extra also lands in the catch, since
                    // Integer.parseInt(null) throws NumberFormatException.
                    version = Integer.parseInt(roleService.getExtraParams().get("key.version"));
                } catch (NumberFormatException e) {
                    onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR, R.string.unknown_app_version);
                    return false;
                }
                // The package name comes from the service description; if that exact version is
                // already present, nothing is downloaded and only END is sent.
                boolean installRequired = !DeviceUtils.isPackageVersionInstalled(context, packageName, version);
                if (installRequired) {
                    // START and END of the download are not forwarded to the caller
                    result = super.execute(context, role, roleService, new RoleServiceExecutorCallback() {

                        @Override
                        public boolean onProgress(RoleServiceExecutorResultStatus type, Bundle bundle) {
                            // Returning false for START and END lets the parent continue, because
                            // the parent treats a true return from onProgress as a request to
                            // stop.
                            switch (type) {
                                case START:
                                case END:
                                    return false;
                                default:
                                    // Every other status, including progress and errors, reaches
                                    // the real callback, so a cancel from the caller still stops
                                    // the parent download.
                                    return roleServiceExecutorCallback.onProgress(type, bundle);
                            }
                        }
                    });
                    if (result) {
                        // The local file name is the last '/'-separated segment of the URL, the
                        // same rule the parent uses; for example, a URL ending in "/apps/tool.apk"
                        // gives "tool.apk".
                        String[] urlChunked = url.split(Pattern.quote("/"));
                        String filename = urlChunked[urlChunked.length - 1];
                        // The third argument is the useInternalStorage flag that the parent passes
                        // to FileUtils; here it is fixed to true.
                        File file = FileUtils.getFileFromSDCard(context, filename, true);
                        Bundle bundle = new Bundle();
                        bundle.putString("file.path", file.getAbsolutePath());
                        // The caller gets the file path under "file.path". A true return means it
                        // declined or aborted, so execute returns false without checking the
                        // install.
                        if (!roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.WAITING_INSTALLATION, bundle)) {
                            try {
                                // A short pause before the installed version is read again; an
                                // interrupt is only logged and the check still runs.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                LogUtils.d(this.getClass().toString(), e.toString());
                            }
                            // The version is checked again after the caller has handled the
                            // install request.
                            installRequired = !DeviceUtils.isPackageVersionInstalled(context, packageName, version);
                            if (installRequired) {
                                StringBuilder errorMsg = new StringBuilder();
                                // If some version is installed, the message reports an update that
                                // was not applied, together with the version found. An empty
                                // result means the package is absent, so the install is taken as
                                // rejected by the user.
                                String currentPackageVersion = DeviceUtils.getPackageVersionInstalled(context, packageName);
                                if (!TextUtils.isEmpty(currentPackageVersion)) {
                                    errorMsg.append(context.getString(R.string.update_not_installed))
                                            .append(" (")
                                            .append(String.format(Locale.getDefault(), context.getString(R.string.current_version), currentPackageVersion))
                                            .append(")");
                                } else {
                                    errorMsg.append(context.getString(R.string.install_application_rejected_by_user));
                                }
                                onProgress(context, roleServiceExecutorCallback, RoleServiceExecutorResultStatus.ERROR, errorMsg.toString());
                                return false;
                            } else {
                                roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.END, null);
                            }
                        } else {
                            return false;
                        }
                    }
                } else {
                    // The required version is already installed, so the service is complete
                    // without a download.
                    roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.END, null);
                }
            } else {
                // Without a URL there is nothing to download, so the service counts as done.
                roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.END, null);
            }
        } else {
            // In the removal branch the caller can abort before any file work by returning true
            // for WAIT_APK_REMOVE.
            if (roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.WAIT_APK_REMOVE, null)) {
                return false;
            }
            if (!TextUtils.isEmpty(url)) {
                // Calls the parent with the same role, which fails the same validity test, so the
                // parent takes its delete path for the cached APK. Its result is not used, and END
                // is sent either way.
                super.execute(context, role, roleService, new RoleServiceExecutorCallback() {

                    @Override
                    public boolean onProgress(RoleServiceExecutorResultStatus type, Bundle bundle) {
                        switch (type) {
                            case START:
                            case END:
                                return false;
                            default:
                                return roleServiceExecutorCallback.onProgress(type, bundle);
                        }
                    }
                });
            }
            roleServiceExecutorCallback.onProgress(RoleServiceExecutorResultStatus.END, null);
        }
        return result;
    }

    @Override
    public boolean needExecute(Context context, Role role, RoleService roleService) {
        // Execution is needed only for a valid, non-DELETE service that has a URL and whose
        // required version is not installed. An unparseable or missing version is logged and
        // leaves exec false.
        boolean exec = false;
        boolean validResult = role.isValid() && roleService.isValid() && role.getAction() != RoleActions.DELETE.getType();
        if (validResult) {
            if (!TextUtils.isEmpty(roleService.getExtraParams().get("key.url"))) {
                try {
                    exec = !DeviceUtils.isPackageVersionInstalled(context, roleService.getDescription(), Integer.parseInt(roleService.getExtraParams().get("key.version")));
                } catch (NumberFormatException e) {
                    LogUtils.d(this.getClass().toString(), e.toString());
                }
            }
        }
        return exec;
    }

    @Override
    protected boolean checkForFileConsistency(Context context, String fileName, boolean useInternalStorage) {
        boolean consistentFile = true;
        // A missing file counts as inconsistent. An existing file that fails the zip check is
        // deleted, so the parent's following existsFile check sees it as missing and downloads it
        // again.
        if (FileUtils.existsFile(context, fileName, useInternalStorage)) {
            File apkFile = FileUtils.getFileFromSDCard(context, fileName, useInternalStorage);
            consistentFile = isValid(apkFile);
            if (!consistentFile) {
                FileUtils.deleteFile(context, fileName, useInternalStorage);
            }
        } else {
            consistentFile = false;
        }
        return consistentFile;
    }

    /**
     * Check if a file is a readable zip archive by walking through all of its entries
     *
     * @param file the file to check
     * @return boolean indicating if the file is a valid zip archive with at least one entry
     */
    private boolean isValid(File file) {
        boolean result;
        ZipFile jarFile = null;
        try {
            // ZipFile reads the archive's central directory, while the ZipInputStream below walks
            // the local entry headers, so the file must pass both readers.
            jarFile = new ZipFile(file);
            ZipInputStream zin = null;
            try {
                zin = new ZipInputStream(new FileInputStream(file));
                ZipEntry entry = zin.getNextEntry();
                // An archive with no entries counts as invalid.
                result = entry != null;
                if (result) {
                    // Walking every entry makes the stream read each local header, so damage
                    // anywhere in the archive surfaces as an exception that the catches below turn
                    // into false.
                    while (entry != null) {
                        jarFile.getInputStream(entry);
                        entry.getCrc();
                        entry.getCompressedSize();
                        entry.getName();
                        entry = zin.getNextEntry();
                    }
                    try {
                        jarFile.close();
                        zin.close();
                    } catch (IOException e) {
                        result = false;
                    }
                } else {
                    // Close stream & no entries
                    try {
                        jarFile.close();
                        zin.close();
                    } catch (IOException ex) {
                        result = false;
                    }
                }
            } catch (ZipException e) {
                // Error while reading the entries, then the file is corrupted
                result = false;
            } catch (IOException e) {
                // Error while reading the entries, then the file is corrupted
                result = false;
            } finally {
                // This finally closes both readers whatever happened; a failure to close also
                // marks the file invalid.
                try {
                    if (jarFile != null) {
                        jarFile.close();
                    }
                    if (zin != null) {
                        zin.close();
                    }
                } catch (IOException e) {
                    result = false;
                }
            }
        } catch (ZipException e) {
            // Error while creating ZipFile, then the file is definitely corrupted
            result = false;
        } catch (IOException e) {
            // Error while creating ZipFile, then the file is definitely corrupted
            result = false;
        } finally {
            // The outer finally covers the case where ZipFile opened but the inner block never
            // ran.
            try {
                if (jarFile != null) {
                    jarFile.close();
                }
            } catch (IOException e) {
                result = false;
            }
        }
        return result;
    }

}
