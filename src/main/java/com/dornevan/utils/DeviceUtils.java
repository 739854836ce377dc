package com.dornevan.utils;

import android.Manifest.permission;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.Device;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.ScreenResolution;
import com.dornevan.managers.interfaces.IScreenManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusDevicesFastLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contains and manages basic device utilities.
 */
public class DeviceUtils {

	private static final String LOG_TAG = "DeviceUtils";
	
	/**
	 * Minimum threshold to be considered that the device does not support the landscape mode. We
	 * consider the device screen size in DP units to decide.
	 */
	public static final int PORTRAIT_THRESHOLD = 600;
	
	/**
	 * Full screen dim when preparing the application screen (empty state).
	 */
	public static final int DIM_TYPE_FULL = 0;
	/**
	 * Half screen dimming when preparing the application screen (empty state).
	 */
	public static final int DIM_TYPE_HALF = 1;
	/**
	 * No screen dimming when preparing the application screen (empty state).
	 */
	public static final int DIM_TYPE_NONE = 2;
	
	/**
	 * Vibrate the device for a given time.
	 * @param p_Ctx
	 * @param p_iVibrationTime
	 */
	public static void vibrate(final Context p_Ctx, final int p_iVibrationTime) {
		Vibrator v = (Vibrator) p_Ctx.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(p_iVibrationTime);
	}
	
	/**
	 * Retrieve the phone device system status bar height.
	 * @return status bar height in pixels
	 */
	public static int getStatusBarHeight(){
		Resources res = QuatenusBaseApplication.get().getResources();
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is missing, which makes the height 0.
		return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
	}
	
	/**
	 * Shows the status bar
	 */
	public static void showStatusBar() {
		try {
            String command = "am startservice -n com.android.systemui/.SystemUIService";
            // The exit code is ignored and every exception is swallowed, so the caller cannot tell
            // whether this worked.
            Runtime.getRuntime().exec(command).waitFor();
       } catch (Exception e) {
       }
	}
	
	/**
	 * Hides the status bar
	 */
	public static void hideStatusBar(){
		String ProcID = "79"; 
		// The transaction code is chosen by API level and passed unchanged into the shell command.
		ProcID = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? "42" : "79"; 
		String command;
		command = "service call activity " + ProcID + " s16 com.android.systemui";
		try {
		    // This runs through su, so it has an effect only where su exists. A missing binary
		    // throws, and that is swallowed below.
		    Process proc = Runtime.getRuntime().exec(new String[] { "su", "-c", command });
		    proc.waitFor();
		} catch (Exception ex) {
		    
		}
	}
	
	/**
	 * Get the current Phone Number
	 * @param p_Ctx
	 * @return
	 */
	public static String getDevicePhoneNumber(final Context p_Ctx){
		String sTMSISI;
		TelephonyManager mgr = (TelephonyManager)p_Ctx.getSystemService(Context.TELEPHONY_SERVICE);
		sTMSISI = mgr.getLine1Number();
		// A null or empty line number becomes "n/a", so callers never get null.
		if(sTMSISI == null || sTMSISI.length() == 0){
			sTMSISI = "n/a";
		}
		return sTMSISI;
	}
	
	/**
	 * Enables car mode for this specific device
	 * @param p_Ctx		Android Context
	 * @param p_iMode	Night Mode
	 */
	public static void startCarMode(final Context p_Ctx, final int p_iMode) {
		// Enable car mode
		((UiModeManager)p_Ctx.getSystemService(Context.UI_MODE_SERVICE)).enableCarMode(0);

		// Apply the requested night mode
		((UiModeManager)p_Ctx.getSystemService(Context.UI_MODE_SERVICE)).setNightMode(p_iMode);
	}
	
	/**
	 * Enables car mode for this specific device
	 * @param p_Ctx		Android Context
	 * @param p_sMode	Night Mode
	 */
	public static void startCarMode(final Context p_Ctx, final String p_sMode) {
		// A null or non-numeric string leaves the night mode at 0.
		int iMode = 0;
		try {
			iMode = Integer.valueOf(p_sMode);
		} catch (Exception e) {
			
		}
		startCarMode(p_Ctx, iMode);
	}
	
	/**
	 * Enables car mode for this specific device
	 * @param p_Ctx
	 */
	public static void startCarMode(final Context p_Ctx){
		startCarMode(p_Ctx, 0);
	}
	
