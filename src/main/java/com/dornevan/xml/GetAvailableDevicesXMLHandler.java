/*
 * Collects Device objects from SAX events into a caller-supplied list, which is cleared at
 * document start. A device is opened and appended by either an AvailableDevice or a Device
 * element, and its child elements set fields from the buffered text.
 */
package com.dornevan.xml;

import com.dornevan.dal.Device;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAvailableDevicesXMLHandler extends QuatenusDefaultHandler {

	/**
	 * The device being filled between its wrapper's start and end tags.
	 */
	Device dev = null;
	List<Device> devices = null;
	public GetAvailableDevicesXMLHandler(List<Device> devs, QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);
		devices = devs;
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		devices.clear();
	}
	@Override
	public void startElement(String uri, String nombreLocal, String nombreCompleto, Attributes atributos) throws SAXException {
		valorActual.delete(0,  valorActual.length());
		
		// Both tag names open a device, so the two response shapes are read by one handler.
		if (nombreLocal.equals("AvailableDevice") || nombreLocal.equals("Device"))
		{
			dev = new Device();
		}
	}
	@Override
	public void endMyElement(String uri, String nombreLocal, String nombreCompleto) throws SAXException {
		if (nombreLocal.equals("AvailableDevice") || nombreLocal.equals("Device"))
		{
			devices.add(dev);
		}
		else if (valorActual.length() > 0)
		{
			// CompanyId uses Integer.parseInt and throws on non-numeric text, while DeviceId below
			// goes through the nullable integer reader.
			if (nombreLocal.equals("CompanyId"))
			{
				dev.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (nombreLocal.equals("Imei"))
			{
				dev.setImei(valorActual.toString().trim());
			}
			else if (nombreLocal.equals("SerialNumber"))
			{
				dev.setSerialNumber(valorActual.toString().trim());
			}
			else if (nombreLocal.equals("IsEnabled"))
			{
				dev.setEnabled(Boolean.parseBoolean(valorActual.toString().trim()));
			}
			else if (nombreLocal.equals("Company"))
			{
				dev.setCompanyName(valorActual.toString().trim());
			}
			else if (nombreLocal.equals("DeviceDescription"))
			{
				dev.setDescription(valorActual.toString().trim());
			}
			else if (nombreLocal.equals("DeviceId"))
			{
				dev.setId(getCurrentValueAsIntOrNull());
			}
			else if (nombreLocal.equals("DeviceTypeCode"))
			{
				dev.setDeviceTypeCode(valorActual.toString().trim());
			}
		}
		// Clearing after every end keeps a child's text from being seen again by its parent's end.
		valorActual.delete(0,  valorActual.length());
	}


}
