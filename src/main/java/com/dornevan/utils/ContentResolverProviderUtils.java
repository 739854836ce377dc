/*
 * Checks whether a content provider with a given authority is installed by briefly acquiring a
 * client for it and releasing it.
 */
package com.dornevan.utils;

import android.content.ContentProviderClient;
import android.content.Context;
import android.os.Build;

public class ContentResolverProviderUtils {
	public static boolean existsProvider(Context context, String authority){
		// Starts true, so when acquiring throws SecurityException the provider is still reported
		// as present.
		boolean c = true;
		try{
			ContentProviderClient cl = context.getContentResolver().acquireContentProviderClient(authority);
			c = cl!=null;
			if(c){
				// From API 24 close() replaces release() for returning the client.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
					cl.close();
				}else{
					cl.release();
				}
			}
		}catch(SecurityException s){
		}
		return c;
	}
	
	public static boolean existsProviderLauncher(Context context){
		return existsProvider(context, "com.sinfic.quatenus.qmxlauncher.Home");
	}
}