	/**
	 * Set the device screen orientation to landscape and disable rotation.
	 * @param p_Ctx Android Context (Activity)
	 */
	public static void lockRotationToLandscape(final Context p_Ctx){
		// To lock
		Settings.System.putInt(p_Ctx.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		Settings.System.putInt(p_Ctx.getContentResolver(),
    			Settings.System.USER_ROTATION, Surface.ROTATION_90);
	}
	
	/**
	 * Disable wake lock.
	 * @param p_PowerWakeLock Power wake lock
	 */
	public static void disableWakeLock(final PowerManager.WakeLock p_PowerWakeLock) {
		// Releasing a lock that is no longer held throws a RuntimeException, so release each
		// acquired lock exactly once.
		p_PowerWakeLock.release();
	}
	
 
	/**
	 * Enable wake lock to prevent full screen dim.
	 * Call release() to disable the wake lock.
	 * @param p_Ctx Android Context (Activity)
	 * @return PowerManager.WakeLock
	 */
	public static WakeLock enableWakeLock(final Context p_Ctx){
		final PowerManager mgr = (PowerManager) p_Ctx.getSystemService(Context.POWER_SERVICE);
		// The lock is acquired without a timeout, so it is held until the caller passes it to
		// disableWakeLock. The caller owns the release.
		WakeLock wakeLock = mgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "no sleep");
		wakeLock.acquire();
		return wakeLock;
	}
	
	/**
	 * Dim the screen of the device using one of the following properties:
	 * <ul>
	 * <li>DIM_TYPE_FULL</li>
	 * <li>DIM_TYPE_HALF</li>
	 * <li>DIM_TYPE_NONE</li>
	 * </ul>
	 * @param pContext Android Context (Activity)
	 * @param iTypeDimScreen dim type
	 */
	public static void dimScreen(final Activity pContext, final int iTypeDimScreen) {
    	WindowManager.LayoutParams lp = pContext.getWindow().getAttributes();
    	// Values other than the three DIM_TYPE constants leave the window's current brightness
    	// unchanged.
    	if (iTypeDimScreen == DIM_TYPE_FULL) 
    		lp.screenBrightness = 0;
    	else if(iTypeDimScreen == DIM_TYPE_HALF) 
    		lp.screenBrightness = 0.5f;
    	else if(iTypeDimScreen == DIM_TYPE_NONE) 
    		lp.screenBrightness = 1.0f;
    	// Changes to the attributes take effect only once they are set back on the window.
    	pContext.getWindow().setAttributes(lp);
    }
	
	/**
	 * Hide the keyboard with an Android Context and the current screen window token.
	 * @param p_Ctx Android Context (Activity)
	 * @param p_WindowToken Window Token
	 */
	public static void hideKeyboard(final Context p_Ctx, final IBinder p_WindowToken){
		InputMethodManager inputMethodManager = (InputMethodManager) p_Ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(p_WindowToken, 0);
	}
	
