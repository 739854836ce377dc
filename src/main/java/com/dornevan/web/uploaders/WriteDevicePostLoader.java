/*
 * Sends one device's full record to the device-writing SOAP endpoint and parses the reply into
 * WriteDeviceResult objects. The overrides give the inherited post-loader its URL, SOAP action,
 * envelope helper and XML handler. getSoap wraps the constructor's device in a
 * DeviceWriterSoapHelper, which flattens it into a WriteDevice envelope. getXMLParser hands the
 * inherited collection list to a DeviceWriterXMLHandler, which fills that list as the response is
 * parsed. WriteDeviceResult and both helpers are inner classes, so each instance is tied to a
 * loader instance.
 */
package com.dornevan.web.uploaders;

import android.content.Context;
import android.net.Uri;

import com.google.common.primitives.Ints;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WriteDevicePostLoader extends QuatenusWSPostLoader<WriteDevicePostLoader.WriteDeviceResult>{

	/**
	 * The device to write, held for the loader's life; each getSoap call wraps it in a new helper.
	 */
	private final QuatenusDevice device;
	
	public WriteDevicePostLoader(QuatenusDevice _device) 
	{
		device = _device;
	}

	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences _preferences) {
		return new DeviceWriterSoapHelper(_preferences, device);
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences preferences) {
		// The service path is joined to the configured base URL by plain concatenation, so a base
		// that ends in a slash gives a double slash.
		final Uri url = Uri.parse(preferences.getUrl() + "/Quatenus10/QDats/SrvCommunicationsSet.svc/soap").buildUpon().build();
		return url.toString();
	}

	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		
		// The handler shares the inherited collection rather than copying it, and it empties that
		// list at the start of every parse, so no results from an earlier response remain.
		return new DeviceWriterXMLHandler(collection,  new QuatenusEncryptedResult());
	}

	/**
	 * SAX handler that turns each WriteDeviceResult element of the response into a
	 * WriteDeviceResult object. startElement empties the text buffer valorActual and opens a new
	 * result; endMyElement either stores the buffered text in a field or commits the result to the
	 * list.
	 */
	public class DeviceWriterXMLHandler extends QuatenusDefaultHandler
	{

		/**
		 * The result being filled. It is created only when a WriteDeviceResult element opens, so
		 * the field elements must appear inside one.
		 */
		private WriteDeviceResult result;
		/**
		 * This is the caller's list itself, so every add here is visible to whoever owns it.
		 */
		private List<WriteDeviceResult> resultList;


		public DeviceWriterXMLHandler(List<WriteDeviceResult> result, QuatenusEncryptedResult encryptionResult) {
			super(encryptionResult);
			resultList  = result;
		}

		@Override
		public void endMyElement(String uri, String localName, String name)
				throws SAXException {

			// A closing <WriteDeviceResult> commits the current result; other non-empty elements fill its fields.
			if (localName.equals("WriteDeviceResult"))
			{ 

				// Adds the object built since the matching start tag. A second WriteDeviceResult
				// start before this end would replace that object, and the first one would never
				// be added.
				resultList.add(result);

			} else if (!this.valorActual.toString().equals(""))


			{
				// Only these four names are mapped. Other elements with text are ignored, and
				// empty ones keep the defaults, e.g. an empty QuatenusCode stays 0. SetStatus
				// counts as success only for the word success in any letter case, so Success gives
				// true and Failed gives false.
				if (localName.equals("Details"))
					result.setDetails(this.getCurrentValueAsString());

				else if (localName.equals("QuatenusCode"))
					result.setQuatenusCode(this.getCurrentValueAsInt());

				else if (localName.equals("SetStatus"))
					result.setIsSuccess("success".equalsIgnoreCase(this.getCurrentValueAsString()));
				
				else if (localName.equals("DeviceId"))
					result.setDeviceId(this.getCurrentValueAsInt());
			}

		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// A new buffer and a cleared shared list let a reused handler start each document from
			// nothing.
			valorActual = new StringBuilder();
			resultList.clear();
		}


		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			// The buffer is cleared at every start tag, so when an element closes, the buffer
			// holds only the text read since the most recent start tag, not the text of earlier
			// siblings.
			this.valorActual.delete(0, this.valorActual.length());
			if (localName.equals("WriteDeviceResult"))			
				result = new WriteDeviceResult();

		}

	}
	
	/**
	 * Outcome of one device write as the server reports it. The fields stay at 0, false and null
	 * unless the handler finds a non-empty value for them.
	 */
	public class WriteDeviceResult
	{
		private int deviceId = 0;

		private int quatenusCode = 0;

		private boolean success = false;

		private String details = null;

		/**
		 * Boxes the int, so the result is never null; it is 0 when no non-empty code was read.
		 */
		public Integer getQuatenusCode() {
			return quatenusCode;
		}

		public void setQuatenusCode(int quatenusCode) {
			this.quatenusCode = quatenusCode;
		}

		public Integer getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(int deviceId) {
			this.deviceId = deviceId;
		}

		public boolean isSuccess() {
			return success;
		}

		public void setIsSuccess(boolean success) {
			this.success = success;
		}

		public String getDetails() {
			return details;
		}

		public void setDetails(String details) {
			this.details = details;
		}
	}

	/**
	 * Builds the WriteDevice request. It holds a device element with one child per device
	 * property, then the company id from preferences, the short application name, the culture, a
	 * fixed UTC time zone and the session token.
	 */
	public class DeviceWriterSoapHelper extends QuatenusSoapHelper
	{

		private final QuatenusDevice device;

		public DeviceWriterSoapHelper(ApplicationPreferences preferences,
				QuatenusDevice device) {
			super(preferences);
			this.device = device;
		}

		@Override
		public String getSoapEnvelope() {

			SoapBuilder builder = new SoapBuilder();
			SoapComplexElement WriteDevice = new SoapComplexElement("WriteDevice", "");

			SoapComplexElement deviceElement = new SoapComplexElement("device", "");
			deviceElement.addNamespace("http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts.Communications.Device","d");
			deviceElement.addNamespace("http://www.w3.org/2001/XMLSchema-instance","i");

			// Ints.tryParse gives null for text that is not a decimal int or that overflows int.
			// For example, "12" gives 12, but "x1" gives null, and DeviceState is then sent with a
			// null value.
			Integer deviceStateValue = Ints.tryParse(device.getDeviceState());
			
			// The children are added in alphabetical order of element name; put any new one at its
			// sorted place to keep that pattern.
			deviceElement.addSoapElement(new SoapSimpleElement("ActiveReader","d",String.valueOf(device.isActiveReader()),"i"));
			deviceElement.addSoapElement(new SoapSimpleElement("AuxiliaryInputMode", "d", String.valueOf(device.getAuxiliarInputMode()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("Buzzer", "d", String.valueOf(device.isBuzzer()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("Code", "d", String.valueOf(device.getCode()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("CompanyId", "d", String.valueOf(device.getCompanyId()), "i"));
			// Ids of zero or below go out as null rather than as a number, e.g. ContainerId 0
			// becomes null while 15 becomes "15". DefaultUserId follows the same rule.
			deviceElement.addSoapElement(new SoapSimpleElement("ContainerId", "d", (device.getContainerId() > 0 ? String.valueOf(device.getContainerId()) : null), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("DefaultUserId", "d", (device.getDefaultUserId() > 0 ? String.valueOf(device.getDefaultUserId()) : null), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("Description", "d", String.valueOf(device.getDeviceDescription()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("DeviceId", "d", String.valueOf(device.getDeviceId()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("DeviceState", "d", (deviceStateValue != null ? String.valueOf(deviceStateValue):null), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("DeviceTrackedObjectType", "d", String.valueOf(device.getDeviceTrackedObjectType()), "i"));
			// The tracking type is sent as the numeric code of its character.
			deviceElement.addSoapElement(new SoapSimpleElement("DeviceTrackingType", "d", (device.getDeviceTrackingType() != null ? String.valueOf((int)device.getDeviceTrackingType().charValue()) : null), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("DeviceTypeId", "d", String.valueOf(device.getDeviceTypeId()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("ExtendedInfoOverride", "d", String.valueOf(device.isExtendedInfoOverride()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("FactoryId", "d", String.valueOf(device.getFactoryId()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("Imei", "d", String.valueOf(device.getImei()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("IoBoxExtension", "d", String.valueOf(device.isIOBoxExtension()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("IsBeacon", "d", String.valueOf(device.isBeacon()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("IsEnabled", "d", String.valueOf(device.isEnabled()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("IsEncrypted", "d", String.valueOf(device.isEncrypted()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("IsLockable", "d", String.valueOf(device.isLockable()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("MsgOsdCapable", "d", String.valueOf(device.isMsgOsdCapable()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("MsgOsdTransmissionProtocol", "d", String.valueOf(device.getMsgOsdTransmissionProtocol()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("Notes", "d", String.valueOf(device.getNotes()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("OpeningSensor", "d", String.valueOf(device.isOpeningSensor()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("OwnerUserId", "d", String.valueOf(device.getOwnerUserId()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("RfidReader", "d", String.valueOf(device.isRfidReader()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("SendsExtendedInfo", "d", String.valueOf(device.isSendsExtendedInfo()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("SerialNumber", "d", String.valueOf(device.getSerialNumber()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("ShortDescription", "d", String.valueOf(device.getShortDescription()), "i"));
			// SimCardId is sent as null when it is absent; most other properties go through
			// String.valueOf with no such check.
			deviceElement.addSoapElement(new SoapSimpleElement("SimCardId", "d", (device.getSimCardId() != null ? String.valueOf(device.getSimCardId()) : null), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("SosButton", "d", String.valueOf(device.isSosButton()), "i"));
			deviceElement.addSoapElement(new SoapSimpleElement("TemperatureSensor", "d", String.valueOf(device.isTemperatureSensor()), "i"));

			WriteDevice.addSoapElement(deviceElement);
			// This company id comes from the preferences, not from the device, so it can differ
			// from the CompanyId inside the device element.
			WriteDevice.addSoapElement(new SoapSimpleElement("companyId","",String.valueOf(getPreferences().getCompanyId()),null));

			// Looked up from the service registry each time an envelope is built; only the short
			// application name is used.
			IApplicationMetaProperties metaProperties =  ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);

			WriteDevice.addSoapElement(new SoapSimpleElement("applicationName", "", metaProperties.getSmallApplicationName(), null));
			WriteDevice.addSoapElement(new SoapSimpleElement("cultureInfo", "", QuatenusSystem.getCultureInfo(), null));
			WriteDevice.addSoapElement(new SoapSimpleElement("timeZoneOffset", "", "UTC", null));
			// The token is read when the envelope is built, not when the helper is created.
			WriteDevice.addSoapElement(new SoapSimpleElement("token","",preferences.getBestToken().getToken(),null));

			return builder.buildSoap(WriteDevice);

		}
	}

	@Override
	protected String getSoapAction() {
		// The surrounding double quotes are part of the value, since SOAP 1.1 writes the
		// SOAPAction header as a quoted string.
		return "\"urn:ISrvCommunicationsSet/WriteDevice\"";
	}
}
