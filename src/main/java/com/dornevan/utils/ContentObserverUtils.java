/*
 * Registers and unregisters several ContentObservers in one call through the context's
 * ContentResolver. register takes Uri-observer pairs and applies one descendant setting to all of
 * them. unregister takes the observers themselves. Null arrays, null resolvers and null entries
 * are skipped rather than raising errors.
 */
package com.dornevan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import androidx.core.util.Pair;

public class ContentObserverUtils {
	@SafeVarargs
	public static void register(Context context, boolean notifyForDescendents, Pair<Uri, ContentObserver> ... uriObservers){
		if(uriObservers != null){
			ContentResolver c = context.getContentResolver();
			if(c != null){
				for(Pair<Uri, ContentObserver> uriObserver : uriObservers){
					// A pair missing either its Uri or its observer is skipped, and the remaining
					// pairs are still registered.
					if(uriObserver != null && uriObserver.first != null && uriObserver.second != null){
						c.registerContentObserver(uriObserver.first, notifyForDescendents, uriObserver.second);
					}
				}
			}
		}
	}
	
	public static void unregister(Context context, ContentObserver ... uriObservers){
		if(uriObservers != null){
			ContentResolver c = context.getContentResolver();
			if(c != null){
				for(ContentObserver uriObserver : uriObservers){
					if(uriObserver != null){
						c.unregisterContentObserver(uriObserver);
					}
				}
			}
		}
	}
}
