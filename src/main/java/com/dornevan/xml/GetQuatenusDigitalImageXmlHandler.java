package com.dornevan.xml;

import com.dornevan.dal.QuatenusDigitalImage;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Collects one QuatenusDigitalImage per GetDigitalObjectsReturnMediaImage element into the
 * caller's list.
 */
public class GetQuatenusDigitalImageXmlHandler extends QuatenusDefaultHandler 
{
	//#region Public Constructor
	
	/**
	 * Crea el Handler para procesar la lista de digital images.
	 * 
	 * @param _images Lista en la que se cargaran las imagenes.
	 */
	public GetQuatenusDigitalImageXmlHandler(List<QuatenusDigitalImage> _images,
                                             QuatenusEncryptedResult _encryptedResult)
	{
		super(_encryptedResult);
		
		images = _images;
	}
	
	//#endregion
	
	//#region Public Overrides
	
	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException
	{
		//ADICIONA IMAGEN A LA LISTA.
		if(localName.equals("GetDigitalObjectsReturnMediaImage")){
			
			images.add(image);
		}		

		//AGREGA EL ELEMENTO A LA VAR CORRESPONDIENTE.
		else if(valorActual.toString().equals("") == false){

			//DIGITAL OBJECT ID
			if(localName.equals("DigitalObjectId")){
				
				image.setDigitalObjectId(getCurrentValueAsInt());
			}
			else if(localName.equals("FileUploadDate")){
				
				image.setFileUploadDate(this.getCurrentValueAsString());
			}
			else if(localName.equals("Gallery")){
				
				image.setGallery(this.getCurrentValueAsString());
			}
			else if(localName.equals("MimeType")){
				
				image.setMimeType(this.getCurrentValueAsString());
			}
			else if(localName.equals("Path")){
				
				image.setPath(this.getCurrentValueAsString());
			}
			else if(localName.equals("Thumbnail")){
				
				image.setThumbnail(this.getCurrentValueAsString());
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
		// Images from any earlier parse into the same list are discarded.
		images.clear();
	}
	
	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes)
	throws SAXException 
	{
		valorActual.delete(0, valorActual.length());

		//IMAGEN
		if(localName.equals("GetDigitalObjectsReturnMediaImage")){
			
			// Field elements only have somewhere to go after this. A DigitalObjectId seen before
			// any image hits a null image.
			image = new QuatenusDigitalImage();
		}
	}
	
	//#endregion
	
	//#region Private Members
	
	QuatenusDigitalImage image = null;
	List<QuatenusDigitalImage> images = null;
	
	//#endregion
}
