/*
 * Parses team data responses into TeamDataResponse objects, each with arrays of per-user and
 * per-device ItemStatus entries. startElement creates the response, resets the shared item list
 * when Users or Devices opens, and creates an ItemStatus for each user or device entry. It also
 * pushes every element onto a breadcrumb stack. endMyElement pops that stack and uses the parent
 * name to decide whether a Status or Message belongs to an item or to the whole response.
 */
package com.pelronix.xml;

import com.dornevan.web.dal.BreadcrumbElement;
import com.dornevan.web.dal.BreadcrumbStack;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.web.dal.TeamDataResponse;
import com.pelronix.web.dal.TeamDataResponse.ItemStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TeamDataResponseXmlHandler extends QuatenusDefaultHandler
{
	private TeamDataResponse result = null;
	private List<TeamDataResponse> resultList = null;
	/**
	 * Shared by the Users and Devices sections; it holds only the items of the section that is
	 * currently open.
	 */
	private List<ItemStatus> itemStatusList;
	private ItemStatus itemStatus;
	private BreadcrumbStack mBreadcrumbStack;
	
	public TeamDataResponseXmlHandler(List<TeamDataResponse> resultList, QuatenusEncryptedResult encryptionResult) 
	{
		super(encryptionResult);
		this.resultList = resultList;
		itemStatusList = new ArrayList<ItemStatus>();
		mBreadcrumbStack = new BreadcrumbStack();
	}
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		mBreadcrumbStack.pop();
		BreadcrumbElement parentElement = mBreadcrumbStack.peekOrEmpty();
		
		if(localName.equals("TeamDataResponse")) {
			resultList.add(result);
		} else if (!localName.equals("")) {
			if (localName.equals("Users")) {
				// Copying to an array sized to the list and then clearing it keeps the items of a
				// Users section out of a following Devices array.
				result.setUsers(itemStatusList.toArray(new ItemStatus[itemStatusList.size()]));
				itemStatusList.clear();
			} else if (parentElement.getValue().equals("Users") && localName.equals("TeamDataUserResponse")) {
				itemStatusList.add(itemStatus);
			} else if (parentElement.getValue().equals("Devices") && localName.equals("TeamDataDeviceResponse")) {
				itemStatusList.add(itemStatus);
			} else if (localName.equals("Devices")) {
				result.setDevices(itemStatusList.toArray(new ItemStatus[itemStatusList.size()]));
				itemStatusList.clear();
			} else if (parentElement.getValue().equals("TeamDataDeviceResponse") || parentElement.getValue().equals("TeamDataUserResponse")) {
				if (localName.equals("Message"))
					itemStatus.setMessage(getCurrentValueAsString());
				else if (localName.equals("Status"))
					itemStatus.setSuccess(getCurrentValueAsBoolean());
				else if (localName.equals("DeviceId") || localName.equals("UserId"))
					itemStatus.setId(getCurrentValueAsInt());
			} else if (localName.equals("Synchronization")) {
				// A blank Synchronization leaves the id unset; otherwise the text must be a
				// hyphenated UUID or UUID.fromString throws IllegalArgumentException.
				if (getCurrentValueAsString().trim().length() > 0)
					result.setSynchronizationId(UUID.fromString(getCurrentValueAsString()));
			}
			else if (parentElement.getValue().equals("TeamDataResponse") && localName.equals("Status"))
				result.setSuccess(getCurrentValueAsBoolean());
			else if (parentElement.getValue().equals("TeamDataResponse") && localName.equals("Message"))
				result.setMessage(getCurrentValueAsString());
			else if (localName.equals("TeamId"))
				result.setTeamId(getCurrentValueAsIntOrNull());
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
		
		if(localName.equals("TeamDataResponse")) {
			result = new TeamDataResponse();
		} else if (localName.equals("Users") || localName.equals("Devices")) {
			itemStatusList.clear();
		} else if (localName.equals("TeamDataUserResponse") || localName.equals("TeamDataDeviceResponse")) {
			itemStatus = new ItemStatus();
		}
		
		mBreadcrumbStack.push(new BreadcrumbElement(localName, mBreadcrumbStack.peekOrEmpty()));
	}
}
