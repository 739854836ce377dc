/*
 * Parses DeleteUsersPayrollsResult elements into DeleteUsersPayrollsResult objects and appends
 * them to a caller-owned list, which startDocument empties first. Each start tag clears the
 * valorActual buffer, and the record's start tag opens a new result. endMyElement then maps the
 * text of Details, Result, DeleteIds and FailureRowIndex onto that result and adds it to the list
 * when the record closes.
 */
package com.pelronix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.web.dal.DeleteUsersPayrollsResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeleteUsersPayrollsXmlHandler extends QuatenusDefaultHandler {
	// This should be initialized when start document
	private List<DeleteUsersPayrollsResult> mResultList=null;
	private DeleteUsersPayrollsResult mResult=null;
	
	public DeleteUsersPayrollsXmlHandler(List<DeleteUsersPayrollsResult> resultList, QuatenusEncryptedResult encryptedXmlResult){
		super(encryptedXmlResult);
		mResultList=resultList;
	}
	
	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException {
		if (localName.equals("DeleteUsersPayrollsResult")) {
			this.mResultList.add(mResult);
		}else if (! valorActual.toString().equals("")) {
			if (localName.equals("Details")) {
				mResult.setDetails(this.getCurrentValueAsString());
			}else if (localName.equals("Result")) {
				boolean result=(valorActual!=null) && valorActual.toString().trim().equalsIgnoreCase("success");
				mResult.setSuccess(result);
			}else if (localName.equals("DeleteIds")) {
				mResult.setDeletedIds(this.getCurrentValueAsString());
			}else if (localName.equals("FailureRowIndex")) {
				// This handler converts the row index with the base class's int helper, while the
				// allowance handlers read the same tag as a nullable long.
				mResult.setFailureRowIndex(this.getCurrentValueAsInt());
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		valorActual=new StringBuilder();

		this.mResultList.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		valorActual.delete(0, valorActual.length());

		if (localName.equals("DeleteUsersPayrollsResult")) {
			mResult=new DeleteUsersPayrollsResult();
		}

	}

}
