/*
 * Fetches the latest user states by POSTing a SOAP envelope that asks only for changes since a
 * stored mark. onPreLoad reads that mark and asks the server for its current time, and getSoap
 * converts the mark to seconds for the envelope. onPostLoad then saves the server time as the new
 * mark once states come back. Both times are held in milliseconds, with Long.MIN_VALUE meaning not
 * known.
 */
package com.pelronix.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.ServerDateEpoch;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.QuatenusWSReader;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.xml.GetUserStateInfoXMLHandler;

import java.util.ArrayList;

public class QuatenusUserStateInfoLoader extends QuatenusWSPostLoader<UserStateInfo> {

	private int[] userIDs;
	private final int[] companyIds;
	/**
	 * If getSoap ran before onPreLoad, lastEpoch would still hold Long.MIN_VALUE and no start time
	 * would be sent.
	 */
	private long lastEpoch;
	private long newEpoch;
	
	public QuatenusUserStateInfoLoader(final int[] companyIds, final int[] userIDs) {
		this.companyIds = companyIds;
		this.userIDs = userIDs;
		lastEpoch = Long.MIN_VALUE;
		newEpoch = Long.MIN_VALUE;
	}
	
	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		Uri.Builder b = Uri.parse(preferences.getUrl() + "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap").buildUpon();
		return b.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUserStateInfoXMLHandler((ArrayList<UserStateInfo>)collection, new QuatenusEncryptedResult());
	}
	
	@Override
	protected void onPreLoad() {
		ServerDateEpoch servDateEpoch = new ServerDateEpoch();
		// The server time is fetched first. If that call fails, newEpoch keeps its earlier value,
		// which is Long.MIN_VALUE on a new loader.
		boolean result = QuatenusWSReader.loadServerDateEpoch(context, ApplicationPreferences.getInstance(), servDateEpoch, null);
		lastEpoch = CPAppPreferences.get().getUserstatesLastUpdateEpoch();
		if(result){
			// The value is multiplied by 1000 to match the millisecond scale of the stored mark,
			// which getSoap divides by 1000 again.
			newEpoch = servDateEpoch.getEpochDateTime() * 1000L;
		}
		
		super.onPreLoad();
	}

	@Override
	protected void onPostLoad() {
		// The mark advances only when states came back and the server time is newer. An empty
		// reply or a failed time fetch leaves the mark unchanged, so the next load asks from the
		// same point.
		if((collection.size() > 0) && (newEpoch > lastEpoch)){
			CPAppPreferences.get().setUserstatesLastUpdateEpoch(newEpoch);
		}

		super.onPostLoad();
	}

	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
		Long lastEpochSec = null;
		// When the mark is Long.MIN_VALUE, lastEpochSec stays null; otherwise the mark is cut to
		// seconds, so 1700000000500 gives 1700000000.
		if(lastEpoch != Long.MIN_VALUE){
			lastEpochSec = lastEpoch / 1000;
		}
		return new QuatenusUserStateInfoSoapHelper(prefs, companyIds, userIDs, lastEpochSec);
	}

	@Override
	protected String getSoapAction() {
		// The action string keeps its surrounding double quotes and names the same operation as
		// the envelope's root element.
		return "\"urn:ISrvConfigurationsGet/PostLastUserStatesByUserIds\"";
	}
	
	/**
	 * Builds the request body from the values getSoap passes in, so each envelope carries the mark
	 * read by the latest onPreLoad.
	 */
	private class QuatenusUserStateInfoSoapHelper extends QuatenusSoapHelper {
		private final int[] companyIds;
		private final int[] mUsersIds;
		private final Long mLastEpoch;
		
		public QuatenusUserStateInfoSoapHelper(ApplicationPreferences preferences, final int[] companyIds, final int[] usersIds, final Long lastEpoch) {
			super(preferences);
			this.companyIds = companyIds;
			mUsersIds = usersIds;
			mLastEpoch = lastEpoch;
		}


		@Override
		public String getSoapEnvelope() {
			SoapBuilder soapBuilder = new SoapBuilder();

			SoapComplexElement elOperation = new SoapComplexElement(
					"PostLastUserStatesByUserIds", "");
			elOperation.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

			// Both id arrays go through ArrayUtils.join with a comma separator and are sent as
			// single text elements.
			String ids = ArrayUtils.join(",", this.companyIds);
			SoapSimpleElement companyIdsEl = new SoapSimpleElement(
					"companyIds", "", ids, "i");
			elOperation.addSoapElement(companyIdsEl);

			ids = ArrayUtils.join(",", mUsersIds);
			SoapSimpleElement userIdsEl = new SoapSimpleElement("userIds", "", ids, "i");
			elOperation.addSoapElement(userIdsEl);
			
			// Because mLastEpoch is a boxed Long, String.valueOf takes the Object overload, so a
			// null start is sent as the text "null".
			SoapSimpleElement startDateEpochEl = new SoapSimpleElement("StartDateUTCEpoch", "", String.valueOf(mLastEpoch), "i");
			elOperation.addSoapElement(startDateEpochEl);

			SoapSimpleElement cultureInfoEl = new SoapSimpleElement(
					"cultureInfo", "", QuatenusSystem.getCultureInfo(), "i");
			elOperation.addSoapElement(cultureInfoEl);

			SoapSimpleElement timeZoneEl = new SoapSimpleElement("timeZoneOffset",
					"", "UTC", "i");
			elOperation.addSoapElement(timeZoneEl);
			
			// The session token travels inside the envelope body rather than in the URL.
			SoapSimpleElement tokenEl = new SoapSimpleElement("token", "", preferences.getToken().getToken(), "i");
			elOperation.addSoapElement(tokenEl);
			
			return soapBuilder.buildSoap(elOperation);
		}
	}
}
