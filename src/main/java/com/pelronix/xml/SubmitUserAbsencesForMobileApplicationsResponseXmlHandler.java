/*
 * Parses the response to a submission of user absences into
 * SubmitUserAbsencesForMobileApplicationsResult objects, which are added to the caller's list. A
 * breadcrumb stack of element names is pushed in startElement and popped in endMyElement, so each
 * handler call can tell where an element sits. Fields inside each
 * SingleUserAbsencesResponseForMobileApplications fill a per-item object, which is attached to the
 * result when that item closes. Other named elements fill the overall result. startDocument clears
 * the list and the text buffer before each parse.
 */
package com.pelronix.xml;

import com.dornevan.web.dal.BreadcrumbElement;
import com.dornevan.web.dal.BreadcrumbStack;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SubmitUserAbsencesForMobileApplicationsResponseXmlHandler extends QuatenusDefaultHandler
{
	SubmitUserAbsencesForMobileApplicationsResult result = null;
	List<SubmitUserAbsencesForMobileApplicationsResult> resultList = null;
	SubmitUserAbsencesForMobileApplicationsResult.SingleUserAbsencesResponseForMobileApplications indiResult = null;
	private BreadcrumbStack mBreadcrumbStack;
	
	public SubmitUserAbsencesForMobileApplicationsResponseXmlHandler(List<SubmitUserAbsencesForMobileApplicationsResult> resultList, QuatenusEncryptedResult encryptionResult) 
	{
		super(encryptionResult);
		this.resultList = resultList;
		mBreadcrumbStack = new BreadcrumbStack();
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		// Popping first removes the closing element itself, so peekOrEmpty then returns its
		// parent; on closing Details inside an item, the parent is
		// SingleUserAbsencesResponseForMobileApplications and its parent is
		// SingleUsersAbsencesResponsesForMobileApplications.
		mBreadcrumbStack.pop();
		BreadcrumbElement parentElement = mBreadcrumbStack.peekOrEmpty();
		
		// Branches run from the outside in: the closing result, then an item closing directly
		// inside the list, then fields one level inside an item, and last any other element, taken
		// as a field of the overall result, where each long element adds one absence id read with
		// Long.parseLong.
		if(localName.equals("SubmitUserAbsencesForMobileApplicationsResult"))
		{
			resultList.add(result);
		}
		else if(parentElement.getValue().toString().equals("SingleUsersAbsencesResponsesForMobileApplications")) 
		{
			if(localName.equals("SingleUserAbsencesResponseForMobileApplications"))
			{
				result.addIndividualResult(indiResult);
				// The next item gets a fresh object when its start tag is seen in startElement.
				indiResult = null;
			}
		}
		//Fields of a single absence response, nested inside the list of individual responses.
		else if(parentElement.getParent().getValue().toString().equals("SingleUsersAbsencesResponsesForMobileApplications")) {
			// Only a direct child of an item, two levels below the list element, sets an item
			// field; deeper elements fall through without effect.
			if(parentElement.getValue().toString().equals("SingleUserAbsencesResponseForMobileApplications")) 
			{
				if(localName.equals("Details"))
					indiResult.setDetails(getCurrentValueAsString());
				else if(localName.equals("RequestedUserAbsenceId"))
					indiResult.setRequestedId(getCurrentValueAsIntOrNull());
				else if(localName.equals("Response"))
					indiResult.setResponse(getCurrentValueAsString());
				else if(localName.equals("ResponseUserAbsenceId"))
					indiResult.setResponseId(getCurrentValueAsIntOrNull());
			}
		}
		else if(!localName.equals("")) {
			//Remaining elements belong to the overall result.
			if(localName.equals("Result"))
				result.setResult(valorActual.toString().trim());
			else if(localName.equals("Details"))			
				result.setDetails(valorActual.toString().trim());
			else if(localName.equals("long"))
				result.addAbsenceId(Long.parseLong(valorActual.toString().trim()));
		}
	}
	
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		
		valorActual = new StringBuilder();
		resultList.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		valorActual.delete(0, valorActual.length());
		
		if(localName.equals("SubmitUserAbsencesForMobileApplicationsResult")) {
			result = new SubmitUserAbsencesForMobileApplicationsResult();
		} else {			
			BreadcrumbElement parentElement = mBreadcrumbStack.peekOrEmpty();
		
			if(parentElement.getValue().equals("SingleUsersAbsencesResponsesForMobileApplications")){
				if(localName.equals("SingleUserAbsencesResponseForMobileApplications"))
					indiResult = new SubmitUserAbsencesForMobileApplicationsResult.SingleUserAbsencesResponseForMobileApplications();
			}
		}
		
		// The push comes after the checks above so that peekOrEmpty in them still sees the parent
		// rather than the element being opened.
		mBreadcrumbStack.push(new BreadcrumbElement(localName, mBreadcrumbStack.peekOrEmpty()));		
	}
}
