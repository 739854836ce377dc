/*
 * Sends requests as GET calls through the secure web service method of QuatenusWSUtils and returns
 * the response body to the loader base.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;

public abstract class QuatenusWSSecureGetLoader<D> extends QuatenusWSSecureLoader<D>{

	public QuatenusWSSecureGetLoader(OnPageRead<D> pageReadCallback) {
		super(pageReadCallback);
	}
	
	public QuatenusWSSecureGetLoader() {
		super();
	}
	
	@Override
	protected String executeRequest(Context c, ApplicationPreferences prefs,
			String url, QuatenusWSUtils.onWebServiceResult listener) {
		return new QuatenusWSUtils().executeSecureQuatenusWebService(c, url, listener);
	}

}
