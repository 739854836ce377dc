/*
 * Sends each request as a SOAP call through QuatenusWSUtils, using the SOAP action and body that
 * subclasses provide; paging and parsing stay in the base loader.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.QuatenusWSUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class QuatenusWSPostLoader<D> extends QuatenusWSLoader<D> {

	public QuatenusWSPostLoader(OnPageRead<D> pageReadCallback) {
		super(pageReadCallback);
	}

	public QuatenusWSPostLoader() {
		super();
	}

	@Override
	protected String executeRequest(Context c, ApplicationPreferences prefs,
			String url, QuatenusWSUtils.onWebServiceResult listener,boolean useTokenOnRetry) throws ParserConfigurationException,
			SAXException, IOException {
		// getSoap runs once per request, so in a paged load it can build the body from the current
		// pageNumber.
		return new QuatenusWSUtils().executeSoapRequest(context, prefs, url,
				getSoapAction(), getSoap(prefs), false, listener);
	}

	protected abstract QuatenusSoapHelper getSoap(ApplicationPreferences prefs);

	protected abstract String getSoapAction();

}
