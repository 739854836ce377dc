/*
 * Runs one runtime permission request for an Activity. setPermissions gives the set;
 * checkPermissions keeps the bundle and either reports success at once or asks the system for the
 * missing permissions. The Activity must forward its onRequestPermissionsResult here for the
 * listener to be told the outcome. Only permissions marked fatal in the set can make the outcome
 * fail; other denials are dropped.
 */
package com.dornevan.managers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dornevan.dal.QuatenusPermission;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Requests the runtime permissions a screen needs and tells it the outcome. A denied permission
 * fails the request only when it is fatal.
 */
public class QuatenusPermissionManager {

    public interface QuatenusPermissionManagerInterface {
        void onQuatenusPermissionManagerSuccess(Bundle instance);

        void onQuatenusPermissionManagerFail(Bundle instance, List<String> deniedPermissions);
    }

    private final Activity activity;
    private final int requestCode;
    private final QuatenusPermissionManagerInterface listener;
    /**
     * The iteration order of this set gives the order of the request and of the denied list.
     */
    private LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();
    private Bundle savedInstance;

    public QuatenusPermissionManager(Activity activity, int requestCode, QuatenusPermissionManagerInterface listener) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    public void setPermissions(LinkedHashSet<QuatenusPermission> permissions) {
        // A null argument leaves an empty set, with which every check succeeds at once.
        this.permissions = permissions == null ? new LinkedHashSet<QuatenusPermission>() : permissions;
    }

    /**
     * The bundle given to the last {@link #checkPermissions(Bundle)}.
     */
    public Bundle getSavedInstance() {
        return savedInstance;
    }

    private List<String> getNotGranted() {
        List<String> notGranted = new ArrayList<>();
        for (QuatenusPermission permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission.getPermission());
            }
        }
        return notGranted;
    }

    public boolean needToCheckPermissions() {
        return !getNotGranted().isEmpty();
    }

    /**
     * Requests the permissions not granted yet; the listener is told the outcome.
     */
    public void checkPermissions(Bundle instance) {
        // Kept so that the later, asynchronous result hands the listener the same bundle.
        savedInstance = instance;
        List<String> notGranted = getNotGranted();
        if (notGranted.isEmpty()) {
            listener.onQuatenusPermissionManagerSuccess(instance);
        } else {
            ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[0]), requestCode);
        }
    }

    /**
     * @return true when the result belongs to this manager's request.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A different code belongs to another request of the Activity; returning false lets the
        // caller handle it elsewhere.
        if (requestCode != this.requestCode) {
            return false;
        }
        List<String> deniedFatal = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && isFatal(permissions[i])) {
                deniedFatal.add(permissions[i]);
            }
        }
        // Empty arrays come back when the request was interrupted, so the current grant state is
        // read instead. For example, a fatal camera permission that is still denied goes into
        // deniedFatal, while a denied non-fatal location permission is dropped and on its own
        // would report success.
        if (permissions.length == 0 || grantResults.length == 0) {
            for (String permission : getNotGranted()) {
                if (isFatal(permission)) {
                    deniedFatal.add(permission);
                }
            }
        }
        if (deniedFatal.isEmpty()) {
            listener.onQuatenusPermissionManagerSuccess(savedInstance);
        } else {
            listener.onQuatenusPermissionManagerFail(savedInstance, deniedFatal);
        }
        return true;
    }

    /**
     * Matches by name; a name not in the set counts as non-fatal.
     */
    private boolean isFatal(String permission) {
        for (QuatenusPermission quatenusPermission : permissions) {
            if (quatenusPermission.getPermission().equals(permission)) {
                return quatenusPermission.isFatal();
            }
        }
        return false;
    }
}