	/**
	 * Hide the keyboard with an Android Context 
	 * @param p_Ctx Android Context
	 */
	public static void hideKeyboard(final Context p_Ctx){
		InputMethodManager inputMethodManager = (InputMethodManager) p_Ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// This toggles the soft input, so the result depends on whether the keyboard is shown at
		// the time of the call.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}
	
	public static void hideKeyboard(Activity activity) {
	    // This does nothing when there is no activity or no focused view, because there is no
	    // window token to hide from.
	    if (activity != null) {
	        View currentFocus = activity.getCurrentFocus();
	        if (currentFocus != null) {
	            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
	        }
	    }
	}
	
	/**
	 * Show the keyboard for a specified context and view (the view that needs to display the keyboard)
	 * @param p_Ctx Android Context
	 * @param p_View Android View (used to show the keyboard on)
	 */
	public static void showKeyboard(final Context p_Ctx, final View p_View){
		InputMethodManager inputMethodManager = (InputMethodManager) p_Ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		inputMethodManager.showSoftInput(p_View, InputMethodManager.SHOW_FORCED);		
	}
	
	/**
	 * Only the listed densityDpi values change the scale. Any other value, such as 213, falls
	 * through and returns 1.
	 */
	public static float getScaleByResolution(Context p_ctx) {
		float fScale = 1;
		final IScreenManager smProxy =  ServiceFactory.getInstance().getService(IScreenManager.class, p_ctx);
		ScreenResolution screenResolution = smProxy.getScreenResolution();
        if (screenResolution.getDensityDPI() == 120) {
        	fScale = 0.75f;
        } else if (screenResolution.getDensityDPI() == 160) {
        	fScale = 1;
        } else if (screenResolution.getDensityDPI() == 240) {
        	fScale = 1.5f;
        } else if (screenResolution.getDensityDPI() == 260) {
        	fScale = 1.5f;
        } else if (screenResolution.getDensityDPI() == 280) {
        	fScale = 1.5f;
        } else if (screenResolution.getDensityDPI() == 300) {
        	fScale = 1.5f;
        } else if (screenResolution.getDensityDPI() == 320) {
        	fScale = 2;
        } else if (screenResolution.getDensityDPI() == 340) {
        	fScale = 2;
        } else if (screenResolution.getDensityDPI() == 360) {
        	fScale = 2;
        } else if (screenResolution.getDensityDPI() == 400) {
        	fScale = 2;
        } else if (screenResolution.getDensityDPI() == 420) {
        	fScale = 2;
        } else if (screenResolution.getDensityDPI() == 440) {
        	fScale = 2;
        } else if (screenResolution.getDensityDPI() == 480) {
        	fScale = 2.5f;
        } else if (screenResolution.getDensityDPI() == 560) {
        	fScale = 3;
        } else if (screenResolution.getDensityDPI() == 640) {
        	fScale = 3;
        }
		
		return fScale;
	}
	
	/**
	 * The minimum pixel width permitted by the device
	 * @param p_Ctx Android Context
	 * @return minimum width pixels
	 */
	public static int getDeviceMinimumWidth(final Context p_Ctx){
		Display display = ((WindowManager) p_Ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Taking the smaller side makes the result independent of the current orientation.
		int deviceMinimumWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
		return deviceMinimumWidth;		
	}
	
	public static boolean is7InchTablet(Context context) {
		return (getScreenDiagonal(context) >= 7);
	}
	
	public static boolean is10InchTablet(Context context) {
		return (getScreenDiagonal(context) >= 10);
	}
	
	/**
	 * Computes the physical screen diagonal of the current device. For calculating the true
	 * diagonal for a screen, we must use the physical pixels per inch on both dimensions and end up
	 * with a painted diagonal following the standards (7" 10" etc.).
	 * @param p_Ctx Android context
	 * @return screen diagonal in inches; 0 if the window manager is not available
	 */
	public static double getScreenDiagonal(final Context p_Ctx) {
		// This stays 0 when there is no window manager, so isTablet, is7InchTablet and
		// is10InchTablet all report false in that case.
		double dScreenDiagonal = 0;
		final WindowManager wManager = (WindowManager)p_Ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display;
		DisplayMetrics metrics;
		if (wManager != null) {
			display = wManager.getDefaultDisplay();
			metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			// The inch values come from the physical dots per inch on each axis, not from the
			// density bucket. For example, 1200 x 1920 px at xdpi = ydpi = 240 gives 5 x 8 inches
			// and a diagonal of sqrt(25 + 64), about 9.43. That counts as a 7" tablet but not as a
			// 10" one.
			float yInches= metrics.heightPixels/metrics.ydpi;
	        float xInches= metrics.widthPixels/metrics.xdpi;
	        dScreenDiagonal = Math.sqrt(xInches*xInches + yInches*yInches);
		}
		return dScreenDiagonal;
	}
	
	/**
	 * Checks if the application is running on a tablet.
	 * @param p_Ctx
	 * @return
	 */
	public static boolean isTablet(final Context p_Ctx){
		// This uses the same 7-inch threshold as is7InchTablet.
		return getScreenDiagonal(p_Ctx) >= 7 ? true : false;
	}
	
	/**
	 * Check if the GPS location provider is enabled on the device.
	 * This method does not check the user permission.
	 * @param p_Ctx Android Context
	 * @return true = if the GPS provider is enabled; false otherwise.
	 */
	public static boolean hasGPS(final Context p_Ctx){
		boolean bHasGPS = false;
		LocationManager locationManager = (LocationManager) p_Ctx.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null){
        	// This reports whether the GPS provider is enabled, not just whether it exists. With
        	// no location manager it reports false.
        	bHasGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return  bHasGPS;
	}
	
	/**
	 * Lock the orientation of the device to portrait if the specified device is small.
	 * If the device is big enough the orientation is left unchanged.
	 * @param p_Activity Android Activity
	 * @param p_iThreshold minimum threshold to determine if the device is considered a big device or a small device. 
	 * The value is specified in dp units (@see DeviceUtils#PORTRAIT_THRESHOLD)
	 */
	public static void lockOrientation(final Activity p_Activity, final int p_iThreshold) {
	    DisplayMetrics metrics = new DisplayMetrics();
	    p_Activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    int height      = metrics.heightPixels;
	    int width       = metrics.widthPixels;
	    int density     = metrics.densityDpi;
	    float scaleFactor = metrics.density;
	    float xdpi = metrics.xdpi;
	    float ydpi = metrics.ydpi;
	 
	    int minimumSize = width < height ? width : height;
	    // The shorter side is converted from pixels to dp, so the check gives the same answer in
	    // either orientation. For example, 1080 px at density 3.0 is 360 dp, which is at or below
	    // 600, so portrait is locked. 1600 px at density 2.0 is 800 dp, so the orientation is left
	    // alone.
	    float minimumInPixelDensityUnit = (minimumSize / scaleFactor);

	    // Since our static Threshold value promise that we've 
	    // some value in DP (in Density Pixel) 
	    // And hence simple do a comparison of scaled minimum side with threshold value  
	    if (minimumInPixelDensityUnit <= p_iThreshold) {
	        p_Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}
	
	/**
	 * Get the density scale factor for the current device.
	 * @param p_Activity Android Activity
	 * @return scale factor
	 */
	public static float getDensity(final Activity p_Activity){
		DisplayMetrics metrics = new DisplayMetrics();
	    p_Activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    return metrics.density;
	}
	
	/**
	 * Get the pixel width for the current device.
	 * @param p_Activity Android Activity
	 * @return pixel width
	 */
	public static int getDeviceWidth(final Activity p_Activity){
		DisplayMetrics metrics = new DisplayMetrics();
	    p_Activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    return metrics.widthPixels;
	}
	
	/**
	 * Get the pixel height for the current device.
	 * @param p_Activity Android Activity
	 * @return pixel height
	 */
	public static int getDeviceHeight(final Activity p_Activity){
		DisplayMetrics metrics = new DisplayMetrics();
	    p_Activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    return metrics.heightPixels;
	}
	
	/**
	 * Calculates the serialized object size in bytes.
	 * @param pObject object to compute
	 * @return object size in bytes; -1 for a null object
	 * @throws IOException
	 */
	public static  int sizeOf(final Object pObject) throws IOException {
	    // Null returns -1. Otherwise the count includes the serialization stream header, so it is
	    // larger than the object's own data. A non-serializable object throws
	    // NotSerializableException.
	    if (pObject == null) {
	    	return -1;
	    }
	  
	    // Special output stream use to write the content
	    // of an output stream to an internal byte array.
	    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	  
	    // Output stream that can write object
	    @SuppressWarnings("resource")
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
	  
	    // Write object and close the output stream
	    objectOutputStream.writeObject(pObject);
	    objectOutputStream.flush();
	    objectOutputStream.close();
	  
	    // Get the byte array;
	    byte[] byteArray = byteArrayOutputStream.toByteArray();
	  
	    return byteArray == null ? 0 : byteArray.length;
	}
	
	/**
	 * Checks whether the current configuration orientation is portrait.
	 * @param mContext
	 * @return
	 */
	public static boolean isPortrait(Context mContext) {
	    return mContext.getResources().getConfiguration().orientation ==
	            Configuration.ORIENTATION_PORTRAIT;
	}
	
	/**
	 * 
	 * @param pActivity
	 * @return return  {@link android.content.res.Configuration#ORIENTATION_LANDSCAPE} 
	 * if it's landscape mode or  {@link android.content.res.Configuration#ORIENTATION_PORTRAIT}
	 * if it's portrait mode
	 */
	public static int getScreenOrientation(Activity pActivity) {
	    // Equal width and height return ORIENTATION_SQUARE, so callers can get a third value
	    // besides portrait and landscape.
	    return pActivity.getWindowManager().getDefaultDisplay().getWidth()  
	    			== pActivity.getWindowManager().getDefaultDisplay().getHeight() 
	    		? Configuration.ORIENTATION_SQUARE
	    		: pActivity.getWindowManager().getDefaultDisplay().getWidth()  
				< pActivity.getWindowManager().getDefaultDisplay().getHeight() 
				? Configuration.ORIENTATION_PORTRAIT
				: Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * Get device Id (IMEI). Falls back to the ANDROID_ID on Android 10 and above or when the IMEI is not available.
	 */
	public static String getDeviceIMEI(Context context) {
		// ANDROID_ID is read first as the fallback. It is replaced only below Android 10, when
		// READ_PHONE_STATE is granted and the telephony id is non-null and non-empty.
		String deviceId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings
		.Secure.ANDROID_ID);
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q){
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager!=null && ActivityCompat.checkSelfPermission(context, permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED && (telephonyManager.getDeviceId() != null) && (!telephonyManager.getDeviceId().isEmpty())) {
				deviceId = telephonyManager.getDeviceId();
			}
		}
		return deviceId;
	}
	
	/**
	 * This returns null on any exception, for an empty id and when there is no telephony manager.
	 * It has no ANDROID_ID fallback.
	 */
	public static String getDeviceIMEIForLogging(Context ctx) {
		
		String deviceID = null;
		
		try {
		    final TelephonyManager mTelephony = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		    if (mTelephony != null) {    	
		    	 if (mTelephony.getDeviceId() != null) {
		    		 if ((mTelephony.getDeviceId()).isEmpty()) {
		    			 deviceID = null;
		    		 } else {
		    			 deviceID = mTelephony.getDeviceId();
		    		 }
		         } else {
		        	 deviceID = null;
		         }
		    }
		} catch (Exception ex) {
			return null;
		}
	    
	    return deviceID;
	}
	
	/**
	 * Get apk version for a package name within the device.
	 * @param context
	 * @param packagename
	 * @return Version name for the device package name. Or null if not available.
	 */
	public static String getPackageVersionName(Context context, String packagename){
		
		String version = null;
		final PackageManager pm = context.getPackageManager();
		try {
			// This returns null when the package is not installed.
			PackageInfo packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {

		}
		
		return version;
		
	}
	
	/**
	 * Get apk version for a package name within the device.
	 * @param context
	 * @param packagename
	 * @return Version code for the device package name. Or -1 if not available.
	 */
	public static int getPackageVersion(Context context, String packagename){
		
		int version = -1;
		final PackageManager pm = context.getPackageManager();
		try {
			// This returns -1 when the package is not installed.
			PackageInfo packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			version = packageInfo.versionCode;
		} catch (NameNotFoundException e) {

		}
		
		return version;
	}
	
	/**
	 * Check if the device package name is installed matching the specified package name and version/
	 * @param context
	 * @param packagename
	 * @param version
	 * @return True if the device has the package installed matching exactly the same version code. False otherwise.
	 */
	public static boolean isPackageInstalled(Context context, String packagename, int version){
		
		final PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			// This needs an exact versionCode match. A newer install returns false here, unlike
			// isPackageVersionInstalled.
			if (packageInfo.versionCode == version) {
				return true;
			}
			
		} catch (NameNotFoundException e) {}
		
		return false;
	}
	
	/**
	 * Check if the device package name is installed matching the specified package name.
	 * @param p_context Android context
	 * @param packagename package name to check
	 * @return True if the device has the package installed; false otherwise
	 */
	public static boolean isPackageInstalled(Context p_context, String packagename){
		
		final PackageManager pm = p_context.getPackageManager();
		try {
			// This returns true if any version of the package is installed.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
			
		} catch (NameNotFoundException e) {}
		
		return false;
	}
	
	/**
	 * Determines if the application belonging to the specified package name is the currently used application on top of other
	 * apps.
	 * @param p_Ctx app context
	 * @param p_sPackageName package name to test
	 * @return true = is on top; false otherwise.
	 */
    public static boolean isThisApplicationOnTop(final Context p_Ctx, final String p_sPackageName){
    	boolean bIsOnTop = false;
    	try {
    		ActivityManager am = (ActivityManager) p_Ctx.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested. An empty task list throws IndexOutOfBoundsException,
            // which is caught and reported as false. p_sPackageName must not be null.
            bIsOnTop = p_sPackageName.equals(am.getRunningTasks(1).get(0).topActivity.getPackageName());
		} catch (IndexOutOfBoundsException e) {
			LogUtils.printException(e, false);
		}
        return bIsOnTop;
    }
	
	/**
	 * Get this application description (version, package name etc.).
	 * @param context
	 * @return
	 */
    public static String getAppDescription(Context context){
    	    	
    	PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		
			// This builds e.g. "AppName # 1.2.3[45]". If the package lookup fails, only the app
			// name is returned.
			final StringBuilder jsonStr = new StringBuilder();
			
			jsonStr.append(getAppName(context));
			if (info!=null) {
				jsonStr.append(" # ");
				jsonStr.append(info.versionName);
				jsonStr.append("[");
				jsonStr.append(info.versionCode);
				jsonStr.append("]");
			}
			
			return jsonStr.toString();
			
		} catch (NameNotFoundException e) {
			LogUtils.printException(e);
			return getAppName(context);
		}		
    }
    
    /**
     * Retrieve the device serial number.
     */
	public static String getSerial(Context ctx) {
		
		String serial = "";
		
		try {
			// SystemProperties is reached by reflection. Any failure there leaves the serial as ""
			// and moves on to the Build.SERIAL fallback.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			serial = (String) (get.invoke(c, "ril.serialnumber", "unknown"));
		} catch (Exception e) {
		}

		// The fallback covers null, empty and the "unknown" default given to the lookup above. The
		// result is never null.
		if ((serial == null) || (serial.isEmpty()) || (serial.equals("unknown"))) {
			if (Build.SERIAL != null) {
				serial = Build.SERIAL;
			} else {
				serial = "";
			}
		}
		
		return serial;
	}
    
    /**
	 * Get this application version.
	 * @param context
	 * @return Version and version code
	 */
    public static String getAppVersion(Context context){
    	
    	String version = getAppVersionOnly(context);
    	// An empty version is returned as-is, without the "# " prefix.
    	if (version!=null && version.length() > 0) {
    		version = "# "+version;
    	} 
    	
    	return version;
	}
    
    /**
	 * Get this application version.
	 * @param context
	 * @return Version and version code
	 */
    public static String getAppVersionOnly(Context context){
    	    	
    	PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);		
			
		} catch (NameNotFoundException e) {
			LogUtils.printException(e);
			info = null;
		}
		
