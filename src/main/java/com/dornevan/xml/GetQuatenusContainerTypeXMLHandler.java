/*
 * Rebuilds a tree of QuatenusContainerType objects from nested QTreeViewNode elements in a SAX
 * stream. Top-level nodes go into the caller's list, and deeper nodes are attached as children of
 * their parent. containerStack holds the chain of open parents, and containerType holds the node
 * currently being filled.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusContainerType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusContainerTypeXMLHandler extends QuatenusDefaultHandler 
{
	//#region Public Constructors
	
	public GetQuatenusContainerTypeXMLHandler(List<QuatenusContainerType> _containerTypes,
                                              QuatenusEncryptedResult _encryptedResult)
	{
		super(_encryptedResult);
		
		containerTypes = _containerTypes;
	}
	
	//#endregion
	
	//#region Public Overrides
	
	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException 
	{
		//ADICIONA EL CONTENEDOR A LA LISTA O A SU PADRE.
		if(localName.equals("QTreeViewNode")){
			
			// An empty stack means no ChildNodes block is open, so the node is top level;
			// otherwise index 0 of the stack is the nearest enclosing parent.
			if(containerStack.size() == 0){

				containerTypes.add(containerType);
			}

			else {

				containerStack.get(0).addChild(containerType);
			}
		}		

		// recupera el contenedor padre al cerrar sus hijos
		else if(localName.equals("ChildNodes")){

			// When a ChildNodes block ends, the parent pushed at its start becomes current again,
			// so fields that follow the children land on it. For example, A opens ChildNodes and
			// the stack becomes [A]. B is then built and attached to A, and closing ChildNodes
			// pops A back into containerType.
			containerType = containerStack.remove(0);
		}

		//AGREGA EL ELEMENTO A LA VAR CORRESPONDIENTE.
		else if(valorActual.toString().equals("") == false){

			//NodeText
			if(localName.equals("NodeText")){
				
				containerType.setName(valorActual.toString().trim());
			}

			else if(localName.equals("NodeId")){
				
				containerType.setNodeId(Integer.valueOf(valorActual.toString().trim()));
			}
		}

		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument()
	throws SAXException 
	{
		super.startDocument();
		
		valorActual = new StringBuilder();		
		containerTypes .clear();
	}
	
	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes)
	throws SAXException 
	{
		valorActual.delete(0, valorActual.length());

		//CONTENEDOR
		if(localName.equals("QTreeViewNode")){
			
			containerType = new QuatenusContainerType();
		}
		else if(localName.equals("ChildNodes")){

			containerStack.add(0, containerType);
		}
	}
	//#endregion
	
	//#region Private Members
	
	QuatenusContainerType containerType = null;
	List<QuatenusContainerType> containerTypes = null;
	ArrayList<QuatenusContainerType> containerStack = new ArrayList<QuatenusContainerType>();
	
	//#endregion
}
