/*
 * Fills the caller's list with flat QuatenusContainerTypeOrDevice entries, one for each
 * QTreeViewNodeForMobile element of a SAX stream. Parent links are kept only as the ParentNodeId
 * value, not by nesting objects. startElement creates the entry and empties the buffer.
 * endMyElement sets the node id, name, child count, device code, description, device id, parent id
 * and encryption flag, and adds the entry when its element closes.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusContainerTypeOrDevice;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusContainerTypeOrDeviceFlatXMLHandler extends QuatenusDefaultHandler
{
	//#region Public Constructor
	
	public GetQuatenusContainerTypeOrDeviceFlatXMLHandler(List<QuatenusContainerTypeOrDevice> _containersListList,
                                                          QuatenusEncryptedResult _encryptedResult)
	{
		super(_encryptedResult);
		mContainersList = _containersListList;
	}
	
	//#endregion
	
	//#region Public Overrides

	
	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException 
	{
		// adiciona el container a la lista
		if(localName.equals("QTreeViewNodeForMobile")){

			mContainersList.add(mContainerOrDevice);
		}

		// agrega el elemento al campo correspondiente
		else if(localName.equals("NodeId")){
			
			mContainerOrDevice.setContainerId(this.getCurrentValueAsIntOrNull());
		}

		else if(localName.equals("NodeText")){
			
			mContainerOrDevice.setName(this.getCurrentValueAsString());
		}

		else if(localName.equals("TotalChildren")){
			
			mContainerOrDevice.setChildsSize(this.getCurrentValueAsIntOrNull());
		}

		else if(localName.equals("DeviceCode")){
			
			mContainerOrDevice.setDeviceCode(this.getCurrentValueAsString());
		}

		else if(localName.equals("DeviceDescription")){
			
			mContainerOrDevice.setDeviceDescription(this.getCurrentValueAsString());
		}

		else if(localName.equals("DeviceId")){
			
			mContainerOrDevice.setDeviceId(this.getCurrentValueAsIntOrNull());
		}

		else if(localName.equals("ParentNodeId")){
			
			mContainerOrDevice.setParentId(this.getCurrentValueAsIntOrNull());
		}

		else if(localName.equals("IsEncrypted")){
			
			mContainerOrDevice.setEncrypted(this.getCurrentValueAsBoolean());
		}

		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument()
	throws SAXException 
	{
		// This startDocument keeps the existing text buffer instead of making a new one, so
		// valorActual must already exist before parsing starts.
		super.startDocument();
		
		mContainersList.clear();
	}

	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes)
	throws SAXException 
	{
		valorActual.delete(0, valorActual.length());

		if(localName.equals("QTreeViewNodeForMobile")){
			
			mContainerOrDevice = new QuatenusContainerTypeOrDevice();
		}
	}
	
	//#endregion

	//#region Private Members
	
	private QuatenusContainerTypeOrDevice mContainerOrDevice;
	private List<QuatenusContainerTypeOrDevice> mContainersList;
	
	//#endregion
}
