/*
 * Sends a SOAP POST to the team service for a user's tasks in one of two modes. In incremental
 * mode the request gives a last-request time. In range mode it gives start and finish times. The
 * mode is picked by which constructor set the fields, with Long.MIN_VALUE marking "not set". The
 * inner helper turns the milliseconds into whole seconds, and the reply is parsed into the
 * inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.web.dal.GetTasksOfUserItem;
import com.dornevan.xml.GetTasksOfUserXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class GetTasksOfUserLoader extends QuatenusWSPostLoader<GetTasksOfUserItem> {

	private final int companyId;
	
	/**
	 * Long.MIN_VALUE here means range mode; any other value selects incremental mode.
	 */
	private final long lastRequestEpochMilis;
	private final long startEpochMilis;
	private final long finishEpochMilis;
	
	public GetTasksOfUserLoader(
			int companyId,
			long lastRequestEpochMilis,
			long startEpochMilis,
			long finishEpochMilis) {
		this.companyId = companyId;
		this.lastRequestEpochMilis = lastRequestEpochMilis;
		this.startEpochMilis = startEpochMilis;
		this.finishEpochMilis = finishEpochMilis;
	}

    /**
     * Incremental mode: start and finish are set to Long.MIN_VALUE and never sent.
     */
    public GetTasksOfUserLoader(
            int companyId,
            long lastRequestEpochMilis) {
        this(companyId, lastRequestEpochMilis, Long.MIN_VALUE, Long.MIN_VALUE);
    }

    /**
     * Range mode: lastRequestEpochMilis is set to Long.MIN_VALUE so the envelope sends startDate
     * and finishDate instead.
     */
    public GetTasksOfUserLoader(
            int companyId,
            long startEpochMilis,
            long finishEpochMilis) {
        this(companyId, Long.MIN_VALUE, startEpochMilis, finishEpochMilis);
    }

	@Override
	protected String getUrl(Context c, ApplicationPreferences pref) {
		Uri.Builder builder = Uri.parse(pref.getUrl() +
				"/Quatenus10/QDats/SrvTeamGet.svc/soap").buildUpon();
		return builder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetTasksOfUserXMLHandler(collection,
				new QuatenusEncryptedResult());
	}

	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences pref) {
		return new GetTasksOfUserPostSoapHelper(pref, this);
	}

	private class GetTasksOfUserPostSoapHelper extends QuatenusSoapHelper {

		private final GetTasksOfUserLoader mLoader;

		GetTasksOfUserPostSoapHelper(ApplicationPreferences pref, GetTasksOfUserLoader loader) {
			super(pref);
			mLoader = loader;
		}

		@Override
		public String getSoapEnvelope() {

			SoapBuilder soapBuilder = new SoapBuilder();

			SoapComplexElement data = new SoapComplexElement("GetTasksOfUser", "");

			data.addSoapElement(new SoapSimpleElement("companyId", "", String.valueOf(mLoader.companyId), "i"));

            // Exactly one mode goes into the envelope; integer division truncates, so 90500 ms is
            // sent as 90.
            if (mLoader.lastRequestEpochMilis != Long.MIN_VALUE) {
                data.addSoapElement(new SoapSimpleElement("lastRequestDate", "", String.valueOf(mLoader.lastRequestEpochMilis /1000L), "i"));
            } else {
                // In range mode both bounds are sent as seconds, even if the all-arguments
                // constructor was given Long.MIN_VALUE for them.
                data.addSoapElement(new SoapSimpleElement("startDate", "", String.valueOf(mLoader.startEpochMilis /1000L), "i"));
                data.addSoapElement(new SoapSimpleElement("finishDate", "", String.valueOf(mLoader.finishEpochMilis /1000L), "i"));
            }

            // The application name comes from the context held by the helper's preferences.
            data.addSoapElement(new SoapSimpleElement("applicationName", "",
                    DeviceUtils.getAppName(preferences.getContext()), "i"));

			// The time zone is fixed to "UTC" whatever the device settings are.
			data.addSoapElement(new SoapSimpleElement("timeZoneInfo", "", "UTC", "i"));

			// The token is read when the envelope is built.
			data.addSoapElement(new SoapSimpleElement("token", "", getPreferences().getBestToken().getToken(), "i"));

			return soapBuilder.buildSoap(data);
		}
	}

	@Override
	protected String getSoapAction() {
		return "\"urn:ISrvTeamGet/GetTasksOfUser\"";
	}
}
