/*
 * Sends each request as a plain GET through QuatenusWSUtils and returns the response body as a
 * string to the base loader.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;

public abstract class QuatenusWSGetLoader<D> extends QuatenusWSLoader<D> {

	public QuatenusWSGetLoader(OnPageRead<D> pageReadCallback) {
		super(pageReadCallback);
	}

	
	public QuatenusWSGetLoader() {
		super();
	}

	@Override
	protected String executeRequest(Context context,
			ApplicationPreferences prefs, String url,
			QuatenusWSUtils.onWebServiceResult listener,boolean useTokenOnRetry) {
		// The token flag passed on comes from getUseTokenOnRetry(), which subclasses may override.
		return new QuatenusWSUtils().executeQuatenusWebService(context, url, listener,getUseTokenOnRetry());
	}
	


}
