/*
 * Builds QuatenusDevice objects from a SAX stream and appends each one to the caller's list when
 * its Device element ends. startElement empties the text buffer and opens a new dev at each Device
 * start, and endMyElement copies each recognised child's text into dev through typed conversion
 * helpers from the base handler. dev is the only state shared between events, so child elements
 * must come after a Device start.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusDevice;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetDevicesXMLHandler extends QuatenusDefaultHandler {
	// Copia del dev
	QuatenusDevice dev = null;

	// listado de dispositivos
	List<QuatenusDevice> devices = null;

	/**
	 * Keeps the caller's list by reference, so parsed devices reach the caller without any return
	 * value.
	 */
	public GetDevicesXMLHandler(List<QuatenusDevice> devs,
			QuatenusEncryptedResult soapresult) {
		super(soapresult);
		// make the reference to the device list
		devices = devs;
	}

	/**
	 * Element names that match no branch change nothing on dev, and a repeated name overwrites the
	 * earlier value.
	 */
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// Tested first, so a Device end only adds dev and never runs the field mapping; an empty
		// buffer also skips the mapping, leaving that field unset.
		if (localName.equals("Device")) {
			devices.add(dev);
		} else if (valorActual.length() > 0) {
			// A partir d'ara i fins el endElement l'StringBuillder valorActual
			// contÃ© el valor que volem extreure

			if (localName.equals("DeviceId")) {
				// DeviceId and CompanyId go through Integer.parseInt on trimmed text: " 42 "
				// becomes 42, while "7x" throws NumberFormatException.
				dev.setDeviceId(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("DeviceDescription")) {
				dev.setDeviceDescription(valorActual.toString().trim());
			} else if (localName.equals("ActiveReader")) {
				dev.setActiveReader(getCurrentValueAsBoolean());
			} else if (localName.equals("AuxiliarInputMode")) {
				dev.setAuxiliarInputMode(getCurrentValueAsString());
			} else if (localName.equals("Bluetooth")) {
				dev.setBluetooth(getCurrentValueAsBoolean());
			} else if (localName.equals("Buzzer")) {
				dev.setBuzzer(getCurrentValueAsBoolean());
			} else if (localName.equals("Camera")) {
				dev.setCamera(getCurrentValueAsBoolean());
			} else if (localName.equals("Code")) {
				dev.setCode(getCurrentValueAsString());
			} else if (localName.equals("CommunicationNumber")) {
				dev.setCommunicationNumber(getCurrentValueAsString());
			} else if (localName.equals("CommunicationOperator")) {
				dev.setCommunicationOperator(getCurrentValueAsString());
			} else if (localName.equals("Company")) {
				// Element names do not always match setter names: Company goes to setCompanyName,
				// and IsEncrypted, IsInFixedLocation, IsLockable and IsVirtualJournalsEnabled lose
				// the Is prefix in their setters.
				dev.setCompanyName(getCurrentValueAsString());
			} else if (localName.equals("CompanyId")) {
				dev.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("Container")) {
				// Container and DefaultUser trim the raw buffer directly instead of using
				// getCurrentValueAsString.
				dev.setContainer(valorActual.toString().trim());
			} else if (localName.equals("ContainerId")) {
				// ContainerId is the only field that keeps its previous value when the helper
				// yields null; the FixedLocation fields below pass a null result straight to their
				// setters.
				Integer i = getCurrentValueAsIntOrNull();
				if (i != null) {
					dev.setContainerId(i);
				}
			} else if (localName.equals("CorrectiveActionState")) {
				dev.setCorrectiveActionState(getCurrentValueAsString());
			} else if (localName.equals("DefaultMotionXStopped")) {
				dev.setDefaultMotionXStopped(getCurrentValueAsString());
			} else if (localName.equals("DefaultMotionYStopped")) {
				dev.setDefaultMotionYStopped(getCurrentValueAsString());
			} else if (localName.equals("DefaultMotionZStopped")) {
				dev.setDefaultMotionZStopped(getCurrentValueAsString());
			} else if (localName.equals("DefaultUser")) {
				dev.setDefaultUser(valorActual.toString().trim());
			} else if (localName.equals("DefaultUserId")) {
				// DefaultUserId, DeviceTypeId, OwnerUserId and MsgOsdTransmissionProtocol use
				// getCurrentValueAsInt rather than Integer.parseInt, unlike DeviceId and
				// CompanyId.
				dev.setDefaultUserId(getCurrentValueAsInt());
			} else if (localName.equals("DeviceFirmwareVersion")) {
				dev.setDeviceFirmwareVersion(getCurrentValueAsString());
			} else if (localName.equals("DeviceRoles")) {
				dev.setDeviceRoles(getCurrentValueAsString());
			} else if (localName.equals("DeviceSoftwareVersion")) {
				dev.setDeviceSoftwareVersion(getCurrentValueAsString());
			} else if (localName.equals("DeviceState")) {
				dev.setDeviceState(getCurrentValueAsString());
			} else if (localName.equals("DeviceStateChangedUser")) {
				dev.setDeviceStateChangedUser(getCurrentValueAsString());
			} else if (localName.equals("DeviceTrackedObjectType")) {
				dev.setDeviceTrackedObjectType(getCurrentValueAsString());
			} else if (localName.equals("DeviceTrackingType")) {
				// DeviceTrackingType is the only field read as a character, through
				// getCurrentValueAsCharOrNull.
				dev.setDeviceTrackingType(getCurrentValueAsCharOrNull());
			} else if (localName.equals("DeviceType")) {
				dev.setDeviceType(getCurrentValueAsString());
			} else if (localName.equals("DeviceTypeCode")) {
				dev.setDeviceTypeCode(getCurrentValueAsString());
			} else if (localName.equals("DeviceTypeId")) {
				dev.setDeviceTypeId(getCurrentValueAsInt());
			} else if (localName.equals("ExtendedInfoOverride")) {
				dev.setExtendedInfoOverride(getCurrentValueAsBoolean());
			} else if (localName.equals("FactoryId")) {
				dev.setFactoryId(getCurrentValueAsString());
			} else if (localName.equals("HasPhoto")) {
				// HasPhoto and HasThumbnailPhoto map to the numbered setters for slot 1, next to
				// their 2 and 3 variants.
				dev.setHasPhoto1(getCurrentValueAsBoolean());
			} else if (localName.equals("HasPhoto2")) {
				dev.setHasPhoto2(getCurrentValueAsBoolean());
			} else if (localName.equals("HasPhoto3")) {
				dev.setHasPhoto3(getCurrentValueAsBoolean());
			} else if (localName.equals("HasSmartEvents")) {
				dev.setHasSmartEvents(getCurrentValueAsBoolean());
			} else if (localName.equals("HasThumbnailPhoto")) {
				dev.setHasThumbnailPhoto1(getCurrentValueAsBoolean());
			} else if (localName.equals("HasThumbnailPhoto2")) {
				dev.setHasThumbnailPhoto2(getCurrentValueAsBoolean());
			} else if (localName.equals("HasThumbnailPhoto3")) {
				dev.setHasThumbnailPhoto3(getCurrentValueAsBoolean());
			} else if (localName.equals("IOBoxExtension")) {
				dev.setIOBoxExtension(getCurrentValueAsBoolean());
			} else if (localName.equals("Imei")) {
				dev.setImei(getCurrentValueAsString());
			} else if (localName.equals("IridiumImei")) {
				dev.setIridiumImei(getCurrentValueAsString());
			} else if (localName.equals("IsBeacon")) {
				dev.setIsBeacon(getCurrentValueAsBoolean());
			} else if (localName.equals("IsEnabled")) {
				dev.setIsEnabled(getCurrentValueAsBoolean());
			} else if (localName.equals("IsEncrypted")) {
				dev.setEncrypted(getCurrentValueAsBoolean());
			} else if (localName.equals("IsInFixedLocation")) {
				dev.setInFixedLocation(getCurrentValueAsBoolean());
			} else if (localName.equals("IsLockable")) {
				dev.setLockable(getCurrentValueAsBoolean());
			} else if (localName.equals("IsVirtualJournalsEnabled")) {
				dev.setVirtualJournalsEnabled(getCurrentValueAsBoolean());
			} else if (localName.equals("MacAddress")) {
				dev.setMacAddress(getCurrentValueAsString());
			} else if (localName.equals("MsgOsdCapable")) {
				dev.setMsgOsdCapable(getCurrentValueAsBoolean());
			} else if (localName.equals("MsgOsdTransmissionProtocol")) {
				dev.setMsgOsdTransmissionProtocol(getCurrentValueAsInt());
			} else if (localName.equals("Notes")) {
				dev.setNotes(getCurrentValueAsString());
			} else if (localName.equals("OpeningSensor")) {
				dev.setOpeningSensor(getCurrentValueAsBoolean());
			} else if (localName.equals("OwnerUser")) {
				dev.setOwnerUser(getCurrentValueAsString());
			} else if (localName.equals("OwnerUserId")) {
				dev.setOwnerUserId(getCurrentValueAsInt());
			} else if (localName.equals("Password")) {
				dev.setPassword(getCurrentValueAsString());
			} else if (localName.equals("Pin")) {
				dev.setPin(getCurrentValueAsString());
			} else if (localName.equals("Puk")) {
				dev.setPuk(getCurrentValueAsString());
			} else if (localName.equals("ResourceImageSmall")) {
				dev.setResourceImageSmall(getCurrentValueAsString());
			} else if (localName.equals("RfidReader")) {
				dev.setRfidReader(getCurrentValueAsBoolean());
			} else if (localName.equals("Satellite")) {
				dev.setSatellite(getCurrentValueAsBoolean());
			} else if (localName.equals("SendsExtendedInfo")) {
				dev.setSendsExtendedInfo(getCurrentValueAsBoolean());
			} else if (localName.equals("SerialNumber")) {
				dev.setSerialNumber(getCurrentValueAsString());
			} else if (localName.equals("ShortDescription")) {
				dev.setShortDescription(getCurrentValueAsString());
			} else if (localName.equals("SosButton")) {
				dev.setSosButton(getCurrentValueAsBoolean());
			} else if (localName.equals("TemperatureSensor")) {
				dev.setTemperatureSensor(getCurrentValueAsBoolean());
			} else if (localName.equals("UserName")) {
				dev.setUserName(getCurrentValueAsString());
			} else if (localName.equals("FixedLocationLatitude")) {
				// Latitude, longitude and altitude are read as nullable doubles, and the allowed
				// drift is read as a nullable integer.
				dev.setFixedLocationLatitude(getCurrentValueAsDoubleOrNull());
			} else if (localName.equals("FixedLocationLongitude")) {
				dev.setFixedLocationLongitude(getCurrentValueAsDoubleOrNull());
			} else if (localName.equals("FixedLocationMaximumAllowedDrift")) {
				dev.setFixedLocationMaximumAllowedDrift(getCurrentValueAsIntOrNull());
			}else if (localName.equals("FixedLocationAltitude")) {
				dev.setFixedLocationAltitude(getCurrentValueAsDoubleOrNull());
			}
		}
		// Runs on every element end, including Device ends and unmatched names, through the base
		// helper rather than a direct delete on valorActual.
		clearCurrentValue();
	}

	/**
	 * Defers only to the base class and neither creates valorActual nor clears devices, so parsing
	 * appends to whatever the list already holds, and startElement needs valorActual to exist
	 * already.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {
		// Drops whatever the buffer held before this element, so each child's value starts empty.
		valorActual.delete(0, valorActual.length());

		if (localName.equals("Device")) {
			// A fresh object for each Device stops devices already added from being overwritten by
			// the next one's fields.
			dev = new QuatenusDevice();
		} else if (localName.equals("CompanyId") || localName.equals("DeviceId")) {
		} else if (localName.equals("Code")){
		}
	}

}
