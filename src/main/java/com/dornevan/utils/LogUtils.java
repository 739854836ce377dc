/*
 * Wraps Android logging behind a compile-time switch and forwards exceptions to Firebase
 * Crashlytics. printException logs at debug level, and it records to Crashlytics only when the
 * app's debug preference is on. printAndSendExceptionToServer reports only when server logging is
 * enabled or the caller forces it. It attaches optional custom keys for that single report and
 * skips exceptions whose stack trace matches one of the last five reported.
 */
package com.dornevan.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.preferences.ApplicationPreferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class LogUtils {
	
	private static final String LOG_TAG="LOG_UTILS";

	/**
	 * LOG gates every message passed to log; LOG_TO_SERVER is the flag passed by the report
	 * overloads that take no bypass argument.
	 */
	private static final boolean LOG = true;
	private static final boolean LOG_TO_SERVER = false;
	private static final int BACK_LOG_EXCEPTIONS = 5;
	
	//Most recently reported exceptions, newest first, used to skip duplicate reports
	private static Exception[] exceptions=new Exception[BACK_LOG_EXCEPTIONS];
	
	private LogUtils(){
		//cannot be instantiated
	}
	
	/**
	 * Mimics the log method of the android logger system
	 */
	public static void log(int priority, String tag, String msg) {
		if(LOG) {
			Log.println(priority, tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		log(Log.VERBOSE, tag, msg);
	}

	public static void d(String tag, String msg) {
		log(Log.DEBUG, tag, msg);
	}

	public static void i(String tag, String msg) {
		log(Log.INFO, tag, msg);
	}

	public static void w(String tag, String msg) {
		log(Log.WARN, tag, msg);
	}

	public static void e(String tag, String msg) {
		log(Log.ERROR, tag, msg);
	}
	
	public static void a(String tag, String msg) {
		log(Log.ASSERT, tag, msg);
	}
	
	public static void printException(Exception e){
		printException(e, LOG_TO_SERVER);
	}
	
	/**
	 * Reads the debug preference from the application context on every call, so changing that
	 * preference takes effect immediately.
	 */
	public static void printException(Exception e, boolean sendToServer){
		LogUtils.d(LOG_TAG, e.toString());
		if(ApplicationPreferences.getInstance(ApplicationContextWrapper.getAppContext()).isDebugOn()){
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}
	
	public static void printException(Throwable t){
		printException(t, LOG_TO_SERVER);
	}
	
	public static void printException(Throwable t, boolean sendToServer){
		LogUtils.d(LOG_TAG, t.toString());
		if(ApplicationPreferences.getInstance(ApplicationContextWrapper.getAppContext()).isDebugOn()){
			FirebaseCrashlytics.getInstance().recordException(t);
		}
	}

	public static void printAndSendExceptionToServer(Map<String, String> customData, Exception e){
		printAndSendExceptionToServer(customData, e, LOG_TO_SERVER);
	}
	
public static void printAndSendExceptionToServer(Exception e){
	printAndSendExceptionToServer(null, e, LOG_TO_SERVER);
	}
	
	/**
	 * With LOG_TO_SERVER false, only a call with bypassPreferences true reaches Crashlytics, and
	 * such a call also skips the duplicate check. Custom keys are set before recordException so
	 * they attach to this report, then reset to "" so later reports don't carry them.
	 */
	public static boolean printAndSendExceptionToServer(Map<String, String> customData, Exception e, boolean bypassPreferences){
		// Reports only when server logging is on or forced; repeated stack traces are skipped unless forced
		if (LOG_TO_SERVER || bypassPreferences) {
			if (bypassPreferences || !isSameException(e)) {
				addException(e);
				
				if(customData!=null){
					for(String key:customData.keySet()){
						String data=customData.get(key);
						FirebaseCrashlytics.getInstance().setCustomKey(key, data!=null?data:"");
					}
				}
				FirebaseCrashlytics.getInstance().recordException(e);
				if(customData!=null){
					for(String key:customData.keySet()){
						FirebaseCrashlytics.getInstance().setCustomKey(key, "");
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Shifts the history one slot toward the end, dropping the oldest entry, then puts e in slot
	 * 0. Example: [A,B,C,D,E] plus F gives [F,A,B,C,D].
	 */
	private static void addException(Exception e){
		for(int i=exceptions.length-1;i>0;i--){
			if(exceptions[i-1]!=null){
				exceptions[i]=exceptions[i-1];
			}
		}
		exceptions[0]=e;
	}
	
	/**
	 * Treats e as a repeat when its stack trace equals, element by element, that of any remembered
	 * exception; messages and types are not compared.
	 */
	private static boolean isSameException(Exception e){
		if (e==null || e.getStackTrace()==null) {
			return false;
		}
		for(Exception previous: exceptions){
			if(previous!=null && previous.getStackTrace()!=null && Arrays.deepEquals(e.getStackTrace(), previous.getStackTrace())){
				return true;
			}
		}
		return false;
	}
	
	public static void printAndSendExceptionToServer(Map<String, String> customData){
		// The new Exception carries this call path's stack trace, so repeated calls from one place
		// count as duplicates.
		LogUtils.printAndSendExceptionToServer(customData, new Exception("Exception"));
	}
	
	public static void sendInformation(String key, String value, Exception e){
		Map<String, String> customData = new HashMap<String, String>();
		customData.put(key, value);
		LogUtils.printAndSendExceptionToServer(customData, e);
	}
}
