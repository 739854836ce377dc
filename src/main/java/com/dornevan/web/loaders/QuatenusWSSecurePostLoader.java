/*
 * Makes each first request of the secure loader a SOAP call: executeRequest posts the subclass's
 * SOAP action and the message from getSoap to the built URL through QuatenusWSUtils, while URL
 * building and parsing stay with subclasses.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.QuatenusWSUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class QuatenusWSSecurePostLoader<D> extends QuatenusWSSecureLoader<D> {

    public QuatenusWSSecurePostLoader() {
        super();
    }

    public QuatenusWSSecurePostLoader(OnPageRead pOnPageRead) {
        super(pOnPageRead);
    }

    protected abstract String getSoapAction();

    protected abstract QuatenusSoapHelper getSoap(ApplicationPreferences pPreferences);

    @Override
    protected String executeRequest(Context pContext, ApplicationPreferences pAppPreferences,
                                    String pURL, QuatenusWSUtils.onWebServiceResult pListener) throws
            ParserConfigurationException, SAXException, IOException {
        QuatenusWSUtils vWS = new QuatenusWSUtils();
        // Uses the context field, which load sets before any request, rather than pContext; the
        // parent's secure retry still goes through a plain web-service call.
        final String vResult = vWS.executeSoapRequest(this.context,
                pAppPreferences, pURL, this.getSoapAction(),
                this.getSoap(pAppPreferences), true, pListener);
        return vResult;
    }
}
