/*
 * Collects one QuatenusFileAssociatorResult per UploadedFile element into the caller's list, and
 * startDocument clears that list first. An UploadedFile start creates the result, child end tags
 * set its ids, status and detail from the trimmed text, and the UploadedFile end appends it. The
 * buffer is emptied at both start and end tags.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusFileAssociatorResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuatenusFileAssociatorResultXmlHandler extends QuatenusDefaultHandler
{
	QuatenusFileAssociatorResult result = null;
	List<QuatenusFileAssociatorResult> results = null;

	public QuatenusFileAssociatorResultXmlHandler(final List<QuatenusFileAssociatorResult> coll,QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);
		this.results = coll;
	}

	@Override
	public void endMyElement(final String uri, final String localName, final String name) throws SAXException
	{
		// Child values must sit inside an UploadedFile element, because result is only created
		// when that element starts.
		if (localName.equals("UploadedFile"))
		{//file upload result - entry
			results.add(result);
		}
		else if (!valorActual.toString().equals(""))
		{
			if (localName.equals("DigitalObjectId"))
			{
				// getCurrentValueAsInt turns non-numeric text into 0. Status is true only for the
				// text true, in any letter case.
				result.setDigitalObjectId(getCurrentValueAsInt());
			}
			else if (localName.equals("FileUploadId"))
			{
				result.setFileUploadId(getCurrentValueAsInt());
			}
			else if (localName.equals("Status"))
			{
				result.setStatus(getCurrentValueAsBoolean());
			}
			else if (localName.equals("StatusDetails"))
			{
				result.setStatusDetail(getCurrentValueAsString());
			}
		}
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual = new StringBuilder();
		this.results.clear();
	}

	@Override
	public void startElement(final String uri, final String localName, final String name, final Attributes attributes) throws SAXException
	{
		valorActual.delete(0, valorActual
				.length());
		if (localName.equals("UploadedFile"))
		{//upload result starts
			result = new QuatenusFileAssociatorResult();
		}
	}
}