		// This yields e.g. "1.2.3[45]", or an empty string when the package info could not be
		// read.
		final StringBuilder jsonStr = new StringBuilder();
		
		if (info!=null) {
			jsonStr.append(info.versionName);
			jsonStr.append("[");
			jsonStr.append(info.versionCode);
			jsonStr.append("]");
		}
		
		return jsonStr.toString();
		
	}
    
    /**
     * Retrieve the current application version code 
     * @param context
     * @return current version code
     */
    public static int getAppVersionInt(Context context){
    	
    	// This returns -1 when the package info cannot be read.
    	int version = -1;
    	try {
    		PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			
			version = info.versionCode;
    	} catch (NameNotFoundException e) {
			LogUtils.printException(e);
		}
    	
    	return version;
    }
    
    /**
     * Name of the current application.
     * @param context
     * @return name
     */
    public static String getAppName(Context context) {
    	String name = "";
    	// The name is "" when no app_name string resource exists.
    	final int resourceId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
    	if(resourceId != 0){
    		 name = context.getResources().getString(resourceId);
    	}
    	return name;
    }
    
    /**
	 * Get this application description (version, package name etc.). Short version.
	 * @param context
	 * @param withVersion
	 * @return
	 */
    public static String getAppDescriptionShortOnly(Context context, boolean withVersion){
    	    	
    	PackageInfo info = null ;
    	if (withVersion) {
    		try {
				info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (NameNotFoundException e) {
				LogUtils.printException(e);
			}
    	}
		
			
		
		final StringBuilder jsonStr = new StringBuilder();
		
		// Only the second word of a multi-word app name is kept. For example, "My Fleet App"
		// becomes "Fleet", while a one-word name is used whole.
		final String[] strArray = getAppName(context).split(" ");
		if(strArray.length > 1){
			jsonStr.append(strArray[1]);
		}else{
			jsonStr.append(getAppName(context));
		}
		// With a version this yields e.g. "Fleet#1.2.3". Without one, or when the package lookup
		// fails, only the name is returned.
		if (info!=null) {
			jsonStr.append("#");
			jsonStr.append(info.versionName);
		}
		
		return jsonStr.toString();
			
    }
    
    /**
	 * Get this application description (version, package name etc.). Short version.
	 * @param context
	 * @return
	 */
    public static String getAppDescriptionShort(Context context){
    	return getAppDescriptionShortOnly(context, true);
    }
    
    /**
     * Retrieve the quatenus device from WS if the current device is present
     * @param pContext
     * @return QuatenusDevice if found the device
     */
    public static QuatenusDevice getThisQuatenusDeviceFromWB(Context pContext, QuatenusWSUtils.onWebServiceResult callback) {
    	return getThisQuatenusDeviceFromWB(pContext, callback, null);
    }
    
    /**
     * Retrieve the quatenus device from WS if the current device is present
     * @param pContext
     * @param pAuthCompanies
     * @return QuatenusDevice if found the device
     */
    public static QuatenusDevice getThisQuatenusDeviceFromWB(Context pContext, QuatenusWSUtils.onWebServiceResult callback, int[] pAuthCompanies) {
    	QuatenusDevice resultDevice = null;
    	final ApplicationPreferences appPref = ApplicationPreferences.getInstance(pContext);
    	
    	final String targeIMEI = DeviceUtils.getDeviceIMEI(pContext);
    	// this calls web service
    	final List<QuatenusDevice> listDevices = new ArrayList<>();
    	final QuatenusDevicesFastLoader devFastLoader = new QuatenusDevicesFastLoader(targeIMEI, true, pAuthCompanies,
                null, null);
    	devFastLoader.load(pContext, appPref, listDevices, callback);
    	
    	// The match uses only what load() has put into listDevices by the time it returns. The
    	// IMEI comparison ignores case, and the result is null when nothing matches or there is no
    	// local IMEI.
    	if (!listDevices.isEmpty() && (targeIMEI != null)) {
    		String target = targeIMEI.toLowerCase();
    		for (QuatenusDevice dev: listDevices) {
    			if ((dev.getImei()!=null) && (dev.getImei().toLowerCase().equals(target))){
    				// found it
    				resultDevice = dev;
    				break;
    			}
    		}
    	}
    	return resultDevice;
    }
    
    /**
     * Retrieve the device from WS if the current device is present
     * @param pContext
     * @return Device if found the device
     */
    public static Device getThisDeviceFromWB(Context pContext, QuatenusWSUtils.onWebServiceResult callback) {
    	Device resultDevice = null;
    	QuatenusDevice qDevice = DeviceUtils.getThisQuatenusDeviceFromWB(pContext, callback);
    	
    	if (qDevice != null) {
    		resultDevice = new Device(Integer.valueOf(qDevice.getDeviceId()),
    				qDevice.getCompanyId(),
    				qDevice.getImei(),
    				qDevice.getSerialNumber(),
    				qDevice.isEnabled(),
    				qDevice.getCompanyName(),
    				qDevice.getDeviceDescription(),
    				(qDevice.getContainerId()>0)? Integer.valueOf(qDevice.getContainerId()):null,
    				qDevice.getDeviceTypeCode()
    				);
    	} else {
    		// When no device matches, an empty Device is returned, so callers never receive null
    		// from this method.
    		resultDevice = new Device();
    	}
    	    	
    	return resultDevice;
    }
    
    public static String getDeviceID(Context context) {
    	TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
    	// This returns a fixed marker string instead of null when there is no telephony manager.
    	// getDeviceId itself may still return null.
    	if (telephonyManager==null){
    		return "notelephonymanager";
    	}
		return telephonyManager.getDeviceId();
    }
    
    /**
     * Attempt to use this method only for devices ID
     * @param context
     * @return
     */
    @Deprecated
    public static String getDeviceIMEIOrNull(Context context) {
    	TelephonyManager telephonyManager = (TelephonyManager) context 
				.getSystemService(Context.TELEPHONY_SERVICE);
    	// Unlike getDeviceID, this returns null when there is no telephony manager.
    	if (telephonyManager==null){
    		return null;
    	}
		return telephonyManager.getDeviceId();
    }
    
    /**
     * Retrieves the ANDROID_ID property of the device
     * @param p_ctx
     * @return
     */
    public static String getAndroidID(Context p_ctx) {
    	String androidID = android.provider.Settings.Secure.getString(p_ctx.getContentResolver(), android.provider.Settings
				.Secure.ANDROID_ID);
		return androidID;
    }
    	
	/**
	 * Check if the device package name is installed matching the specified package name and version or higher version (whatever is requested).
	 * @param context
	 * @param packagename
	 * @param version
	 * @return True if the device has the package installed with a version code equal or higher than the specified code. False otherwise.
	 */
	public static boolean isPackageVersionInstalled(Context context, String packagename, int version){
		
		final PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			// Any versionCode at or above the requested one counts as installed.
			if (packageInfo.versionCode >= version) {
				return true;
			}
			
		} catch (NameNotFoundException e) {
			LogUtils.d(LOG_TAG, e.toString());
		}
		
		return false;
	}
	
	public static String getPackageVersionInstalled(Context context, String packagename){
		
		final PackageManager pm = context.getPackageManager();
		try {
			final PackageInfo packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);			
			// The version code is returned as a string. The result is null when the package is
			// missing.
			return String.valueOf(packageInfo.versionCode);
			
		} catch (NameNotFoundException e) {
			LogUtils.d(LOG_TAG, e.toString());
		}
		
		return null;
	}
	
	/**
	 * Lock screen rotation to landscape or portrait based on the current application state.
	 * @param p_Activity Application activity
	 */
	public static void lockScreenRotation(final Activity p_Activity){
		// Lock the screen so that it can't change orientations
		int currentOrientation = p_Activity.getResources().getConfiguration().orientation;
		// The SENSOR variants still allow a 180 degree flip within the locked orientation. Any
		// state that is not landscape, undefined included, locks to portrait.
		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			p_Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else {
			p_Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}
	
	/**
	 * Unlock screen rotation to whatever device orientation was.
	 * @param p_Activity Application activity
	 */
	public static void unlockScreenRotation(final Activity p_Activity){
		// Choose the orientation based on sensor and user orientation settings
		p_Activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	    
    public static String getDeviceAndApplicationInfo(Context pContext) {
    	// This builds e.g. "AppName # 1.2.3[45] # {brand/release}".
    	return getAppDescription(pContext)+ " # "+
				"{"+android.os.Build.BRAND+"/"+android.os.Build.VERSION.RELEASE+"}";
    }

    public static boolean isCallActive(Context context)
    {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only MODE_IN_CALL counts as a call, so other audio modes such as MODE_IN_COMMUNICATION
        // return false.
        return manager.getMode() == AudioManager.MODE_IN_CALL;
    }
    
    /**
     * Checks if the screen is on or off
     * @param context App context
     * @return true if one or more screens are on, false otherwise.
     */
    @SuppressWarnings("deprecation")
    public static boolean isScreenOn(Context context) {
    	// From API 20 every display is checked. Any state other than STATE_OFF, dozing included,
    	// counts as on. An empty display list returns false.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
    		DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
	        for (Display display : dm.getDisplays()) {
	            if (display.getState() != Display.STATE_OFF) {
	                return true;
	            }
	        }
    	} else {
    		PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
    		if (pm.isScreenOn()){
    			return true;
    		}
    	}
        return false;
    }
    
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already starts with the manufacturer, only the model is used, so the
        // manufacturer name is not repeated. For example, "Foo" with "Foo X1" gives just the
        // camel-cased model.
        if (model.startsWith(manufacturer)) {
            return StringUtils.toCamelCase(model);
        } else {
            return StringUtils.toCamelCase(manufacturer) + " " + model;
        }
    }
    
    private static String getDebugDeviceImei (Context appContext) {
		ApplicationInfo ai = appContext.getApplicationInfo();
	    // A fixed id is returned only for debuggable builds. Every other build gets null.
	    boolean apk_is_debug = (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	    
    	if (apk_is_debug) {
	    	char[] chars = new char[80];
	        Arrays.fill(chars,'#');
	        String TimesOfLine = new String(chars);

	    	Log.i(getAppDescriptionShort(appContext), TimesOfLine.replace("\0", "#"));
	
	    	Log.i(getAppDescriptionShort(appContext),"'########::'########:'########::'##::::'##::'######::::::'##::::'##::'#######::'########::'########:");
	    	Log.i(getAppDescriptionShort(appContext)," ##.... ##: ##.....:: ##.... ##: ##:::: ##:'##... ##::::: ###::'###:'##.... ##: ##.... ##: ##.....::");
	    	Log.i(getAppDescriptionShort(appContext)," ##:::: ##: ##::::::: ##:::: ##: ##:::: ##: ##:::..:::::: ####'####: ##:::: ##: ##:::: ##: ##:::::::");
	    	Log.i(getAppDescriptionShort(appContext)," ##:::: ##: ######::: ########:: ##:::: ##: ##::'####:::: ## ### ##: ##:::: ##: ##:::: ##: ######:::");
	    	Log.i(getAppDescriptionShort(appContext)," ##:::: ##: ##...:::: ##.... ##: ##:::: ##: ##::: ##::::: ##. #: ##: ##:::: ##: ##:::: ##: ##...::::");
	    	Log.i(getAppDescriptionShort(appContext)," ##:::: ##: ##::::::: ##:::: ##: ##:::: ##: ##::: ##::::: ##:.:: ##: ##:::: ##: ##:::: ##: ##:::::::");
	    	Log.i(getAppDescriptionShort(appContext)," ########:: ########: ########::. #######::. ######:::::: ##:::: ##:. #######:: ########:: ########:");
	    	Log.i(getAppDescriptionShort(appContext),"........:::........::........::::.......::::......:::::::..:::::..:::.......:::........:::........::");
	
	    	Log.i(getAppDescriptionShort(appContext),  TimesOfLine.replace("\0", "#"));
	        
	        final String debugIMEI = "357812085974480";
            Log.i(getAppDescriptionShort(appContext),"IN DEBUG MODE USING DEBUG IMEI: "+debugIMEI);
            Log.i(getAppDescriptionShort(appContext),"IN DEBUG MODE USING DEBUG IMEI: "+debugIMEI);
            Log.i(getAppDescriptionShort(appContext),"IN DEBUG MODE USING DEBUG IMEI: "+debugIMEI);
            Log.i(getAppDescriptionShort(appContext),"IN DEBUG MODE USING DEBUG IMEI: "+debugIMEI);
            Log.i(getAppDescriptionShort(appContext),"IN DEBUG MODE USING DEBUG IMEI: "+debugIMEI);
            
            Log.i(getAppDescriptionShort(appContext),  TimesOfLine.replace("\0", "#"));
	        
	        return debugIMEI;
    	}
    	return null;
	}
    
    public static void turnOnStricMode() {
	}
    
    public static String getDeviceBrand() {
		return android.os.Build.BRAND;
	}
    
    public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}
    
    public static String getDeviceOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
    
    public static boolean isMiuiHome() {
    	return isRequestedLauncher("com.miui.home");
    }
    
    public static boolean isRequestedLauncher(final String pRequestedHome) {
    	final Intent intentHome = new Intent(Intent.ACTION_MAIN);
    	intentHome.addCategory(Intent.CATEGORY_HOME);
    	
    	final ResolveInfo info = QuatenusBaseApplication.get().getApplicationContext().getPackageManager().
    			resolveActivity(intentHome, 0);
    	
    	// This is a substring match on the package of the activity that resolves HOME, not an
    	// exact package comparison.
    	return ((info.activityInfo!=null) && (info.activityInfo.packageName.contains(pRequestedHome)));
    }
	
}
