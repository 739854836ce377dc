/*
 * Collects one QuatenusFileUploadResult per FileHeader element into the caller's list, and clears
 * the list when a document starts. A FileHeader start creates the result, child end tags fill its
 * path, success, name, message, upload id and download fields from the trimmed text, and the
 * FileHeader end appends it. The base class handles the DecryptStatus elements, so they never
 * reach endMyElement.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusFileUploadResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuatenusFileUploadResultXmlHandler extends QuatenusDefaultHandler
{
	QuatenusFileUploadResult result = null;
	List<QuatenusFileUploadResult> results = null;

	public QuatenusFileUploadResultXmlHandler(final List<QuatenusFileUploadResult> coll,QuatenusEncryptedResult encryptionResult)
	{
		super(encryptionResult);
		this.results = coll;
	}

	@Override
	public void endMyElement(final String uri, final String localName, final String name) throws SAXException
	{
		// Children must lie inside a FileHeader, because result exists only after its start tag.
		if (localName.equals("FileHeader"))
		{//file upload result - entry
			results.add(result);
		}
		else
		if (!valorActual.toString().equals(""))
		{
			if (localName.equals("Path"))
			{
				result.setPath(getCurrentValueAsString());
			}
			else
			if (localName.equals("Success"))
			{
				result.setSuccess(getCurrentValueAsBoolean());
			}
			else
			if (localName.equals("Name"))
			{
				result.setName(getCurrentValueAsString());
			}
			else
			if (localName.equals("Message"))
			{
				result.setMessage(getCurrentValueAsString());
			}
			else
			if (localName.equals("FileUploadId"))
			{
				// A non-numeric FileUploadId is stored as 0, and Success is true only for the text
				// true, ignoring case.
				result.setFileUploadId(getCurrentValueAsInt());
			}
			else
			if (localName.equals("FileDownload"))
			{
				result.setFileDownload(getCurrentValueAsString());
			}
		}
		// Clearing at end tags as well means a parent's end tag sees only the text after its last
		// child, not its children's text.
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
		if (localName.equals("FileHeader"))
		{//upload result starts
			result = new QuatenusFileUploadResult();
		}
	}
}
