/*
 * Installs an APK file by passing twice through the same activity class. A caller builds the
 * launch intent with getCallerIntent, which carries the file path. On Android P and later,
 * onCreate streams the file into a PackageInstaller session whose result intent targets the
 * subclass named by getActivityClass; older versions hand the file to the system installer through
 * ACTION_VIEW. A later launch without a path is treated as the installer's result. The private
 * onNewIntent reads its status and calls the abstract hooks, whose return values decide whether
 * the activity finishes.
 */
package com.dornevan.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dornevan.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InstallAPKActivity extends QuatenusRootActivity {

    /**
     * Extra key shared by getCallerIntent and onCreate. Its presence tells a new install request
     * apart from an installer result.
     */
    private static final String BUNDLE_FILE_PATH = "filePath";

    public static <T extends InstallAPKActivity> Intent getCallerIntent(Context caller, File apkFile, Class<T> calledClass) {
        Intent i = new Intent(caller, calledClass);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an
        // activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(BUNDLE_FILE_PATH, apkFile.getAbsolutePath());
        return i;
    }

    /**
     * The action is prefixed with the package name, and onNewIntent compares it to recognise
     * results from this app's own session.
     */
    private static String getAction(Context context) {
        return context.getPackageName() + ".SESSION_API_PACKAGE_INSTALLED";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String filePath = getIntent().getStringExtra(BUNDLE_FILE_PATH);
        // A missing or empty path means this launch is not an install request and is handed to
        // onNewIntent.
        if (!TextUtils.isEmpty(filePath)) {
            File apkFile = new File(filePath);
            // A path whose file no longer exists installs nothing, but the activity still finishes
            // below.
            if (apkFile.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        installPackage(apkFile);
                    } catch (Exception ex) {
                        // Session errors are logged and reported instead of thrown, and the
                        // activity finishes either way.
                        LogUtils.printAndSendExceptionToServer(ex);
                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri uri = null;
                    // From Android N on, file URIs cannot be passed to other apps, so a
                    // FileProvider content URI with a read grant is used. Its authority is the
                    // package name plus ".fileprovider" and must match a provider declared in the
                    // manifest.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uri = androidx.core.content.FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", apkFile);
                    } else {
                        uri = Uri.fromFile(apkFile);
                    }
                    i.setDataAndType(uri, "application/vnd.android.package-archive");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                    // added above.
                    getApplicationContext().startActivity(i);
                }
            }
            // Reached for every request that has a path, so this activity closes while the system
            // installer carries on.
            finish();
        } else {
            onNewIntent();
        }
    }

    /**
     * Opens a full-install session and copies the APK bytes into a single entry named "package".
     * It then commits with a PendingIntent that relaunches getActivityClass with the result
     * action. On an IOException or RuntimeException the session is abandoned and the exception
     * rethrown, and the session is closed in every case.
     */
    public void installPackage(File apkFile) throws IOException {

        PackageInstaller packageInstaller = getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        int sessionId = packageInstaller.createSession(params);
        PackageInstaller.Session session = packageInstaller.openSession(sessionId);
        try {
            // Offset 0 with length -1 writes from the start with no declared size.
            OutputStream out = session.openWrite("package", 0, -1);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = androidx.core.content.FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", apkFile);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            // The file is read through the content resolver, using the same URI choice as the
            // ACTION_VIEW path.
            InputStream is = getContentResolver().openInputStream(uri);
            if (is == null) {
                throw new IOException("addApkToInstallSession");
            }

            byte[] buf = new byte[16384];
            int read;
            // Copies in 16384-byte chunks until read returns -1 at end of stream.
            while ((read = is.read(buf)) >= 0) {
                out.write(buf, 0, read);
            }

            is.close();
            out.close();

            Intent intent = new Intent(this, getActivityClass());
            intent.setAction(getAction(getApplicationContext()));

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
            // on each install. It must be mutable, so the installer can add its status extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            // commit returns at once. The outcome arrives later as a new start of the activity
            // class, carrying PackageInstaller status extras.
            session.commit(pendingIntent.getIntentSender());
        } catch (IOException | RuntimeException e) {
            session.abandon();
            throw e;
        } finally {
            session.close();
        }
    }


    /**
     * Activity class that receives the installer result; it must be a subclass whose onCreate
     * reaches onNewIntent.
     */
    protected abstract Class getActivityClass();

    /**
     * Called on STATUS_SUCCESS. Returning true finishes the activity.
     */
    protected abstract boolean onApplicationSuccessfullyInstalled();


    /**
     * Receives the PackageInstaller status code and its message, which may be null. Returning true
     * finishes the activity.
     */
    protected abstract boolean onApplicationNotInstalled(int errorCode, @Nullable String message) ;


    // Handles the result delivered by the package installer session
    private void onNewIntent() {
        // Result handling exists only on Android P and later, the versions that use sessions. On
        // older versions a launch without a path does nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Bundle extras = getIntent().getExtras();

            // An intent with neither a path nor this action is ignored, and the activity is left
            // as it is.
            if (getAction(getApplicationContext()).equals(getIntent().getAction())) {
                int status = extras.getInt(PackageInstaller.EXTRA_STATUS);
                String message = extras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);
                switch (status) {
                    // The installer needs the user's confirmation and provides its own screen in
                    // EXTRA_INTENT. This activity starts that screen and closes, and the final
                    // status arrives as another launch.
                    case PackageInstaller.STATUS_PENDING_USER_ACTION:
                        startActivity((Intent)extras.get(Intent.EXTRA_INTENT));
                        finish();
                        break;
                    case PackageInstaller.STATUS_SUCCESS:
                        if (onApplicationSuccessfullyInstalled()) {
                            finish();
                        }
                        break;
                    // Every other status, including failure codes, goes to
                    // onApplicationNotInstalled.
                    default:
                        if (onApplicationNotInstalled(status, message)) {
                            finish();
                        }

                }
            }
        }
    }
}
