/*
 * Gathers app-wide helpers: clearing stored tickets or app data, reading the version, name and
 * debug flag from the package, and editing the Cyanea theme. resetCompanyTheme and
 * applyCompanyTheme change Cyanea only when it is initialized and QTheme.isValidAndroid() holds.
 * When either check fails they leave it untouched.
 */
package com.dornevan.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.dal.QTheme;
import com.dornevan.sql.helpers.TicketHelper;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class ApplicationUtils {

	private static final String LOG_TAG = "ApplicationUtils";
	
	public static void clearCache(final Context context)
	{
		// Opens a TicketHelper just for this call and closes it right after deleteAllTickets.
		TicketHelper helper = new TicketHelper(context);
		helper.deleteAllTickets();
		helper.close();
	}
	
	public static void clearApplicationData(File cacheDir) {
	    // The cache directory's parent is taken as the application directory. Every entry in it
	    // except "lib" is removed through FileUtils.deleteDir.
	    File applicationDir = new File(cacheDir.getParent());
	    if (applicationDir.exists()) {
	        String[] fileNames = applicationDir.list();
	        for (String fileName : fileNames) {
	            if (!fileName.equals("lib")) {
	                FileUtils.deleteDir(new File(applicationDir, fileName));
	            }
	        }
	    }
	}

	public static String getApplicationVersion(Context context)
	{
		// Stays "Unknown" when the package manager cannot find this package.
		String version = "Unknown";
		
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.d(LOG_TAG,e.toString());
		}
		
		return version;
	}
	
	public static int getApplicationVersionCode(Context context)
	{
		// Stays -1 when the version code cannot be read.
		int version = -1;
		
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.d(LOG_TAG,e.toString());
		}
		
		return version;
	}
	
	public static String getApplicationName(Context context){
        // Looks up the app_name string by name at runtime; getIdentifier returns 0 when there is
        // none, which yields an empty name.
        int stringId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
        return stringId == 0 ? "" : context.getString(stringId);
    }
	
	public static boolean isDebugApk(Context context)
	{
		// True when the FLAG_DEBUGGABLE bit is set in the application flags.
		return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}

	public static void randomizeThemeColors()
    {
        randomizeThemeColors(new Random());
    }

    /**
     * Below API 21 this changes nothing.
     */
    public static void randomizeThemeColors(Random rand)
    {
        //target api 21
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            // OR-ing with 0xff000000 makes the alpha byte fully opaque whatever random value comes
            // back; 0x12345678 becomes 0xff345678. The accent and primary colors each draw their
            // own random int.
            Cyanea.getInstance().edit().accentColors(0xff000000 | rand.nextInt())
                    .primaryColors(0xff000000 | rand.nextInt())
                    .apply();
        }
    }

    public static void clearData(Context context)
    {
        // From API 19 ActivityManager.clearApplicationUserData does the work, and the method
        // returns doing nothing if that service is unavailable. Older versions run "pm clear" with
        // the package name as a shell command and only log an IOException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null)
                return;
            am.clearApplicationUserData();
        }
        else
        {
            String packageName = context.getPackageName();
            Runtime runtime =  Runtime.getRuntime();
            try {
                runtime.exec("pm clear "+packageName);
            } catch (IOException ex) {
                LogUtils.d(LOG_TAG,ex.toString());
            }
        }
    }

    public static void resetCompanyTheme()
    {
        // Both checks must hold; otherwise the theme is left as it is.
        if(QTheme.isValidAndroid() && Cyanea.isInitialized())
        {
            Cyanea.getInstance().reset();
            Cyanea.getInstance().edit().apply();
        }
    }

    public static void applyCompanyTheme(QTheme theme)
    {
        if(QTheme.isValidAndroid() && Cyanea.isInitialized())
        {
            Cyanea.Editor editor = Cyanea.getInstance().edit();
            // Colors the company theme lacks keep their current Cyanea values instead of being
            // reset.
            if(theme.hasColorPrimary()) {
                editor.primaryColors(theme.getColorPrimary());
            }

            if(theme.hasColorAccent()) {
                editor.accentColors(theme.getColorAccent());
            }

            // Neither color change takes effect until this single apply() on the shared editor.
            editor.apply();
        }
    }

    public static boolean hasCompanyTheme()
    {
        // && short-circuits, so when Cyanea is not initialized this returns false without calling
        // getInstance().
        return Cyanea.isInitialized() && Cyanea.getInstance().isThemeModified();
    }
}
