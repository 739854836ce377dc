/*
 * Builds and posts a SOAP request that resets a device's statistics, giving a reset moment and,
 * when present, a distance and a drive time. The outer class supplies the pieces the base post
 * loader needs: endpoint URL, quoted SOAP action, envelope helper and a result parser. The parser
 * writes into the inherited collection. The inner helper assembles the envelope from the values
 * captured at construction plus company, culture, time zone and token taken from preferences.
 */
package com.dornevan.web.uploaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.dal.DeviceStatisticsResetResult;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.DeviceStatisticsResetResultXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.Locale;

public class DeviceStatisticsResetPostUploader extends QuatenusWSPostLoader<DeviceStatisticsResetResult> {
	private final int deviceId;
	/**
	 * kilometers and driveTimeMillis may be null; a null value leaves its element out of the
	 * envelope entirely rather than sending zero.
	 */
	private final Double kilometers;
	private final Long driveTimeMillis;
	private final long mChangeDateEpochUtc;


	public DeviceStatisticsResetPostUploader(int deviceId, Double kilometers, Long driveTimeMillis, long changeDateEpochUtc) {
		this.deviceId = deviceId;
		this.kilometers = kilometers;
		this.driveTimeMillis = driveTimeMillis;
		mChangeDateEpochUtc = changeDateEpochUtc;
	}


	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
		// A new helper is created on each call, passing along the values fixed in the constructor.
		return new DeviceStatisticsResetSoapHelper(prefs, deviceId, kilometers, driveTimeMillis, mChangeDateEpochUtc);
	}


	@Override
	protected String getUrl(Context context, ApplicationPreferences prefs) {
		// The service path is concatenated straight onto the base URL read from preferences, with
		// no separator handling.
		return String.format("%s%s", prefs.getUrl(), "/quatenus10/QDats/SrvCommunicationsSet.svc/soap");
	}


	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// The handler is given the inherited collection, so parsed reset results reach the loader
		// through that shared list; a fresh encrypted-result holder is created per parser.
		return new DeviceStatisticsResetResultXMLHandler(collection, new QuatenusEncryptedResult());
	}


	@Override
	protected String getSoapAction() {
		// The action keeps its surrounding double quotes because SOAP 1.1 SOAPAction header values
		// are quoted strings.
		return "\"urn:ISrvCommunicationsSet/SetDeviceStatisticsReset\"";
	}




	/**
	 * Inner (non-static) helper that turns the reset values into the request body; it keeps its
	 * own copies of the values instead of reading the outer fields.
	 */
	public class DeviceStatisticsResetSoapHelper extends QuatenusSoapHelper {
		private final int deviceId;
		private final Double kilometers;
		private final Long driveTimeMillis;
		private final long mChangeDateEpochUtc;


		public DeviceStatisticsResetSoapHelper(ApplicationPreferences preferences, int deviceId, Double kilometers, Long driveTimeMillis, long changeDateEpochUtc) {
			super(preferences);
			this.deviceId = deviceId;
			this.kilometers = kilometers;
			this.driveTimeMillis = driveTimeMillis;
			mChangeDateEpochUtc = changeDateEpochUtc;
		}


		@Override
		public String getSoapEnvelope() {
			SoapBuilder builder = new SoapBuilder();
			SoapComplexElement soapBinline = new SoapComplexElement("SetDeviceStatisticsReset", "");
			{
				SoapComplexElement soapDeviceObject = new SoapComplexElement("deviceStatisticsResetObject", "");
				{
					// Declaring the namespaces on the object element makes the "sin" prefix used
					// by its children resolve to the data-contract namespace.
					soapDeviceObject.addNamespace("http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts.Communications", "sin");
					soapDeviceObject.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
					SoapSimpleElement id = new SoapSimpleElement("DeviceId", "sin", String.valueOf(deviceId), null);
					soapDeviceObject.addSoapElement(id);
					SoapSimpleElement date = new SoapSimpleElement("DeviceStatisticResetDateAsEpochUtc", "sin", String.valueOf(mChangeDateEpochUtc), null); // NON-NLS
					soapDeviceObject.addSoapElement(date);
					if (kilometers != null) {
						// Locale.US fixes the decimal separator to a dot with two decimals
						// whatever the device locale, e.g. 1234.567 becomes "1234.57".
						SoapSimpleElement km = new SoapSimpleElement("TotalJournalNavigationDistance", "sin", String.format(Locale.US, "%.2f", kilometers), null);
						soapDeviceObject.addSoapElement(km);
					}
					if (driveTimeMillis != null) {
						SoapSimpleElement driveTime = new SoapSimpleElement("TotalJournalElapsedTime", "sin", String.valueOf(driveTimeMillis), null);
						soapDeviceObject.addSoapElement(driveTime);
					}
				}
				soapBinline.addSoapElement(soapDeviceObject);
			}
			// These parameters are siblings of the object element inside the operation element,
			// and they use no namespace prefix.
			SoapSimpleElement e = new SoapSimpleElement("companyId", "", String.valueOf(preferences.getCompanyId()), null);
			soapBinline.addSoapElement(e);
			e = new SoapSimpleElement("cultureInfo", "", QuatenusSystem.getCultureInfo(), null);
			soapBinline.addSoapElement(e);
			e = new SoapSimpleElement("timeZoneOffset", "", preferences.getTimeZoneId(), null);
			soapBinline.addSoapElement(e);
			e = new SoapSimpleElement("activeColumns", "", String.valueOf(3), null);
			soapBinline.addSoapElement(e);
			// userName and password are added with no value, so the token read from preferences is
			// the only credential value set in the envelope.
			e = new SoapSimpleElement("userName", "", null, null);
			soapBinline.addSoapElement(e);
			e = new SoapSimpleElement("password", "", null, null);
			soapBinline.addSoapElement(e);
			e = new SoapSimpleElement("token", "", preferences.getToken().getToken(), null);
			soapBinline.addSoapElement(e);
			return builder.buildSoap(soapBinline);
		}
	}
}
