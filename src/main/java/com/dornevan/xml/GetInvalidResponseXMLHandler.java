package com.dornevan.xml;

import com.dornevan.dal.QuatenusInvalidResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Collects one QuatenusInvalidResponse per Fault element into the caller's list.
 */
public class GetInvalidResponseXMLHandler extends QuatenusDefaultHandler 
{
	//#region Public Constructor
	
	/**
	 * Crea el Handler para procesar la lista de respuestas invalidas.
	 * 
	 * @param _responses Lista en la que se cargaran las respuestas.
	 * @param _encryptedResult Indicativo de si la respuesta fue o no encriptada.
	 */
	public GetInvalidResponseXMLHandler(List<QuatenusInvalidResponse> _responses,
                                        QuatenusEncryptedResult _encryptedResult)
	{
		super(_encryptedResult);
		responses = _responses;
	}
	
	//#endregion

	//#region Public Overrides

	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException 
	{
		//ADICIONA RESPUESTA A LA LISTA.
		if(localName.equals("Fault")){
			
			responses.add(response);
		}		

		//AGREGA EL ELEMENTO A LA VAR CORRESPONDIENTE.
		else if(valorActual.toString().equals("") == false){

			//FAULT CODE
			if(localName.equals("faultcode")){
				
				response.setFaultCode(valorActual.toString().trim());
			}
			
			else if(localName.equals("faultstring")){
				
				response.setFaultString(valorActual.toString().trim());
			}
		}

		// Cleared after every close, so a child's text is not carried into the value read when its
		// parent closes.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() 
	throws SAXException 
	{
		super.startDocument();
		
		valorActual = new StringBuilder();
		// The caller's list is emptied at the start of each document.
		responses.clear();
	}
	
	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes)
	throws SAXException 
	{
		valorActual.delete(0, valorActual.length());

		//RESPUESTA
		if(localName.equals("Fault")){
			
			// Fault fields only have somewhere to go after this. A faultcode seen before any Fault
			// hits a null response.
			response = new QuatenusInvalidResponse();
		}
	}
	
	//#endregion
	
	//#region Private Members
	
	QuatenusInvalidResponse response = null;
	List<QuatenusInvalidResponse> responses = null;
	
	//#endregion
}
