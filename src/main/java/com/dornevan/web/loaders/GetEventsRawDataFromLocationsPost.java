/*
 * Builds a SOAP POST request that asks the events-data service for raw event data from a given
 * location id onwards, limited to a set of raw event codes. The service address comes from getUrl
 * and the quoted action from getSoapAction. The inner PostSoapHelper builds the envelope.
 * executeRequest sends that envelope through QuatenusWSUtils, and getXMLParser returns a handler
 * that writes the reply into the inherited collection. Retrying with a token is turned off both by
 * getUseTokenOnRetry and by the fixed false argument in executeRequest.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.google.common.primitives.Ints;
import com.dornevan.dal.GetEventsRawDataFromLocations;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.GetEventsRawDataFromLocationsXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetEventsRawDataFromLocationsPost extends QuatenusWSPostLoader<GetEventsRawDataFromLocations> {

	/**
	 * Location id given by the caller; the envelope sends it as startLocationId after subtracting
	 * one, so 500 becomes 499.
	 */
	private final long mLocationid;
	/**
	 * Raw event codes that the envelope joins with commas; the array must not be null, and an
	 * empty array sends an empty string.
	 */
	private final int[] mIncludingRawEvents;

	public GetEventsRawDataFromLocationsPost(long lastLocationId,int[] eventRawList){
		mLocationid = lastLocationId;
		mIncludingRawEvents = eventRawList;
	}

	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences pref) {
		return new PostSoapHelper(pref, this);
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences pref) {

		Uri.Builder builder = Uri.parse(pref.getUrl() + "/Quatenus10/QDats/"
				+ "SrvEventsDataGet.svc/soap").buildUpon();

		return builder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetEventsRawDataFromLocationsXMLHandler(collection,
				new QuatenusEncryptedResult());
	}

	@Override
	protected String executeRequest(Context context,
			ApplicationPreferences pref, String method,
			QuatenusWSUtils.onWebServiceResult listener, boolean useTokenOnRetry)
					throws ParserConfigurationException, SAXException, IOException {
		// Uses the loader's own context field rather than the context parameter, and passes
		// useTokenOnRetry through unchanged.
		String result = new QuatenusWSUtils().executeSoapRequest(this.context,
				pref, method, getSoapAction(), getSoap(pref), false, listener,
				useTokenOnRetry);
		return result;
	}

	@Override
	protected String getSoapAction() {
		// The value keeps its surrounding double quotes, as SOAP 1.1 SOAPAction header values are
		// quoted strings.
		return "\"urn:ISrvEventsDataGet/GetEventsRawDataFromLocations\"";
	}

	@Override
	protected boolean getUseTokenOnRetry() {
		return false;
	}


	/**
	 * Builds the envelope from the loader's fields, which it reads through the explicit mCallback
	 * reference.
	 */
	private class PostSoapHelper extends QuatenusSoapHelper {

		private final GetEventsRawDataFromLocationsPost mCallback;

		PostSoapHelper(ApplicationPreferences pref, GetEventsRawDataFromLocationsPost loader) {
			super(pref);
			mCallback = loader;
		}

		@Override
		public String getSoapEnvelope() {

			SoapBuilder soapBuilder = new SoapBuilder();
			// Company id, time zone and token come from this singleton, not from the preferences
			// passed to the constructor.
			ApplicationPreferences preferences = ApplicationPreferences.getInstance();

			SoapComplexElement data = new SoapComplexElement(
					"GetEventsRawDataFromLocations", "");

			data.addSoapElement(new SoapSimpleElement("companyId", "",
					String.valueOf(preferences.getCompanyId()), "i"));
			// Subtracts one from the stored id, for example 1200 is sent as 1199.
			data.addSoapElement(new SoapSimpleElement("startLocationId", "",
					String.valueOf(mCallback.mLocationid - 1), "i"));
			// Joins the codes with commas, so {3, 7} is sent as "3,7".
			data.addSoapElement(new SoapSimpleElement("includingRawEvents", "",
					Ints.join(",", mCallback.mIncludingRawEvents), "i"));
			data.addSoapElement(new SoapSimpleElement("isEnabled", "",
					 "1", "i"));
			// isEnabled and maxRows are fixed at "1", so at most one row is requested per call.
			data.addSoapElement(new SoapSimpleElement("maxRows", "",
				   	"1", "i"));
			data.addSoapElement(new SoapSimpleElement("cultureInfo", "",
					QuatenusSystem.getCultureInfo(), "i"));
			data.addSoapElement(new SoapSimpleElement("timeZoneInfo", "",
					preferences.getTimeZoneId(), "i"));
			// The token is read when the envelope is built, so each rebuild picks up whichever
			// token is current then.
			data.addSoapElement(new SoapSimpleElement("token", "", preferences.getBestToken().getToken(), "i"));

			return soapBuilder.buildSoap(data);
		}
	}
}
