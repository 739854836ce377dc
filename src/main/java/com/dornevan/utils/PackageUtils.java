/*
 * Classifies package names by substring rules and looks up installed packages through the
 * PackageManager. Both rule methods throw on a null name; getInfo turns a missing package into
 * null, which isInstalled uses as its answer.
 */
package com.dornevan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * Matching is case-sensitive and by substring anywhere in the name, so a package containing
     * one of the listed fragments, even inside a longer word, returns true; the order of checks
     * does not change the result.
     */
    public static boolean isPackageIncludedInLauncherStartEvent(String packageName) {
        if (packageName.contains("follow")) {                   //$NON-NLS-1$
            return true;
        }
        if (packageName.contains("qmx")) {                      //$NON-NLS-1$
            return true;
        }
        if (packageName.contains("paradigm")) {                      //$NON-NLS-1$
            return true;
        }
        if (packageName.contains("quatenus")) {                 //$NON-NLS-1$
            return true;
        }
        if (packageName.contains("knowit")) {                   //$NON-NLS-1$
            return true;
        }
        if (packageName.contains("niugis")) {                   //$NON-NLS-1$
            return true;
        }
        if (packageName.contains("sinfic")) {                   //$NON-NLS-1$
            return true;
        }
        if (packageName.contains("epson")) {
            return true;
        }
        if (packageName.contains("canon")) {
            return true;
        }
        if (packageName.contains("teamviewer")) {
            return true;
        }
        if (packageName.contains("adobe")) {
            return true;
        }
        if (packageName.contains("knox")) {
            return true;
        }
        if (packageName.contains("com.google.android.webview")) {
            return true;
        }
        return false;
    }

    /**
     * The name is lowercased before each check, so matching ignores case. The two exclusions are
     * tested first, so a name containing an excluded prefix returns false even if it also contains
     * an accepted fragment.
     */
    public static boolean isPackageCompliantWithQuatenusAD(String packageName) {
        if (packageName.toLowerCase().contains("com.dornevan.qstatus")) {                //$NON-NLS-1$
            return false;
        }
        if (packageName.toLowerCase().contains("com.dornevan.mytag")) {                  //$NON-NLS-1$
            return false;
        }
        // The remaining checks are substring matches that return true on the first hit; a name
        // matching none of them returns false.
        if (packageName.toLowerCase().contains("com.qmxteam")) {                             //$NON-NLS-1$
            return true;
        }
        if (packageName.toLowerCase().contains("com.dornevan.myfleet")) {                             //$NON-NLS-1$
            return true;
        }
        if (packageName.toLowerCase().contains("com.niugis.av2017")) {                          //$NON-NLS-1$
            return true;
        }
        if (packageName.toLowerCase().contains("com.nos.follow.car.plus")) {                    //$NON-NLS-1$
            return true;
        }
        if (packageName.toLowerCase().contains("com.dornevan.mydocs")) {                 //$NON-NLS-1$
            return true;
        }
        if (packageName.toLowerCase().contains("com.dornevan.adtester")) {               //$NON-NLS-1$
            return true;
        }
        if (packageName.toLowerCase().contains("pt.paradigmshift.sieo")) {            //$NON-NLS-1$
            return true;
        }
        if (packageName.toLowerCase().contains("paradigmshift")) {            //$NON-NLS-1$
            return true;
        }
        return false;
    }

    /**
     * Gets package info for the specified package
     *
     * @param context the context
     * @param pkg     the package name
     * @return the corresponding package info, or null if the package is not found
     */
    public static PackageInfo getInfo(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 ask only for the basic package info; an unknown package throws
            // NameNotFoundException, which is swallowed so the method returns null.
            info = pm.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return info;
    }

    /**
     * True exactly when getInfo finds the package.
     */
    public static boolean isInstalled(Context context, String pkg) {
        return getInfo(context, pkg) != null;
    }
}
